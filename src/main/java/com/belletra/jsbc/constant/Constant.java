package com.belletra.jsbc.constant;

/**
 * Screen metrics of the device, filled by StaticInit when an activity is created.
 */
public class Constant {

	/** Width of the app window in pixels. */
	public static int screenWidthPx;

	/** Height of the app window in pixels. */
	public static int screenHeightPx;

	/** Display density (pixels per dp). */
	public static float screenDensity;
}
