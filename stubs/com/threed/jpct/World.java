// Stand-in for the jPCT-AE 3D library (com.threed.jpct.World), which is not available here; it draws nothing.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/** The objects of a scene (searched by Object3D's collision checks) and its camera. */
public class World {

	private final List<Object3D> objects = new ArrayList<Object3D>();
	private Camera camera = new Camera();

	/** Adds obj (once) and returns its id. */
	public int addObject(Object3D obj) {
		if (!objects.contains(obj)) {
			objects.add(obj);
		}
		obj.world = this;
		return obj.getID();
	}

	public void removeObject(Object3D obj) {
		objects.remove(obj);
		if (obj.world == this) {
			obj.world = null;
		}
	}

	public void removeAllObjects() {
		for (Object3D obj : objects) {
			if (obj.world == this) {
				obj.world = null;
			}
		}
		objects.clear();
	}

	/** The objects in the order they were added (a snapshot). */
	public Enumeration<Object3D> getObjects() {
		return Collections.enumeration(new ArrayList<Object3D>(objects));
	}

	List<Object3D> objectList() {
		return objects;
	}

	/** Makes cam (the same instance, not a copy) the camera of this world. */
	public void setCameraTo(Camera cam) {
		camera = cam;
	}

	public Camera getCamera() {
		return camera;
	}

	/** Nothing is drawn, so the light is not kept. */
	public void setAmbientLight(int r, int g, int b) {
	}

	public void compileAllObjects() {
	}

	/** Draws nothing. */
	public void renderScene(FrameBuffer fb) {
	}

	/** Draws nothing. */
	public void draw(FrameBuffer fb) {
	}

	/** Removes every object. */
	public void dispose() {
		removeAllObjects();
	}
}
