/*
 * Holds one car's model, texture, speed, acceleration and rotation arrays, spawn position and
 * trigger rate, built from parsed config values.
 */
package com.belletra.jsbc.play.data;

import com.threed.jpct.SimpleVector;

public class CarAttribute {
	public float[] maxSpeed;
	public float[] acc;
	public SimpleVector position;
	public float[] maxRotationSpeed;
	public String model;
	public String texture;
	public float triggerRate;

	/**
	 * Copies references only, so the copy shares the arrays and the position vector with the
	 * source.
	 */
	public CarAttribute(CarAttribute carAttribute) {
		this.maxSpeed = carAttribute.maxSpeed;
		this.acc = carAttribute.acc;
		this.position = carAttribute.position;
		this.maxRotationSpeed = carAttribute.maxRotationSpeed;
		this.model = carAttribute.model;
		this.texture = carAttribute.texture;
		this.triggerRate = carAttribute.triggerRate;
	}

	public CarAttribute(String model, String texture, float[] maxSpeed, float[] acc, float[] rotationSensity,
			SimpleVector position, float triggerRate) {
		this.maxSpeed = maxSpeed;
		this.acc = acc;
		this.position = position;
		// The rotationSensity argument is stored as maxRotationSpeed.
		this.maxRotationSpeed = rotationSensity;
		this.model = model;
		this.texture = texture;
		this.triggerRate = triggerRate;
	}

	public CarAttribute(String model, String texture, float maxSpeed, float acc, float rotationSensity,
			SimpleVector position, float triggerRate) {
		// The scalar form wraps each value in a one-element array, so readers index both forms the
		// same way.
		this.maxSpeed = new float[1];
		this.acc = new float[1];
		this.maxRotationSpeed = new float[1];

		this.maxSpeed[0] = maxSpeed;
		this.acc[0] = acc;
		this.position = position;
		this.maxRotationSpeed[0] = rotationSensity;
		this.model = model;
		this.texture = texture;
		this.triggerRate = triggerRate;
	}
}
