// Stand-in for the jPCT-AE 3D library (com.threed.jpct.TextureManager), which is not available here; it draws nothing.
package com.threed.jpct;

import java.util.LinkedHashMap;
import java.util.Map;

/** The one registry of textures by name. */
public class TextureManager {

	private static final TextureManager INSTANCE = new TextureManager();

	private final Map<String, Texture> textures = new LinkedHashMap<String, Texture>();

	private TextureManager() {
	}

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	/** Throws if the name is taken already (use replaceTexture for that). */
	public void addTexture(String name, Texture texture) {
		if (textures.containsKey(name)) {
			throw new RuntimeException("A texture with the name '" + name + "' has been added already");
		}
		textures.put(name, texture);
	}

	public void replaceTexture(String name, Texture texture) {
		textures.put(name, texture);
	}

	public boolean containsTexture(String name) {
		return textures.containsKey(name);
	}

	/** The texture of that name, or null. */
	public Texture getTexture(String name) {
		return textures.get(name);
	}

	public void removeTexture(String name) {
		textures.remove(name);
	}

	/** Uploads nothing. */
	public void preWarm(FrameBuffer fb) {
	}
}
