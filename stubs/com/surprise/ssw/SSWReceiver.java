/*
 * Stand-in for an outside push/ad SDK entry point (com.surprise.ssw.SSWReceiver), which is not
 * available. It starts nothing.
 */
package com.surprise.ssw;

import android.app.Activity;

public class SSWReceiver {

	public static void onCreate(Activity activity) {
	}
}
