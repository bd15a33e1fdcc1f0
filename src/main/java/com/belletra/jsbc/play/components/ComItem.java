/*
 * Gates item use and holds an entity's equipment. canUseItem returns true only when a
 * type-specific enabling flag is on and the player's stored count for that item is above zero;
 * unlisted types return false. init stores the equipment info and builds a cooldown handler from
 * it and the skill component. It must run before the getters return anything useful.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.CarEffectSystem;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.play.item.ColdTimeHandler;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

public class ComItem extends Component {
    private EquipItemInfo mEquipItemInfo;
    private ColdTimeHandler mColdTimeHandler;

    public ComItem() {
    }

    public void addItemNum(int itemId, int value) {
    }

    public boolean canUseItem(int type) {
        boolean flag = false;
        // Type 1 needs the map's missile flag; types 3, 4 and 5 need the map's defense, speed-up
        // and big-item flags, each with its own PlayerInfo count.
        if (type == 1) {
            if (SelectMapConfig.CanUseDaoDan && PlayerInfo.getInstance().getItemMissile() > 0) {
                flag = true;
            }
        } else if (type == 22) {
            // Type 22 depends on the car-effect system's current state rather than a map setting.
            if (CarEffectSystem.isCitieState && PlayerInfo.getInstance().getItemCitie() > 0) {
                flag = true;
            }
        } else if (type == 3) {
            if (SelectMapConfig.CanUseDunPai && PlayerInfo.getInstance().getItemDefense() > 0) {
                flag = true;
            }
        } else if (type == 4) {
            if (SelectMapConfig.CanUseJiaSu && PlayerInfo.getInstance().getItemSpeedUp() > 0) {
                flag = true;
            }
        } else if (type == 5) {
            if (SelectMapConfig.CanUseQiPao && PlayerInfo.getInstance().getItemBig() > 0) {
                flag = true;
            }
        }
        return flag;
    }

    public ColdTimeHandler getColdTimeHandler() {
        return this.mColdTimeHandler;
    }

    public EquipItemInfo.EquipItem getEquipItem(int index) {
        // Requires init to have run, since it delegates to the stored info.
        return mEquipItemInfo.getEquipItem(index);
    }

    public EquipItemInfo getEquipItemInfo() {
        return mEquipItemInfo;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.ITEM;
    }

    public boolean hasSelectedItem(int itemId) {
        return true;
    }

    public void init(EquipItemInfo itemInfo, ComSkill comSkill) {
        mEquipItemInfo = itemInfo;
        mColdTimeHandler = new ColdTimeHandler(itemInfo, comSkill);
    }
}
