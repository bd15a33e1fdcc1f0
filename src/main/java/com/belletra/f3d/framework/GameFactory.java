package com.belletra.f3d.framework;

import android.content.Context;

import com.belletra.f3d.components.GameHandler;
import com.belletra.f3d.config.GameConfig;
import com.belletra.f3d.resource.Res;
import com.belletra.f3d.scene.SceneFactory;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates the running games and keeps the message handler of each by name. createGame gives
 * the game a new handler: messages sent after it (even before the game's first frame) reach the
 * game, older ones under that name are dropped. Asking for the handler of a name with no game
 * creates a handler that no game reads.
 */
public final class GameFactory {
    private static final ConcurrentHashMap<String, GameHandler> sGameHandlers =
            new ConcurrentHashMap<String, GameHandler>();

    private GameFactory() {
    }

    /**
     * Configures the engine with config (config.config(context)), points Res at the application
     * and makes the game registered under name; the game starts with the scene
     * config.getFirstSceneId() made by sceneFactory once its GL surface exists.
     */
    public static Game createGame(String name, Context context, GameConfig config, SceneFactory sceneFactory) {
        config.config(context);
        Res.init(context.getApplicationContext());
        GameHandler handler = new GameHandler();
        sGameHandlers.put(name, handler);
        return new Game(name, context, config, sceneFactory, handler);
    }

    /** Unregisters a destroyed game's handler (unless another game took the name since). */
    static void removeGame(String name, GameHandler handler) {
        sGameHandlers.remove(name, handler);
    }

    public static GameHandler getGameHandler(String name) {
        GameHandler handler = sGameHandlers.get(name);
        if (handler == null) {
            GameHandler created = new GameHandler();
            handler = sGameHandlers.putIfAbsent(name, created);
            if (handler == null) {
                handler = created;
            }
        }
        return handler;
    }
}
