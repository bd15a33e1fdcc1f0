package com.belletra.jsbc.play.normalrace;

import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceGameSystem;

/**
 * Keeps the race time (RaceContext and its TaskInfo) while the race runs (the coins picked up
 * start from 0 with it), and counts the obstacles of the track for the tasks (parked cars, barricades, cones).
 */
public class InfoSystem extends RaceGameSystem {

	private final RaceContext mRaceContext;
	private boolean mCounted;

	public InfoSystem(NormalRace race) {
		super(race.getGameContext());
		mRaceContext = race.getRaceContext();
	}

	@Override
	public void reset() {
		mRaceContext.setRaceTime(0);
		mRaceContext.mTaskInfo.mRaceTime = 0;
		SelectMapConfig.GameCoins = 0;
		mCounted = false;
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		return state == Race.State.START;
	}

	@Override
	public void update(long delta) {
		if (!mCounted) {
			mCounted = true;
			countObstacles();
		}
		mRaceContext.setRaceTime(mRaceContext.getRaceTime() + delta);
		mRaceContext.mTaskInfo.mRaceTime = mRaceContext.getRaceTime();
	}

	private void countObstacles() {
		RaceContext.TaskInfo info = mRaceContext.mTaskInfo;
		info.mRaceTotalCarCounts = 0;
		info.mRaceTotalNailCounts = 0;
		info.mRaceTotalBarrierCounts = 0;
		NormalRaceData.Obstacle[] obstacles = NormalRaceData.Normal_getObstacles();
		if (obstacles == null) {
			return;
		}
		for (NormalRaceData.Obstacle obstacle : obstacles) {
			if ("car".equals(obstacle.type)) {
				info.mRaceTotalCarCounts++;
			} else if ("barricade".equals(obstacle.type)) {
				info.mRaceTotalNailCounts++;
			} else if ("cone".equals(obstacle.type)) {
				info.mRaceTotalBarrierCounts++;
			}
		}
	}
}
