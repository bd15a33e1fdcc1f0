package com.belletra.jsbc.play.item.data;

import com.belletra.thirdparty.pay.ItemPayInfo;

/**
 * The item catalogue. Its pay table is the China Mobile game-base one (ItemPayInfo_GameBase),
 * the channel of the application class CmgameApplication.
 */
public class Item {

	private static Item mInstance;

	private final ItemPayInfo mPayInfo;

	/** The speed-up item's effect: 30% more top speed. */
	private final ItemAttributeBuffSpeedUp mSpeedUp = new ItemAttributeBuffSpeedUp(1.3f);

	private Item() {
		mPayInfo = new ItemPayInfo_GameBase();
	}

	public static synchronized Item getInstance() {
		if (mInstance == null) {
			mInstance = new Item();
		}
		return mInstance;
	}

	/**
	 * Returns null for an id the table does not hold.
	 */
	public ItemPayInfo.PayItem getPayItem(int id) {
		return mPayInfo.getPayItem(id);
	}

	/** What the item of this type does in the race; null for a type without attributes (only 4 has). */
	public ItemAttribute getAttribute(int type) {
		return type == 4 ? mSpeedUp : null;
	}

	/**
	 * Display name of an item type, for logs. The names follow the pay table; the magnet (22) has
	 * no pay entry.
	 */
	public static String itemTypeToName(int type) {
		switch (type) {
		case 1:
			return "流星飞弹";
		case 2:
			return "霹雳暴雷";
		case 3:
			return "钢铁壁垒";
		case 4:
			return "雷霆极速";
		case 5:
			return "雷霆万钧";
		case 22:
			return "磁铁";
		default:
			return "未知道具: " + type;
		}
	}
}
