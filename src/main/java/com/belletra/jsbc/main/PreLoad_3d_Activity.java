package com.belletra.jsbc.main;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.SoundPlayer;

/**
 * 预加载3D资源 while the player is still in the 2D menus (SelectPlayer, SelectMap).
 */
public class PreLoad_3d_Activity
{
    /**
     * Sounds the race plays without registering them: countdown (Start), engine (ActivityShare),
     * item use (ItemLayout), result (FinishNormal), coin and prop pickups (play handlers).
     * The 2D menu sounds (btn_voice ...) are registered by StaticInit.
     */
    private static final int[] RACE_SOUNDS = {
        R.raw.three, R.raw.two, R.raw.one, R.raw.go, R.raw.motor, R.raw.gamestar_mom,
        R.raw.madasheng,
        R.raw.usedaodan, R.raw.usehudun, R.raw.usejiasu, R.raw.useqipao, R.raw.usecitie,
        R.raw.win, R.raw.lost, R.raw.datou_win, R.raw.datou_lose,
        R.raw.getgold, R.raw.getprop
    };

    public static void preloadTextures()
    {
        // Nothing ahead of time: the race loads its textures when its scene is built (SceneRoad).
    }

    /** Registers the race sounds with SoundPlayer (run on a worker thread). */
    public static void loadSound()
    {
        SoundPlayer player = SoundPlayer.getSingleton();
        for (int id : RACE_SOUNDS)
        {
            if (!player.hasSound(id))
                player.addSound(id);
        }
    }

    public static void loadSelectedPlayerTexture()
    {
        // Nothing ahead of time: the race loads its textures when its scene is built (SceneRoad).
    }
}
