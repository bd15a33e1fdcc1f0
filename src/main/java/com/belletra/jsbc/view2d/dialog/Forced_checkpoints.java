/*
 * Shows a level-gated dialog that recommends a car the player does not yet own, and lets them skip
 * ahead or unlock it. The constructor registers the live dialog in the static instance field and
 * fills a level-to-car map. recommendBuycar then fills the car card, stat bars and price art. The
 * buy button calls unLockCar. That method either spends coins or diamonds, opens LackOfCoin for
 * the shortfall, or starts a paid charge. unLockProcess records the car, saves, and swaps the buy
 * button into a start button if the dialog is still open.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;
import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.init2d.Car;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.Util;

import java.util.HashMap;

public class Forced_checkpoints extends Dialog {
	Context context;
	public View layout;
	progressImageView progressView;

	/**
	 * Set by the constructor and reset to null by every path in this file that closes the dialog,
	 * so unLockProcess only touches a dialog that is still showing.
	 */
	public static Forced_checkpoints instance = null;

	HashMap<Integer, Integer> map;

	/**
	 * levels and carId pair up by position: level 2 recommends car 7, level 4 recommends car 6,
	 * and so on. initRecommendDic loops over carId.length while indexing levels, so both arrays
	 * must keep the same length.
	 */
	int[] levels = { 2, 4, 6, 8, 10, 12, 18, 20, 26, 28 };
	int[] carId = { 7, 6, 7, 6, 7, 6, 7, 6, 7, 6 };

	/**
	 * One-based car number, 1 until recommendBuycar picks a car; the buy button converts it to a
	 * zero-based id.
	 */
	public int recomendCarId = 1;

	public Forced_checkpoints(Context context) {
		super(context, R.style.popup);
		this.context = context;
		instance = this;
		setContentView(R.layout.forced_checkpoints);
		layout = getWindow().getDecorView();
		setCanceledOnTouchOutside(false);
		initRecommendDic();
		progressView = new progressImageView(context);
		RelativeLayout player = (RelativeLayout) layout
				.findViewById(R.id.forced_pic);
		player.addView(progressView);
		initOnClick();
		View items = layout.findViewById(R.id.forced_guangxiao);
		AnimationEffect.setLightAni(items);
	}

	/**
	 * 初始化10关推荐购买车
	 */
	private void initRecommendDic() {
		if (map == null)
			map = new HashMap<Integer, Integer>();
		for (int i = 0; i < carId.length; i++) {
			map.put(levels[i], carId[i]);
		}
	}

	/**
	 * 设置相应的推荐车
	 * 
	 * @param carId
	 */
	private void setRecommendCar(int carId) {
		recomendCarId = carId;
		int[] imageId = {

		R.drawable.xuanren_kapai_jiakechong,
				R.drawable.xuanren_kapai_lieyanzhanche,
				R.drawable.xuanren_kapai_bailongma,
				R.drawable.xuanren_kapai_shuguangzhanshen,
				R.drawable.xuanren_kapai_daofengmeiying,
				R.drawable.xuanren_kapai_yinsuzhanshen,
				R.drawable.xuanren_kapai_tianmaliuxing };
		// imageId has seven cards, so carId must be 1 to 7; car 7 shows imageId[6].
		progressView.setBackgroundResource(imageId[carId - 1]);
		Car curCar = Init.ALL_CAR.get(carId - 1);
		// Each stat array is indexed by the player's upgrade level for this car, and the values
		// are truncated to int. setProgress then keeps only values from 1 to 10.
		int curLevel = PlayerInfo.getInstance().getCarLevel(carId - 1);
		int[] num = { 1, 1, 1 };
		num[0] = (int) curCar.getMax_speed()[curLevel];
		num[1] = (int) curCar.getAcceleration()[curLevel];
		num[2] = (int) curCar.getControl()[curLevel];
		progressView.setProgress(num);
		View price = layout.findViewById(R.id.forced_price);
		View info = layout.findViewById(R.id.info2);
		// Only cars 6 and 7 have price and info art; any other id leaves these backgrounds
		// unchanged.
		if (carId == 6) {
			price.setBackgroundResource(R.drawable.qiangxing_pice_6);
			info.setBackgroundResource(R.drawable.qiangxing_info_6);
		} else if (carId == 7) {
			price.setBackgroundResource(R.drawable.qiangxing_pice_7);
			info.setBackgroundResource(R.drawable.qiangxing_info_7);
		}

	}

	/**
	 * 推荐购买，是否显示取决于 该车是否被购买
	 * 
	 * @param levelId
	 */
	public boolean recommendBuycar(int levelId) {
		// Returns true only when the level has a recommendation and that car is not owned; in that
		// case the card, stats and price have already been filled in.
		if (map.containsKey(levelId)) {
			int recoCar = map.get(levelId);
			// Util.hasCar takes a zero-based index, hence recoCar - 1.
			if (!Util.hasCar(recoCar - 1)) {
				setRecommendCar(recoCar);
				return true;
			}
		}
		return false;

	}

	View curBtn;

	private void initOnClick() {
		View back = layout.findViewById(R.id.back);
		View btn1 = layout.findViewById(R.id.forced_btn1);
		View btn2 = layout.findViewById(R.id.forced_btn2);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				curBtn = view;
				// Back and btn1 both clear instance after dismissing, so a later unLockProcess
				// skips changeBtn; btn1 also advances SelectMap when one exists.
				if (view.equals(back)) {
					Forced_checkpoints.this.dismiss();
					Forced_checkpoints.instance = null;
				} else if (view.equals(btn1)) {
					Forced_checkpoints.this.dismiss();
					Forced_checkpoints.instance = null;
					if (SelectMap.instance != null)
						SelectMap.instance.next();
				} else if (view.equals(btn2)) {
					// Passes the zero-based id, for example car 7 becomes unLockCar(6).
					unLockCar(recomendCarId - 1);
				}
			}
		};
		back.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
	}

	/**
	 * Replaces the buy button's shared listener, so after an unlock the button only closes the
	 * dialog and advances the map instead of buying again.
	 */
	public void changeBtn() {
		View curBtn = layout.findViewById(R.id.forced_btn2);
		curBtn.setBackgroundResource(R.drawable.guanqiazhunbei_kaishiyouxi);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Forced_checkpoints.this.dismiss();
				Forced_checkpoints.instance = null;
				if (SelectMap.instance != null)
					SelectMap.instance.next();
			}
		};
		curBtn.setOnClickListener(listener);

	}

	/**
	 * 开锁车子
	 * 
	 * @param id
	 */
	public static void unLockCar(int id) {
		// For example, id 6 reads propTypes[5] = diamond and costs[5] = 300, while id 5 reads
		// money with the P6_10 ordinal as its cost.
		EveryDay_task.PropType Prop = getPayType(id);
		int cost = getPayNum(id);
		if (Prop == EveryDay_task.PropType.money) {
			// For money, cost is a charge-point index rather than an amount, and the unlock waits
			// for the payment callback.
			pay(cost, id);
		} else {
			int curNum = EveryDay_task.getPropNum(Prop);
			if (curNum >= cost) {
				// A negative amount deducts the price from the stored count.
				EveryDay_task.setPropNum(Prop, -cost);
				unLockProcess(id);
			} else {
				// LackOfCoin receives only the shortfall, for example 300 needed with 120 held
				// gives 180.
				new LackOfCoin(MainActivity.curActivity, Prop, cost - curNum)
						.show();
			}
		}
	}

	/**
	 * 解锁过程
	 * 
	 * @param id
	 */
	public static void unLockProcess(int id) {
		// The car is added and selected before saving, and the button swap happens last and only
		// while the dialog is live.
		new BuySuccess(MainActivity.curActivity, BuySuccess.SuccessType.buy).show();
		PlayerInfo.getInstance().car.add(id);
		PlayerInfo.getInstance().CAR_ID = id;
		Init.save(MainActivity.curActivity);
		if (instance != null)
			instance.changeBtn();
	}

	/**
	 * 获得汽车 购买需要的道具类型
	 * 
	 * @return
	 */
	public static EveryDay_task.PropType getPayType(int id) {
		// Indexed with id - 1, so only ids 1 to 6 are valid, and this table must stay aligned with
		// the costs in getPayNum.
		EveryDay_task.PropType[] propTypes = { EveryDay_task.PropType.coin,
				EveryDay_task.PropType.diamond, EveryDay_task.PropType.money,
				EveryDay_task.PropType.coin, EveryDay_task.PropType.money,
				EveryDay_task.PropType.diamond };
		return propTypes[id - 1];
	}

	/**
	 * 获得汽车 购买需要的道具数量
	 * 
	 * @return
	 */
	public static int getPayNum(int id) {
		// Money entries hold charge-point ordinals that pay forwards to PaymentParam, not prices.
		int[] costs = { 40000, 90, AppConfig.CP.P7_8.ordinal(), 200000,
				AppConfig.CP.P6_10.ordinal(), 300 };
		return costs[id - 1];
	}

	/**
	 * 充值 写死
	 * 
	 * @param money
	 *            对应的计费点
	 * @param carId
	 *            需要解锁的车辆
	 */
	private static void pay(int money, final int carId) {
		PaymentCb callBack = new PaymentCb() {

			@Override
			public void PaymentResult(int arg0, String[] arg1) {
				// Only result code 1 unlocks the car; any other code leaves it locked.
				if (1 == arg0) {
					unLockProcess(carId);
				}
			}
		};
		PaymentJoy.getInstance(callBack).startCharge(
				MainActivity.getCurActivity(), new PaymentParam(money));
	}

	/**
	 * Draws three stat bars, each with a number image, on top of the car card background.
	 */
	class progressImageView extends ImageView2 {
		Bitmap progressPic;
		Bitmap[] NumPic;

		/**
		 * One value from 1 to 10 per row, in the order speed, acceleration, control, as filled by
		 * setRecommendCar.
		 */
		public int[] progress = { 6, 5, 4 };

		progressImageView(Context context) {
			super(context);
			Resources res = getResources();
			progressPic = BitmapFactory.decodeResource(res,
					R.drawable.xuanren_progress);
			// Eleven images with the first one repeated, so NumPic can be indexed directly by a
			// progress value from 1 to 10.
			int[] numId = { R.drawable.xuanren_shengji_1,
					R.drawable.xuanren_shengji_1,
					R.drawable.xuanren_shengji_2,
					R.drawable.xuanren_shengji_3,
					R.drawable.xuanren_shengji_4,
					R.drawable.xuanren_shengji_5,
					R.drawable.xuanren_shengji_6,
					R.drawable.xuanren_shengji_7,
					R.drawable.xuanren_shengji_8,
					R.drawable.xuanren_shengji_9,
					R.drawable.xuanren_shengji_10 };
			NumPic = new Bitmap[numId.length];
			for (int i = 0; i < numId.length; i++) {
				NumPic[i] = BitmapFactory.decodeResource(res, numId[i]);
			}

		}

		public void setProgress(int[] num) {
			// A null array falls back to {4, 5, 6}; arrays of any length other than 3 are ignored.
			if (num == null)
				num = new int[] { 4, 5, 6 };
			if (num.length == 3)
				setProgress(num[0], num[1], num[2]);
		}

		private void setProgress(int num1, int num2, int num3) {
			// Values outside 1 to 10 are dropped and the previous value stays, which keeps
			// NumPic[progress[i]] in bounds.
			if (num1 > 0 && num1 <= 10)
				progress[0] = num1;
			if (num2 > 0 && num2 <= 10)
				progress[1] = num2;
			if (num3 > 0 && num3 <= 10)
				progress[2] = num3;
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			progressDrawing(canvas);
		}

		private void progressDrawing(Canvas canvas) {

			// Coordinates are in design units and are scaled by ViewMeasureUtils for the current
			// screen.
			float barWidth = 166, barHeight = 13, barLeft = 82;
			float[] rowTops = { 273, 273 + 24, 273 + 48 };
			float scaleX = ViewMeasureUtils.getScaleX(Forced_checkpoints.this.context);
			float scaleY = ViewMeasureUtils.getScaleY(Forced_checkpoints.this.context);
			float width = (int) (barWidth * scaleX);
			float height = (int) (barHeight * scaleY);
			// The whole 166x13 source bar is stretched into a narrower rectangle, so the bar is
			// squeezed, not cropped.
			Rect srcRect = new Rect(0, 0, (int) barWidth, (int) (barHeight));
			// 三条进度矩形
			for (int i = 0; i < rowTops.length; i++) {
				// Example: progress 6 with scaleX 1 gives 6 * 166 / 10 = 99.6, truncated to 99
				// pixels.
				int w = (int) (progress[i] * (width) / 10);
				int x = (int) (barLeft * scaleX);
				// Subtracting half the height centers the bar on its row line.
				int y = (int) (rowTops[i] * scaleY - height / 2);
				Rect desRect = new Rect(x, y, x + w, y + (int) height);
				canvas.drawBitmap(progressPic, srcRect, desRect, null);
				// ------------增进数字------------
				Bitmap pic = NumPic[progress[i]];
				int w1 = pic.getWidth();
				int h1 = pic.getHeight();
				Rect srcRect2 = new Rect(0, 0, w1, h1);
				// The number image is shrunk to 95% and centered on the bar's midpoint, 82 + 83 =
				// 165 design units.
				w1 = (int) (w1 * 0.95);
				h1 = (int) (h1 * 0.95);
				int x2 = (int) ((barLeft + barWidth / 2 - w1 / 2) * scaleX);
				int y2 = (int) ((rowTops[i] - h1 / 2) * scaleY);
				Rect desRect1 = new Rect(x2, y2, x2 + (int) (w1 * scaleX), y2
						+ (int) (h1 * scaleY));
				canvas.drawBitmap(pic, srcRect2, desRect1, null);
			}
		}

	}
}
