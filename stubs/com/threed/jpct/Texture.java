// Stand-in for the jPCT-AE 3D library (com.threed.jpct.Texture), which is not available here; it draws nothing.
package com.threed.jpct;

import java.io.InputStream;

/** A texture: only its size and mipmap flag are kept. */
public class Texture {

	/** Width and height of a texture read from a stream (the image is not decoded). */
	public static final int PLACEHOLDER_SIZE = 16;

	private static boolean sKeepPixels = true;
	private static boolean s4bpp;
	private static boolean sMipmapping;

	private final int width;
	private final int height;
	private boolean mipmap = sMipmapping;

	/** Reads the stream to its end and makes a placeholder texture. */
	public Texture(InputStream is) {
		this(is, false);
	}

	public Texture(InputStream is, boolean useAlpha) {
		this(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
		Loader.readAll(is);
	}

	public Texture(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Texture(int width, int height, RGBColor color) {
		this(width, height);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setMipmap(boolean mipmap) {
		this.mipmap = mipmap;
	}

	public static void defaultToKeepPixels(boolean keep) {
		sKeepPixels = keep;
	}

	public static void defaultTo4bpp(boolean use4bpp) {
		s4bpp = use4bpp;
	}

	public static void defaultToMipmapping(boolean mipmapping) {
		sMipmapping = mipmapping;
	}
}
