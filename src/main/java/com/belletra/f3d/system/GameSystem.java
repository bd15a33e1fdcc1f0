/*
 * Base for per-frame game systems: the constructor stores the GameContext and enables the system,
 * subclasses implement update(deltaTime), and the lifecycle hooks do nothing by default.
 */
package com.belletra.f3d.system;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.context.GameContextDepended;

public abstract class GameSystem implements GameContextDepended {

    private boolean mEnable;
    private GameContext mGameContext;

    public GameSystem(GameContext context) {
        setGameContext(context);
        enable();
    }

    public void disable() {
        mEnable = false;
    }

    public void enable() {
        mEnable = true;
    }

    public void onCreate() {
    }

    /**
     * Clears the context reference, so getGameContext returns null afterwards.
     */
    public void onDestroy() {
        mGameContext = null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void reset() {
    }

    public abstract void update(long deltaTime);

    @Override
    public final void setGameContext(GameContext context) {
        mGameContext = context;
    }

    @Override
    public final GameContext getGameContext() {
        return mGameContext;
    }

    public boolean isEnable() {
        return mEnable;
    }

    /**
     * Both ranking queries return 0 unless a subclass overrides them.
     */
    public int getRanking(){
        return 0; 
    }
    public int getRanking(int cup){
        return 0 ;
    }
}
