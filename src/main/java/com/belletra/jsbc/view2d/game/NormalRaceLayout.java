/*
 * Builds and drives the 2D heads-up layer drawn over a race. It inflates one layout and hands
 * parts of it to an item bar, a pause button and a progress map. It then offers update methods
 * that set digit images, lap numbers, the countdown, elimination banners and marker positions.
 * Callers push state in through these methods, and the class keeps only view references, a cached
 * rank view and two static values: the last time shown and whether the first-run tutorial is done.
 * The tutorial check in enableButton is what re-enables the pause button, so disableButton and
 * enableButton work as a pair.
 */
package com.belletra.jsbc.view2d.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrelix.datoukart.R;
import com.belletra.f3d.util.WooUtils;
import com.belletra.gui.customview.ImageView2;
import com.belletra.gui.customview.LinearLayout2;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.belletra.jsbc.view2d.util.Tools;
import com.belletra.jsbc.view2d.util.Util;

/** 2D界面 */
public final class NormalRaceLayout {

	private Activity mActivity;
	private View mView;// 赛车界面的总View

	private ItemLayout mItemLayout;
	private PauseLayout mPauseLayout;

	/** 剩余时间 */
	public static long timeLeft = 0;
	/**
	 * Mode toggle button. It is set by initGravity, so it stays null until init has run.
	 */
	private View control;

	public NormalRaceLayout(Activity activity, RaceInfo info) {

		this.mActivity = activity;
		mRaceType = info.getRaceType();
		mRaceInfo = info;
		// This must run after the fields above are set, because initSmallMap passes mRaceInfo to
		// the progress map.
		init();
	}

	private Race.RaceType mRaceType;
	private RaceInfo mRaceInfo;

	/**
	 * Runs a three-step tutorial until LocalDB holds "1" under the tutorial key; once that value
	 * is stored, it only re-enables the pause button and sets the done flag.
	 */
	public void newPlayerTip() {
		// 0)判断是否为第一次进入赛车游戏
		{
			if (!LocalDB.readData("NormalRaceLayout_tip_FirstEnter").equals("1")) {
				// 0)进行新手引导
				new TipInfo(mActivity, R.drawable.xinshouyindao_youxi1, R.drawable.xinshouyindao_youxizhong1,
						null, new TipInfo.Pos(676, 65), new TipInfo.CallBack() {
							@Override
							public void call() {
								// The second step flips the steering mode for real before its tip
								// is shown.
								clickControl();// 切换功能

								new TipInfo(mActivity, R.drawable.xinshouyindao_youxi2,
										R.drawable.xinshouyindao_youxizhong2, new TipInfo.Pos(55, 263), new TipInfo.Pos(
												623, 263), new TipInfo.CallBack() {
											@Override
											public void call() {
												// Dismissing the second tip resumes play, and the
												// third tip follows 2000 ms later on the main
												// looper, pausing the game again.
												Handler3D.resumeGame();
												Runnable run = new Runnable() {

													@Override
													public void run() {
														new TipInfo(mActivity,
																R.drawable.xinshouyindao_youxi3,
																R.drawable.xinshouyindao_shade_1,
																new TipInfo.Pos(5, 380), null,
																new TipInfo.CallBack() {
																	@Override
																	public void call() {
																		Handler3D.resumeGame();
																		// The key is stored only when the last step is
																		// dismissed, so quitting mid-tutorial shows it again
																		// next time.
																		LocalDB.saveData(
																				"NormalRaceLayout_tip_FirstEnter",
																				"1");
																		// If the accelerate count is 0 it is raised to 1,
																		// and then item slot 4 is pressed.
																		if (EveryDay_task
																				.getPropNum(EveryDay_task.PropType.accelerate) == 0) {
																			EveryDay_task
																					.setPropNum(
																							EveryDay_task.PropType.accelerate,
																							1,
																							false);
																		}
																		mItemLayout.clickItem(4);
																		mPauseLayout.enableButton();
																		newPlayerTipHaveSHowedFlag = true;
																	}
																}).show();
														Handler3D.pauseGameWithSound();
													}
												};
												new Handler(mActivity.getMainLooper()).postDelayed(run, 2000);
											}
										}).show();
							}
						}).show();
				// Runs right after the first tip is shown, so the game is paused while the first
				// tip is up.
				Handler3D.pauseGameWithSound();
			} else {
				mPauseLayout.enableButton();
				newPlayerTipHaveSHowedFlag = true;
			}
		}

	}

	// 清理所有物品CD
	public void clearAllItemsCD() {
		mItemLayout.clearAllItemsCD();
	}

	/**
	 * Locks the item bar, the pause button and the mode toggle together.
	 */
	public void disableButton() {
		mItemLayout.disableButton();
		mPauseLayout.disableButton();
		control.setEnabled(false);
		control.setClickable(false);
	}

	/**
	 * Unlocks the item bar and the mode toggle. The pause button is unlocked by newPlayerTip,
	 * either at once when the tutorial was already seen or when its last step is dismissed.
	 */
	public void enableButton() {
		mItemLayout.enableButton();
		control.setEnabled(true);
		control.setClickable(true);

		// 新手引导
		newPlayerTip();
	}

	public View get2DView() {
		return mView;
	}

	// 第一步：加载布局文件
	public void init() {
		// Inflated with no parent, so the caller attaches the returned view, taken from get2DView,
		// to the screen.
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.game_view_2d_normal, null);
		// 第二步：初始化各模块
		initSmallMap();
		initItem();
		initGravity();
		initPause();
	}

	// 重新开始：清除道具动画、CD并复位小地图
	public void restart() {
		clearAllItemAnim();
		clearAllItemsCD();
		mSmallMap.restart();
	}

	/**
	 * Only the true case does anything: it shows a short hint toast. False leaves the screen
	 * unchanged.
	 */
	public void showControlArrow(boolean showFlag) {
		if (showFlag) {
			Toast.makeText(MainActivity.curActivity, "点按屏幕两侧，控制赛车。", Toast.LENGTH_SHORT).show();
		}
	}

	// 隐藏、显示排名
	public void showOrHideRank(int rankID, boolean isHide) {
		mSmallMap.showOrHideRank(rankID, isHide);
	}

	// 更新物品列表,数字刷新
	public void updateColdTimeOfItems(int itemType, long coldltime) {
		// Item types 2 and 22 are passed over, so their cooldown numbers are never drawn here.
		if (itemType != 2 && itemType != 22) {
			mItemLayout.updateColdTimeOfItems(itemType, coldltime);
		}
	}

	// 更新倒计时图片
	public void updateCountdown(int data) {
		int countdown_id[] = { R.drawable.gold_num_0, R.drawable.gold_num_1, R.drawable.gold_num_2, R.drawable.gold_num_3,
				R.drawable.gold_num_4, R.drawable.gold_num_5, R.drawable.gold_num_6, R.drawable.gold_num_7,
				R.drawable.gold_num_8 };
		ImageView view = (ImageView) mView.findViewById(R.id.countdown_img);
		// data indexes the digit table directly, so it must be 0 to 8. A negative value hides the
		// countdown instead.
		if (data >= 0) {
			view.setVisibility(View.VISIBLE);
			if (view != null) {
				view.setBackgroundResource(countdown_id[data]);
			}
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	// 淘汰赛 显示淘汰提示
	public void updateEliminated(int rank) {
		int countDown_id[] = { R.drawable.eliminate_eliminated_2, R.drawable.eliminate_eliminated_3,
				R.drawable.eliminate_eliminated_4, R.drawable.eliminate_eliminated_5, R.drawable.eliminate_eliminated_6 };
		final ImageView view = (ImageView) mView.findViewById(R.id.eliminated_img);
		// Ranks 2 to 6 map to index rank - 2; for example, rank 3 gives eliminated_3. Ranks below
		// 2 show nothing.
		if (rank >= 2) {
			view.setVisibility(View.VISIBLE);
			if (view != null) {
				view.setBackgroundResource(countDown_id[rank - 2]);
			}

			// 1.4秒后隐藏
			WooUtils.mainThreadHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.setVisibility(View.INVISIBLE);
				}
			}, 1400);
		}
	}

	// 每一圈更新
	public void updateCurCircle(int data, Race.RaceType mRaceType) {
		// The parameter shadows the field, and the caller's value is the one tested. Laps 1 to 4
		// map to circleNumId[data - 1]; for example, lap 2 shows youxi_quanshu2. Other values
		// leave the image as it was.
		if (mRaceType != Race.RaceType.ELIMINATE) {
			if (1 <= data && data <= circleNumId.length) {
				mView.findViewById(R.id.CircleNum1).setBackgroundResource(circleNumId[data - 1]);
			}
		}
	}

	public void updateTotalCircle(int data, Race.RaceType mRaceType) {
		// Elimination races hide both lap digits and the lap label and show the second label
		// instead. Other races show total laps 1 to 4 and only log a total outside that range.
		if (mRaceType == Race.RaceType.ELIMINATE) {
			mView.findViewById(R.id.CircleNum1).setVisibility(View.INVISIBLE);
			mView.findViewById(R.id.CircleNum2).setVisibility(View.INVISIBLE);
			mView.findViewById(R.id.CircleLabel).setVisibility(View.INVISIBLE);
			mView.findViewById(R.id.CircleLabel2).setVisibility(View.VISIBLE);
		} else {
			mView.findViewById(R.id.CircleLabel2).setVisibility(View.INVISIBLE);
			if (1 <= data && data <= circleNumId.length) {
				mView.findViewById(R.id.CircleNum2).setBackgroundResource(circleNumId[data - 1]);
			} else {
				Tools.Log("关卡总圈数：" + data);
			}
		}
	}

	// 淘汰赛 刷新闪屏
	public void updateFlashTimeout(boolean show, boolean warn) {
		View view = mView.findViewById(R.id.game_time_flash_block);
		if (show) {
			view.setVisibility(View.VISIBLE);
			// warn chooses the red flash over the yellow one.
			if (warn) {
				view.setBackgroundResource(R.drawable.eliminate_flash_red);
			} else {
				view.setBackgroundResource(R.drawable.eliminate_flash_yellow);
			}
			Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_eliminate_countdown_title);
			view.setAnimation(animation);
		} else {
			// The animation is cleared first so it stops before the block is hidden.
			view.clearAnimation();
			view.setVisibility(View.INVISIBLE);
		}
	}

	// 更新进度条
	public void updateProgress(float data, int carId) {
		// carId -1 is the player; other values index the NPC markers in SmallMapLayout.
		mSmallMap.updatePosition(data, carId);
	}

	public void updatePlayerRank(int data) {
		int numId[] = { R.drawable.num_bottom_0, R.drawable.num_bottom_1, R.drawable.num_bottom_2, R.drawable.num_bottom_3,
				R.drawable.num_bottom_4, R.drawable.num_bottom_5, R.drawable.num_bottom_6, R.drawable.num_bottom_7,
				R.drawable.num_bottom_8, R.drawable.num_bottom_9 };
		// The rank view is looked up once and cached. data must be 0 to 9, since it indexes numId
		// directly.
		if (mPlayerRankNum == null) {
			mPlayerRankNum = (ImageView2) mView.findViewById(R.id.player_ranking);
		}
		mPlayerRankNum.setBackgroundResource(numId[data]);
	}

	// 更新速度表数字刷新
	final int[] numId2 = { R.drawable.num_top_0, R.drawable.num_top_1, R.drawable.num_top_2, R.drawable.num_top_3,
			R.drawable.num_top_4, R.drawable.num_top_5, R.drawable.num_top_6, R.drawable.num_top_7, R.drawable.num_top_8,
			R.drawable.num_top_9 };

	public void updateSpeed(int data) {
		// 传入的速度是实际值的4倍
		ViewGroup viewGroup = (LinearLayout2) mView.findViewById(R.id.game_speed);
		// For example, data 480 displays 120.
		Util.setImageNum(viewGroup, mActivity, (int) (data * 0.25), numId2);
	}

	// 更新时间
	public void updateTime(long time, int leftTimeOrCountUp) {
		// Every call looks up all eight views again and resets both colons before drawing.
		View time_min_ten = mView.findViewById(R.id.game_time_minTen);
		View time_min_one = mView.findViewById(R.id.game_time_minOne);
		View time_second_ten = mView.findViewById(R.id.game_time_secTen);
		View time_second_one = mView.findViewById(R.id.game_time_secOne);
		View time_msecond_ten = mView.findViewById(R.id.game_time_msecTen);
		View time_msecond_one = mView.findViewById(R.id.game_time_msecOne);
		View time_colon1 = mView.findViewById(R.id.game_time_colon1);
		View time_colon2 = mView.findViewById(R.id.game_time_colon2);
		time_colon1.setBackgroundResource(R.drawable.lt_shijianzi_maohao);
		time_colon2.setBackgroundResource(R.drawable.lt_shijianzi_maohao);
		// Util.showTime splits the time across the six digit views.
		Util.showTime(time_min_ten, time_min_one, time_second_ten, time_second_one, time_msecond_ten, time_msecond_one, time, 6);

		// 游戏币
		ViewGroup viewGroup2 = (ViewGroup) mView.findViewById(R.id.lt_game_coins);
		// Coins are redrawn on every time update from the shared SelectMapConfig.GameCoins, using
		// the bottom digit set.
		Util.setImageNum(viewGroup2, mActivity, SelectMapConfig.GameCoins, numId);
		timeLeft = time;
	}

	/** 清除所有被动道具动画 */
	void clearAllItemAnim() {
		// Uses GONE rather than INVISIBLE, so these overlays give up their layout space until
		// shown again.
		View hitView = mView.findViewById(R.id.game_hit_img);
		hitView.clearAnimation();
		hitView.setVisibility(View.GONE);

		View beHit = mView.findViewById(R.id.game_be_aim_img);
		beHit.clearAnimation();
		beHit.setVisibility(View.GONE);

		View gotHit_mine = mView.findViewById(R.id.game_got_hit_view_missle_mine1);
		gotHit_mine.setVisibility(View.GONE);

		View gotHit_big_1 = mView.findViewById(R.id.game_got_hit_view_big1);
		gotHit_big_1.setVisibility(View.GONE);

		View gotHit_big_2 = mView.findViewById(R.id.game_got_hit_view_big2);
		gotHit_big_2.setVisibility(View.GONE);
		mView.findViewById(R.id.item_notice).setVisibility(View.GONE);
	}

	/**
	 * Flips between tilt and button steering. It updates the toggle icon, writes the new mode into
	 * the PlayerInfo singleton, tells the 3D side, and stores it with Init.save. Both modes end
	 * with a hint toast.
	 */
	private void clickControl() {
		if (PlayerInfo.getInstance().OperationMode == PlayerInfo.getInstance().WAVE_OPERATION) {
			control.setBackgroundResource(R.drawable.youxi_anjian);
			PlayerInfo.getInstance().OperationMode = PlayerInfo.getInstance().BUTTON_OPERATION;
			Handler3D.switchOperationMode(PlayerInfo.getInstance().OperationMode);
			showControlArrow(true);
		} else {
			control.setBackgroundResource(R.drawable.youxi_zhongli);
			Toast.makeText(mActivity, "左右倾斜手机，控制赛车。", Toast.LENGTH_SHORT).show();
			PlayerInfo.getInstance().OperationMode = PlayerInfo.getInstance().WAVE_OPERATION;
			Handler3D.switchOperationMode(PlayerInfo.getInstance().OperationMode);
			showControlArrow(false);
		}
		Init.save(mActivity);
	}

	// 底部的10张数字图片
	final int numId[] = { R.drawable.num_bottom_0, R.drawable.num_bottom_1, R.drawable.num_bottom_2, R.drawable.num_bottom_3,
			R.drawable.num_bottom_4, R.drawable.num_bottom_5, R.drawable.num_bottom_6, R.drawable.num_bottom_7,
			R.drawable.num_bottom_8, R.drawable.num_bottom_9 };

	// 圈数图片
	final int circleNumId[] = { R.drawable.youxi_quanshu1, R.drawable.youxi_quanshu2, R.drawable.youxi_quanshu3,
			R.drawable.youxi_quanshu4 };

	/**
	 * Sets the toggle icon to match the stored mode without changing the mode. Only ACTION_DOWN is
	 * consumed, so one tap flips the mode once.
	 */
	private void initGravity() {
		control = mView.findViewById(R.id.game_gravity);

		if (PlayerInfo.getInstance().OperationMode == PlayerInfo.getInstance().WAVE_OPERATION) {
			control.setBackgroundResource(R.drawable.youxi_zhongli);
			showControlArrow(false);
		} else {
			control.setBackgroundResource(R.drawable.youxi_anjian);
			showControlArrow(true);
		}

		control.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					clickControl();
					return true;
				}
				return false;
			}
		});
	}

	private void initItem() {
		mItemLayout = new ItemLayout(mActivity, mView);
	}

	/**
	 * Set true when the tutorial finishes or was already seen. It is static, so all instances
	 * share it, and this class never sets it back to false.
	 */
	public static boolean newPlayerTipHaveSHowedFlag = false;

	private ImageView2 mPlayerRankNum;

	private void initPause() {
		mPauseLayout = new PauseLayout(mView);
	}

	private SmallMapLayout mSmallMap;

	private void initSmallMap() {
		mSmallMap = new SmallMapLayout(mActivity, mView, mRaceInfo);
	}

	// 更新物品栏
	public void updateItemNum(int which) {
		mItemLayout.updateItemNum(which);
	}

	public void updateItem_Defense(boolean visiable) {
		mItemLayout.updateItem_Defense(visiable);
	}

	public void updateItem_SpeedUp(boolean visiable) {
		mItemLayout.updateItem_SpeedUp(visiable);
	}

	public void updateItem_Citie(boolean visiable) {
		mItemLayout.updateItem_Citie(visiable);
	}

	public void updateItem_Big(boolean visiable) {
		mItemLayout.updateItem_Big(visiable);
	}

	public void updateItem_Missile(boolean visiable) {
		mItemLayout.updateItem_Missile(visiable);
	}

	// 更新What图标
	public void updateItem_What(boolean visiable) {
		// Showing is animated: propAni gets the icon chosen by SelectMapConfig.what_msg and slides
		// onto the slot, and the slot icon appears only when the slide ends. Hiding is immediate.
		if (visiable) {
			View whatSlot = mView.findViewById(R.id.lt_what_layout);
			View view = mView.findViewById(R.id.propAni);
			setBackground(view, SelectMapConfig.what_msg);
			setTransAni(view, whatSlot, mItemLayout);
		} else {
			mItemLayout.updateItemWhatIcon(visiable);
		}
	}

	// 按编号(1-5)设置道具图标
	private void setBackground(View view, int desIndex) {
		int what_icon[] = { R.drawable.lt_game_jiasusmall, R.drawable.guanqiazhunbei_daoju_cishitb,
				R.drawable.guanqiazhunbei_daoju_huduntb, R.drawable.guanqiazhunbei_daoju_daodantb,
				R.drawable.guanqiazhunbei_daoju_qipaotb };
		// Indexes 1 to 5 map to what_icon[desIndex - 1]; for example, 3 gives the third icon.
		// Other values leave the background as it was.
		if (1 <= desIndex && desIndex <= 5) {
			view.setBackgroundResource(what_icon[desIndex - 1]);
		}
	}

	/**
	 * Moves view by the gap between its getX/getY and desView's over 800 ms. For example, a view
	 * at x 100 and a slot at x 340 gives a move of 240 px to the right.
	 */
	@SuppressLint("NewApi")
	public static void setTransAni(final View view, final View desView, final ItemLayout itemLayout) {
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			// 移动结束后显示What图标
			public void onAnimationEnd(Animation animation) {
				itemLayout.updateItemWhatIcon(true);
				// Clearing the finished translation returns the moving view to its own layout
				// place, while the slot now shows the icon.
				view.clearAnimation();
			}

			public void onAnimationRepeat(Animation animation) {
			}
		};

		TranslateAnimation transAni = new TranslateAnimation(0, desView.getX() - view.getX(), 0, desView.getY() - view.getY());
		transAni.setDuration(800);
		transAni.setAnimationListener(animationListener);
		view.startAnimation(transAni);
	}
}
