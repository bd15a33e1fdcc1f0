package com.belletra.jsbc.play.item;

import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.data.EquipItemInfo;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.skill.initiative.Missile;

/**
 * The cooldowns of a car's items: after an item is used, the same item can be used again only
 * when its cooldown is over. The missile's cooldown comes from the driver's skills, the mine's is
 * its time on the road, the others' come from SelectMapConfig. For the player (report), the end
 * of a cooldown makes the item usable in the HUD again.
 */
public class ColdTimeHandler {

	private static final int TYPES = 23;

	private final ComSkill mComSkill;
	private final long[] mLeft = new long[TYPES];

	public ColdTimeHandler(EquipItemInfo equipItemInfo, ComSkill comSkill) {
		mComSkill = comSkill;
	}

	/** The cooldown (ms) of the item type. */
	public long getColdTime(int type) {
		switch (type) {
		case 1:
			long cd = Missile.getCD_3D(mComSkill.getSkillTree());
			return cd > 0 ? cd : SelectMapConfig.DaoDan_time;
		case 2:
			// one mine of a car on the road at a time
			return ItemMine.LIFE_TIME;
		case 3:
			return SelectMapConfig.DunPai_time;
		case 4:
			return SelectMapConfig.JiaSu_time;
		case 5:
			return SelectMapConfig.QiPao_time;
		default:
			return 0;
		}
	}

	public void start(int type, boolean report) {
		mLeft[type] = getColdTime(type);
		if (report) {
			Handler2D.updateColdTimeOfItems(type, mLeft[type]);
		}
	}

	public boolean isCooling(int type) {
		return mLeft[type] > 0;
	}

	public void update(long delta, boolean report) {
		for (int type = 0; type < TYPES; type++) {
			if (mLeft[type] > 0) {
				mLeft[type] -= delta;
				if (mLeft[type] <= 0) {
					mLeft[type] = 0;
					if (report) {
						Handler2D.updateColdTimeOfItems(type, 0);
						enableInHud(type);
					}
				}
			}
		}
	}

	/** No item cools down any more; for the player (report) every item is usable in the HUD. */
	public void reset(boolean report) {
		for (int type = 0; type < TYPES; type++) {
			mLeft[type] = 0;
			if (report) {
				enableInHud(type);
			}
		}
	}

	private static void enableInHud(int type) {
		switch (type) {
		case 1:
			SelectMapConfig.CanUseDaoDan = true;
			Handler2D.updateItemState_Missile(true);
			break;
		case 3:
			SelectMapConfig.CanUseDunPai = true;
			Handler2D.updateItemState_Defense(true);
			break;
		case 4:
			SelectMapConfig.CanUseJiaSu = true;
			Handler2D.updateItemState_SpeedUp(true);
			break;
		case 5:
			SelectMapConfig.CanUseQiPao = true;
			Handler2D.updateItemState_Big(true);
			break;
		default:
			break;
		}
	}
}
