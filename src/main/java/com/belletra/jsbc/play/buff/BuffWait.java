/*
 * Slowing buff that cuts the owner's current speed to a quarter and its max speed to half at
 * start. Each re-add cuts the current speed again, and a stop restores the original max speed.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;

/**
 * buff 等待
 */
public final class BuffWait extends Buff {
    /**
     * Cached in onStart and read by reAdded, so reAdded depends on onStart having run first.
     */
    private ComMove mMove;

    public BuffWait(long continueTime) {
        super(continueTime);
    }

    @Override
    public BuffType getType() {
        return BuffType.WAIT;
    }

    @Override
    public void reAdded(Buff newBuff) {
        WLog.d("buffer " + getType() + " reAdded!");
        // Re-adding keeps the longer of the two durations rather than adding them together.
        if (getContinueTime() < newBuff.getContinueTime()) {
            setContinueTime(newBuff.getContinueTime());
        }
        // Repeated cuts compound: a speed of 80 becomes 20 at start and 5 on the first re-add.
        mMove.currentSpeed /= 4;
    }

    @Override
    protected void onStart(GameEntity owner) {
        mMove = (ComMove) owner.getComponent(Component.ComponentType.MOVE);
        mMove.currentSpeed /= 4;
        mMove.maxSpeed /= 2;
        WLog.d("buffWait on start: " + getContinueTime());
    }

    @Override
    protected void onStop(GameEntity owner) {
        ComMove component = (ComMove) owner
                .getComponent(Component.ComponentType.MOVE);
        // Current speed is not restored here, and only a lowered max speed goes back to its
        // original value.
        if (component.maxSpeed < component.originMaxSpeed) {
            component.maxSpeed = component.originMaxSpeed;
        }
        WLog.d("buffWait on stop");
    }
}
