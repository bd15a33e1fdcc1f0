/*
 * Turns a coin model into a pickup for the player's car. On collision it adds one to
 * SelectMapConfig.GameCoins, sets the player's collisionWithGold flag and hides the coin. The
 * pickup sound plays only when the shared CarEffectSystem.nowTimeDisCoin is 0, and the timer is
 * then reloaded. update() runs a magnet effect: while CarEffectSystem.isCitieState is on and the
 * player comes within CitieDistance, the coin latches on and moves toward the player's center
 * every frame. update() always returns false, so the AI system keeps tracking the coin after
 * pickup.
 */
package com.belletra.jsbc.play.normalrace;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.TimingRace.ComHandler;
import com.belletra.jsbc.play.TimingRace.ObjectHandle;
import com.belletra.jsbc.play.components.ComCollision;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class NormalCoinHandler extends ObjectHandle implements CollisionListener {
    private static final long serialVersionUID = 1L;
    private List<Object3D> models = new ArrayList<Object3D>();
    private GameEntity mThisEntity;
    private NormalAISystem mAiSystem;
    private NormalRaceData mRaceData;
    private GameEntity mPlayerCar;
    private boolean mIsDead = false;
    private Object3D mCoinObject3d;
    private RaceContext mRaceContext;
    private ComCollision mPlayerCollision;

    private Object3D mPlayerObject3d;
    /**
     * Latched true once the magnet range is reached, and reset only by a pickup, so the coin keeps
     * chasing even if the player drives out of range.
     */
    private boolean mCiTieState;

    public NormalCoinHandler(Object3D obstacleObject, NormalAISystem aiSystem, NormalRace race) {
        models.add(obstacleObject);
        mCoinObject3d = obstacleObject;
        mRaceContext = race.getRaceContext();
        mAiSystem = aiSystem;
        mRaceData = race.getRaceData();
        mPlayerCar = mRaceData.playerCar;
        mCiTieState = false;

        // The player's model and collision component are looked up once here and reused on every
        // frame and collision.
        ComModel3D playerModel = (ComModel3D) mPlayerCar.getComponent(Component.ComponentType.MODEL3D);
        mPlayerObject3d = playerModel.getObject3d();
        mPlayerCollision = (ComCollision) mPlayerCar.getComponent(Component.ComponentType.COLLISION);
        obstacleObject.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
        setCollision();

        mThisEntity = GameEntity.create("coin", mAiSystem.getGameContext());
        ComModel3D comModel = new ComModel3D();
        comModel.init(obstacleObject);
        mThisEntity.addComponent(comModel);

        ComHandler handler = new ComHandler() {
        };
        mThisEntity.addComponent(handler);
    }

    public void clear() {
        mIsDead = true;
        clearCollision();
    }

    public void collision(CollisionEvent event) {
        if (!mIsDead) {
            // The shared timer keeps the sound from playing on every coin in a quick run; the
            // count still goes up for each coin.
            if (CarEffectSystem.nowTimeDisCoin == 0) {
                CarEffectSystem.nowTimeDisCoin = CarEffectSystem.mTimeDisCoin;
                SoundPlayer.getSingleton().playSound(R.raw.getgold);
            }
            SelectMapConfig.GameCoins++;
            mPlayerCollision.collisionWithGold = true;
            // Turning the latch off stops the hidden coin from following the player.
            mCiTieState = false;
            mCoinObject3d.setVisibility(false);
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
    public boolean update(long milliseconds) {

        // magnet effect: once the player is close enough, the coin keeps moving toward the player
        if (CarEffectSystem.isCitieState
                && mCoinObject3d.getTransformedCenter().distance(mPlayerObject3d.getTransformedCenter()) < CarEffectSystem.CitieDistance) {
            mCiTieState = true;
        }
        if (mCiTieState) {
            updateCoinPostion();
        }

        return false;
    }

    private void updateCoinPostion() {
        // Vector from the coin's center to the player's center.
        SimpleVector distance = new SimpleVector(mPlayerObject3d.getTransformedCenter().x - mCoinObject3d.getTransformedCenter().x,
                mPlayerObject3d.getTransformedCenter().y - mCoinObject3d.getTransformedCenter().y, mPlayerObject3d.getTransformedCenter().z
                        - mCoinObject3d.getTransformedCenter().z);
        // Far coins close half the gap per frame and near ones snap: a 300-unit gap moves 150, the
        // next frame 75, and then, at 75 < 100, the coin jumps onto the player if the player
        // stands still.
        if (distance.length() < 100) {
            mCoinObject3d.translate(distance);
        } else {
            mCoinObject3d.translate(distance.x * 0.5f, distance.y * 0.5f, distance.z * 0.5f);
        }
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
