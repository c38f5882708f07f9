/*
 * Checks where the main screen's controls lead by reading the class of the intent each click
 * starts, and that the account control follows the registration state stored through VarData. The
 * second test drives the main screen's life cycle by hand. It shows that choosing a new user in
 * MainInfoUser makes the main screen start MainRegister once, when the main screen returns, and
 * not again on a later resume.
 */
package com.dorraro.funfact.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorraro.funfact.quotes.moreapp.MainMoreApps;
import com.dorraro.funfact.quotes.object.VarData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp(true);
	}

	/**
	 * The start happens inside the click itself, so the intent can be read without idling.
	 */
	private static String next(Activity activity, int control) {
		activity.findViewById(control).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theControlsOpenTheOfflineListsTheAccountAndMoreApps() {
		MainStart main = Phone.start();
		assertEquals(ActivityStatusOff.class.getName(), next(main, R.id.tv_online_off));
		assertEquals(MainMoreApps.class.getName(), next(main, R.id.btn_more_apps));

		// State 0, the starting one, leads to registering; states 1 and 2 both lead to
		// MainInfoUser.
		assertEquals(MainRegister.class.getName(), next(main, R.id.btn_account));
		VarData.setStatusRegister(main, 1);
		assertEquals(MainInfoUser.class.getName(), next(main, R.id.btn_account));
		VarData.setStatusRegister(main, 2);
		assertEquals(MainInfoUser.class.getName(), next(main, R.id.btn_account));
	}

	@Test
	public void newUserInMainInfoUserOpensMainRegisterOnce() {
		Phone.start();
		// Phone.start runs first for the splash step. A second main screen is then built directly,
		// so that its life cycle can be driven by hand.
		ActivityController<MainStart> main = Robolectric.buildActivity(MainStart.class).setup();
		VarData.setStatusRegister(main.get(), 1);
		main.get().findViewById(R.id.btn_account).performClick();
		MainInfoUser info = Phone.open(main.get());
		// Paused and stopped, as when MainInfoUser covers it.
		main.pause().stop();

		info.findViewById(R.id.button_new_user).performClick();
		assertEquals(true, info.isFinishing());
		// Only on the way back to the foreground does the main screen start MainRegister.
		main.restart().start().resume();
		assertEquals(MainRegister.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

		// A later pause and resume start nothing, so the register screen is started only once.
		main.pause().resume();
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}
}
