package com.belletra.f3d.scene;

import com.belletra.f3d.context.GameContext;

/**
 * Makes the scenes of a game by id; the game supplies it to GameFactory.createGame.
 */
public interface SceneFactory {

    Scene3D createScene(int sceneId, GameContext context);
}
