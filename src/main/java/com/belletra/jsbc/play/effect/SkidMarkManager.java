package com.belletra.jsbc.play.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * Tyre marks laid on the road behind a car: while a mark is on (showSkidmarkOnce), a flat piece
 * is put down under the car every SPACING units it drives, from a pool of MARKS pieces reused
 * oldest first, until the mark's length is driven (or, for a length below 0, until
 * stopSkidMark()).
 */
public class SkidMarkManager {

	public static final int MARKS = 40;
	public static final float SPACING = 10;
	private static final float WIDTH = 4;

	private final Object3D[] mMarks = new Object3D[MARKS];
	private int mNext;
	private boolean mOn;
	private float mLengthLeft;
	private float mSinceLast;
	private final SimpleVector mPos = new SimpleVector();
	private final SimpleVector mLastPos = new SimpleVector();
	private boolean mHasLastPos;

	public SkidMarkManager(World world) {
		for (int i = 0; i < MARKS; i++) {
			mMarks[i] = Primitives.getPlane(1, WIDTH);
			mMarks[i].setName("skidmark");
			mMarks[i].rotateX((float) (Math.PI / 2));
			mMarks[i].setVisibility(false);
			world.addObject(mMarks[i]);
		}
	}

	/** Starts a mark of this length (units driven); below 0, until stopSkidMark(). */
	public void showSkidmarkOnce(float length) {
		mOn = true;
		mLengthLeft = length;
		mSinceLast = SPACING;
		mHasLastPos = false;
	}

	public void stopSkidMark() {
		mOn = false;
	}

	/** Hides every piece and stops. */
	public void reset() {
		for (Object3D mark : mMarks) {
			mark.setVisibility(false);
		}
		mNext = 0;
		mOn = false;
	}

	public void update(Object3D car, long delta) {
		if (!mOn) {
			return;
		}
		SimpleVector pos = car.getTransformedCenter(mPos);
		if (mHasLastPos) {
			float moved = pos.distance(mLastPos);
			mSinceLast += moved;
			if (mLengthLeft >= 0) {
				mLengthLeft -= moved;
				if (mLengthLeft < 0) {
					mOn = false;
				}
			}
		}
		mLastPos.set(pos);
		mHasLastPos = true;
		if (mOn && mSinceLast >= SPACING) {
			mSinceLast = 0;
			Object3D mark = mMarks[mNext];
			mNext = (mNext + 1) % MARKS;
			mark.clearTranslation();
			mark.setOrigin(new SimpleVector(pos.x, pos.y - car.getMesh().getBoundingBox()[3], pos.z));
			mark.setVisibility(true);
		}
	}
}
