/*
 * Drives the player's skid marks through SkidMarkManager from requests left in the player's
 * ComEffect. While a big-item effect is active, a pending show request clears all marks instead.
 * Otherwise the requests are consumed, and the manager tracks the car on each update, stopping the
 * marks whenever ComCollision.collisionWithBar is set.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.components.ComEffect;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 特效：漂移的印记
 */
public class EffectSkidMark {

	private SkidMarkManager mSkidMarkMan;
	private Object3D mPlayerObj;
	private ComCollision mPlayerCollision;
	private ComEffect mPlayerEffect;

	public EffectSkidMark(World world, GameEntity player) {
		mSkidMarkMan = new SkidMarkManager(world);
		mPlayerObj = ((ComModel3D) player
				.getComponent(Component.ComponentType.MODEL3D))
				.getObject3d();
		mPlayerCollision = (ComCollision) player
				.getComponent(Component.ComponentType.COLLISION);
		mPlayerEffect = (ComEffect) player
				.getComponent(Component.ComponentType.EFFECT);
	}

	public SkidMarkManager getSkidMarkManger() {
		return mSkidMarkMan;
	}

	public void onReset() {
		mSkidMarkMan.reset();
		mPlayerEffect.showSkidMarkEffect = false;
	}

	public void update(long delta) {
		if (mPlayerEffect.showBigItemEffect != ComEffect.NONE) {
			if (mPlayerEffect.showSkidMarkEffect) {
				// onReset also clears showSkidMarkEffect; stopSkidMarkEffect stays set until the
				// big-item effect is over.
				onReset();
			}
		} else {
			if (mPlayerEffect.showSkidMarkEffect) {
				mSkidMarkMan
						.showSkidmarkOnce(mPlayerEffect.skidMarkEffectLength);
				mPlayerEffect.showSkidMarkEffect = false;
				// The length goes back to 750 after each use, so a later request that sets no
				// length gets 750.
				mPlayerEffect.skidMarkEffectLength = 750;
			}

			if (mPlayerEffect.stopSkidMarkEffect) {
				mSkidMarkMan.stopSkidMark();
				mPlayerEffect.stopSkidMarkEffect = false;
			}

			if (!mPlayerCollision.collisionWithBar) {
				mSkidMarkMan.update(mPlayerObj, delta);
			} else {
				mSkidMarkMan.stopSkidMark();
			}
		}
	}

}
