// Stand-in for the jPCT-AE 3D library (com.threed.jpct.Object3D), which is not available here; it draws nothing.
package com.threed.jpct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A placed mesh. Conventions of this stand-in (Matrix and SimpleVector follow them):
 * <ul>
 * <li>Y is up and an object's Z axis is its heading; angles are radians.</li>
 * <li>Row vectors: a point is transformed as v' = v * M, with w = 1. A 4x4 Matrix keeps the
 * images of the X, Y, Z axes in rows 0..2 and the translation in row 3, so
 * {@code getTranslationMatrix().set(3, 1, 0)} zeroes the Y translation.</li>
 * <li>rotateX/Y/Z are right-handed rotations applied after the current rotation (about the
 * parent's axes): after clearRotation() and rotateY(a), getZAxis() is (sin a, 0, cos a) and
 * getXAxis() is (cos a, 0, -sin a); a positive angle turns the heading from +Z toward +X.
 * SimpleVector.rotateY turns the other way ((0,0,1) becomes (-sin a, 0, cos a)), which is why
 * PlayerMovementSystem negates x after it.</li>
 * <li>World transformation of an object-space point v:
 * {@code ((v - pivot) * scale * R + pivot) * T * O}, then the first parent's world
 * transformation; R, T, O are the live rotation, translation and origin matrices and the pivot is
 * the centre of the mesh's bounding box. So getTransformedCenter() = centre + translation +
 * origin, carried through the parents.</li>
 * <li>getXAxis/getYAxis/getZAxis are rows 0..2 of the object's own rotation matrix (parents not
 * included).</li>
 * </ul>
 * Collisions (checkForCollisionEllipsoid): the mover's transformed centre is swept along the
 * translation, as a box with the ellipsoid's radii along the world axes, against the world-space
 * bounding boxes of the other objects of the same World that are visible and have
 * COLLISION_CHECK_OTHERS. An object entered from outside blocks: the move
 * stops just before it and the rest slides along the touched face (recursionDepth passes; what
 * remains after the last pass is dropped). An object the mover already overlaps at the start is
 * reported but does not block. Each object hit fires one TYPE_TARGET CollisionEvent on its own
 * listeners and one TYPE_SOURCE event on the mover's listeners, during the call, after the move is
 * worked out, in the order of the hits.
 */
public class Object3D implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int COLLISION_CHECK_NONE = 0;
	public static final int COLLISION_CHECK_OTHERS = 1;
	public static final int COLLISION_CHECK_SELF = 2;

	/** Distance kept between a blocked mover and the face it touched. */
	private static final float SKIN = 0.01f;

	private static int sNextId = 0;

	private final int id;
	private String name;
	private Mesh mesh;
	private SimpleVector pivot;
	private Matrix rotation = new Matrix();
	private final Matrix translation = new Matrix();
	private final Matrix origin = new Matrix();
	private float scale = 1f;
	private final List<Object3D> parents = new ArrayList<Object3D>(1);
	transient World world;

	private boolean visible = true;
	private int collisionMode = COLLISION_CHECK_NONE;
	private final List<CollisionListener> listeners = new ArrayList<CollisionListener>(1);
	private OcTree ocTree;
	/** Kept though nothing is drawn: tests read it to see which image an object shows. */
	private String textureName;

	/**
	 * A copy of obj: name, mesh (the same one if reuseMesh, else a copy), rotation, translation,
	 * origin, scale, visibility, collision mode and texture name. Not copied: listeners, parents,
	 * world and OcTree. Other render state (culling, transparency, ...) is not kept here.
	 */
	public Object3D(Object3D obj, boolean reuseMesh) {
		this(reuseMesh ? obj.mesh : obj.mesh.cloneMesh(false));
		name = obj.name;
		pivot = new SimpleVector(obj.pivot);
		rotation.setTo(obj.rotation);
		translation.setTo(obj.translation);
		origin.setTo(obj.origin);
		scale = obj.scale;
		visible = obj.visible;
		collisionMode = obj.collisionMode;
		textureName = obj.textureName;
	}

	Object3D(Mesh mesh) {
		id = sNextId++;
		name = "object" + id;
		this.mesh = mesh;
		pivot = mesh.center();
	}

	public int getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Mesh getMesh() {
		return mesh;
	}

	// ---------------------------------------------------------------- transformation

	public void clearRotation() {
		rotation.setIdentity();
	}

	public void clearTranslation() {
		translation.setIdentity();
	}

	public void rotateX(float angle) {
		rotation.rotateX(angle);
	}

	public void rotateY(float angle) {
		rotation.rotateY(angle);
	}

	public void rotateZ(float angle) {
		rotation.rotateZ(angle);
	}

	public void translate(SimpleVector v) {
		translation.translate(v.x, v.y, v.z);
	}

	public void translate(float x, float y, float z) {
		translation.translate(x, y, z);
	}

	/** The translation (row 3 of the translation matrix) as a new vector. */
	public SimpleVector getTranslation() {
		return translation.getTranslation();
	}

	/** The live translation matrix: changing it moves the object. */
	public Matrix getTranslationMatrix() {
		return translation;
	}

	/** The live rotation matrix. */
	public Matrix getRotationMatrix() {
		return rotation;
	}

	/** Uses mat (not a copy) as the rotation matrix. */
	public void setRotationMatrix(Matrix mat) {
		rotation = mat;
	}

	/** The live origin matrix (a translation applied after the translation matrix). */
	public Matrix getOriginMatrix() {
		return origin;
	}

	public void setOrigin(SimpleVector v) {
		origin.set(3, 0, v.x);
		origin.set(3, 1, v.y);
		origin.set(3, 2, v.z);
	}

	/** The origin as a new vector. */
	public SimpleVector getOrigin() {
		return origin.getTranslation();
	}

	/** Sets the uniform scale (about the rotation pivot). */
	public void setScale(float scale) {
		this.scale = scale;
	}

	/** Multiplies the scale by factor. */
	public void scale(float factor) {
		scale *= factor;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Turns the object so that its Z axis points along dir and its Y axis is up made perpendicular
	 * to dir (X = up x dir). Nothing changes if dir is zero or parallel to up.
	 */
	public void setOrientation(SimpleVector dir, SimpleVector up) {
		SimpleVector z = dir.normalize();
		SimpleVector x = up.calcCross(z).normalize();
		if (z.length() == 0 || x.length() == 0) {
			return;
		}
		SimpleVector y = z.calcCross(x);
		rotation.setIdentity();
		setRow(rotation, 0, x);
		setRow(rotation, 1, y);
		setRow(rotation, 2, z);
	}

	public SimpleVector getXAxis() {
		return getXAxis(new SimpleVector());
	}

	public SimpleVector getXAxis(SimpleVector toFill) {
		return getRow(rotation, 0, toFill);
	}

	public SimpleVector getYAxis() {
		return getYAxis(new SimpleVector());
	}

	public SimpleVector getYAxis(SimpleVector toFill) {
		return getRow(rotation, 1, toFill);
	}

	public SimpleVector getZAxis() {
		return getZAxis(new SimpleVector());
	}

	public SimpleVector getZAxis(SimpleVector toFill) {
		return getRow(rotation, 2, toFill);
	}

	/** Children follow the parent: the parent's world transformation is applied after theirs. */
	public void addParent(Object3D parent) {
		if (!parents.contains(parent)) {
			parents.add(parent);
		}
	}

	public void removeParent(Object3D parent) {
		parents.remove(parent);
	}

	/** A new matrix taking object-space points to world space (parents included). */
	Matrix getWorldTransformation() {
		Matrix m = new Matrix();
		m.translate(-pivot.x, -pivot.y, -pivot.z);
		Matrix s = new Matrix();
		s.set(0, 0, scale);
		s.set(1, 1, scale);
		s.set(2, 2, scale);
		m.matMul(s);
		m.matMul(rotation);
		m.translate(pivot.x, pivot.y, pivot.z);
		m.matMul(translation);
		m.matMul(origin);
		if (!parents.isEmpty()) {
			m.matMul(parents.get(0).getWorldTransformation());
		}
		return m;
	}

	/** The world-space centre of the mesh's bounding box, as a new vector. */
	public SimpleVector getTransformedCenter() {
		return getTransformedCenter(new SimpleVector());
	}

	public SimpleVector getTransformedCenter(SimpleVector toFill) {
		toFill.set(mesh.center());
		toFill.matMul(getWorldTransformation());
		return toFill;
	}

	/** Does nothing: transformations are always worked out when asked for. */
	public void enableLazyTransformations() {
	}

	public void disableLazyTransformations() {
	}

	// ---------------------------------------------------------------- state

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setTexture(String name) {
		textureName = name;
	}

	// other render state: nothing is drawn, so none of it is kept

	public void setCulling(boolean culling) {
	}

	public void setTransparency(int transparency) {
	}

	public void setBillboarding(boolean billboarding) {
	}

	public void setSortOffset(float offset) {
	}

	public OcTree getOcTree() {
		return ocTree;
	}

	public void setOcTree(OcTree ocTree) {
		this.ocTree = ocTree;
	}

	/** Keyframe animation: nothing is drawn, so nothing changes. */
	public void animate(float index, int sequence) {
	}

	// ---------------------------------------------------------------- collision

	public void setCollisionMode(int mode) {
		collisionMode = mode;
	}

	public void addCollisionListener(CollisionListener listener) {
		listeners.add(listener);
	}

	public void removeCollisionListener(CollisionListener listener) {
		listeners.remove(listener);
	}

	public PolygonManager getPolygonManager() {
		return new PolygonManager(this);
	}

	/**
	 * Moves this object's ellipsoid (radii along the world axes) from its transformed centre along
	 * translation and returns the translation that is left after the hits (a new vector; this
	 * object is not moved). See the class comment.
	 */
	public SimpleVector checkForCollisionEllipsoid(SimpleVector translation, SimpleVector ellipsoid,
			int recursionDepth) {
		return sweep(translation, Math.abs(ellipsoid.x), Math.abs(ellipsoid.y), Math.abs(ellipsoid.z),
				recursionDepth);
	}

	/** One hit of a sweep. */
	private static final class Hit {
		Object3D target;
		float t;
		boolean blocking;
		SimpleVector normal;
		SimpleVector contact;
	}

	private SimpleVector sweep(SimpleVector move, float rx, float ry, float rz, int depth) {
		SimpleVector result = new SimpleVector();
		if (world == null) {
			result.set(move);
			return result;
		}
		List<Object3D> targets = new ArrayList<Object3D>();
		List<float[]> boxes = new ArrayList<float[]>();
		for (Object3D o : world.objectList()) {
			if (o != this && o.visible && (o.collisionMode & COLLISION_CHECK_OTHERS) != 0) {
				float[] b = o.worldBox();
				b[0] -= rx;
				b[1] += rx;
				b[2] -= ry;
				b[3] += ry;
				b[4] -= rz;
				b[5] += rz;
				targets.add(o);
				boxes.add(b);
			}
		}

		float[] radii = { rx, ry, rz };
		SimpleVector pos = getTransformedCenter();
		SimpleVector rest = new SimpleVector(move);
		Map<Object3D, Hit> hits = new LinkedHashMap<Object3D, Hit>();
		int passes = Math.max(1, depth);
		for (int pass = 0; pass < passes; pass++) {
			Hit first = null;
			for (int i = 0; i < targets.size(); i++) {
				Hit h = sweepBox(pos, rest, boxes.get(i), radii);
				if (h == null) {
					continue;
				}
				h.target = targets.get(i);
				if (!h.blocking) {
					if (!hits.containsKey(h.target)) {
						hits.put(h.target, h);
					}
				} else if (first == null || h.t < first.t) {
					first = h;
				}
			}
			if (first == null) {
				result.add(rest);
				break;
			}
			if (!hits.containsKey(first.target)) {
				hits.put(first.target, first);
			}
			float t = Math.max(0f, first.t - SKIN / rest.length());
			SimpleVector step = new SimpleVector(rest);
			step.scalarMul(t);
			result.add(step);
			pos.add(step);
			// the rest slides along the touched face: its part along the normal is dropped
			rest.scalarMul(1 - t);
			SimpleVector n = first.normal;
			rest.set(n.x != 0 ? 0 : rest.x, n.y != 0 ? 0 : rest.y, n.z != 0 ? 0 : rest.z);
		}

		if (!hits.isEmpty()) {
			fireCollisions(hits);
		}
		return result;
	}

	/**
	 * The ray pos + t * d (t in [0, 1]) against an expanded box {minX, maxX, minY, maxY, minZ,
	 * maxZ}. Null for a miss; a non-blocking hit if pos starts inside.
	 */
	private static Hit sweepBox(SimpleVector pos, SimpleVector d, float[] box, float[] radii) {
		float[] p = { pos.x, pos.y, pos.z };
		float[] v = { d.x, d.y, d.z };
		float tEnter = Float.NEGATIVE_INFINITY;
		float tExit = Float.POSITIVE_INFINITY;
		int axis = -1;
		for (int i = 0; i < 3; i++) {
			float lo = box[2 * i];
			float hi = box[2 * i + 1];
			if (v[i] == 0) {
				if (p[i] <= lo || p[i] >= hi) {
					return null;
				}
			} else {
				float t1 = (lo - p[i]) / v[i];
				float t2 = (hi - p[i]) / v[i];
				if (t1 > t2) {
					float tmp = t1;
					t1 = t2;
					t2 = tmp;
				}
				if (t1 > tEnter) {
					tEnter = t1;
					axis = i;
				}
				if (t2 < tExit) {
					tExit = t2;
				}
			}
		}
		if (tEnter >= tExit || tExit <= 0 || tEnter > 1) {
			return null;
		}
		Hit h = new Hit();
		float[] n = new float[3];
		if (tEnter < 0) {
			// inside from the start: the normal is that of the nearest face
			float best = Float.POSITIVE_INFINITY;
			for (int i = 0; i < 3; i++) {
				float toLo = p[i] - box[2 * i];
				float toHi = box[2 * i + 1] - p[i];
				if (toLo < best) {
					best = toLo;
					axis = i;
					n = new float[3];
					n[i] = -1;
				}
				if (toHi < best) {
					best = toHi;
					axis = i;
					n = new float[3];
					n[i] = 1;
				}
			}
			h.t = 0;
			h.blocking = false;
		} else {
			n[axis] = v[axis] > 0 ? -1 : 1;
			h.t = tEnter;
			h.blocking = true;
		}
		h.normal = new SimpleVector(n[0], n[1], n[2]);
		float[] c = { p[0] + v[0] * h.t, p[1] + v[1] * h.t, p[2] + v[2] * h.t };
		c[axis] -= n[axis] * radii[axis];
		h.contact = new SimpleVector(c[0], c[1], c[2]);
		return h;
	}

	private void fireCollisions(Map<Object3D, Hit> hits) {
		for (Hit h : hits.values()) {
			List<CollisionListener> targetListeners = new ArrayList<CollisionListener>(h.target.listeners);
			fire(targetListeners, CollisionEvent.TYPE_TARGET, h);
			List<CollisionListener> sourceListeners = new ArrayList<CollisionListener>(listeners);
			fire(sourceListeners, CollisionEvent.TYPE_SOURCE, h);
		}
	}

	private void fire(List<CollisionListener> ls, int type, Hit h) {
		if (ls.isEmpty()) {
			return;
		}
		int[] ids = null;
		for (CollisionListener l : ls) {
			if (l.requiresPolygonIDs()) {
				int face = h.target.faceFacing(h.normal);
				ids = new int[] { 2 * face, 2 * face + 1 };
				break;
			}
		}
		CollisionEvent event = new CollisionEvent(type, h.target, ids, h.contact);
		for (CollisionListener l : ls) {
			l.collision(event);
		}
	}

	/** The world-space bounding box {minX, maxX, minY, maxY, minZ, maxZ} of the 8 mesh corners. */
	float[] worldBox() {
		float[] b = mesh.getBoundingBox();
		Matrix m = getWorldTransformation();
		float[] r = { Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY,
				Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY };
		SimpleVector v = new SimpleVector();
		for (int i = 0; i < 8; i++) {
			v.set(b[i & 1], b[2 + ((i >> 1) & 1)], b[4 + ((i >> 2) & 1)]);
			v.matMul(m);
			r[0] = Math.min(r[0], v.x);
			r[1] = Math.max(r[1], v.x);
			r[2] = Math.min(r[2], v.y);
			r[3] = Math.max(r[3], v.y);
			r[4] = Math.min(r[4], v.z);
			r[5] = Math.max(r[5], v.z);
		}
		return r;
	}

	/** The outward world-space unit normal of box face f (see Mesh). */
	SimpleVector faceNormal(int face) {
		SimpleVector n = new SimpleVector();
		float sign = (face & 1) == 0 ? -1 : 1;
		if (face / 2 == 0) {
			n.x = sign;
		} else if (face / 2 == 1) {
			n.y = sign;
		} else {
			n.z = sign;
		}
		// directions only: the translation row is left out
		Matrix m = getWorldTransformation();
		m.set(3, 0, 0);
		m.set(3, 1, 0);
		m.set(3, 2, 0);
		n.matMul(m);
		return n.normalize();
	}

	/** The box face whose world normal is closest to the given direction. */
	private int faceFacing(SimpleVector dir) {
		int best = 0;
		float bestDot = Float.NEGATIVE_INFINITY;
		for (int f = 0; f < 6; f++) {
			float dot = faceNormal(f).calcDot(dir);
			if (dot > bestDot) {
				bestDot = dot;
				best = f;
			}
		}
		return best;
	}

	private static void setRow(Matrix m, int row, SimpleVector v) {
		m.set(row, 0, v.x);
		m.set(row, 1, v.y);
		m.set(row, 2, v.z);
	}

	private static SimpleVector getRow(Matrix m, int row, SimpleVector toFill) {
		toFill.set(m.get(row, 0), m.get(row, 1), m.get(row, 2));
		return toFill;
	}

	@Override
	public String toString() {
		return name;
	}
}
