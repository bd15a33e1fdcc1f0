package com.belletra.f3d.framework;

import com.belletra.f3d.components.GameHandler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the message handler of each game by name. A handler is created on the first request
 * for its name, so messages sent before the game's engine runs wait in its queue.
 */
public final class GameFactory {
    private static final ConcurrentHashMap<String, GameHandler> sGameHandlers =
            new ConcurrentHashMap<String, GameHandler>();

    private GameFactory() {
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
