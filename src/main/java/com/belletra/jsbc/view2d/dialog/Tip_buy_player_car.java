/*
 * Prompts the player to buy a character or a car, showing a label and a price icon chosen by mode
 * and index. Closing records that the first-entry prompt for that mode was dismissed and runs the
 * callback once. Buying dismisses the dialog and passes the index to SelectPlayer.unLockPlayer or
 * SelectCar.unLockCar without running the callback.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;

public class Tip_buy_player_car extends Dialog {

	public View layout;

	/**
	 * Static flags that are set on close and never reset by this class.
	 */
	public static boolean initTipBuyPlayerClosed;// 首次进入角色选择提示购买界面是否已被关闭
	public static boolean initTipBuyCarClosed;// 首次进入车选提示购买界面是否已被关闭

	TipMode mode;
	int index;
	TipInfo.CallBack callback;

	public static enum TipMode {
		Player, Car
	}

	public Tip_buy_player_car(Context _context, TipMode _mode, int _index,
			TipInfo.CallBack _callback) {
		super(_context, R.style.popup);

		mode = _mode;
		index = _index;
		callback = _callback;

		setCanceledOnTouchOutside(false);

		this.setContentView(R.layout.tip_buy_player_car);
		layout = this.getWindow().getDecorView();

		init();
	}

	private void init() {
		View back = layout.findViewById(R.id.form_Close);// 关闭
		View btn_buy = layout.findViewById(R.id.btn_buy);
		AnimationEffect.setBreathAni(btn_buy);

		View label_player_car = layout.findViewById(R.id.label_player_car);

		if (mode == TipMode.Player) {
			label_player_car.setBackgroundResource(R.drawable.tanchuang_juese);
		} else if (mode == TipMode.Car) {
			label_player_car.setBackgroundResource(R.drawable.tanchuang_saiche);
		}

		View cost = layout.findViewById(R.id.cost_icon);// 花费
		setPriceIcon(cost, mode, index);

		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);

				if (view.equals(back)) { // 关闭
					Tip_buy_player_car.this.dismiss();

					if (mode == TipMode.Player) {
						initTipBuyPlayerClosed = true; // 首次进入界面
					} else if (mode == TipMode.Car) {
						initTipBuyCarClosed = true; // 首次进入界面
					}

					if (callback != null) {
						callback.call();
						// Cleared after use so the callback fires at most once per dialog.
						callback = null;
					}
				} else if (view.equals(btn_buy)) { // 购买
					// The callback is not run on this path.
					Tip_buy_player_car.this.dismiss();

					if (mode == TipMode.Player) {

						SelectPlayer.unLockPlayer(index);
					} else if (mode == TipMode.Car) {
						SelectCar.unLockCar(index);
					}

				}

			}
		};

		back.setOnClickListener(listener);
		btn_buy.setOnClickListener(listener);

	}

	/**
	 * 设置价格icon
	 * 
	 * @param view
	 * @param mode
	 * @param index
	 */
	public static void setPriceIcon(View view, TipMode mode, int index) {
		// Row 0 belongs to Player with 4 icons and row 1 to Car with 6, matching the TipMode order
		// used by mode.ordinal().
		int[][] price_icon = { 
				{ R.drawable.tanchuang_20000, R.drawable.tanchuang_5yuan, 
				R.drawable.tanchuang_100, R.drawable.tanchuang_10yuan },
				{ R.drawable.tanchuang_40000, R.drawable.tanchuang_90,
				R.drawable.guanqiazhunbei_8yuan, R.drawable.tanchuang_200000,
				R.drawable.tanchuang_10yuan, R.drawable.erciqueren_300 } };

		try {
			// index is 1-based, so Car with index 3 uses price_icon[1][2]; index 0 or an index
			// past the row length throws, and the exception is reported in a toast instead.
			view.setBackgroundResource(
					price_icon[mode.ordinal()][index - 1]);
		} catch (Exception e) {
			Toast.makeText(MainActivity.curActivity,
					"index 越界，Tip_buy_player_car.setPriceIcon() ！",
					Toast.LENGTH_SHORT).show();
		}

	}

}
