package com.belletra.jsbc.play.item;

import com.belletra.f3d.entity.GameEntity;

/**
 * A request to use an item, sent to the race as message 4000 (Handler3D.useItem).
 */
public class ItemUsageInfo {

	/** Told when the item hits: the item type, who used it and whom it hit. */
	public interface ItemListener {
		void onHitted(int type, GameEntity who, GameEntity toWho);
	}

	/** Item type: 1 missile, 2 mine, 3 shield, 4 speed-up, 5 big. */
	public int type;

	/** Who uses it; null is the player (the HUD's item buttons). */
	public GameEntity who;

	/** The target, or null to let the item pick one (autoAim). */
	public GameEntity toWho;

	public boolean autoAim;

	/** May be null. */
	public ItemListener listener;

	public ItemUsageInfo() {
	}
}
