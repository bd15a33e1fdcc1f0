package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.Component;

/**
 * Lets an item that hit an entity tell the entity's handler (gotHit); the default ignores it.
 */
public class ComHandler extends Component {

	@Override
	public ComponentType getType() {
		return ComponentType.HANDLER;
	}

	public void gotHit() {
	}
}
