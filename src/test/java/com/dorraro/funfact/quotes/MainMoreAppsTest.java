/*
 * Drives the more-apps screen as a user reaches it, through the main screen's button, against the
 * tables Phone.setUp seeds into BackendServer. Each test readies the phone first (online from
 * setUp, or switched off, or with a table trimmed), and only then opens the screen through
 * moreApps, so the screen's load sees that state. The first test checks the rows and where a tap
 * leads: the web store address while only a web viewer is installed, the market address once an
 * app can open that. The other tests check the message shown in place of the list.
 */
package com.dorraro.funfact.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.dorraro.funfact.quotes.moreapp.MainMoreApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMoreAppsTest {

	@Before
	public void setUp() throws Exception {
		// Online, so the screen's load reaches the backend; noNetworkSaysSo turns the network off
		// again before it opens anything.
		Phone.setUp(true);
	}

	private static MainMoreApps moreApps() {
		MainStart main = Phone.start();
		main.findViewById(R.id.btn_more_apps).performClick();
		// Phone.open idles the looper before it reads the started intent, so the click's
		// startActivity has been recorded by then.
		return Phone.open(main);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Puts an app on the phone that opens the given address. */
	private static void install(String address) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		// The package name is taken from the scheme, so the http and market viewers are two
		// distinct apps.
		app.activityInfo.packageName = "app.for." + Uri.parse(address).getScheme();
		app.activityInfo.name = "Viewer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), app);
	}

	@Test
	public void theListShowsTheOfferedAppsAndATapOpensTheStore() throws Exception {
		MainMoreApps apps = moreApps();
		ListView list = (ListView) apps.findViewById(R.id.list_app);
		// Two rows come from the seeded table, and the loading line is gone once they show.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, apps.findViewById(R.id.load_app).getVisibility());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Photo Frames", text(row, R.id.lName));
		assertEquals("Frames for your pictures", text(row, R.id.tv_catalogy));
		ImageView logo = (ImageView) row.findViewById(R.id.img_thumbnail);
		Phone.until(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.icon_load);
		// -1 means the drawable was not built from a resource, so a loaded picture has replaced
		// the icon_load placeholder.
		assertEquals(-1, shadowOf(logo.getDrawable()).getCreatedFromResId());

		// From here on, starting an intent that no installed app resolves throws instead of being
		// recorded, which is why each address needs install first.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		String web = "http://play.google.com/store/apps/details?id=com.example.dailyjokes";
		install(web);
		shadowOf(list).performItemClick(0);
		assertEquals(web, shadowOf(apps).getNextStartedActivity().getDataString());
		// With both viewers installed, the same tap now starts the market address, so that address
		// wins whenever it resolves.
		install("market://details?id=com.example.dailyjokes");
		shadowOf(list).performItemClick(0);
		assertEquals("market://details?id=com.example.dailyjokes", shadowOf(apps).getNextStartedActivity().getDataString());
	}

	@Test
	public void noNetworkSaysSo() {
		Phone.network(false);
		MainMoreApps apps = moreApps();
		assertEquals(apps.getString(R.string.no_network_load), text(apps.getWindow().getDecorView(), R.id.load_app));
		assertEquals(apps.getString(R.string.no_network_load), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyListSaysSo() {
		// Only rows whose other is "1" are left, and the screen offers none of them, so the empty
		// message shows.
		BackendServer.table("tblistapp").removeIf(app -> !app.get("other").equals("1"));
		MainMoreApps apps = moreApps();
		assertEquals("No more application on this time, please try again!", text(apps.getWindow().getDecorView(), R.id.load_app));
	}
}
