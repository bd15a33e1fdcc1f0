/*
 * Stand-in for an outside auto-start plug-in helper (com.app.auto.FirstInstanceUtil), which is
 * not available. No plug-in reads its flag here, so nothing is written.
 */
package com.app.auto;

import android.content.Context;

public class FirstInstanceUtil {

	public static void writeFirstInstanceFlag(Context context) {
	}
}
