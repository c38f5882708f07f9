/*
 * Splash screen that loads the four offline quote categories from the database file named by
 * databaseName on a background task, then opens the main screen or offers a retry. The category
 * lists are public statics shared with other screens. onCreate replaces all eight with empty lists
 * before the load starts, and the background task swaps in the four offline ones. The four online
 * lists stay empty here and are filled in place by the fragments that fetch them.
 */
package com.dorraro.funfact.quotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dorraro.funfact.quotes.data.DatabaseAssets;
import com.dorraro.funfact.quotes.object.ObjectFunfact;

import java.io.IOException;
import java.util.ArrayList;

public class ActivitySplash extends Activity {
	DatabaseAssets databaseAssets;
	Context context = this;
	public static ArrayList<ObjectFunfact> arrayFunfactLife;
	public static ArrayList<ObjectFunfact> arrayFunfactFamily;
	public static ArrayList<ObjectFunfact> arrayFunfactLove;
	public static ArrayList<ObjectFunfact> arrayFunfactFriend;

	public static ArrayList<ObjectFunfact> arrayFunfactLifeONLINE;
	public static ArrayList<ObjectFunfact> arrayFunfactFamilyONLINE;
	public static ArrayList<ObjectFunfact> arrayFunfactLoveONLINE;
	public static ArrayList<ObjectFunfact> arrayFunfactFriendONLINE;
	public static String databaseName = "dataStatusEnglish.sqlite";

	/**
	 * Appended to the external storage path to form the photo folder that ActivityReview lists.
	 */
	public static String DefaultFolderName = "/ChatPhotoEnglish";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, so the title is removed at this
		// point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_spl);
		
		// Starting from empty lists means that if a database step throws, onPostExecute finds
		// sizes of zero rather than null and shows the retry dialog.
		arrayFunfactLife = new ArrayList<ObjectFunfact>();
		arrayFunfactFamily = new ArrayList<ObjectFunfact>();
		arrayFunfactLove = new ArrayList<ObjectFunfact>();
		arrayFunfactFriend = new ArrayList<ObjectFunfact>();
		arrayFunfactLifeONLINE = new ArrayList<ObjectFunfact>();
		arrayFunfactFamilyONLINE = new ArrayList<ObjectFunfact>();
		arrayFunfactLoveONLINE = new ArrayList<ObjectFunfact>();
		arrayFunfactFriendONLINE = new ArrayList<ObjectFunfact>();

		new LoadDatabaseAssets().execute();
	}

	class LoadDatabaseAssets extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				databaseAssets = new DatabaseAssets(ActivitySplash.this,databaseName);
				// The database is prepared before any table is read. An IOException skips the
				// remaining reads and leaves those lists as they were.
				databaseAssets.createDatabase();
				arrayFunfactLife = databaseAssets.getAllFunfact("tbfunfactlife");
				arrayFunfactLove = databaseAssets.getAllFunfact("tbfunfactlove");
				arrayFunfactFamily = databaseAssets.getAllFunfact("tbfunfactfamily");
				arrayFunfactFriend = databaseAssets.getAllFunfact("tbfunfactfriend");
			} catch (IOException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Every category must hold at least one row; a single empty table is enough to bring
			// up the dialog.
			if (arrayFunfactLife.size() > 0 && arrayFunfactFamily.size() > 0
					&& arrayFunfactFriend.size() > 0
					&& arrayFunfactLove.size() > 0) {
				
				Intent local = new Intent(getApplication(), MainStart.class);
			    startActivity(local);
				finish();
			}
			else
			{
				AlertDialog.Builder b = new AlertDialog.Builder(context);
				b.setMessage(getString(R.string.strload22));
														
				b.setNegativeButton(getString(R.string.strno),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								finish();
							}
						});

				b.setNeutralButton(getString(R.string.stryes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// Retry starts a fresh task, since an AsyncTask instance can run
								// only once.
								new LoadDatabaseAssets().execute();
							}
						});
				b.show();
			}

		}
	}
}
