/*
 * A plain holder for one car's stats and prices, filled through setters and read through getters
 * with no checks. Array fields are stored and returned as the same references, so callers that
 * change an array change the car's data.
 */
package com.belletra.jsbc.view2d.init2d;

/**
 * 赛车数据类
 *
 */
public class Car {
	
	private float[] acceleration;
	private float[] control;
	private int id;
	private int img;
	private float[] max_speed;
	private int name;
	private int[] price;
	/**
	 * A single price kept separately from the price array.
	 */
	private int price_rmb;
	private int unlock_cups;
	private int[] enhance_price;
	private int[] power;

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public float[] getAcceleration() {
		return acceleration;
	}

	public float[] getControl() {
		return control;
	}

	public int getId() {
		return id;
	}

	public int getImg() {
		return img;
	}

	public float[] getMax_speed() {
		return max_speed;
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

	public int getUnlockCups() {
		return unlock_cups;
	}

	public int[] getEnhancePrice() {
		return enhance_price;
	}

	public int[] getPower() {
		return power;
	}

	public void setAcceleration(float[] acceleration) {
		this.acceleration = acceleration;
	}

	public void setControl(float[] control) {
		this.control = control;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public void setMax_speed(float[] max_speed) {
		this.max_speed = max_speed;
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

	public void setUnlockCups(int unlock_cups) {
		this.unlock_cups = unlock_cups;
	}

	public void setEnhancePrice(int[] enhance_price) {
		this.enhance_price = enhance_price;
	}

	public void setPower(int[] power) {
		this.power = power;
	}

	
}
