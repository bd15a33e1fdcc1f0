/*
 * Keeps one sky object at a time as a static singleton. createSingleton loads the texture for a
 * sky tag and builds a SkyBox or SkyPlane around it, and getSingleton throws until that has run.
 * destroy tears the sky down and clears the instance so a new one can be created, and update
 * forwards to the sky each frame.
 */
package com.belletra.jsbc.scene;

import android.util.Log;

import com.belletra.f3d.resource.Res;
import com.belletra.f3d.util.SkyBase;
import com.belletra.f3d.util.SkyBox;
import com.belletra.f3d.util.SkyPlane;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

public class Sky {
	/** 天空盒类型 */
	public enum SkyType {
		SKY_BOX, SKY_PLANE
	}

	private SkyBase mSky;
	private static Sky mInstance;

	/** 创建单例对象 */
	public static void createSingleton(String skyTag, SkyType skyType) {
		// A second call while an instance exists is ignored, even with a different tag or type.
		if (mInstance == null) {
			mInstance = new Sky(skyTag, skyType);
		}
	}

	public static Sky getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException("call Sky.createSingleton() first!");
		} else {
			return mInstance;
		}
	}

	private Sky(String skyTag, SkyType skyType) {
		String skyTexture = loadSkyTexture(skyTag);
		// 选择哪一种天空盒
		switch (skyType) {
		case SKY_BOX:
			mSky = new SkyBox(loadSkyModel(), skyTexture);
			break;
		case SKY_PLANE:
			mSky = new SkyPlane(skyTexture);
			break;
		default:
			break;
		}
	}

	public void destroy() {
		mSky.destroy();
		mInstance = null;
	}

	public void update(World world, FrameBuffer frameBuffer) {
		mSky.update(world, frameBuffer);
	}

	// -----------------------------------private--------------------------------------
	private Object3D loadSkyModel() {
		Object3D skyModel = Res.object3d.load("sky/models/sky.ser");
		skyModel.clearRotation();
		skyModel.clearTranslation();
		// The model's rotation and translation are cleared first, so this upward offset is
		// absolute rather than added to any stored transform.
		skyModel.translate(0, 2.5f, 0);
		return skyModel;
	}

	/**
	 * 通过scenery标签加载天空盒
	 * 
	 * @param skyTag
	 * @return 注册到TextureManager中的纹理名
	 */
	private String loadSkyTexture(String skyTag) {
		final String textureName = "sky";

		Texture texture = Res.texture.load("sky/textures/sky_" + skyTag
				+ ".jpg", false);

		texture.setMipmap(false);
		// The texture is always registered under the single name "sky", so any existing entry is
		// removed first to let the new texture take its place.
		if (TextureManager.getInstance().containsTexture(textureName)) {
Log.e("sky", "skysksyskkysksysksysyksy");
			TextureManager.getInstance().removeTexture(textureName);
		}
		TextureManager.getInstance().addTexture(textureName, texture);
		return textureName;
	}
}
