/*
 * Buff that lets its owner absorb a number of hits while it lasts. The count is set at creation,
 * lowered by absorbDamage and tested by canAbsorbDamage. The owner's defense effect flag is turned
 * on at start and off at stop.
 */
package com.belletra.jsbc.play.buff;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComEffect;

public class BuffDefense extends Buff {

    private int mAbsorbingCount;

    public BuffDefense(long continueTime, int count) {
        super(continueTime);
        mAbsorbingCount = count;
    }

    /**
     * The count has no floor here, and canAbsorbDamage turns false once it reaches 0.
     */
    public void absorbDamage() {
        mAbsorbingCount--;// 抵挡几次
    }

    public boolean canAbsorbDamage() {
        return mAbsorbingCount > 0;
    }

    public int getAbsorCount() {
        return mAbsorbingCount;
    }

    @Override
    public BuffType getType() {
        return Buff.BuffType.DEFENSE;

    }

    @Override
    public void reAdded(Buff newBuff) {
        super.reAdded(newBuff);
        BuffDefense bf = (BuffDefense) newBuff;
        // Charges add up: a buff with 2 left that is re-added with one of 3 can then absorb 5.
        this.mAbsorbingCount += bf.getAbsorCount();
    }

    @Override
    protected void onStart(GameEntity owner) {
        ComEffect ce = (ComEffect) owner.getComponent(Component.ComponentType.EFFECT);
        ce.showDefenseEffect = true;
    }

    @Override
    protected void onStop(GameEntity owner) {
        ComEffect ce = (ComEffect) owner.getComponent(Component.ComponentType.EFFECT);
        ce.showDefenseEffect = false;
        // The count is zeroed so that a stopped buff reports no charges even if something still
        // holds a reference to it.
        mAbsorbingCount = 0;
    }

}
