/*
 * Runs the single-player level-select screen. It draws thirty level buttons with type-and-progress
 * icons, earned stars and an animated marker on the current level, and it scrolls a wide
 * background by swipe velocity. Coin, diamond and stamina counters refresh on a repeating handler.
 * A level tap stores the chosen map id, model index and type in fields and opens a tip dialog.
 * next() copies those fields into PlayerInfo and, if there is enough stamina, spends it and hands
 * a single-mode GameData to the 3D entry point.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.LinearLayout2;
import com.belletra.gui.customview.RelativeLayout2;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.main.PreLoad_3d_Activity;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.BuyCoinDiamond;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.SelectMapTip;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapModel;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.OnViewChangeListener;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.Util;

import java.util.List;

public class SelectMap extends BaseActivity {

	/**
	 * Set at the end of onCreate and cleared in onDestroy, so code reading it must handle null.
	 */
	public static SelectMap instance;

	/**
	 * Must equal the length of levelsId, btnsId and LevelsStarID (30 each). setBtnsIcon and
	 * setSatrs index those arrays and Init.ALL_MAP from 0 to MAX_LEVEL - 1.
	 */
	public final static int MAX_LEVEL = 30;
	/**
	 * count and clickLevel track consecutive taps on one level for the unlock in
	 * level_botton_onclick. A tap on another level restarts the run.
	 */
	private int count = 0;
	private int clickLevel = -1;

	/**
	 * Main-thread handler for the repeating counter refresh. onDestroy removes everything posted
	 * to it.
	 */
	private Handler updateHandler = new Handler();

	private boolean hasLeftModel;
	private boolean hasCenterModel;
	private boolean hasRightModel;
	/**
	 * 1-based level number of the chosen map, so Init.ALL_MAP is indexed with selectMapId - 1.
	 */
	private int selectMapId;
	private int selectType;
	private int selectModelIndex;
	private int lastIndex;
	/**
	 * Each holds at most three entries, one per map model in list order, filled by arrange. A map
	 * with more than three models would overflow them.
	 */
	private int[] mType;

	private View left;
	private View center;
	private View right;
	private View selectView;

	private View leftArea;
	private View centerArea;
	private View rightArea;

	private View leftRanking;
	private View centerRanking;
	private View rightRanking;

	private View mSelectMapBGLayout2;

	private int[] mIndex;

	private int num;
	private boolean mShouldShowMapReword;

	/**
	 * Layout containers for the 30 levels. Their RelativeLayout margins are read to place the
	 * arrow and light and to scroll the background.
	 */
	final int[] levelsId = { R.id.level1, R.id.level2, R.id.level3,
			R.id.level4, R.id.level5, R.id.level6, R.id.level7, R.id.level8,
			R.id.level9, R.id.level10, R.id.level11, R.id.level12,
			R.id.level13, R.id.level14, R.id.level15, R.id.level16,
			R.id.level17, R.id.level18, R.id.level19, R.id.level20,
			R.id.level21, R.id.level22, R.id.level23, R.id.level24,
			R.id.level25, R.id.level26, R.id.level27, R.id.level28,
			R.id.level29, R.id.level30 };
	// 按钮数组
	final int[] btnsId = { R.id.level1_btn, R.id.level2_btn, R.id.level3_btn,
			R.id.level4_btn, R.id.level5_btn, R.id.level6_btn, R.id.level7_btn,
			R.id.level8_btn, R.id.level9_btn, R.id.level10_btn,
			R.id.level11_btn, R.id.level12_btn, R.id.level13_btn,
			R.id.level14_btn, R.id.level15_btn, R.id.level16_btn,
			R.id.level17_btn, R.id.level18_btn, R.id.level19_btn,
			R.id.level20_btn, R.id.level21_btn, R.id.level22_btn,
			R.id.level23_btn, R.id.level24_btn, R.id.level25_btn,
			R.id.level26_btn, R.id.level27_btn, R.id.level28_btn,
			R.id.level29_btn, R.id.level30_btn };
	// 星星ID
	final int[] LevelsStarID = { R.id.level1_stars, R.id.level2_stars,
			R.id.level3_stars, R.id.level4_stars, R.id.level5_stars,
			R.id.level6_stars, R.id.level7_stars, R.id.level8_stars,
			R.id.level9_stars, R.id.level10_stars, R.id.level11_stars,
			R.id.level12_stars, R.id.level13_stars, R.id.level14_stars,
			R.id.level15_stars, R.id.level16_stars, R.id.level17_stars,
			R.id.level18_stars, R.id.level19_stars, R.id.level20_stars,
			R.id.level21_stars, R.id.level22_stars, R.id.level23_stars,
			R.id.level24_stars, R.id.level25_stars, R.id.level26_stars,
			R.id.level27_stars, R.id.level28_stars, R.id.level29_stars,
			R.id.level30_stars };

	/**
	 * Finds the tapped button by comparing the view with each button looked up by id, then passes
	 * the 1-based level. A view that matches none does nothing.
	 */
	public void LevelClick(View v) {
		for (int i = 0; i < btnsId.length; i++) {
			if (v.equals(findViewById(btnsId[i]))) { // 判断按钮也可比较view.getId
				level_botton_onclick(i + 1);
				break;
			}
		}
	}

	/**
	 * 按钮点击动作。连续点击同一关卡25次会解锁到该关卡。
	 */
	public void level_botton_onclick(int level) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);

		// Trace: the first tap on level 7 sets clickLevel 7 and count 0, and each further tap on 7
		// adds one, so count reaches 25 on the 26th consecutive tap. Taps 1 to 25 still take the
		// normal path below.
		if (clickLevel == level) {
			count++;
		} else {
			clickLevel = level;
			count = 0;
		}
		if (count == 25) {
			count = 0;
			// maxLevel is the 0-based index of the first uncleared level, so clickLevel - 1 makes
			// the tapped level current and marks every earlier level as cleared.
			PlayerInfo.getInstance().setMaxLevel(clickLevel - 1);
			Toast.makeText(MainActivity.curActivity,
					"成功解锁关卡至，第" + clickLevel + "关 ！",
					Toast.LENGTH_SHORT).show();
			back(null);
		} else {
			// A locked level returns here without touching the selection fields, so next() keeps
			// the previous choice.
			if (!Util.checkIsHasMap(level)) {
				int lastLevel = PlayerInfo.getInstance().getMaxLevel();
				Toast.makeText(MainActivity.curActivity,
						"关卡未解锁！请先完成第" + (lastLevel + 1) + "关!",
						Toast.LENGTH_SHORT).show();
				return;
			} else {

				// The previous id is kept in lastIndex, and the model index is reset to 1 for the
				// new level, with that model's type.
				lastIndex = selectMapId;
				selectMapId = level;
				selectModelIndex = 1;
				selectType = Init.ALL_MAP.get(level - 1).getMapModels().get(0).getType();

				new SelectMapTip(MainActivity.curActivity, level).show();
			}
		}
	}

	public void back(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Intent newIntent = new Intent(getApplicationContext(),
				SelectCar.class);
		startActivity(newIntent);
		Init.DontPauseBGMusic = true;
		finish();
	}

	public void gift_Right(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		// The right gift uses id 4 with no callback. The left gift uses id 0 with a callback built
		// from the left gift view.
		int giftId = 4;

		new Time_limited_buying_independent(this, giftId, null).show();
	}

	public void gift_Left(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		int giftId = 0;
		TipInfo.CallBack callBack = SelectPlayer
				.CallBackInvisible(findViewById(R.id.timming_gift_Left));

		new Time_limited_buying_independent(this, giftId, callBack)
				.show();
	}

	/**
	 * 进入选中的关卡 return:（无）
	 */
	public void next() {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		Log.e("HFF_U_ENTER", " map  id :   " + selectMapId);

		// Nothing is written to PlayerInfo when the selected map is unavailable. The game is
		// entered only when haveEnoughManual(true) returns true.
		if (Util.checkIsHasMap(selectMapId)) {
			PlayerInfo.getInstance().MAP_ID = selectMapId;

			PlayerInfo.getInstance().MAP_ID_INDEX = selectModelIndex;
			PlayerInfo.getInstance().MAP_ID_TYPE = selectType;
			if (BuyManual.haveEnoughManual(true)) {
				entryGame();
			}
		}
	}

	/**
	 * Stamina is spent and the per-level daily-task data cleared before the GameData is built.
	 * finish() runs before Handler3D.entryGame launches the race.
	 */
	private void entryGame() {
		BuyManual.useManual();
		Init.DontPauseBGMusic = true;
		EveryDay_task.clearSingleLevelPreData();
		GameData gameData = GameData.create(RaceDescriptor.RaceMode.SINGLE);
		PreLoad_3d_Activity.loadSelectedPlayerTexture();
		finish();
		Handler3D.entryGame(this, gameData);
	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		back(null);
	}

	public void buyCoins(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
		BuyCoinDiamond buyCoinDiamond = new BuyCoinDiamond(MainActivity.curActivity);
		buyCoinDiamond.show();
	}

	public void buyEnergy(View v) {
		// Any value other than 1 allows buying. updateTili shows the number only for 0, so a value
		// such as 2 shows the max icon yet still opens the purchase dialog.
		if (PlayerInfo.getInstance().getIsMaxTili() != 1) {
			SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
			BuyManual buyManual = new BuyManual(this);
			buyManual.show();
		} else {
			Toast.makeText(MainActivity.curActivity, "已经拥有无限体力，无需购买！", Toast.LENGTH_SHORT).show();
		}
	}

	public void selectmap_dailytasks(View v) {
		SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShouldShowMapReword = true;
		setContentView(R.layout.select_map);
		// initListener must run before viewChange(0) and showMaxLevel, which set layout params on
		// the background it looks up. init must run before arrange, which reads selectMapId and
		// fills mType and mIndex.
		initListener();
		init();
		arrange();
		// firstSwitchShow makes this first call skip the velocity, so it only clamps and applies
		// the starting offset of 0.
		viewChange(0);
		InitShowing();
		updateMoney();
		updateZuan();
		updateTili();
		update();
		instance = this;
		newPlayerTip();
		findViewById(R.id.buy_top).setVisibility(View.INVISIBLE);
		SelectPlayer.initGitShowing(this, 0, R.id.timming_gift_Left,
				R.id.gift_btn_Left,
				R.drawable.xuanren_xinshoulibao);
		// Runs after viewChange(0), so its scroll offset replaces that one.
		showMaxLevel();
	}

	private void newPlayerTip() {
		String firstShowKey = "SelectMap_tip_FirstEnter";
		String readData = LocalDB.readData(firstShowKey);

		// The tip appears on every entry until its callback stores "1". The callback also selects
		// level 1 as if it had been tapped.
		if (!readData.equals("1")) {

			TipInfo.CallBack callBack = new TipInfo.CallBack() {

				@Override
				public void call() {
					level_botton_onclick(1);
					LocalDB.saveData("SelectMap_tip_FirstEnter", "1");
				}
			};

			new TipInfo(this, R.drawable.xinshouyindao_guanqia1,
					R.drawable.xinshouyindao_guanqiaxuanze, new TipInfo.Pos(135, 243),
					null, callBack).show();
		}
	}

	private boolean firstShow = true;

	/**
	 * The first refresh runs after 10 ms, then every 1000 ms; each run posts the next one, until
	 * onDestroy removes it.
	 */
	public void update() {
		updateHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				updateMoney();
				updateZuan();
				updateTili();
				// update() is called before firstShow is cleared, so the second run is also posted
				// with a 10 ms delay. From the third run on, the delay is 1000 ms.
				update();
				firstShow = false;
			}
		}, firstShow ? 10 : 1000);
	}

	/**
	 * 设置关卡的图标。 return:（无）
	 */
	private void setBtnsIcon() {
		// 当前关卡
		int maxLevel = PlayerInfo.getInstance().getMaxLevel();
		// 未完成, 当前关卡, 已完成;
		int[][] btnIconsId = {
				{ R.drawable.datidu_lanjb, R.drawable.datidu_landl,
						R.drawable.datidu_lansj },
				{ R.drawable.datidu_hongjb, R.drawable.datidu_hongdl,
						R.drawable.datidu_hongsj },
				{ R.drawable.datidu_zijb, R.drawable.datidu_zidl,
						R.drawable.datidu_zisj } };
		// Rows are 0 locked, 1 current and 2 cleared, and the column is the first model's type
		// minus one. With maxLevel 4, levels 1 to 4 get cleared icons, level 5 the current icon
		// and 6 to 30 locked icons.
		for (int i = 0; i < MAX_LEVEL; i++) {

			int levelType = Init.ALL_MAP.get(i).getMapModels().get(0).getType();

			View iv_level = findViewById(btnsId[i]);
			// A type outside 1 to 3 keeps the button's layout background.
			if (levelType < 1 || levelType > 3) {
				continue;
			}

			if (i < maxLevel) {
				iv_level.setBackgroundResource(btnIconsId[2][levelType - 1]);
			} else if (i == maxLevel) {
				iv_level.setBackgroundResource(btnIconsId[1][levelType - 1]);
			} else {
				iv_level.setBackgroundResource(btnIconsId[0][levelType - 1]);
			}
		}
	}

	/**
	 * 设置星星。 return:（无） stars //获得星星 0:未完成, 1:一颗星; 2:两颗星; 3:三颗星;
	 */
	private void setSatrs() {
		int maxLevel = PlayerInfo.getInstance().getMaxLevel();
		int[] starImgsId = { R.drawable.datidu_yixing, R.drawable.datidu_erxing,
				R.drawable.datidu_sanxing };

		for (int i = 0; i < MAX_LEVEL; i++) {
			View iv_stars = findViewById(LevelsStarID[i]);
			// Only cleared levels (index below maxLevel) look up their stars. The rest count as 0,
			// so their star view is hidden, and counts above 3 leave the view as laid out.
			int stars = i >= maxLevel ? 0 : PlayerInfo.getInstance().getLevelStars(i);
			if (stars == 0) {
				iv_stars.setVisibility(View.INVISIBLE);
				continue;
			} else if (stars < 1 || stars > 3) {
				continue;
			}
			iv_stars.setBackgroundResource(starImgsId[stars - 1]);
		}
	}

	/**
	 * 设置当前关卡。 return:（无）
	 */
	@SuppressLint("NewApi")
	private void setCurLevel() {
		int maxLevel = PlayerInfo.getInstance().getMaxLevel();
		// At maxLevel 30 every level is cleared and there is no current level, so the arrow and
		// light are hidden.
		if (maxLevel < MAX_LEVEL) {
			View level = findViewById(levelsId[maxLevel]);
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) level
					.getLayoutParams();
			// Offsets are design pixels times the screen scale. The arrow sits 26 right of and 28
			// above the level's top-left corner, and the light sits 5 left of and 46 below it.
			int arrowX = (int) (26 * ViewMeasureUtils.getScaleX(this));
			int arrowY = (int) (28 * ViewMeasureUtils.getScaleY(this));

			int lightX = (int) (5 * ViewMeasureUtils.getScaleX(this));
			int lightY = (int) (46 * ViewMeasureUtils.getScaleY(this));

			View arrowView = findViewById(R.id.selectMap_arrow);
			arrowView.setLayoutParams(params(lp.leftMargin + arrowX, lp.topMargin
					- arrowY));
			AnimationEffect.setTransAni(arrowView, 0, 0, 0, 30, 400);

			View lightView = findViewById(R.id.selectMap_light);
			lightView.setLayoutParams(params(lp.leftMargin - lightX, lp.topMargin
					+ lightY));
			AnimationEffect.setLightExpendAni(lightView);

		} else {
			View arrowView = findViewById(R.id.selectMap_arrow);
			arrowView.setVisibility(View.INVISIBLE);
			View lightView = findViewById(R.id.selectMap_light);
			lightView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Builds WRAP_CONTENT params with no alignment rules, so a child of a RelativeLayout is placed
	 * by these two margins alone.
	 */
	private RelativeLayout.LayoutParams params(int leftMargin, int topMargin) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = leftMargin;
		params.topMargin = topMargin;
		return params;
	}

	private void InitShowing() {
		// 设置关卡按钮图标
		setBtnsIcon();
		// 设置获得的星星
		setSatrs();
		// 设置当前关卡
		setCurLevel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the refresh loop, which would otherwise keep reposting itself after the screen is
		// gone.
		updateHandler.removeCallbacksAndMessages(null);
		if (instance != null) {
			instance = null;
		}
		if (mSelectMapBGLayout2 != null) {
			mSelectMapBGLayout2 = null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only coins refresh here. Diamonds and stamina catch up on the next run of the loop.
		updateMoney();

	}

	private void arrange() {
		hasLeftModel = false;
		hasCenterModel = false;
		hasRightModel = false;

		// selectMapId must be between 1 and the size of Init.ALL_MAP. showImg throws on an unknown
		// pos code, so a bad model aborts onCreate.
		List<MapModel> mapModelList = Init.ALL_MAP.get(selectMapId - 1)
				.getMapModels();
		num = mapModelList.size();
		for (int i = 0; i < num; i++) {
			int pos = mapModelList.get(i).getPos();
			int type = mapModelList.get(i).getType();
			int index = mapModelList.get(i).getId();
			mType[i] = type;
			mIndex[i] = index;
			showImg(pos, type, index);
		}
	}

	/**
	 * Rounds to nearest: at density 2.0, 10 dip gives 20.5, truncated to 20.
	 */
	private int dip2px(int dip) {
		final float scale = Constant.screenDensity;
		return (int) (dip * scale + 0.5f);
	}

	private void init() {
		selectMapId = PlayerInfo.getInstance().MAP_ID;
		selectModelIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
		lastIndex = selectMapId;
		mType = new int[3];
		mIndex = new int[3];
	}

	private void initListener() {
		OnViewChangeListener listener = new OnViewChangeListener() {

			@Override
			public void OnViewChange(float velocityX) {

				viewChange(velocityX);
			}

			@Override
			public void OnViewChangeEnd() {

			}
		};
		// The map_center view must be a MyRelativeLayout. It reports each swipe's horizontal
		// velocity, which viewChange adds to the background offset, and its end-of-swipe callback
		// does nothing.
		MyRelativeLayout mapHorizontalScrollViewLayout = (MyRelativeLayout) findViewById(R.id.map_center);
		mapHorizontalScrollViewLayout.setCustomViewChangeListener(listener);

		mSelectMapBGLayout2 = (RelativeLayout2) findViewById(R.id.selectMap_background);

	}

	public void viewChange(float velocityX) {

		Log.e("" + velocityX, "" + velocityX);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int W = metrics.widthPixels;

		if (firstSwitchShow) {
			firstSwitchShow = false;
		} else {
			mSelectMapLeft += velocityX;
		}
		// Keeps the offset between 0 and minus three screen widths. On a 1080-pixel-wide screen,
		// an offset of -3000 plus a velocity of -500 gives -3500, which is clamped to -3240.
		if (mSelectMapLeft > 0) {
			mSelectMapLeft = 0;
		} else if (mSelectMapLeft < -W * 3) {
			mSelectMapLeft = -W * 3;
		}

		RelativeLayout.LayoutParams Lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The fraction is dropped only in the margin, and mSelectMapLeft keeps it for the next
		// swipe.
		Lp.leftMargin = (int) mSelectMapLeft;
		mSelectMapBGLayout2.setLayoutParams(Lp);
	}

	boolean firstSwitchShow = true;

	/**
	 * 将背景滚动到当前关卡
	 */
	private void showMaxLevel() {

		int maxlevel = PlayerInfo.getInstance().getMaxLevel();
		// With every level cleared, maxLevel is past the end, so the last played level (MAP_ID,
		// 1-based) is used instead. Any value still out of range returns early and leaves the
		// background where it is.
		if (maxlevel >= levelsId.length) {
			maxlevel = (PlayerInfo.getInstance().MAP_ID - 1);
		}
		if (maxlevel < 0 || levelsId.length <= maxlevel) {
			return;
		}

		View iv_level = findViewById(levelsId[maxlevel]);

		final RelativeLayout.LayoutParams LP = (RelativeLayout.LayoutParams) iv_level
				.getLayoutParams();
		// Moves the background so the level sits 900 raw pixels from the left edge. A level at
		// leftMargin 1500 gives 600, so the background goes to -600 and mSelectMapLeft matches it,
		// letting later swipes continue from there. A level at 900 or less leaves the margin at 0.
		int MaxLevelLeft = LP.leftMargin - 900;
		RelativeLayout.LayoutParams Lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (MaxLevelLeft > 0) {
			Lp.leftMargin = -MaxLevelLeft;
			mSelectMapLeft = Lp.leftMargin;
		}

		mSelectMapBGLayout2.setLayoutParams(Lp);
	}

	private float mSelectMapLeft = 0;

	private void showImg(int pos, int type, int index) {
		int splits;
		// The tens digit picks the side: 11 and 12 are left, 21 to 23 center, and 31 and 32 right.
		// Each code has its own spacing in dip.
		switch (pos) {
		case 11:
			splits = dip2px(10);
			hasLeftModel = true;
			Log.i("map", "this is view=" + left);
			break;
		case 12:
			splits = dip2px(100);
			hasLeftModel = true;
			Log.i("map", "this is view=" + left);
			break;

		case 21:
			splits = dip2px(10);
			hasCenterModel = true;
			Log.i("map", "this is view=" + center);
			break;
		case 22:
			splits = dip2px(60);
			hasCenterModel = true;
			Log.i("map", "this is view=" + center);
			break;
		case 23:
			splits = dip2px(100);
			hasCenterModel = true;
			Log.i("map", "this is view=" + center);
			break;

		case 31:
			splits = dip2px(60);
			hasRightModel = true;
			Log.i("map", "this is view=" + right);
			break;
		case 32:
			splits = dip2px(100);
			hasRightModel = true;
			Log.i("map", "this is view=" + right);
			break;

		default:
			// Any other code throws, which ends arrange and, when called from onCreate, the
			// activity start.
			throw new RuntimeException("this is error pos =" + pos);
		}
		ViewMeasureUtils.pxWithDpToPxWithScale_Y(this, splits);

	}

	private void updateMoney() {
		// Draws the number as digit images into the LinearLayout2 through Util.setImageNum, using
		// SelectPlayer.NumTopID.
		LinearLayout2 linerLayout2 = (LinearLayout2) findViewById(R.id.buy_coin_num);
		int jinbi = PlayerInfo.getInstance().getMoney();
		Util.setImageNum(linerLayout2, this, jinbi,
				SelectPlayer.NumTopID);
	}

	private void updateZuan() {
		LinearLayout2 linerLayout2 = (LinearLayout2) findViewById(R.id.buy_diamond_num);
		int zuan = PlayerInfo.getInstance().getZuan();
		Util.setImageNum(linerLayout2, this, zuan,
				SelectPlayer.NumTopID);
	}

	private void updateTili() {
		int tili = PlayerInfo.getInstance().getNowTili();
		LinearLayout2 linerLayout2 = (LinearLayout2) findViewById(R.id.buy_energy_num);
		// 0 means limited stamina: the current value is drawn, then a slash image is appended with
		// Util.addImageNum. Any other value clears the row and shows only the max icon.
		if (PlayerInfo.getInstance().getIsMaxTili() == 0) {
			Util.setImageNum(linerLayout2, this, tili,
					SelectPlayer.NumTopID);
			Util.addImageNum(
					linerLayout2,
					this,
					R.drawable.num_top_slash,
					SelectPlayer.NumTopID[1],
					SelectPlayer.NumTopID[0],
					SelectPlayer.NumTopID[0]);
		} else {
			linerLayout2.removeAllViews();
			ImageView2 iv = new ImageView2(this);
			iv.setBackgroundResource(R.drawable.xuanren_renwu_max);
			linerLayout2.addView(iv);
		}
	}

};
