package com.belletra.jsbc.save;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user-behaviour store: one row per calendar day the game was used, counting the logins of
 * that day, in the SQLite database "persistence.db". init(Context) must run first (StaticInit
 * does it).
 */
public class PersisitenceHelper {

	/** Where the data is kept (AppConfig.PERSISTENC_TYPE). */
	public enum PersisitenceType {
		DATABASE
	}

	private static final String DB_NAME = "persistence.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "user_behavior";
	private static final String COL_ID = "_id";
	private static final String COL_DAY = "day";
	private static final String COL_LOGIN = "login_count";

	private static PersisitenceHelper mInstance;

	private DbHelper mDbHelper;

	public static synchronized PersisitenceHelper getSingleton() {
		if (mInstance == null) {
			mInstance = new PersisitenceHelper();
		}
		return mInstance;
	}

	/**
	 * Opens the database of this application context, closing the one opened for an earlier
	 * application (StaticInit calls this once per application).
	 */
	public synchronized void init(Context context) {
		if (mDbHelper != null) {
			mDbHelper.close();
		}
		mDbHelper = new DbHelper(context);
	}

	/** Id of today's row, which is added when it does not exist yet. */
	public synchronized long getUserBehaviorTodayId() {
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		Cursor c = db.query(TABLE, new String[] { COL_ID }, COL_DAY + " = ?", new String[] { today },
				null, null, null);
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		ContentValues values = new ContentValues();
		values.put(COL_DAY, today);
		values.put(COL_LOGIN, 0);
		return db.insert(TABLE, null, values);
	}

	/** Adds one login to the row with this id. */
	public synchronized void updateLogin(int id) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.execSQL("UPDATE " + TABLE + " SET " + COL_LOGIN + " = " + COL_LOGIN + " + 1 WHERE "
				+ COL_ID + " = ?", new Object[] { id });
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COL_DAY + " TEXT NOT NULL UNIQUE, " + COL_LOGIN + " INTEGER NOT NULL DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
