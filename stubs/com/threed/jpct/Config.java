// Stand-in for the jPCT-AE 3D library (com.threed.jpct.Config), which is not available here; it draws nothing.
package com.threed.jpct;

/** Global settings. */
public class Config {

	public static boolean skipDefaultShaders = false;
	public static float glTransparencyMul = 0.06f;
	public static float glTransparencyOffset = 0.1f;
	public static float farPlane = 1000f;
	public static boolean unloadImmediately = false;
	public static boolean internalMipmapCreation = false;

	private Config() {
	}
}
