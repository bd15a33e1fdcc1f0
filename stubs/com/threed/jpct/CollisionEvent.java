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

	private final int type;
	private final Object3D object;
	private final int[] polygonIDs;
	private final SimpleVector contact;

	CollisionEvent(int type, Object3D object, int[] polygonIDs, SimpleVector contact) {
		this.type = type;
		this.object = object;
		this.polygonIDs = polygonIDs;
		this.contact = contact;
	}

	/** TYPE_TARGET or TYPE_SOURCE. */
	public int getType() {
		return type;
	}

	/** The object that was hit. */
	public Object3D getObject() {
		return object;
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
