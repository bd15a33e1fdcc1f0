/*
 * Shows four paid bundles and starts a PaymentJoy charge when one of them is tapped. The success
 * callback matches args[0] against each bundle's CP ordinal, then grants items, cars or
 * characters, records the purchase state and saves. curBtn remembers the last tapped button so the
 * asynchronous callback can mark it as bought. Bundles already bought are disabled when the dialog
 * is built, except the P4_8 bundle, which stays available.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;
import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

public class Time_limited_buying extends Dialog {
	public View layout;
	Context context;
	/**
	 * Holds the last button passed to pay, and the callback uses it. Stays null until the first
	 * tap.
	 */
	View curBtn;

	public Time_limited_buying(Context context) {
		super(context, R.style.popup);
		this.context = context;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.time_limited_buying);
		layout = getWindow().getDecorView();
		initOnClick();
	}

	private void initOnClick() {
		// Must run before any pay call, because pay hands the callBack field to
		// PaymentJoy.getInstance.
		initCallBack(); //初始化话费回调
		View back = layout.findViewById(R.id.back);
		View btn1 = layout.findViewById(R.id.btn);
		View btn2 = layout.findViewById(R.id.time_limited_buying_btn2);
		View btn3 = layout.findViewById(R.id.time_limited_buying_btn3);
		View btn4 = layout.findViewById(R.id.time_limited_buying_btn4);
		// btns is in reverse order so that index i matches purchase-state slot i + 1.
		View[] btns = { btn4, btn3, btn2, btn1 };

		final View back_f = back;
		final View btn1_f = btn1;
		final View btn2_f = btn2;
		final View btn3_f = btn3;
		final View btn4_f = btn4;

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				// No return follows dismiss, so a back tap also goes through the pay chain, where
				// none of the buttons match.
				if (v.equals(back_f))
					dismiss();
				if (v.equals(btn1_f))
					pay(AppConfig.CP.P4_8.ordinal(), btn1_f);
				else if (v.equals(btn2_f))
					pay(AppConfig.CP.P3_10.ordinal(), btn2_f);
				else if (v.equals(btn3_f))
					pay(AppConfig.CP.P2_15.ordinal(), btn3_f);
				else if (v.equals(btn4_f))
					pay(AppConfig.CP.P1_20.ordinal(), btn4_f);
			}
		};

		back.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
		btn3.setOnClickListener(listener);
		btn4.setOnClickListener(listener);

		int PurchaseState[] = Time_limited_buying_independent.getPurchaseState();
		// The loop stops before btn1, so P4_8 is never disabled. State slot 1 disables btn4
		// (P1_20), slot 2 disables btn3 and slot 3 disables btn2.
		for (int i = 0; i < btns.length - 1; i++)
			if (PurchaseState[i + 1] == 1) {
				btns[i].setBackgroundResource(R.drawable.qsqg_yihuode);
				btns[i].setClickable(false);
			}
	}

	private void pay(int num, final View v) {
		curBtn = v;

		// 交易数据信息
		PaymentParam param = new PaymentParam(num);
		// 初始化。
		PaymentJoy payManage = PaymentJoy.getInstance(callBack);
		// 接口调用
		payManage.startCharge(MainActivity.getCurActivity(), param);

	}

	private void initCallBack() {
		callBack = new PaymentCb() {
			@Override
			public void PaymentResult(int result, String[] args) {
				// Only result 1 is handled, and any other result leaves rewards and buttons
				// unchanged.
				if (1 == result) {
					new BuySuccess(context).show();

					// P4_8 is excluded, so its button stays clickable after a purchase.
					if (curBtn != null && !args[0].equals(AppConfig.CP.P4_8.ordinal() + ""))
						{
							curBtn.setBackgroundResource(R.drawable.qsqg_yihuode);
							curBtn.setClickable(false);
						}

					if (args[0].equals(AppConfig.CP.P4_8.ordinal() + "")) {
						EveryDay_task.setPropNum(EveryDay_task.PropType.accelerate, 10, false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.bubble, 10, false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.magnet, 10, false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.shield, 10, false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.missile, 10, false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 20, false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 20000, false);
						Time_limited_buying_independent.setPurchaseState(4, true);
						// + 20000金币 + 10加速 + 10导弹 + 10磁力 + 10护盾 + 10子弹 + 20钻石
					} else if (args[0].equals(AppConfig.CP.P3_10.ordinal() + "")) {
						EveryDay_task.setPropNum(EveryDay_task.PropType.accelerate, 5, false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.missile, 5, false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.coin, 10000, false);
						// Adds car 4 to the owned set and makes it the selected car.
						PlayerInfo.getInstance().car.add(4);
						PlayerInfo.getInstance().CAR_ID = 4;
						Time_limited_buying_independent.setPurchaseState(3, true);
					} else if (args[0].equals(AppConfig.CP.P2_15.ordinal() + "")) {
						EveryDay_task.setPropNum(EveryDay_task.PropType.diamond, 200, false);
						PlayerInfo.getInstance().player.add(2);
						PlayerInfo.getInstance().PLAYER_ID = 2;
						Time_limited_buying_independent.setPurchaseState(2, true);
					} else if (args[0].equals(AppConfig.CP.P1_20.ordinal() + "")) {
						EveryDay_task.setPropNum(EveryDay_task.PropType.bubble, 5, false);
						EveryDay_task.setPropNum(EveryDay_task.PropType.shield, 10, false);
						PlayerInfo.getInstance().car.add(5);
						PlayerInfo.getInstance().CAR_ID = 5;
						PlayerInfo.getInstance().player.add(3);
						PlayerInfo.getInstance().PLAYER_ID = 3;
						Time_limited_buying_independent.setPurchaseState(1, true);
					}
					// The save runs once after whichever bundle matched, including when args[0]
					// matches none of them.
					Init.save(SelectMapConfig.preload_3d_activity);
				}
			}
		};
	}

	/**
	 * Field initializers run before the constructor body, so this null is set first and the
	 * assignment in initCallBack is kept.
	 */
	PaymentCb callBack = null;
}
