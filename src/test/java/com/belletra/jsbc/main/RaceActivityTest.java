/*
 * Robolectric tests of the race activity. They use the RaceGameTest helpers to open a level, load
 * the road, start the race with go() and advance frames. They check the loading screen and
 * countdown, the pause dialog's continue, replay and home actions, the results of winning and
 * losing a level, and the gift dialog's pausing after an earlier race was left. State shared
 * between steps lives in the activity, the race, static fields and the saved player info.
 * Replaying and leaving are always checked after the result or pause screen that offers them has
 * been shown.
 */
package com.belletra.jsbc.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.ComMove;
import com.belletra.jsbc.RaceGameTest;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.view2d.dialog.Loading;
import com.belletra.jsbc.view2d.dialog.MyDialogGamePause;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.game.Start;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.telrelix.datoukart.R;
import com.threed.jpct.SimpleVector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RaceActivityTest extends RaceGameTest {

    /**
     * The pause button is used only to reach the window's root view; the countdown view is then
     * found by its type.
     */
    private Start countdown() {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.game_pause).getRootView();
        return find(root);
    }

    /**
     * Searches depth first in child order and returns the first Start view found, or null when
     * none is attached yet, as while the road is loading.
     */
    private static Start find(View view) {
        if (view instanceof Start) {
            return (Start) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Start start = find(((ViewGroup) view).getChildAt(i));
                if (start != null) {
                    return start;
                }
            }
        }
        return null;
    }

    private Intent nextActivity() {
        // Read from the application's shadow, so an activity started from any context in the test
        // is seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void levelOpensTheRaceAndTheCountdownStartsIt() throws InterruptedException {
        // the loading screen, with the loading code's progress, until the road has loaded
        enterLevel(1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof Loading && loading.isShowing());
        assertNull(countdown());
        loadRoad();
        pass(FRAME);
        String percent = ((TextView) loading.findViewById(R.id.loading_progressNum)).getText().toString();
        // The shown text such as "99%" has its percent sign stripped before parsing, and the text
        // itself is the failure message.
        assertTrue(percent, Integer.parseInt(percent.replace("%", "")) >= 99); // the road's last step
        assertFalse(loading.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_speed).getVisibility());
        frames(10);
        assertEquals(Race.State.READY, state());
        assertEquals(0, ((ComMove) component(player(), Component.ComponentType.MOVE)).currentSpeed, 0);

        // the system creates the countdown's surface (Robolectric's gives no canvas to draw on):
        // 3, 2, 1, GO, one a second
        Start start = countdown();
        // The 16x16 bitmap only gives the countdown something to draw on; what gets drawn is never
        // checked.
        SurfaceHolder surface = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
            }
        };
        // The holder is put into the private field before surfaceCreated, so the countdown locks
        // this holder's canvas.
        ReflectionHelpers.setField(start, "mHolder", surface);
        start.surfaceCreated(surface);
        // The countdown keeps real time (four steps, one a second), so the loop sleeps in 100 ms
        // steps and pumps a frame each time. The 8 s limit makes a stuck countdown fail the
        // assertion below instead of hanging the test.
        long end = System.currentTimeMillis() + 8000;
        while (start.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            pass(FRAME);
        }
        assertEquals(View.INVISIBLE, start.getVisibility());
        // The pause button becomes usable only once the countdown has ended.
        assertTrue(activity.findViewById(R.id.game_pause).isEnabled());
        frames(1);
        assertEquals(Race.State.START, state());
    }

    @Test
    public void pauseDialogContinuesRestartsOrLeaves() {
        openLevel(1);
        go();
        frames(20);

        pause();
        SimpleVector at = position(player());
        frames(10);
        // During a pause ten frames leave the player exactly where it stood.
        assertEquals(at, position(player()));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.gamePause_Continue);
        frames(10);
        // After continuing, ten frames must carry the car more than 50 further along z.
        assertTrue(position(player()).z > at.z + 50);

        pause();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.gamePause_Replay);
        frames(1);
        assertEquals(Race.State.READY, state());
        // Replay puts the car back on its grid spot (0, 12, -50), with the lap count at -1 because
        // the start line has not been crossed yet.
        assertEquals(new SimpleVector(0, 12, -50), position(player()));
        assertEquals(-1, ((ComScore) component(player(), Component.ComponentType.SCORE)).getCircle());
        assertNotNull(countdown());
        go();
        frames(10);
        // Starting from z -50, this means the car drove more than 10 after the restart.
        assertTrue(position(player()).z > -40);

        pause();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.gamePause_Home);
        // Home opens map selection and finishes this activity.
        assertEquals(SelectMap.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private void pause() {
        activity.findViewById(R.id.game_pause)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pass(FRAME);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyDialogGamePause && dialog.isShowing());
    }

    @Test
    public void winningALevelRewardsAndUnlocksTheNextAndReplaySpendsEnergy() {
        PlayerInfo.Info info = PlayerInfo.getInstance();
        int money = info.getMoney();
        openLevel(1);
        // Energy is read after the level is opened, so only the replay's cost can lower it below
        // this value.
        int energy = info.getNowTili();
        go();
        raceToTheEnd(1000);

        // two laps done, just over the start line
        ComScore score = component(player(), Component.ComponentType.SCORE);
        ComWayPoint wayPoint = component(player(), Component.ComponentType.WAYPOINT);
        assertEquals(Race.State.FINISHING, state());
        assertEquals(2, score.getCircle());
        assertEquals(2, wayPoint.getRound());
        // The car is just past the start line: z between 0 and 100.
        assertTrue(position(player()).z > 0 && position(player()).z < 100);
        assertEquals(1, score.ranking);
        long time = race.getRaceContext().getRaceTime();
        // The race's coins are read before the next frame shows the result screen and saves the
        // reward.
        long coins = SelectMapConfig.GameCoins;
        pass(FRAME);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.levelFinish_Success).getVisibility());
        PlayerInfo.Info save = saved();
        assertEquals(3, save.getLevelStars(0));
        assertEquals(time, save.getFinishBestTime(0));
        // Expected money is the starting money, plus the coins picked up in the race, plus the
        // first entry of the three-star reward table (level 1 has index 0).
        assertEquals(money + coins + Integer.parseInt(SelectMapConfig.THREESTAR_REWARD[0]), save.getMoney());
        // Levels are counted from index 0, so finishing level 1 makes 1 the highest level reached.
        assertEquals(1, save.getMaxLevel());

        click(activity, R.id.levelFinish_Replay);
        // Replaying costs energy again.
        assertTrue(PlayerInfo.getInstance().getNowTili() < energy);
        frames(1);
        assertEquals(Race.State.READY, state());
        assertEquals(-1, score.getCircle());
    }

    @Test
    public void leavingAFinishedRaceByThePauseDialogLetsTheNextGiftDialogResume() {
        openLevel(1);
        go();
        raceToTheEnd(1000);
        pass(FRAME);
        // Back during the finish opens the pause dialog. Home then leaves the race, and the
        // controller tears the activity down fully before the next level is opened.
        activity.onBackPressed();
        pass(FRAME);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.gamePause_Home);
        controller.pause().stop().destroy();

        openLevel(1);
        go();
        // The static flag is set before the missile press, as it is whenever this gift dialog is
        // expected to open.
        Time_limited_buying_independent.formExit = true;
        // With no missiles left, the missile button opens the gift dialog instead of firing.
        PlayerInfo.getInstance().setItemMissile(0);
        click(activity, R.id.lt_click_missile);
        frames(1);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof Time_limited_buying_independent);
        assertTrue(paused());
        // The dialog's Back button is reached through the root view of its content.
        click(gift.findViewById(android.R.id.content).getRootView(), R.id.back);
        frames(1);
        assertFalse(paused());
    }

    @Test
    public void losingALevelUnlocksNothingAndNextLevelOpensDriverSelection() {
        // The highest level is set to index 29, so level 30 can be opened.
        PlayerInfo.getInstance().setMaxLevel(29);
        openLevel(30);
        go();
        raceToTheEnd(1000);
        assertEquals(Race.State.FINISHING, state());
        // The player finishes below third place, and the failure screen follows.
        assertTrue(((ComScore) component(player(), Component.ComponentType.SCORE)).ranking > 3);
        pass(FRAME);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.levelFinish_Failure).getVisibility());
        PlayerInfo.Info save = saved();
        // Level 30 is stored at index 29; a loss gives it no stars and leaves the highest level
        // unchanged.
        assertEquals(0, save.getLevelStars(29));
        assertEquals(29, save.getMaxLevel());

        click(activity, R.id.levelFinish_NextLevel);
        assertEquals(SelectPlayer.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
