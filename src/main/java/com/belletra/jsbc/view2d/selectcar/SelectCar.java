/*
 * Drives the car-selection screen: a carousel of seven car cards, unlock and upgrade buttons,
 * top-bar resource counters and gift banners. onCreate loads car data, builds the carousel at the
 * first unowned car and starts a refresh loop that reposts itself for stamina, diamonds and coins.
 * Each carousel change goes through OnViewChange, which records mCarIndex and rebuilds the buttons
 * through updateAttribute. Unlocking is exposed as static methods so other dialogs can call it.
 * Resource-priced cars are paid from the player's stock and cash-priced ones through the payment
 * SDK, and both end in unLockProcess, which grants the car, saves and fires the one-shot static
 * callback.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;
import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.LinearLayout2;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.pay.GivenForPay;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.view2d.dialog.BuyCoinDiamond;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.BuySuccess;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.LackOfCoin;
import com.belletra.jsbc.view2d.dialog.LackOfCoin_unlock;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.dialog.Tip_buy_player_car;
import com.belletra.jsbc.view2d.init2d.Car;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.CircularImageView;
import com.belletra.jsbc.view2d.util.Timer;
import com.belletra.jsbc.view2d.util.Util;
import com.belletra.thirdparty.pay.ItemPayInfo;
import com.belletra.thirdparty.pay.PayResult;

/** 汽车选择界面 */
public class SelectCar extends BaseActivity implements View.OnClickListener {

	/**
	 * Points at the live screen between onCreate and onDestroy; unLockProcess refreshes the view
	 * only while this is non-null, so unlocks started elsewhere never touch a destroyed screen.
	 */
	public static SelectCar Instance;
	// 解锁成功后的回调
	private static TipInfo.CallBack callback;
	/**
	 * The carousel whose selected() index is kept equal to mCarIndex through
	 * CircularView.selecteChanged; click and click_LR move it.
	 */
	CircularImageView carPannel;
	Context context;
	// 判断当前界面是否被销毁
	public static boolean formExit = true;
	/**
	 * Zero-based position shared by the carousel, Init.ALL_CAR and the player's owned-car set.
	 */
	private int mCarIndex;// 汽车序号
	private boolean mFromChallengeRace = false;// 是否从挑战赛返回
	private boolean mIsFromChallengeEntry = false;
	private long pkid;
	/**
	 * Set only by the unlock callback in click_next, so the OnViewChange it triggers keeps
	 * initTipBuyCarClosed instead of resetting it; OnViewChange clears it again.
	 */
	private boolean autoSwitchToHave = false;// 在点击下一步按钮后将选中跳转到已拥有的赛车上
	/**
	 * Makes the first counter refresh run after 10 ms; every later one runs after 1000 ms.
	 */
	private boolean firstShow = true;// 首次刷新延迟较短
	private Activity mActivity;
	/**
	 * Created with the activity, so the refresh loop and the sound cooldown both run on the
	 * activity's thread.
	 */
	private Handler mAniHandler = new Handler();

	/**
	 * Multiplies by display density and adds 0.5 with the value's sign before the int cast, so
	 * truncation rounds half away from zero: 7 dip at density 1.5 gives 10.5 + 0.5 = 11, and -7
	 * dip gives -11.
	 */
	public static int convertdipTopx(Context context, int dipvalue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// 按符号四舍五入
		return (int) ((dipvalue >= 0 ? 1 : -1) * 0.5f + dipvalue * scale);
	}

	// 处理启动界面
	private void advanceHandler() {
		// Stays false unless the extras set it. A "race" launch may carry a suggested car and a
		// "challenge" type, a "challenge" launch stores the pk id, and a "streng" launch passes
		// the challenge flag through.
		mFromChallengeRace = false;
		Bundle bundle = getIntent().getExtras(); // 获取buddle
		if (bundle != null) {
			String from = bundle.getString("from"); // 获取from变量
			if (from.equals("race")) {
				String suggest = bundle.getString("suggest");
				if (suggest != null) {
					// The suggestion is a decimal string. PlayerInfo.CAR_ID keeps it only if the
					// car is owned, and mCarIndex is replaced later in onCreate when OnViewChange
					// runs.
					int carIdx = Integer.parseInt(suggest); // 获取推荐的车序号
					recordIndex(carIdx);
				}
				if (bundle.getString("type").equals("challenge")) {
					mFromChallengeRace = true;
				}

			} else if (from.equals("challenge")) {
				mIsFromChallengeEntry = true;
				pkid = bundle.getLong("pkid");
			} else if (from.equals("streng")) {
				mFromChallengeRace = bundle.getBoolean("fromChallengeRace",
						false);
			}

		}
	}

	private void recordIndex(int carIdx) {
		// mCarIndex follows whatever card is shown, but the car in use moves only to owned cars,
		// so browsing a locked card leaves the last owned one selected for racing.
		mCarIndex = carIdx;
		// 只有已拥有的车才记为当前使用的车
		if (Util.hasCar(mCarIndex)) {
			PlayerInfo.getInstance().CAR_ID = mCarIndex;
		}
	}

	/** 计算出初始化时应该显示的车的车型（既按顺序第一辆没有拥有的车） */
	private int initShowingId() {
		// Walks this fixed order of one-based ids, converting each to a zero-based index, and
		// returns the first one not owned. Owning indices 3 and 5 skips ids 4 and 6 and returns 2.
		// With all six owned it falls back to CAR_ID; index 0 is not in the list, so it can only
		// come back through CAR_ID.
		int[] id = { 4, 6, 3, 7, 2, 5 };
		for (int i : id) {
			if (!PlayerInfo.getInstance().car.contains(i - 1)) {
				return i - 1;
			}
		}
		return PlayerInfo.getInstance().CAR_ID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_player);
		context = this;
		Instance = this;
		formExit = false;
		mActivity = this;
		// The three clips are added only when the selection clip is not already in the shared
		// player, so reopening the screen does not add them twice.
		if (!SoundPlayer.getSingleton().hasSound(R.raw.selectcar)) {
			SoundPlayer.getSingleton().addSound(R.raw.selectcar);
			SoundPlayer.getSingleton().addSound(R.raw.dudu);
			SoundPlayer.getSingleton().addSound(R.raw.upgrade_che);
		}

		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		advanceHandler();
		// Car data must be loaded before OnViewChange, because updateAttribute and updateProcess
		// read Init.ALL_CAR.
		Init.ReadCar(getApplicationContext());// 读车的数据
		// The order of these cards fixes the index used for ALL_CAR, the owned-car set, the price
		// tables and every picture table below.
		int[] PicId = { R.drawable.xuanren_kapai_jiakechong,
				R.drawable.xuanren_kapai_lieyanzhanche,
				R.drawable.xuanren_kapai_bailongma,
				R.drawable.xuanren_kapai_shuguangzhanshen,
				R.drawable.xuanren_kapai_daofengmeiying,
				R.drawable.xuanren_kapai_yinsuzhanshen,
				R.drawable.xuanren_kapai_tianmaliuxing };

		// The carousel starts on the first unowned car, and OnViewChange is called directly right
		// after to fill the buttons and stats for that card.
		carPannel = new CircularView(this, PicId, 0.75f, initShowingId());
		((RelativeLayout) findViewById(R.id.playerPannel)).addView(carPannel);
		OnViewChange(initShowingId());
		// 定时刷新顶部数值显示
		update();

		// 初始化每日任务提示
		View note = findViewById(R.id.duty_note);
		EveryDay_task.setEveryDayduty_note(note);
		EveryDay_task.checkConditionAll();
		// 初始化礼包显示
		SelectPlayer.initGitShowing(this, 1, R.id.timming_gift_Right,
				R.id.gift_btn, R.drawable.xuanren_tuhaolibao);
		SelectPlayer.initGitShowing(this, 3, R.id.timming_gift_Left,
				R.id.gift_btn_Left, R.drawable.xuanren_jisulibao);
		// 如果没有购买礼包1，则礼包转圈动画
		if (Time_limited_buying_independent.getPurchaseState()[1] != 1) {
			AnimationEffect.setRotateAni(
					findViewById(R.id.newplayer_gift_quan), 0, 36000,
					5 * 60 * 1000, 1, Animation.INFINITE, true);

			// 初始化计时显示
			Timer.start(Timer.getTimeView(this));
		} else {
			findViewById(R.id.showing_time).setVisibility(View.INVISIBLE);
		}
		// 设置左右提示符的动画
		View left = findViewById(R.id.left);
		View right = findViewById(R.id.right);
		AnimationEffect.setTransAni(left, 0, -30, 0, 0, 1000);
		AnimationEffect.setTransAni(right, 0, 30, 0, 0, 1000);
		// 设置任务呼吸效果
		AnimationEffect.setBreathAni(note, 0.8f, 1.05f);
		// 设置一键满级呼吸效果
		AnimationEffect
				.setBreathAni(findViewById(R.id.fullLevel_btn), 0.93f, 1f);

		// Clearing the flag makes the next click_next on an unowned car show a buy dialog again.
		Tip_buy_player_car.initTipBuyCarClosed = false;
	}

	public void back(View convertView) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Intent intent = new Intent(this, SelectPlayer.class);

		startActivity(intent);
		// Set on each move to another screen in this flow, here and in click_next.
		Init.DontPauseBGMusic = true;
		finish();
	}

	public void click_next(View convertView) {
		// 播放点击按钮声
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		// Ownership is tested on the carousel's selection, while the dialogs receive mCarIndex;
		// the two match because selecteChanged keeps them in step. Once initTipBuyCarClosed is
		// true, an unowned car also proceeds to map selection.
		boolean has = Util.hasCar(carPannel.selected());
		if (!has && !Tip_buy_player_car.initTipBuyCarClosed) {
			TipInfo.CallBack call = new TipInfo.CallBack() {

				@Override
				public void call() {
					// 打开自动切换序号开关
					autoSwitchToHave = true;
					// 成功解锁后把车切换到当前使用的车
					showCar(PlayerInfo.getInstance().CAR_ID);

				}
			};
			// 根据解锁所需的资源是否足够选择响应的购买弹窗
			if (!haveEnoughMoney_UnLock(mCarIndex)) {
				// 钱不够的话就进入不足的弹窗
				new LackOfCoin_unlock(this, Tip_buy_player_car.TipMode.Car,
						mCarIndex, call).show();
			} else {
				new Tip_buy_player_car(this, Tip_buy_player_car.TipMode.Car,
						mCarIndex, call).show();
			}
		} else {
			Intent intent = new Intent(this, SelectMap.class);
			startActivity(intent);
			Init.DontPauseBGMusic = true;
			finish();
			// Stops the selection clip so it does not carry over onto the map screen.
			SoundPlayer.getSingleton().stopSound(R.raw.selectcar);
		}

	}

	public void clickLeft(View convertView) {
		click_LR(-1);
	}

	public void clickRight(View convertView) {
		click_LR(1);

	}

	private void click_LR(int i) {
		// -1 moves left and 1 moves right; the carousel then reports the new card through
		// selecteChanged.
		carPannel.click_LR(i);
	}

	public void unlock_button(View convertView) {
		// While a payment screen is flagged as showing, the tap is ignored completely, with no
		// sound.
		if (!Console.isShowingPay) {
			// 播放点击按钮声
			SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
			unLockCar(mCarIndex);
		}
	}

	public void fullLevel_button(View convertView) {

		// Freezes the index at tap time, so the payment callback upgrades the tapped car even if
		// the carousel moves before the result arrives.
		final int mCarIndex = this.mCarIndex;
		
		final View button = convertView;
		// 播放点击按钮声
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		
		
		int cp1 = AppConfig.CP.P13_4.ordinal();
		int cp2 = AppConfig.CP.P12_8.ordinal();
		
		// Indices 0 to 3 use one charge point and 4 to 6 the other, matching the two price images
		// set on fullLevel_btn in updateAttribute.
		int Price[] = { cp1, cp1, cp1,cp1, cp2 ,cp2,cp2,};
		PaymentCb callBack = new PaymentCb() {
			
			@Override
			public void PaymentResult(int resultCode, String[] obj) {
				// Only result code 1 counts as paid. The car jumps to its last level, which is the
				// acceleration table length minus one, and the state is saved before the view
				// refreshes.
				if (1 == resultCode) {
					button.setEnabled(false);

					new BuySuccess(MainActivity.curActivity,
							BuySuccess.SuccessType.upgrade).show();
					Car curCar = Init.ALL_CAR.get(mCarIndex);
					PlayerInfo.Info info = PlayerInfo.getInstance();
					info.setCarLevel(mCarIndex, curCar.getAcceleration().length-1, true);
					Init.save(getApplicationContext());
					updateAttribute();
				}
			}
		};
		
		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(),
				new PaymentParam(Price[mCarIndex]));
	}

	public void under_level_botton(View convertView) {

		// Runs only below the top level. maxLevel holds the current level here, and it indexes the
		// price of the next step: at level 2 with a price of 3000 and 5000 coins, coins become
		// 2000 and the level becomes 3. With 1000 coins, the shortage dialog asks for 2000.
		if (PlayerInfo.getInstance().getCarLevel(mCarIndex) < Init.ALL_CAR
				.get(mCarIndex).getAcceleration().length - 1) {
			Log.e("HFF_U", PlayerInfo.getInstance().getCarLevel(mCarIndex)
					+ "_" + mCarIndex);
			int maxLevel = PlayerInfo.getInstance().getCarLevel(mCarIndex);
			int curCoins = PlayerInfo.getInstance().getMoney();
			int needCoins = Init.ALL_CAR.get(mCarIndex).getEnhancePrice()[maxLevel];
			if (curCoins >= needCoins) {
				PlayerInfo.getInstance().setMoney(curCoins - needCoins);
				PlayerInfo.getInstance().setCarLevel(mCarIndex, maxLevel + 1,
						true);
				Init.save(this);
				SoundPlayer.getSingleton().playSound(R.raw.upgrade_che);
				new BuySuccess(MainActivity.curActivity,
						BuySuccess.SuccessType.upgrade).show();
			} else {
				new LackOfCoin(MainActivity.curActivity,
						EveryDay_task.PropType.coin, needCoins - curCoins)
						.show();
			}
		}
		// Runs whether or not the upgrade happened, so the button price and level picture always
		// match the saved state.
		OnViewChange(mCarIndex);
	}

	public void buyCoins(View convertView) {
		// 播放点击按钮声
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		new BuyCoinDiamond(MainActivity.curActivity).show();
	}

	public void buyEnergy(View convertView) {

		// A value of 1 means unlimited stamina, so a toast is shown instead of the purchase
		// dialog.
		if (PlayerInfo.getInstance().getIsMaxTili() != 1) {// 判断是否已拥有无限体力
			// 播放点击按钮声
			SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
			new BuyManual(this).show();
		} else {
			Toast.makeText(MainActivity.curActivity, "已经拥有无限体力，无需购买！",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void EveryDay_task(View convertView) {
		// 播放点击按钮声
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		View note = findViewById(R.id.duty_note);
		EveryDay_task.setEveryDayduty_note(note);
		EveryDay_task.Instance(this).show();
	}

	public void gift_Right(View convertView) {
		// 播放点击按钮声
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		// 共享回调
		TipInfo.CallBack call = SelectPlayer.CallBackInvisible(findViewById(R.id.showing_time));
		// The first callback is passed into the second, so one callback covers both the countdown
		// view and the right banner; gift_Left passes only its own banner.
		call = SelectPlayer.CallBackInvisible(findViewById(R.id.timming_gift_Right),call);
		new Time_limited_buying_independent(context, 1,call).show();
	}

	public void gift_Left(View convertView) {
		// 播放点击按钮声
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		// 共享回调
		TipInfo.CallBack call = SelectPlayer.CallBackInvisible(findViewById(R.id.timming_gift_Left));
		new Time_limited_buying_independent(context, 3,call).show();
	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		// Goes through back so leaving by the system key also reopens the player-selection screen.
		back(null);
	}

	/** 抽奖按钮按下 */
	public void onLuckDrawPressed(View convertView) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 定时刷新体力、钻石、金币显示
	 */
	public void update() {
		// Each run redraws the three counters and queues the next one while formExit is false, so
		// each call starts its own chain; onCreate starts exactly one.
		mAniHandler.postDelayed(new Runnable() {
			public void run() {
				updateTili();
				updateZuan();
				updateMoney();
				if (formExit == false) {
					update();
				}
				firstShow = false;
			}
		}, firstShow?10:1000);
	}

	boolean playSound = true;

	private void playSound() {

		// Plays only for unowned cars, then blocks itself for 10 seconds, so scrolling quickly
		// across locked cars plays the clips at most once in that window.
		if (playSound) {
			if (!Util.hasCar(mCarIndex)) {
				playSound = false;
				SoundPlayer.getSingleton().playSound(R.raw.selectcar);
				SoundPlayer.getSingleton().playSound(R.raw.dudu);

				mAniHandler.postDelayed(new Runnable() {
					public void run() {
						playSound = true;
					}
				}, 10000);
			}
		}
	}

	public void OnViewChange(int carIndex) {
		// 显示对象发生改变时播放提示音
		playSound();

		ImageView showingTipPic = (ImageView)findViewById(R.id.showingTipPic);
		
		int[] picId = {R.drawable.xuanren_weizhi6,
				R.drawable.xuanren_weizhi7,R.drawable.xuanren_weizhi8,
				R.drawable.xuanren_weizhi9,R.drawable.xuanren_weizhi10,
				R.drawable.xuanren_weizhi11,R.drawable.xuanren_weizhi12};
		// One picture per carousel card, indexed by the zero-based car index.
		showingTipPic.setBackgroundResource(picId[carIndex]);

		recordIndex(carIndex);
		updateAttribute();
		// A normal selection change re-arms the buy tip; the change made by the unlock callback
		// skips this once and consumes the flag.
		if (!autoSwitchToHave) {
			Tip_buy_player_car.initTipBuyCarClosed = false;
		} else {
			autoSwitchToHave = false;
		}
		
	}

	@Override
	public void finish() {
		// Stops the countdown started in onCreate before the activity closes.
		Timer.stop();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing Instance and setting formExit stops the refresh loop and keeps static unlocks
		// from refreshing this screen once it is gone.
		if (Instance != null) {
			Instance = null;
		}
		formExit = true;
		EveryDay_task.saveFormData();
		if (EveryDay_task.every_duty != null) {
			EveryDay_task.every_duty = null;
		}
		System.gc();
	}

	// 开锁的接口
	/**
	 * 无背景交互界面的解锁
	 * @param id 解锁的对象序号
	 * @param callback 解锁成功后的回调
	 * */
	public static void unLockCar(int id,
			com.belletra.jsbc.view2d.dialog.TipInfo.CallBack callback) {
		// The callback is stored first and runs only inside unLockProcess, which clears it after
		// calling it.
		setCallBack(callback);
		unLockCar(id);
	}
	/** 无界面交互的解锁 */
	public static void unLockCar(int id) {

		// A cash-priced car goes to the payment SDK. Otherwise the negated price is passed to
		// setPropNum and the car unlocks; id 1 costs 40000 coins, so a player with 30000 gets the
		// shortage dialog asking for 10000.
		EveryDay_task.PropType Prop = getPayType(id);
		int price = getPayNum(id);
		if (Prop == EveryDay_task.PropType.money) {
			// 人民币解锁直接调用PaymentSDK接口
			pay(price, id);
		} else {
			// 从用户身上获取道具数量
			int curNum = EveryDay_task.getPropNum(Prop);

			if (curNum >= price) {
				EveryDay_task.setPropNum(Prop, -price);
				// 解锁成功 车已经购买 则切换到该车
				unLockProcess(id);
			} else {
				new LackOfCoin(MainActivity.curActivity, Prop, price - curNum)
						.show();
			}
		}
	}

	public static boolean haveEnoughMoney_UnLock(int id) {
		EveryDay_task.PropType Prop = getPayType(id);
		// Cash-priced cars always report true; the others compare the held amount of their
		// resource against the price.
		if (Prop != EveryDay_task.PropType.money) {
			int price = getPayNum(id);
			int curNum = EveryDay_task.getPropNum(Prop);
			return curNum >= price;
		} else {
			return true;
		}
	}

	public static void unLockProcess(int id) {
		// The car joins the owned set and becomes the current car before Instance refreshes, so
		// updateAttribute already sees it as owned. The callback runs next, and saving comes last.
		new BuySuccess(MainActivity.curActivity, BuySuccess.SuccessType.unlock)
				.show();
		PlayerInfo.getInstance().car.add(id);
		PlayerInfo.getInstance().CAR_ID = id;
		if (Instance != null) {
			Instance.updateAttribute();
		}
		if (callback != null) {
			callback.call();
			callback = null;
		}
		Init.save(MainActivity.curActivity);
	}

	// 根据购买的id确定价格类型
	public static EveryDay_task.PropType getPayType(int id) {
		// Indexed by id - 1, in the same order as getPayNum: ids 1 and 4 cost coins, 2 and 6 cost
		// diamonds, and 3 and 5 cost money.
		EveryDay_task.PropType[] Price = { EveryDay_task.PropType.coin,
				EveryDay_task.PropType.diamond, EveryDay_task.PropType.money,
				EveryDay_task.PropType.coin, EveryDay_task.PropType.money,
				EveryDay_task.PropType.diamond };
		return Price[id - 1];
	}

	// 根据购买的id确定道具数量
	public static int getPayNum(int id) {
		int cp7 = AppConfig.CP.P7_8.ordinal();
		int cp6 = AppConfig.CP.P6_10.ordinal();
		// Money entries hold charge-point ordinals, which pay passes to PaymentParam and
		// updatePrice turns into a price image; the other entries are plain amounts, such as 40000
		// coins for id 1 or 90 diamonds for id 2.
		int[] Price = { 40000, 90, cp7, 200000, cp6, 300 };
		return Price[id - 1];
	}

	// 直接调用PaymentSDK接口
	private static void pay(final int price, final int carId) {
		PaymentCb callBack = new PaymentCb() {

			@Override
			public void PaymentResult(int resultCode, String[] obj) {
				// Any result code other than 1 does nothing, so the car stays locked and the
				// stored callback is not run.
				if (1 == resultCode) {
					unLockProcess(carId);
				}
			}
		};
		PaymentJoy.getInstance(callBack).startCharge(MainActivity.getCurActivity(),
				new PaymentParam(price));
	}

	public static void setCallBack(TipInfo.CallBack callback) {
		SelectCar.callback = callback;
	}

	private class CircularView extends CircularImageView {

		public CircularView(Context context, int[] PicId, float RateRaioX,
				int initIndex) {
			super(context, PicId, RateRaioX, initIndex);
		}

		@Override
		public void selecteChanged() {
			// As an inner class it writes the activity's mCarIndex directly before OnViewChange,
			// keeping the index and the carousel in step.
			mCarIndex = selected();
			SelectCar.this.OnViewChange(mCarIndex);
		}
	}

	private void updateProcess() {

		// 实时修改carView的数值
		int len = Init.ALL_CAR.size();
		// Shows stats at each car's saved level, truncated to int, as speed, acceleration and
		// control. The shown level is 0 for a locked car, 6 at the top level, and otherwise one
		// more than the saved level: an owned car at level 2 of 4 shows 3.
		for (int i = 0; i < len; i++) {
			Car curCar = Init.ALL_CAR.get(i);
			int curLevel = PlayerInfo.getInstance().getCarLevel(i);// 从存档上获取级别
			int[] num = { 1, 1, 1 };
			num[0] = (int) curCar.getMax_speed()[curLevel];
			num[1] = (int) curCar.getAcceleration()[curLevel];
			num[2] = (int) curCar.getControl()[curLevel];
			carPannel.setProgress(i, num);
			// 判断对象是否购买，未购买
			boolean lock = !PlayerInfo.getInstance().car.contains(i);
			// 获取最大级别
			int maxLevel = curCar.getAcceleration().length - 1;// 获取车的最大级别
			if (lock) {
				curLevel = 0;
			} else if (curLevel >= maxLevel) {
				curLevel = 6;
			} else {
				// levels是0,1,...
				// 所以这里的显示应该在原来的基础上+1
				curLevel++;
			}
			carPannel.setLevel(i, curLevel);
		}
		carPannel.updateProgress();
		carPannel.updateLevel();
	}

	/** 设置升级按钮（车）的信息 */
	public void updateAttribute() {

		updateProcess();// 此方法修改循环布局器中的属性,布局器不一定显示在界面上

		// 先根据用户的道具文件隐藏升级和解锁选项

		boolean has = Util.hasCar(mCarIndex);
		// The unlock button and the bottom buy bar are always shown one at a time, depending on
		// ownership.
		findViewById(R.id.unlock).setVisibility(has ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id.buy_bottom).setVisibility(has ? View.VISIBLE : View.INVISIBLE);

		View light = findViewById(R.id.unlock_light);
		light.setVisibility(View.INVISIBLE);
		if (!has) {
			AnimationEffect.setLightExpendAni(light, 1.1f, 1.3f, 1f, 1.2f);
		} else {
			light.clearAnimation();
		}

		// These defaults apply to unowned cars: 1 - 0 gives progress picture index 1.
		int carLevel = 0;
		int carMaxLevel = 1;
		if (has) {
			Car curCar = Init.ALL_CAR.get(mCarIndex);
			carLevel = PlayerInfo.getInstance().getCarLevel(mCarIndex);
			// 获取车的最大级别
			carMaxLevel = curCar.getAcceleration().length - 1;
			// 未满级时显示升级按钮及所需金币
			boolean showBtn = false;
			if (carLevel < carMaxLevel) {
				showBtn = true;
				// Uses the same price as under_level_botton charges for the next step.
				int myGold = curCar.getEnhancePrice()[carLevel];
				LinearLayout2 levelupTextView2 = (LinearLayout2) findViewById(R.id.upgrade_num);
				Util.setImageNum(levelupTextView2, this, myGold,
						SelectPlayer.NumBottomID);
			}

			findViewById(R.id.upgrade).setVisibility(
					showBtn ? View.VISIBLE : View.INVISIBLE);
			findViewById(R.id.fullLevel).setVisibility(
					showBtn ? View.VISIBLE : View.INVISIBLE);
			// 修改一键满级按钮的价格图片
			int[] priceId = { R.drawable.xuanren_anniu_yijianmanji4,
					R.drawable.xuanren_anniu_yijianmanji4,
					R.drawable.xuanren_anniu_yijianmanji4,
					R.drawable.xuanren_anniu_yijianmanji4,
					R.drawable.xuanren_anniu_yijianmanji8,
					R.drawable.xuanren_anniu_yijianmanji8,
					R.drawable.xuanren_anniu_yijianmanji8 };
			// The price image is changed only while the upgrade buttons are visible.
			if (showBtn)
				findViewById(R.id.fullLevel_btn).setBackgroundResource(
						priceId[mCarIndex]);
		} else {
			updatePrice(mCarIndex);
		}

		// 修改升级进度显示图片
		ImageView levelView = ((ImageView) findViewById(R.id.upgrade_note_x));
		int[] picId = { R.drawable.xuanren_renwu_weiwancheng,
				R.drawable.xuanren_renwu_1,R.drawable.xuanren_renwu_2,
				R.drawable.xuanren_renwu_3,R.drawable.xuanren_renwu_4,
				R.drawable.xuanren_renwu_5};
		// Indexed by levels remaining: maximum 5 at level 2 gives index 3, and a car at its top
		// level gives index 0.
		levelView.setBackgroundResource(picId[carMaxLevel-carLevel]);
	}

	/** 金币大小修改函数 */
	private void updateMoney() {
		LinearLayout2 goldLinerLayout2 = (LinearLayout2) findViewById(R.id.buy_coin_num);
		int myGold = PlayerInfo.getInstance().getMoney();

		Util.setImageNum(goldLinerLayout2, this, myGold, SelectPlayer.NumTopID);
	}

	/** 钻石大小修改函数 */
	private void updateZuan() {
		LinearLayout2 layout_zuan = (LinearLayout2) findViewById(R.id.buy_diamond_num);
		int myZuan = PlayerInfo.getInstance().getZuan();

		Util.setImageNum(layout_zuan, this, myZuan, SelectPlayer.NumTopID);
	}

	/** 体力大小修改函数 */
	private void updateTili() {
		LinearLayout2 tiliLinerLayout2 = (LinearLayout2) findViewById(R.id.buy_energy_num);
		int myTili = PlayerInfo.getInstance().getNowTili();
		// At 0 the counter draws the current stamina digits followed by a slash image; otherwise
		// the layout holds only the single max image.
		if (PlayerInfo.getInstance().getIsMaxTili() == 0) {
			Util.setImageNum(tiliLinerLayout2, this, myTili,
					SelectPlayer.NumTopID);
			Util.addImageNum(tiliLinerLayout2, this,
					R.drawable.num_top_slash, SelectPlayer.NumTopID[1],
					SelectPlayer.NumTopID[0], SelectPlayer.NumTopID[0]);
		} else {
			tiliLinerLayout2.removeAllViews();
			ImageView iv = new ImageView2(context);
			iv.setBackgroundResource(R.drawable.xuanren_renwu_max);
			tiliLinerLayout2.addView(iv);
		}
	}

	/**
	 * 更新解锁选项
	 * */
	private void updatePrice(int PlayerId) {

		// 隐藏所有解锁图片
		View unlock_coin = findViewById(R.id.unlock_coin);
		View unlock_money = findViewById(R.id.unlock_money);
		View unlock_diamond = findViewById(R.id.unlock_diamond);
		unlock_coin.setVisibility(View.INVISIBLE);
		unlock_money.setVisibility(View.INVISIBLE);
		unlock_diamond.setVisibility(View.INVISIBLE);

		// 根据解锁价格选择显示的解锁图片，如果显示人民币则把最右边的打折予以显示
		EveryDay_task.PropType Prop = getPayType(PlayerId);
		// Only one of the three price groups stays visible. The money branch draws the price image
		// from the charge ordinal, keeps the old image when getDrawablesId returns -1, shows the
		// discount badge only for id 5, and returns early because it has no digits to draw.
		int Num = getPayNum(PlayerId);
		LinearLayout2 number = null;
		if (Prop == EveryDay_task.PropType.coin) {
			unlock_coin.setVisibility(View.VISIBLE);
			number = ((LinearLayout2) findViewById(R.id.unlock_coin_num));
		} else if (Prop == EveryDay_task.PropType.diamond) {
			unlock_diamond.setVisibility(View.VISIBLE);
			number = ((LinearLayout2) findViewById(R.id.unlock_diamond_num));
		} else if (Prop == EveryDay_task.PropType.money) {
			unlock_money.setVisibility(View.VISIBLE);
			int dreawbleNum = SelectPlayer.getDrawablesId(AppConfig.T.money(Num));
			if (dreawbleNum != -1) {
				findViewById(R.id.unlock_money_price).setBackgroundResource(
						dreawbleNum);
			}
			findViewById(R.id.unlock__zhe8).setVisibility(
					PlayerId == 5 ? View.VISIBLE : View.INVISIBLE);
			return;
		}

		if (number != null) {
			Util.setImageNum(number, this, Num, SelectPlayer.NumBottomID);
		}
	}

	private void showCar(int i) {
		// Moves the carousel to that card; the resulting selecteChanged call updates mCarIndex and
		// the screen.
		carPannel.click(i);
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must be an Integer car index.
		int pos = (Integer) v.getTag();
		showCar(pos);
	}

	public class BuyCupResult extends PayResult {

		private int giveCup = 0;

		public BuyCupResult() {
			// The cup amount is read once from pay item 401 when this object is built.
			ItemPayInfo.PayItem payInfo = Item.getInstance().getPayItem(401);
			giveCup = payInfo.buyNum;
		}

		@Override
		public void paySuccess(String payId) {
			PlayerInfo.getInstance().setCup(PlayerInfo.getInstance().getCup() + giveCup);
			Init.save(SelectCar.this.getApplicationContext());
			// The toast is posted to the decor view so it runs on the UI thread; the cups are
			// added and saved before the toast and before GivenForPay handles the pay id.
			getWindow().getDecorView().post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(SelectCar.this, "计费成功", Toast.LENGTH_SHORT)
							.show();
				}
			});
			GivenForPay.getSingleton().handlePaySuccess(payId);
		}
	}

}
