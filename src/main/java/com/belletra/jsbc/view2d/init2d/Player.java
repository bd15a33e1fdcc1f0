/*
 * A plain holder for one player's timed stats, prices and power, set and read through accessors
 * with no validation. Arrays are kept and handed out as the same references, so an edit through a
 * getter's result changes this player's data.
 */
package com.belletra.jsbc.view2d.init2d;

/**
 * 玩家数据类
 *
 */
public class Player {

	private float[] acc_time;
	private float[] shield_time;
	private int id;
	private int img;
	private float[] citie_time;
	private int name;
	/**
	 * An array of prices, separate from the single value in price_rmb.
	 */
	private int[] price;
	private int price_rmb;
	private int[] enhance_price;
	private int[] power;

	public float[] getAcc_time() {
		return acc_time;
	}

	public float[] getShield_time() {
		return shield_time;
	}

	public int getId() {
		return id;
	}

	public int getImg() {
		return img;
	}

	public float[] getCitie_time() {
		return citie_time;
	}

	public int getName() {
		return name;
	}

	public int[] getPrice() {
		return price;
	}

	public int getPriceRmb() {
		return price_rmb;
	}

	public int[] getEnhancePrice() {
		return enhance_price;
	}

	public int[] getPower() {
		return power;
	}

	public void setAcc_time(float[] acc_time) {
		this.acc_time = acc_time;
	}

	/**
	 * Unlike the other setters, this name has a lowercase "s"; any caller must use it exactly as
	 * written.
	 */
	public void setshield_time(float[] shield_time) {
		this.shield_time = shield_time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public void setCitie_time(float[] citie_time) {
		this.citie_time = citie_time;
	}

	public void setName(int name) {
		this.name = name;
	}

	public void setPrice(int[] price) {
		this.price = price;
	}

	public void setPriceRmb(int price_rmb) {
		this.price_rmb = price_rmb;
	}

	public void setEnhancePrice(int[] enhance_price) {
		this.enhance_price = enhance_price;
	}

	public void setPower(int[] power) {
		this.power = power;
	}

	
}
