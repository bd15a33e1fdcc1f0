package com.belletra.jsbc.view2d.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string key/value store of the 2D screens (guide flags, gift states...), kept in the
 * SharedPreferences file "LocalDB". init(Context) must run first (StaticInit does it).
 */
public class LocalDB {

	private static final String PREFS_NAME = "LocalDB";

	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	/** The stored value, or "" when the key was never saved. */
	public static String readData(String key) {
		return prefs().getString(key, "");
	}

	public static void saveData(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs() {
		return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
