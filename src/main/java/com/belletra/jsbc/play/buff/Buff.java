package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.GameEntity;

/**
 * A timed effect on a car, held by its ComBuff: onStart when it is added, onStop when its time
 * is up (or the car is reset).
 */
public abstract class Buff {

	public enum BuffType {
		SPEED, DEFENSE, WAIT, LIMIT_SPEED, EXTRA_SPEED
	}

	private long mContinueTime;

	public Buff(long continueTime) {
		mContinueTime = continueTime;
	}

	public abstract BuffType getType();

	/** Another buff of this type was added while this one runs: it runs on for the longer time. */
	public void reAdded(Buff newBuff) {
		if (mContinueTime < newBuff.getContinueTime()) {
			mContinueTime = newBuff.getContinueTime();
		}
	}

	protected abstract void onStart(GameEntity owner);

	protected abstract void onStop(GameEntity owner);

	/** Time left (ms). */
	public long getContinueTime() {
		return mContinueTime;
	}

	public void setContinueTime(long continueTime) {
		mContinueTime = continueTime;
	}

	public final void start(GameEntity owner) {
		onStart(owner);
	}

	public final void stop(GameEntity owner) {
		onStop(owner);
	}

	/** Counts delta off the time left; true when it is used up. */
	public final boolean tick(long delta) {
		mContinueTime -= delta;
		return mContinueTime <= 0;
	}
}
