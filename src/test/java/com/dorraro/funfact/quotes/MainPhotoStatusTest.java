/*
 * Exercises the photo status editor, opened as the app opens it: main screen, offline list, fifth
 * row of the first tab, then the viewer's photo button, so the editor gets the status the viewer
 * passes. Tests act only through the editor's views: panel buttons, list items, touch events built
 * by touch, and dialogs answered through press. Saving writes a PNG into the ChatPhotoEnglish
 * folder on external storage. Sharing and review are checked by the intents that the editor and
 * ActivityReview start, with Gallery.files mapping a viewer URI's last segment, minus one, back to
 * a file path.
 */
package com.dorraro.funfact.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPhotoStatusTest {

	/**
	 * The status of the fifth row of the first offline tab, the one setUp opens.
	 */
	private static final String STATUS = "Keep going: even the slowest snail reaches the garden.";
	private MainPhotoStatus editor;

	@Before
	public void setUp() throws Exception {
		// Offline, which the editor's tests don't need online.
		Phone.setUp(false);
		Gallery.install();
		// The editor as the status viewer's photo button opens it, on the last life status.
		MainStart main = Phone.start();
		main.findViewById(R.id.tv_online_off).performClick();
		ActivityStatusOff off = Phone.open(main);
		// Position 4, the fifth row.
		shadowOf(Phone.tab(off, 0)).performItemClick(4);
		MainViewStatus viewer = Phone.open(off);
		viewer.findViewById(R.id.button_photo).performClick();
		editor = Phone.open(viewer);
	}

	private View view(int id) {
		return editor.findViewById(id);
	}

	private TextView text() {
		return (TextView) view(R.id.tv_funfact);
	}

	private void click(int id) {
		view(id).performClick();
	}

	/** Taps item i of one of the horizontal lists. */
	private void tapRow(int list, int i) {
		((ViewGroup) ((ViewGroup) view(list)).getChildAt(0)).getChildAt(i).performClick();
	}

	/** Presses a button of the dialog shown last. */
	private static void press(int button) {
		// The idle runs whatever the click posted, such as a following dialog or a started
		// activity, before the test looks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Phone.idle();
	}

	private static int color(View view) {
		// Assumes a plain color background; any other drawable throws ClassCastException here.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/**
	 * One pointer per x, with ids 0, 1, … and every y at 5. For example, touch(ACTION_MOVE, r, r -
	 * 40) is two fingers 40 px apart.
	 */
	private static MotionEvent touch(int action, float... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 5;
		}
		// The arguments after the coordinates are meta state 0, button state 0, x and y precision
		// 1, device 0, edge flags 0, source 0 and flags 0.
		return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** The activity that the app starts next, from whichever thread it starts it. */
	private static Intent started() throws InterruptedException {
		// Peeking leaves the intent in place until it appears, and the get then consumes it. After
		// five seconds with nothing started, the get returns null.
		Phone.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theTextIsEditedAndStyled() {
		assertEquals(STATUS, text().getText().toString());
		// Tapping the text switches to editing: the field shows and the control bar hides.
		click(R.id.tv_funfact);
		assertEquals(View.VISIBLE, view(R.id.edt_funfact).getVisibility());
		assertEquals(View.GONE, view(R.id.controllbg).getVisibility());
		((EditText) view(R.id.edt_funfact)).setText("Snails win");
		assertEquals("Snails win", text().getText().toString());

		// Kept so the test can see that style item 24 changes the typeface.
		Object typeface = text().getTypeface();
		click(R.id.btn_style_text);
		shadowOf((ListView) view(R.id.listViewtextStyle)).performItemClick(24);
		assertNotEquals(typeface, text().getTypeface());
		click(R.id.btn_size_text);
		((SeekBar) view(R.id.songProgressBarLineDraw)).setProgress(30);
		// Progress 30 is a size of 30 sp, so pixels are 30 × scaledDensity; at a scaledDensity of
		// 1 that is 30 px.
		assertEquals(30f * editor.getResources().getDisplayMetrics().scaledDensity, text().getTextSize(), 0.01);
		click(R.id.btn_color_text);
		// tapRow goes through the HorizontalListView's inner row to the fourth swatch, #cc0000.
		tapRow(R.id.listviewtextSize, 3);
		assertEquals(Color.parseColor("#cc0000"), text().getCurrentTextColor());
		click(R.id.btn_done_text);
		assertEquals(View.GONE, view(R.id.edt_funfact).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.controllbg).getVisibility());
		assertEquals("Snails win", text().getText().toString());

		click(R.id.btn_bg_text);
		shadowOf((ListView) view(R.id.listViewBgText)).performItemClick(15);
		// Item 15 of the background list gives opaque black behind the text.
		assertEquals(0xFF000000, color(text()));
		click(R.id.btn_blur_background);
		tapRow(R.id.listviewBgTranfer, 8);
		// Item 9 of the transparency row puts black at alpha 0x88 on the background container.
		assertEquals(0x88000000, color(view(R.id.contai_background_tranferent)));
	}

	@Test
	public void eachPanelButtonShowsItsPanelAndHidesTheOthers() {
		int[] buttons = { R.id.btn_style_text, R.id.btn_size_text, R.id.btn_color_text, R.id.btn_blur_background };
		int[] panels = { R.id.listViewtextStyle, R.id.songProgressBarLineDraw, R.id.listviewtextSize, R.id.listviewBgTranfer };
		// Each button shows its own panel and hides the other three, whichever panel was open
		// before.
		for (int b = 0; b < buttons.length; b++) {
			click(buttons[b]);
			for (int p = 0; p < panels.length; p++)
				assertEquals(p == b ? View.VISIBLE : View.GONE, view(panels[p]).getVisibility());
		}
		// The blur panel was shown last, so a second press toggles it off.
		click(R.id.btn_blur_background);
		assertEquals(View.GONE, view(R.id.listviewBgTranfer).getVisibility());
		// The background-colour list toggles on its own, apart from the four panels above.
		click(R.id.btn_bg_text);
		assertEquals(View.VISIBLE, view(R.id.listViewBgText).getVisibility());
		click(R.id.btn_bg_text);
		assertEquals(View.GONE, view(R.id.listViewBgText).getVisibility());
	}

	@Test
	public void aPickedPhotoReplacesThePictureTurnedByItsExifAndTouchesMoveAndScale() throws Exception {
		File jpeg = new File(editor.getCacheDir(), "picked.jpg");
		// A 400×300 JPEG whose EXIF says to turn it 90°, so the editor should treat it as 300×400.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();

		click(R.id.button_open_photo);
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// The pick is answered with a content URI that Gallery.add made for the file.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.add(jpeg.getPath())));

		ViewGroup pictures = (ViewGroup) view(R.id.contain_image);
		assertEquals(1, pictures.getChildCount());
		ImageView picture = (ImageView) pictures.getChildAt(0);
		int width = editor.getResources().getDisplayMetrics().widthPixels;
		// The frame is 3:4 like the turned photo: on a 320 px wide screen that is 240 px wide and
		// 320 px high.
		assertEquals(width * 3 / 4, picture.getLayoutParams().width);
		assertEquals(width, picture.getLayoutParams().height);
		// Universal Image Loader shows the loading picture, then the photo from its own threads.
		Phone.until(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.icon_load);
		assertEquals(-1, shadowOf(picture.getDrawable()).getCreatedFromResId());

		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
		picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30));
		// One finger moved from x 10 to x 30 shifts the picture by 20 px.
		assertEquals(20f, picture.getTranslationX(), 0.01);
		// The text is held by its handle, above it at the right.
		View words = view(R.id.contain_text);
		// Both fingers sit near the right edge at y 5, where the text's handle is.
		int right = words.getWidth() - 5;
		words.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, right));
		// A second finger comes down at pointer index 1, 20 px left of the first.
		words.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), right, right - 20));
		// The second finger moves so the gap grows from 20 px to 40 px, and the text scales by 40
		// / 20 = 2.
		words.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, right, right - 40));
		assertEquals(2f, words.getScaleX(), 0.01);
	}

	@Test
	public void backAsksBeforeLeaving() {
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Negative dismisses the question and the editor stays open; neutral, below, leaves.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(!editor.isFinishing());
		editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void saveWritesThePictureThenSharesOrReviewsIt() throws Exception {
		View root = view(R.id.rootView);
		click(R.id.btn_save);
		// Neutral confirms the save dialog.
		press(AlertDialog.BUTTON_NEUTRAL);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "ChatPhotoEnglish").listFiles();
		assertEquals(1, saved.length);
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		// The PNG has the root view's size, so the whole screen is captured.
		assertEquals(root.getWidth() + "x" + root.getHeight(), png.getWidth() + "x" + png.getHeight());
		// After the save, the controls are visible.
		assertEquals(View.VISIBLE, view(R.id.btn_rezise1).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.btn_bg_text).getVisibility());

		// Kept so that both of its buttons can be tried: negative shares, neutral reviews.
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		press(AlertDialog.BUTTON_NEGATIVE);
		// The share comes wrapped in a chooser, as the chooser's EXTRA_INTENT.
		Intent share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));

		options.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Phone.idle();
		ActivityReview review = Phone.open(editor);
		// The review screen finishes itself once it has started the viewer.
		assertTrue(review.isFinishing());
		Intent viewer = started();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		// The viewer URI's last segment is an id; entry id − 1 of Gallery.files must be the saved
		// file.
		assertEquals(saved[0].getPath(), Gallery.files.get(Integer.parseInt(viewer.getData().getLastPathSegment()) - 1));
	}

	@Test
	public void aPictureThatCannotBeWrittenSaysSoAndIsNotOffered() throws Exception {
		// A file where the folder should be: nothing can be written there.
		Environment.getExternalStorageDirectory().mkdirs();
		// A plain file named like the folder, so the save has nowhere to write.
		new File(Environment.getExternalStorageDirectory(), "ChatPhotoEnglish").createNewFile();
		click(R.id.btn_save);
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
		// The Option dialog that follows a good save must not be the one shown.
		assertNotEquals(editor.getString(R.string.Option),
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals(View.VISIBLE, view(R.id.btn_bg_text).getVisibility());
	}

	@Test
	public void reviewOpensTheNewestPictureOrSaysThereIsNone() throws Exception {
		Robolectric.buildActivity(ActivityReview.class).setup();
		// With no folder yet, the review shows a toast and starts nothing.
		assertEquals("chưa có ảnh nào!", ShadowToast.getTextOfLatestToast());

		File folder = new File(Environment.getExternalStorageDirectory(), "ChatPhotoEnglish");
		folder.mkdirs();
		// Created in the order …300, …900, …100, …500. The expected pick is …900, the largest
		// number, not the last file created.
		for (String time : new String[] { "1700000000300", "1700000000900", "1700000000100", "1700000000500" })
			new File(folder, "Photo_" + time + ".png").createNewFile();
		Robolectric.buildActivity(ActivityReview.class).setup();
		Intent viewer = started();
		// Compared as a canonical path, the form that Gallery.files holds here.
		assertEquals(new File(folder, "Photo_1700000000900.png").getCanonicalPath(),
				Gallery.files.get(Integer.parseInt(viewer.getData().getLastPathSegment()) - 1));
	}
}
