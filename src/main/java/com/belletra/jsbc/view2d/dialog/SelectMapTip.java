/*
 * Builds the pre-race dialog for one map, whose id is 1-based, and handles every button on it. The
 * constructor sets the layout, calls initShowing to fill in the star condition, rewards, earned
 * stars, race-type title and car advice, then calls initOnClick to wire one shared listener.
 * Depending on which cars the player owns, the right side shows either a recommended-car panel
 * with a purchase button or an item shop. State is shared through the static curGameType and
 * SelectMapConfig.NowTipCar. The purchase handler depends on NowTipCar having been set by
 * initShowing.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.util.Tools;
import com.belletra.jsbc.view2d.util.Util;

public class SelectMapTip extends Dialog {
	private Context context;
	/**
	 * Overwritten every time a tip is built, with the type of the map's first model, even when
	 * that type is outside 1..3.
	 */
	public static int curGameType = 0;
	private int mapId;
	public View layout;

	/**
	 * Only two exact condition texts are recognised: the first-place text picks icon 1 and the
	 * eliminate-all text picks icon 3. Any other text picks icon 2, and a null string throws
	 * NullPointerException.
	 */
	private int getThreeStar_drawable(String str) {
		int[] id = { R.drawable.guanqiazhunbei_guoguantiaojian1,
				R.drawable.guanqiazhunbei_guoguantiaojian2,
				R.drawable.guanqiazhunbei_guoguantiaojian3 };
		if (str.equals("获得第一名"))
			return id[0];
		else if (str.equals("淘汰所有对手"))
			return id[2];
		else
			return id[1];
	}

	/**
	 * Every SelectMapConfig array and Init.ALL_MAP is read at id - 1, so id 1 reads element 0 and
	 * id 0 throws.
	 */
	private void initShowing(final int id) {
		ImageView2 icon = (ImageView2) findViewById(R.id.threestar_condition);
		icon.setBackgroundResource(getThreeStar_drawable(SelectMapConfig.THREESTAR_CONDITION[id - 1]));

		TextView2 tv1 = (TextView2) findViewById(R.id.Tip_1);
		tv1.setText(SelectMapConfig.ONESTAR_REWARD[id - 1]);

		TextView2 tv2 = (TextView2) findViewById(R.id.Tip_2);
		tv2.setText(SelectMapConfig.TWOSTAR_REWARD[id - 1]);

		TextView2 tv3 = (TextView2) findViewById(R.id.Tip_3);
		tv3.setText(SelectMapConfig.THREESTAR_REWARD[id - 1]);

		ImageView2 lt_title = (ImageView2) findViewById(R.id.gameType);
		int type = Init.ALL_MAP.get(id - 1).getMapModels().get(0).getType();
		curGameType = type;
		final int[] resId = new int[] { R.drawable.guanqiazhunbei_jingsusai_biaoti, R.drawable.guanqiazhunbei_taotaisai_biaoti,
				R.drawable.guanqiazhunbei_tiaozhansai_biaoti };
		// Types outside 1..3 leave the title background unchanged and do not call
		// EveryDay_task.setGameType.
		if (1 <= type && type <= 3) {
			lt_title.setBackgroundResource(resId[type - 1]);
			EveryDay_task.setGameType(type);
		}

		// Stars light up in order, so 2 earned stars show Img_star1 and Img_star2 and hide
		// Img_star3.
		int stars = PlayerInfo.getInstance().getLevelStars(id - 1);
		findViewById(R.id.Img_star1).setVisibility(stars >= 1 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.Img_star2).setVisibility(stars >= 2 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.Img_star3).setVisibility(stars >= 3 ? View.VISIBLE : View.INVISIBLE);

		int curCar = PlayerInfo.getInstance().CAR_ID; // 选中的赛车
		int recommendCar = SelectMapConfig.RECOMMEND_CAR_ID[id - 1]; // 推荐赛车

		// isBetterCar becomes true when the player owns the recommended car or any higher index up
		// to 6. For example, recommendCar 3 checks index 2, then hasBetterCar(2) checks indices 3
		// to 6.
		boolean isBetterCar = Util.hasCar(recommendCar - 1);
		if (hasBetterCar(recommendCar - 1))
			isBetterCar = true;

		// The goodsType title and the two right panels are switched together, so exactly one panel
		// is visible.
		findViewById(R.id.goodsType).setBackgroundResource(!isBetterCar ? R.drawable.guanqiazhunbei_tuijiansaiche : R.drawable.guanqiazhunbei_daojushangcheng);

		findViewById(R.id.pannelRight_car).setVisibility(!isBetterCar ? View.VISIBLE : View.INVISIBLE);
		if (!isBetterCar)
			AnimationEffect.setBreathAni(findViewById(R.id.btn_purchase));

		findViewById(R.id.pannelRight_goods).setVisibility(!isBetterCar ? View.INVISIBLE : View.VISIBLE);

		int[] rId = { R.drawable.guanqiazhunbei_lieyanzhanche_1, R.drawable.guanqiazhunbei_lieyanzhanche_2,
				R.drawable.guanqiazhunbei_lieyanzhanche_3, R.drawable.guanqiazhunbei_lieyanzhanche_4,
				R.drawable.guanqiazhunbei_lieyanzhanche_5, R.drawable.guanqiazhunbei_lieyanzhanche_6 };
		int[] nameId = { R.drawable.guanqiazhunbei_lieyanzhanche, R.drawable.guanqiazhunbei_bailongma,
				R.drawable.guanqiazhunbei_shuguangzhanshen, R.drawable.guanqiazhunbei_daofengmeiying,
				R.drawable.guanqiazhunbei_yinsuzhanshen, R.drawable.guanqiazhunbei_tianmaliuxing };
		int[] starId = { R.drawable.guanqiazhunbei_1xing, R.drawable.guanqiazhunbei_1xingban, R.drawable.guanqiazhunbei_2xing, R.drawable.guanqiazhunbei_2xingban,
				R.drawable.guanqiazhunbei_3xingban, R.drawable.guanqiazhunbei_4xing, R.drawable.guanqiazhunbei_5xing };
		// 显示当前赛车
		findViewById(R.id.curStars).setBackgroundResource(starId[curCar]);
		// 显示推荐赛车
		if (!isBetterCar && recommendCar != 1) {
			// Image tables start at car 2 and star table at car 1. For example, recommendCar 3
			// gives rId[1], nameId[1] and starId[2]. recommendCar 1 skips this block, which keeps
			// rId from being read at -1.
			findViewById(R.id.Img_car).setBackgroundResource(rId[recommendCar - 2]);
			findViewById(R.id.Img_name).setBackgroundResource(nameId[recommendCar - 2]);
			findViewById(R.id.Img_star).setBackgroundResource(starId[recommendCar - 1]);
			Tip_buy_player_car.setPriceIcon(findViewById(R.id.cost_icon), Tip_buy_player_car.TipMode.Car, recommendCar - 1);
			// The purchase button's handler reads this value to know which car to unlock.
			SelectMapConfig.NowTipCar = recommendCar;
		}

		if (isBetterCar) {
			findViewById(R.id.bubble_light).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.tip_info).setBackgroundResource(R.drawable.guanqiazhunbei__zhanlibuzu);
			AnimationEffect.AddAlphaAni(findViewById(R.id.bubble_light), 0.0f, 1.0f, 500, 2, -1);
		}
	}

	/**
	 * Checks car indices curCar + 1 through 6. Any curCar of 6 or more returns false without a
	 * check.
	 */
	public static boolean hasBetterCar(int curCar) {
		for (int i = curCar + 1; i < 7; i++)
			if (PlayerInfo.getInstance().car.contains(i))
				return true;
		return false;
	}

	private void initOnClick() {
		// Views are looked up on the window's decor view, which the constructor stores in layout
		// before calling this method.
		final View back = layout.findViewById(R.id.lt_back);
		final View purchase = layout.findViewById(R.id.btn_purchase);
		final View startGame = layout.findViewById(R.id.btn_startGame);
		final View btn1 = layout.findViewById(R.id.goods1_bg);
		final View btn2 = layout.findViewById(R.id.goods2_bg);
		final View btn3 = layout.findViewById(R.id.goods3_bg);
		final View btn4 = layout.findViewById(R.id.goods4_bg);
		final View btn5 = layout.findViewById(R.id.goods5_bg);
		final View btn6 = layout.findViewById(R.id.goods6_bg);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				if (v.equals(back)) {
					dismiss();
				} else if (v.equals(purchase)) {
					TipInfo.CallBack call = new TipInfo.CallBack() {

						@Override
						public void call() {
							layout.findViewById(R.id.pannelRight_car).setVisibility(View.INVISIBLE);
							layout.findViewById(R.id.pannelRight_goods).setVisibility(View.VISIBLE);
							layout.findViewById(R.id.goodsType).setBackgroundResource(R.drawable.guanqiazhunbei_daojushangcheng);
						}
					};
					// On success, the callback switches the right side to the shop panel, matching
					// what initShowing shows when isBetterCar is true.
					SelectCar.unLockCar(SelectMapConfig.NowTipCar - 1, call);
				} else if (v.equals(startGame)) {
					// With no SelectMap instance the click does nothing and the dialog stays open.
					if (SelectMap.instance == null)
						return;
					// The dialog is dismissed before either the Forced_checkpoints panel or
					// SelectMap.next runs. If haveEnoughManual returns false, it stays open.
					if (BuyManual.haveEnoughManual(true)) {
						dismiss();
						Forced_checkpoints setCarPannel = new Forced_checkpoints(context);
						if (setCarPannel.recommendBuycar(mapId) && Tools.showControlWindow())
							setCarPannel.show();
						else
							SelectMap.instance.next();
					}
				} else {
					// Prices: btn1 costs 10000 coins, btn6 costs 30 diamonds, and btn2 to btn5
					// cost 6000 coins each.
					int Num = 6000;

					if (v.equals(btn1))
						Num = 10000;
					else if (v.equals(btn6))
						Num = 30;

					EveryDay_task.PropType prop = EveryDay_task.PropType.coin;
					if (v.equals(btn6))
						prop = EveryDay_task.PropType.diamond;

					int curNum = EveryDay_task.getPropNum(prop);

					// If funds are short, LackOfCoin gets the shortfall. For example, btn2 with
					// 4500 coins passes 1500.
					if (curNum >= Num) {
						if (v.equals(btn1))
							EveryDay_task.setPropNum(EveryDay_task.PropType.bubble, 5, false);
						else if (v.equals(btn2))
							EveryDay_task.setPropNum(EveryDay_task.PropType.accelerate, 5, false);
						else if (v.equals(btn3))
							EveryDay_task.setPropNum(EveryDay_task.PropType.shield, 5, false);
						else if (v.equals(btn4))
							EveryDay_task.setPropNum(EveryDay_task.PropType.missile, 5, false);
						else if (v.equals(btn5))
							EveryDay_task.setPropNum(EveryDay_task.PropType.magnet, 5, false);
						else if (v.equals(btn6)) {
							EveryDay_task.setPropNum(EveryDay_task.PropType.bubble, 5, false);
							EveryDay_task.setPropNum(EveryDay_task.PropType.accelerate, 5, false);
							EveryDay_task.setPropNum(EveryDay_task.PropType.shield, 5, false);
							EveryDay_task.setPropNum(EveryDay_task.PropType.missile, 5, false);
							EveryDay_task.setPropNum(EveryDay_task.PropType.magnet, 5, false);
						}
						// The price is deducted only after the items are granted, and the result
						// is then saved.
						EveryDay_task.setPropNum(prop, -Num);
						Init.save(MainActivity.curActivity);
						Toast.makeText(MainActivity.curActivity, "购买成功！", Toast.LENGTH_SHORT).show();
					} else
						new LackOfCoin(MainActivity.curActivity, prop, Num - curNum).show();
				}
			}
		};

		back.setOnClickListener(listener);
		purchase.setOnClickListener(listener);
		startGame.setOnClickListener(listener);
		btn1.setOnClickListener(listener);
		btn2.setOnClickListener(listener);
		btn3.setOnClickListener(listener);
		btn4.setOnClickListener(listener);
		btn5.setOnClickListener(listener);
		btn6.setOnClickListener(listener);
	}

	/**
	 * setContentView must run before initShowing, because findViewById only finds views once
	 * content is set.
	 */
	public SelectMapTip(Context context, final int id) {
		super(context, R.style.popup);
		setContentView(R.layout.selectmap_tip);
		this.context = context;
		setCanceledOnTouchOutside(false);
		layout = getWindow().getDecorView();

		initShowing(id);
		// initShowing uses the parameter directly, while mapId is read later only by the
		// start-game handler.
		mapId = id;

		initOnClick();
	}
}
