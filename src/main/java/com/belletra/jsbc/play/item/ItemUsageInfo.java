package com.belletra.jsbc.play.item;

/**
 * A request to use an item, sent to the race as message 4000 (Handler3D.useItem).
 */
public class ItemUsageInfo {

	/** Item type: 1 missile, 2 mine, 3 shield, 4 speed-up, 5 big. */
	public int type;

	public ItemUsageInfo() {
	}
}
