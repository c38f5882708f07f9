/*
 * Checks the main screen's online tabs against the backend: their rows and what a tap passes on.
 * It also checks the message shown in place of a list when a table is empty or the network is off,
 * and that rows already fetched are kept for the session. The last test holds a fetch until its
 * screen is destroyed, then lets the fetch finish.
 */
package com.dorraro.funfact.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FragmentDataTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp(true);
	}

	@After
	public void tearDown() throws Exception {
		BackendServer.start();
	}

	@Test
	public void aTabShowsItsTableKeepsItAndATapOpensTheStatus() {
		MainStart main = Phone.start();
		ListView life = Phone.tab(main, 0);
		assertEquals(3, life.getAdapter().getCount());
		TextView row = (TextView) life.getAdapter().getView(1, null, life).findViewById(R.id.tv_status);
		assertEquals("1. Online life: small steps every day add up to big journeys.", row.getText().toString());
		// Tab 3 can be read without switching to it, since MainStart keeps every page alive.
		assertEquals(2, Phone.tab(main, 3).getAdapter().getCount());

		shadowOf(life).performItemClick(1);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(MainViewStatus.class.getName(), view.getComponent().getClassName());
		assertEquals("Online life: small steps every day add up to big journeys.", view.getStringExtra("stt"));
		assertEquals("1", view.getStringExtra("level"));
		// sever is 1 for an online list, where the offline lists pass 0.
		assertEquals("1", view.getStringExtra("sever"));
		assertEquals("0", view.getStringExtra("position"));

		// Kept for the session: a new main screen shows the same rows without asking again.
		BackendServer.table("tbstatuslife_english").clear();
		MainStart again = Robolectric.buildActivity(MainStart.class).setup().get();
		Phone.idle();
		assertEquals(3, Phone.tab(again, 0).getAdapter().getCount());
	}

	/** The tab's message, shown in place of the spinner. */
	private static String message(MainStart main, int tab) {
		View tabView = (View) Phone.tab(main, tab).getParent();
		// The spinner must be hidden before the message counts as shown.
		assertEquals(View.GONE, tabView.findViewById(R.id.pro_load_first).getVisibility());
		return ((TextView) tabView.findViewById(R.id.tv_loadfirst)).getText().toString();
	}

	@Test
	public void anEmptyTableSaysSo() {
		BackendServer.table("tbstatuslove_english").clear();
		MainStart main = Phone.start();
		assertEquals(main.getString(R.string.tailoi), message(main, 1));
		assertEquals(null, Phone.tab(main, 1).getAdapter());
		assertEquals(0, ActivitySplash.arrayFunfactLoveONLINE.size());
	}

	@Test
	public void noNetworkSaysSoWithoutACrash() throws Exception {
		BackendServer.stop();
		Phone.network(false);
		MainStart main = Phone.start();
		assertEquals(main.getString(R.string.no_network_load), message(main, 0));
		assertEquals(null, Phone.tab(main, 0).getAdapter());
	}

	@Test
	public void aFetchEndingAfterItsScreenIsGoneDoesNotCrash() {
		Phone.start();
		// Only the life list is cleared, so the new screen has exactly one fetch to make while the
		// other tabs use their kept rows.
		ActivitySplash.arrayFunfactLifeONLINE.clear();
		List<Runnable> fetches = new ArrayList<Runnable>();
		// Fetches are collected instead of run, so the screen can be destroyed while one is still
		// pending.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		ActivityController<MainStart> main = Robolectric.buildActivity(MainStart.class).setup();
		main.pause().stop().destroy();
		assertEquals(1, fetches.size());
		// Runs the held fetch after the destroy; the test passes if delivering its result raises
		// nothing.
		fetches.get(0).run();
		Phone.idle();
	}
}
