package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.util.Handler2D;

/**
 * A normal race is over when the player has driven the level's laps. The player's lap times are
 * kept on the way; the finish view gets the player's place and total time.
 */
public class NormalRaceResultSystem extends ResultSystem {

	private final NormalRaceData mRaceData;
	private final RaceContext mRaceContext;
	private final ComScore mPlayerScore;

	public NormalRaceResultSystem(NormalRace race) {
		super(race);
		mRaceData = race.getRaceData();
		mRaceContext = race.getRaceContext();
		mPlayerScore = (ComScore) mRaceData.playerCar.getComponent(Component.ComponentType.SCORE);
	}

	@Override
	protected boolean isFinishing(long delta) {
		mPlayerScore.calcCircleTime(mRaceContext.getRaceTime());
		if (mPlayerScore.getCircle() < mRaceData.totalCircles) {
			return false;
		}
		Handler2D.updateRanking(-1, mPlayerScore.ranking);
		Handler2D.updateTime(mPlayerScore.getTotalTime(), 0);
		return true;
	}
}
