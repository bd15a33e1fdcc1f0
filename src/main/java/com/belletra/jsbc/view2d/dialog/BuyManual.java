/*
 * Runs the stamina-purchase popup and keeps the static stamina bookkeeping in PlayerInfo, with 100
 * as the cap. The constructor wires the close button and two buy buttons, and builds the payment
 * callback that pay hands to PaymentJoy. It also starts a one-second handler loop that redraws the
 * countdown through showTime. Each redraw calls updateTili, which adds regenerated stamina or sets
 * the static maxTili flag. The static check, spend and reward methods change the same PlayerInfo
 * values and persist through Init.save.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;
import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Tools;

import java.util.Date;

public class BuyManual extends Dialog {

	/**
	 * Cost of one use: haveEnoughManual fails below it and useManual subtracts it.
	 */
	private static final int NEEDMANUAL = 20;// 每次消耗的体力
	/**
	 * Stamina added per elapsed step; with oneTiliTime this is 10 every five minutes.
	 */
	private static final int oneTiliEnergy = 10;
	/**
	 * Static, so once updateTili sees the unlimited flag it stays true for every later dialog in
	 * the process and ends each countdown loop.
	 */
	private static boolean maxTili = false;

	/**
	 * Read by the countdown loop; set true on close and on a successful purchase so the
	 * self-reposting runnable stops.
	 */
	boolean formExit = true;
	private Context context;
	private View layout;
	PaymentCb callBack = null;
	View curBtn;
	Handler handler = new Handler();

	/**
	 * Length of one regeneration step in milliseconds: 60 * 5 * 1000 = 300000.
	 */
	private static final long oneTiliTime = 60 * 5 * 1000;

	public BuyManual(Context context) {
		super(context, R.style.popup);
		this.context = context;
		formExit = false;
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.buy_manual);
		layout = getWindow().getDecorView();
		initOnClick();
		updateCountDown();
		// Draws once right away so the label is filled before the first one-second tick.
		showTime();
	}

	private void initOnClick() {
		initCallBack();
		final View back = layout.findViewById(R.id.form_Close);
		final View btn1 = layout.findViewById(R.id.buy_manual_btn1);
		final View btn2 = layout.findViewById(R.id.buy_manual_btn2);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				if (view.equals(back)) {
					dismiss();
					formExit = true;
				} else if (view.equals(btn1)) {
					int nowTili = PlayerInfo.getInstance().getNowTili();
					// A refill is only offered below the cap of 100.
					if (nowTili < 100) {
						pay(AppConfig.CP.P11_2.ordinal(), btn1);
					} else {
						Toast.makeText(MainActivity.curActivity, "体力已满，无需购买！", Toast.LENGTH_SHORT).show();
					}
				} else if (view.equals(btn2)) {
					pay(AppConfig.CP.P10_8.ordinal(), btn2);
				}
			}
		};
		back.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
	}

	private void pay(int index, View curBtn) {
		this.curBtn = curBtn;
		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(),
				new PaymentParam(index));
	}

	private void initCallBack() {
		callBack = new PaymentCb() {
			@Override
			public void PaymentResult(int result, String[] orderIDs) {
				if (1 == result) { // success
					new BuySuccess(context).show();
					dismiss();
					formExit = true;
					// The first order id is compared with the product's ordinal written as decimal
					// text.
					if (orderIDs[0].equals("" + AppConfig.CP.P11_2.ordinal())) {
						SoundPlayer.getSingleton().playSound(R.raw.jiatili);
						PlayerInfo.getInstance().setNowTili(100);
						Init.save(SelectMapConfig.preload_3d_activity);
					} else if (orderIDs[0].equals("" + AppConfig.CP.P10_8.ordinal())) {
						SoundPlayer.getSingleton().playSound(R.raw.jiatili);
						PlayerInfo.getInstance().setIsMaxTili(1);
						PlayerInfo.getInstance().setNowTili(100);
						Init.save(SelectMapConfig.preload_3d_activity);
					}
				}
			}
		};
	}

	/**
	 * Re-posts itself every second. The stop test runs after showTime, so one final redraw happens
	 * after the dialog closes.
	 */
	private void updateCountDown() {
		handler.postDelayed(new Runnable() {
			public void run() {
				showTime();
				if (!formExit && !maxTili)
					updateCountDown();
			}
		}, 1000);
	}

	private void showTime() {
		String time = "";
		TextView2 mTextView2 = (TextView2) layout.findViewById(R.id.buy_manual_time);
		if (PlayerInfo.getInstance().getNowTili(false) < 100 && !maxTili) {
			long now = new Date().getTime();
			long lastAddTime = PlayerInfo.getInstance().getlastAddTiliTime();
			// Seconds left in the current step. For example, 70 s after lastAddTime gives 300 - 70
			// = 230.
			long countDown = oneTiliTime / 1000 - (now - lastAddTime) / 1000;
			time = Tools.secondFormat(countDown);
			mTextView2.setText(time);
		} else {
			mTextView2.setText("00:00:00");
		}
		// Regeneration is applied on every tick, so stored stamina grows while the dialog stays
		// open.
		updateTili();
	}

	/**
	 * When full, the step start is moved to now so time spent at the cap never counts. Otherwise
	 * whole five-minute steps since the step start are credited.
	 */
	public static void updateTili() {
		if (PlayerInfo.getInstance().getIsMaxTili() != 0) {
			maxTili = true;
		} else {
			if (PlayerInfo.getInstance().getNowTili(false) >= 100) {
				PlayerInfo.getInstance().setlastAddTiliTime(new Date().getTime());
				Init.save(MainActivity.curActivity);
			} else {
				// For example, 12 minutes elapsed gives 720000 / 300000 = 2 steps, so 20 stamina
				// is added.
				int i = (int) ((new Date().getTime() - PlayerInfo.getInstance().getlastAddTiliTime()) / (oneTiliTime));
				if (i > 0) {
					recordAddTili(i * oneTiliEnergy);
				}
			}
		}
	}

	/**
	 * For example, 2 steps: lastAddTime moves forward 600000 ms and stamina goes 85 + 20 = 105,
	 * capped to 100, then saved.
	 */
	private static void recordAddTili(int oneEnergy) {
		// Moves on by the whole steps counted, so the time into the next step is kept.
		PlayerInfo.getInstance().setlastAddTiliTime(PlayerInfo.getInstance().getlastAddTiliTime()
				+ oneEnergy / oneTiliEnergy * oneTiliTime);
		int addTili = PlayerInfo.getInstance().getNowTili(false) + oneEnergy;
		if (addTili > 100)
			addTili = 100;
		PlayerInfo.getInstance().setNowTili(addTili);
		Init.save(MainActivity.curActivity);
	}

	/**
	 * 是否有足够体力
	 * 
	 * @param bool
	 *            体力不足时是否弹出购买窗口
	 * @return 体力是否足够
	 */
	public static boolean haveEnoughManual(boolean bool) {
		// The unlimited flag always passes without a popup.
		if (PlayerInfo.getInstance().getIsMaxTili() != 0) {
			return true;
		} else {
			// With bool true, a shortfall also plays a sound, opens a new BuyManual and shows a
			// toast.
			if (PlayerInfo.getInstance().getNowTili() < NEEDMANUAL) {
				if (bool) {
					SoundPlayer.getSingleton().playSound(R.raw.tilibuzu);
					BuyManual buyManual = new BuyManual(MainActivity.curActivity);
					buyManual.show();
					Toast.makeText(MainActivity.curActivity, "体力不足，购买体力！",
							Toast.LENGTH_SHORT).show();
				}
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Subtracts without checking the balance, and does nothing when the unlimited flag is set.
	 */
	public static void useManual() {
		if (PlayerInfo.getInstance().getIsMaxTili() == 0) {
			PlayerInfo.getInstance().setNowTili(
					PlayerInfo.getInstance().getNowTili() - NEEDMANUAL);
			Init.save(MainActivity.curActivity);
		}
	}

	/**
	 * 获得体力
	 * 
	 * @param manualNum
	 *            体力数量
	 */
	public static void rewardManual(int manualNum) {
		// Ignored when unlimited; otherwise the sum is capped at 100 and saved.
		if (PlayerInfo.getInstance().getIsMaxTili() == 0) {
			int N = PlayerInfo.getInstance().getNowTili() + manualNum;
			if (N > 100)
				N = 100;
			PlayerInfo.getInstance().setNowTili(N);
			Init.save(MainActivity.curActivity);
		}
	}
}
