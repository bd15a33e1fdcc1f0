package com.belletra.jsbc.play.item.data;

/**
 * What an item does in the race, per item type (Item.getAttribute).
 */
public class ItemAttribute {

	public final int type;

	public ItemAttribute(int type) {
		this.type = type;
	}
}
