package com.belletra.jsbc.play.data;

import java.util.HashMap;

/**
 * Camera setups by name; ConfigFile registers the one read from the camera element as "main".
 */
public class CameraConfigManager {

	private final HashMap<String, CameraConfig> mConfigs = new HashMap<String, CameraConfig>();

	public CameraConfigManager() {
	}

	/**
	 * A later config under the same name replaces the earlier one.
	 */
	public void addCameraConfig(String name, CameraConfig config) {
		mConfigs.put(name, config);
	}

	/**
	 * Returns null for a name that was never added.
	 */
	public CameraConfig getCameraConfig(String name) {
		return mConfigs.get(name);
	}
}
