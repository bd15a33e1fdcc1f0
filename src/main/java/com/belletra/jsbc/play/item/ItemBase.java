package com.belletra.jsbc.play.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.TimingRace.ComHandler;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.buff.BuffDefense;
import com.belletra.jsbc.play.buff.BuffWait;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;

/**
 * An item on its way in the race (a missile, a mine): an entity with a model, run by the
 * ItemSystem until update() says it is done.
 * <p>
 * What a hit does (hit()): an obstacle is told (ComHandler.gotHit); a car with a shield loses one
 * shield charge instead, any other car is slowed (BuffWait for WAIT_TIME) and shows the hit (the
 * player's camera shakes). The user object, if it is the RaceContext, counts the player's hits.
 */
public abstract class ItemBase {

	/** How long a hit car is slowed (ms). */
	public static final long WAIT_TIME = 2000;

	private final GameEntity mEntity;
	private Object mUserObject;

	protected ItemBase(GameContext context, String modelName) {
		mEntity = GameEntity.create(modelName, context);
		Object3D model = Util3D.clone(Res.object3d.get(modelName), true, false);
		model.setVisibility(true);
		ComModel3D comModel = new ComModel3D();
		comModel.init(model);
		mEntity.addComponent(comModel);
	}

	public GameEntity getGameEntity() {
		return mEntity;
	}

	public Object3D getObject3d() {
		return ((ComModel3D) mEntity.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
	}

	public void setUserObject(Object userObject) {
		mUserObject = userObject;
	}

	/** Sets off the item of who toward dst (null: the item finds its way alone). */
	public abstract void use(GameEntity who, GameEntity dst, ItemUsageInfo.ItemListener listener);

	/** Advances the item; true when it is done and its model leaves the world. */
	public abstract boolean update(long delta);

	protected void hit(int type, GameEntity who, GameEntity dst, ItemUsageInfo.ItemListener listener) {
		ComHandler handler = (ComHandler) dst.getComponent(Component.ComponentType.HANDLER);
		if (handler != null) {
			handler.gotHit();
		}
		RaceContext context = mUserObject instanceof RaceContext ? (RaceContext) mUserObject : null;
		ComBuff buff = (ComBuff) dst.getComponent(Component.ComponentType.BUFF);
		if (buff != null) {
			BuffDefense defense = (BuffDefense) buff.getBuff(Buff.BuffType.DEFENSE);
			ComEffect effect = (ComEffect) dst.getComponent(Component.ComponentType.EFFECT);
			if (defense != null && defense.canAbsorbDamage()) {
				defense.absorbDamage();
				if (context != null && dst.isPlayer()) {
					context.mTaskInfo.mDefensedCounts++;
				}
			} else {
				buff.addBuff(new BuffWait(WAIT_TIME));
				effect.showHittedEffect = ComEffect.START;
				if (dst.isPlayer()) {
					effect.showCameraShakeEffect = true;
					if (context != null) {
						context.mTaskInfo.mBeHidCounts++;
					}
				}
			}
		}
		if (context != null && who != null && who.isPlayer()) {
			if (handler == null) {
				// a racing car (a parked car's handler counts its own hits)
				context.mTaskInfo.mHidCarCounts++;
			}
			if (type == 1) {
				context.mTaskInfo.mMissileHidCounts++;
				context.mTaskInfo.mMissileHidLastNpcName = context.mTaskInfo.mMissileHidNowNpcName;
				context.mTaskInfo.mMissileHidNowNpcName = dst.getName();
			} else if (type == 2) {
				context.mTaskInfo.mMineHidCounts++;
			}
		}
		if (listener != null) {
			listener.onHitted(type, who, dst);
		}
	}
}
