// Stand-in for the jPCT-AE 3D library (com.threed.jpct.Texture), which is not available here; it draws nothing.
package com.threed.jpct;

import java.io.InputStream;

/** A texture: the image is not decoded, and every texture is PLACEHOLDER_SIZE square. */
public class Texture {

	/** Width and height of every texture. */
	private static final int PLACEHOLDER_SIZE = 16;

	/** Reads the stream to its end and makes a placeholder texture. */
	public Texture(InputStream is, boolean useAlpha) {
		Loader.readAll(is);
	}

	public int getWidth() {
		return PLACEHOLDER_SIZE;
	}

	public int getHeight() {
		return PLACEHOLDER_SIZE;
	}

	// upload settings: nothing is uploaded, so none of them is kept

	public void setMipmap(boolean mipmap) {
	}

	public static void defaultToKeepPixels(boolean keep) {
	}

	public static void defaultTo4bpp(boolean use4bpp) {
	}

	public static void defaultToMipmapping(boolean mipmapping) {
	}
}
