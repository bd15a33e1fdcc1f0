/*
 * Turns a car model placed on the track into an obstacle that gets knocked away. When the model's
 * name matches car_1 through car_7, ignoring case, the constructor attaches four wheel objects
 * through CarFactory.addCarLunTai. It then registers itself as the model's collision listener and
 * wraps the model in a "car" GameEntity whose ComHandler forwards to gotHit. A collision counts
 * the hit and launches the car along the player's forward axis, scaled by the player's speed.
 * gotHit counts a hit and launches it straight up. Either way the handler removes itself from the
 * AI system and a FlyingObjectHandler on the same models takes over.
 */
package com.belletra.jsbc.play.normalrace;

import android.util.Log;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.CarFactory;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.TimingRace.ComHandler;
import com.belletra.jsbc.play.TimingRace.FlyingObjectHandler;
import com.belletra.jsbc.play.TimingRace.ObjectHandle;
import com.belletra.jsbc.play.components.ComEffect;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.List;

public class NormalCarHandler extends ObjectHandle implements CollisionListener {
    private static final long serialVersionUID = 1L;
    private List<Object3D> models = new ArrayList<Object3D>();
    private GameEntity mThisEntity;
    private NormalAISystem mAiSystem;
    private NormalRaceData mRaceData;
    private GameEntity mPlayerCar;
    private boolean mIsDead = false;
    /**
     * These stay null when the model name matches none of car_1 to car_7.
     */
    private Object3D mFrontLeftWheel;
    private Object3D mRearLeftWheel;
    private Object3D mFrontRightWheel;
    private Object3D mRearRightWheel;
    private RaceContext mRaceContext;

    public NormalCarHandler(Object3D obstacleObject, NormalAISystem aiSystem, NormalRace race, World world) {
        models.add(obstacleObject);
        mRaceContext = race.getRaceContext();
        mAiSystem = aiSystem;
        mRaceData = race.getRaceData();
        mPlayerCar = mRaceData.playerCar;
        // Lets other objects' collision checks hit this model, which is what delivers collision()
        // events from the player's car.
        obstacleObject.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);

        Log.e(obstacleObject.getName() + "", "------------------------");
        // A name like "CAR_3" matches at i = 2, so index 2 and the names wheel_3… are passed; each
        // wheel call gets its own slot argument 1 to 4.
        for (int i = 0; i < 7; i++) {
            if (obstacleObject.getName().equalsIgnoreCase("car_" + (i + 1))) {
                Log.e("car_" + (i + 1), obstacleObject.getName() + "");
                mFrontLeftWheel = CarFactory.addCarLunTai(i, "wheel_" + (i + 1) + "left_F", "wheel_" + (i + 1) + "_left", "wheels", 1, obstacleObject,
                        world);
                mRearLeftWheel = CarFactory.addCarLunTai(i, "wheel_" + (i + 1) + "left_B", "wheel_" + (i + 1) + "_right", "wheels", 3,
                        obstacleObject, world);
                mFrontRightWheel = CarFactory.addCarLunTai(i, "wheel_" + (i + 1) + "left_F", "wheel_" + (i + 1) + "_left", "wheels", 2, obstacleObject,
                        world);
                mRearRightWheel = CarFactory.addCarLunTai(i, "wheel_" + (i + 1) + "left_B", "wheel_" + (i + 1) + "_right", "wheels", 4,
                        obstacleObject, world);
            } else {
                Log.e("attri.model :", obstacleObject.getName() + "");
            }
        }
        // Registered after the wheels are attached, so the listener is live only once construction
        // is nearly done.
        setCollision();

        mThisEntity = GameEntity.create("car", mAiSystem.getGameContext());
        ComModel3D comModel = new ComModel3D();
        comModel.init(obstacleObject);
        mThisEntity.addComponent(comModel);

        ComHandler handler = new ComHandler() {
            @Override
            public void gotHit() {
                NormalCarHandler.this.gotHit();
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
        // A cleared handler, already replaced by a flying one, ignores any late events.
        if (mIsDead) {
            return;
        }
        mRaceContext.mTaskInfo.mCollisionCarCounts++;
        Log.i("car", "撞击车辆了 次数=" + mRaceContext.mTaskInfo.mCollisionCarCounts);

        // Both branches launch the car identically; the shield only changes which counters go up.
        if (playerEffect != null && playerEffect.showDefenseEffect) {
            mRaceContext.mTaskInfo.mCollisionCarDefenseCounts++;
            Log.i("cardefense", "开启护盾撞击车辆了   次数=" + mRaceContext.mTaskInfo.mCollisionCarDefenseCounts);

            ComModel3D playerModel = (ComModel3D) mPlayerCar.getComponent(Component.ComponentType.MODEL3D);
            Object3D fromPlayerCar = playerModel.getObject3d();

            ComMove playerMove = (ComMove) mPlayerCar.getComponent(Component.ComponentType.MOVE);
            FlyingObjectHandler.FlyParams flyParams = new FlyingObjectHandler.FlyParams();
            flyParams.rotatePivot = fromPlayerCar.getXAxis();
            // The flight follows the player's heading; e.g. a Z axis of (0, 0, 1) at currentSpeed
            // 80 gives a direction of (0, 0, 80).
            flyParams.direction = fromPlayerCar.getZAxis();
            flyParams.direction.scalarMul(playerMove.currentSpeed);
            flyParams.mYSpeed = 250;
            flyParams.mRotateSpeed = (float) (4 * Math.PI);
            // Removed without taking the model out of the world, so the flying handler added next
            // keeps it visible.
            mAiSystem.removeNotShow(this);

            ObjectHandle handler = new FlyingObjectHandler(models, flyParams);
            mAiSystem.addObjectNotShow(handler);
        } else {
            ComModel3D playerModel = (ComModel3D) mPlayerCar.getComponent(Component.ComponentType.MODEL3D);
            Object3D fromPlayerCar = playerModel.getObject3d();

            ComMove playerMove = (ComMove) mPlayerCar.getComponent(Component.ComponentType.MOVE);
            FlyingObjectHandler.FlyParams flyParams = new FlyingObjectHandler.FlyParams();
            flyParams.rotatePivot = fromPlayerCar.getXAxis();
            flyParams.direction = fromPlayerCar.getZAxis();
            flyParams.direction.scalarMul(playerMove.currentSpeed);
            flyParams.mYSpeed = 250;
            flyParams.mRotateSpeed = (float) (4 * Math.PI);
            mAiSystem.removeNotShow(this);

            ObjectHandle handler = new FlyingObjectHandler(models, flyParams);
            mAiSystem.addObjectNotShow(handler);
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

    public void gotHit() {
        if (!mIsDead) {

            // Counts hits from gotHit, kept apart from the collision counters above.
            mRaceContext.mTaskInfo.mHidCarCounts++;
            Log.i("hidcar", "击中了车辆====" + mRaceContext.mTaskInfo.mHidCarCounts);

            // The zero direction means this launch has no horizontal push: the car rises at Y
            // speed 350 while spinning 3π about the X axis.
            FlyingObjectHandler.FlyParams params = new FlyingObjectHandler.FlyParams();
            params.rotatePivot = new SimpleVector(1, 0, 0);
            params.direction = new SimpleVector(0, 0, 0);
            params.direction.scalarMul(100);
            params.mYSpeed = 350;
            params.mRotateSpeed = (float) (3 * Math.PI);
            mAiSystem.removeNotShow(this);

            ObjectHandle handler = new FlyingObjectHandler(models, params);
            mAiSystem.addObjectNotShow(handler);
        }
    }

    @Override
    public boolean requiresPolygonIDs() {
        return false;
    }

    @Override
    public boolean update(long milliseconds) {
        // Never reports itself finished; it leaves the AI system only through removal calls.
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
