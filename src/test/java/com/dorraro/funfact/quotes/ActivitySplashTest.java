/*
 * Runs the splash screen against the app database. A full start must fill the four offline lists
 * and open MainStart. An empty list must stop on a retry dialog whose buttons either load again or
 * close the screen.
 */
package com.dorraro.funfact.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp(true);
	}

	@Test
	public void startCopiesTheDatabaseLoadsFourListsAndOpensMainStart() {
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		// Lets the splash's background loading, and its follow-up on the main thread, finish
		// before anything is checked.
		Phone.idle();

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainStart.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(5, ActivitySplash.arrayFunfactLife.size());
		assertEquals(5, ActivitySplash.arrayFunfactLove.size());
		assertEquals(5, ActivitySplash.arrayFunfactFamily.size());
		assertEquals(5, ActivitySplash.arrayFunfactFriend.size());
		assertEquals("Love is sharing the last slice of pizza without being asked.",
				ActivitySplash.arrayFunfactLove.get(0).getFunfact());
		assertEquals("-1", ActivitySplash.arrayFunfactLove.get(0).getLoai());

		// Built from the exact intent the splash started, as the phone would start it.
		MainStart main = Robolectric.buildActivity(MainStart.class, next).setup().get();
		Phone.idle();
		assertEquals(4, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void anEmptyListAsksToRetryAndNoCloses() throws Exception {
		SQLiteDatabase db = Phone.database();
		// The rows are copied aside first, so the same table can be refilled before the retry.
		db.execSQL("CREATE TABLE saved AS SELECT * FROM tbfunfactfriend");
		db.execSQL("DELETE FROM tbfunfactfriend");
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		Phone.idle();

		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.strload22), shadowOf(retry).getMessage().toString());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());

		db.execSQL("INSERT INTO tbfunfactfriend SELECT * FROM saved");
		// The neutral button loads again, and with the friend rows back it now opens MainStart.
		retry.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Phone.idle();
		assertEquals(MainStart.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5, ActivitySplash.arrayFunfactFriend.size());

		db.execSQL("DELETE FROM tbfunfactfriend");
		// A second splash on the emptied table; its negative button closes the screen.
		ActivitySplash second = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		Phone.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Phone.idle();
		assertTrue(second.isFinishing());
		db.close();
	}
}
