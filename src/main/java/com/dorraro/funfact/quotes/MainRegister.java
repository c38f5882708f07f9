/*
 * Runs an account sign-up screen. innitGUI wires the buttons, the three radio buttons and a
 * 14-entry avatar spinner; pressing OK sends setRegisterUsername through local checks before
 * AsyntaskLoadData posts the form off the UI thread. registerUsername reads the fields that
 * setRegisterUsername stored into the activity and leaves the server's completed code in
 * requesRegister. onPostExecute then reads that shared field to choose a message. Only a code of 1
 * records the registration through VarData and closes the screen.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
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
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainRegister extends Activity implements View.OnClickListener {
	private EditText edtusername, edtpassword, edt_repassword, edtemail;
	private Spinner spiner_avatar;
	private RadioButton radioButton0, radioButton1, radioButton2;
	private String username, password, repassword, email;
	private ArrayList<ObjectAvatar> listAvatar;
	/**
	 * Result code of the last request. registerUsername writes it on the background thread, and
	 * onPostExecute reads it afterwards on the UI thread.
	 */
	private int requesRegister = 0;
	/**
	 * Id of the chosen avatar. It is taken from the spinner when OK is pressed and posted as the
	 * avatar field.
	 */
	private int avatar = 0;
	/**
	 * Set only by the radio buttons in onClick, so it stays 0 until one of them is tapped; it is
	 * posted as the gt field.
	 */
	private int  gioitinh=0;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, which Android rejects
		// afterwards.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_register);
		innitGUI();
	}

	protected void innitGUI() {
		// Keeps the soft keyboard closed when the screen opens, even though an edit field takes
		// focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		findViewById(R.id.btn_register_ok).setOnClickListener(this);
		findViewById(R.id.btn_register_cancel).setOnClickListener(this);
		findViewById(R.id.btn_login_register).setOnClickListener(this);

		edtusername = (EditText) findViewById(R.id.edt_username);
		edtpassword = (EditText) findViewById(R.id.edt_password);
		edt_repassword = (EditText) findViewById(R.id.edt_re_password);
		edtemail = (EditText) findViewById(R.id.edt_homthu);
		radioButton0 = (RadioButton) findViewById(R.id.radioButton0);
		radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
		radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
		radioButton0.setOnClickListener(this);
		radioButton1.setOnClickListener(this);
		radioButton2.setOnClickListener(this);
		
		// Each spinner item is an ObjectAvatar from this list, which is why setRegisterUsername
		// can cast the selection back to read its id.
		listAvatar = populateList();
		spiner_avatar = (Spinner) findViewById(R.id.spinner_avatar);
		@SuppressWarnings("rawtypes")
		AdapterAvatar myAdapter = new AdapterAvatar(MainRegister.this,
				android.R.layout.simple_spinner_item, listAvatar);
		spiner_avatar.setAdapter(myAdapter);
	}

	public ArrayList<ObjectAvatar> populateList() {
		final ArrayList<ObjectAvatar> myAvatar = new ArrayList<ObjectAvatar>();
		// Builds entries 0 to 13, with entry i labelled "Avatar i+1" and given id i. For example,
		// the third item is "Avatar 3" with id 2 and path data/img/avatar2.png.
		for (int i = 0; i < 14; i++) {
			myAvatar.add(new ObjectAvatar(("Avatar " + (i + 1)), i, "data/img/avatar" + i + ".png"));
		}
		return myAvatar;
	}

	public void setRegisterUsername() {
		username = edtusername.getText().toString();
		password = edtpassword.getText().toString();
		repassword = edt_repassword.getText().toString();
		email = edtemail.getText().toString();
		// With nothing selected the id falls back to 0, which is also the first avatar's id.
		if (spiner_avatar.getSelectedItem() != null) {
			ObjectAvatar myaAvatar = (ObjectAvatar) (spiner_avatar
					.getSelectedItem());
			avatar = myaAvatar.getId_avatar();
		}
		else{
			avatar = 0;
		}
		// Username, password and email must be non-empty; an empty retyped password is caught
		// later by the match check instead.
		if (username.equalsIgnoreCase("") || username.equalsIgnoreCase(null)
				|| password.equalsIgnoreCase("")
				|| password.equalsIgnoreCase(null)
				|| email.equalsIgnoreCase("") || email.equalsIgnoreCase(null)) {
			Toast.makeText(context,getString(R.string.strsometextnull),
					Toast.LENGTH_LONG).show();
		} else {
			boolean isEmail = false;
			// An address passes if it holds an '@' anywhere, so "a@" passes and "abc" gets the
			// strnoemail message.
			for (int i = 0; i < email.length(); i++) {
				char mychar = email.charAt(i);
				if (mychar == '@') {
					isEmail = true;
					break;
				}
			}
			if (isEmail) {
				// The checks run in order: '@' present, password of at least 4 characters, then a
				// matching retype. The first that fails shows its message and nothing is sent; for
				// example, "abc" with a matching retype gets strpasisshort.
				if (password.length() >= 4) {
					if (password.equals(repassword)) {
						// The blocking network call runs in AsyntaskLoadData, and only this branch
						// starts it.
						new AsyntaskLoadData().execute();
					} else {
						Toast.makeText(context,
								getString(R.string.strpasandrepass),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context,
							getString(R.string.strpasisshort),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context,
						getString(R.string.strnoemail),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radioButton0:
			// Each radio button sets gioitinh only while checked, so tapping an already chosen
			// button keeps the same value.
			if(radioButton0.isChecked())
				gioitinh=0;
			break;
		case R.id.radioButton1:
			if(radioButton1.isChecked())
				gioitinh=1;
			break;
		case R.id.radioButton2:
			if(radioButton2.isChecked())
				gioitinh=2;
			break;
		case R.id.btn_login_register:
			// Sets register status 1 before closing, the same flag a successful sign-up sets in
			// onPostExecute.
			VarData.setStatusRegister(context, 1);
			MainRegister.this.finish();
			break;
			
		case R.id.btn_register_ok:
			setRegisterUsername();
			break;
		case R.id.btn_register_cancel:
			MainRegister.this.finish();
			break;
		default:
			break;
		}
		// Runs after every click, including those that finish the activity, to close the keyboard.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	public String registerUsername() throws ClientProtocolException, IOException {
		// A request that gets no answer ends as a failed one, not with the answer to an earlier one.
		requesRegister = 0;
		String linkRegister = "http://registration.example/datasever2/registermobile_status_photo.php?table=userdatastatusapp_english";
		// The account's fields are posted in the body, so the password is kept out of the URL.
		String form = "username="+ URLEncoder.encode(username, "UTF-8") + "&email="+ URLEncoder.encode(email, "UTF-8") + "&password="+ URLEncoder.encode(password, "UTF-8")+"&gt="+gioitinh+"&avatar="+avatar;
		HttpPost httpPost = new HttpPost(linkRegister);
		StringEntity entity = new StringEntity(form, HTTP.UTF_8);
		entity.setContentType("application/x-www-form-urlencoded");
		httpPost.setEntity(entity);
		HttpParams httpParameters = new BasicHttpParams();
		// Limits only the time to open the connection, to 6000 ms; these parameters set no read
		// limit.
		int timeoutConnection = 6000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResponse httpResponse = httpClient.execute(httpPost);

		StatusLine statusLine = httpResponse.getStatusLine();

		// Any status other than 200 skips parsing, so requesRegister stays 0 and onPostExecute
		// shows request0.
		if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream inputStream = httpEntity.getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, HTTP.UTF_8), 8);
			StringBuilder spBuilder = new StringBuilder();
			String line = null;

			// Collects the whole body into one string before parsing.
			while ((line = bufferedReader.readLine()) != null) {
				spBuilder.append(line + "\n");
			}
			String result = spBuilder.toString();
			httpClient.getConnectionManager().shutdown();
			try {
				// The body is parsed as a JSON array of objects with a completed field, and the
				// last entry wins. For example, [{"completed":"0"},{"completed":"1"}] leaves 1. A
				// non-numeric value throws NumberFormatException, which escapes this catch and
				// reaches doInBackground.
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objItem = jsonArray.getJSONObject(i);
					String request = objItem.getString("completed");
					requesRegister = Integer.parseInt(request);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// The outcome is not carried by this return value; onPostExecute reads requesRegister
		// instead.
		return "";
	}

	class AsyntaskLoadData extends AsyncTask<Void, Void, String> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog message formats str_dangki with the typed username.
			pDialog = new ProgressDialog(MainRegister.this);
			pDialog.setTitle(getTitle());
			pDialog.setMessage(String.format(getString(R.string.str_dangki),edtusername.getText().toString()));
			pDialog.setIndeterminate(false);
			// Cancelling only closes the dialog, since no cancel listener stops the task.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				return registerUsername();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(final String res) {
			super.onPostExecute(res);
			pDialog.dismiss();

			try {
				// Code 1 means success. Codes 0, -1 and -2 each show their own message and keep
				// the screen open so the user can edit and retry. Any other code shows nothing.
				switch (requesRegister) {
				case 0:
					Toast.makeText(context,	getString(R.string.request0),Toast.LENGTH_LONG).show();
					break;
				case 1:
					Toast.makeText(context,	getString(R.string.request1),Toast.LENGTH_LONG).show();
					VarData.setStatusRegister(context, 1);
					// Stores the submitted values with "-1" as the first argument and the avatar
					// id as text.
					VarData.setRegisterInfo(context, "-1",username, password,email,gioitinh, avatar+"");
					MainRegister.this.finish();
					break;
				case -1:
					Toast.makeText(context,getString(R.string.requestam1),Toast.LENGTH_LONG).show();
					break;
				case -2:
					Toast.makeText(context,getString(R.string.requestam2),Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),	0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key without setting the register status, unlike
		// the login button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainRegister.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
