// Stand-in for the jPCT-AE 3D library (com.threed.jpct.RGBColor), which is not available here; it draws nothing.
package com.threed.jpct;

/** A colour: nothing is drawn, so its components are not kept. */
public class RGBColor {

	public static final RGBColor WHITE = new RGBColor();

	private RGBColor() {
	}
}
