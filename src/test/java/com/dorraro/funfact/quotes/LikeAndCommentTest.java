/*
 * Opens the viewer of the first online life status as a stored user. It checks the like count,
 * posting and loading comments, switching a like on and off, and refusing empty or unsendable
 * comments. Each check reads the backend tables or the app database as well as the screen, so a
 * change that is shown but not stored fails.
 */
package com.dorraro.funfact.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.dorraro.funfact.quotes.object.VarData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LikeAndCommentTest {

	private MainStart main;

	@Before
	public void setUp() throws Exception {
		Phone.setUp(true);
		main = Phone.start();
		// The comment rows and like records below carry this user name, and 2 is the status a
		// finished edit leaves.
		VarData.setRegisterInfo(main, "1", "ann", "secret", "ann@example.com", 1, "3");
		VarData.setStatusRegister(main, 2);
	}

	/** The viewer of the first online life status (id 1, 12 likes at the stand-in). */
	private MainViewStatus viewer() {
		// Row 0 of tab 0, so every call opens the same status.
		shadowOf(Phone.tab(main, 0)).performItemClick(0);
		return Phone.open(main);
	}

	private static String text(MainViewStatus viewer, int id) {
		return ((TextView) viewer.findViewById(id)).getText().toString();
	}

	@Test
	public void theCommentsLoadWithTheLikeCountAndAPostedOneShows() {
		MainViewStatus viewer = viewer();
		assertEquals("12", text(viewer, R.id.tv_like));
		assertEquals(viewer.getString(R.string.str_no_commnet), text(viewer, R.id.tv_chectusernetwork));
		assertEquals(View.GONE, viewer.findViewById(R.id.button_hide_coment).getVisibility());

		((EditText) viewer.findViewById(R.id.edt_coment)).setText("Nice one & true");
		viewer.findViewById(R.id.button_coment).performClick();
		Phone.idle();
		ListView comments = (ListView) viewer.findViewById(R.id.list_coment);
		assertEquals(1, comments.getAdapter().getCount());
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("Nice one & true", ((TextView) row.findViewById(R.id.tv_user_coment)).getText().toString());
		assertEquals("ann", ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());
		assertEquals("", text(viewer, R.id.edt_coment));

		MainViewStatus again = viewer();
		ListView loaded = (ListView) again.findViewById(R.id.list_coment);
		assertEquals(1, loaded.getAdapter().getCount());
		assertEquals(View.GONE, again.findViewById(R.id.tv_chectusernetwork).getVisibility());
		// Posting a comment leaves the like count as it was.
		assertEquals("12", text(again, R.id.tv_like));
	}

	@Test
	public void loadedCommentsReachTheListOnTheMainThreadOnly() throws Exception {
		MainViewStatus first = viewer();
		((EditText) first.findViewById(R.id.edt_coment)).setText("First");
		first.findViewById(R.id.button_coment).performClick();
		List<Runnable> loads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		// The new viewer's comment load is held in loads instead of being run.
		ListView comments = (ListView) viewer().findViewById(R.id.list_coment);
		// Run on a separate thread, like a real background task; its result must wait for the main
		// looper before it reaches the list.
		Thread worker = new Thread(loads.get(0));
		worker.start();
		worker.join();
		assertEquals(0, comments.getAdapter().getCount());
		Phone.idle();
		assertEquals(1, comments.getAdapter().getCount());
	}

	@Test
	public void likeThenUnlikeRecordsItAndShowsTheBackendsCount() throws Exception {
		MainViewStatus viewer = viewer();
		ImageView like = (ImageView) viewer.findViewById(R.id.button_like);
		assertEquals(R.drawable.icon_disslike, shadowOf(like.getDrawable()).getCreatedFromResId());
		// Starting unliked at 12, each press flips the state: like gives 13, unlike gives 12, and
		// liking again gives 13.
		int[] icons = { R.drawable.icon_like, R.drawable.icon_disslike, R.drawable.icon_like };
		String[] counts = { "13", "12", "13" };
		String[] records = { "1", "0", "1" };
		for (int i = 0; i < 3; i++) {
			like.performClick();
			Phone.idle();
			assertEquals(icons[i], shadowOf(like.getDrawable()).getCreatedFromResId());
			assertEquals(counts[i], text(viewer, R.id.tv_like));
			assertEquals(counts[i], BackendServer.table("tbstatuslife_english").get(0).get("thich"));
			SQLiteDatabase db = Phone.database();
			// "11" is the status id 1 followed by its loai, also 1.
			Cursor record = db.rawQuery("SELECT username, trangthai FROM tbuserlike_coment WHERE id_stt = ?", new String[] { "11" });
			assertTrue(record.moveToFirst());
			assertEquals("ann", record.getString(0));
			assertEquals(records[i], record.getString(1));
			// One record for the pair however many presses, so each press changes trangthai in
			// place.
			assertEquals(1, record.getCount());
			db.close();
		}
	}

	@Test
	public void anEmptyCommentIsRefusedAndOneThatCannotBeSentStaysInTheBox() throws Exception {
		MainViewStatus viewer = viewer();
		viewer.findViewById(R.id.button_coment).performClick();
		Phone.idle();
		assertEquals(viewer.getString(R.string.coment_null), ShadowToast.getTextOfLatestToast());
		// The refused comment never reaches the backend's comment table.
		assertEquals(0, BackendServer.table("tbcoment_life_english").size());

		BackendServer.stop();
		((EditText) viewer.findViewById(R.id.edt_coment)).setText("Nice one");
		viewer.findViewById(R.id.button_coment).performClick();
		Phone.idle();
		BackendServer.start();
		assertEquals(viewer.getString(R.string.coment_failed), ShadowToast.getTextOfLatestToast());
		// A failed send leaves the text in the box for another try.
		assertEquals("Nice one", text(viewer, R.id.edt_coment));
	}
}
