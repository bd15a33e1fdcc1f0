/*
 * Rule condition that says whether an item may be used now. It asks the property instance when one
 * was given, and otherwise asks the entity's ComItem about the stored type.
 */
package com.belletra.jsbc.play.ai.rule;

import android.util.Log;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.data.AiDataInstance;

public class ConCanUseItem implements Rule.Condition {

    private int mType;
    private ComItem mComItem;
    private AiDataInstance.PropertyInstance mProperty;
    public ConCanUseItem(int type, GameEntity entity) {
        mType = type;
        mComItem = (ComItem) entity.getComponent(Component.ComponentType.ITEM);
    }

    /**
     * This constructor leaves mComItem and mType unset, so check must take the property path.
     */
    public ConCanUseItem(AiDataInstance.PropertyInstance property) {
        mProperty = property;
    }

    @Override
    public boolean check(long timeStep) {
        boolean can;
        // The property takes precedence whenever it is present, and the ComItem path serves only
        // objects built with the first constructor.
        if (mProperty != null) {
            can = mProperty.canUse();
        } else {
            Log.e("HFF", "canusetem");
            can = mComItem.canUseItem(mType);
        }
        return can;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
