// Stand-in for the jPCT-AE 3D library (com.threed.jpct.CollisionEvent), which is not available here; it draws nothing.
package com.threed.jpct;

/**
 * One collision between a moving object (the source) and one object it hit (see Object3D for how
 * collisions are found). The listeners of the hit object get it with TYPE_TARGET, the listeners
 * of the source with TYPE_SOURCE; in both, getObject() is the hit object. The wall normal of the
 * hit is obj.getPolygonManager().getTransformedNormal(id) for an id of getPolygonIDs().
 */
public class CollisionEvent {

	public static final int TYPE_TARGET = 0;
	public static final int TYPE_SOURCE = 1;

	public static final int ALGORITHM_SPHERE = 1;
	public static final int ALGORITHM_ELLIPSOID = 2;

	private final int type;
	private final int algorithm;
	private final Object3D source;
	private final Object3D object;
	private final Object3D[] targets;
	private final int[] polygonIDs;
	private final SimpleVector contact;

	CollisionEvent(int type, int algorithm, Object3D source, Object3D object, Object3D[] targets,
			int[] polygonIDs, SimpleVector contact) {
		this.type = type;
		this.algorithm = algorithm;
		this.source = source;
		this.object = object;
		this.targets = targets;
		this.polygonIDs = polygonIDs;
		this.contact = contact;
	}

	/** TYPE_TARGET or TYPE_SOURCE. */
	public int getType() {
		return type;
	}

	/** ALGORITHM_ELLIPSOID or ALGORITHM_SPHERE. */
	public int getAlgorithm() {
		return algorithm;
	}

	/** The moving object whose check found the collision. */
	public Object3D getSource() {
		return source;
	}

	/** The object that was hit. */
	public Object3D getObject() {
		return object;
	}

	/** Every object hit during the same check, in the order they were hit. */
	public Object3D[] getTargets() {
		return targets.clone();
	}

	/**
	 * The two triangles of the hit object's box face that was touched (the face whose normal
	 * faces the mover best), or null unless a listener of this event requires polygon ids.
	 */
	public int[] getPolygonIDs() {
		return polygonIDs == null ? null : polygonIDs.clone();
	}

	/** The world-space point where the mover touched the hit object (a new vector). */
	public SimpleVector getFirstContact() {
		return new SimpleVector(contact);
	}
}
