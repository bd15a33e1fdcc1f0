/*
 * Checks redeeming a code from the main menu. A dialog takes the code, ExchangeService looks it
 * up, and the outcome is shown as a toast. Codes of the wrong length are refused and the dialog
 * stays open. AB12C gives 500 gold once, and the dialog closes. Three wrong codes in a row lock
 * redeeming for thirty minutes, counted from a time kept in the "tries" preferences.
 */
package com.belletra.jsbc.exchange;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.belletra.jsbc.GameTest;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExchangeTest extends GameTest {

    private MainActivity menu;
    private Exchange exchange;
    private AlertDialog input;

    @Before
    public void openMenu() {
        // The code is looked up at once, as if the service answered straight away.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stores AB12C with false in the service's preferences; the tests expect it to redeem
        // once.
        menu.getSharedPreferences(ExchangeService.PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("AB12C", false).commit();
        exchange = new Exchange(menu);
    }

    /** Opens the code dialog (unless it is still open) and redeems code; returns the toast. */
    private String redeem(String code) {
        exchange.show();
        // The same dialog is reused while it stays open, so the field always holds the one just
        // shown.
        input = exchange.inputDialog;
        ((EditText) shadowOf(input).getView()).setText(code);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(0);
        pass(0); // the answer waits behind the frame that lays out the progress dialog
        return ShadowToast.getTextOfLatestToast();
    }

    /** Moves the lock's start back, as the wall clock (which Robolectric does not drive) would. */
    private void lockedMinutesAgo(int minutes) {
        menu.getSharedPreferences("tries", Context.MODE_PRIVATE).edit()
                .putLong("LastTryTime", System.currentTimeMillis() - minutes * 60 * 1000L).commit();
    }

    private static boolean open(AlertDialog dialog) {
        // A dialog counts as open while its window's decor view is attached.
        return dialog.getWindow().getDecorView().isAttachedToWindow();
    }

    @Test
    public void codeOfWrongLengthIsRefusedAndTheDialogStays() {
        // Both the empty code and a four-character code get the same message; the five-character
        // AB12C is accepted.
        assertEquals("兑换码无效, 请重新输入兑换码.", redeem(""));
        assertEquals("兑换码无效, 请重新输入兑换码.", redeem("AB12"));
        assertTrue(open(input));
    }

    @Test
    public void validCodeGivesGoldOnceThenIsUsed() {
        int money = PlayerInfo.getInstance().getMoney();
        assertEquals("兑换成功, 您已经兑换到500金币", redeem("AB12C"));
        // saved() reads the save from disk, so the 500 gold has been written, not just held in
        // memory.
        assertFalse(open(input));
        assertEquals(money + 500, saved().getMoney());

        // Redeeming the same code again leaves the dialog open and the gold unchanged.
        assertEquals("兑换码已经兑换过了, 请重新输入!", redeem("AB12C"));
        assertTrue(open(input));
        assertEquals(money + 500, saved().getMoney());
    }

    @Test
    public void threeWrongCodesLockItForThirtyMinutes() {
        for (int i = 0; i < 3; i++) {
            assertEquals("兑换码错误, 请重新输入!", redeem("ZZ99Z"));
        }
        // After three wrong codes even a good code is refused, and the dialog closes.
        assertEquals("连续输入错误3次, 30分钟后再试!", redeem("AB12C"));
        assertFalse(open(input));

        // At 29 minutes the lock still holds; at 31 minutes the code goes through, so the lock
        // lasts thirty minutes from the stored time.
        lockedMinutesAgo(29);
        assertEquals("连续输入错误3次, 30分钟后再试!", redeem("AB12C"));
        lockedMinutesAgo(31);
        assertEquals("兑换成功, 您已经兑换到500金币", redeem("AB12C"));
    }
}
