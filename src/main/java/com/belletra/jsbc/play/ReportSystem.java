package com.belletra.jsbc.play;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.data.RuntimeGameInfo;

/**
 * 统计: writes the race's course to the play statistics log: when it starts and, once the result
 * is in, the player's place and race time.
 */
public class ReportSystem extends RaceGameSystem {

	private static final String TAG = "report";

	private final Race mRace;
	private boolean mStarted;

	public ReportSystem(Race race) {
		super(race.getGameContext());
		mRace = race;
	}

	@Override
	public void reset() {
		mStarted = false;
	}

	@Override
	public void update(long deltaTime) {
		if (!mStarted) {
			mStarted = true;
			ZLog.i(TAG, "race start: level "
					+ RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor().cupIndex + " on " + RaceManager.mEnv.modelTag);
		}
	}

	@Override
	protected void onFinishing() {
		ComScore score = (ComScore) mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
		ZLog.i(TAG, "race finish: place " + score.ranking + ", time " + mRace.getRaceContext().getRaceTime());
	}
}
