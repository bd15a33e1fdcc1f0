/*
 * Turns an item box into a pickup. On collision, the handler plays the pickup sound and makes a
 * weighted random item choice. It reports the choice through SelectMapConfig.what_msg and
 * Handler2D, sets the player's collisionWithProp flag, and hides the box. Unlike the cone and NPC
 * handlers, it never launches a flying handler.
 */
package com.belletra.jsbc.play.normalrace;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.TimingRace.ComHandler;
import com.belletra.jsbc.play.TimingRace.ObjectHandle;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.util.Tools;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;

import java.util.ArrayList;
import java.util.List;

public class NormalPropHandler extends ObjectHandle implements CollisionListener{
	
	private static final long serialVersionUID = 1L;
	
	private List<Object3D> models = new ArrayList<Object3D>();
	private Object3D mPropObject3d;
	private GameEntity mPlayerCar;
	private ComCollision mPlayerCollision;
	private boolean mIsDead = false;
	private RaceContext mRaceContext;
	private NormalAISystem mAiSystem;
	private NormalRaceData mRaceData;
	private GameEntity mThisEntity;
	
	public NormalPropHandler(Object3D o, NormalAISystem aiSystem, NormalRace race){
		models.add(o);
		mPropObject3d = o;
		mRaceContext = race.getRaceContext();
		mAiSystem = aiSystem;
		mRaceData = race.getRaceData();
		mPlayerCar = mRaceData.playerCar;
		// Cached player collision component; its collisionWithProp flag reports the pickup to
		// other code.
		mPlayerCollision = (ComCollision) mPlayerCar.getComponent(Component.ComponentType.COLLISION);
		o.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		setCollision();
		mThisEntity = GameEntity.create("prop", mAiSystem.getGameContext());
		ComModel3D comModel = new ComModel3D();
		comModel.init(o);
		mThisEntity.addComponent(comModel);
		// This anonymous ComHandler overrides nothing, so this class defines no gotHit reaction
		// for boxes.
		ComHandler comHandler = new ComHandler() {
			
		};
		mThisEntity.addComponent(comHandler );
	}
	

	private void setCollision() {
		for (Object3D object3d : models) {
			object3d.addCollisionListener(this);
		}
	}
	
	private void clearCollision() {
		for (Object3D object3d : models) {
			object3d.removeCollisionListener(this);
		}
	}

	@Override
	public void collision(CollisionEvent event) {
		if (!mIsDead) {
			SoundPlayer.getSingleton().playSound(R.raw.getprop);
			// The weights 25, 10, 20 and 45 sum to 100. The picked result plus one is stored
			// before the item UI is refreshed.
			int what = Tools.getProbabilityRnd(new int[]{25, 
					10, 
					20, 
					45});
			SelectMapConfig.what_msg = (what+1);
			Handler2D.updateItemState_What(true);

			mPlayerCollision.collisionWithProp = true;
			// The box is only hidden here. mIsDead stays false and the listener stays attached
			// until clear().
			mPropObject3d.setVisibility(false);
		}
	}


	@Override
	public GameEntity getGameEntity() {
		return mThisEntity;
	}

	@Override
	public List<Object3D> getObjects() {
		return models;
	}



	@Override
	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public boolean update(long time) {
		return false;
	}

	@Override
	public void clear() {
		mIsDead = true;
		clearCollision();
	}

}
