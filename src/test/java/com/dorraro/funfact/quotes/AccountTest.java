/*
 * Drives the account button of one shared main screen through registering, the password gate and
 * editing. Each step checks the toast shown, the user and status VarData keeps, and the rows of
 * the backend's user table. Every form is reached through btn_account, as a user would reach it,
 * so which screen opens depends on the status the step before left. Stopping the backend makes
 * requests fail, and tearDown starts it again so the next test begins with it running.
 */
package com.dorraro.funfact.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.dorraro.funfact.quotes.object.ObjectUser;
import com.dorraro.funfact.quotes.object.VarData;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private MainStart main;

	@Before
	public void setUp() throws Exception {
		Phone.setUp(true);
		main = Phone.start();
	}

	@After
	public void tearDown() throws Exception {
		BackendServer.start();
	}

	private <T extends Activity> T account() {
		// MainStart picks the form from the register status, so a caller that needs a particular
		// form sets that status first.
		main.findViewById(R.id.btn_account).performClick();
		T form = Phone.open(main);
		// The phone gives the first field the focus, as it does for apps of this target SDK.
		shadowOf(form).setCurrentFocus(form.findViewById(R.id.edt_username));
		return form;
	}

	private static void type(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/** Fills the form and presses OK; returns the message shown. */
	private static String send(Activity form, String name, String email, String password, String again) {
		type(form, R.id.edt_username, name);
		type(form, R.id.edt_homthu, email);
		type(form, R.id.edt_password, password);
		type(form, R.id.edt_re_password, again);
		// Reset before the click, so the toast read back is the one this press showed and not one
		// left from an earlier send.
		ShadowToast.reset();
		form.findViewById(R.id.btn_register_ok).performClick();
		// Lets the request and its answer finish before the toast is read.
		Phone.idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private MainRegister register(String name, String email) {
		// Forced to 0 so the button opens the register form even after an earlier registration set
		// the status to 1.
		VarData.setStatusRegister(main, 0);
		MainRegister register = account();
		send(register, name, email, "pass1", "pass1");
		return register;
	}

	/** Each check of the form shows its message and sends nothing. */
	private static void checkTheForm(Activity form) {
		// Counted before and compared after, so a form that sent any of the four bad entries would
		// show up as an extra row.
		int users = BackendServer.table("userdatastatusapp_english").size();
		// Each case breaks one field only: an empty email, an email with no '@', a three-letter
		// password, and two passwords that differ.
		assertEquals(form.getString(R.string.strsometextnull), send(form, "bob", "", "pass1", "pass1"));
		assertEquals(form.getString(R.string.strnoemail), send(form, "bob", "bob.example.com", "pass1", "pass1"));
		assertEquals(form.getString(R.string.strpasisshort), send(form, "bob", "bob@example.com", "abc", "abc"));
		assertEquals(form.getString(R.string.strpasandrepass), send(form, "bob", "bob@example.com", "pass1", "pass2"));
		assertEquals(users, BackendServer.table("userdatastatusapp_english").size());
	}

	@Test
	public void registerStoresTheUserAndTheState() {
		MainRegister register = account();
		Spinner avatars = (Spinner) register.findViewById(R.id.spinner_avatar);
		assertEquals(14, avatars.getAdapter().getCount());
		View avatar = avatars.getAdapter().getView(3, null, avatars);
		// Position 3 is labelled "Avatar 4": the names count from one while the positions count
		// from zero.
		assertEquals("Avatar 4", ((TextView) avatar.findViewById(R.id.tv_userName)).getText().toString());
		assertNotNull(((ImageView) avatar.findViewById(R.id.img_avatar)).getDrawable());

		register.findViewById(R.id.radioButton1).performClick();
		avatars.setSelection(5);
		// Gender comes from the checked radio button and the avatar from the spinner position, so
		// radioButton1 and position 5 are expected back as 1 and 5.
		assertEquals(register.getString(R.string.request1), send(register, "ann", "ann@example.com", "pass1", "pass1"));
		assertTrue(register.isFinishing());
		// 1 is the status a successful registration leaves.
		assertEquals(1, VarData.getStatusRegister(main));
		ObjectUser user = VarData.getRegisterInfo(main);
		assertEquals("ann|pass1|ann@example.com|1|5", user.getUserName() + "|" + user.getPassWord() + "|"
				+ user.getEmail() + "|" + user.getGt() + "|" + user.getAvatar());
		Map<String, String> stored = BackendServer.table("userdatastatusapp_english").get(0);
		assertEquals("ann|ann@example.com|1|5|pass1", stored.get("username") + "|" + stored.get("email") + "|"
				+ stored.get("gt") + "|" + stored.get("avatar") + "|" + stored.get("password"));
		// Posted in the form: no URL in the backend's log holds the password.
		assertFalse(BackendServer.requests.toString().contains("pass1"));
	}

	@Test
	public void registerChecksTheFormAndShowsTheBackendsOtherAnswers() {
		MainRegister register = account();
		checkTheForm(register);
		// The first registration succeeds; the next two reuse its name and then its email, and the
		// backend answers each with its own message.
		register("ann", "ann@example.com");
		register = register("ann", "other@example.com");
		assertEquals(register.getString(R.string.requestam1), ShadowToast.getTextOfLatestToast());
		register = register("bob", "ann@example.com");
		assertEquals(register.getString(R.string.requestam2), ShadowToast.getTextOfLatestToast());
		// With the backend down the send fails and the form stays open for another try.
		BackendServer.stop();
		register = register("carl", "carl@example.com");
		assertEquals(register.getString(R.string.request0), ShadowToast.getTextOfLatestToast());
		assertEquals(false, register.isFinishing());

		// register() had reset the status to 0, yet this button closes the form and leaves the
		// status at 1.
		register.findViewById(R.id.btn_login_register).performClick();
		assertTrue(register.isFinishing());
		assertEquals(1, VarData.getStatusRegister(main));
	}

	@Test
	public void theGateOpensTheFilledFormAndAnEditIsSaved() {
		// Leaves status 1, so the account button now opens MainInfoUser instead of the register
		// form.
		register("ann", "ann@example.com");
		MainInfoUser info = account();
		type(info, R.id.edt_enterpass, "wrong");
		info.findViewById(R.id.btn_enterpass).performClick();
		assertEquals(info.getString(R.string.notruepass), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, info.findViewById(R.id.view_check_pass).getVisibility());

		// The forget button fills the box with the password stored at registration, so the next
		// press passes the gate.
		info.findViewById(R.id.button_forgetpassword).performClick();
		assertEquals("pass1", ((EditText) info.findViewById(R.id.edt_enterpass)).getText().toString());
		info.findViewById(R.id.btn_enterpass).performClick();
		assertEquals(View.GONE, info.findViewById(R.id.view_check_pass).getVisibility());
		assertEquals("ann", ((EditText) info.findViewById(R.id.edt_username)).getText().toString());
		assertEquals("ann@example.com", ((EditText) info.findViewById(R.id.edt_homthu)).getText().toString());
		// register() picks no gender, and the form shows gender 0 for that user.
		assertTrue(((RadioButton) info.findViewById(R.id.radioButton0)).isChecked());

		((Spinner) info.findViewById(R.id.spinner_avatar)).setSelection(7);
		assertEquals(info.getString(R.string.editrequest1), send(info, "ann", "ann@new.example", "pass2", "pass2"));
		assertTrue(info.isFinishing());
		// A successful edit moves the status from 1 to 2.
		assertEquals(2, VarData.getStatusRegister(main));
		ObjectUser user = VarData.getRegisterInfo(main);
		assertEquals("ann|pass2|ann@new.example|0|7", user.getUserName() + "|" + user.getPassWord() + "|"
				+ user.getEmail() + "|" + user.getGt() + "|" + user.getAvatar());
		Map<String, String> stored = BackendServer.table("userdatastatusapp_english").get(0);
		assertEquals("ann@new.example|pass2", stored.get("email") + "|" + stored.get("password"));
		assertFalse(BackendServer.requests.toString().contains("pass2"));
	}

	@Test
	public void anEditKeepsTheStoredGenderAndShowsTheBackendsOtherAnswers() throws Exception {
		register("bob", "bob@example.com");
		MainRegister register = register("ann", "ann@example.com");
		// Rewrites only the local copy, with gender 2 and avatar "4", so the form must take its
		// gender from VarData.
		VarData.setRegisterInfo(register, "-1", "ann", "pass1", "ann@example.com", 2, "4");
		MainInfoUser info = account();
		type(info, R.id.edt_enterpass, "pass1");
		info.findViewById(R.id.btn_enterpass).performClick();
		assertTrue(((RadioButton) info.findViewById(R.id.radioButton2)).isChecked());
		checkTheForm(info);

		BackendServer.stop();
		// All sends go through the same open form: first one that fails, then two the backend
		// refuses, then one it accepts.
		assertEquals(info.getString(R.string.editrequest0), send(info, "ann", "ann@example.com", "pass1", "pass1"));
		BackendServer.start();
		assertEquals(info.getString(R.string.editrequestam2), send(info, "ann", "bob@example.com", "pass1", "pass1"));
		assertEquals(info.getString(R.string.editrequestam1), send(info, "zoe", "zoe@example.com", "pass1", "pass1"));
		assertEquals(info.getString(R.string.editrequest1), send(info, "ann", "ann@example.com", "pass1", "pass1"));
		// No radio button was pressed during the edits, so the gender stays the 2 written above.
		assertEquals(2, VarData.getRegisterInfo(main).getGt());
	}
}
