package com.belletra.jsbc.main;

import com.belletra.jsbc.view2d.game.Start;

/**
 * 赛车页: hosts the race, started by Handler3D.entryGame with the extra "gameData".
 * For now only the pause flag that the countdown (Start) waits on; the race itself comes later.
 */
public class RaceActivity extends BaseActivity
{
    /** True while this activity is paused; Start's countdown thread waits on Start.class meanwhile. */
    public static volatile boolean mActivityPause;

    @Override
    protected void onPause() {
        super.onPause();
        mActivityPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityPause = false;
        synchronized (Start.class) {
            Start.class.notifyAll();
        }
    }
}
