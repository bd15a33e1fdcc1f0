// Stand-in for the jPCT-Bones animation library (raft.jpct.bones.Quaternion), which is not available here; it draws nothing.
package raft.jpct.bones;

import java.io.Serializable;

/** A quaternion (x, y, z, w); new ones are the identity (0, 0, 0, 1). */
public class Quaternion implements Serializable {

	private static final long serialVersionUID = 1L;

	public float x;
	public float y;
	public float z;
	public float w = 1f;

	public Quaternion set(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
		return this;
	}

	/**
	 * Spherical interpolation of unit 4-vectors from q1 (t = 0) to q2 (t = 1), along the great
	 * arc between them as given (q2 is not negated when the dot product is negative, so packed
	 * direction vectors turn the direct way), into this. Nearly equal inputs are lerped and
	 * normalized. Returns this.
	 */
	public Quaternion slerp(Quaternion q1, Quaternion q2, float t) {
		double dot = q1.x * q2.x + q1.y * q2.y + q1.z * q2.z + q1.w * q2.w;
		if (dot > 1) {
			dot = 1;
		} else if (dot < -1) {
			dot = -1;
		}
		double theta = Math.acos(dot);
		double sin = Math.sin(theta);
		double a;
		double b;
		if (Math.abs(sin) < 1e-6) {
			a = 1 - t;
			b = t;
		} else {
			a = Math.sin((1 - t) * theta) / sin;
			b = Math.sin(t * theta) / sin;
		}
		double nx = a * q1.x + b * q2.x;
		double ny = a * q1.y + b * q2.y;
		double nz = a * q1.z + b * q2.z;
		double nw = a * q1.w + b * q2.w;
		if (Math.abs(sin) < 1e-6) {
			double len = Math.sqrt(nx * nx + ny * ny + nz * nz + nw * nw);
			if (len > 0) {
				nx /= len;
				ny /= len;
				nz /= len;
				nw /= len;
			}
		}
		return set((float) nx, (float) ny, (float) nz, (float) nw);
	}
}
