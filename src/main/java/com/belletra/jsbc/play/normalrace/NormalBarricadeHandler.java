/*
 * Slows the player when the player's car runs into this obstacle. A collision counts a nail hit
 * and, unless the player's defense effect is showing, adds a BuffLimitSpeed to the player. It then
 * detaches its listener for 1000 ms, and update() re-attaches it when that time runs out.
 * gotHit(), reachable through the ComHandler on its entity, counts the hit and hands the same
 * models to a FlyingObjectHandler, replacing itself in the AI system. update() always returns
 * false, so the AI system never drops it on its own.
 */
package com.belletra.jsbc.play.normalrace;

import android.util.Log;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.TimingRace.ComHandler;
import com.belletra.jsbc.play.TimingRace.FlyingObjectHandler;
import com.belletra.jsbc.play.TimingRace.ObjectHandle;
import com.belletra.jsbc.play.buff.BuffLimitSpeed;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class NormalBarricadeHandler extends ObjectHandle implements CollisionListener {
    private static final long serialVersionUID = 1L;
    private List<Object3D> models = new ArrayList<Object3D>();
    private GameEntity mThisEntity;
    private NormalAISystem mAiSystem;
    private NormalRaceData mRaceData;
    private GameEntity mPlayerCar;
    /**
     * Set by clear(); once true, gotHit does nothing.
     */
    private boolean mIsDead = false;
    /**
     * Remaining cooldown in ms before collisions are re-armed; 0 means armed or idle.
     */
    private long mLastTime = 0;
    private RaceContext mRaceContext;

    public NormalBarricadeHandler(Object3D obstacleObject, NormalAISystem aiSystem, NormalRace race) {
        models.add(obstacleObject);
        mRaceContext = race.getRaceContext();
        mAiSystem = aiSystem;
        mRaceData = race.getRaceData();
        mPlayerCar = mRaceData.playerCar;
        obstacleObject.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
        setCollision();

        mThisEntity = GameEntity.create("barricade", mAiSystem.getGameContext());
        ComModel3D comModel = new ComModel3D();
        comModel.init(obstacleObject);
        mThisEntity.addComponent(comModel);

        // Exposes gotHit through the entity so code holding only the GameEntity can knock this
        // barricade away.
        ComHandler handler = new ComHandler() {
            @Override
            public void gotHit() {
                NormalBarricadeHandler.this.gotHit();
            }
        };
        mThisEntity.addComponent(handler);
    }

    public void clear() {
        mIsDead = true;
        clearCollision();
    }

    public void collision(CollisionEvent event) {
        ComEffect playerEffect = (ComEffect) mPlayerCar.getComponent(Component.ComponentType.EFFECT);

        // Counted on every collision, shielded or not; the shield only decides whether the speed
        // limit is applied.
        mRaceContext.mTaskInfo.mCollisionNailCounts++;
        Log.i("nail", "踩到钉子了 数量=" + mRaceContext.mTaskInfo.mCollisionNailCounts);

        if (playerEffect != null && playerEffect.showDefenseEffect) {
            mRaceContext.mTaskInfo.mCollisionNailHasDefenseCounts++;
            Log.i("defensenail", "开启护盾撞到钉刺   数量=" + mRaceContext.mTaskInfo.mCollisionNailHasDefenseCounts);
        } else {
            ComBuff comBuff = (ComBuff) mPlayerCar.getComponent(Component.ComponentType.BUFF);
            comBuff.addBuff(new BuffLimitSpeed(1500));
        }
        // ignore further collisions until update() re-enables them
        clearCollision();
        // With 16 ms frames the cooldown runs out on the 63rd update (1000 − 62·16 = 8, then −8),
        // when the listener is attached again.
        mLastTime = 1000;
    }

    @Override
    public GameEntity getGameEntity() {
        return mThisEntity;
    }

    @Override
    public List<Object3D> getObjects() {
        return models;
    }

    public void gotHit() {
        if (!mIsDead) {
            mRaceContext.mTaskInfo.mHidNailCounts++;
            FlyingObjectHandler.FlyParams flyParams = new FlyingObjectHandler.FlyParams();
            flyParams.rotatePivot = new SimpleVector(1, 0, 0);
            flyParams.direction = new SimpleVector(0, 0, 0);
            flyParams.direction.scalarMul(100);
            flyParams.mYSpeed = 350;
            flyParams.mRotateSpeed = (float) (3 * Math.PI);
            // removeNotShow clears this handle (dead, listener detached) but leaves the models in
            // the world for the flying handler that takes them over.
            mAiSystem.removeNotShow(this);

            ObjectHandle handler = new FlyingObjectHandler(models, flyParams);
            mAiSystem.addObjectNotShow(handler);
        }
    }

    @Override
    public boolean requiresPolygonIDs() {
        return false;
    }

    @Override
    public boolean update(long milliseconds) {
        // Only counts down while a cooldown is running, so an idle barricade costs nothing per
        // frame.
        if (mLastTime > 0) {
            mLastTime -= milliseconds;
            if (mLastTime <= 0) {
                setCollision();
            }
        }
        return false;
    }

    private void clearCollision() {
        for (Object3D object : models) {
            object.removeCollisionListener(this);
        }
    }

    private void setCollision() {
        for (Object3D object : models) {
            object.addCollisionListener(this);
        }
    }
}
