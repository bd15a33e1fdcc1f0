package com.belletra.jsbc.play.item.data;

/**
 * The speed-up item (type 4): the top speed is multiplied by speedUpRate while it lasts.
 */
public class ItemAttributeBuffSpeedUp extends ItemAttribute {

	public float speedUpRate;

	public ItemAttributeBuffSpeedUp(float speedUpRate) {
		this.speedUpRate = speedUpRate;
	}
}
