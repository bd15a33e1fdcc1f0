// Stand-in for the jPCT-Bones animation library (raft.jpct.bones.Animated3D), which is not available here; it draws nothing.
package raft.jpct.bones;

import com.threed.jpct.Object3D;

/** A skinned Object3D; it has no skeleton here, so posing it changes nothing. */
public class Animated3D extends Object3D {

	private static final long serialVersionUID = 1L;

	/** An animated copy of obj sharing its mesh (e.g. a placeholder from Loader). */
	public Animated3D(Object3D obj) {
		super(obj, true);
	}

	/** Back to the bind pose (to be applied by applyAnimation). */
	public void resetAnimation() {
	}

	/** Applies the current pose to the mesh. */
	public void applyAnimation() {
	}
}
