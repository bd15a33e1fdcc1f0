package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.GameEntity;
import com.threed.jpct.Object3D;

import java.util.List;

/**
 * One thing on the track that a race's AI system runs: an obstacle, a pickup, a car thrown away.
 */
public abstract class ObjectHandle {

	/** Stops reacting (collision listeners off); the handle is dead afterwards. */
	public abstract void clear();

	/** The entity items may aim at, or null. */
	public abstract GameEntity getGameEntity();

	/** The models of the handle, which are in the world while it runs. */
	public abstract List<Object3D> getObjects();

	/** Advances the handle; true when it is done and its models leave the world. */
	public abstract boolean update(long delta);
}
