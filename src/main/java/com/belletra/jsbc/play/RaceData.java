/*
 * Abstract base for a race's data that loads the scene's textures and then its models from XML
 * resource lists chosen by the tags in env. It also holds the player's car attribute, the player
 * car and the NPC cars. Subclasses supply getBar and isFirstPlay, and must call init only after
 * env is set, because every file path is built from it.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.view2d.dialog.Loading;
import com.threed.jpct.Object3D;

/**
 * RaceData
 * 主要负责比赛加载模型、纹理信息。
 * 以及返回一些比赛信息 如:环境参数、NPC车队等。
 *
 */
public abstract class RaceData {
	/**
	 * Relative resource paths; a tag is appended with ".xml" to name one list file.
	 */
	private static final String MODEL_DIR = "road/models/xml/";
	private static final String TEXTURE_DIR = "road/textures/xml/";
	private static final String GLOBAL_SHARE_TEXTURE = TEXTURE_DIR + "share.xml";
	
	public RaceEnv env;
	public int npcNum;
	public GameEntity[] npcCars;
	public GameEntity playerCar;
	private CarAttribute playerAttribute;
	
	public RaceData(RaceEnv env, CarAttribute attribute) {
		
		this.env = env;
		this.playerAttribute = attribute;
	}
	
	public final CarAttribute getPlayerAttribute() {
		return playerAttribute;
	}	
	
	public abstract Object3D[] getBar();
	
	
	//-----------------------------------------------
	// System event
	//-----------------------------------------------
	public void onDestroy() {
		// Drops only the NPC array; env, playerCar and the attribute stay referenced.
		npcCars = null;
	}
	
	//------------------------------------------------
	// Protected method
	//------------------------------------------------
	protected void init (Scene3D scene) {
		// Textures are loaded before models, so the texture lists are already in the scene when
		// the model list is read.
		Debug.startProfiling("create texture");
		createTextures(scene);
		Debug.endProfiling("create texture");

		Debug.startProfiling("create model");
		createModels(scene);
		Debug.endProfiling("create model");
	}
	
	//------------------------------------------------
	// Private method
	//------------------------------------------------
	/**
	 * 模型加载
	 * @param scene
	 */
	private void createModels(Scene3D scene) {
		Res.scene.load(scene, getModelFile());
	}
	
	/**
	 * 纹理加载
	 * @param scene
	 */
	private void createTextures(Scene3D scene) {
		// 只需要根据tag去加载对应的texture file即可。
		Res.scene.load(scene, getTextureFile());
		// Reports 80 to the loading dialog between the level textures and the shared textures.
		Loading.setProgess(80);
		// 加载全局共享纹理
		Res.scene.load(scene, getGolobalShareTexture());
	}
	
	//------------------------------------------------
	// Private helper
	//------------------------------------------------
	private String getGolobalShareTexture() {
		return GLOBAL_SHARE_TEXTURE;
	}
	
	private String getModelFile() {
		// With modelTag "a", this resolves to road/models/xml/a.xml.
		return MODEL_DIR + env.modelTag + ".xml";
	}
	
	private String getRoadShareTextureFile() {
		// 根据tag
		return TEXTURE_DIR + env.modelTag + "_share.xml";
	}
	
	private String getTextureFile() {
		// Uses textureTag, not modelTag, so a level can pair its models with a different texture
		// list.
		return TEXTURE_DIR + env.textureTag + ".xml";
	}
	
	public abstract boolean isFirstPlay();
	
}
