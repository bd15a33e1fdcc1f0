/*
 * Builds an ItemUsageInfo for one AI entity and, when a percentage roll passes, hands it to
 * Handler3D.useItem. It auto-aims when no target is set. After each use it lowers a usage counter
 * on the AI attribute, and the inner listener lowers a hit counter and consumes one property use
 * when the item hits. The first constructor reads the AI attribute from the entity's AI component
 * and leaves mProperty null. The second takes a property instance and leaves the attribute null,
 * so each object updates only one of the two sets of counters.
 */
package com.belletra.jsbc.play.ai.rule;

import android.util.Log;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.ai.AIAttribute;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComRandom;
import com.belletra.jsbc.play.data.AiDataInstance;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.util.Rand;

public class ActionUseItem implements Rule.Action {

    /** 发动者 */
    private GameEntity mWho;
    /** 目标 */
    private GameEntity mDst;
    /** 道具类型 */
    private int mType;
    private AIAttribute mAIAttribute;
    private AiDataInstance.PropertyInstance mProperty;
    /**
     * Chance out of 100 that applies to every item type except type 1.
     */
    final int P = 50;

    private ItemListenerImpl mListener;

    public ActionUseItem(int type, GameEntity who, GameEntity dst) {
        Log.e("HFF_USE 2", dst.isPlayer()+"");
        mWho = who;
        mDst = dst;
        mType = type;
        ComAI cai = (ComAI) who
                .getComponent(Component.ComponentType.AI);
        mAIAttribute = cai.getAiAttribute();
        mListener = new ItemListenerImpl();
    }

    /**
     * With this constructor the type comes from the property and mAIAttribute stays null, so run
     * and the listener skip the attribute counters.
     */
    public ActionUseItem(AiDataInstance.PropertyInstance p, GameEntity who, GameEntity dst) {
        mWho = who;
        mDst = dst;
        mType = p.getType();
        mProperty = p;
        mListener = new ItemListenerImpl();
    }
    public final GameEntity getDst() {
        return mDst;
    }
    public final GameEntity getSrc() {
        return mWho;
    }
    @Override
    public void run(long timeStep) {

        ItemUsageInfo info = new ItemUsageInfo();
        info.who = mWho;
        info.type = mType;
        // A null target means auto aim, and ActionRandomUseItem relies on this by passing null.
        info.autoAim = mDst == null;
        info.toWho = mDst;
        info.listener = mListener;
        // Type 1 takes its chance from the entity's ComRandom.triggleRate. Since nextInt(100)
        // yields 0..99, a rate of 30 passes on 30 of the 100 values, and a rate of 100 or more
        // always passes.
        if(info.type == 1){
        	int	HFFRandom = Rand.getInstance().random.nextInt(100);
        	ComRandom cr = (ComRandom) mWho
                    .getComponent(Component.ComponentType.RANDOM);
        	if(HFFRandom  < cr.triggleRate){
        		Handler3D.useItem(info);
        	} else {
        		return;
        	}
        }else{
        	// Other types pass on rolls 0..49, which is a 50% chance.
        	int HFFRandom = Rand.getInstance().random.nextInt(100);
        	if(HFFRandom  < P){
                Handler3D.useItem(info);
            } else{
                // A failed roll uses no item, so the usage count below is left as it is.
                return;
            }
        }

        // This is reached only after an item was used, and it lowers the usage count for this type
        // by one.
        if (mAIAttribute != null) {
            mAIAttribute.addItemUsageTimes(mType, -1);
        }
    }

    public final void setDst(GameEntity dst) {
        mDst = dst;
    }

    protected final int getItemType() {
        return mType;
    }

    /**
     * Called back through ItemUsageInfo.listener when the used item hits. The counter it updates
     * is for the type passed in, not for mType.
     */
    class ItemListenerImpl implements ItemUsageInfo.ItemListener{

        @Override
        public void onHitted(int type, GameEntity who, GameEntity toWho) {
            if (mAIAttribute != null) {
                mAIAttribute.addItemHitTimes(type, -1);
            }
            if (mProperty != null) {
                mProperty.useOne();
            }
            Log.e("HFF_USE 1", toWho.isPlayer()+"");
        }
    }
}
