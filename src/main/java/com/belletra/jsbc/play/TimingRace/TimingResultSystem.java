/*
 * Decides when a timed race ends and keeps the race context's remaining time current. Remaining
 * time is pushed on construction, on reset and on every update. isFinishing, given each frame's
 * delta, adds elapsed time until the player completes all laps (ranking 1) or the time budget runs
 * out (ranking 4). The time used is stored in the shared static RaceManager.Limit_UseTime in both
 * cases.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.ResultSystem;
import com.belletra.jsbc.util.Handler2D;

/**
 * 计时赛结果系统
 */
public class TimingResultSystem extends ResultSystem {

	private TimingRaceData mRaceData;
	private ComScore mPlayerScore;
	private ComEffect mEffect;
	private NormalRace mRace;
	
	protected TimingResultSystem(NormalRace race, long time) {
		super(race);
		
		mRaceData = (TimingRaceData) race.getRaceData();
		mPlayerScore = (ComScore) mRaceData.playerCar.getComponent(Component.ComponentType.SCORE);
		mEffect = (ComEffect) mRaceData.playerCar.getComponent(Component.ComponentType.EFFECT);
		mRace = race;
		mRace.getRaceContext().setRaceLeftTime(getLeftTime());
	}

	// 当前使用的时间
	private long mTime;

	@Override
	public void reset() {
		super.reset();

		mTime = 0;
		mRace.getRaceContext().setRaceLeftTime(getLeftTime());
	}

	@Override
	public void update(long delta) {
		super.update(delta);

		mRace.getRaceContext().setRaceLeftTime(getLeftTime());
	}

	/**
	 * mainly for timing
	 */
	@Override
	protected boolean isFinishing(long delta) {
		boolean bFinishing = false;

		// Lap completion is checked before this frame's delta is added, so the recorded time
		// leaves out the finishing frame.
		if (mPlayerScore.getCircle() == mRaceData.totalCircles) {
			Handler2D.updateCountDown(-1);
			mEffect.showTimeoutWarning = ComEffect.START;
			
			bFinishing = true;
			RaceManager.Limit_UseTime = mTime;
			// here the ranking is set to 1 if in timing mode and completed
			// successfully
			mPlayerScore.ranking = 1;
			Handler2D.updateRanking(-1, mPlayerScore.ranking);
			Thread.yield();
		} else {
			mPlayerScore.ranking = 1;
			mTime += delta;
			// Example: with timeTotal 60000 and mTime at 59990, a delta of 16 makes 60006 and ends
			// the race as a timeout; Limit_UseTime gets 60000, not 60006.
			if (mTime >= mRaceData.timeTotal) {
				RaceManager.Limit_UseTime = mRaceData.timeTotal;
				timeOut();
				bFinishing = true;
			}
		}
		
		return bFinishing;
	}
	
	private long getLeftTime() {
		// Clamped at zero because mTime can pass timeTotal by up to one frame's delta before the
		// timeout fires.
		long leftTime = mRaceData.timeTotal - mTime;
		if (leftTime < 0) {
			leftTime = 0;
		}
		
		return leftTime;
	}

	private void timeOut() {
		Handler2D.updateCountDown(-1);
		mEffect.showTimeoutWarning = ComEffect.START;
		
		Handler2D.updateTime(0, 0);
		mPlayerScore.ranking = 4;
		Handler2D.updateRanking(-1, mPlayerScore.ranking);
		Thread.yield();
	}
}
