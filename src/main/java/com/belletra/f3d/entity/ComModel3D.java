package com.belletra.f3d.entity;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;

/**
 * model component wrapping an Object3D
 */
public final class ComModel3D extends Component {

	private Object3D mObj;
	/**
	 * This map is static, so every ComModel3D shares one tag map, and release() empties it for all
	 * of them.
	 */
	public static HashMap<String, Object3D> mMap = new HashMap<String, Object3D>(4);

	public float heightY;
	public float lengthZ;
	public float widthX;
	/**
	 * just record rotation of X,Y,Z.
	 */
	public SimpleVector eulerAngles = new SimpleVector();

	private SimpleVector mOriginPosition;
	private SimpleVector mPosition;

	public ComModel3D() {
	}

	public static void release() {
		if (mMap.size() > 0) {
			mMap.clear();
		}
	}

	/**
	 * The first object stored under a tag wins. A later call with the same tag is ignored, not
	 * replaced.
	 */
	public void addExtraObject3d(Object3D obj, String tag) {
		if (!mMap.containsKey(tag))
			mMap.put(tag, obj);
	}

	/** Clears the rotation of this object. */
	public void clearRotation() {
		mObj.clearRotation();
	}

	/** Clears the translation of this object. */
	public void clearTranslation() {
		mObj.clearTranslation();
	}

	/**
	 * return the object bound from mins to maxs<br>
	 * 
	 * @see {@link com.threed.jpct.Mesh#getBoundingBox()}
	 */
	public float[] getBoundingBox() {
		return mObj.getMesh().getBoundingBox();
	}

	public Object3D getExtraObject3d(String tag) {
		return mMap.get(tag);
	}

	public Object3D getObject3d() {
		Debug.assertNotNull(mObj);
		return mObj;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.MODEL3D;
	}

	/** Gets the current heading of this object. */
	public SimpleVector heading() {
		return mObj.getZAxis();
	}

	/** Gets the current heading of this object. */
	public SimpleVector heading(SimpleVector toFill) {
		return mObj.getZAxis(toFill);
	}

	/**
	 * Call this before any other method. Until then mObj is null and the other methods fail.
	 */
	public void init(Object3D object3d) {
		mObj = object3d;

		float[] bb = mObj.getMesh().getBoundingBox();
		// The box is laid out as minX, maxX, minY, maxY, minZ, maxZ. For example, minX -2 and maxX
		// 3 give widthX 5.
		widthX = bb[1] - bb[0];
		heightY = bb[3] - bb[2];
		lengthZ = bb[5] - bb[4];

		WLog.d("object3d " + object3d.getName() + ", width: " + widthX);
		WLog.d("object3d " + object3d.getName() + ", height: " + heightY);
		WLog.d("object3d " + object3d.getName() + ", length: " + lengthZ);

		/* init logic position */
		mOriginPosition = mObj.getTransformedCenter();
		mPosition = new SimpleVector();
	}

	@Override
	public void onRemove() {
		WLog.d("comModel3D on remove, remove object3d  " + mObj.getName());
	}

	/**
	 * cal current position, and return.
	 */
	public SimpleVector position() {
		Debug.assertNotNull(mOriginPosition);
		Debug.assertNotNull(mPosition);

		/* logic position */
		mPosition.set(mOriginPosition);
		/* translation matrix */
		mPosition.matMul(mObj.getTranslationMatrix());
		/* origin matrix */
		mPosition.matMul(mObj.getOriginMatrix());

		return mPosition;
	}

	@Override
	public void reset() {
		super.reset();
		// eulerAngles only records angles and is not read back from the matrix, so it has to be
		// zeroed separately.
		clearRotation();
		clearTranslation();
		eulerAngles.set(0, 0, 0);
	}

	/**
	 * Rotates the object around the Y-Axis by the given angle in radians.
	 */
	public void rotateY(float angle) {
		mObj.rotateY(angle);
	}

	public void setOrientation(SimpleVector dir, SimpleVector up) {
		mObj.setOrientation(dir, up);
	}

	/**
	 * Concatenates a translation to this object, given as a SimpleVector.
	 */
	public void translate(SimpleVector add) {
		mObj.translate(add);
	}

	/** Gets the current up-side of this object. */
	public SimpleVector upSide() {
		return mObj.getYAxis();
	}

	/** Gets the current up-side of this object. */
	public SimpleVector upSide(SimpleVector toFill) {
		return mObj.getYAxis(toFill);
	}
}
