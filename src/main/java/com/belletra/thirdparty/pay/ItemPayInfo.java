package com.belletra.thirdparty.pay;

import java.util.HashMap;

/**
 * Price table of the purchasable items, keyed by item id. A subclass fills it in initPayInfo(),
 * which runs once, from this constructor.
 */
public abstract class ItemPayInfo {

	/**
	 * One purchasable entry. priceRmb is in fen (600 = 6 yuan). Fields a table leaves unset keep
	 * these defaults: one unit per purchase, payType 0, no gold given.
	 */
	public static class PayItem {
		public String name;
		public String payId;
		public String desc;
		public int priceGold;
		public int priceRmb;
		public int buyNum = 1;
		public int payType = 0;
		public int giveGold;
	}

	private final HashMap<Integer, PayItem> mPayItems = new HashMap<Integer, PayItem>();

	protected ItemPayInfo() {
		initPayInfo();
	}

	protected abstract void initPayInfo();

	/**
	 * A later entry under the same key replaces the earlier one.
	 */
	protected void add(int key, PayItem item) {
		mPayItems.put(key, item);
	}

	/**
	 * Returns null for a key the table does not hold.
	 */
	public PayItem getPayItem(int key) {
		return mPayItems.get(key);
	}
}
