/*
 * Helpers the tests call to reach each screen as the app does. setUp must run in each test's
 * @Before: it reseeds and starts BackendServer, makes AsyncTasks run inline and sets the network.
 * start and open then walk from screen to screen by taking the intent the previous activity
 * started and building the named activity with it, idling the main looper around each step so
 * posted work is done. until covers work the app does on its own threads by polling.
 */
package com.dorraro.funfact.quotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import backend.BackendServer;

import com.dorraro.funfact.quotes.data.DatabaseAssets;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The phone's side of every test: the backend stand-in up with its seed tables, AsyncTasks run as
 * soon as they are started, the network on or off, and the screens opened as the app opens them.
 */
class Phone {
	static void setUp(boolean online) throws Exception {
		// Reseeded before start, so a table changed by one test, as with removeIf, starts fresh in
		// the next.
		BackendServer.seed();
		BackendServer.start();
		// Background work runs at once on the calling thread, so a screen's load is done by the
		// time setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		network(online);
	}

	static void network(boolean online) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network reads as offline; otherwise a connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until what the app does on its own threads has come about, five seconds at most. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// 250 rounds of 20 ms make the five seconds. If done never holds, it just returns and the
		// caller's assertion fails.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** From the launcher to the main screen. */
	static MainStart start() {
		// The splash screen is set up, and the screen it starts is opened as MainStart.
		return open(Robolectric.buildActivity(ActivitySplash.class).setup().get());
	}

	/** The screen that the given one started last, opened with its intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from) {
		// Lets a startActivity posted to the looper happen before the intent is read.
		idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// The cast is unchecked, so a wrong T surfaces as ClassCastException where the caller
			// assigns the result.
			T activity = (T) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			// Turned into a test failure, so the callers need no checked exception.
			throw new AssertionError(e);
		}
	}

	/** The bundled database where the app keeps it, as the start leaves it, open for the test to change. */
	static SQLiteDatabase database() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		// Created through DatabaseAssets as the start does, then opened read-write at the path the
		// app uses.
		new DatabaseAssets(app, ActivitySplash.databaseName).createDatabase();
		return SQLiteDatabase.openDatabase(app.getDatabasePath(ActivitySplash.databaseName).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/** The list of a pager's tab. */
	static ListView tab(FragmentActivity activity, int position) {
		// "android:switcher:<pager id>:<position>" is the tag that FragmentPagerAdapter gives its
		// pages. The page's view must already exist.
		return (ListView) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView().findViewById(R.id.listView1);
	}
}
