/*
 * Steers and moves each NPC car along its waypoints once per frame. Each NPC's components are
 * cached in parallel arrays indexed like the NPC entity array. For every active NPC, update calls
 * move, which accelerates the car, turns its model toward the next waypoint with a speed-dependent
 * slerp and translates it along its heading. The step is scaled by a per-NPC multiplier that eases
 * toward the target given to setSpeedMulti. onReset returns every NPC's components and multipliers
 * to their starting state.
 */
package com.belletra.jsbc.play.ai;

import com.badlogic.gdx.math.MathUtils;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.threed.jpct.SimpleVector;

import raft.jpct.bones.Quaternion;

/**
 * AI移动器
 */
public class AIMoving {
	private static final float PLAYER_TURN_INTERPOLATION_BASE = 250.0f;

	private int mNpcNum;

	private ComModel3D[] mModels;
	private ComMove[] mMoves;
	private ComWayPoint[] mWayPoints;
	private boolean[] mNeedTurn;
	private ComAI[] mComAI;
	private float[] mSpeedMulti;
	private float[] mTargetSpeedMulti;

	/**
	 * Rate per millisecond at which a speed multiplier approaches its target; going from 1.0 to
	 * 1.3 takes about 1000 ms.
	 */
	private static final float ACCELERATE_MULTI = 0.0003f;
	
	private SimpleVector mWaypointTemp = SimpleVector.create();
	private SimpleVector mZAxisTemp = SimpleVector.create();

	private SimpleVector mTmpSimpleVector1 = new SimpleVector();
	
	private Quaternion mCurr = new Quaternion();
	private Quaternion mDest = new Quaternion();
	private Quaternion mResult = new Quaternion();
	private SimpleVector mAjdustDir = SimpleVector.create();
	private SimpleVector mUp = SimpleVector.create(0, 1, 0);
	
	public AIMoving(WayPoint[] wayPoints, GameEntity[] npcs) {
		mNpcNum = npcs.length;

		mModels = new ComModel3D[mNpcNum];
		mMoves = new ComMove[mNpcNum];
		mWayPoints = new ComWayPoint[mNpcNum];
		mNeedTurn = new boolean[mNpcNum];
		mComAI = new ComAI[mNpcNum];
		mSpeedMulti = new float[mNpcNum];
		mTargetSpeedMulti = new float[mNpcNum];
		for (int i = 0; i < mNpcNum; i++) {
			mModels[i] = (ComModel3D) npcs[i].getComponent(Component.ComponentType.MODEL3D);
			mMoves[i] = (ComMove) npcs[i].getComponent(Component.ComponentType.MOVE);
			mWayPoints[i] = (ComWayPoint) npcs[i].getComponent(Component.ComponentType.WAYPOINT);
			mNeedTurn[i] = false;
			mComAI[i] = (ComAI) npcs[i].getComponent(Component.ComponentType.AI);

			// 当前速度与目标速度倍率默认1.0f
			mSpeedMulti[i] = 1.0f;
			mTargetSpeedMulti[i] = 1.0f;
		}
	}

	public void onReset() {
		for (int i = 0; i < mNpcNum; i++) {
			mWayPoints[i].reset();
			mModels[i].reset();
			mMoves[i].reset();
			mNeedTurn[i] = false;

			mSpeedMulti[i] = 1.0f;
			mTargetSpeedMulti[i] = 1.0f;
		}
	}

	public void update(long delta) {
		for (int i = 0; i < mNpcNum; i++) {
			if (!mComAI[i].isDeactivate()) {
				move(delta, i);
			}
		
			// This runs for deactivated NPCs too, so their multiplier keeps converging; Math.min
			// and Math.max stop it from overshooting the target.
			if (mTargetSpeedMulti[i] > mSpeedMulti[i]) {
				mSpeedMulti[i] = Math.min(mTargetSpeedMulti[i], mSpeedMulti[i] + delta * ACCELERATE_MULTI);		
		    } else if (mTargetSpeedMulti[i] < mSpeedMulti[i]) {
		    	mSpeedMulti[i] = Math.max(mTargetSpeedMulti[i], mSpeedMulti[i] - delta * ACCELERATE_MULTI);
			}
		}
	}
	
	public void setSpeedMulti(int idx, float targetMulti){
		mTargetSpeedMulti[idx]  = targetMulti;
	}

	private void calcMoveDircetion(long delta, ComModel3D model, ComMove move, ComWayPoint wayPoint, int index) {
		SimpleVector nextPoint = wayPoint.getNextWaypoint().getWayPoint(index, mNpcNum);
		SimpleVector carPos = model.position();
		SimpleVector moveVector = mWaypointTemp;
		// Using the car's own height zeroes the vertical part of the vector, so the steering
		// direction stays horizontal.
		moveVector.set(nextPoint.x, carPos.y, nextPoint.z);
		moveVector.sub(carPos);
		moveVector = moveVector.normalize();
		
		model.getObject3d().getZAxis(mZAxisTemp);
		// A w of zero lets the quaternions carry plain direction vectors through the slerp.
		mCurr.set(mZAxisTemp.x, mZAxisTemp.y, mZAxisTemp.z, 0.0f);
		mDest.set(moveVector.x, moveVector.y, moveVector.z, 0.0f);
		//<! the final car direction is decided by Slerp Quaternion
		//<! the time constant below controls the turn rate
		float timeInterpolation = 200000.0f / move.currentSpeed;
		// Example: at currentSpeed 100 the window is 2000, so a delta of 16 gives t = 0.008;
		// doubling the speed doubles t, so faster cars turn sooner, and t never exceeds 1.
		float t = MathUtils.clamp(delta / timeInterpolation, 0, 1);
		mResult.slerp(mCurr, mDest, t);
		mAjdustDir.set(mResult.x, mResult.y, mResult.z);
		model.getObject3d().setOrientation(mAjdustDir, mUp);
	}

	private void calcNpcEulerAngles(int index) {
		// Reads mZAxisTemp and mAjdustDir as left by calcMoveDircetion in the same frame, so it
		// must run after it; the sign of the cross product's y picks the turn side.
		SimpleVector crossVector = mZAxisTemp.calcCross(mAjdustDir);
		int dir = -1;
		if (crossVector.y > 0) {
			dir = 1;
		}
		float angle = mAjdustDir.calcAngle(mZAxisTemp);
		angle = dir * angle;
		mModels[index].eulerAngles.y += angle;
	}

	private void move(long delta, int index) {
		ComMove move = mMoves[index];
		ComModel3D model = mModels[index];

		ComWayPoint wayPoint = mWayPoints[index];

		if (move.canMove()) {
			move.accelerate(delta);

			// Speed is kept above zero, which keeps the divisor of the turn rate in
			// calcMoveDircetion positive.
			if (move.currentSpeed < 0) {
				move.currentSpeed = 0.00001f;
			}

			calcMoveDircetion(delta, model, move, wayPoint, index);
			model.heading(mTmpSimpleVector1);
			
			// Example: real speed 100, delta 16 and multiplier 1.2 give a step of 1.92; any step
			// is capped at 648 per frame.
			float moveStep = move.getRealSpeed() * delta * 0.001f * mSpeedMulti[index];
			if (moveStep >= 648) {
				moveStep = 648;
			}
			
			mTmpSimpleVector1.scalarMul(moveStep);
			model.translate(mTmpSimpleVector1);
			
			mMoves[index].setMovingStep(mTmpSimpleVector1);
			
			if (Console.getInstance().isNpcCameraView()) {
				calcNpcEulerAngles(index);
			}
		}
	}
	
	
	
	
}
