// Stand-in for the jPCT-AE 3D library (com.threed.jpct.RGBColor), which is not available here; it draws nothing.
package com.threed.jpct;

/** A colour, components 0..255. */
public class RGBColor {

	public static final RGBColor WHITE = new RGBColor(255, 255, 255);
	public static final RGBColor BLACK = new RGBColor(0, 0, 0);

	private final int r;
	private final int g;
	private final int b;

	public RGBColor(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public int getRed() {
		return r;
	}

	public int getGreen() {
		return g;
	}

	public int getBlue() {
		return b;
	}
}
