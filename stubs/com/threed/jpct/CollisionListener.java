// Stand-in for the jPCT-AE 3D library (com.threed.jpct.CollisionListener), which is not available here; it draws nothing.
package com.threed.jpct;

import java.io.Serializable;

/** Told about collisions found by Object3D.checkForCollision* (see Object3D). */
public interface CollisionListener extends Serializable {

	void collision(CollisionEvent event);

	/** When true, the events given to this listener carry the polygon ids that were hit. */
	boolean requiresPolygonIDs();
}
