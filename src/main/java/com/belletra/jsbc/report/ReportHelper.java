package com.belletra.jsbc.report;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;

import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * Play statistics kept locally and written to the debug log: the screen in front, the time
 * played in this process, the player's progress. The analytics SDK (Report) is fed by the
 * callers themselves.
 */
public class ReportHelper {

	private static final String TAG = "report";

	private static String sActivityName;
	/** elapsedRealtime when play last began, 0 while paused. */
	private static long sPlayBeginTime;
	/** Play time (ms) summed over this process. */
	private static long sPlayTime;

	public static void setActivityName(Activity activity) {
		sActivityName = activity.getClass().getSimpleName();
	}

	public static void playBegin() {
		sPlayBeginTime = SystemClock.elapsedRealtime();
		ZLog.d(TAG, "play begin: " + sActivityName);
	}

	public static void playPause() {
		if (sPlayBeginTime != 0) {
			sPlayTime += SystemClock.elapsedRealtime() - sPlayBeginTime;
			sPlayBeginTime = 0;
		}
		ZLog.d(TAG, "play pause: " + sActivityName + ", played " + sPlayTime / 1000 + " s");
	}

	/** The player's level for statistics: the number of cleared levels (0 before any save). */
	public static int getPlayerLV() {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		return info == null ? 0 : info.getMaxLevel();
	}

	/** Logs how much memory the device gives this app. */
	public static void reportMemoryLimit(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ZLog.i(TAG, "memory class " + am.getMemoryClass() + " MB, large " + am.getLargeMemoryClass()
				+ " MB, heap max " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + " MB");
	}
}
