package com.belletra.f3d.config;

import android.content.Context;

/**
 * Settings of one game, given to GameFactory.createGame.
 */
public interface GameConfig {

    /** Sets the static engine and jPCT settings; called once before the game's view is built. */
    void config(Context context);

    /** The highest frame rate; 0 or less means unlimited. */
    int getMaxFps();

    /** The id of the scene the game starts with. */
    int getFirstSceneId();

    /** Whether the 3D window may be moved (read by no engine part yet). */
    boolean canWindowMove();

    /** Whether the 3D window may be scaled (read by no engine part yet). */
    boolean canWindowScale();
}
