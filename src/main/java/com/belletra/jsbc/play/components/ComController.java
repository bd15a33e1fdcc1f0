package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;

/**
 * The player's controls: how the car is steered and the device tilt.
 */
public class ComController extends Component {

	/** 0 steers by tilting the device, 1 by touching the left or right half of the screen. */
	public int controlType;

	/** Tilt of the device (radians), within ±35°. */
	public float devicePitch;

	@Override
	public ComponentType getType() {
		return ComponentType.CONTROLLER;
	}
}
