package com.belletra.f3d.config;

import com.belletra.f3d.resource.Res;
import com.threed.jpct.RGBColor;

/**
 * configs
 */
public final class Config3D {
	/**
	 * The format of framebuffer color used for this application
	 */
	public static final int COLOR_FORMT_RGB565 = 0;
	/**
	 * The COLOR_FORMT_* values are distinct indices from 0 to 3, and COLOR_FORMAT is meant to hold
	 * one of them.
	 */
	public static final int COLOR_FORMT_RGBA5551 = 1;
	public static final int COLOR_FORMT_RGB888 = 2;
	public static final int COLOR_FORMT_RGBA8888 = 3;

	/**
	 * whether show fps
	 */
	public static boolean showFps = false;
	public static RGBColor fpsColor = RGBColor.WHITE;
	/**
	 * whether log is enabled
	 */
	public static boolean debug = true;

	/**
	 * Use MSAA?
	 */
	public static boolean MSAA = true;

	/**
	 * RGB565 is the default setting(0)
	 */
	public static int COLOR_FORMAT = COLOR_FORMT_RGB565;

	/**
	 * Anti aliasing enabled?
	 */
	public static boolean ENABLE_AA = true;

	/**
	 * useETC1?
	 */
	public static boolean ETC1 = false;

	/**
	 * Use auto-clicking?
	 */
	public static boolean enableObjAutoClick = true;

	/**
	 * Clear the depth buffer only?
	 */
	public static boolean clearDepthBufferOnly = false;

	/**
	 * the viewport scale
	 */
	public static float viewPortScale = 1f;

	/**
	 * The number of textures to pre-warm at once.
	 */
	public static int texturesPreWarmLimit = 4;
	/**
	 * Target resolution, -1 means auto fit to screen
	 */
	public static int fixedScreenWidth = -1;
	/**
	 * Uses the same -1 convention as fixedScreenWidth, so set the width and height together.
	 */
	public static int fixedScreenHeight = -1;

	/**
	 * Defaults to loading from assets. sdDir stays null unless something assigns it.
	 */
	public static Res.LoadType loadType = Res.LoadType.ASSETS;
	public static String sdDir = null;

}
