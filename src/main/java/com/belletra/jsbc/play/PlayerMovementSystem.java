/*
 * Moves the player's car once per frame while the race is in START or FINISHING. Each update
 * accelerates the car, then turns it by steering input, clamps the heading against the track
 * direction and nudges it toward that direction with an assist. It then builds a smoothed movement
 * step along the heading and sweeps the collision ellipsoid along it. A barrier hit deflects the
 * step, cuts speed and locks steering for a while through the shared
 * CarEffectSystem.nowAutoRateTime timer. Assist tuning is static, so it is shared by every
 * instance, and its getters convert it back to the configured units.
 */
package com.belletra.jsbc.play;

import android.util.Log;

import com.badlogic.gdx.math.Interpolation;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.math.MyMath;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.ControlConfig;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class PlayerMovementSystem extends RaceGameSystem {

	// move status
	private float mRotationSpeed = 0;
	/**
	 * Steering direction forced while the wall-hit lock timer runs; handleCollision sets it to the
	 * turn away from the side that was hit.
	 */
	private int mLockRota = ComMove.TURN_NONE;
	/**
	 * Car yaw in radians, without any drift offset; the constructor and reset overwrite this
	 * default with RaceManager.AllRotation.
	 */
	private float mRotationY = -0.5f;
	/**
	 * Yaw from the previous frame; drift logic reads turning direction and rate from the
	 * difference to mRotationY.
	 */
	private float mRotationYOld = 0;
	/**
	 * This frame's displacement; handleCollision may replace the instance, because normalize
	 * returns a new vector that is assigned back.
	 */
	private SimpleVector mStep = new SimpleVector();
	/**
	 * One-frame damping override: a barrier hit sets 0.4, and the next calcCarMoveStep uses it in
	 * place of sMoveStamping and clears it.
	 */
	private float mCollisionDamping = 0;
	private SimpleVector mNormal = new SimpleVector();


	// the progress.
	private SimpleVector mNextWaypoint = new SimpleVector();
	/**
	 * Scratch vectors shared by limitRoate, calcAssistDrive and isInBend; each method overwrites
	 * them first, so nothing carries between calls.
	 */
	private SimpleVector mLastWaypoint = new SimpleVector();
	private ComWayPoint mPlayerWaypoint;
	
	// assistant drive	
	protected static float sAssistDriveLerp = 0.05f;
	/**
	 * Boost values are three times the normal ones and are used while maxSpeed exceeds
	 * originMaxSpeed; setAssistDriveParams replaces all four defaults in the constructor.
	 */
	protected static float sAssistDriveLerpBoost = 0.15f;
	protected static float sAssistDriveAngle = 0.3f;
	protected static float sAssistDriveAngleBoost = 0.9f;
	/**
	 * Car control level divided by ten; while it is zero, the power and angle getters return 0.
	 */
	protected static float sCarControl = 0.f;
	protected SimpleVector mAssistDirection = new SimpleVector();
	protected float mDeltaAngle = 0;

		/**
		 * Weight of the previous step in the step blend, taken from the control config's move
		 * damping.
		 */
		private static float sMoveStamping ;

	// 54 degrees in radians
	protected static final float TURN_LIMIT = 0.9424778f;
	/**
	 * Fixed reference axis against which calcAssistDrive measures the signed track angle.
	 */
	private SimpleVector mZAxis = SimpleVector.create(0, 0, 1);

	// drifting system.
	protected enum DRIFT_STATUS {
		NONE,
		STARTING,
		KEEPING,
		ENDING
	}
	
	/**
	 * Angle thresholds are in radians and compare against per-frame yaw change; the times are in
	 * the same milliseconds as delta.
	 */
	protected static final float DRIFT_START_ANGLE = 0.03f;
	protected static final float DRIFT_KEEP_ANGLE = 0.015f; 
	protected static final float DRIFT_KEEP_TIME = 1000;
	protected static final float DRIFT_END_TIME = 400;
	protected static final float DRIFT_MAX_ANGLE = 0.9f; // don't drift too much
	protected static final float DRIFT_COOLDOWN_TIME = 500.f; 

	protected static final float DRIFT_DELTA_ANGLE = 1.5F;
	protected static final float DRIFT_CAMERA_ROTATION = 0.1f;
	protected static final float DRIFT_START_TIME = 400;
	/**
	 * Sign of the drift offset recorded while STARTING; KEEPING moves to ENDING when the offset's
	 * sign no longer matches it.
	 */
	private static boolean Positive = true; 
	protected DRIFT_STATUS mDriftStatus = DRIFT_STATUS.NONE;
	protected float mDriftAngle = 0;
	protected float mDriftDeltaAngle = 0;
	protected float mDriftStartTime = 0;
	protected float mDriftKeepTime = 0;
	protected float mDriftEndTime = 0;
	protected float mDriftCooldownTime = 0;
	/**
	 * Unit travel direction, rebuilt every frame from mRotationY alone, so a drift offset turns
	 * the model without changing where the car goes.
	 */
	protected SimpleVector mDriveHeading = new SimpleVector();

	/**
	 * Final step of the previous frame; null after reset, so the next calcCarMoveStep seeds it
	 * from the current heading and speed.
	 */
	private SimpleVector mOldStep;
	private ComMove mPlayerMove;
	private ComBuff mPlayerBuff;
	private ComModel3D mComModel;
	private ComCollision mComCollision;
	private Object3D mPlayerObj;
	private ComEffect mPlayerEffect;
    private boolean showlog = false;
	private Object3D[] mBars;
	/**
	 * Each barrier's visibility captured at construction, restored after every collision sweep.
	 */
	private boolean[] mBarsVisible;
	
	/**
	 * Caches the player's components and pulls control level and damping from config, so the
	 * player entity must carry all six component types fetched below.
	 */
	public PlayerMovementSystem(Race game) {
		super(game.getGameContext());
		mRotationY = RaceManager.AllRotation;
		ControlConfig controlConfig = RuntimeGameInfo.getInstance().getControlConfig();
		GameEntity player = game.getRaceData().playerCar;

		mPlayerMove = (ComMove) player.getComponent(Component.ComponentType.MOVE);
		mPlayerBuff = (ComBuff) player.getComponent(Component.ComponentType.BUFF);

		mComModel = (ComModel3D) player.getComponent(Component.ComponentType.MODEL3D);
		mComCollision = (ComCollision) player.getComponent(Component.ComponentType.COLLISION);
		mPlayerObj = mComModel.getObject3d();
		mPlayerEffect = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);

		sMoveStamping = controlConfig.getMoveDamping();
		
		// Control value of the current car at its current level; it becomes sCarControl through
		// setAssistDriveParams.
		float level = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID).getControl()[PlayerInfo.getInstance().getCarLevel(
				PlayerInfo.getInstance().CAR_ID)];
		setAssistDriveParams(controlConfig.getAssistDrivePower(), controlConfig.getAssistDriveAngle(), level);

		mBars = game.getRaceData().getBar();
		mBarsVisible = new boolean[mBars.length];
		for ( int i = 0; i < mBars.length; ++i ) {
			mBarsVisible[i] = mBars[i].getVisibility();
		}
		// Euler angles are zeroed before reading the object's z-axis, so the initial heading comes
		// from the object's own orientation.
		mComModel.eulerAngles.set(0, 0, 0);
		mPlayerObj.getZAxis(mDriveHeading);
		mPlayerWaypoint = (ComWayPoint) player.getComponent(Component.ComponentType.WAYPOINT);

		mComModel.eulerAngles.y = mRotationY + mDriftDeltaAngle;
	}

	@Override
	public void reset() {
		mComCollision.collisionOnLeft = false;
		mRotationY = RaceManager.AllRotation;
		mOldStep  = null;
		mComCollision.normal.set(0, 0, 0);
		mNormal.set(0, 0, 0);
		mRotationSpeed = 0;
		mStep.set(0, 0, 0);
		mCollisionDamping = 0;
		mDriftStatus = DRIFT_STATUS.NONE;
		mDeltaAngle = 0;
		mDriftAngle = 0;
		mDriftDeltaAngle = 0;
		mDriftStartTime = 0;
		mDriftKeepTime = 0;
		mDriftEndTime = 0;
		mDriftCooldownTime = 0;
		WooUtils.mainCamera.followMode.ignoreRotation(0);
		mComModel.reset();
		mPlayerMove.reset();
		if (mPlayerObj != null) {
			mPlayerObj.getZAxis(mDriveHeading);
		} else {
			mDriveHeading.set(0, 0, 0);
		}
		mComModel.eulerAngles.y = mRotationY + mDriftDeltaAngle;
	}

	@Override
	public void update(long delta) {
		if ( mPlayerMove.canMove() ) {
			double rateFactor = 1.0;
			// 撞墙需要锁定方向 
			if(CarEffectSystem.nowAutoRateTime > 0){//锁定方向
				CarEffectSystem.nowAutoRateTime -= delta;
				ControllSystem.mComMove.turnState = mLockRota;
			}else if(CarEffectSystem.nowAutoRateTime != 0){//解锁
				CarEffectSystem.nowAutoRateTime = 0;
				if (ControllSystem.mComMove.turnState ==ComMove.TURN_LEFT ||ControllSystem.mComMove.turnState == ComMove.TURN_RIGHT) {
					ControllSystem.mComMove.turnState = ComMove.TURN_NONE;
				}
			}
			// With the speed-up effect on, acceleration sees 1.5 times delta, so a 20 ms frame
			// counts as 30.
			if(mPlayerEffect.showSpeedUpEffect!=0){
				rateFactor = 1.5;
			}
			
			mPlayerMove.accelerate((long) (rateFactor*delta));
			CarEffectSystem.isMaxSpeed = (mPlayerMove.getCurrentSpeed() == mPlayerMove.getMaxSpeed() ) ? true : false;
			// do rotate.
			calcRotate(delta);
			
			// The debug string is built every frame but logged only when showlog is set.
			String s = "mRotationY = " + mRotationY;
			mComModel.clearRotation();
			s += "; mDriftDeltaAngle = " + mDriftDeltaAngle;
			s += "; " + getStatus();
            if (showlog) {
                Log.e("漂移信息：", s);
            }
			// Model yaw includes the drift offset, while the heading below uses mRotationY alone;
			// x is negated after rotating the unit z vector.
			mComModel.eulerAngles.y = mRotationY + mDriftDeltaAngle;

			// set the new heading.
			mComModel.rotateY(mRotationY + mDriftDeltaAngle);
			mDriveHeading.set(0, 0, 1);
			mDriveHeading.rotateY(mRotationY);
			mDriveHeading.x = -mDriveHeading.x;

			// Order matters: the step is built from the new heading, collision may rewrite mStep,
			// and only then is it forwarded.
			calcCarMoveStep(delta);
			checkCollision(delta);

			mPlayerMove.forwardByStep(mStep);
			mPlayerMove.setMovingStep(mStep);
			// mOldStep is non-null here because calcCarMoveStep seeds it, and it stores the
			// post-collision step so next frame's blend carries the deflection.
			mOldStep.set(mStep);
			mRotationYOld = mRotationY;
		}
	}
	
	/**
	 * Example: lerp 50, angle 20, level 8 gives sCarControl 0.8, lerp 0.4, boost 1.2, angle
	 * 20*0.8*pi/180 = 0.279 rad, boost 0.838 rad.
	 */
	public static void setAssistDriveParams(float lerp, float angle, float level) {
		sCarControl = level / 10.0f;
		sAssistDriveLerp = lerp * sCarControl / 100.0f;
		sAssistDriveLerpBoost = sAssistDriveLerp * 3;
		sAssistDriveAngle = (float) (angle * sCarControl * Math.PI / 180.0);
		sAssistDriveAngleBoost = sAssistDriveAngle * 3;
	}
	
	public static void setStamping(float s) {
		sMoveStamping = s;
	}
	
	/**
	 * Undoes the setter's scaling: 0.4*100/0.8 returns the configured 50.
	 */
	public static float getAssistDrivePower() {
		if(0 != sCarControl) {
			return sAssistDriveLerp * 100.f / sCarControl;
		}
		return 0;
	}
	
	/**
	 * Converts back to configured degrees: 0.279*180/(pi*0.8) gives about 20.
	 */
	public static float getAssistDriveAngle() {
		if ( 0 != sCarControl ){
			return (float) (sAssistDriveAngle * 180.f / ( Math.PI * sCarControl));
		}
		return 0;
	}
	
	public static float getCarControl() {
		return sCarControl * 10;
	}
	
	public static float getStamping() {
		return sMoveStamping;
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		// Movement runs only in these two race states.
		return state == Race.State.START || state == Race.State.FINISHING;
	}

	protected void checkCollision(long delta) {
		// Info from the previous frame's hit is cleared before the new sweep.
		if ( mComCollision.hasCollision ) {
			mComCollision.clearCollisionInfo();
		}

		// 扫描的是通过 mStep 更新到的下一个位置.
		beforeCheckCollision();

		// Sweeps the ellipsoid along mStep with recursion depth 2; the returned vector is the step
		// corrected for whatever it touched.
		SimpleVector fixStep = mPlayerObj.checkForCollisionEllipsoid(mStep, mComCollision.ellipsoid, 2 );
		
		afterCheckCollision();

		// Any difference from the requested step counts as a collision.
		if ( !fixStep.equals( mStep) ) {
			mComCollision.hasCollision = true;
			handleCollision(fixStep, delta);
		}
	}

	protected final ComCollision getPlayerCollision() {
		return mComCollision;
	}

	protected final Object3D getPlayerObj() {
		return mPlayerObj;
	}

	/**
	 * override for more complex behavior
	 * 碰撞后作出的改变
	 * <br> delta 通过 speed 的改变来实现.
	 */
	protected void handleCollision(SimpleVector fixStep, long delta) {
		// The vertical part of the step is kept from the request, so collision only changes
		// horizontal motion.
		fixStep.y = mStep.y;
		if ( !mComCollision.collisionWithBar && mComCollision.collisionWithNpc ) {
			mStep.set(fixStep);
		} else if ( mComCollision.collisionWithBar ) {
			mNormal.set(mComCollision.normal);
			float len = mStep.length();
			mStep = mStep.normalize();
			mNormal.y = 0;
			mNormal = mNormal.normalize();
			SimpleVector mInverseStep = SimpleVector.create(mStep);
			mInverseStep.scalarMul(-1);
			// The y sign of the reversed direction crossed with the horizontal wall normal tells
			// which side the wall is on; positive marks a left hit and locks steering to the
			// right.
			SimpleVector MynormalInverseStep = mInverseStep.calcCross(mNormal);
			if(MynormalInverseStep.y>0){
				///left
				mComCollision.collisionOnLeft  = true;
				CarEffectSystem.nowAutoRateTime = CarEffectSystem.AutoRateTime;
				mLockRota = ComMove.TURN_RIGHT;
			}else{
				///right
				mComCollision.collisionOnLeft  = false;
				CarEffectSystem.nowAutoRateTime = CarEffectSystem.AutoRateTime;
				mLockRota = ComMove.TURN_LEFT;
			}
			// Adding the unit normal to the unit direction bends the step away from the wall; its
			// length becomes len*640/originMaxSpeed, so len 10 at originMaxSpeed 320 gives 20.
			mStep.add(mNormal);
			mStep = mStep.normalize();
			mStep.scalarMul(len * 800 * 0.8f / mPlayerMove.originMaxSpeed);

			mCollisionDamping = 0.4f;

			// Speed drops by delta/1000 of itself, so 1.6% at 16 ms; a frame over 1000 ms would go
			// negative, hence the clamp to 0.
			mPlayerMove.currentSpeed -= mPlayerMove.currentSpeed * 0.1f * delta * 0.01;
			if ( mPlayerMove.currentSpeed < 0 ) {
				WLog.d("error collision speed: " + mPlayerMove.currentSpeed);
				mPlayerMove.currentSpeed = 0;
			}
		}
	}

	/**
	 * 空气墙.
	 * @param angle
	 */
	protected float limitRoate(float angle) {		
		if ( mPlayerWaypoint.getWayPoints() != null ) {
			mNextWaypoint.set(mPlayerWaypoint.getNextWaypoint().getWayPoint());
			mLastWaypoint.set(mPlayerWaypoint.getLastWaypoint().getWayPoint());
			mNextWaypoint.sub(mLastWaypoint);
			float over = mDriveHeading.calcAngle(mNextWaypoint);
			if ( over > TURN_LIMIT ) {
				over -= TURN_LIMIT;
				MyMath.cross(mDriveHeading, mNextWaypoint, mDriveHeading);
				if ( mDriveHeading.y < 0 ) {
					over *= -1;
				}
				angle += over;
			}
		}
		return angle;
	}

	/**
	 * Restores the captured visibility; the console's debug switch can keep every barrier shown.
	 */
	private void afterCheckCollision() {
		mPlayerObj.disableLazyTransformations();
		for ( int i = 0; i < mBars.length; ++i ) {
			mBars[i].setVisibility(mBarsVisible[i]);
			if ( Console.getInstance().canShowCollisionWall() ) {
				mBars[i].setVisibility(true);  // for debug
			}
		}
	}

	/**
	 * Every barrier is made visible for the duration of the sweep, and afterCheckCollision undoes
	 * this.
	 */
	private void beforeCheckCollision() {
		mPlayerObj.enableLazyTransformations();
		for ( int i = 0; i < mBars.length; ++i ) {
			mBars[i].setVisibility(true);
		}
	}

	/**
	 * Step = heading * speed*delta/1000, capped at 648, then blended as step*(1-s) + old*s.
	 * Example: s 0.3, speed 200, delta 20 gives 4; with old 5 the result is 2.8+1.5 = 4.3.
	 * Negative speed skips the blend.
	 */
	private void calcCarMoveStep(long delta) {
		if ( mOldStep == null ) {
			mOldStep = SimpleVector.create(mDriveHeading);
			mOldStep.scalarMul(mPlayerMove.currentSpeed * delta * 0.001f);
		}

		mStep.set(mDriveHeading);
		float speed = mPlayerMove.currentSpeed * delta * 0.001f;
		if(speed>=648){
			speed = 648;
		}
		mStep.scalarMul(speed);
		// 获得加持量，防抖动
		float stamping = sMoveStamping; 
		if ( mCollisionDamping != 0 ) {
			stamping = mCollisionDamping;
			mCollisionDamping = 0;
		}
		if ( mPlayerMove.currentSpeed >= 0 ) {
			mStep.scalarMul(1 - stamping);
			mOldStep.scalarMul(stamping);
			mStep.add(mOldStep);
		}
	}

	/**
	 * Turning only applies while a turn is held, but the assist runs every frame once waypoints
	 * exist.
	 */
	private void calcRotate(long delta) {
		if ( mPlayerMove.turnState != ComMove.TURN_NONE ) {
			turn(delta);
			mRotationY = limitRoate(mRotationY);
		} else {
			mRotationSpeed = 0;
		}

		if ( mPlayerWaypoint.getWayPoints() != null ) {
			calcAssistDrive(delta);
		}
	}
	
	/**
	 * Takes the signed angle of the track curve between two waypoints, wraps yaw into [-pi, pi)
	 * and records the whole turns in circle. Example: 7.0 gives circle 1 and 0.717; -4 gives
	 * circle -1 and 2.283.
	 */
	private void calcAssistDrive(long delta) {
		int last = mPlayerWaypoint.getLastIndex();
		int lastFrom = WayPoint.getWayPointLastTo(last, mPlayerWaypoint.getLength());
		mPlayerWaypoint.getCurve(last, mNextWaypoint);
		mPlayerWaypoint.getCurve(lastFrom, mLastWaypoint);
		mAssistDirection.set(mNextWaypoint);
		mAssistDirection.sub(mLastWaypoint);
		mAssistDirection = mAssistDirection.normalize();
		float sign = (mAssistDirection.x * mZAxis.z - mAssistDirection.z * mZAxis.x) >= 0 ? 1 : -1;
		float newAngle = sign * (mAssistDirection.calcAngle(mZAxis));
		float rotationY = (float) (mRotationY + Math.PI);
		float twoPi = (float) (Math.PI * 2);
		int circle;

		if (rotationY >= 0) {
			circle = (int) (rotationY / twoPi);
		} else {
			circle = (int) (rotationY / twoPi - 1);
		}
		rotationY = (float) (rotationY - circle * twoPi - Math.PI);

		float maxAngle = sAssistDriveAngle;
		float force = sAssistDriveLerp;
		if ( mPlayerMove.maxSpeed > mPlayerMove.originMaxSpeed ) {
			maxAngle = sAssistDriveAngleBoost;
			force = sAssistDriveLerpBoost;
		}

		// The shortest signed difference is used: past pi it wraps the other way round and the
		// sign flips.
		mDeltaAngle = Math.abs(newAngle - rotationY);
		sign = newAngle - rotationY >= 0 ? 1 : -1;
		if (mDeltaAngle > Math.PI) {
			mDeltaAngle = twoPi - mDeltaAngle;
			sign = -sign;
		}
		mDeltaAngle = mDeltaAngle * sign;
		// The assist acts only within maxAngle, so sharp deviations are left to the player; a
		// difference of 0.1 with force 0.4 and delta 20 adds 0.024 rad before the turns are
		// restored.
		if ( Math.abs(mDeltaAngle) < maxAngle ) {
			rotationY += 0.03f * delta * force * mDeltaAngle;
			mRotationY = circle * twoPi + rotationY;
		}
	}

	/**
	 * Left turns raise yaw and right turns lower it; rotationSpeed 2, multiplier 1 and delta 20
	 * give 0.04 rad.
	 */
	private void turn(long delta) {
		int sign = 1;
		if (mPlayerMove.turnState == ComMove.TURN_RIGHT) {
			sign = -1;
		}
		mRotationSpeed = sign * mPlayerMove.rotationSpeed;
		mPlayerMove.turnAngle = 0.001f * delta * mRotationSpeed * mPlayerMove.rotationMulit;
		mRotationY = mRotationY + mPlayerMove.turnAngle;
	}

	/**
	 * 漂移状态
	 */
	public String getStatus () {
		return mDriftStatus.toString();
	}
	
	/**
	 * Cases fall through so a state change takes effect in the same frame. NONE waits 500 ms of
	 * cooldown. STARTING grows the offset at 1.5 rad/s toward the turn, capped at 0.9, with a 400
	 * ms grace once canDrift fails. KEEPING holds a fixed world angle for up to 1000 ms. ENDING
	 * blends yaw back over 400 ms, then resets the cooldown.
	 */
	private void calcDrifting(long delta) {
		boolean bCanDrift = canDrift( delta );
		switch ( mDriftStatus ) {
		case NONE:
			if ( mDriftCooldownTime <= DRIFT_COOLDOWN_TIME ) {
				mDriftCooldownTime += delta;	
			}
			if ( bCanDrift && mDriftCooldownTime > DRIFT_COOLDOWN_TIME) {
				mDriftStatus = DRIFT_STATUS.STARTING;
				mPlayerEffect.showSkidMarkEffect = true;
				mPlayerEffect.skidMarkEffectLength = -1;

				mDriftAngle = mRotationY;
				mDriftStartTime = 0;
				mDriftKeepTime = 0;
				mDriftEndTime = 0;
				mDriftDeltaAngle = 0;
			} else {
				mDriftDeltaAngle = 0;
				break;
			}
		case STARTING:
			WooUtils.mainCamera.followMode.ignoreRotation(DRIFT_CAMERA_ROTATION);
			if ( bCanDrift || mDriftStartTime <= DRIFT_START_TIME ) {
				if ( mRotationY - mRotationYOld > 0 ) {
					mDriftDeltaAngle = Math.min(DRIFT_MAX_ANGLE, mDriftDeltaAngle + delta * 0.001f * DRIFT_DELTA_ANGLE);
				} else {
					mDriftDeltaAngle = Math.max(-DRIFT_MAX_ANGLE, mDriftDeltaAngle - delta * 0.001f * DRIFT_DELTA_ANGLE);
				}
				if ( bCanDrift ) {
					mDriftStartTime = 0;
				} else {
					mDriftStartTime += delta;	
				}
				Positive = (mDriftDeltaAngle > 0);
				break;
			} else {
				mDriftAngle = mRotationY + mDriftDeltaAngle;
				mDriftStatus = DRIFT_STATUS.KEEPING;
			}
		case KEEPING:
			if ( mDriftKeepTime <= DRIFT_KEEP_TIME) {
				mDriftDeltaAngle = mDriftAngle - mRotationY;
				if ( bCanDrift ) {
					mDriftKeepTime = 0;
				}
				mDriftKeepTime += delta;
				if ( Positive != ( mDriftDeltaAngle > 0 ) ) {
					mDriftStatus = DRIFT_STATUS.ENDING;
				} else {
					break;
				}
			} else {
				mDriftStatus = DRIFT_STATUS.ENDING;
			}
		case ENDING:
			 if ( mDriftEndTime <= DRIFT_END_TIME ) {
				 // Halfway through ending, lerp is 0.5, so yaw moves half of the way left to
				 // mDriftAngle and the camera ignores half the drift rotation.
				 float lerp = mDriftEndTime / DRIFT_END_TIME;
				 mRotationY = Interpolation.linear.apply(mRotationY, mDriftAngle, lerp);
				 WooUtils.mainCamera.followMode.ignoreRotation(DRIFT_CAMERA_ROTATION * lerp);
				 mDriftDeltaAngle = mDriftAngle - mRotationY;
				 mDriftEndTime += delta;
			 } else {
				 mRotationY = mDriftAngle;
				 mDriftDeltaAngle  = 0;
				 WooUtils.mainCamera.followMode.ignoreRotation(0);
				 mDriftStatus = DRIFT_STATUS.NONE;
				 mPlayerEffect.stopSkidMarkEffect = true;
				 mDriftCooldownTime = 0;
			 }
			 break;
		default:
			mDriftStatus = DRIFT_STATUS.NONE;
			break;
		}
	}

	/**
	 * Requires 80% of maxSpeed. A yaw jump over pi is rejected as a wrap. Above speed 1100 the
	 * change is scaled down, halved at 2200. Starting needs a bend plus a sharp turn or a speed
	 * buff; continuing needs a lower threshold.
	 */
	private boolean canDrift(long delta) {
		boolean result = false;
		if ( mPlayerMove.currentSpeed >= mPlayerMove.maxSpeed * 0.8f ) {
			float deltaAngle = mRotationY - mRotationYOld;
			boolean bInCurve = isInBend();
			if ( Math.abs(deltaAngle) > Math.PI ) {
				return false;
			}
			
			float percent = Math.min(1100.f / mPlayerMove.currentSpeed, 1) ;
			deltaAngle *= percent;
			if ( mDriftStatus == DRIFT_STATUS.NONE && Math.abs(deltaAngle) > DRIFT_START_ANGLE && bInCurve  ) {
				result = true;
			} else if ( mDriftStatus == DRIFT_STATUS.NONE && mPlayerBuff.hasBuff(Buff.BuffType.SPEED) && bInCurve) {
				result = true;
			} else if ( mDriftStatus == DRIFT_STATUS.STARTING && Math.abs(deltaAngle) > DRIFT_KEEP_ANGLE ) { 
				// starting
				result = true;
			}
		}
		return result;
	}

	/**
	 * Approximates the bend angle between segments i to j and j to k, scaled by 1000 over the last
	 * waypoint's distance; angle 0.05 with distance 2000 gives 0.025, above 0.015.
	 */
	private boolean isInBend() {
		boolean result = false;
		if ( mPlayerWaypoint.getWayPoints() != null ) {
			int i = mPlayerWaypoint.getLastIndex();
			int j = WayPoint.getWayPointNextTo(i, mPlayerWaypoint.getLength());
			int k = WayPoint.getWayPointNextTo(j, mPlayerWaypoint.getLength());
			mLastWaypoint.set(mPlayerWaypoint.getWaypoint(j).getWayPoint());
			mNextWaypoint.set(mPlayerWaypoint.getWaypoint(k).getWayPoint());
			mNextWaypoint.sub(mLastWaypoint);
			mLastWaypoint.sub(mPlayerWaypoint.getWaypoint(i).getWayPoint());
			float angle = mLastWaypoint.calcAngleFast(mNextWaypoint);
			float ratio = mPlayerWaypoint.getLastWaypoint().getDistance();
			result = angle * 1000 / ratio > DRIFT_KEEP_ANGLE;
		}
		return result;
	}
}
