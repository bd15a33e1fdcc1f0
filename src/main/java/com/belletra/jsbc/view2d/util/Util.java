package com.belletra.jsbc.view2d.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.gui.customview.ImageView2;
import com.belletra.jsbc.view2d.init2d.ModelSave;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;

/**
 * Helpers of the 2D screens: ownership and level checks against PlayerInfo, and numbers drawn
 * with digit images.
 */
public class Util {

	/** Whether the player owns the car (0-based index). */
	public static boolean hasCar(int carIndex) {
		return PlayerInfo.getInstance().car.contains(carIndex);
	}

	/** Whether the player owns the driver (0-based index). */
	public static boolean hasPlayer(int playerIndex) {
		return PlayerInfo.getInstance().player.contains(playerIndex);
	}

	/**
	 * Whether the level (1-based) is open: the cleared levels and the one after them.
	 */
	public static boolean checkIsHasMap(int level) {
		return level >= 1 && level <= PlayerInfo.getInstance().getMaxLevel() + 1;
	}

	/**
	 * Replaces the group's children with one image per decimal digit of num, e.g. 305 gives the
	 * images digitIds[3], digitIds[0], digitIds[5].
	 */
	public static void setImageNum(ViewGroup group, Context context, long num, int[] digitIds) {
		group.removeAllViews();
		String digits = String.valueOf(num);
		for (int i = 0; i < digits.length(); i++) {
			addImage(group, context, digitIds[digits.charAt(i) - '0']);
		}
	}

	/** Appends one image per drawable id to the group, after what it already shows. */
	public static void addImageNum(ViewGroup group, Context context, int... drawableIds) {
		for (int i = 0; i < drawableIds.length; i++) {
			addImage(group, context, drawableIds[i]);
		}
	}

	private static void addImage(ViewGroup group, Context context, int drawableId) {
		ImageView2 image = new ImageView2(context);
		image.setBackgroundResource(drawableId);
		group.addView(image);
	}

	/**
	 * Shows time (ms) as mm:ss:cc (minutes, seconds, hundredths) on the six digit views with the
	 * digit images SelectPlayer.NumTopID, e.g. 83456 gives 01:23:45. Only the first n views are
	 * set (6 = all, 4 = mm:ss). Negative times show 00:00:00; minutes stop at 99.
	 */
	public static void showTime(View minTen, View minOne, View secTen, View secOne, View msTen,
			View msOne, long time, int n) {
		if (time < 0) {
			time = 0;
		}
		long minutes = Math.min(time / 60000, 99);
		long seconds = time / 1000 % 60;
		long hundredths = time / 10 % 100;
		View[] views = { minTen, minOne, secTen, secOne, msTen, msOne };
		long[] digits = { minutes / 10, minutes % 10, seconds / 10, seconds % 10, hundredths / 10,
				hundredths % 10 };
		for (int i = 0; i < n && i < views.length; i++) {
			views[i].setBackgroundResource(SelectPlayer.NumTopID[(int) digits[i]]);
		}
	}

	/**
	 * Saves a completed task of a level's race variant: its id goes into the first empty slot,
	 * unless it is already there or no slot is empty. Init.save must follow.
	 */
	public static void addSuccessfulTask(int mapid, int modelindex, int taskid) {
		ModelSave save = PlayerInfo.getInstance().obtainModelSave(mapid, modelindex);
		int[] ids = save.getSuccessTaskId();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == taskid) {
				return;
			}
		}
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == 0) {
				ids[i] = taskid;
				return;
			}
		}
	}
}
