/*
 * Drives the coin, energy and gift-pack shops opened from the driver screen. Clicking a buy button
 * only starts a charge, and prices are read from the billing library's last price string. Coins,
 * diamonds, drivers, cars and full energy appear only when a paid result is fed to the registered
 * billing callback. buyEachThenClose works on whichever dialog is latest, so each shop must be
 * opened just before that call. assertNothingGranted compares the live player with a snapshot
 * taken before buying.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belletra.jsbc.GameTest;
import com.belletra.jsbc.config.AppConfig;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectPlayer;
import com.belletra.jsbc.view2d.selectcar.SelectPlayerTest;
import com.belletra.jsbc.view2d.util.Timer;
import com.telrelix.PaymentSdkV2.Logic.PaymentConfig;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.datoukart.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The coin, energy and gift shops of the selection screens: every charge is answered unpaid. */
public class ShopsTest extends GameTest {

    /**
     * Clicks each buy button of the dialog on top, letting billing answer each charge, then
     * closes the dialog. Returns the prices (yuan) charged.
     */
    private static String buyEachThenClose(int close, int... buttons) {
        // The shop is taken once before the loop, so every button is clicked in the same shop even
        // if a charge brings up another dialog.
        Dialog shop = ShadowDialog.getLatestDialog();
        StringBuilder prices = new StringBuilder();
        for (int button : buttons) {
            click(shop.getWindow().getDecorView(), button);
            // goodsPriceStr is read right after each click, so it holds that click's charge; six
            // buttons give six space-separated prices.
            prices.append(PaymentJoy.goodsPriceStr).append(' ');
        }
        // The shop must still be open after all the charges, since none was answered as paid.
        assertTrue(shop.isShowing());
        click(shop.getWindow().getDecorView(), close);
        assertFalse(shop.isShowing());
        return prices.toString().trim();
    }

    private static void assertNothingGranted(PlayerInfo.Info before) {
        PlayerInfo.Info now = PlayerInfo.getInstance();
        assertEquals(before.getMoney(), now.getMoney());
        assertEquals(before.getZuan(), now.getZuan());
        assertEquals(before.player, now.player);
        assertEquals(before.car, now.car);
        // Energy not set to maximum shows that no energy pack was granted.
        assertEquals(0, now.getIsMaxTili());
    }

    @Test
    public void coinShopBuysNothingUnpaid() {
        SelectPlayer screen = SelectPlayerTest.open(SelectPlayer.class);
        PlayerInfo.Info before = saved();
        screen.buyCoins(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyCoinDiamond);
        assertEquals("6 10 12 6 12 20", buyEachThenClose(R.id.form_Close, R.id.iteam1Bg,
                R.id.iteam2Bg, R.id.iteam3Bg, R.id.iteam4Bg, R.id.iteam5Bg, R.id.iteam6Bg));
        assertNothingGranted(before);
    }

    @Test
    public void energyShopCountsDownRefillsAndBuysNothingUnpaid() {
        SelectPlayer screen = SelectPlayerTest.open(SelectPlayer.class);
        PlayerInfo.Info info = PlayerInfo.getInstance();
        // two 5-minute steps and 2 minutes into the next
        info.setNowTili(50);
        // Twelve minutes ago with 50 energy: two full 5-minute steps add 10 each, giving 70, and
        // the next step is about 3 minutes away.
        info.setlastAddTiliTime(new Date().getTime() - 12 * 60 * 1000);
        pass(1000);
        assertEquals(70, info.getNowTili(false));
        screen.buyEnergy(null);
        Dialog shop = ShadowDialog.getLatestDialog();
        assertTrue(shop instanceof BuyManual);
        String time = ((TextView) shop.findViewById(R.id.buy_manual_time)).getText().toString();
        // The pattern accepts 00:02:xx or 00:03:xx, so a tick on either side of the three-minute
        // mark passes.
        assertTrue(time, time.matches("00:0[23]:\\d\\d"));

        PlayerInfo.Info before = saved();
        assertEquals("2 8", buyEachThenClose(R.id.form_Close, R.id.buy_manual_btn1, R.id.buy_manual_btn2));
        assertNothingGranted(before);
        // Energy stays at 70: an unpaid energy charge changes nothing.
        assertEquals(70, PlayerInfo.getInstance().getNowTili(false));

        // paid (billing answered here by the test): full energy, and the closed shop stops counting
        SelectMapConfig.preload_3d_activity = screen; // set by the main menu, which saves this
        screen.buyEnergy(null);
        BuyManual paid = (BuyManual) ShadowDialog.getLatestDialog();
        click(paid.getWindow().getDecorView(), R.id.buy_manual_btn1);
        // The callback registered for the charge just started is fetched and answered directly
        // with status 1 and the charged item's ordinal.
        PaymentCb billing = ReflectionHelpers.getStaticField(PaymentConfig.class, "mCallbk");
        billing.PaymentResult(1, new String[] { "" + AppConfig.CP.P11_2.ordinal() });
        // After the paid answer the dialog closes and energy is saved at 100. The shop's handler
        // no longer holds message 0, so its countdown is no longer scheduled.
        pass(1000);
        assertFalse(paid.isShowing());
        assertEquals(100, saved().getNowTili(false));
        assertFalse(paid.handler.hasMessages(0));
    }

    @Test
    public void giftPacksCountDownAndBuyNothingUnpaid() {
        // Both countdowns started 61 s ago (Timer counts hundredths).
        long now = new Date().getTime();
        // now / 10 turns milliseconds into hundredths, and 6100 hundredths is 61 s.
        Timer.startTime = now / 10 - 6100;
        // This countdown is kept in whole seconds, so 61 is subtracted from now / 1000.
        Time_limited_buying_independent.startTime = now / 1000 - 61;
        SelectPlayer screen = SelectPlayerTest.open(SelectPlayer.class);
        PlayerInfo.Info before = saved();
        pass(100);
        assertEquals(R.drawable.xuanren_xianshi8,
                SelectPlayerTest.backgroundOf(screen.findViewById(R.id.time_num2)));
        screen.gift_Right(null);
        TextView time = ShadowDialog.getLatestDialog().findViewById(R.id.countDown_time);
        // With 61 s gone, the right-hand pack's clock reads 00:08:5x; the last digit is left free
        // for time passed during the run.
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:08:5\\d"));
        // The right pack charges 20 and the left 15, and each is closed with its back button.
        assertEquals("20", buyEachThenClose(R.id.back, R.id.btn));
        screen.gift_Left(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Time_limited_buying_independent);
        assertEquals("15", buyEachThenClose(R.id.back, R.id.btn));
        assertNothingGranted(before);
        // The right gift button stays visible after nothing is bought.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timming_gift_Right).getVisibility());
    }
}
