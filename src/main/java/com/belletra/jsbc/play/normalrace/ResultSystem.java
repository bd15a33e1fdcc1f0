package com.belletra.jsbc.play.normalrace;

import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.util.Handler2D;

/**
 * Decides when the race is over (isFinishing, once a frame until it says so); then the race
 * enters FINISHING and the finish view is shown.
 */
public abstract class ResultSystem extends RaceGameSystem {

	private final NormalRace mRace;
	private boolean mFinished;

	public ResultSystem(NormalRace race) {
		super(race.getGameContext());
		mRace = race;
	}

	@Override
	public void reset() {
		mFinished = false;
	}

	@Override
	public void update(long delta) {
		if (!mFinished && isFinishing(delta)) {
			mFinished = true;
			mRace.finish();
			Handler2D.showRaceFinishView();
		}
	}

	/** Whether the race is over now; reports the result to the HUD when it is. */
	protected abstract boolean isFinishing(long delta);
}
