/*
 * Lets the user build a picture from a background image and a movable caption, then save it as a
 * PNG and share it. The caption starts from the launching intent's "status" extra and shows in a
 * text view; tapping it switches to an editor and a control bar. Its panels set typeface, size,
 * text colour, caption background and an overlay colour over the image, with mostly one panel open
 * at a time. Saving is a confirm dialog followed by two chained tasks: one renders rootView into
 * myBitmap on the UI thread, and one writes it to external storage in the background. The second
 * task records tempimagepath, which decides between a failure toast and the share/review dialog.
 */
package com.dorraro.funfact.quotes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.dorraro.funfact.quotes.adapter.AdapterBgText;
import com.dorraro.funfact.quotes.adapter.AdapterColor;
import com.dorraro.funfact.quotes.adapter.AdapterTextStyle;
import com.dorraro.funfact.quotes.customview.MultiTouchListener;
import com.dorraro.funfact.quotes.customview.MultiTouchListenerContainerText;
import com.dorraro.funfact.quotes.object.ObjectColor;
import com.dorraro.funfact.quotes.object.VarColor;
import com.dorraro.funfact.quotes.object.VarTextStyle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class MainPhotoStatus extends Activity implements
		OnSeekBarChangeListener, OnClickListener {

	/**
	 * Panels toggled from onClick; each is hidden until its button is pressed.
	 */
	private HorizontalListView listTextColor, listBackGroundTranfer;
	private ListView listViewBg, listViewTextStyle;
	private SeekBar seekBarTextSize;
	private TextView tv_funfact;
	private EditText edt_funfact;
	/**
	 * contain_image holds the single background ImageView, contain_text is the draggable caption
	 * area, controll_text is the editing bar and controllbg the bar shown outside editing.
	 */
	private RelativeLayout contain_image, contain_text, controll_text,
			controllbg;
	/**
	 * Root of everything captured when saving; its size also sets the size of the saved bitmap.
	 */
	private RelativeLayout rootView;

	Context context = this;

	AdView adView;

	private StartAppAd startAppAd;

	/**
	 * Expects the launching intent to carry a "status" string extra; with no extras, b is null and
	 * getString throws. Both the display view and the editor start with that text.
	 */
	protected void getIntentStatus() {
		Intent in = getIntent();
		in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b = in.getExtras();
		String status = b.getString("status");
		tv_funfact.setText(status);
		edt_funfact.setText(status);

	}

	/**
	 * The order of steps matters: init finds the views that getIntentStatus and Controll then use,
	 * so either would fail on null fields if run first. The demo image fills contain_image until a
	 * gallery photo replaces it in onActivityResult.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		startAppAd = new StartAppAd(this);
		setContentView(R.layout.activity_photo_status);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);
		init();
		getIntentStatus();
		Controll();
		ImageView iv = new ImageView(MainPhotoStatus.this);
		iv.setImageResource(R.drawable.img_demo);
		iv.setScaleType(ScaleType.CENTER_CROP);
		LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv.setLayoutParams(params);
		iv.setOnTouchListener(new MultiTouchListener(-3));
		contain_image.addView(iv);
	}

	/**
	 * Screen width in pixels. onActivityResult scales picked photos to it.
	 */
	private int CAMERA_WIDTH;
	/**
	 * Display options for picked photos: memory and disk caching, placeholder drawables and
	 * EXIF-aware rotation.
	 */
	private DisplayImageOptions optionsPhoto;

	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		CAMERA_WIDTH = dm.widthPixels;
		optionsPhoto = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.icon_load)
				.showImageForEmptyUri(R.drawable.icon_load_faild)
				.showImageOnFail(R.drawable.icon_load_faild)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.ALPHA_8)
				.build();
		// The ImageLoader singleton must be configured before onActivityResult calls displayImage.
		initImageLoader(context);
		contain_image = (RelativeLayout) findViewById(R.id.contain_image);
		contain_text = (RelativeLayout) findViewById(R.id.contain_text);
		edt_funfact = (EditText) findViewById(R.id.edt_funfact);
		// The screen starts in display mode: the editor and the editing bar are hidden and the
		// background bar is shown.
		edt_funfact.setVisibility(View.GONE);
		tv_funfact = (TextView) findViewById(R.id.tv_funfact);
		rootView = (RelativeLayout) findViewById(R.id.rootView);
		controll_text = (RelativeLayout) findViewById(R.id.controll_text);
		controll_text.setVisibility(View.GONE);
		controllbg = (RelativeLayout) findViewById(R.id.controllbg);
		controllbg.setVisibility(View.VISIBLE);
		rootView.setDrawingCacheEnabled(true);
		rootView.buildDrawingCache(true);
		seekBarTextSize = (SeekBar) findViewById(R.id.songProgressBarLineDraw);
		// The activity itself receives seek bar changes in onProgressChanged.
		seekBarTextSize.setOnSeekBarChangeListener(this);
		seekBarTextSize.setVisibility(View.GONE);
		// btn_temp is registered but has no case in onClick, so its clicks hit the default branch.
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_temp).setOnClickListener(this);
		findViewById(R.id.tv_funfact).setOnClickListener(this);
		findViewById(R.id.btn_done_text).setOnClickListener(this);
		findViewById(R.id.btn_style_text).setOnClickListener(this);
		findViewById(R.id.btn_size_text).setOnClickListener(this);
		findViewById(R.id.btn_color_text).setOnClickListener(this);
		findViewById(R.id.btn_bg_text).setOnClickListener(this);
		findViewById(R.id.btn_blur_background).setOnClickListener(this);
		findViewById(R.id.button_open_photo).setOnClickListener(this);
	}

	/**
	 * Wires the caption's touch handling, the live mirror from the editor to the caption, and the
	 * four style panels. Each panel's adapter and its click handler index the same static array,
	 * so list position i always picks entry i.
	 */
	private void Controll() {

		// Lets the user move the caption area by touch.
		contain_text.setOnTouchListener(new MultiTouchListenerContainerText(-4));

		edt_funfact.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Copies every edit to the caption at once, so the picture updates while typing and
			// not only on Done.
			@Override
			public void afterTextChanged(Editable s) {
				tv_funfact.setText(edt_funfact.getText().toString());

			}
		});

		// ---------------------------list view text style
		// ---------------------------------------
		ArrayList<String> item_text = new ArrayList<String>();
		for (int i = 0; i < VarTextStyle.style.length; i++) {
			item_text.add(VarTextStyle.style[i]);
		}
		AdapterTextStyle adapterTextStyle = new AdapterTextStyle(
				getApplication(), R.layout.layout_text, item_text);

		listViewTextStyle = (ListView) findViewById(R.id.listViewtextStyle);
		listViewTextStyle.setVisibility(View.GONE);
		listViewTextStyle.setAdapter(adapterTextStyle);
		listViewTextStyle.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				try {
					// Each style entry is an asset path. A missing or unreadable font makes
					// createFromAsset throw, and the catch shows a toast and leaves the typeface
					// unchanged.
					Typeface face = Typeface.createFromAsset(getAssets(),
							VarTextStyle.style[i]);
					tv_funfact.setTypeface(face);
					edt_funfact.setTypeface(face);

				} catch (Exception e) {
					Toast.makeText(getApplication(),
							"Máy bạn không hỗ trợ kiểu chữ này",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// ----------------------------listview background text
		// -----------------------
		ArrayList<String> item_backGround_text = new ArrayList<String>();
		for (int i = 0; i < VarTextStyle.styleBackground.length; i++) {
			item_backGround_text.add(VarTextStyle.styleBackground[i]);
		}
		AdapterBgText adapterBgText = new AdapterBgText(getApplication(),
				R.layout.layout_text, item_backGround_text);

		listViewBg = (ListView) findViewById(R.id.listViewBgText);
		listViewBg.setVisibility(View.GONE);
		listViewBg.setAdapter(adapterBgText);
		listViewBg.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				try {
					// Color.parseColor throws on a string it can't parse; the catch keeps the old
					// background and shows a toast.
					tv_funfact.setBackgroundColor(Color
							.parseColor(VarTextStyle.styleBackground[i]));
				} catch (Exception e) {
					Toast.makeText(getApplication(), "Sorry!Try Again",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// -----------------------listview Text Color
		// ------------------------------------------
		listTextColor = (HorizontalListView) findViewById(R.id.listviewtextSize);
		listTextColor.setVisibility(View.GONE);
		// Final so the click listener below can read the colour string of the tapped item.
		final ArrayList<ObjectColor> arrayList = new ArrayList<ObjectColor>();
		for (int i = 0; i < VarColor.coLor.length; i++) {
			ObjectColor object = new ObjectColor();
			object.setCoLor(VarColor.coLor[i]);
			object.setID_Drawable(1);
			arrayList.add(object);
		}
		AdapterColor adapterColor = new AdapterColor(getApplication(),
				R.layout.layout_color_text, arrayList);
		listTextColor.setAdapter(adapterColor);

		listTextColor.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Unlike the other panels, this parse has no try, so a bad colour string would
				// throw out of the click handler.
				tv_funfact.setTextColor(Color.parseColor(arrayList.get(arg2)
						.getCoLor()));
				edt_funfact.setTextColor(Color.parseColor(arrayList.get(arg2)
						.getCoLor()));
			}
		});
		// --------- List BackGround Tranfer ---------------------
		ArrayList<String> item_backGround_Image = new ArrayList<String>();
		// Same colour strings as the caption background panel, but this panel colours the overlay
		// view contai_background_tranferent instead of the caption.
		for (int i = 0; i < VarTextStyle.styleBackground.length; i++) {
			item_backGround_Image.add(VarTextStyle.styleBackground[i]);
		}
		AdapterBgText adapterBgTranfer = new AdapterBgText(getApplication(), R.layout.item_bgtranfer,
				item_backGround_Image);

		listBackGroundTranfer = (HorizontalListView) findViewById(R.id.listviewBgTranfer);
		listBackGroundTranfer.setVisibility(View.GONE);
		listBackGroundTranfer.setAdapter(adapterBgTranfer);
		listBackGroundTranfer.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				try {
					findViewById(R.id.contai_background_tranferent)
							.setBackgroundColor(
									Color.parseColor(VarTextStyle.styleBackground[i]));
				} catch (Exception e) {
					Toast.makeText(getApplication(), "Sorry!Try Again",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Most panel buttons first hide the panels they share space with, then toggle their own, so at
	 * most one of those shows at a time. btn_bg_text toggles its list without touching the others.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_done_text:
			doneEditFunfact();
			break;

		case R.id.btn_style_text:
			listTextColor.setVisibility(View.GONE);
			seekBarTextSize.setVisibility(View.GONE);
			if (listViewTextStyle.getVisibility() == View.VISIBLE) {
				listViewTextStyle.setVisibility(View.GONE);
			} else {
				listViewTextStyle.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.btn_size_text:
			listTextColor.setVisibility(View.GONE);
			listViewTextStyle.setVisibility(View.GONE);
			if (seekBarTextSize.getVisibility() == View.VISIBLE) {
				seekBarTextSize.setVisibility(View.GONE);
			} else {
				seekBarTextSize.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.btn_color_text:
			seekBarTextSize.setVisibility(View.GONE);
			listViewTextStyle.setVisibility(View.GONE);
			if (listTextColor.getVisibility() == View.VISIBLE) {
				listTextColor.setVisibility(View.GONE);
			} else {
				listTextColor.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.btn_bg_text:

			if (listViewBg.getVisibility() == View.VISIBLE) {
				listViewBg.setVisibility(View.GONE);
			} else {
				listViewBg.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.tv_funfact:
			editFunfact();
			break;

		// The result comes back to onActivityResult under RESULT_LOAD_IMAGE.
		case R.id.button_open_photo: {
			Log.e("", "API = " + Integer.valueOf(Build.VERSION.SDK));
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, RESULT_LOAD_IMAGE);
			break;
		}
		// The overlay colour button hides every other panel before toggling its own list.
		case R.id.btn_blur_background:
			listViewBg.setVisibility(View.GONE);
			seekBarTextSize.setVisibility(View.GONE);
			listViewTextStyle.setVisibility(View.GONE);
			listTextColor.setVisibility(View.GONE);
			if (listBackGroundTranfer.getVisibility() == View.VISIBLE) {
				listBackGroundTranfer.setVisibility(View.GONE);
			} else {
				listBackGroundTranfer.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.btn_save:
			methodSave();
			break;

		default:
			break;
		}
	}

	/**
	 * Enters editing mode: the editor gets the current caption text and the editing bar replaces
	 * the background bar.
	 */
	private void editFunfact() {
		edt_funfact.setText(tv_funfact.getText().toString());
		edt_funfact.setVisibility(View.VISIBLE);
		controll_text.setVisibility(View.VISIBLE);
		controllbg.setVisibility(View.GONE);
		listBackGroundTranfer.setVisibility(View.GONE);
		listViewBg.setVisibility(View.GONE);
	}

	/**
	 * Leaves editing mode and undoes editFunfact. Focus moves to the caption so the editor can
	 * release it, and the keyboard is hidden through the editor's window token.
	 */
	private void doneEditFunfact() {
		tv_funfact.setFocusable(true);
		tv_funfact.requestFocus();
		controllbg.setVisibility(View.VISIBLE);
		edt_funfact.setVisibility(View.GONE);
		tv_funfact.setText(edt_funfact.getText().toString());
		controll_text.setVisibility(View.GONE);
		listViewBg.setVisibility(View.GONE);
		seekBarTextSize.setVisibility(View.GONE);
		listViewTextStyle.setVisibility(View.GONE);
		listTextColor.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_funfact.getWindowToken(), 0);

	}

	/**
	 * Written by the capture task on the UI thread and read by the write task. Null means the
	 * capture failed.
	 */
	private Bitmap myBitmap;

	/**
	 * Nothing is saved on "No". "Yes" hides the editing controls first, so they are not drawn into
	 * the captured bitmap; saveImageToSdcard2 shows the ones it hid again.
	 */
	private void methodSave() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getTitle().toString());
		builder.setIcon(R.drawable.logo_114);
		builder.setMessage("Do You Want To Save Picture ?");
		builder.setNegativeButton("No", null);
		builder.setNeutralButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						findViewById(R.id.btn_rezise1).setVisibility(
								View.INVISIBLE);
						controll_text.setVisibility(View.GONE);
						seekBarTextSize.setVisibility(View.GONE);
						listViewTextStyle.setVisibility(View.GONE);
						listTextColor.setVisibility(View.GONE);
						edt_funfact.setVisibility(View.GONE);
						findViewById(R.id.btn_bg_text).setVisibility(View.GONE);

						new saveImageToSdcard().execute();
					}
				});
		builder.show();
	}

	/**
	 * The bitmap always takes rootView's size whatever v is, so v should be rootView or fit inside
	 * it. It must run on the UI thread because it lays out and draws live views.
	 */
	public Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(rootView.getWidth(),
				rootView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		v.draw(c);
		return b;
	}

	/**
	 * Writes the bitmap as Photo_<current millis>.png into the app folder under external storage,
	 * so each save gets a new name. PNG is lossless, so the 100 quality is ignored. Runs on the
	 * write task's background thread.
	 */
	private void SaveImage(Bitmap finalBitmap) {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + ActivitySplash.DefaultFolderName);
		// mkdirs is a no-op when the folder already exists.
		myDir.mkdirs();
		String fname = "Photo_" + Calendar.getInstance().getTime().getTime()
				+ ".png";
		File file = new File(myDir, fname);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The inner finally closes the stream even when compress throws. A null bitmap throws
			// here too and lands in the catch below.
			try {
				finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing was written: there is no path to share or review.
			tempimagepath = null;
			return;
		}
		refreshGallery(file);
		// Set only when the picture was written. The share button reads it.
		tempimagepath = file.getAbsolutePath();
	}

	/**
	 * Asks the media scanner to index the new file so gallery apps show it without waiting for a
	 * rescan.
	 */
	private void refreshGallery(File file) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

	/**
	 * Returning true consumes the back key, so the activity closes only through the dialog's Yes
	 * button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitByBackKey();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private String tempimagepath;

	protected void exitByBackKey() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getTitle().toString());
		builder.setIcon(R.drawable.logo_114);
		builder.setMessage(getString(R.string.exitapp));
		builder.setNegativeButton(getString(R.string.strno), null);
		builder.setNeutralButton(getString(R.string.stryes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Lets the ad SDK run its back-press handling before the activity
						// finishes.
						startAppAd.onBackPressed();
						finish();

					}

				});
		builder.show();
	}

	/**
	 * Loads run below normal thread priority, newest request first (LIFO). The disk cache is
	 * capped at 100 * 1024 * 1024 = 104857600 bytes, with file names built from MD5 hashes.
	 */
	private static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024)
				// 100 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * The progress value goes straight into the text size in scaled pixels, so the seek bar's
	 * range is the range of caption sizes; 40, for example, gives 40sp.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		tv_funfact.setTextSize(progress);
		edt_funfact.setTextSize(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Request code for the gallery pick; onActivityResult only handles results that carry it.
	 */
	private final int RESULT_LOAD_IMAGE = 101;

	/**
	 * A cancelled pick, another request code or null data does nothing. Any exception in between,
	 * such as a null or empty cursor or an unreadable file, ends in the failure toast and keeps
	 * the current image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			try {
				if (selectedImage != null) {
					// Resolves the content URI to a file path through the MediaStore DATA column,
					// because both the stream and the EXIF reader below need a path.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(data.getData(),
							filePathColumn, null, null, null);
					cursor.moveToFirst();
					String imagePath = cursor.getString(cursor
							.getColumnIndex(filePathColumn[0]));
					cursor.close();

					InputStream is = new FileInputStream(imagePath);
					// The photo is decoded subsampled and in RGB_565 to keep memory low. This
					// bitmap only supplies the aspect ratio; the displayed image is loaded again
					// by ImageLoader.
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					opts.inSampleSize = 3;
					Bitmap output = BitmapFactory.decodeStream(is, null, opts);
					is.close();

					// Gives 0, 90, 180 or 270, or -1 when EXIF can't be read or the tag is some
					// other value; -1 falls to the default case.
					int rotation = getImageOrientation(context, imagePath);
					int w = 0, h = 0;

					// Scales to screen width and keeps the aspect ratio with integer division. For
					// example, on a 1080-pixel screen a decoded 1344x1008 image gives height 1080
					// * 1008 / 1344 = 810.
					output = Bitmap.createScaledBitmap(output, CAMERA_WIDTH,
							(CAMERA_WIDTH * output.getHeight())
									/ output.getWidth(), true);

					// rotated by 90 or 270 degrees: width and height swap
					switch (rotation) {
					case 0:
						w = output.getWidth();
						h = output.getHeight();
						break;
					case 90:
						h = output.getWidth();
						w = output.getHeight();
						break;
					case 180:
						w = output.getWidth();
						h = output.getHeight();
						break;
					case 270:
						h = output.getWidth();
						w = output.getHeight();
						break;
					case 360:
						w = output.getWidth();
						h = output.getHeight();
						Log.e("rotation = " + rotation + " before W = " + w, "h = " + h);
						break;
					default:
						w = output.getWidth();
						h = output.getHeight();
						break;
					}
					// Removes the previous background so only one image stays in the container.
					contain_image.removeAllViews();
					ImageView iv = new ImageView(MainPhotoStatus.this);
					String file = "file:///" + imagePath;
					ImageLoader.getInstance().displayImage(file, iv,
							optionsPhoto, null);

					// Box from the swapped sizes, centred; the same touch handling as the demo
					// image lets the user move it.
					LayoutParams params = new RelativeLayout.LayoutParams(w, h);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					iv.setLayoutParams(params);
					iv.setOnTouchListener(new MultiTouchListener(-3));
					contain_image.addView(iv);
				}
			} catch (Exception e) {
				Toast.makeText(context, getString(R.string.photo_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The context argument is not used; the result comes only from the file's EXIF data.
	 */
	public static int getImageOrientation(Context context, String imagePath) {
		return getOrientationFromExif(imagePath);
	}

	/**
	 * A missing tag reads as ORIENTATION_NORMAL and so gives 0. Flipped or transposed orientations
	 * give -1, as does a file whose EXIF can't be read.
	 */
	private static int getOrientationFromExif(String imagePath) {
		int orientation = -1;
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			int exifOrientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientation = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				orientation = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				orientation = 270;
				break;

			case ExifInterface.ORIENTATION_NORMAL:
				orientation = 0;
				break;

			default:
				break;
			}
		} catch (IOException e) {
			Log.e("TAG", "Unable to get image exif orientation", e);
		}
		return orientation;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Ads pause before super.onPause, the reverse of onResume's order.
	 */
	@Override
	public void onPause() {
		startAppAd.onPause();
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/**
	 * Saving runs as two chained tasks. This one renders rootView into myBitmap in its
	 * onPostExecute, on the UI thread that lays the views out, then starts saveImageToSdcard2, so
	 * the write always runs after the capture.
	 */
	private class saveImageToSdcard extends AsyncTask<String, Void, String> {
		/**
		 * Cancelable, so Back dismisses it; the capture still runs because cancelling the dialog
		 * doesn't cancel the task.
		 */
		ProgressDialog ringProgressDialog;

		@Override
		protected String doInBackground(String... params) {
			// No background work: the return value is ignored, and the task serves only to run the
			// capture in onPostExecute after the dialog shows.
			return "Saving...";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				myBitmap = loadBitmapFromView(rootView);
			} catch (Exception e) {
				// No picture: saveImageToSdcard2 fails to write it and says so.
				myBitmap = null;
			}
			// Dismissed before the next task starts, since that task shows its own dialog.
			ringProgressDialog.dismiss();
			// Turns off the cache enabled in init; the capture above draws onto its own canvas and
			// doesn't read that cache.
			rootView.setDrawingCacheEnabled(false);
			new saveImageToSdcard2().execute();
		}

		@Override
		protected void onPreExecute() {
			ringProgressDialog = ProgressDialog.show(
					MainPhotoStatus.this, null, "Saving...", true);
			ringProgressDialog.setCancelable(true);
		}

	}

	/**
	 * Writes myBitmap to storage in the background, then on the UI thread restores the controls
	 * methodSave hid and offers share or review.
	 */
	private class saveImageToSdcard2 extends AsyncTask<String, Void, String> {
		ProgressDialog ringProgressDialog;

		@Override
		protected String doInBackground(String... params) {
			// SaveImage catches its own write errors and sets tempimagepath; this catch only stops
			// anything else it throws from ending the task.
			try {
				SaveImage(myBitmap);
			} catch (Exception e) {
			}
			return "Saving...";
		}

		@Override
		protected void onPostExecute(String result) {
			// Shown again whether or not the save worked, so the screen is editable again either
			// way.
			ringProgressDialog.dismiss();
			findViewById(R.id.btn_bg_text).setVisibility(View.VISIBLE);
			findViewById(R.id.controllbg).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_rezise1).setVisibility(View.VISIBLE);
			// Null means SaveImage failed; AsyncTask makes the value written in doInBackground
			// visible here.
			if (tempimagepath == null) {
				Toast.makeText(context, getString(R.string.save_failed),
						Toast.LENGTH_LONG).show();
				return;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(getTitle().toString());
			builder.setIcon(R.drawable.logo_114);
			builder.setMessage(getString(R.string.Option));
			builder.setNegativeButton(getString(R.string.strShare),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/png");
							shareIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("file://" + tempimagepath));
							startActivity(Intent.createChooser(shareIntent,
									"Share Image"));

						}
					});
			builder.setNeutralButton(getString(R.string.strReview),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Opens ActivityReview; nothing is passed in the intent.
							Intent i = new Intent(getApplication(),
									ActivityReview.class);
							startActivity(i);

						}
					});
			builder.show();
		}

		@Override
		protected void onPreExecute() {
			ringProgressDialog = ProgressDialog.show(
					MainPhotoStatus.this, null, "Saving...", true);
			ringProgressDialog.setCancelable(true);
		}

	}
}
