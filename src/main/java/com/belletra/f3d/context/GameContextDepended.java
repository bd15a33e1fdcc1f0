package com.belletra.f3d.context;

/**
 * Something that works inside one GameContext.
 */
public interface GameContextDepended {

    void setGameContext(GameContext context);

    GameContext getGameContext();
}
