/*
 * Builds and runs the result screen shown after a NORMAL, TIMING or ELIMINATE race. The
 * constructor picks the finish time by race type and stores a new best time. It then calls
 * showingLogic, which inflates the layout, wires the buttons, decides win or loss, unlocks the
 * next level, awards stars and coins, and saves player data. Stars animate one after another,
 * because each animation's end listener starts the next one, and the last star may open a
 * clearance package. The static gameStateFinish is set at the end of construction and cleared by
 * the replay and next-level buttons.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.util.WooUtils;
import com.belletra.gui.customview.ImageView2;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.dialog.BuyManual;
import com.belletra.jsbc.view2d.dialog.ClearancePackage;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.Forced_checkpoints;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.Tools;
import com.belletra.jsbc.view2d.util.Util;

/**
 * 普通模式结算界面
 */
public class FinishNormal {
	private Activity mActivity;
	// mIsWin: 本关是否胜利
	private boolean mIsOver, mIsWin;

	private View replayButton, nextButton;
	private ViewGroup mFinishLayout;

	/**
	 * Ranking passed in by the caller; zero counts as a loss, and TIMING races overwrite it with 1
	 * in showingLogic.
	 */
	private int mRanking;

	private Race.RaceType mRaceType;

	/**
	 * Stays 0 for race types other than the three handled in the constructor.
	 */
	private long mFinishTime;
	/**
	 * Stored best time for the current map; 0 means no record yet.
	 */
	private long FinishBestTime;
	
	

	/**
	 * 构造结算界面.
	 * 
	 * @param activity
	 * @param ranking 名次
	 * @param successfulTaskId 达成的挑战ID
	 * @param time 玩家用的时间
	 */
	public FinishNormal(Activity activity, int ranking, int[] successfulTaskId, long time) {
		mActivity = activity;
		mRanking = ranking;
		mRaceType = RuntimeGameInfo.getInstance().getRaceInfo().getRaceType();
		
		// MAP_ID is 1-based, so per-map arrays are indexed with MAP_ID-1 throughout.
		FinishBestTime=PlayerInfo.getInstance().getFinishBestTime(PlayerInfo.getInstance().MAP_ID-1);
		if(mRaceType==Race.RaceType.NORMAL){
			mFinishTime =time;
		}else if (mRaceType==Race.RaceType.TIMING){
			mFinishTime =RaceManager.Limit_UseTime;
		}else if (mRaceType==Race.RaceType.ELIMINATE) {
			mFinishTime = RaceManager.Eliminate_UseTime;
		}
		//最佳时间的记录
		if(mRaceType==Race.RaceType.NORMAL || mRaceType==Race.RaceType.TIMING || mRaceType==Race.RaceType.ELIMINATE){
			// A zero best counts as empty, so the first finish is always stored; for example, best
			// 90000 and finish 95000 keeps 90000, while best 0 stores 95000.
			if(FinishBestTime==0 || FinishBestTime>mFinishTime){
				PlayerInfo.getInstance().setFinishBestTime(PlayerInfo.getInstance().MAP_ID-1, mFinishTime);
			}
		}
		
		
		// Runs the whole result flow; the save afterwards persists the best time set above along
		// with any changes made there.
		showingLogic();

		Init.save(mActivity);
		
		gameStateFinish = true;
	}

	public View showFinish() {
		return mFinishLayout;
	}

	/** 加金币 */
	private void addGold(int goldAdd) {
		// Adds to the stored money and saves at once, so the credit survives even if later steps
		// fail.
		PlayerInfo.getInstance().setMoney( PlayerInfo.getInstance().getMoney() + goldAdd);
		Init.save(mActivity);
	}

	/** 根据名次，显示胜败界面和音效 */
	private void showingLogic() {
		// 赢
		if (mRaceType == Race.RaceType.TIMING) {
			// TIMING wins only with time left; ranking is forced to 1 so the rank image shows
			// first place.
			mIsWin = NormalRaceLayout.timeLeft>0 ? true : false;
			mRanking=1;
		} else {
			// Win requires ranking 1 to 3; ranking 4 or an unranked 0 loses.
			mIsWin = (mRanking != 0 && mRanking <= 3) ? true : false;
		}
		

		final LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFinishLayout = (ViewGroup) inflater.inflate(R.layout.level_finish, null);
		
		PlayerInfo.recordRacking(mRanking);

		// Must run after inflation because it looks up the buttons in mFinishLayout.
		onClick();

		// Stars stay hidden until their own animation starts in StarAnim.
		View starView1 = mFinishLayout.findViewById(R.id.levelFinish_Star1);
		starView1.setVisibility(View.INVISIBLE);
		View starView2 = mFinishLayout.findViewById(R.id.levelFinish_Star2);
		starView2.setVisibility(View.INVISIBLE);
		View starView3 = mFinishLayout.findViewById(R.id.levelFinish_Star3);
		starView3.setVisibility(View.INVISIBLE);

		// 任务完成，播放胜利的音效
		if (mIsWin) {
			SoundPlayer.getSingleton().playSound(R.raw.win);
			SoundPlayer.getSingleton().playSound(R.raw.datou_win);

			//解锁下一关
			if(PlayerInfo.getInstance().MAP_ID>PlayerInfo.getInstance().getMaxLevel()){
				PlayerInfo.getInstance().setMaxLevel(PlayerInfo.getInstance().getMaxLevel()+1);
				Init.save(mActivity);
			}
			
		} else { // 任务失败，播放失败的音效
			SoundPlayer.getSingleton().playSound(R.raw.lost);
			SoundPlayer.getSingleton().playSound(R.raw.datou_lose);
		}

		// 初始化名次、星星、本关奖励、和准备赢得
		initShowing();
		
		//完成每日任务统计
		if(mIsWin){
			EveryDay_task.GamePassStatistics();//通过关卡
			EveryDay_task.PassDifferentLevelStatistics();//通过不同的关卡
			EveryDay_task.checkLevelPassNoProp();//无道具通关关卡
		}
		//完成每日任务统计，三星通关
		EveryDay_task.GamePass3StarStatistics();
		
		//初始化礼包显示
		initGitShowing(mFinishLayout, 1, R.id.levelFinish_Time, R.id.gift_btn,R.drawable.xuanren_tuhaolibao);
		//通关礼包转圈
		if(Time_limited_buying_independent.getPurchaseState()[1]!=1)
			AnimationEffect.setRotateAni(mFinishLayout.findViewById(R.id.newplayer_gift_quan),0,360*100,300000,Animation.RELATIVE_TO_SELF,
				Animation.INFINITE,true);
	
	}
	
		/**
		 * Set by the first replay tap after a loss, so that a second tap replays directly.
		 */
		boolean showForced_checkpoints=false;
		public static boolean gameStateFinish ;
		
		/**
		 * If the gift of formType is unbought (state not 1), gives its button the image resid;
		 * otherwise hides the whole root view.
		 */
		public static void initGitShowing(View view,int formType,int root,int btn,int resid)
		{
			boolean have_gift = Time_limited_buying_independent.getPurchaseState()[formType] == 1;
			if(!have_gift)
			{
				view.findViewById(btn).setBackgroundResource(resid);
			}
			else
			{
				view.findViewById(root).setVisibility(View.INVISIBLE);
			}
		}

	/**
	 * 获取奖励的游戏币数量
	 * 
	 * @param stars星星数量
	 * @return 奖励的游戏币数量
	 */
	private int getRewardCoins(int stars){
		// Looks up the per-map reward text for the star count and parses it; any star count other
		// than 1 to 3 gives 0.
		int Coins = 0;
		// 奖励游戏币
		if (stars == 3) {
			Coins = Integer.parseInt(SelectMapConfig.THREESTAR_REWARD[PlayerInfo.getInstance().MAP_ID-1]) ;
		}else if(stars == 2){
			Coins = Integer.parseInt(SelectMapConfig.TWOSTAR_REWARD[PlayerInfo.getInstance().MAP_ID-1]) ;
		}else if (stars == 1) {
			Coins = Integer.parseInt(SelectMapConfig.ONESTAR_REWARD[PlayerInfo.getInstance().MAP_ID-1]) ;
		}
		
		return Coins;
	}
	
	/** 初始化名次，星星等显示 */
	private void initShowing() {
		mRaceType = RuntimeGameInfo.getInstance().getRaceInfo().getRaceType();

		int CoinsStar=0;
		// 胜利显示圆圈中的成功，失败显示失败，新得到的星星
		mFinishLayout.findViewById(R.id.levelFinish_Success).setVisibility(mIsWin ? View.VISIBLE : View.INVISIBLE);
		mFinishLayout.findViewById(R.id.levelFinish_Failure).setVisibility(!mIsWin ? View.VISIBLE : View.INVISIBLE);
		
		// 胜利才显示星级奖励和星星
		int stars = 0;
		if (mIsWin) {
			// Previous best star count for this map, used so that a worse run never lowers it.
			int maxAchievedStars = PlayerInfo.getInstance().getLevelStars(PlayerInfo.getInstance().MAP_ID-1);
			if (mRaceType == Race.RaceType.NORMAL || mRaceType == Race.RaceType.ELIMINATE) {
				// Ranking 1 gives 3 stars, 2 gives 2 and 3 gives 1; a win guarantees a ranking of
				// 3 or better, so the clamp never triggers here.
				stars = 4 - mRanking;
				if (stars < 0) {
					stars = 0;
				}
			} else if (mRaceType == Race.RaceType.TIMING) {
				stars = 3;
			}
			
			if (maxAchievedStars < stars) {
				PlayerInfo.getInstance().setLevelStars( PlayerInfo.getInstance().MAP_ID-1, stars);
			}
			
			CoinsStar = this.getRewardCoins(stars);
			
			// 星级奖励
			ImageView2 levelFinish_StarRank = (ImageView2) mFinishLayout.findViewById(R.id.levelFinish_StarRank);
			// 星级奖励图片
			int[] resIds_Rank={
					R.drawable.jiesuan_yixingjiangli,
					R.drawable.jiesuan_erxingjiangli,
					R.drawable.jiesuan_sanxingjiangli
			};
			// Out-of-range star counts keep the layout's default image.
			if(1<=stars && stars<=3)levelFinish_StarRank.setBackgroundResource(resIds_Rank[stars-1]);
			
			// 显示星星动画
			StarAnim(stars, 1);
			
		}
		
		// 结算数字
		int[] resIds={R.drawable.jiesuan_0,
				R.drawable.jiesuan_1,
				R.drawable.jiesuan_2,
				R.drawable.jiesuan_3,
				R.drawable.jiesuan_4,
				R.drawable.jiesuan_5,
				R.drawable.jiesuan_6,
				R.drawable.jiesuan_7,
				R.drawable.jiesuan_8,
				R.drawable.jiesuan_9,
				};
		
		ViewGroup finishStarCoins = (ViewGroup) mFinishLayout.findViewById(R.id.levelFinish_starCoins); // 奖励的游戏币数量
		// Draws the coin number as one digit image per digit, using resIds indexed by digit value.
		Util.setImageNum(finishStarCoins, mActivity, CoinsStar, resIds);
		
		ViewGroup levelFinish_LevelCoins = (ViewGroup) mFinishLayout.findViewById(R.id.levelFinish_LevelCoins);  //本关准备赢得
		Util.setImageNum(levelFinish_LevelCoins, mActivity, SelectMapConfig.GameCoins, resIds);
		
		//加上本关金币和星级奖励
		addGold((int) (SelectMapConfig.GameCoins + CoinsStar));
		
		mFinishLayout.findViewById(R.id.levelFinish_manual).setVisibility(stars ==3 ?  View.VISIBLE:View.INVISIBLE);// 三星奖励
		
		// A three-star finish also grants 10 manuals, matching the badge made visible above.
		if(stars ==3){
			BuyManual.rewardManual(10);
		}
		
		ImageView2 levelFinish_Rank = (ImageView2) mFinishLayout.findViewById(R.id.levelFinish_Rank);
		int[] resIds_Rank={R.drawable.jiesuan_mingci1,
				R.drawable.jiesuan_mingci2,
				R.drawable.jiesuan_mingci3,
				R.drawable.jiesuan_mingci4,
				R.drawable.jiesuan_mingci5,
				R.drawable.jiesuan_mingci6,
				R.drawable.jiesuan_mingci7,
				};
		// Rankings above 7 or below 1 keep the layout's default rank image.
		if(1<=mRanking && mRanking<=7)levelFinish_Rank.setBackgroundResource(resIds_Rank[mRanking-1]);
		

		//清空本关金币
		SelectMapConfig.GameCoins=0;
		Init.save(mActivity);
		
	}

	/** 星级动画 .1,2,3星的动画 */
	private void StarAnim(final int stars, final int index) {

		final int[] resIds = { R.id.levelFinish_Star1, R.id.levelFinish_Star2, R.id.levelFinish_Star3 };
		// Recursion starts at index 1 and stops once index passes stars or 3, so with 0 stars
		// nothing animates and no package is offered.
		if (stars >= index && index <= resIds.length) {
			final View starView = mFinishLayout.findViewById(resIds[index - 1]);
			Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.finish_ranking);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					starView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// For 2 stars: the end of star 1 starts star 2; the end of star 2 calls
					// StarAnim(2,3), which does nothing, and since index equals stars the package
					// logic runs.
					StarAnim(stars, index + 1);
					// 最后一颗星动画结束后弹出通关礼包
					if (stars == index) {
						try {
							int type = ClearancePackage.getFormType(PlayerInfo.getInstance().MAP_ID);
							
							
							// Types 3 and 4 need Tools.showControlWindow to be true; otherwise -1
							// suppresses the package.
							if ((type == 3)
									|| (type == 4)) {
								if (!Tools.showControlWindow())
								{
									type = -1;
								}
							}
							
							// Type 5 uses a static entry point, other types build a dialog, and -1
							// shows nothing.
							if(type==5)
							{
								ClearancePackage.ClearancePackage_5(mActivity);
							}else if (type !=-1)
							{
								new ClearancePackage(mActivity,type).show();
							}
						} catch (Exception e) {
							// Failures are only logged, so the result screen stays usable.
							Tools.Log("通关礼包异常！");
						}
					}
				}
			});
			starView.startAnimation(anim);
		}
	}

	/** 按钮点击 */
	private void onClick() {
		replayButton = mFinishLayout.findViewById(R.id.levelFinish_Replay); //按钮重玩
		nextButton = mFinishLayout.findViewById(R.id.levelFinish_NextLevel); //按钮下一关
		View timingbuy = mFinishLayout.findViewById(R.id.gift_btn); //按钮礼包
		
		replayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean again=false;
				
				// A win, or a second tap after a loss, replays at once; the first tap after a loss
				// may show the recommendation dialog instead.
				if (mIsWin ||showForced_checkpoints)
					again=true;
				
				// 未过关时先显示推荐购车窗口
				if (!again)
				{
					showForced_checkpoints = true;
					int mapId = PlayerInfo.getInstance().MAP_ID;

					Forced_checkpoints dialog = new Forced_checkpoints(MainActivity.curActivity);
					
					// With no recommendation, or showControlWindow false, it falls through to
					// replay on the same tap.
					if (!dialog.recommendBuycar(mapId) || !Tools.showControlWindow()) {
						again = true;
					} else {
						dialog.show();
					}
				}
				
				if (again)
				{
					// Replay proceeds only when haveEnoughManual(true) returns true, and then
					// consumes one manual.
					if(BuyManual.haveEnoughManual(true))
					{
						BuyManual.useManual();
						
						
						mIsOver=true;
						
						CarSpecialAttrbuteSystem.ClearMiracle();
						
						Handler2D.updateItemNum(5);
						
						// Removes the result view before showing the game view again, then
						// notifies the main thread with message 3402.
						GameViewManager.getInstance().clearFinishView();
						GameViewManager.getInstance().show();
							
						WooUtils.mainThreadHandler.sendEmptyMessage(3402);
						gameStateFinish = false;
					}	
				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				// Flag read elsewhere to show the time-limited gift after the next screen opens.
				Time_limited_buying_independent.levelFinishShowing = true;  //用于显示限时礼包

				Intent intent = new Intent(MainActivity.curActivity, SelectPlayer.class);
				mActivity.startActivity(intent);
				// Finishing this activity ends the race session, so the player returns to car
				// selection.
				mActivity.finish();
				gameStateFinish = false;
			}
		});
		
		timingbuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the callback from the gift's time view and passes it to the purchase
				// dialog, which is opened as form type 1.
				TipInfo.CallBack call = SelectPlayer.CallBackInvisible(mFinishLayout.findViewById(R.id.levelFinish_Time));
				new Time_limited_buying_independent(MainActivity.curActivity,1,call).show();
			}
		});

	}
}
