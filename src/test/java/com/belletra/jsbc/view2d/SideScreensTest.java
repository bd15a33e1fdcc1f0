/*
 * Opens screens and dialogs one at a time and drives them the way a user would. Each test builds
 * its own activity or dialog with Robolectric and acts on it through clicks, touches and back
 * presses. It then checks whether the screen is finishing, which views are visible, the shadow
 * vibrator and media player, the saved player settings, and the next activity started. Settings
 * are stored with Init.save before the singleton is dropped, and static flags such as the purchase
 * state and Console.isShowingPay are set first and put back where a test changes them.
 */
package com.belletra.jsbc.view2d;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.GameTest;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.about.About;
import com.belletra.jsbc.view2d.dialog.BuyCoinDiamond;
import com.belletra.jsbc.view2d.dialog.Loading;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying;
import com.belletra.jsbc.view2d.dialog.Time_limited_buying_independent;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.skill.ToolInstruction;
import com.belletra.jsbc.view2d.util.NavigatorUtil;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.datoukart.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens and dialogs that the main flow does not open yet, opened as a caller would. */
public class SideScreensTest extends GameTest {

    private boolean musicPlays() {
        // A null player counts as not playing, so this is safe to call before any music has been
        // created.
        return music != null && shadowOf(music).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static boolean marked(Set set, int id) {
        // Only VISIBLE counts as marked, so views that are GONE or INVISIBLE both read as
        // unmarked.
        return set.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aboutClosesOnBackButtonAndBackKey() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.mianzhe).getVisibility());
        click(about, R.id.back);
        assertTrue(about.isFinishing());

        // A second instance is built because the first one is already finishing, and this one is
        // closed only through onBackPressed.
        About again = Robolectric.buildActivity(About.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void setShowsSwitchesAndSavesEachChoice() {
        // Voice off and button operation are stored, and then the singleton is destroyed, so the
        // Set screen starts from the stored values and not from what is in memory.
        PlayerInfo.createSingleton(RuntimeEnvironment.getApplication());
        PlayerInfo.getInstance().isVoiceEnable = false;
        PlayerInfo.getInstance().OperationMode = PlayerInfo.Info.BUTTON_OPERATION;
        Init.save(RuntimeEnvironment.getApplication());
        PlayerInfo.destroy();
        Set set = Robolectric.buildActivity(Set.class).setup().get();
        Vibrator vibrator = (Vibrator) set.getSystemService(Context.VIBRATOR_SERVICE);
        pass(0);
        assertTrue(marked(set, R.id.voice_off_state) && !marked(set, R.id.voice_on_state));
        assertTrue(marked(set, R.id.vib_on_state) && !marked(set, R.id.vib_off_state));
        assertTrue(marked(set, R.id.touch_state) && !marked(set, R.id.power_state));
        assertFalse(musicPlays());
        assertFalse(shadowOf(vibrator).isVibrating());

        click(set, R.id.voice_on_text);
        assertTrue(musicPlays());
        assertTrue(saved().isVoiceEnable && marked(set, R.id.voice_on_state));
        click(set, R.id.voice_off_text);
        assertFalse(musicPlays());
        assertFalse(saved().isVoiceEnable || marked(set, R.id.voice_on_state));

        click(set, R.id.vib_off_text);
        assertFalse(saved().isVibEnable || marked(set, R.id.vib_on_state));
        click(set, R.id.vib_on_text);
        // Switching vibration on must vibrate once for 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        assertTrue(saved().isVibEnable && marked(set, R.id.vib_on_state));

        // power_text stores WAVE_OPERATION and touch_text stores BUTTON_OPERATION, and the marks
        // swap to match.
        click(set, R.id.power_text);
        assertEquals(PlayerInfo.Info.WAVE_OPERATION, saved().OperationMode);
        assertTrue(marked(set, R.id.power_state) && !marked(set, R.id.touch_state));
        click(set, R.id.touch_text);
        assertEquals(PlayerInfo.Info.BUTTON_OPERATION, saved().OperationMode);

        click(set, R.id.back);
        assertTrue(set.isFinishing());
    }

    @Test
    public void toolInstructionClosesOnTouchDownOnly() {
        ToolInstruction tip = Robolectric.buildActivity(ToolInstruction.class).setup().get();
        // An ACTION_UP alone must leave the screen open. Only an ACTION_DOWN closes it.
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(tip.isFinishing());
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(tip.isFinishing());
    }

    @Test
    public void timeLimitedPacksGoToBillingAndGrantNothingUnpaid() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayerInfo.Info player = PlayerInfo.getInstance();
        // The money, zuan and car count are captured before the packs open, so the end of the test
        // can show that nothing was granted.
        int money = player.getMoney(), zuan = player.getZuan(), cars = player.car.size();
        Time_limited_buying_independent.setPurchaseState(1, true); // the 20 yuan pack is bought
        Time_limited_buying packs = new Time_limited_buying(menu);
        packs.show();
        // With pack 1 marked as bought, time_limited_buying_btn4 must not be clickable.
        assertFalse(packs.layout.findViewById(R.id.time_limited_buying_btn4).isClickable());

        int[] buttons = { R.id.btn, R.id.time_limited_buying_btn2, R.id.time_limited_buying_btn3 };
        AppConfig.CP[] charges = { AppConfig.CP.P4_8, AppConfig.CP.P3_10, AppConfig.CP.P2_15 };
        // The buttons and charges are paired by index. Each click must set goodsPriceStr to the
        // string of money for that charge's ordinal.
        for (int i = 0; i < 3; i++) {
            assertTrue(packs.layout.findViewById(buttons[i]).isClickable());
            click(packs.layout, buttons[i]);
            assertEquals(String.valueOf(AppConfig.T.money(charges[i].ordinal())), PaymentJoy.goodsPriceStr);
        }
        // No payment completes here, so the saved money and zuan and the car count must be
        // unchanged, and the dialog stays open.
        assertEquals(money, saved().getMoney());
        assertEquals(zuan, saved().getZuan());
        assertEquals(cars, PlayerInfo.getInstance().car.size());
        assertTrue(packs.isShowing());

        click(packs.layout, R.id.back);
        assertFalse(packs.isShowing());
        // The static purchase state is reset so that later tests start with this pack not bought.
        Time_limited_buying_independent.setPurchaseState(1, false);
    }

    @Test
    public void loadingShowsProgressAndCloses() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loading.show(menu);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof Loading && loading.isShowing());
        // 20 steps of 50 ms must read "20%", that is, one percent per step.
        for (int i = 0; i < 20; i++) {
            pass(50); // one step of the bar; each step's layout waits for a frame
        }
        assertEquals("20%", ((TextView) loading.findViewById(R.id.loading_progressNum)).getText().toString());

        Loading.exit();
        assertFalse(loading.isShowing());
    }

    @Test
    public void navigatorAlertsAndMovesOpenWhatTheyName() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The flag is cleared first, so the checks below show that it is still false after each
        // button.
        Console.isShowingPay = false;
        NavigatorUtil.showGoldNotEnoughDialog(menu);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        NavigatorUtil.showZuanNotEnoughDialog(menu);
        // A second alert requested while the first is showing must not replace it as the latest
        // one.
        assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyCoinDiamond);
        assertFalse(Console.isShowingPay);

        NavigatorUtil.showZuanNotEnoughDialog(menu);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(0);
        assertFalse(Console.isShowingPay);

        WooUtils.mainThreadHandler = null;
        NavigatorUtil.goToSelectMapFromFinish(menu);
        assertEquals(SelectMap.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
