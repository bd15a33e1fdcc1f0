package com.belletra.jsbc.view2d.init2d;

/**
 * An item bundle of record/shop.xml (&lt;item&gt;): how many of each item it holds and its price in
 * gold. Read by Init.readShop into Init.ALL_SHOP_ITEMS.
 */
public class ShopItem {

	private String name;
	private int missle;
	private int mine;
	private int speedup;
	private int defense;
	private int big;
	private int costGold;

	public void setName(String name) {
		this.name = name;
	}

	public void setMissle(int missle) {
		this.missle = missle;
	}

	public void setMine(int mine) {
		this.mine = mine;
	}

	public void setSpeedup(int speedup) {
		this.speedup = speedup;
	}

	public void setDefense(int defense) {
		this.defense = defense;
	}

	public void setBig(int big) {
		this.big = big;
	}

	public void setCostGold(int costGold) {
		this.costGold = costGold;
	}
}
