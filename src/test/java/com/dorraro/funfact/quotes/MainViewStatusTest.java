/*
 * Checks the status viewer, reached as a user reaches it through the main screen and the offline
 * list's first tab, starting on the fifth row's status. Tests click the viewer's buttons and read
 * its text views, started intents, clipboard and toasts. The network is off from setUp and is
 * switched on only where the state line needs it. The registration state is set through VarData
 * between clicks, and a click on next makes the viewer show the line for the new state.
 */
package com.dorraro.funfact.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraro.funfact.quotes.object.VarData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainViewStatusTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp(false);
	}

	/** The viewer as the offline list's tap opens it, on the last life status. */
	private static MainViewStatus viewer() {
		MainStart main = Phone.start();
		main.findViewById(R.id.tv_online_off).performClick();
		ActivityStatusOff off = Phone.open(main);
		shadowOf(Phone.tab(off, 0)).performItemClick(4);
		return Phone.open(off);
	}

	private static String text(MainViewStatus viewer, int id) {
		return ((TextView) viewer.findViewById(id)).getText().toString();
	}

	@Test
	public void nextAndPreviousWrapRound() {
		MainViewStatus viewer = viewer();
		assertEquals("Keep going: even the slowest snail reaches the garden.", text(viewer, R.id.tv_status));
		// Position 4 of a last index of 4: five statuses, numbered 0 to 4.
		assertEquals("4/4", text(viewer, R.id.tv_level_status));
		assertNotNull(((ImageView) viewer.findViewById(R.id.img_bg_view_Status)).getDrawable());
		assertNotNull(((ImageView) viewer.findViewById(R.id.my_avatar)).getDrawable());

		// Next from the last status wraps to position 0.
		viewer.findViewById(R.id.button_next_status).performClick();
		assertEquals("Life is short: read the dessert menu first.", text(viewer, R.id.tv_status));
		assertEquals("0/4", text(viewer, R.id.tv_level_status));
		// Previous twice goes 0 → 4 → 3, so it wraps the other way.
		viewer.findViewById(R.id.button_preview_status).performClick();
		viewer.findViewById(R.id.button_preview_status).performClick();
		assertEquals("The best view comes after the longest climb up the stairs.", text(viewer, R.id.tv_status));
		assertEquals("3/4", text(viewer, R.id.tv_level_status));
	}

	@Test
	public void shareSendsTheTextThroughAChooserAndPhotoOpensTheEditor() {
		MainViewStatus viewer = viewer();
		// The text goes out as text/plain ACTION_SEND, wrapped in a chooser.
		viewer.findViewById(R.id.button_share).performClick();
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Keep going: even the slowest snail reaches the garden.", share.getStringExtra(Intent.EXTRA_TEXT));

		// The photo button hands the status to the editor in the "status" extra.
		viewer.findViewById(R.id.button_photo).performClick();
		Intent photo = shadowOf(viewer).getNextStartedActivity();
		assertEquals(MainPhotoStatus.class.getName(), photo.getComponent().getClassName());
		assertEquals("Keep going: even the slowest snail reaches the garden.", photo.getStringExtra("status"));
	}

	@Test
	public void copyPutsTheTextOnTheClipboard() {
		MainViewStatus viewer = viewer();
		viewer.findViewById(R.id.button_coppy).performClick();
		ClipboardManager clipboard = viewer.getSystemService(ClipboardManager.class);
		assertEquals("Keep going: even the slowest snail reaches the garden.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The toast is "Copy: " followed by the status.
		assertEquals("Copy: Keep going: even the slowest snail reaches the garden.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStateLineAndCoversFollowNetworkRegistrationAndLocalStatus() {
		MainViewStatus viewer = viewer();
		// Offline, the line says there is no network, whatever the registration state.
		assertEquals(viewer.getString(R.string.no_network), text(viewer, R.id.tv_chectusernetwork));
		Phone.network(true);
		// Online, states 0, 1 and 2 give the no_user, not_login and stt_local lines in turn. In
		// each state the likes and comments stay hidden behind their covers and the like button
		// shows icon_local_like.
		int[] states = { 0, 1, 2 };
		int[] lines = { R.string.no_user, R.string.not_login, R.string.stt_local };
		for (int i = 0; i < states.length; i++) {
			VarData.setStatusRegister(viewer, states[i]);
			// Next is clicked so the viewer shows the line for the state just set.
			viewer.findViewById(R.id.button_next_status).performClick();
			assertEquals(viewer.getString(lines[i]), text(viewer, R.id.tv_chectusernetwork));
			assertEquals(View.VISIBLE, viewer.findViewById(R.id.button_hide_like).getVisibility());
			assertEquals(View.VISIBLE, viewer.findViewById(R.id.button_hide_coment).getVisibility());
			assertEquals(View.GONE, viewer.findViewById(R.id.tv_like).getVisibility());
			assertEquals(R.drawable.icon_local_like,
					shadowOf(((ImageView) viewer.findViewById(R.id.button_like)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void theAvatarTellsTheStateOrOpensTheUsersInfo() {
		MainViewStatus viewer = viewer();
		// States 0 and 1 only show a toast; state 2 opens MainInfoUser.
		VarData.setStatusRegister(viewer, 0);
		viewer.findViewById(R.id.my_avatar).performClick();
		assertEquals(viewer.getString(R.string.str_nit_user), ShadowToast.getTextOfLatestToast());
		VarData.setStatusRegister(viewer, 1);
		viewer.findViewById(R.id.my_avatar).performClick();
		assertEquals(viewer.getString(R.string.str_not_login), ShadowToast.getTextOfLatestToast());
		VarData.setStatusRegister(viewer, 2);
		viewer.findViewById(R.id.my_avatar).performClick();
		assertEquals(MainInfoUser.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
	}
}
