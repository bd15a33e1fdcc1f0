/*
 * Exercises the car selection screen the way the driver tests exercise the driver screen, reusing
 * their open, shows, backgroundOf and swipe helpers. The carousel selection decides which purchase
 * panel is visible, and unlocking spends coins or diamonds and saves the car. Money-priced cars
 * are not granted unpaid, and upgrades spend coins. The next button leads to the level map only
 * for an owned car. Each test starts from a new save, so purchase outcomes are read back through
 * saved().
 */
package com.belletra.jsbc.view2d.selectcar;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belletra.jsbc.GameTest;
import com.belletra.jsbc.view2d.dialog.BuySuccess;
import com.belletra.jsbc.view2d.dialog.LackOfCoin;
import com.belletra.jsbc.view2d.dialog.LackOfCoin_unlock;
import com.belletra.jsbc.view2d.dialog.Tip_buy_player_car;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.telrelix.datoukart.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.belletra.jsbc.view2d.selectcar.SelectPlayerTest.backgroundOf;
import static com.belletra.jsbc.view2d.selectcar.SelectPlayerTest.open;
import static com.belletra.jsbc.view2d.selectcar.SelectPlayerTest.shows;
import static com.belletra.jsbc.view2d.selectcar.SelectPlayerTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car screen: the driver screen's jobs for the cars. */
public class SelectCarTest extends GameTest {

    @Test
    public void carouselSelectsCarAndPanelsFollow() {
        SelectCar screen = open(SelectCar.class);
        // Car 4 is owned from here, so moving right onto it later makes it the current car.
        PlayerInfo.getInstance().car.add(4);
        // Opens on the first car not owned; car 3 costs 8 yuan, 2 costs 90 diamonds, 1 40000 coins.
        assertEquals(3, screen.carPannel.selected());
        assertTrue(shows(screen, R.id.unlock_money));
        // The money-price panel shows the 8 yuan image for car 3.
        assertEquals(R.drawable.xuanren_jiage_8, backgroundOf(screen.findViewById(R.id.unlock_money_price)));

        screen.clickLeft(null);
        assertTrue(shows(screen, R.id.unlock_diamond));
        // A positive swipe moves the selection one car left, from 2 to 1, like clickLeft.
        swipe(screen.carPannel, 300);
        assertEquals(1, screen.carPannel.selected());
        assertTrue(shows(screen, R.id.unlock_coin));
        screen.clickLeft(null);
        // Car 0 is owned, so buy_bottom replaces the unlock panels and CAR_ID follows the
        // selection to 0.
        assertTrue(shows(screen, R.id.buy_bottom));
        assertEquals(0, PlayerInfo.getInstance().CAR_ID);

        // A negative swipe moves right to car 1, and three more steps reach owned car 4, so CAR_ID
        // becomes 4.
        swipe(screen.carPannel, -300);
        screen.clickRight(null);
        screen.clickRight(null);
        screen.clickRight(null);
        assertEquals(4, PlayerInfo.getInstance().CAR_ID);
        // One more step lands on a car not owned, so CAR_ID stays at 4: it follows only owned
        // cars.
        screen.clickRight(null);
        assertEquals(4, PlayerInfo.getInstance().CAR_ID);
    }

    @Test
    public void unlockTakesCoinsOrDiamondsAndSavesTheCar() {
        SelectCar screen = open(SelectCar.class);
        PlayerInfo.Info info = PlayerInfo.getInstance();
        // Car 3 is priced in money, and with no paid answer it is not saved.
        screen.unlock_button(null);
        pass(0);
        assertFalse(saved().car.contains(3));

        screen.clickLeft(null);
        screen.unlock_button(null);
        Dialog lack = ShadowDialog.getLatestDialog();
        assertTrue(lack instanceof LackOfCoin);
        assertEquals("12", ((TextView) lack.findViewById(R.id.money_num)).getText().toString());
        info.setZuan(100);
        screen.unlock_button(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuySuccess);
        // 100 diamonds minus car 2's 90 leaves 10, and the unlocked car becomes the current one.
        assertEquals(10, saved().getZuan());
        assertEquals(2, saved().CAR_ID);

        screen.clickLeft(null);
        info.setMoney(50000);
        screen.unlock_button(null);
        // 50000 coins minus car 1's 40000 leaves 10000.
        assertEquals(10000, saved().getMoney());
        assertTrue(saved().car.contains(1));
    }

    @Test
    public void upgradeTakesCoinsAndFullLevelIsUnpaid() {
        SelectCar screen = open(SelectCar.class);
        PlayerInfo.Info info = PlayerInfo.getInstance();
        // Four steps right bring the selection to car 0, the owned car.
        for (int i = 0; i < 4; i++) {
            screen.clickRight(null);
        }
        assertEquals(0, screen.carPannel.selected());
        screen.under_level_botton(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuySuccess);
        assertEquals(1, saved().getCarLevel(0));
        // The first upgrade spends the whole starting balance, leaving 0, so the second shows
        // LackOfCoin and the level stays at 1.
        assertEquals(0, saved().getMoney());

        screen.under_level_botton(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LackOfCoin);
        assertEquals(1, info.getCarLevel(0));

        View full = screen.findViewById(R.id.fullLevel_btn);
        // The full-level button is priced in money; unpaid, it leaves the level at 1 and the
        // button enabled.
        screen.fullLevel_button(full);
        pass(0);
        assertEquals(1, info.getCarLevel(0));
        assertTrue(full.isEnabled());
    }

    @Test
    public void nextOpensLevelsForAnOwnedCarElseOffersIt() {
        SelectCar screen = open(SelectCar.class);
        // Car 3 is not owned, so next offers it with Tip_buy_player_car instead of moving on.
        screen.click_next(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Tip_buy_player_car);
        screen.clickLeft(null);
        screen.click_next(null);
        // Car 2 is not owned and priced in diamonds, so next shows LackOfCoin_unlock and the
        // screen stays open.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LackOfCoin_unlock);
        assertFalse(screen.isFinishing());

        screen.clickLeft(null);
        screen.clickLeft(null);
        // Two more steps left reach owned car 0, so next starts SelectMap and finishes this
        // screen.
        screen.click_next(null);
        assertEquals(SelectMap.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        SelectCar again = open(SelectCar.class);
        // back leads to the driver screen.
        again.back(null);
        assertEquals(SelectPlayer.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
