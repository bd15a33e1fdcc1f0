/*
 * Shows up to six star-shaped lights parented to the player car, which flash when ComCollision
 * reports a gold or prop pickup. Each update first ages the lit lights, growing each one and
 * hiding it once its 100 ms run out. It then consumes the collision flags, clearing them so that
 * one pickup lights one slot. Slots are tracked by mLightState and mLightChangeTime. A gold pickup
 * takes the first dark slot, or none if all are lit; a prop pickup takes the first dark slot or
 * else the last one.
 */
package com.belletra.jsbc.play.effect;

import android.util.Log;

import com.badlogic.gdx.math.MathUtils;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.components.ComCollision;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.Random;

/**
 * 车上的 六个星形 状 灯
 */
public class EffectCarXing {

	private static final int MAX_REAR_LIGHTS = 6;

	private static final int LIGHT_STATE_DARK = 0;
	private static final int LIGHT_STATE_LIGHT = 1;
	private static final int FULL_LIGHT_TIME = 100;

	private Object3D[] mRearLights = null;
	private int[] mLightState = new int[MAX_REAR_LIGHTS];
	/**
	 * Remaining lit time in ms for each slot; turning a light on sets it to FULL_LIGHT_TIME.
	 */
	private float[] mLightChangeTime = { 0f, 0f, 0f, 0f, 0f, 0f };
	private float[] mLightScale = { 0f, 0f, 0f, 0f, 0f, 0f };

	/**
	 * Indices 0 to 2 are gold light textures, and index 3 is the prop light texture.
	 */
	private String[] mLightImg = { "jinbi_texiao", "jinbi_texiao2",
			"jinbi_texiao3", "daoju_texiao" };

	private Object3D mPlayerObj;
	private ComCollision mPlayerCollision;

	public EffectCarXing(World world, Object3D playerCar,
			ComCollision collision) {
		mPlayerObj = playerCar;
		mPlayerCollision = collision;

		initRearLight(world);
	}

	public void onDestroy() {
		Log.e("HFF onDestroyonDestroy : ", "");

		for (int i = 0; i < mRearLights.length; i++) {
			// Detaches each light from the car and clears its translation and rotation.
			mRearLights[i].removeParent(mPlayerObj);
			mRearLights[i].clearTranslation();
			mRearLights[i].clearRotation();
		}
	}

	public void onReset() {
		Log.e("HFF onResetonResetonResetonRese : ", "");

		for (int i = 0; i < mRearLights.length; i++) {
			mRearLights[i].setVisibility(false);
		}
	}

	public void update(long delta) {

		changeRearLight(delta);// 改变光照

		if (mPlayerCollision.collisionWithGold) {
			mPlayerCollision.collisionWithGold = false;
			turnOnRearLight();
		}

		if (mPlayerCollision.collisionWithProp) {
			mPlayerCollision.collisionWithProp = false;
			turnOnPropLight();
		}

	}

	private void changeRearLight(long delta) {
		for (int i = 0; i < mRearLights.length; i++) {
			if (mLightState[i] == LIGHT_STATE_LIGHT) {
				mLightChangeTime[i] -= delta;
				// The scale rises from 1.5 toward 2.5 as time runs out: 100 ms left gives 1.5, 50
				// gives 2.0 and 0 gives 2.5.
				mRearLights[i].setScale(1.5f + (1 - mLightChangeTime[i]
						/ FULL_LIGHT_TIME));
				if (mLightChangeTime[i] <= 0) {
					mLightState[i] = LIGHT_STATE_DARK;
					mLightChangeTime[i] = FULL_LIGHT_TIME;
					mRearLights[i].setVisibility(false);
				}
			}
		}
	}

	/** 初始化星形灯光 */
	@SuppressWarnings("deprecation")
	private void initRearLight(World world) {
		mRearLights = new Object3D[MAX_REAR_LIGHTS];
		for (int i = 0; i < MAX_REAR_LIGHTS; i++) {
			// Loads the models keyed "jinbi_texiao" followed by 1 to 6, one per slot.
			mRearLights[i] = Res.object3d
					.get(mLightImg[0] + (i + 1));
			mRearLights[i].setTransparency(255);
			SimpleVector v = mPlayerObj.getOrigin();
			mRearLights[i].translate(v);
			mRearLights[i].scale(1.5f);
			mRearLights[i].setVisibility(false);
			mRearLights[i].addParent(mPlayerObj);
			mRearLights[i].setCulling(false);
			world.addObject(mRearLights[i]);
		}
	}

	/**
	 * 吃到金币后，开启光照
	 */
	private void turnOnRearLight() {
		int i = 0;
		for (i = 0; i < mRearLights.length; i++) {
			if (mLightState[i] == LIGHT_STATE_DARK) {
				MathUtils random = new MathUtils();
				// nextInt(3) picks one of the three gold textures, index 0 to 2.
				mRearLights[i].setTexture(mLightImg[random.random.nextInt(3)]);
				mLightState[i] = LIGHT_STATE_LIGHT;
				mLightChangeTime[i] = FULL_LIGHT_TIME;
				mRearLights[i].scale(1.5f);
				mRearLights[i].setVisibility(true);
				// Only one slot lights per pickup; when all six are lit, a gold pickup lights
				// nothing.
				break;
			}

		}
	}

	/** 吃到道具，开启光照 */
	private void turnOnPropLight() {
		int i = 0;
		for (i = 0; i < mRearLights.length; i++) {
			// The last slot is taken even when it is already lit, which restarts its timer, so a
			// prop pickup always shows a light.
			if (i == mRearLights.length - 1 || mLightState[i] == LIGHT_STATE_DARK) {
				mRearLights[i].setTexture(mLightImg[3]);
				mLightState[i] = LIGHT_STATE_LIGHT;
				mLightChangeTime[i] = FULL_LIGHT_TIME;
				mRearLights[i].scale(1.5f);
				mRearLights[i].setVisibility(true);
				break;
			}

		}
	}

}
