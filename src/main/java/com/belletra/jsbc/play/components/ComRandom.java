package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;

/**
 * Chance (in percent, against a roll of 0..99) that an NPC fires a missile when its rules say so.
 */
public class ComRandom extends Component {

	public float triggleRate;

	@Override
	public ComponentType getType() {
		return ComponentType.RANDOM;
	}
}
