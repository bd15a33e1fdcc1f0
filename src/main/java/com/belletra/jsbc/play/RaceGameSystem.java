package com.belletra.jsbc.play;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.system.GameSystem;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * A system of a race. By default it runs while the race is started or finishing; it hears when
 * the result is in (onFinishing) and may draw over each frame (onPostDraw).
 */
public abstract class RaceGameSystem extends GameSystem {

	public RaceGameSystem(GameContext context) {
		super(context);
	}

	/** Whether update() runs in this race state. */
	protected boolean canUpdate(Race.State state) {
		return state == Race.State.START || state == Race.State.FINISHING;
	}

	/** The race has just entered FINISHING. */
	protected void onFinishing() {
	}

	/** Draws over the rendered frame. */
	public void onPostDraw(World world, FrameBuffer frameBuffer, long elapsedMS) {
	}
}
