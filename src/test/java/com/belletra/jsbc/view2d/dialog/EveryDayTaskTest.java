/*
 * Checks the daily-task dialog on the driver screen from start to finish. A race pass recorded
 * through EveryDay_task statics fills the first task, and its reward can be claimed only once. The
 * claim and item progress both survive a simulated restart, and both reset when the stored day
 * changes. The helpers build the screen with its guide tips marked seen, open the dialog through
 * the screen's handler, and read a task row's views by its position inside every_day_task_rows.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.jsbc.GameTest;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.telrelix.datoukart.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class EveryDayTaskTest extends GameTest {

    /** The driver screen, its guide tips seen. */
    private static ActivityController<SelectPlayer> start() {
        // Both tip flags are saved before the activity is built, so no guide dialog is on top when
        // tasks() later takes the latest dialog.
        LocalDB.init(RuntimeEnvironment.getApplication());
        LocalDB.saveData("SelectPlayer_tip_FirstEnter", "1");
        LocalDB.saveData("SelectPlayer_tip_FirstTask", "1");
        ActivityController<SelectPlayer> screen = Robolectric.buildActivity(SelectPlayer.class).setup();
        pass(0);
        return screen;
    }

    /** The daily-task dialog opened from the screen. */
    private static Dialog tasks(ActivityController<SelectPlayer> screen) {
        // A null view is passed because the handler is called directly, not from a click.
        screen.get().EveryDay_task(null);
        return ShadowDialog.getLatestDialog();
    }

    /** A task's row, e.g. 0 "win a race", 6 "pick up 10 items". */
    private static View row(Dialog tasks, int task) {
        // Rows are found by child index, so a task's number is its position in the list.
        return ((ViewGroup) tasks.findViewById(R.id.every_day_task_rows)).getChildAt(task);
    }

    private static String text(Dialog tasks, int task, int id) {
        return ((TextView) row(tasks, task).findViewById(id)).getText().toString();
    }

    @Test
    public void finishedTaskIsClaimedOnceKeptOverRestartAndRenewedNextDay() {
        // Statistics are recorded here before any screen exists, so LocalDB is set up now rather
        // than left to start().
        LocalDB.init(RuntimeEnvironment.getApplication());
        EveryDay_task.setGameType(1);
        // With game type 1, this one pass counts toward task 0, which needs a single pass, hence
        // the 1/1 below.
        EveryDay_task.GamePassStatistics();
        ActivityController<SelectPlayer> screen = start();
        View note = screen.get().findViewById(R.id.duty_note);
        assertEquals(View.VISIBLE, note.getVisibility());
        Dialog tasks = tasks(screen);
        assertEquals("1/1", text(tasks, 0, R.id.every_day_task_progress));
        int money = PlayerInfo.getInstance().getMoney();
        View claim = row(tasks, 0).findViewById(R.id.every_day_task_claim);
        claim.performClick();
        // The second click must not pay again: money rises by 1000 only once, and the button ends
        // disabled.
        claim.performClick();
        assertEquals(money + 1000, saved().getMoney());
        assertFalse(claim.isEnabled());
        assertEquals(View.INVISIBLE, note.getVisibility());
        // One missile pick-up is recorded after the claim, so the restart can show that item
        // progress is kept too (1/10 on task 6).
        EveryDay_task.setPropGet(EveryDay_task.PropType.missile);

        // A new process: the statics and the player are loaded again from what was saved.
        screen.destroy();
        // Clearing the static day and destroying PlayerInfo forces both to be rebuilt from LocalDB
        // when the screen starts again.
        ReflectionHelpers.setStaticField(EveryDay_task.class, "day", null);
        PlayerInfo.destroy();
        tasks = tasks(start());
        // The claimed label here comes from the save, not from this session's views.
        assertEquals("已领取", text(tasks, 0, R.id.every_day_task_claim));
        assertEquals("1/10", text(tasks, 6, R.id.every_day_task_progress));
        assertEquals(money + 1000, PlayerInfo.getInstance().getMoney());

        tasks.dismiss();
        // A stored day in the past makes the next start see a new day, so progress and claims
        // reset to 0/1, 0/10 and the unclaimed label.
        ReflectionHelpers.setStaticField(EveryDay_task.class, "day", "2000/01/01");
        tasks = tasks(start());
        assertEquals("0/1", text(tasks, 0, R.id.every_day_task_progress));
        assertEquals("领取", text(tasks, 0, R.id.every_day_task_claim));
        assertEquals("0/10", text(tasks, 6, R.id.every_day_task_progress));
    }
}
