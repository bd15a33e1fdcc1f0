/*
 * Rule condition that is true while the source and target 3D models are within attack range of
 * each other. The range is either passed in or looked up from the source's skill tree for the item
 * type. Both Object3D references are fetched once at construction, so each check only measures the
 * distance between their current transformed centers.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.threed.jpct.Object3D;

public class ConInAttackRange implements Rule.Condition{

    // type 道具类型 mAttackRange 攻击距离 mSrcObj mDstObj 用于计算距离
    private int mType;
    private float mAttackRange;
    private Object3D mSrcObj;
    private Object3D mDstObj;

    public ConInAttackRange(int type, GameEntity src, GameEntity dst) {
        mType = type;
        // mType is assigned before this call so that the error thrown for an unknown type can
        // include it.
        mAttackRange = getAttackRange(type, src);
        mSrcObj = ((ComModel3D) src
                .getComponent(Component.ComponentType.MODEL3D)).getObject3d();
        mDstObj = ((ComModel3D) dst
                .getComponent(Component.ComponentType.MODEL3D)).getObject3d();
    }

    public ConInAttackRange(int type, float range, GameEntity src,
            GameEntity dst) {
        mType = type;
        mAttackRange = range;
        mSrcObj = ((ComModel3D) src
                .getComponent(Component.ComponentType.MODEL3D)).getObject3d();
        mDstObj = ((ComModel3D) dst
                .getComponent(Component.ComponentType.MODEL3D)).getObject3d();
    }

    @Override
    public boolean check(long timeStep) {
        // The test is inclusive, so a distance exactly equal to the range counts as in range. The
        // centers are read on every call, so any movement since construction is taken into
        // account.
        return mSrcObj.getTransformedCenter().distance(
                mDstObj.getTransformedCenter()) <= mAttackRange;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

    private float getAttackRange(int type, GameEntity src) {
        ComSkill cs = (ComSkill) src.getComponent(Component.ComponentType.SKILL);
        float ar;
        // Types 1 and 2 both take the missile range from the skill tree. Any other type throws,
        // which aborts construction.
        switch (type) {
        case 1:
            ar = Missile.getAttackRange(cs.getSkillTree());
            break;
        case 2:
            ar = Missile.getAttackRange(cs.getSkillTree());
            break;
        default: {
            throw new RuntimeException("错误的道具类型： " + mType);
        }
        }

        return ar;
    }

}
