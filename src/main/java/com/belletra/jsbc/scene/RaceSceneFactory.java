package com.belletra.jsbc.scene;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.f3d.scene.SceneFactory;

/**
 * The scenes of the race game: scene 1 (Game3DConfig's first scene) is the road.
 */
public class RaceSceneFactory implements SceneFactory {

	public static final int SCENE_ROAD = 1;

	@Override
	public Scene3D createScene(int sceneId, GameContext context) {
		if (sceneId == SCENE_ROAD) {
			return new SceneRoad(sceneId, context);
		}
		throw new RuntimeException("no scene " + sceneId);
	}
}
