/*
 * Turns jPCT collision events on NPC cars into speed exchanges with the player car. The
 * constructor registers one listener on each NPC model, and each listener keeps its NPC's array
 * index. When that NPC's object reports a collision, the listener measures the player's sideways
 * offset from the NPC. If the cars overlap sideways, each car gets an opposite timed speed buff
 * equal to their speed difference. Player components are looked up once, after listener
 * registration, and read inside every listener.
 */
package com.belletra.jsbc.play.ai;

import android.util.Log;

import com.belletra.f3d.debug.ZLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.buff.BuffExtraSpeed;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComCollision;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * AI碰撞器
 */
public class AICollision {

	private GameEntity[] mNpcs;
	private ComModel3D mPlayerModel;
	private ComMove mPlayerMove;
	private ComCollision mPlayerCollision;

	/**
	 * Scratch vectors shared by all listeners to avoid allocating per event; within one event
	 * npcAsix first holds the NPC's Z axis, then its X axis.
	 */
	private SimpleVector npcPos = SimpleVector.create();
	private SimpleVector npcAsix = SimpleVector.create();
	private SimpleVector playerPos = SimpleVector.create();

	public AICollision(GameEntity[] npc, GameEntity player) {
		mNpcs = npc;
		initNpc();

		mPlayerModel = (ComModel3D) player.getComponent(Component.ComponentType.MODEL3D);
		mPlayerMove = (ComMove) player.getComponent(Component.ComponentType.MOVE);
		mPlayerCollision = (ComCollision) player.getComponent(Component.ComponentType.COLLISION);
	}

	public void update(long delta) {

	}

	private void initNpc() {
		if (mNpcs != null) {
			for (int i = 0; i < mNpcs.length; i++) {
				GameEntity entity = mNpcs[i];
				ComModel3D comModel3D = (ComModel3D) entity.getComponent(Component.ComponentType.MODEL3D);
				Object3D object3d = comModel3D.getObject3d();
				// The index ties each listener to its slot in mNpcs, so the array must keep its
				// order after construction.
				object3d.addCollisionListener(new AICollisionListener(i));
			}
		}
	}

	private class AICollisionListener implements CollisionListener {

		private static final long serialVersionUID = 1L;

		private int index;
		private boolean showlog = true;

		AICollisionListener(int index) {
			this.index = index;
		}

		@Override
		public void collision(CollisionEvent event) {
			GameEntity npc = mNpcs[index];

			ComModel3D npcComModel = (ComModel3D) npc.getComponent(Component.ComponentType.MODEL3D);
			Object3D npcObj = npcComModel.getObject3d();

			npcObj.getTransformedCenter(npcPos);
			mPlayerModel.getObject3d().getTransformedCenter(playerPos);

			// dis points from the NPC's centre to the player's centre in world space.
			SimpleVector dis = playerPos.calcSub(npcPos);
			npcObj.getZAxis(npcAsix);
			float dot = npcAsix.calcDot(dis);
			ZLog.i("racer", "MyCollisionListener " + index + " " + dot);
			// 所有碰撞都按前车被撞处理
			dot = 0;
			if (!(dot > 0)) {
				// 前面的车被撞
				mPlayerCollision.collisionWithNpc = true;
				String str = "";
				npcObj.getXAxis(npcAsix);
				
				float interLapLen = 0;
				// Projecting dis onto the NPC's X axis gives the player's sideways offset from the
				// NPC's centre.
				float length = dis.calcDot(npcAsix);
				
				// Example: NPC widthX 40 and player widthX 36 give 38, so an offset of 30 counts
				// as a side-by-side hit and an offset of 50 does not.
				interLapLen = npcComModel.widthX / 2 + mPlayerModel.widthX / 2;
				if (Math.abs(length) <= interLapLen) {			
					ComMove npcMove = (ComMove) npc.getComponent(Component.ComponentType.MOVE);
					ComBuff buffNpc = (ComBuff) npcMove.getComponent(Component.ComponentType.BUFF);
					ComBuff buffPlayer = (ComBuff) mPlayerMove.getComponent(Component.ComponentType.BUFF);
					
					// Example: player real speed 120 and NPC real speed 80 give 40; the NPC gets a
					// +40 buff and the player a -40 buff, both lasting 1500, which moves the two
					// speeds toward each other.
					float extraSpeed = mPlayerMove.getRealSpeed() - npcMove.getRealSpeed();
					if (extraSpeed != 0) {
						if (extraSpeed > 0) {
							str += "碰撞NPC加速";
						} else {
							str += "碰撞玩家加速";
						}
						
						// 车的加速效果
						buffNpc.addBuff(new BuffExtraSpeed(1500, extraSpeed));		
						buffPlayer.addBuff(new BuffExtraSpeed(1500, -extraSpeed));
					}
				}
				
				if (showlog) {
					Log.e("AICollision:", str);
				}
			}
		}

		@Override
		public boolean requiresPolygonIDs() {
			return false;
		}
	}
}
