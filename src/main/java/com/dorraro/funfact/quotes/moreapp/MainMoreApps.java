/*
 * Shows a list of other apps fetched from a JSON web service and opens the store page for a tapped
 * entry. onCreate checks connectivity and then starts AsyntaskLoadData, whose background step
 * calls getDataService. That method fills the shared arrListMore field rather than returning data.
 * onPostExecute then reads the same list on the UI thread and shows either the empty-state text or
 * an AdapterMoreapp with a click handler. AsyncTask runs onPostExecute only after doInBackground
 * finishes, and that ordering is what lets the list pass between threads this way.
 */
package com.dorraro.funfact.quotes.moreapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorraro.funfact.quotes.R;
import com.dorraro.funfact.quotes.common.NetworkAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMoreApps extends Activity{
	protected Activity activity = this;
	Context context = this;
	protected AdapterMoreapp adapter;
	protected ArrayList<ObjectMore> arrListMore;

	protected ListView listView;
	protected TextView tv_check_load;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_moreapp);
		tv_check_load=(TextView)findViewById(R.id.load_app);
		// Without a connection, neither the ListView reference nor arrListMore is set up, and the
		// status text keeps the no-network message.
		if (!NetworkAPI.checkInternet(context)){
			Toast.makeText(context, getString(R.string.no_network_load), Toast.LENGTH_SHORT).show();
			tv_check_load.setText(getString(R.string.no_network_load));
		}else{
			arrListMore=new ArrayList<ObjectMore>();
			listView = (ListView) findViewById(R.id.list_app);
			new AsyntaskLoadData().execute();
		}
	}
	/**
	 * Every path that doesn't throw returns an empty string; the real output is the entries
	 * appended to arrListMore. Network and IO errors propagate to the caller.
	 */
	public String getDataService() throws ClientProtocolException, IOException {
		String linkListApp = "http://apps-host.example/datasever2/jsontable.php?table=tblistapp";
		HttpClient client = new DefaultHttpClient();
		HttpPost postLink = new HttpPost(linkListApp);
		HttpResponse httpResponse = client.execute(postLink);
		// Any status other than 200 skips parsing and leaves arrListMore unchanged.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			InputStream content = httpResponse.getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(content, "UTF-8"), 8);
			StringBuilder spBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				spBuilder.append(line + "\n");
			}
			String result = spBuilder.toString();
			client.getConnectionManager().shutdown();
			try {
				// Each element must carry all six string keys. getString throws JSONException on a
				// missing key, which ends the loop but keeps the entries already added. The
				// download value is stored through setUser.
				JSONArray jsonArray = new JSONArray(result);				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objItem = jsonArray.getJSONObject(i);
					String name = objItem.getString("nameapp");
					String decription = objItem.getString("decription");
					String logoapp = objItem.getString("logoapp");
					String download = objItem.getString("download");
					String other = objItem.getString("other");
					String url = objItem.getString("url");
					ObjectMore objMore= new ObjectMore();
					objMore.setDecreption(decription);
					objMore.setLogo(logoapp);
					objMore.setName(name);
					objMore.setUrl(url);
					objMore.setUser(download);
					// Only entries whose other field is "2" or "0" (case ignored) are listed; an
					// entry with "1", for example, is parsed and then dropped.
					if (other.equalsIgnoreCase("2")||other.equalsIgnoreCase("0")){
						arrListMore.add(objMore);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
		}
		return "";
	}
	class AsyntaskLoadData extends AsyncTask<Void, Void, String> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The user can't cancel the dialog, so it covers the screen until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(MainMoreApps.this);
			pDialog.setTitle("Đang tải dữ liệu...");
			pDialog.setMessage("Vui Lòng Chờ!");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			String result=null;
			try {
				// Any exception is printed and swallowed, leaving the result null. onPostExecute
				// ignores the result, so a failed fetch shows up as an empty list.
				result=getDataService();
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
				// The outcome depends on whether arrListMore is empty, not on the result string,
				// so this check covers both a failed request and a reply with no matching entries.
				if (arrListMore.size()==0)
				{
					tv_check_load.setText("No more application on this time, please try again!");
				}
				else
				{
					tv_check_load.setVisibility(View.GONE);
					adapter = new AdapterMoreapp(activity,R.layout.item_moreapp,arrListMore);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							
							try {
								// getUrl holds a package id that is appended to a store URI. The
								// market scheme opens the store app, and if no activity handles
								// that scheme, the same id is opened on the web store page
								// instead.
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ arrListMore.get(position).getUrl())));
							} catch (ActivityNotFoundException e) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ arrListMore.get(position).getUrl())));
							}							
						}
					});
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
