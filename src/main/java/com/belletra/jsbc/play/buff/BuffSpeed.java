/*
 * Speed-boost buff that raises the owner's maximum speed by a rate read from item attribute 4 and
 * records race task statistics. Each start begins a chain of length 1, and each re-add while the
 * buff is active extends the chain. Re-adds update the longest chain and the longest total boost
 * time in the race context's task info. A stop restores the original max speed and clears the task
 * flag for boosting through the whole race. When the race context is null, no statistics are kept.
 */
package com.belletra.jsbc.play.buff;

import android.util.Log;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.item.data.Item;
import com.belletra.jsbc.play.item.data.ItemAttributeBuffSpeedUp;

public class BuffSpeed extends Buff {

    private float mSpeedUpRate;
    private RaceContext mRaceContext;
    /**
     * Sum of the continue times of the start and of each re-add, compared against the task's
     * recorded maximum.
     */
    private long mMaxContinueTime;
    private int mChainLength;

    public BuffSpeed(long continueTime, RaceContext raceContext) {
        super(continueTime);
        mRaceContext = raceContext;
        ItemAttributeBuffSpeedUp itemAttributeSpeedup = (ItemAttributeBuffSpeedUp) (Item
                .getInstance().getAttribute(4));
        mSpeedUpRate = itemAttributeSpeedup.speedUpRate;
    }

    @Override
    public BuffType getType() {
        return Buff.BuffType.SPEED;
    }

    @Override
    public void reAdded(Buff newBuff) {
        super.reAdded(newBuff);
        this.mMaxContinueTime += newBuff.getContinueTime();
        // mChainLength counts the boosts in the current chain. It is 1 at start, gains 1 per re-add
        // and drops to 0 at stop.
        mChainLength ++;
        recordMaxContinueUseItem();
        recordMaxItemContinueTime();
    }

    @Override
    protected void onStart(GameEntity owner) {
        mChainLength = 1;
        mMaxContinueTime += getContinueTime();
        recordMaxItemContinueTime();
        ComMove component = (ComMove) owner
                .getComponent(Component.ComponentType.MOVE);
        // The boost is applied to the higher of the current and original max speed, so stacked
        // boosts compound. With an original of 100 and a rate of 1.5 the max becomes 150, or 180
        // if it had already been raised to 120.
        float baseMaxSpeed = component.maxSpeed > component.originMaxSpeed ? component.maxSpeed
                : component.originMaxSpeed;
        component.setMaxSpeed(mSpeedUpRate * baseMaxSpeed);
        if (owner.isPlayer()) {
            ComEffect effCmp = (ComEffect) owner.getComponent(Component.ComponentType.EFFECT);
            // Only the player's entity shows the speed-up effect.
            effCmp.showSpeedUpEffect = ComEffect.START;
        }

    }

    @Override
    protected void onStop(GameEntity owner) {
        mChainLength = 0;
        ComMove component = (ComMove) owner
                .getComponent(Component.ComponentType.MOVE);
        // Only a raised max speed is reset here, so a lowered one, such as the one BuffWait sets,
        // is left as it is.
        if (component.maxSpeed > component.originMaxSpeed) {
            component.setMaxSpeed(component.originMaxSpeed);
        }
        WLog.d("buffspeed on stop");
        // Any stop of the boost fails the task that requires boosting throughout the race.
        if (mRaceContext != null) {
            mRaceContext.mTaskInfo.mContinueUseSpeedIsTrue = false;
            Log.i("stop", "整个比赛是否一直在加速 任务失败了！！！！");
        }
    }

    /**
     * This is called only from reAdded, so a single unchained boost never records a chain of 1,
     * and the first value recorded is 2.
     */
    private void recordMaxContinueUseItem() {
        if (mRaceContext != null) {
            Log.i("msg", "recordMaxContinueUseItem");
            int continueSpeedCounts = mRaceContext.mTaskInfo.mContinueSpeedCounts;
            if (continueSpeedCounts < mChainLength) {
                     mRaceContext.mTaskInfo.mContinueSpeedCounts = mChainLength;
            }
            Log.i("msg", "连续加速的次数" + mRaceContext.mTaskInfo.mContinueSpeedCounts);
        }
    }

    /**
     * Keeps the largest mMaxContinueTime seen so far, and is called at start and on each re-add.
     */
    private void recordMaxItemContinueTime() {
        if (mRaceContext != null
                && mRaceContext.mTaskInfo.mSpeedMaxContinueTime < mMaxContinueTime) {
            mRaceContext.mTaskInfo.mSpeedMaxContinueTime = mMaxContinueTime;
        }
    }
}
