/*
 * Shows the last file, in name order, from the app's photo folder on external storage: the folder
 * is listed and sorted, that file goes to the media scanner, and when the scan reports a content
 * URI an app that can view it is launched. The activity has no layout and finishes in onCreate
 * either way; the viewer starts later from the scanner callback.
 */
package com.dorraro.funfact.quotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

public class ActivityReview extends Activity {
	String SCAN_PATH ;
	File[] allFiles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File file = new File(Environment.getExternalStorageDirectory().getPath() + ActivitySplash.DefaultFolderName);
		allFiles = file.listFiles();
		
		// listFiles gives null when the folder is missing or unreadable, so both null and empty
		// end in the toast.
		if (allFiles == null || allFiles.length == 0) {
			Toast.makeText(getApplicationContext(), "chưa có ảnh nào!",	Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// listFiles gives no order; the names hold the save time, so sorted the newest is last.
			Arrays.sort(allFiles);
			new SingleMediaScanner(ActivityReview.this, allFiles[allFiles.length - 1]);
			finish();
		}
	}

	public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

		private MediaScannerConnection mMs;
		private File mFile;

		public SingleMediaScanner(Context context, File f) {
			mFile = f;
			mMs = new MediaScannerConnection(context, this);
			mMs.connect();
		}

		@Override
		public void onMediaScannerConnected() {
			mMs.scanFile(mFile.getAbsolutePath(), null);
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			// The URI is the one the scan assigned to the file; the scanner connection is closed
			// only after the viewer is started.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(uri);
			startActivity(i);
			mMs.disconnect();
		}
	}
}
