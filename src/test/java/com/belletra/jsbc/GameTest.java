package com.belletra.jsbc;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.f3d.audio.SoundPlayer;

import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host settings for the game's screens under Robolectric, and a fresh player for each test: the
 * game keeps its save and records in statics, which outlive a test in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /** The last background-music player the game made. */
    protected MediaPlayer music;

    @Before
    public void setUpHost() {
        // Frames run only when the clock moves on (the menus animate forever), and media play
        // only when Robolectric is told how long they last: a minute of music.
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.MediaInfo minute = new ShadowMediaPlayer.MediaInfo(60000, 0);
        minute.scheduleEventAtOffset(60000, (player, shadow) -> { });
        ShadowMediaPlayer.setMediaInfoProvider(source -> minute);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
        ReflectionHelpers.setStaticField(AudioPlayer.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SoundPlayer.class, "mInstance", null);
        PlayerInfo.destroy();
        Init.ALL_MAP = null;
        // The day's task statistics are reloaded from the new save on their next use.
        ReflectionHelpers.setStaticField(EveryDay_task.class, "day", null);
        EveryDay_task.every_duty = null;
    }

    /** Runs a view's animation to its end, as drawing frames would. */
    protected static void finishAnimation(View view) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        view.getAnimation().getTransformation(now, new Transformation());
        view.getAnimation().getTransformation(now + 60000, new Transformation());
        pass(FRAME);
    }

    /**
     * Moves the clock on, running what falls due (animations, delayed posts). With the frames
     * paused, a pending layout pass holds the main queue until its frame, so give at least one.
     */
    protected static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(ms, FRAME)));
    }

    private static final long FRAME = 20;

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        pass(FRAME);
    }

    /** The save as it is on disk. */
    protected static PlayerInfo.Info saved() {
        return Init.loadFromSavedFile(RuntimeEnvironment.getApplication());
    }
}
