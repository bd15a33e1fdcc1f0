/*
 * Moves an entity's ComModel3D each frame from a delta in milliseconds: speeds and accelerations
 * are per second, so each step multiplies by delta * 0.001. currentSpeed is changed by accelerate,
 * the ahead/behind pacing methods or setSpeed, and is then applied by forward, backward,
 * forwardByDir or the destination helpers, which first turn the model toward the target. The
 * entity must already hold a MODEL3D component, because onAddedToGameEntity resolves mModel and
 * throws otherwise. init should run before reset, since reset restores maxSpeed and acc from the
 * values init records.
 */
package com.belletra.f3d.entity;

import com.belletra.f3d.debug.Debug;
import com.threed.jpct.SimpleVector;

/**
 * move component
 */
public final class ComMove extends Component {
	/**
	 * Units per second; accelerate caps it at maxSpeed, but setSpeed and changToTargetSpeed do
	 * not.
	 */
	public float currentSpeed;
	public float acc;
	/** 旋转灵敏度 */
	public float rotationSpeed;
	/** 转向速度 */
	public float turnAngle;
	/** 当前最大速度 */
	public float maxSpeed;
	/**
	 * Baselines written by init; reset copies them back into maxSpeed and acc, and setAcc2 scales
	 * originAcc.
	 */
	public float originMaxSpeed;
	public float originAcc;
	/** 旋转灵敏度系数 */
	public float rotationMulit = 1f;

	/**
	 * minSpeed and superSpeed stay 0 until initAISpeed sets them; minSpeed is the floor for
	 * decelerate and changToTargetSpeed, and superSpeed is the ceiling for superAccelerate.
	 */
	private float minSpeed;
	public float superSpeed;
	/**
	 * Added on top of currentSpeed by forward and forwardByDir only; backward and the arrival
	 * tests ignore it.
	 */
	private float mExtraSpeed;

	public static final int TURN_NONE = 0;
	public static final int TURN_LEFT = 1;
	public static final int TURN_RIGHT = 2;
	public int turnState = TURN_NONE;

	private ComModel3D mModel;
	/**
	 * Scratch vectors reused on every call, so a vector returned from them is overwritten by the
	 * next move.
	 */
	private SimpleVector mTmpSimpleVector1 = new SimpleVector();
	private SimpleVector mTmpSimpleVector2 = new SimpleVector();
	private SimpleVector mStep = new SimpleVector();

	private boolean mCanMove = true;

	public ComMove() {
	}

	/**
	 * increase current forward speed.
	 */
	public void accelerate(long delta) {
		// With acc 20 and delta 50 ms, speed rises by 1.0 per call; there is no lower clamp.
		currentSpeed += acc * delta * 0.001f;
		if (currentSpeed > maxSpeed) {
			currentSpeed = maxSpeed;
		}
	}

	public void accelerate(long delta, float multi) {
		currentSpeed += acc * delta * 0.001f * multi;
		if (currentSpeed > maxSpeed) {
			currentSpeed = maxSpeed;
		}
	}

	/**
	 * 跑在前面
	 */
	public void ahead(long delta, int distance, float targetSpeed, int wayPointCount) {
		// If wayPointCount is 3 and distance is 1, the entity speeds up toward superSpeed; at 5 it
		// slows toward minSpeed; at exactly 3 it takes targetSpeed.
		if (distance < wayPointCount) {
			superAccelerate(delta);
		} else if (distance > wayPointCount) {
			decelerate(delta);
		} else {
			changToTargetSpeed(targetSpeed);
		}

	}

	/**
	 * carhead在车头，其余车速度要和carhead车速绑定.
	 */
	public void aheadAndBind(long delta, int distance) {
		// A distance of zero leaves the speed unchanged.
		if (distance > 0) {
			decelerate(delta);
		} else if (distance < 0) {
			superAccelerate(delta);
		}
	}

	public void aheadStrict(long delta, int distance, float targetSpeed, int wayPointCount) {
		if (distance < wayPointCount) {
			superAccelerate(delta);
		} else if (distance > wayPointCount) {
			// Unlike decelerate, this slows down to 0 rather than to minSpeed.
			currentSpeed -= acc * delta * 0.001f;

			if (currentSpeed < 0) {
				currentSpeed = 0;
			}
		} else {
			changToTargetSpeed(targetSpeed);
		}
	}

	/**
	 * 
	 * arrive at this point.
	 * 
	 * @param dest
	 * @param delta
	 * @return arrivial
	 */
	public boolean arrive(SimpleVector dest, long delta) {
		Debug.assertNotNull(dest);
		Debug.assertNotNull(mModel);

		// moveVector aliases mTmpSimpleVector1, so forwardByDir overwrites it with the scaled
		// step.
		final SimpleVector moveVector = this.mTmpSimpleVector1;
		moveVector.set(dest);
		moveVector.sub(mModel.position());

		// modify car orientation
		mModel.setOrientation(moveVector, mModel.upSide(mTmpSimpleVector2));

		accelerate(delta);

		// If speed is 10 and delta is 100 ms, the frame covers 1 unit; with 0.8 units left, the
		// whole remaining vector is applied, the model lands exactly on dest, and the method
		// returns true.
		final float dis = currentSpeed * delta * 0.001f;
		boolean ret = false;
		if (dis >= moveVector.length()) {
			forwardByStep(moveVector);
			ret = true;
		} else {
			forwardByDir(moveVector, delta);
			ret = false;
		}
		return ret;
	}

	/**
	 * 
	 * arrive at this point smoothly.
	 * 
	 * @param dest
	 * @param delta
	 * @return arrivial
	 */
	public boolean arriveSmooth(SimpleVector dest, long delta) {
		Debug.assertNotNull(dest);
		Debug.assertNotNull(mModel);

		final SimpleVector moveVector = this.mTmpSimpleVector1;
		moveVector.set(dest);
		moveVector.sub(mModel.position());

		// modify car orientation
		mModel.setOrientation(moveVector, mModel.upSide(mTmpSimpleVector2));

		accelerate(delta);

		boolean ret = false;
		// No snap here: the full step is taken even when in reach, so the model can pass dest by
		// up to one step.
		if (currentSpeed * delta * 0.001f >= moveVector.length()) {
			ret = true;
		}
		forwardByDir(moveVector, delta);
		return ret;
	}

	public void backward(long delta) {
		mModel.heading(mTmpSimpleVector1);
		// A negative scale moves the model against its heading.
		this.mTmpSimpleVector1.scalarMul(-currentSpeed * delta * 0.001f);
		mModel.translate(mTmpSimpleVector1);
	}

	public void behind(long delta, int distance, float targetSpeed, int wayPointCount) {
		// Mirrors ahead around -wayPointCount: with wayPointCount 2, distance -1 slows down, -3
		// speeds up, and -2 takes targetSpeed.
		if (distance > 0 - wayPointCount) {
			decelerate(delta);
		} else if (distance < 0 - wayPointCount) {
			superAccelerate(delta);
		} else {
			changToTargetSpeed(targetSpeed);
		}
	}

	public void behindStrict(long delta, int distance, float targetSpeed, int wayPointCount) {

		if (distance > 0 - wayPointCount) {
			currentSpeed -= acc * delta * 0.001f;
			if (currentSpeed < 0) {
				currentSpeed = 0;
			}
		} else if (distance < 0 - wayPointCount) {
			superAccelerate(delta);
		} else {
			changToTargetSpeed(targetSpeed);
		}
	}

	public boolean canMove() {
		return mCanMove;
	}

	/**
	 * move forward at current speed.
	 * 
	 * @param delta
	 */
	public SimpleVector forward(long delta) {
		mModel.heading(mTmpSimpleVector1);
		// Returns the translation applied this frame, which is held in the shared scratch vector.
		this.mTmpSimpleVector1.scalarMul((currentSpeed + mExtraSpeed) * delta * 0.001f);
		mModel.translate(mTmpSimpleVector1);

		return this.mTmpSimpleVector1;
	}

	public void forwardByDir(SimpleVector dir, long delta) {
		// Normalizing makes the step length depend only on speed, not on how far away dir points.
		dir.normalize(this.mTmpSimpleVector1);
		this.mTmpSimpleVector1.scalarMul((mExtraSpeed + currentSpeed) * delta * 0.001f);
		mModel.translate(mTmpSimpleVector1);
	}

	public void forwardByStep(SimpleVector step) {
		mModel.translate(step);
	}

	public float getCurrentSpeed() {
		return currentSpeed;
	}

	public float getExtraSpeed() {
		return mExtraSpeed;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	/**
	 * must set movingStep when arrive at destination, or you would get {@link SimpleVector} (0.0f,0.0f,0.0f)<br>
	 * 
	 * @return the mMovingStep
	 */
	public SimpleVector getMovingStep() {
		// Only setMovingStep and reset change this vector.
		return mStep;
	}

	public float getRealSpeed() {
		return currentSpeed + mExtraSpeed;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.MOVE;
	}

	/**
	 * 
	 * @param acc
	 * @param maxSpeed
	 * @param rotationSensitity
	 */
	public void init(float acc, float maxSpeed, float rotationSensitity) {

		// With adjust at 1, maxSpeed equals the given value.
		float adjust = 1f;

		setAcc(acc);
		setMaxSpeed(maxSpeed * adjust);
		originMaxSpeed = maxSpeed;
		originAcc = acc;
		rotationSpeed = rotationSensitity;
	}

	public void initAISpeed(float minSpeed, float superSpeed) {
		this.minSpeed = minSpeed;
		this.superSpeed = superSpeed;
	}

	/**
	 * 
	 * move toward this point at current speed, without accelerating.
	 * 
	 * @param dest
	 * @param delta
	 * @return arrivial
	 */
	public boolean moveToDest(SimpleVector dest, long delta) {
		Debug.assertNotNull(dest);
		Debug.assertNotNull(mModel);

		final SimpleVector moveVector = this.mTmpSimpleVector1;
		moveVector.set(dest);
		moveVector.sub(mModel.position());

		// modify car orientation
		mModel.setOrientation(moveVector, mModel.upSide(mTmpSimpleVector2));

		// Same as arrive, but without accelerate, so the current speed is kept.
		final float dis = currentSpeed * delta * 0.001f;
		boolean ret = false;
		if (dis >= moveVector.length()) {
			forwardByStep(moveVector);
			ret = true;
		} else {
			forwardByDir(moveVector, delta);
			ret = false;
		}
		return ret;
	}

	@Override
	public void reset() {
		currentSpeed = 0f;
		mCanMove = true;

		// Extra speed, turnState and the model's transform are left untouched here.
		maxSpeed = originMaxSpeed;
		acc = originAcc;

		this.mStep.set(0f, 0f, 0f);
	}

	/**
	 * A behavior that will steer one vehicle toward a target position
	 * 
	 * 
	 * @param dest
	 * @param delta
	 */
	public void seek(SimpleVector dest, long delta) {
		Debug.assertNotNull(dest);
		Debug.assertNotNull(mModel);

		final SimpleVector moveVector = this.mTmpSimpleVector1;
		moveVector.set(dest);
		moveVector.sub(mModel.position());

		// modify car orientation
		mModel.setOrientation(moveVector, mModel.upSide(mTmpSimpleVector2));

		accelerate(delta);
		forwardByDir(moveVector, delta);
	}

	public void setAcc(float acc) {
		this.acc = acc;
	}

	public void setAcc2(float acc) {
		// The value is a multiplier on the baseline: with originAcc 20, passing 1.5 gives acc 30.
		this.acc = originAcc * acc;
	}

	public void setExtraSpeed(float extraSpeed) {
		mExtraSpeed = extraSpeed;
	}

	public void setMaxSpeed(float speed) {
		maxSpeed = speed;
	}

	public void setMoveable(boolean canMove) {
		mCanMove = canMove;
	}

	/**
	 * must set movingStep when arrive at destination, otherwise you will get {@link SimpleVector} (0.0f,0.0f,0.0f)<br>
	 * 
	 * @param movingStep
	 *            the mMovingStep to set
	 */
	public void setMovingStep(SimpleVector movingStep) {
		this.mStep.set(movingStep);
	}

	public void setRotationSpeed(float rotSpeed) {
		rotationSpeed = rotSpeed;
	}

	/**
	 * for some case not care acc and maxSpeed.
	 * 
	 * @param speed
	 */
	public void setSpeed(float speed) {
		currentSpeed = speed;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);

		// The model is looked up once at attach time; every movement method relies on it being
		// set.
		mModel = (ComModel3D) this.getComponent(ComponentType.MODEL3D);
		if (mModel == null) {
			throw new RuntimeException("Need to add a component of ComModel to this entity to enable ComMove!"
					+ "Entity: " + getParentGameEntity().getName());
		}
	}

	private void changToTargetSpeed(float targetSpeed) {
		currentSpeed = targetSpeed;
		if (currentSpeed < minSpeed) {
			currentSpeed = minSpeed;
		}
	}

	private void decelerate(long delta) {
		currentSpeed -= acc * delta * 0.001f;
		if (currentSpeed < minSpeed) {
			currentSpeed = minSpeed;
		}
	}

	private void superAccelerate(long delta) {
		currentSpeed += acc * delta * 0.001f;
		if (currentSpeed > superSpeed) {
			currentSpeed = superSpeed;
		}

		// Keeps the result at zero or above, even when superSpeed is negative.
		if (currentSpeed < 0) {
			currentSpeed = 0;
		}
	}

}
