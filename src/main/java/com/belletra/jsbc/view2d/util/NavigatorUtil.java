/*
 * Opens the coin and diamond store dialog and routes back to the map selection screen. The two
 * shortage dialogs share the static Console.isShowingPay flag. It is set before a dialog is built
 * and cleared by either button, so while one prompt is up a second call from either method shows
 * nothing. The positive button clears the flag before it opens the store through goToStore.
 */
package com.belletra.jsbc.view2d.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.view2d.dialog.BuyCoinDiamond;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.selectmap.SelectMap;

public class NavigatorUtil {

	public enum NavigativeActivity {
		NONE, // no need to navigative
		FINISH_TO_SELECT_MAP, // navigative to select map
	}

	public static void goToStore(Context c) {
		BuyCoinDiamond dialog = new BuyCoinDiamond(c);
		dialog.show();
	}

	public static void showGoldNotEnoughDialog(final Context context){
		if(!Console.isShowingPay){
			Console.isShowingPay = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("金币不足！是否到商城购买金币?");
			builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Console.isShowingPay = false;
					dialog.dismiss();
					NavigatorUtil.goToStore(context);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Console.isShowingPay = false;
					dialog.dismiss();
				}
			});
			// Back and outside taps cannot close the dialog, so the flag is only cleared through
			// the two buttons. A dismissal that skipped them would leave isShowingPay set and
			// block every later prompt.
			builder.setCancelable(false);
			builder.create().show();
		}
	}
	public static void showZuanNotEnoughDialog(final Context context){
		if(!Console.isShowingPay){
			Console.isShowingPay = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("钻石不足！是否到商城购买金币?");
			builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Console.isShowingPay = false;
					dialog.dismiss();
					NavigatorUtil.goToStore(context);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Console.isShowingPay = false;
					dialog.dismiss();
				}
			});
			builder.setCancelable(false);
			builder.create().show();
		}
	}
	
	public static void goToSelectMapFromFinish(Context c) {
		// Set before either route is taken, so both the posted message and the direct Intent find
		// it raised.
		Init.DontPauseBGMusic = true;
		// When the main-thread handler exists, the switch is requested by posting message 3403 to
		// it. Otherwise SelectMap is started directly from the given context.
		if (WooUtils.mainThreadHandler != null) {
			WooUtils.mainThreadHandler.sendEmptyMessage(3403);
		} else {
			Intent selectmap = new Intent(c, SelectMap.class);
			c.startActivity(selectmap);
		}
	}
}
