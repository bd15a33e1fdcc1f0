/*
 * Drives a 3D aim marker attached to each car: one per NPC, plus one for the player in the last
 * slot. Per-car state sits in parallel arrays indexed the same way, and each car's
 * ComEffect.showAimEffect carries its display state. On each update, if the player's item
 * component reports item 1 selected, checkNpc turns every START marker to FINISHING and sets START
 * on the NPC ranked directly ahead and within missile range. update then shows START markers and
 * hides and resets FINISHING ones. Every entity needs model, effect and score components, and the
 * player also needs item and skill components.
 */
package com.belletra.jsbc.play.effect;

import android.util.Log;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.util.Util3D;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class EffectAim {
	/**
	 * NPC markers pulse between these two scale bounds; the player's marker stays at the scale it
	 * was given.
	 */
	public static final float	AIM_MAX_SCALE	= 16.0f;
	public static final float	AIM_MIN_SCALE	= 10.0f;

	private int					mTotalNum;
	private ComEffect[]			mComEffect;
	private ComScore[]			mNpcScores;
	private ComScore			mPlayerScore;
	private ComItem				mPlayerItem;
	private boolean				mCanShowNpcAim;
	private Object3D[]			mCar;
	private Object3D[]			mBeShooting;
	private float[]				mZRotate;
	private boolean[]			mIsSmaller;
	private int					mMissileAttackRange;
	private Object3D			mPlayerObject3d;

	public EffectAim(World world, GameEntity player, GameEntity[] npcs) {
		// NPCs take slots 0..n-1 and the player takes slot n; with 3 NPCs, mTotalNum is 4 and the
		// player is at index 3.
		mTotalNum = npcs.length + 1;
		mCar = new Object3D[mTotalNum];
		mComEffect = new ComEffect[mTotalNum];
		mBeShooting = new Object3D[mTotalNum];
		mZRotate = new float[mTotalNum];
		mIsSmaller = new boolean[mTotalNum];
		mNpcScores = new ComScore[npcs.length];
		for (int i = 0; i < npcs.length; i++) {
			mCar[i] = ((ComModel3D) npcs[i].getComponent(Component.ComponentType.MODEL3D)).getObject3d();
			mComEffect[i] = (ComEffect) npcs[i].getComponent(Component.ComponentType.EFFECT);
			mNpcScores[i] = (ComScore) npcs[i].getComponent(Component.ComponentType.SCORE);
			mComEffect[i].aimEffectScaleFactor = AIM_MAX_SCALE;
		}
		mCar[npcs.length] = ((ComModel3D) player.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		mComEffect[npcs.length] = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
		mComEffect[npcs.length].aimEffectScaleFactor = AIM_MAX_SCALE;
		mPlayerScore = (ComScore) player.getComponent(Component.ComponentType.SCORE);
		mPlayerObject3d = ((ComModel3D) player.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		mPlayerItem = ((ComItem) player.getComponent(Component.ComponentType.ITEM));
		// Runs after mCar is filled, because each marker is placed relative to its car's center.
		initAim(world);
		mCanShowNpcAim = ((ComItem) player.getComponent(Component.ComponentType.ITEM)).hasSelectedItem(1);
		ComSkill comSkill = (ComSkill) player.getComponent(Component.ComponentType.SKILL);
		// The missile range comes from the skill tree only once, at construction.
		mMissileAttackRange = Missile.getAttackRange(comSkill.getSkillTree());
	}

	public void onReset() {
		for (int i = 0; i < mTotalNum; i++) {
			reset(i);
		}
	}

	public void update(long delta) {
		if (mCanShowNpcAim) {
			checkNpc();
		}
		for (int i = 0; i < mTotalNum; i++) {
			switch (mComEffect[i].showAimEffect) {
			case ComEffect.START: // show the aim
				showEffect(i, delta);
				break;
			case ComEffect.FINISHING: // hide and reset the aim
				updateReset(i);
				break;
			default:
				break;
			}
		}
	}

	private void checkNpc() {
		// The leader has no car ahead to target, and without a missile to use nothing is aimed at.
		boolean canAim = mPlayerScore.ranking != 1 && SelectMapConfig.CanUseDaoDan;
		// Only NPC slots are checked; the player's slot is never a target.
		for (int i = 0; i < mTotalNum - 1; i++) {
			if (mComEffect[i].showAimEffect == ComEffect.START) {
				mComEffect[i].showAimEffect = ComEffect.FINISHING;
			}
			// Example: a player ranked 3 aims only at the NPC ranked 2. A marker that stays
			// targeted goes from START to FINISHING and back to START in the same pass, so it
			// remains shown.
			if (!canAim || mPlayerScore.ranking - 1 != mNpcScores[i].ranking) {
				continue;
			}
			SimpleVector playerPos = mPlayerObject3d.getTransformedCenter();
			SimpleVector aimPos = mCar[i].getTransformedCenter();
			float distance = playerPos.distance(aimPos);
			if (mMissileAttackRange >= distance) {
				mComEffect[i].showAimEffect = ComEffect.START;
			}
		}
	}

	/**
	 * Each marker is a clone of the "aim" object, moved onto its car's center, then offset 35
	 * units along the car's negative Z axis and 10 up. It is parented so it follows the car, and
	 * its sort offset shifts its order among transparent objects.
	 */
	private void initAim(World world) {
		Log.e("initAim", "initaiminitaiminitaiminitaiminitaim");
		for (int i = 0; i < mTotalNum; i++) {
			mBeShooting[i] = Util3D.clone(Res.object3d.get("aim"), true, true);
			mBeShooting[i].setTransparency(255);
			mBeShooting[i].setCulling(false);
			mBeShooting[i].setVisibility(false);
			world.addObject(mBeShooting[i]);
			SimpleVector dst = mCar[i].getTransformedCenter();
			SimpleVector curr = mBeShooting[i].getTransformedCenter();
			SimpleVector dis = dst.calcSub(curr);
			SimpleVector forward = mCar[i].getZAxis();
			forward.scalarMul(-35);
			dis.add(forward);
			mBeShooting[i].translate(dis.x, dis.y + 10, dis.z);
			mBeShooting[i].addParent(mCar[i]);
			mBeShooting[i].setSortOffset(-12000.0f);
		}
	}

	/**
	 * Puts a slot back to hidden, NONE and maximum scale, with shrinking as the next direction.
	 */
	private void reset(int i) {
		mComEffect[i].aimEffectScaleFactor = AIM_MAX_SCALE;
		mIsSmaller[i] = true;
		mZRotate[i] = 0;
		mBeShooting[i].setVisibility(false);
		mComEffect[i].showAimEffect = ComEffect.NONE;
	}

	private void updateReset(int i) {
		mComEffect[i].aimEffectScaleFactor = AIM_MAX_SCALE;
		mIsSmaller[i] = true;
		mZRotate[i] = 0;
		mBeShooting[i].setVisibility(false);
		mComEffect[i].showAimEffect = ComEffect.NONE;
	}

	/**
	 * The player's marker (last slot) is shown without pulsing; only NPC markers change scale.
	 */
	private void showEffect(int i, long delta) {
		Object3D aim = mBeShooting[i];
		aim.setVisibility(true);
		aim.rotateZ(mZRotate[i]);
		float scale = mComEffect[i].aimEffectScaleFactor;
		if (i != mTotalNum - 1) {
			if (mIsSmaller[i]) {
				// Shrinking from 16 to 10 takes a total delta of 375. Growing back at 0.08 takes
				// 75, so the shrink is five times slower.
				scale -= 0.016 * delta;
				// Clamping flips the direction. At a delta of 16 per frame, shrinking takes about
				// 24 frames and growing about 5.
				if (scale < AIM_MIN_SCALE) {
					scale = AIM_MIN_SCALE;
					mIsSmaller[i] = false;
				}
			} else {
				scale += 0.08 * delta;
				if (scale > AIM_MAX_SCALE) {
					scale = AIM_MAX_SCALE;
					mIsSmaller[i] = true;
				}
			}
		}
		mComEffect[i].aimEffectScaleFactor = scale;
		aim.setScale(scale);
	}
}
