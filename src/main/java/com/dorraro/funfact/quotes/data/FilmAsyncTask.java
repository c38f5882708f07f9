/*
 * Fetches fun facts off the UI thread. doInBackground sends an HTTP POST to the URL given to the
 * constructor, reads the body as UTF-8 text and parses it as a JSON array. onPostExecute then
 * passes the resulting list to the returnArrayFilm callback on the UI thread. The arguments passed
 * to execute are not read.
 */
package com.dorraro.funfact.quotes.data;

import android.os.AsyncTask;

import com.dorraro.funfact.quotes.object.ObjectFunfact;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmAsyncTask extends AsyncTask<String, Void, ArrayList<ObjectFunfact>> {

	public interface returnArrayFilm {
		void getResultArrayFilm(ArrayList<ObjectFunfact> arrayFilm);
	}

	public returnArrayFilm arrayFilm;

	private String linkFilm;

	public FilmAsyncTask(returnArrayFilm mArrayFilm, String strLink) {

		this.linkFilm = strLink;
		arrayFilm = mArrayFilm;
	}

	@Override
	protected ArrayList<ObjectFunfact> doInBackground(String... params) {
		ArrayList<ObjectFunfact> filmObjects;
		try {
			filmObjects = new ArrayList<ObjectFunfact>();
			InputStream is = null;
			HttpClient client = new DefaultHttpClient();
			HttpPost postLink = new HttpPost(linkFilm);
			HttpResponse httpResponse = client.execute(postLink);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Any status other than 200 skips reading and parsing, and the empty list built above
			// is returned.
			if (statusCode == HttpStatus.SC_OK) {
				is = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"), 8);
				StringBuilder spBuilder = new StringBuilder();
				String line = null;

				while ((line = reader.readLine()) != null) {
					// Each line gets its newline back, since readLine strips it.
					spBuilder.append(line + "\n");
				}
				String result = spBuilder.toString();
				client.getConnectionManager().shutdown();

				try {
					// Every element must be an object with the fields id, stt, loai, thich and
					// other; stt becomes the fact text.
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject objItem = jsonArray.getJSONObject(i);
						String id = objItem.getString("id");
						String stt = objItem.getString("stt");
						String loai = objItem.getString("loai");
						String thich = objItem.getString("thich");
						String other = objItem.getString("other");

						ObjectFunfact funfact = new ObjectFunfact();
						funfact.setID(id);
						funfact.setFunfact(stt);
						funfact.setLoai(loai);
						funfact.setThich(thich);
						funfact.setOther(other);
						filmObjects.add(funfact);
					}
					return filmObjects;
				} catch (JSONException e) {
					// A missing key or malformed element stops parsing at that element, and the
					// elements read before it are still returned.
					e.printStackTrace();

					return filmObjects;
				}
			}
		} catch (Exception e) {
			// A failed fetch hands an empty list, as an empty table does.
			filmObjects = new ArrayList<ObjectFunfact>();
		}
		return filmObjects;
	}

	@Override
	protected void onPostExecute(ArrayList<ObjectFunfact> result) {
		super.onPostExecute(result);
		// result may be empty, so the callback must handle that.
		arrayFilm.getResultArrayFilm(result);
	}
}
