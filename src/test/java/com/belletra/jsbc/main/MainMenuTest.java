/*
 * Robolectric tests of the main menu activity. Each test builds a fresh MainActivity through
 * start(), then drives it by calling its click-handler methods or clicking views. Results are read
 * from Robolectric shadows (dialogs, toasts, started activities), the app's SQLite database,
 * shared preferences and the saved player info. Some static fields outlive an activity, so tests
 * reset them by reflection before relying on them.
 */
package com.belletra.jsbc.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.belletra.jsbc.GameTest;
import com.belletra.jsbc.view2d.dialog.Info_Dialog;
import com.belletra.jsbc.view2d.dialog.Reward7Day;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.datoukart.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends GameTest {

    /**
     * setup() runs the full create, start and resume sequence, so the menu and any dialog it opens
     * on start already exist when this returns.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Gives the resource id the view's background drawable was created from, as recorded by
     * Robolectric, so drawables can be compared by id.
     */
    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsMenuRecordsLoginAndPlaysMusic() {
        // The static flag survives between activities, so it is cleared to make this start behave
        // like the first one in the process; the login count of 1 below depends on that.
        ReflectionHelpers.setStaticField(MainActivity.class, "mHasInited", false);
        MainActivity menu = start();

        assertNotNull(menu.findViewById(R.id.setting));
        // Opens the app's own database file directly. Flag 0 is SQLiteDatabase.OPEN_READWRITE.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("persistence.db").getPath(), null, 0);
        Cursor logins = db.rawQuery("SELECT login_count FROM user_behavior", null);
        assertTrue(logins.moveToFirst());
        assertEquals(1, logins.getInt(0));
        logins.close();
        assertTrue(music.isPlaying());
    }

    @Test
    public void loginRewardIsClaimedOncePerDay() {
        MainActivity menu = start();
        // The daily reward dialog opens by itself when the menu starts.
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof Reward7Day);
        int money = PlayerInfo.getInstance().getMoney();

        click(reward.getWindow().getDecorView(), R.id.denglu_lingqu);

        // saved() reads the stored player info, so this checks that the 2000 coins were persisted
        // and not only held in memory.
        assertEquals(money + 2000, saved().getMoney());
        reward.dismiss();
        // Clearing Robolectric's record of dialogs means the null check after the second start
        // proves that no new reward dialog opened on the same day.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginRewardCountsConsecutiveDaysByClaimsNotByShowings() {
        // claimed yesterday, the 6th day in a row by then
        SharedPreferences days = RuntimeEnvironment.getApplication().getSharedPreferences("reward7day", 0);
        // The login time is set 86400000 ms (24 h) back, written with the same date-time pattern
        // the reward code stores.
        days.edit().putString("day", "7").putString("ContinueDay", "6").putString("login",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L)))
                .commit();
        start();
        // The first start's dialog is dismissed without claiming. Claiming on the second start
        // still moves ContinueDay from 6 to 7, so merely being shown did not count as a day.
        ShadowDialog.getLatestDialog().dismiss();
        start();
        Dialog reward = ShadowDialog.getLatestDialog();
        int diamonds = PlayerInfo.getInstance().getZuan();

        click(reward.getWindow().getDecorView(), R.id.denglu_lingqu);

        assertEquals("7", days.getString("ContinueDay", null));
        // only more than 7 days in a row add 20 diamonds to day 1's coins
        assertEquals(diamonds, saved().getZuan());
    }

    @Test
    public void pauseAndResumeAreCountedForTheBackground() {
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        // The pause counter is static, so it is zeroed to give pause and resume a known starting
        // count.
        ReflectionHelpers.setStaticField(ActivityShare.class, "mOnPauseCount", 0);
        menu.pause();
        assertTrue(ActivityShare.isAppRunningInBackGround());
        menu.resume();
        assertFalse(ActivityShare.isAppRunningInBackGround());
    }

    @Test
    public void settingFoldsTheMenuOutAndBackIn() {
        MainActivity menu = start();
        View music = menu.findViewById(R.id.music);
        // The settings buttons start hidden and only appear once the setting button folds them
        // out.
        assertEquals(View.INVISIBLE, music.getVisibility());

        click(menu, R.id.setting);
        // finishAnimation ends each button's running animation so its final visibility can be read
        // at once.
        finishAnimation(music);
        finishAnimation(menu.findViewById(R.id.help));
        assertEquals(View.VISIBLE, music.getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.help).getVisibility());

        click(menu, R.id.setting);
        finishAnimation(music);
        assertEquals(View.INVISIBLE, music.getVisibility());
    }

    @Test
    public void musicSwitchIsSavedAndRestored() {
        MainActivity menu = start();
        View button = menu.findViewById(R.id.music);
        // Calls the layout's click handler directly, with the button as its view argument.
        menu.Music(button);

        assertFalse(music.isPlaying());
        assertEquals(R.drawable.shengyinx, backgroundOf(button));
        assertFalse(saved().isVoiceEnable);

        // Dropping the singleton makes getInstance load the player info again from storage,
        // proving the switched-off sound was saved.
        PlayerInfo.destroy();
        MainActivity again = start();
        assertFalse(PlayerInfo.getInstance().isVoiceEnable);
        assertEquals(R.drawable.shengyinx, backgroundOf(again.findViewById(R.id.music)));

        again.Music(again.findViewById(R.id.music));
        assertTrue(music.isPlaying());
        assertEquals(R.drawable.shengyin, backgroundOf(again.findViewById(R.id.music)));
    }

    @Test
    public void helpAboutAndRedeemCode() {
        MainActivity menu = start();
        menu.Help(null);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof Info_Dialog);
        TextView text = help.findViewById(R.id.form_Text);
        // The expected text is built the same way the dialog shows it: converted by ToDBC, then
        // every '|' turned into a line break.
        assertEquals(Info_Dialog.ToDBC(PaymentJoy.gethelpstr()).replace("|", "\n"), text.getText().toString());

        click(help.getWindow().getDecorView(), R.id.form_Close);
        menu.About(null);
        TextView about = ShadowDialog.getLatestDialog().findViewById(R.id.form_Text);
        assertEquals(Info_Dialog.ToDBC(PaymentJoy.getaboutstr()).replace("|", "\n"), about.getText().toString());

        menu.SetCDKey(null);
        // Redeeming a code only shows this toast.
        assertEquals("兑换码，功能添加中！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndCloseAskThenQuit() {
        MainActivity menu = start();
        menu.FormClose(null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertFalse(menu.isFinishing());
        // pass(0) runs before finishing is checked, so the finish may arrive through queued work
        // rather than inside the click itself.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(0);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void startGameOpensDriverSelection() {
        MainActivity menu = start();
        menu.StartGame(null);
        // Robolectric records the intent instead of starting the activity, so the test only checks
        // the target class.
        assertEquals(SelectPlayer.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
