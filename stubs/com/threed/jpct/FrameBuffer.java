// Stand-in for the jPCT-AE 3D library (com.threed.jpct.FrameBuffer), which is not available here; it draws nothing.
package com.threed.jpct;

/** The render target: only its size is real. */
public class FrameBuffer {

	private final int width;
	private final int height;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void clear() {
	}

	/** Draws nothing. */
	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int srcWidth, int srcHeight,
			int destWidth, int destHeight, int transValue, boolean additive) {
	}

	public void display() {
	}

	public void dispose() {
	}
}
