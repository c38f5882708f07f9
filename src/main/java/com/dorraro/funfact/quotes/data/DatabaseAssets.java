package com.dorraro.funfact.quotes.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorraro.funfact.quotes.object.ObjectFunfact;
import com.dorraro.funfact.quotes.object.ObjectUserLike;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Wraps a prebuilt SQLite file shipped in assets under the same name as the database. The file is
 * copied into the app's databases directory when it is missing.
 */
public class DatabaseAssets extends SQLiteOpenHelper {

	Context mContext;
	private static final int DB_VERSION = 3;

	private String DB_NAME;

	private static String DB_PATH;
	SQLiteDatabase db;

	@SuppressLint("SdCardPath")
	public DatabaseAssets(Context context, String db_name) {
		super(context, db_name, null, DB_VERSION);
		mContext = context;
		this.DB_NAME = db_name;
		// DB_PATH is static, so each new instance overwrites it for all instances.
		DB_PATH = mContext.getDatabasePath(db_name).getParent() + "/";
	}

	/**
	 * Opens the copied file read-only into db. close() releases it.
	 */
	public void openDatabase() throws SQLException {

		// Open database
		db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public void close() {

		if (db != null)
			db.close();

		// The separately opened db is closed first, then the helper's own connection.
		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	/**
	 * Existence is tested by opening the file read-only. A SQLException means the file is absent.
	 * A handle that did open is closed at once.
	 */
	private boolean checkDatabase() {
		SQLiteDatabase checkDB = null;

		try {
			// Open database
			checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLException e) {
			// database doesn't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	private void copyDatabase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = mContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which stops the loop. Data is copied in 1024-byte
		// chunks.
		try {
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
		} finally {
			// Close the streams, also when the copy fails
			myOutput.close();
			myInput.close();
		}
	}

	public void createDatabase() throws IOException {
		boolean dbExist = checkDatabase();
		if (dbExist) {
			// do nothing database already exist
		} else {

			// By calling this method and empty database will be created
			// into the default system path of your application
			// so we are going to be able to overwrite that database
			// with our database.

			SQLiteDatabase db = this.getReadableDatabase();

			try {
				copyDatabase();
			} catch (IOException e) {
				e.printStackTrace();
				// The failure is rethrown as an Error, so callers catching IOException will not
				// catch it.
				throw new Error("Error copy database");
			} finally {
				db.close();
			}

		}

	}

	/**
	 * tablename is joined into the SQL text, because a table name cannot be bound as a parameter.
	 * It must be a real table name. Only columns 0 (id) and 2 (text) are read. loai, thich and
	 * other get fixed values. An empty table gives an empty list.
	 */
	public ArrayList<ObjectFunfact> getAllFunfact(String tablename) {
		ArrayList<ObjectFunfact> listFunfact = new ArrayList<ObjectFunfact>();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM " + tablename;
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				ObjectFunfact funfact = new ObjectFunfact();
				funfact.setID(cursor.getString(0));
				funfact.setLoai("-1");
				funfact.setFunfact(cursor.getString(2));
				funfact.setThich("0");
				funfact.setOther("0");

				listFunfact.add(funfact);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return listFunfact;
	}

	/**
	 * Columns are read by position, in the order username, id_stt, trangthai.
	 */
	public ArrayList<ObjectUserLike> getAllUserLike() {
		ArrayList<ObjectUserLike> listUserLike = new ArrayList<ObjectUserLike>();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM tbuserlike_coment";
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				ObjectUserLike userLike = new ObjectUserLike();
				userLike.setUsername(cursor.getString(0));
				userLike.setId_stt(cursor.getString(1));
				userLike.setTrangthai(cursor.getString(2));

				listUserLike.add(userLike);

			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return listUserLike;
	}

	/**
	 * SQLiteDatabase.insert reports most failures by returning -1 rather than throwing, so that is
	 * what tells whether a row was stored.
	 */
	public Boolean insertUserLike(String username, String id_stt, String isLike) {

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("username", username);
			cv.put("id_stt", id_stt);
			cv.put("trangthai", isLike);

			return db.insert("tbuserlike_coment", null, cv) != -1;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Updates every row with this id_stt, whatever its username. Matching zero rows still returns
	 * true.
	 */
	public Boolean updateUserLike(String id_stt, String islike) {

		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues newValues = new ContentValues();
			newValues.put("trangthai", islike);
			db.update("tbuserlike_coment", newValues, "id_stt=?", new String[] { id_stt });
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
