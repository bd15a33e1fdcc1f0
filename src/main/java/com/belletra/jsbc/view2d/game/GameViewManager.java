package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.dialog.MyDialogGamePause;
import com.belletra.jsbc.view2d.util.NavigatorUtil;

/**
 * 赛车2D界面管理: the race HUD (NormalRaceLayout with its item bar, pause button and small map),
 * the 3-2-1-GO countdown (Start), the pause dialog and the finish view, all laid over the race
 * activity's root view. Handler2D posts every update here on the UI thread.
 */
public class GameViewManager {

	private static GameViewManager mInstance;

	/** 本场比赛达成的挑战ID, filled by TaskSystem from the first 0 slot (3 tasks per level model). */
	public int[] mSuccessfulTaskId = new int[3];

	private Activity mActivity;
	private ViewGroup mRoot;
	private RaceInfo mRaceInfo;
	private Race.RaceType mRaceType;
	private NormalRaceLayout mLayout;
	private View mHudView;
	private Start mStartView;
	private MyDialogGamePause mPauseDialog;
	private View mFinishView;

	/** Last player ranking and race time given to the HUD; the finish view is built from them. */
	private int mPlayerRanking;
	private long mPlayerTime;

	/**
	 * Builds the HUD and adds it on top of root. RuntimeGameInfo and WooUtils.mainThreadHandler
	 * must be set up before.
	 */
	public static GameViewManager create(Activity activity, ViewGroup root) {
		mInstance = new GameViewManager(activity, root);
		return mInstance;
	}

	/** Dismisses the pause dialog and removes the overlay; isOk() is false afterwards. */
	public static void destroy() {
		if (mInstance != null) {
			mInstance.release();
			mInstance = null;
		}
	}

	public static GameViewManager getInstance() {
		return mInstance;
	}

	public static boolean isOk() {
		return mInstance != null;
	}

	private GameViewManager(Activity activity, ViewGroup root) {
		mActivity = activity;
		mRoot = root;
		mRaceInfo = RuntimeGameInfo.getInstance().getRaceInfo();
		mRaceType = mRaceInfo.getRaceType();

		mLayout = new NormalRaceLayout(activity, mRaceInfo);
		mHudView = mLayout.get2DView();
		root.addView(mHudView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The buttons stay off during the countdown; Start calls enableTouch() at GO.
		mLayout.disableButton();
	}

	/**
	 * Lays the countdown over the HUD. The race must be ready to start: the countdown runs as soon
	 * as its surface exists and then sends the start message.
	 */
	public void startCountdown() {
		mStartView = new Start(mActivity);
		mRoot.addView(mStartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void release() {
		if (mPauseDialog != null && mPauseDialog.isShowing()) {
			mPauseDialog.dismiss();
		}
		mPauseDialog = null;
		clearFinishView();
		mRoot.removeView(mStartView);
		mRoot.removeView(mHudView);
	}

	/** 倒计时结束: HUD buttons on (and the first-race guide). */
	public void enableTouch() {
		mLayout.enableButton();
	}

	/** 暂停菜单: continue resumes, replay restarts the race (3402), home goes back to the level selection (3403). */
	public void showPauseDialog() {
		if (MyDialogGamePause.IsShowing) {
			return;
		}
		MyDialogGamePause.Builder builder = new MyDialogGamePause.Builder(mActivity);
		builder.setContinueButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				mPauseDialog.dismiss();
				Handler3D.resumeGame();
			}
		});
		builder.setAgainButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				mPauseDialog.dismiss();
				Handler3D.restartGame();
			}
		});
		builder.setExitButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.btn_voice);
				mPauseDialog.dismiss();
				NavigatorUtil.goToSelectMapFromFinish(mActivity);
			}
		});
		mPauseDialog = builder.create(mRaceInfo);
		mPauseDialog.show();
	}

	/** 结算界面: laid over the hidden HUD. */
	public void showFinish() {
		if (mFinishView != null) {
			return;
		}
		mFinishView = new FinishNormal(mActivity, mPlayerRanking, mSuccessfulTaskId, mPlayerTime).showFinish();
		mHudView.setVisibility(View.INVISIBLE);
		mRoot.addView(mFinishView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void clearFinishView() {
		if (mFinishView != null) {
			mRoot.removeView(mFinishView);
			mFinishView = null;
			// the finished race is left, whichever way (see Time_limited_buying_independent)
			FinishNormal.gameStateFinish = false;
		}
	}

	/** Shows the HUD again (after the finish view). */
	public void show() {
		mHudView.setVisibility(View.VISIBLE);
	}

	public void showControlArrow(final boolean show) {
		// ControllSystem calls this from the race's touch handling, which need not be the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mLayout.showControlArrow(show);
			}
		});
	}

	public void showOrHideRank(int which, boolean hide) {
		mLayout.showOrHideRank(which, hide);
	}

	public void showTaskSuccess(String taskText) {
		Toast.makeText(mActivity, taskText, Toast.LENGTH_SHORT).show();
	}

	public void updateColdTimeOfItems(int itemType, long coldTime) {
		mLayout.updateColdTimeOfItems(itemType, coldTime);
	}

	public void updateCountdown(int num) {
		mLayout.updateCountdown(num);
	}

	/** @param num 当前圈 (1-based) */
	public void updateCurrentGroup(int num) {
		mLayout.updateCurCircle(num, mRaceType);
	}

	/** @param num 总圈数 */
	public void updateTotalGroup(int num) {
		mLayout.updateTotalCircle(num, mRaceType);
	}

	public void updateEliminated(int num) {
		mLayout.updateEliminated(num);
	}

	public void updateItemNum(int type) {
		mLayout.updateItemNum(type);
	}

	public void updateItem_Defense(boolean isOK) {
		mLayout.updateItem_Defense(isOK);
	}

	public void updateItem_SpeedUp(boolean isOK) {
		mLayout.updateItem_SpeedUp(isOK);
	}

	public void updateItem_Citie(boolean isOK) {
		mLayout.updateItem_Citie(isOK);
	}

	public void updateItem_Big(boolean isOK) {
		mLayout.updateItem_Big(isOK);
	}

	public void updateItem_Missile(boolean isOK) {
		mLayout.updateItem_Missile(isOK);
	}

	public void updateItem_What(boolean isOK) {
		mLayout.updateItem_What(isOK);
	}

	public void updateFlashTimeout(boolean show, boolean isRed) {
		mLayout.updateFlashTimeout(show, isRed);
	}

	/** @param offset car on the small map: -1 the player, 0.. an NPC */
	public void updateProgress(float progress, int offset) {
		mLayout.updateProgress(progress, offset);
	}

	/** @param who -1 the player (shown and kept for the finish view); NPC rankings have no view */
	public void updateRanking(int who, int ranking) {
		if (who == -1) {
			mPlayerRanking = ranking;
			mLayout.updatePlayerRank(ranking);
		}
	}

	public void updateRankingTotal(int total) {
		// The HUD has no view for the number of cars still racing; eliminated NPCs are hidden
		// on the small map through showOrHideRank.
	}

	public void updateSpeed(int num) {
		mLayout.updateSpeed(num);
	}

	/** The last time shown is the player's time that a normal race's finish view reports. */
	public void updateTime(long showTime, int flag) {
		mPlayerTime = showTime;
		mLayout.updateTime(showTime, flag);
	}
}
