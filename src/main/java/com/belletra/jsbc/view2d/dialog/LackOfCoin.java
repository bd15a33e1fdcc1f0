/*
 * Offers a paid top-up when the player lacks coins or diamonds, picking the smallest pack that
 * covers the shortfall passed in as num. Coins use the Money1/Num1 tables and every other type
 * uses Money2/Num2. The shared index drives the charge point, the pack image and the credited
 * amount. On a successful charge the callback passes the pack amount to EveryDay_task, saves, and
 * closes the dialog.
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
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.init2d.Init;

public class LackOfCoin extends Dialog {
	EveryDay_task.PropType type;
	public static boolean formExit = true;
	int num;

	public LackOfCoin(Context context, EveryDay_task.PropType type, int num) {
		super(context, R.style.popup);
		this.type = type;
		this.num = num;
		formExit = false;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.lack_of_coin);
		layout = getWindow().getDecorView();
		initShowing();
		initOnClick();
	}

	/**
	 * Each MoneyN entry is the charge-point ordinal for the NumN pack at the same position, so the
	 * paired arrays must stay aligned and the same length.
	 */
	private static final int[] Money1 = { AppConfig.CP.P14_6.ordinal(),
			AppConfig.CP.P15_10.ordinal() };
	private static final int[] Num1 = new int[] { 100000, 200000 };
	private static final int[] Money2 = { AppConfig.CP.P16_6.ordinal(),
			AppConfig.CP.P17_12.ordinal(), AppConfig.CP.P18_20.ordinal() };
	private static final int[] Num2 = new int[] { 60, 150, 300 };

	private View layout;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		formExit = true;
	}

	private void initShowing() {
		if (type == EveryDay_task.PropType.diamond)
			layout.findViewById(R.id.label_info).setBackgroundResource(
					R.drawable.erciqueren_zuanshi);
		TextView2 money = (TextView2) layout.findViewById(R.id.money_num);
		View iteam = layout.findViewById(R.id.buy_iteam);
		// The price text comes from the charge-point name, not from a separate table.
		money.setText(MoneyNum() + "");
		iteam.setBackgroundResource(MoneyResId(type, num));
	}

	PaymentCb callBack = null;

	private void initOnClick() {
		// The callback must exist before any buy tap, because pay hands it to PaymentJoy.
		initCallBack();
		View back = layout.findViewById(R.id.form_Close);
		final View btn_buy = layout.findViewById(R.id.btn_buy);
		AnimationEffect.setBreathAni(btn_buy);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				if (view.equals(back)) {
					LackOfCoin.this.dismiss();
					LackOfCoin.formExit = true;
				} else if (view.equals(btn_buy)) {
					pay(CahrgeIndex());
				}
			}
		};
		back.setOnClickListener(listener);
		btn_buy.setOnClickListener(listener);
	}

	private void pay(int index) {
		PaymentJoy.getInstance(callBack).startCharge(
				MainActivity.getCurActivity(), new PaymentParam(index));
	}

	private void initCallBack() {
		callBack = new PaymentCb() {
			@Override
			public void PaymentResult(int arg0, String[] arg1) {
				// Only result code 1 grants the pack; the dialog stays open for any other code.
				if (1 == arg0) {
					if (type == EveryDay_task.PropType.coin) {
						EveryDay_task.setPropNum(type, Num(), false);
					} else {
						EveryDay_task.setPropNum(type, Num(), false);
					}
					Init.save(MainActivity.curActivity);
					LackOfCoin.this.dismiss();
					LackOfCoin.formExit = true;
				}
			}
		};
	}

	private int Num() {
		return getNum(type, num);
	}

	private int CahrgeIndex() {
		return getCahrgePoint(type, num);
	}

	/**
	 * The price is the text after the underscore, for example P17_12 shows "12".
	 */
	private String MoneyNum() {
		return AppConfig.CP.values()[CahrgeIndex()].toString().split("_")[1];
	}

	public static int getCahrgePoint(EveryDay_task.PropType type, int num) {
		int[] Money;
		if (type == EveryDay_task.PropType.coin) {
			Money = Money1;
		} else {
			Money = Money2;
		}
		int[] Num;
		if (type == EveryDay_task.PropType.coin) {
			Num = Num1;
		} else {
			Num = Num2;
		}
		// Picks the first pack at least as large as the shortfall, and the largest pack if none
		// is. Example: 120 diamonds gives index 1, which returns the P17_12 ordinal.
		for (int index = 0; index < Num.length; index++) {
			if (num <= Num[index]) {
				return Money[index];
			}
		}
		return Money[Money.length - 1];
	}

	public static int getNum(EveryDay_task.PropType type, int num) {
		int[] Num;
		if (type == EveryDay_task.PropType.coin) {
			Num = Num1;
		} else {
			Num = Num2;
		}
		// A coin shortfall below the smallest pack, for example 500, always gets the 100000 pack.
		if (type == EveryDay_task.PropType.coin && num < Num[0])
			return Num[0];
		for (int i = 0; i < Num.length; i++) {
			if (num <= Num[i])
				return Num[i];
		}
		return Num[Num.length - 1];
	}

	public static int getNumIndex(EveryDay_task.PropType type, int num) {
		int[] Num;
		if (type == EveryDay_task.PropType.coin) {
			Num = Num1;
		} else {
			Num = Num2;
		}
		for (int i = 0; i < Num.length; i++) {
			if (num <= Num[i])
				return i;
		}
		// A shortfall larger than every pack maps to the last index, the same fallback used by
		// getCahrgePoint and getNum.
		return Num.length-1;
	}

	public static int MoneyResId(EveryDay_task.PropType type, int num) {
		int[] Res1 = { R.drawable.erciqueren_100000,
				R.drawable.tanchuang_200000 };
		int[] Res2 = { R.drawable.erciqueren_60, R.drawable.erciqueren_150,
				R.drawable.erciqueren_300 };
		// Uses the same index as the charge point, so the image matches the pack being sold.
		int i = getNumIndex(type, num);
		return type == EveryDay_task.PropType.coin ? Res1[i] : Res2[i];
	}

}
