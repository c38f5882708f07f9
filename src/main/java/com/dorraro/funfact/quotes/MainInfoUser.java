/*
 * Account-editing screen for the registered user. It opens behind a password gate, and a correct
 * password fills the form from the stored registration info. Pressing OK validates the fields and
 * starts AsyntaskLoadData, which posts them to the server off the UI thread. The server's
 * "completed" code is left in requesRegister, and onPostExecute turns it into a message. Code 1
 * also saves the new details locally and closes the screen. The fields username, password, email,
 * gioitinh and avatar are set on the UI thread before the task starts and are read by the
 * background request.
 */
package com.dorraro.funfact.quotes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorraro.funfact.quotes.adapter.AdapterAvatar;
import com.dorraro.funfact.quotes.object.ObjectAvatar;
import com.dorraro.funfact.quotes.object.VarData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainInfoUser extends Activity implements View.OnClickListener {

	private RadioButton radioButton0,radioButton1,radioButton2;
	private EditText edtusername, edtpassword, edt_repassword, edtemail,
			edt_enterpass;
	/**
	 * Server result code: 1 success, 0, -1 and -2 other outcomes shown by toasts; written on the
	 * background thread and read in onPostExecute.
	 */
	private int requesRegister = 0;
	private Spinner spiner_avatar;
	private ArrayList<ObjectAvatar> listAvatar;
	private String username, password, email, re_password;
	private int avatar = 0,gioitinh = 0;// ddem biến avatar và giới tính
	Context context = this;
	private TextView button_forgetpassword, button_new_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layuout_edituser);
		innitGUI();

	}

	/**
	 * Everything runs inside one try, so if any lookup throws, the views after it are left unset
	 * and no error is shown.
	 */
	protected void innitGUI() {
		try {
			// Reset on entry; only the new-user button sets it back to true before finishing.
			MainStart.isnewUser = false;
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			findViewById(R.id.btn_register_ok).setOnClickListener(this);
			findViewById(R.id.btn_register_cancel).setOnClickListener(this);
			findViewById(R.id.btn_enterpass).setOnClickListener(this);

			// The password gate covers the form; loadInfoUser runs only after checkEnterPass
			// succeeds.
			findViewById(R.id.view_check_pass).setVisibility(View.VISIBLE);
			findViewById(R.id.view_check_pass).setOnClickListener(this);

			edtusername = (EditText) findViewById(R.id.edt_username);
			edtpassword = (EditText) findViewById(R.id.edt_password);
			edt_repassword = (EditText) findViewById(R.id.edt_re_password);
			edtemail = (EditText) findViewById(R.id.edt_homthu);

			// Both password boxes start with the stored password, so an untouched form passes the
			// match check.
			edtpassword.setText(VarData.getRegisterInfo(context).getPassWord());
			edt_repassword.setText(VarData.getRegisterInfo(context)
					.getPassWord());

			button_forgetpassword = (TextView) findViewById(R.id.button_forgetpassword);
			button_new_user = (TextView) findViewById(R.id.button_new_user);
			button_forgetpassword.setOnClickListener(this);
			button_new_user.setOnClickListener(this);

			edt_enterpass = (EditText) findViewById(R.id.edt_enterpass);

			radioButton0 = (RadioButton) findViewById(R.id.radioButton0);
			radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
			radioButton2 = (RadioButton) findViewById(R.id.radioButton2);

			radioButton0.setOnClickListener(this);
			radioButton1.setOnClickListener(this);
			radioButton2.setOnClickListener(this);

			// List positions equal avatar ids, so loadInfoUser can select an avatar by its id.
			listAvatar = populateList();
			spiner_avatar = (Spinner) findViewById(R.id.spinner_avatar);
			AdapterAvatar myAdapter = new AdapterAvatar(this,
					android.R.layout.simple_spinner_item, listAvatar);
			spiner_avatar.setAdapter(myAdapter);

		} catch (Exception e) {
		}
	}

	/**
	 * Builds 14 entries with ids 0–13; e.g. i = 2 gives "Avatar 3", id 2, path
	 * "data/img/avatar2.png".
	 */
	public ArrayList<ObjectAvatar> populateList() {
		ArrayList<ObjectAvatar> myAvatar = new ArrayList<ObjectAvatar>();
		for (int i = 0; i < 14; i++) {
			myAvatar.add(new ObjectAvatar("Avatar " + (i + 1), i, "data/img/avatar"
					+ i + ".png"));
		}
		return myAvatar;
	}

	protected void loadInfoUser() {
		edtusername.setText(VarData.getRegisterInfo(context).getUserName());
		edtemail.setText(VarData.getRegisterInfo(context).getEmail());
		int gt = VarData.getRegisterInfo(context).getGt();
		gioitinh = gt;
		// A stored value outside 0–2 checks no radio button, yet gioitinh still keeps that value
		// and is sent on save.
		switch (gt) {
		case 0:
			radioButton0.setChecked(true);
			break;
		case 1:
			radioButton1.setChecked(true);
			break;
		case 2:
			radioButton2.setChecked(true);
			break;
		}
		// The stored avatar is a string; a non-numeric value makes parseInt throw
		// NumberFormatException here. This local shadows the field, which is set only when OK is
		// pressed.
		int avatar = Integer.parseInt(VarData.getRegisterInfo(context)
				.getAvatar());
		spiner_avatar.setSelection(avatar);
	}

	public void setRegisterUsername() {
		username = edtusername.getText().toString();
		password = edtpassword.getText().toString();
		re_password = edt_repassword.getText().toString();
		email = edtemail.getText().toString();

		if (spiner_avatar.getSelectedItem() != null) {
			ObjectAvatar myaAvatar = (ObjectAvatar) spiner_avatar
					.getSelectedItem();
			avatar = myaAvatar.getId_avatar();
		} else
			avatar = 0;

		// Each field must be non-empty; equalsIgnoreCase(null) is always false, so only the ""
		// tests can fail. A single space still counts as filled.
		if (username.equalsIgnoreCase("") || username.equalsIgnoreCase(null)
				|| password.equalsIgnoreCase("")
				|| password.equalsIgnoreCase(null)
				|| email.equalsIgnoreCase("") || email.equalsIgnoreCase(null))
			Toast.makeText(context, getString(R.string.strsometextnull),
					Toast.LENGTH_LONG).show();
		else {
			// Any '@' anywhere makes the address acceptable, e.g. "a@" passes and "ab.c" fails.
			boolean isEmail = false;
			for (int i = 0; i < email.length(); i++) {
				if (email.charAt(i) == '@') {
					isEmail = true;
					break;
				}
			}
			// Checks run in order (email, then length ≥ 4, then match) and only the first failure
			// is shown; e.g. "abc" gets the too-short message even when both boxes agree.
			if (isEmail)
				if (password.length() >= 4) {
					if (password.equals(re_password))
						new AsyntaskLoadData().execute();
					else
						Toast.makeText(context,
								getString(R.string.strpasandrepass),
								Toast.LENGTH_LONG).show();
				} else
					Toast.makeText(context,
							getString(R.string.strpasisshort),
							Toast.LENGTH_LONG).show();
			else
				Toast.makeText(context, getString(R.string.strnoemail),
						Toast.LENGTH_LONG).show();
		}
	}

	protected void checkEnterPass() {
		String pas = edt_enterpass.getText().toString();
		// Exact, case-sensitive comparison with the password saved by VarData.
		if (pas.equals(VarData.getRegisterInfo(context)
				.getPassWord())) {
			findViewById(R.id.view_check_pass).setVisibility(View.GONE);
			loadInfoUser();
		} else
			Toast.makeText(context, getString(R.string.notruepass),
					Toast.LENGTH_SHORT).show();

	}

	/**
	 * The task's string result is not used; the outcome travels through requesRegister instead.
	 */
	class AsyntaskLoadData extends AsyncTask<Void, Void, String> {

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(MainInfoUser.this);
			pDialog.setTitle(getTitle());
			pDialog.setMessage("Sending edit info...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				result = registerUsername();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			try {

				// Any code other than these four closes the dialog and shows nothing.
				switch (requesRegister) {
				case 0:
					Toast.makeText(context,
							getString(R.string.editrequest0),
							Toast.LENGTH_LONG).show();
					break;
				case 1:
					Toast.makeText(context,
							getString(R.string.editrequest1),
							Toast.LENGTH_LONG).show();
					
					
					// On success the local copy is overwritten with the posted values, keeping the
					// stored id.
					VarData.setStatusRegister(context, 2);
					// avatar + "" stores the id as text, the form loadInfoUser parses back.
					VarData.setRegisterInfo(context, VarData.getRegisterInfo(context).getId(), username, password, email,
							gioitinh, avatar + "");
					
					finish();
					break;
				case -1:
					Toast.makeText(context,
							getString(R.string.editrequestam1),
							Toast.LENGTH_LONG).show();
					break;
				case -2:
					Toast.makeText(context,
							getString(R.string.editrequestam2),
							Toast.LENGTH_LONG).show();
					break;

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_forgetpassword:
			forgetPass();
			break;
		case R.id.button_new_user:
			MainStart.isnewUser=true;
			finish();		
			break;
		case R.id.radioButton0:
			// gioitinh changes only when the tapped button ends up checked.
			if (radioButton0.isChecked()) {
				gioitinh = 0;
			}
			break;

		case R.id.radioButton1:
			if (radioButton1.isChecked()) {
				gioitinh = 1;
			}
			break;
		case R.id.radioButton2:
			if (radioButton2.isChecked()) {
				gioitinh = 2;
			}
			break;
		case R.id.btn_register_ok:
			setRegisterUsername();
			break;
		case R.id.btn_register_cancel:
			finish();
			break;
		case R.id.btn_enterpass:
			checkEnterPass();
			break;
		}
	}

	protected void forgetPass() {
		// Puts the stored password into the gate box, so the next press of btn_enterpass matches.
		edt_enterpass.setText(VarData.getRegisterInfo(context).getPassWord());
	}

	/**
	 * Runs on the background thread. If the reply is not HTTP 200, or has no usable "completed"
	 * value, requesRegister stays 0.
	 */
	public String registerUsername() throws ClientProtocolException,
			IOException {
		String result = "";
		// A request that gets no answer ends as a failed one, not with the answer to an earlier one.
		requesRegister = 0;
		String linkEditUser = "http://api.status-app.example/datasever2/edit_user_mobile_status_photo_english.php?id=6";
		// The account's fields are posted in the body, so the password is kept out of the URL.
		String form = "username="
				+ URLEncoder.encode(username, "UTF-8")
				+ "&password="
				+ URLEncoder.encode(password, "UTF-8")
				+ "&email="
				+ URLEncoder.encode(email, "UTF-8")
				+ "&gt="
				+ gioitinh
				+ "&avatar=" + avatar;
		HttpPost post = new HttpPost(linkEditUser);
		StringEntity entity = new StringEntity(form, "UTF-8");
		entity.setContentType("application/x-www-form-urlencoded");
		post.setEntity(entity);
		HttpParams httpParameters = new BasicHttpParams();
		// Only the connection wait is capped, at 6000 ms; no read timeout is set here.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpResponse httpResponse = httpclient.execute(post);
		StatusLine statusLine = httpResponse.getStatusLine();
		if (statusLine.getStatusCode() == HttpStatus.SC_OK) {

			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream inputstream = httpEntity.getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputstream, "UTF-8"), 8);
			StringBuilder spBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				// Lines are joined with "\n" so the whole body reaches the JSON parser.
				spBuilder.append(line + "\n");

			}
			result = spBuilder.toString();
			httpclient.getConnectionManager().shutdown();

			try {
				JSONArray jsonArray = new JSONArray(result);
				// Every element overwrites the code, so the last one wins; e.g.
				// [{"completed":"1"},{"completed":"-1"}] leaves -1.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objItem = jsonArray.getJSONObject(i);
					String request = objItem.getString("completed");
					// A non-numeric value throws NumberFormatException, which is not caught here
					// but in doInBackground.
					requesRegister = Integer.parseInt(request);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key; other keys get the default handling.
		boolean check = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			check = true;
			break;
		default:
			check = super.onKeyDown(keyCode, event);
			break;
		}
		return check;
	}
}
