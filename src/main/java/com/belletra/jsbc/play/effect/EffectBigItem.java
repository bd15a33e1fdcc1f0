/*
 * Runs the big-item effect for the player and every NPC as a per-entity state machine on
 * ComEffect.showBigItemEffect, with index 0 the player and 1..n the NPCs in every parallel array.
 * On START, fly lifts the car by FLY_HEIGHT and saves its rotation, and during SHOWING a bubble
 * cloned from the "qipao" model is shown around the car and animated. FINISHING, which this class
 * never sets itself, freezes movement and lowers the car a step per call until drop switches to
 * END. END restores movement with zero speed. onReset hides the bubbles and clears the per-entity
 * state.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 效果 ： 玩家 或 npc 使用大道具后，产生的效果
 */
public class EffectBigItem {

	/**
	 * Set true whenever any entity, player or NPC, reaches END; this class never sets it back to
	 * false.
	 */
	public static boolean payerUsedBigIteam = false;
	
	/**
	 * Distance fly raises the car by, and the distance drop lowers it back over.
	 */
	private final static float FLY_HEIGHT = 50;

	private Object3D[] mObj3ds;
	/**
	 * Rotation of each car saved by fly and put back on the first drop call; null while nothing is
	 * saved.
	 */
	private Matrix[] mRotateMatrixs;
	private ComMove[] mMoves;
	/**
	 * mLen is how far each car has already dropped and mTime the ms spent dropping, so drop can
	 * move by the difference on each call.
	 */
	private float[] mLen;
	private long[] mTime;

	private Object3D[] effectObjects;
	private ComEffect[] mEffects;
	private Race mRace;
	
	/**
	 * Per-entity bubble animation clock in ms, advanced and wrapped by updateTexture.
	 */
	private float[] showTime;

	public EffectBigItem(Race race, GameEntity[] npc, GameEntity player) {

		mRace = race;
		// The world is read from npc[0], so npc must hold at least one entity.
		World world = npc[0].getGameContext().getWorld();

		int length = npc.length + 1;// n个npc 加一个player
		GameEntity[] npc_player = new GameEntity[length];
		npc_player[0] = player;
		System.arraycopy(npc, 0, npc_player, 1, length - 1);

		effectObjects = new Object3D[length];

		mEffects = new ComEffect[length];
		mObj3ds = new Object3D[length];
		mRotateMatrixs = new Matrix[length];
		mMoves = new ComMove[length];
		mLen = new float[length];
		mTime = new long[length];
		showTime = new float[length];

		for (int i = 0; i < length; i++) {
			mEffects[i] = (ComEffect) npc_player[i]
					.getComponent(Component.ComponentType.EFFECT);
			ComModel3D c3d = (ComModel3D) npc_player[i]
					.getComponent(Component.ComponentType.MODEL3D);
			mObj3ds[i] = c3d.getObject3d();
			mMoves[i] = (ComMove) npc_player[i]
					.getComponent(Component.ComponentType.MOVE);

			Object3D bubble = Util3D.clone(
					Res.object3d.get("qipao"), true, false);
			effectObjects[i] = bubble;

			bubble.setVisibility(false);
			bubble.setTexture("qipao_1");
			// With culling off, both faces of the bubble are drawn.
			bubble.setCulling(false);
			// The bubble is placed at the car's transformed center and then parented to it, so it
			// follows the car.
			bubble.translate(c3d.getObject3d().getTransformedCenter());
			bubble.addParent(c3d.getObject3d());
			world.addObject(bubble);
		}
	}

	public void onReset() {
		for (int i = 0; i < mEffects.length; i++) {
			reset(i);
			mEffects[i].showBigItemEffect = ComEffect.NONE;
			mRotateMatrixs[i] = null;
			mLen[i] = 0;
			mTime[i] = 0;
		}
	}

	public void update(long delta) {
		for (int i = 0; i < mEffects.length; i++) {
			switch (mEffects[i].showBigItemEffect) {
			case ComEffect.START:
				if (mEffects[i].getParentGameEntity().isPlayer()) {
					Handler3D.sendMessage(4300, null);
				}

				mLen[i] = 0;
				mTime[i] = 0;
				fly(i);
				mEffects[i].showBigItemEffect = ComEffect.SHOWING;
				break;
			case ComEffect.SHOWING:
				updateTexture(i, delta);
				break;
			case ComEffect.FINISHING:
				if (mEffects[i].getParentGameEntity().isPlayer()) {
					mRace.handleMessage(4301, null);
				}
				// Movement stays off through every drop call; only the END case turns it back on.
				mMoves[i].setMoveable(false);
				drop(i, delta);
				reset(i);
				break;
			case ComEffect.END:
				mMoves[i].setMoveable(true);
				mMoves[i].currentSpeed = 0;
				mMoves[i].setExtraSpeed(0);
				mEffects[i].showBigItemEffect = ComEffect.NONE;
				payerUsedBigIteam = true;
				break;
			}
		}

	}

	private void drop(int index, long delta) {
		Object3D obj = mObj3ds[index];
		if (mRotateMatrixs[index] != null) {
			obj.setRotationMatrix(mRotateMatrixs[index]);
			mRotateMatrixs[index] = null;
		}
		mTime[index] += delta;
		// The fall distance grows with the square of time, as 0.000025 * t * t. For example, t =
		// 1000 ms gives 25, and FLY_HEIGHT 50 is reached near t = 1414 ms, where it is clamped and
		// the state moves to END.
		float len = 5L * mTime[index] * mTime[index] * 0.000005f;
		if (len >= FLY_HEIGHT) {
			len = FLY_HEIGHT;
			mEffects[index].showBigItemEffect = ComEffect.END;
		}
		// Translating only by the change since the last call keeps the total offset equal to -len,
		// so by END the car has moved back exactly FLY_HEIGHT.
		obj.translate(0, -len + mLen[index], 0);
		mLen[index] = len;
	}

	private void fly(int index) {
		ZLog.d("gold", "fly: " + index);
		Object3D obj = mObj3ds[index];
		Matrix matrix = obj.getTranslationMatrix();
		// Zeroes the y entry of the translation row (row 3, column 1) of the matrix from
		// getTranslationMatrix before FLY_HEIGHT is added.
		matrix.set(3, 1, 0);
		obj.translate(0, FLY_HEIGHT, 0);
		// The rotation is saved only when none is held, so a repeated START before drop keeps the
		// first saved rotation.
		if (mRotateMatrixs[index] == null) {
			mRotateMatrixs[index] = obj.getRotationMatrix().cloneMatrix();
		}
	}

	private void reset(int index) {
		effectObjects[index].setVisibility(false);
	}
	
	/**
	 * Each car has its own showTime, and each call adds delta to it. Each bubble frame lasts 100
	 * ms, and the counter wraps at 500 ms. On the wrap call the texture is left as it was.
	 */
	private void updateTexture(int index, long delta){
		effectObjects[index].setVisibility(true);
		showTime[index] += delta;
		if (showTime[index] < 100) {
			effectObjects[index].setTexture("qipao_1");
		} else if (showTime[index] < 200) {
			effectObjects[index].setTexture("qipao_2");
		} else if (showTime[index] < 300) {
			effectObjects[index].setTexture("qipao_3");
		} else if (showTime[index] < 400) {
			effectObjects[index].setTexture("qipao_4");
		} else if (showTime[index] < 500) {
			effectObjects[index].setTexture("qipao_5");
		}else
			showTime[index] = 0;
	}
}
