/*
 * Shows one fact at a time from a category list picked by intent extras, and lets the user step
 * through it, like it, share, copy, open a photo view of it and read or post comments. onCreate
 * runs innit to bind views, then loaddata to choose the list, its two backend table names and the
 * start index, then getLoginUserandNetWork to set what the like and comment areas show from
 * network and registration state. Next and previous move level_status and repeat that last step,
 * which for a server status starts a comment fetch. Likes are written first to the local
 * DatabaseAssets and then sent to the backend. Three AsyncTasks do the HTTP GETs off the UI thread
 * and apply the results on it, using fields such as numberLike, isLikeCheck, comentUser and
 * dateComent that the UI thread sets before each task starts.
 */
package com.dorraro.funfact.quotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorraro.funfact.quotes.adapter.AdapterUserComent;
import com.dorraro.funfact.quotes.common.NetworkAPI;
import com.dorraro.funfact.quotes.data.DatabaseAssets;
import com.dorraro.funfact.quotes.object.ObjectFunfact;
import com.dorraro.funfact.quotes.object.ObjectUserComent;
import com.dorraro.funfact.quotes.object.ObjectUserLike;
import com.dorraro.funfact.quotes.object.VarData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick routes every tap by view id.
 */
public class MainViewStatus extends Activity implements View.OnClickListener {
	/**
	 * Assigned in loaddata to one of ActivitySplash's static lists, so this field and that static
	 * field refer to the same list object.
	 */
	protected ArrayList<ObjectFunfact> arrayStatus;
	/**
	 * Asset paths of the eight background images that loadImgBackroudStatus picks from.
	 */
	protected ArrayList<String> arrayBgStt;
	AdView adView;

	private Activity activity = this;
	private TextView tv_status, tv_level_status, tv_like;
	private ImageView button_next_status, button_preview_status,
			button_like_stt, button_share_stt, button_photo_stt,
			button_extra_up, button_extra, button_hide_coment,
			 img_bg_view_Status, button_coment_stt,
			button_hide_like, button_copy_stt, my_avatar;

	Context context = this;
	/**
	 * Category index from the "position" extra; cases 0 to 3 pick a list and tables, and any other
	 * value leaves arrayStatus empty and both table names null.
	 */
	private int position;
	/**
	 * Index of the shown item in arrayStatus; putdata keeps it between 0 and size minus 1 by
	 * wrapping.
	 */
	private int level_status = 0;
	/**
	 * Like count shown once a comment fetch ends; seeded from the item on the UI thread, then
	 * overwritten by getComentSTT on the background thread.
	 */
	String likeStt = "0";
	/**
	 * 1 when the last tap liked, 0 when it unliked; sent as the "thich" query value.
	 */
	private int isLikeCheck = 0;
	/**
	 * Count worked out locally by likeStatus, returned by the like task when the backend gives no
	 * count.
	 */
	private int numberLike;
	/**
	 * Backend table names for likes and comments, chosen together with the list in loaddata.
	 */
	private String tblike_status;
	private String tbcoment_status;
	private EditText edt_coment_stt;
	private ListView list_coment;
	private ArrayList<ObjectUserComent> arrComents;
	private TextView tv_login_network;
	private ProgressBar progressBar_wait_cmt, progressBar_wait_like;
	private LinearLayout layout_loading;
	private TextView tv_loading;
	/**
	 * Set by setComentStatus just before AsyntaskSetComentStatus starts, and read by setComentSTT
	 * on the background thread.
	 */
	private String dateComent;
	private String comentUser;
	/**
	 * Built once in loaddata over arrComents, which the tasks refill in place so the adapter keeps
	 * the same list.
	 */
	private AdapterUserComent adapterUserComent;

	/**
	 * Forwards the activity lifecycle to the ad view so it pauses and resumes its loading with the
	 * screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// The ad view is destroyed before super.onDestroy so it is released while the activity is
		// still alive.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_view_status);
		adView = (AdView) this.findViewById(R.id.adView);
		// Ads are requested with the emulator and one listed device marked as test devices.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)

				.addTestDevice("711EC83ACC22AA839BBCECB170609293").build();
		adView.loadAd(adRequest);

		// Order matters: loaddata writes into views that innit binds, and getLoginUserandNetWork
		// needs the list and table names loaddata sets.
		innit();
		loaddata();
		getLoginUserandNetWork();

	}

	/**
	 * Builds paths img_random0.jpg through img_random7.jpg under data/background.
	 */
	protected void getImgBgStt() {

		arrayBgStt = new ArrayList<String>();
		for (int i = 0; i < 8; i++) {
			arrayBgStt.add("data/background/" + "img_random" + i + ".jpg");

		}

	}

	protected void loadImgBackroudStatus() {
		try {
			Random ran = new Random();
			// nextInt(8) gives 0 to 7, one of the eight paths; any exception is swallowed and the
			// image is left unchanged.
			int idImg = ran.nextInt(arrayBgStt.size());
			img_bg_view_Status.setImageBitmap(
					getBitmapFromAsset(arrayBgStt.get(idImg)));
		} catch (Exception e) {

		}
	}

	protected void innit() {
		// Keeps the soft keyboard closed when the screen opens, even though the comment box
		// exists.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		button_next_status = (ImageView) findViewById(R.id.button_next_status);
		button_next_status.setOnClickListener(this);
		button_preview_status = (ImageView) findViewById(R.id.button_preview_status);
		button_preview_status.setOnClickListener(this);
		button_like_stt = (ImageView) findViewById(R.id.button_like);
		button_like_stt.setOnClickListener(this);
		my_avatar = (ImageView) findViewById(R.id.my_avatar);
		my_avatar.setOnClickListener(this);
		
		button_share_stt = (ImageView) findViewById(R.id.button_share);
		button_share_stt.setOnClickListener(this);
		button_photo_stt = (ImageView) findViewById(R.id.button_photo);
		button_photo_stt.setOnClickListener(this);
		button_copy_stt = (ImageView) findViewById(R.id.button_coppy);
		button_copy_stt.setOnClickListener(this);

		button_hide_coment = (ImageView) findViewById(R.id.button_hide_coment);
		button_hide_coment.setOnClickListener(this);

		button_hide_like = (ImageView) findViewById(R.id.button_hide_like);
		button_hide_like.setOnClickListener(this);

		button_extra = (ImageView) findViewById(R.id.button_extra);
		button_extra.setOnClickListener(this);
		button_extra_up = (ImageView) findViewById(R.id.button_extra_up);
		button_extra_up.setOnClickListener(this);
		
		// The up arrow starts hidden; extraViewStatus shows it only while the control panel is
		// collapsed.
		button_extra_up.setVisibility(View.GONE);
		
		img_bg_view_Status = (ImageView) findViewById(R.id.img_bg_view_Status);
		button_coment_stt = (ImageView) findViewById(R.id.button_coment);
		button_coment_stt.setOnClickListener(this);
		// The comment and like progress bars start hidden and are shown only while their tasks
		// run.
		progressBar_wait_cmt = (ProgressBar) findViewById(R.id.btn_hide_buton_coment);
		progressBar_wait_cmt.setOnClickListener(this);
		progressBar_wait_cmt.setVisibility(View.GONE);

		progressBar_wait_like = (ProgressBar) findViewById(R.id.btn_hide_buton_like);
		progressBar_wait_like.setOnClickListener(this);
		progressBar_wait_like.setVisibility(View.GONE);

		edt_coment_stt = (EditText) findViewById(R.id.edt_coment);
		list_coment = (ListView) findViewById(R.id.list_coment);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_level_status = (TextView) findViewById(R.id.tv_level_status);
		tv_login_network = (TextView) findViewById(R.id.tv_chectusernetwork);
		tv_like = (TextView) findViewById(R.id.tv_like);
		layout_loading = (LinearLayout) findViewById(R.id.layout_loading);
		layout_loading.setVisibility(View.GONE);
		tv_loading = (TextView) findViewById(R.id.tv_load_ding);
	}

	/**
	 * The "sever", "position" and "level" extras must be integer strings, since parseInt throws on
	 * null or other text.
	 */
	protected void loaddata() {
		Intent intent = getIntent();
		// Lấy chuỗi đã truyền trong putExtra
		String status = intent.getStringExtra("stt");
		// Lấy số level trong object
		String level = intent.getStringExtra("level");
		// Lấy sever trong object
		int sever = Integer.parseInt(intent.getStringExtra("sever"));
		// Gán data
		// lấy vị trí của 4 item theo loại object
		position = Integer.parseInt(intent.getStringExtra("position"));

		// The starting index comes from the "level" extra, which is also shown as is in the
		// counter below.
		level_status = Integer.parseInt(level);
		arrayStatus = new ArrayList<ObjectFunfact>();

		// Each case pairs a list with its like table and comment table, so a new category needs
		// all three set together.
		switch (position) {
		case 0:

			// sever 0 picks the local list and any other value the ONLINE list of the same
			// category.
			if (sever == 0) {
				arrayStatus = ActivitySplash.arrayFunfactLife;
			} else {
				arrayStatus = ActivitySplash.arrayFunfactLifeONLINE;
			}
			tblike_status = "tbstatuslife_english";
			tbcoment_status = "tbcoment_life_english";
			break;
		case 1:

			if (sever == 0) {
				arrayStatus = ActivitySplash.arrayFunfactLove;
			} else {
				arrayStatus = ActivitySplash.arrayFunfactLoveONLINE;
			}
			tblike_status = "tbstatuslove_english";
			tbcoment_status = "tbcoment_love_english";
			break;
		case 2:

			if (sever == 0) {
				arrayStatus = ActivitySplash.arrayFunfactFamily;
			} else {
				arrayStatus = ActivitySplash.arrayFunfactFamilyONLINE;
			}
			tblike_status = "tbstatusfamily_english";
			tbcoment_status = "tbcoment_family_english";
			break;
		case 3:

			if (sever == 0) {
				arrayStatus = ActivitySplash.arrayFunfactFriend;
			} else {
				arrayStatus = ActivitySplash.arrayFunfactFriendONLINE;
			}
			tblike_status = "tbstatusfriend_english";
			tbcoment_status = "tbcoment_friend_english";
			break;
		}

		tv_status.setText(status);
		// The like count starts as the stored value of the item at the starting index.
		tv_like.setText(arrayStatus.get(level_status).getThich());
		// Shown as index over last index, for example "3/9" for the fourth item of a ten-item
		// list.
		tv_level_status.setText(level + "/"
				+ (arrayStatus.size() - 1));
		// The avatar file name is built from the registered avatar id, for example id "2" gives
		// data/img/avatar2.png.
		String id_avatar = VarData.getRegisterInfo(context).getAvatar();
		my_avatar.setImageBitmap(getBitmapFromAsset("data/img/avatar" + id_avatar + ".png"));
		// A fresh empty list backs the comment view; the tasks clear and refill this same object
		// rather than replacing it.
		arrComents = new ArrayList<ObjectUserComent>();
		adapterUserComent = new AdapterUserComent(activity,
				R.layout.item_usercoment, arrComents);
		list_coment.setAdapter(adapterUserComent);
		getImgBgStt();
		loadImgBackroudStatus();
	}

	/**
	 * getBitmapFromAsset
	 * 
	 * @param strName
	 *            : file name (ex: "data/img/img2.png")
	 * @return
	 */
	private Bitmap getBitmapFromAsset(String strName) {
		// Returns null when the asset can't be opened, since the IOException is caught and only
		// printed.
		AssetManager assetManager = context.getAssets();

		InputStream istr = null;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Returns two flags: index 0 tells whether a local like row exists for the current item, index
	 * 1 whether that row's trangthai is anything other than "0".
	 */
	protected ArrayList<Boolean> loadUserLike() {
		ArrayList<Boolean> ListCheck = new ArrayList<Boolean>();
		try {
			DatabaseAssets databaseAssets = new DatabaseAssets(this,
					ActivitySplash.databaseName);

			// createDatabase runs before every read, so this works on first use of the local
			// database.
			databaseAssets.createDatabase();
			// lay du lieu
			ArrayList<ObjectUserLike> arrayList = databaseAssets.getAllUserLike();
			// The local key joins ID and Loai, for example ID "12" and Loai "3" give "123".
			String id_stt_curent = arrayStatus.get(level_status).getID()
					+ arrayStatus.get(level_status).getLoai();
			boolean isLike = false;
			boolean trangthai = false;

			if (arrayList.size() != 0) {
				// The loop doesn't stop at a match, so when several rows share the key the last
				// one decides the second flag.
				for (int i = 0; i < arrayList.size(); i++) {
					if (id_stt_curent.equalsIgnoreCase(arrayList.get(i)
							.getId_stt())) {
						isLike = true;
						// Any trangthai other than "0" counts as liked.
						if (arrayList.get(i).getTrangthai()
								.equalsIgnoreCase("0")) {
							trangthai = false;
						} else {
							trangthai = true;
						}

					}
				}
				ListCheck.add(isLike);
				ListCheck.add(trangthai);
				return ListCheck;
			} else {
				// An empty table gives the same answer as no match: not liked and no row.
				ListCheck.add(false);
				ListCheck.add(false);
			}
		} catch (Exception e) {
			Log.e("--", "error: " + e);
			// On any failure, such as a database error or an empty arrayStatus, both flags come
			// back false.
			ListCheck.add(false);
			ListCheck.add(false);
			return ListCheck;
		}
		return ListCheck;
	}

	/**
	 * Moves one item forward or back with wrap-around; only the text and counter change here, and
	 * onClick calls getLoginUserandNetWork next to refresh likes and comments.
	 */
	protected void putdata(boolean isNext) {
		if (isNext) {
			level_status++;
			// For a ten-item list, next from index 9 goes to 0.
			if (level_status >= arrayStatus.size()) {
				level_status = 0;
			}
		} else {
			level_status--;
			// For a ten-item list, previous from index 0 goes to 9.
			if (level_status < 0) {
				level_status = arrayStatus.size() - 1;
			}

		}
		// The item's getFunfact text replaces the text loaddata took from the "stt" extra.
		tv_status.setText(arrayStatus.get(level_status).getFunfact());
		tv_level_status.setText(level_status + "/"
				+ (arrayStatus.size() - 1));

	}

	/**
	 * The argument is sent as plain text in EXTRA_TEXT with a fixed subject line.
	 */
	public void shareTextUrl(String url) {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		share.putExtra(Intent.EXTRA_SUBJECT, "Funfact: ");
		share.putExtra(Intent.EXTRA_TEXT, url);

		// A chooser is used so the user picks the target app each time.
		context.startActivity(Intent.createChooser(share, "Funfact Photo !"));
	}

	/**
	 * Copies the current item's text to the clipboard and shows it in a toast.
	 */
	@SuppressLint("NewApi") protected void copyStatus() {
		// Build.VERSION.SDK is a string, so it's parsed first; only levels above HONEYCOMB copy,
		// and level 11 itself gets the api11 toast.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) > android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard1 = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard1.setText(arrayStatus.get(level_status).getFunfact());
			Toast.makeText(
					context,
					"Copy: "
							+ arrayStatus.get(level_status).getFunfact(),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, getString(R.string.api11),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens MainPhotoStatus with the current text under the key "status", under the same API level
	 * rule as copyStatus.
	 */
	protected void openMainPhotoStatus() {
		if (Integer.valueOf(android.os.Build.VERSION.SDK) > android.os.Build.VERSION_CODES.HONEYCOMB) {
			Intent intent = new Intent(getApplication(), MainPhotoStatus.class);
			Bundle mybunBundle = new Bundle();
			mybunBundle.putString("status", arrayStatus.get(level_status)
					.getFunfact());
			intent.putExtras(mybunBundle);
			startActivity(intent);
		} else {
			Toast.makeText(context, getString(R.string.api11),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sets the like and comment area for the current item: with no network or no login it shows a
	 * message and covers both with overlays, and for a logged-in user on a server item it removes
	 * them and starts a comment fetch.
	 */
	protected void getLoginUserandNetWork() {

		// The network check comes first, so the registration state is read only when online.
		if (NetworkAPI.checkInternet(context)) {
			int statusRegister = VarData.getStatusRegister(context);
			// 0 means not registered, 1 registered but not logged in, 2 logged in; any other value
			// changes nothing on screen.
			switch (statusRegister) {
			// Not registered and not logged in differ only in the message text.
			case 0:
				// khi chua dang ki tai khoan
				tv_login_network.setText(getString(R.string.no_user));
				tv_login_network.setVisibility(View.VISIBLE);
				button_hide_coment.setVisibility(View.VISIBLE);

				button_hide_coment.setBackgroundColor(Color
						.parseColor(getString(R.color.tranferlogin)));
				button_hide_like.setVisibility(View.VISIBLE);
				button_hide_like.setBackgroundColor(Color
						.parseColor(getString(R.color.tranferlogin)));
				tv_like.setVisibility(View.GONE);
				button_like_stt.setImageResource(R.drawable.icon_local_like);
				list_coment.setVisibility(View.GONE);

				break;
			case 1:
				// khi chua dang nhap tai khoan
				tv_login_network.setText(getString(R.string.not_login));
				tv_login_network.setVisibility(View.VISIBLE);
				button_hide_coment.setVisibility(View.VISIBLE);

				button_hide_coment.setBackgroundColor(Color
						.parseColor(getString(R.color.tranferlogin)));
				button_hide_like.setVisibility(View.VISIBLE);
				button_hide_like.setBackgroundColor(Color
						.parseColor(getString(R.color.tranferlogin)));
				tv_like.setVisibility(View.GONE);
				list_coment.setVisibility(View.GONE);
				button_like_stt.setImageResource(R.drawable.icon_local_like);
				break;
			case 2:
				// Loai must be an integer string; -1 marks a local item that has no server likes
				// or comments.
				if (Integer.parseInt(arrayStatus.get(level_status).getLoai()) == -1) {
					// khong ket noi vao server khi la status local

					tv_like.setVisibility(View.GONE);
					tv_login_network.setText(getString(R.string.stt_local));
					tv_login_network.setVisibility(View.VISIBLE);
					button_hide_coment.setVisibility(View.VISIBLE);
					button_hide_coment.setBackgroundColor(Color
							.parseColor(getString(R.color.tranferlogin)));
					button_hide_like.setVisibility(View.VISIBLE);
					list_coment.setVisibility(View.GONE);
					button_like_stt.setImageResource(R.drawable.icon_local_like);
					button_hide_like.setBackgroundColor(Color
							.parseColor(getString(R.color.tranferlogin)));
					// This break leaves the switch, so a local item never starts a comment fetch
					// or reads the local like state.
					break;
				} else {
					tv_like.setText(arrayStatus.get(level_status).getThich());
				}
				// The fetch runs in the background; the like count set above stays until it ends.
				new AsyntaskGetComentStatus().execute();
				button_hide_coment.setVisibility(View.GONE);
				button_hide_like.setVisibility(View.GONE);
				tv_login_network.setVisibility(View.GONE);
				tv_like.setVisibility(View.VISIBLE);
				list_coment.setVisibility(View.VISIBLE);
				// The icon follows the second flag of loadUserLike: a liked row shows icon_like,
				// otherwise icon_disslike.
				if (loadUserLike().get(1)) {
					button_like_stt.setImageResource(R.drawable.icon_like);
				} else {
					button_like_stt.setImageResource(R.drawable.icon_disslike);
				}

				break;

			// Any other registration value leaves all views as they were.
			default:
				break;
			}

		} else {
			// khi không kết nối mạng
			tv_login_network.setText(getString(R.string.no_network));
			// Offline, the like count and comment list are hidden and both overlays are shown.
			tv_login_network.setVisibility(View.VISIBLE);
			button_hide_coment.setVisibility(View.VISIBLE);
			button_hide_coment.setBackgroundColor(Color
					.parseColor(getString(R.color.tranferlogin)));
			button_hide_like.setVisibility(View.VISIBLE);
			list_coment.setVisibility(View.GONE);
			button_like_stt.setImageResource(R.drawable.icon_local_like);
			button_hide_like.setBackgroundColor(Color
					.parseColor(getString(R.color.tranferlogin)));
			tv_like.setVisibility(View.GONE);
		}

	}

	/**
	 * Flips the like state of the current item locally, then sends it to the backend; three cases
	 * follow from loadUserLike's two flags.
	 */
	protected void likeStatus() {
		try {
			// The local state is read before the database is opened again here for writing.
			ArrayList<Boolean> isLike = loadUserLike();
			DatabaseAssets databaseAssets = new DatabaseAssets(this,
					ActivitySplash.databaseName);

			databaseAssets.createDatabase();
			// Same ID plus Loai key that loadUserLike matches on.
			String id_stt = arrayStatus.get(level_status).getID()
					+ arrayStatus.get(level_status).getLoai();
			// Row exists and is liked: unlike, so a stored count of "5" gives numberLike 4 and the
			// row becomes "0".
			if (isLike.get(0)) {
				// ngưoi da like r -> remove
				if (isLike.get(1)) {
					// khoi dang like
					// ->xoa like
					button_like_stt.setImageResource(R.drawable.icon_disslike);
					// Sent as thich=0 by connectDataAndLike.
					isLikeCheck = 0;
					// The base is the item's stored getThich value, which must parse as an integer
					// or the catch below skips the upload.
					numberLike = Integer.parseInt(arrayStatus
							.get(level_status).getThich()) - 1;
					databaseAssets.updateUserLike(id_stt, "0");
				} else {
					// >like
					// khoi chua like
					isLikeCheck = 1;
					// Row exists but unliked: like again, so "5" gives 6 and the row becomes "1".
					button_like_stt.setImageResource(R.drawable.icon_like);
					// Same base as above, the stored count of the item.
					numberLike = Integer.parseInt(arrayStatus
							.get(level_status).getThich()) + 1;
					databaseAssets.updateUserLike(id_stt, "1");

				}
			} else {
				// chua like
				// -->add stutd
				isLikeCheck = 1;
				button_like_stt.setImageResource(R.drawable.icon_like);
				// No row yet: counts as a new like, so "5" gives 6.
				numberLike = Integer.parseInt(arrayStatus
						.get(level_status).getThich()) + 1;
				// A new row is inserted with the registered user name and state "1".
				String username = VarData.getRegisterInfo(context).getUserName();
				databaseAssets.insertUserLike(username, id_stt, "1");
			}

			// update du lieu user like o tren sever
			new AsyntaskLikeStatus().execute();

		} catch (Exception e) {
			// On any exception before this point the upload task is never started.
			Log.e("Err:", e.toString());
		}

	}

	protected void getComentStatus() {

	}

	/**
	 * Checks the comment text, stamps the time, URL-encodes the text and starts the upload task.
	 */
	protected void setComentStatus() {
		String usercoment = edt_coment_stt.getText().toString();
		// Empty text shows the coment_null toast and sends nothing.
		if (usercoment.equalsIgnoreCase("") || usercoment.equalsIgnoreCase(null)) {
			Toast.makeText(context, getString(R.string.coment_null),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				// The timestamp is hours and minutes, then day, month and year, joined by dashes.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm-dd-MM-yyyy");
				dateComent = sdf.format(new Date());
				// Encoding as UTF-8 keeps spaces, ampersands and non-Latin text from breaking the
				// query string.
				comentUser = URLEncoder.encode(usercoment, "utf-8");
				// comentUser and dateComent are set above before execute, so the background thread
				// reads the new values.
				new AsyntaskSetComentStatus().execute();
			} catch (Exception e) {
			}
		}
	}

	/** Posts the comment; returns the status's comments, or null when the backend gave no list. */
	public ArrayList<ObjectUserComent> setComentSTT(String id_stt) throws ClientProtocolException, IOException {
		// The user name comes from the stored registration info.
		String username = VarData.getRegisterInfo(context).getUserName();
		// The query carries the table, status id, user name, encoded comment, date and other=0.
		String linkgetcoment = "http://quotes-backend.example/datasever2/" + "add_coment_status_english.php?"
				+ "table=" + tbcoment_status + "&idstt=" + id_stt
				+ "&username=" + username + "&coment=" + comentUser + "&date="
				+ dateComent + "&other=0";
		HttpGet httpGet = new HttpGet(linkgetcoment);
		HttpParams httpParameters = new BasicHttpParams();
		// Only the connection timeout is set, at 6000 ms.
		int timeoutConnection = 6000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		StatusLine status = httpResponse.getStatusLine();
		ArrayList<ObjectUserComent> coments = null;
		// Any status other than 200 returns null, which the task shows as a failed send.
		if (status.getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream inputStream = httpEntity.getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8"), 8);
			StringBuilder spBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				spBuilder.append(line + "\n");
			}
			String result = spBuilder.toString();
			// The client is shut down once the body is read into a string.
			httpClient.getConnectionManager().shutdown();
			try {
				// If the body isn't a JSON array this throws before the list exists, so null is
				// returned.
				JSONArray jsonArray = new JSONArray(result);
				// If a row lacks one of the six keys, the catch ends the loop and the rows read so
				// far are returned.
				coments = new ArrayList<ObjectUserComent>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objItem = jsonArray.getJSONObject(i);
					String id = objItem.getString("id");
					String username1 = objItem.getString("username");
					String idstt = objItem.getString("idstt");
					String coment = objItem.getString("coment");
					String date = objItem.getString("date");
					String other = objItem.getString("other");

					ObjectUserComent objectUserComent = new ObjectUserComent();
					objectUserComent.setComent(coment);
					objectUserComent.setDate(date);
					objectUserComent.setId(id);
					objectUserComent.setIdstt(idstt);
					objectUserComent.setOther(other);
					objectUserComent.setUsername(username1);
					coments.add(objectUserComent);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// An empty JSON array gives an empty, non-null list.
		return coments;
	}

	/** Returns the status's comments, or null when the backend gave no list. */
	public ArrayList<ObjectUserComent> getComentSTT() throws ClientProtocolException, IOException {
		// Only the item's ID is sent here, without Loai, matching the id the upload task sends.
		String id_stt = arrayStatus
				.get(level_status).getID();
		String linkgetcoment = "http://quotes-backend.example/datasever2/" + "json_coment_idstt.php?" + "table="
				+ tbcoment_status + "&idstt=" + id_stt;
		HttpGet httpGet = new HttpGet(linkgetcoment);
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 6000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		StatusLine status = httpResponse.getStatusLine();
		// Stays null on a non-200 reply or a body that isn't a JSON array.
		ArrayList<ObjectUserComent> coments = null;
		if (status.getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream inputStream = httpEntity.getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8"), 8);
			StringBuilder spBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				spBuilder.append(line + "\n");
			}
			String result = spBuilder.toString();
			httpClient.getConnectionManager().shutdown();

			try {
				// Only a JSONException is caught here; IO errors go up to the task, which returns
				// null.
				JSONArray jsonArray = new JSONArray(result);
				coments = new ArrayList<ObjectUserComent>();
				// Each row's "other" value is copied to likeStt, so the last row decides the count
				// shown, for example a single row with id "-1" and other "7" gives no comments and
				// a count of 7.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objItem = jsonArray.getJSONObject(i);
					String id = objItem.getString("id");
					String username = objItem.getString("username");
					String idstt = objItem.getString("idstt");
					String coment = objItem.getString("coment");
					String date = objItem.getString("date");
					String other = objItem.getString("other");
					// A row with id "-1" carries no comment and is skipped; it still passes its
					// "other" value to likeStt.
					if (!id.equalsIgnoreCase("-1")) {//khong co coment
						// gan gia tri
						ObjectUserComent objectUserComent = new ObjectUserComent();
						objectUserComent.setComent(coment);
						objectUserComent.setDate(date);
						objectUserComent.setId(id);
						objectUserComent.setIdstt(idstt);
						objectUserComent.setOther(other);
						objectUserComent.setUsername(username);

						coments.add(objectUserComent);
					}
					// set like
					likeStt = other;

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// The list is returned to the task, which copies it into arrComents on the UI thread.
		return coments;
	}

	/**
	 * Sends the like state for the given id and returns the backend's count text, or numberLike as
	 * text when none arrives.
	 */
	public String connectDataAndLike(String id) throws ClientProtocolException,
			IOException {
		// The fallback is set first, so a non-200 reply or JSON error returns the locally
		// worked-out count.
		String numberlike = numberLike + "";
		// thich carries isLikeCheck, 1 to like and 0 to unlike, as set by likeStatus before the
		// task started.
		String linklike = "http://quotes-backend.example/datasever2/" + "user_like_status.php?" + "table="
				+ tblike_status + "&id="
				+ id + "&thich="
				+ isLikeCheck + "&other=0";
		HttpGet httpGet = new HttpGet(linklike);
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 6000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		StatusLine status = httpResponse.getStatusLine();
		// Only a 200 reply is read; any other returns the fallback unchanged.
		if (status.getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream inputStream = httpEntity.getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8"), 8);
			StringBuilder spBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				spBuilder.append(line + "\n");
			}
			String result = spBuilder.toString();
			httpClient.getConnectionManager().shutdown();

			try {
				JSONArray jsonArray = new JSONArray(result);
				// Each element's "notif" overwrites the result, so the last element wins and an
				// empty array keeps the fallback.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objItem = jsonArray.getJSONObject(i);
					// gan gia tri
					numberlike = objItem.getString("notif");

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return numberlike;
		}
		// Reached only when the status isn't 200.
		return numberlike;
	}

	/**
	 * Collapses or expands the control panel; the up arrow is shown only while the panel is hidden
	 * so it can reopen it.
	 */
	protected void extraViewStatus() {
		View view_controll = findViewById(R.id.view_controll);
		// The current visibility of the panel decides the direction, so both buttons call this
		// same method.
		if (view_controll.getVisibility() == View.VISIBLE) {
			view_controll.setVisibility(View.GONE);
			button_extra_up.setVisibility(View.VISIBLE);
		} else {
			view_controll.setVisibility(View.VISIBLE);
			button_extra_up.setVisibility(View.GONE);
		}
	}

	/**
	 * Taps on the two progress bars and the comment overlay have no case here, so they do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Next and previous change the background, move the index, then refresh likes and comments
		// for the new item.
		case R.id.button_next_status:
			loadImgBackroudStatus();
			putdata(true);
			getLoginUserandNetWork();
			break;
		case R.id.button_preview_status:
			loadImgBackroudStatus();
			putdata(false);
			getLoginUserandNetWork();
			break;
		case R.id.button_like:
			likeStatus();
			break;
		// Taps on the like overlay only log, so while it covers the like area nothing is sent.
		case R.id.button_hide_like:
			Log.e("button_hide_like", "an like");
			break;
		case R.id.button_share:
			shareTextUrl(arrayStatus.get(level_status).getFunfact());
			break;
		case R.id.button_coppy:
			copyStatus();
			break;
		case R.id.button_photo:
			openMainPhotoStatus();
			break;
		case R.id.button_extra:
			extraViewStatus();
			break;
		// The avatar opens the user info screen only for a logged-in user; the other states get a
		// toast.
		case R.id.my_avatar:
			// Same registration values as in getLoginUserandNetWork.
			int statusRegister = VarData.getStatusRegister(context);
			switch (statusRegister) {
			case 0:
				Toast.makeText(context, getString(R.string.str_nit_user), Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(context, getString(R.string.str_not_login), Toast.LENGTH_LONG).show();
				break;
			case 2:
				startActivity(new Intent(context, MainInfoUser.class));
				break;

			}
			break;
		case R.id.button_coment:
			setComentStatus();
			break;
		case R.id.button_extra_up:
			extraViewStatus();
			break;
		}
	}

	/**
	 * Sends the prepared comment and, on success, replaces the shown list with the one the backend
	 * returns.
	 */
	class AsyntaskSetComentStatus extends AsyncTask<Void, Void, ArrayList<ObjectUserComent>> {
		// Taken when the comment is sent, before next or previous can move to another status.
		private final String id = arrayStatus.get(level_status).getID();

		/**
		 * The spinner runs while the upload is in progress.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar_wait_cmt.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<ObjectUserComent> doInBackground(Void... params) {
			try {
				return setComentSTT(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread, so it may touch views and arrComents.
		 */
		@Override
		protected void onPostExecute(ArrayList<ObjectUserComent> result) {
			super.onPostExecute(result);
			progressBar_wait_cmt.setVisibility(View.GONE);
			// Null covers a network error, a non-200 reply and a body that isn't a JSON array.
			if (result == null) {
				// Not sent: the comment stays in the box to send again.
				Toast.makeText(context, getString(R.string.coment_failed),
						Toast.LENGTH_LONG).show();
				return;
			}
			// Clears any message, such as no comments yet, once a list arrives.
			tv_login_network.setVisibility(View.GONE);
			try {
				// The list view's list changes here, on the UI thread only.
				arrComents.clear();
				arrComents.addAll(result);
				adapterUserComent.notifyDataSetChanged();
				edt_coment_stt.setText("");
				// When no view has focus getCurrentFocus returns null, and the catch leaves the
				// keyboard as it is.
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Sends the like change for the status shown when it was made and shows the count that comes
	 * back.
	 */
	class AsyntaskLikeStatus extends AsyncTask<Void, Void, String> {
		// Taken when the like is made, before next or previous can move to another status.
		private final String id = arrayStatus.get(level_status).getID();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar_wait_like.setVisibility(View.VISIBLE);
		}

		/**
		 * Runs off the UI thread; numberLike and isLikeCheck were set by likeStatus before
		 * execute.
		 */
		@Override
		protected String doInBackground(Void... params) {
			// With no answer the count is the one worked out here, as with an answer that has none.
			String likeStatus = numberLike + "";
			try {

				likeStatus = connectDataAndLike(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return likeStatus;
		}

		/**
		 * Shows either the backend's count or the local fallback.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar_wait_like.setVisibility(View.GONE);
			try {
				// soluong like
				tv_like.setText(result);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Loads the current status's comments and like count; unlike the other two tasks it takes no
	 * id up front, and getComentSTT reads level_status when the background step runs.
	 */
	class AsyntaskGetComentStatus extends AsyncTask<Void, Void, ArrayList<ObjectUserComent>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layout_loading.setVisibility(View.VISIBLE);
			// This status's own count stands until the backend answers with another.
			likeStt = arrayStatus.get(level_status).getThich();

			tv_loading.setText(getString(R.string.load_coment));
		}

		/**
		 * Any exception, including IO errors, gives null.
		 */
		@Override
		protected ArrayList<ObjectUserComent> doInBackground(Void... params) {
			try {
				return getComentSTT();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread after likeStt was written in the background.
		 */
		@Override
		protected void onPostExecute(ArrayList<ObjectUserComent> result) {
			super.onPostExecute(result);
			layout_loading.setVisibility(View.GONE);
			try {
				// Shows the backend's count, or the seeded count when no row set one.
				tv_like.setText(likeStt);
				// The list view's list changes here, on the UI thread only.
				if (result != null) {
					// Only a non-null result replaces the list; on null the list keeps what it
					// held before.
					arrComents.clear();
					arrComents.addAll(result);
				}
				// The adapter is told in both cases, so the view matches arrComents.
				adapterUserComent.notifyDataSetChanged();
				// An empty list shows the no-comment message in the status text view.
				if (arrComents.size() == 0) {
					// /neu rong
					tv_login_network.setVisibility(View.VISIBLE);
					tv_login_network.setText(getString(R.string.str_no_commnet));
				} else {
					tv_login_network.setVisibility(View.GONE);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}
}
