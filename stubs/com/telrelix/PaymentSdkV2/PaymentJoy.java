/*
 * Stand-in for the carrier billing SDK's facade (com.telrelix.PaymentSdkV2.PaymentJoy), which is
 * not available. It charges nothing: every charge is answered "unpaid" (PAYMENT_FAILED) through
 * PaymentConfig, no network is used, and the exit/menu/help/about hooks work locally.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.belletra.jsbc.config.AppConfig;
import com.telrelix.PaymentSdkV2.Logic.PaymentConfig;
import com.telrelix.PaymentSdkV2.Logic.PaymentResultCode;

import java.util.ArrayList;

public class PaymentJoy {

	/** Price (yuan) of the charge started last. */
	public static String goodsPriceStr = "0";

	private static PaymentJoy mInstance = null;

	private PaymentJoy() {
	}

	/** Returns the SDK object; cb receives the result of the next charge. */
	public static synchronized PaymentJoy getInstance(PaymentCb cb) {
		if (mInstance == null) {
			mInstance = new PaymentJoy();
		}
		PaymentConfig.getInstance().setCallBack(cb);
		return mInstance;
	}

	public static void onCreate(Activity act) {
		PaymentConfig.setappContext(act);
	}

	public static void onDestroy() {
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	/**
	 * Starts a charge for charge point param.chargeIndex (an AppConfig.CP ordinal). No payment
	 * channel exists here, so the result is always PAYMENT_FAILED, delivered on the UI thread
	 * with the params [chargeIndex, price].
	 */
	public void startCharge(Activity act, PaymentParam param) {
		final String chargeIndex = String.valueOf(param.chargeIndex);
		final String price = String.valueOf(AppConfig.T.money(param.chargeIndex));
		goodsPriceStr = price;
		PaymentConfig.setappContext(act);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> params = new ArrayList<String>();
				params.add(chargeIndex);
				params.add(price);
				PaymentConfig.InnerResult(PaymentResultCode.PAYMENT_FAILED, params);
			}
		});
	}

	/** Asks whether to quit; on confirm the activity finishes. */
	public void preExitGame(final Activity act) {
		new AlertDialog.Builder(act)
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						act.finish();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/** "More games": there is no game menu here. */
	public void preEntryMenu(Activity act) {
	}

	public static String gethelpstr() {
		return "选择车手和赛车，在关卡地图上选择关卡开始比赛。"
				+ "|倾斜手机或点击屏幕左右两侧控制方向。"
				+ "|拾取道具箱获得道具，点击道具按钮使用。"
				+ "|比赛获得金币，可用来解锁和强化车手与赛车。";
	}

	public static String getaboutstr() {
		return "类型：休闲赛车"
				+ "|版本：1.0";
	}

	/** The payment platform of a charge point: none here. */
	public static String getCurrentPlatform(int chargeIndex) {
		return "";
	}

	public static String getgameid() {
		return "";
	}

	public static String getcid() {
		return "";
	}
}
