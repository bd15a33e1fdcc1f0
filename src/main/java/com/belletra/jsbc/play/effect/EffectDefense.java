/*
 * Gives the player and each NPC a spinning shield model, cloned from "dunpai" and parented to that
 * entity's car. A shield is shown only while its entity's ComEffect.showDefenseEffect is true.
 * Index 0 is the player and 1..n are the NPCs in both arrays. update reads the flags on each call,
 * and onReset clears them.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.util.Util3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 防御护盾效果
 */
public class EffectDefense {

	private Object3D[] mShieldModels;
	private ComEffect[] mComEffect;

	public EffectDefense(GameEntity player, GameEntity[] npc) {
		// A null npc array counts as no NPCs, which leaves only the player.
		int npcNum = npc == null ? 0 : npc.length;
		GameEntity[] player_npc = new GameEntity[npcNum + 1];
		player_npc[0] = player;
		for (int i = 1; i < player_npc.length; i++) {
			player_npc[i] = npc[i - 1];
		}
		mComEffect = new ComEffect[player_npc.length];
		Object3D[] objects = new Object3D[player_npc.length];
		mShieldModels = new Object3D[player_npc.length];
		World world = player.getGameContext().getWorld();
		for (int i = 0; i < player_npc.length; i++) {
			mComEffect[i] = (ComEffect) player_npc[i]
					.getComponent(Component.ComponentType.EFFECT);
			objects[i] = ((ComModel3D) player_npc[i]
					.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
			mShieldModels[i] = buildShieldModel(world, objects[i]);
		}
	}

	public void onDestroy() {
	}

	public void onReset() {
		for (int i = 0; i < mComEffect.length; i++) {
			mComEffect[i].showDefenseEffect = false;
			mShieldModels[i].setVisibility(false);
		}
	}

	public void update(long delta) {

		for (int i = 0; i < mComEffect.length; i++) {
			if (mComEffect[i].showDefenseEffect) {
				mShieldModels[i].setVisibility(true);
				// Turns 0.1 radian per call whatever delta is, so the spin speed follows the frame
				// rate.
				mShieldModels[i].rotateY(0.1f);
			} else {
				mShieldModels[i].setVisibility(false);
			}
		}

	}

	private Object3D buildShieldModel(World world, Object3D obj3d) {
		Object3D model = Util3D.clone(
				Res.object3d.get("dunpai"), true, false);
		model.setVisibility(false);
		model.setTexture("dunpai");
		model.setCulling(false);
		// The shield is placed at the car's transformed center and then parented, so it follows
		// the car; with culling off, both faces are drawn.
		model.translate(obj3d.getTransformedCenter());
		model.addParent(obj3d);
		world.addObject(model);
		return model;
	}
}
