/*
 * Wraps an ActionUseItem so that each run chooses how the item is aimed. With probability mRand
 * the stored target is passed on; otherwise null is set and the inner action auto-aims. The inner
 * action makes its own chance roll and performs the item use.
 */
package com.belletra.jsbc.play.ai.rule;

import android.util.Log;

import com.badlogic.gdx.math.MathUtils;
import com.belletra.f3d.entity.GameEntity;

/**
 * <li>有(mRand * 100)%概率向目标使用道具</li>
 * <li>其余情况自动瞄准使用道具</li>
 *
 */
public class ActionRandomUseItem implements Rule.Action{

    private ActionUseItem mActionUseItem;
    private float mRand;

    private GameEntity mDst;

    /**
     * 有(rand * 100)%概率向目标使用道具
     * <li>其余情况自动瞄准使用道具</li>
     *
     * @param rand ActionRandomUseItem::setRand
     */
    public ActionRandomUseItem(float rand, int type, GameEntity owner,
            GameEntity dst) {
        mDst = dst;
        mActionUseItem = new ActionUseItem(type, owner, dst);
        mRand = rand;
        Log.e("HFF_USE", dst.isPlayer()+"");
    }

    @Override
    public void run(long timestep) {
        GameEntity dst = null;
        // randomBoolean(mRand) is true with chance mRand. A value of 0.3 aims at mDst on about 30%
        // of runs, 0 never does and 1 always does.
        if (MathUtils.randomBoolean(mRand)) {
            dst = mDst;
        } 

        // The target is set on every run because the inner action keeps whatever target it was
        // last given, and null tells it to auto-aim.
        mActionUseItem.setDst(dst);
        mActionUseItem.run(timestep);
    }

    /**
     * <li>有(rand * 100)%概率向目标使用道具</li>
     *
     * @param rand
     */
    public void setRand(float rand) {
        mRand = rand;
    }
}
