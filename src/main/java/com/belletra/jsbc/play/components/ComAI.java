/*
 * Delays an AI entity's item use. setWeapon stores an item type and picks a random delay. update
 * counts that delay down by elapsed time and, at zero or below, sends a use-item request for the
 * parent entity through Handler3D, then clears the pending weapon. reset cancels anything pending.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.ai.AIAttribute;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.util.Handler3D;

import java.util.Random;

public class ComAI extends Component {

    private static final int MIN_DELAY_TIME = 700;
    private static final int MAX_DELAY_TIME = 4000;
    private static final Random random = new Random(System.currentTimeMillis());

    private AIAttribute mAIAttribute;
    private int weapon = -1;
    private int timeLeft = -1;
    private boolean isDeactivate = false;

    public AIAttribute getAiAttribute() {
        return mAIAttribute;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.AI;
    }

    public boolean isDeactivate() {
        return isDeactivate;
    }

    @Override
    public void reset() {
        weapon = -1;
        timeLeft = -1;
    }

    public void setAiAttribute(AIAttribute aiAttribute) {
        mAIAttribute = aiAttribute;
    }

    public void setDeactivate(boolean isDeactivate) {
        this.isDeactivate = isDeactivate;
    }

    public void setWeapon(int type) {
        weapon = type;
        // nextInt(3300) + 700 gives a delay from 700 to 3999 ms; calling again replaces the
        // pending weapon and restarts the delay.
        timeLeft = random.nextInt(MAX_DELAY_TIME - MIN_DELAY_TIME) + MIN_DELAY_TIME;
    }

    public void update(long elapsedTime) {
        // Both a pending weapon and a non-negative timer are needed; clearing weapon after firing
        // stops repeats until the next setWeapon.
        if (timeLeft >= 0 && weapon != -1) {
            timeLeft -= elapsedTime;
            if (timeLeft <= 0) {
                ItemUsageInfo info = new ItemUsageInfo();
                info.type = weapon;
                info.who = getParentGameEntity();
                Handler3D.useItem(info);
                weapon = -1;
            }
        }
    }

}
