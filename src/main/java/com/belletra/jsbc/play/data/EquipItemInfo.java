/*
 * Keeps a held count and an enabled flag for each of five fixed equipment item types, which the
 * default constructor creates in a set order. The array constructor starts from that default set
 * and copies count and flag from each incoming entry whose type matches. Lookups by type scan the
 * array from the start. The static typeToIndex and indexToType convert between type codes and a
 * slot numbering and are exact inverses of each other.
 */
package com.belletra.jsbc.play.data;

import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.play.item.data.Item;

import java.io.Serializable;

public class EquipItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int MAX_EQUIP_ITEMS = 5;

	/**
	 * One slot: a type code, a held count and an on/off flag, all public and changed in place
	 * through the owning EquipItemInfo.
	 */
	public static class EquipItem implements Serializable {

		private static final long serialVersionUID = 1L;

		public int type;
		public int num;
		public boolean enable;

		public EquipItem(int type, int num) {
			this.type = type;
			this.num = num;
			this.enable = false;
		}

		public EquipItem(int type, int num, boolean enable) {
			this.type = type;
			this.num = num;
			this.enable = enable;
		}
	}

	/**
	 * Holds exactly the five entries from the default constructor; no method here adds or removes
	 * entries.
	 */
	private EquipItem[] mItems;

	public EquipItemInfo() {
		mItems = new EquipItem[] { new EquipItem(3, 0), new EquipItem(4, 0), new EquipItem(22, 0), new EquipItem(1, 0), new EquipItem(5, 0), };
	}

	/**
	 * Incoming types outside the five are ignored, and if two entries share a type the later one
	 * wins. Example: {type 4, num 2} sets mItems[1].num to 2.
	 */
	public EquipItemInfo(EquipItem[] items) {
		this();
		// 置入购买的道具数量
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < mItems.length; j++) {
				if (items[i].type == mItems[j].type) {
					mItems[j].num = items[i].num;
					mItems[j].enable = items[i].enable;
					break;
				}
			}
		}
	}

	/**
	 * Any type outside the five throws instead of returning a slot.
	 */
	public static int typeToIndex(int type) {
		switch (type) {
		case 3:
			return 0;
		case 22:
			return 1;
		case 4:
			return 2;
		case 1:
			return 3;
		case 5:
			return 4;
		default:
			throw new RuntimeException("错误的道具类型: " + type);
		}
	}

	public static int indexToType(int index) {
		switch (index) {
		case 0:
			return 3;
		case 1:
			return 22;
		case 2:
			return 4;
		case 3:
			return 1;
		case 4:
			return 5;
		default:
			throw new RuntimeException("错误的道具索引: " + index);
		}
	}

	/**
	 * The type must be one of the five, because getEquipItem returns null for any other type.
	 */
	public void addItemNum(int type, int num) {
		getEquipItem(type).num += num;
	}

	public EquipItem getEquipItem(int type) {
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i].type == type) {
				return mItems[i];
			}
		}
		return null;
	}

	public EquipItem[] getEquipItems() {
		return mItems;
	}

	/**
	 * Returns the type codes in mItems order, e.g. 3, 4, 22, 1, 5 for a default instance.
	 */
	public int[] getEquipItemsId() {
		int j = 0;
		int[] ids = new int[mItems.length];
		for (int i = 0; i < mItems.length; i++) {
			ids[j++] = mItems[i].type;
		}
		return ids;
	}

	/**
	 * Unlike getEquipItem, an unknown type throws here rather than giving null.
	 */
	public int getItemNum(int type) {
		for (int i = 0; i < mItems.length; i++) {
			if (mItems[i].type == type) {
				return mItems[i].num;
			}
		}
		throw new RuntimeException("错误的道具类型: " + type);
	}

	/**
	 * 该道具是否已被选中
	 */
	public boolean hasSelectedItem(int type) {
		return true;
	}

	public void log(String tag) {
		EquipItem[] items = getEquipItems();
		for (int i = 0; i < items.length; i++) {
			ZLog.d(tag, Item.itemTypeToName(items[i].type)
					+ ": " + items[i].num + ", enable: " + items[i].enable);
		}
	}
}
