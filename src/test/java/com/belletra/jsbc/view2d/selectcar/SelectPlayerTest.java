/*
 * Tests the driver selection screen and provides helpers that the car tests reuse. open builds any
 * activity on a fresh LocalDB with the first-entry guide marked seen. backgroundOf reads which
 * drawable resource a view's background came from, and shows checks visibility. swipe sends a real
 * down-move-up gesture through the window, so the carousel's own touch handling decides the
 * selection. The tests follow drivers through selection, voice playback, unlocking for coins,
 * diamonds or money, upgrading, moving on to the car screen, and the one-time guide and daily-task
 * tips.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.app.Activity;
import android.app.Dialog;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belletra.f3d.audio.SoundPlayer;
import com.belletra.jsbc.GameTest;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.view2d.dialog.BuySuccess;
import com.belletra.jsbc.view2d.dialog.EveryDay_task;
import com.belletra.jsbc.view2d.dialog.LackOfCoin;
import com.belletra.jsbc.view2d.dialog.LackOfCoin_unlock;
import com.belletra.jsbc.view2d.dialog.TipInfo;
import com.belletra.jsbc.view2d.dialog.Tip_buy_player_car;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.LocalDB;
import com.telrelix.PaymentSdkV2.Logic.PaymentConfig;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.datoukart.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectPlayerTest extends GameTest {

    /** A screen on a new save, the driver screen's first-entry guide already seen. */
    public static <T extends Activity> T open(Class<T> type) {
        // Only the first-entry flag is saved, so later dialogs such as the daily-task tip can
        // still appear.
        LocalDB.init(RuntimeEnvironment.getApplication());
        LocalDB.saveData("SelectPlayer_tip_FirstEnter", "1");
        // setup() takes the activity through create, start and resume before it is returned.
        T screen = Robolectric.buildActivity(type).setup().get();
        pass(0);
        return screen;
    }

    private static SelectPlayer start() {
        return open(SelectPlayer.class);
    }

    public static int backgroundOf(View view) {
        // getCreatedFromResId names the resource the drawable was inflated from, so tests can
        // compare it with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    public static boolean shows(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A horizontal swipe of dx pixels across the middle of the view, sent through its window. */
    static void swipe(View view, int dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The gesture starts at the view's centre in window coordinates, since the events are sent
        // to the root view.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Down, a move halfway and up at dx are spaced 100 ms apart, so a negative dx drags
        // leftward across the view.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx / 2f, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
        pass(0);
    }

    @Test
    public void carouselSelectsDriverAndPanelsFollow() {
        // Driver 0 is owned; 1 costs 20000 coins, 2 five yuan, 3 100 diamonds, 4 ten yuan.
        SelectPlayer screen = start();
        // Driver 3 is owned for this test, so moving onto it changes PLAYER_ID.
        PlayerInfo.getInstance().player.add(3);
        assertEquals(0, screen.playerPannel.selected());
        assertTrue(shows(screen, R.id.buy_bottom));
        assertEquals(R.drawable.xuanren_renwu_5, backgroundOf(screen.findViewById(R.id.upgrade_note_x)));

        screen.clickRight(null);
        assertEquals(1, screen.playerPannel.selected());
        assertTrue(shows(screen, R.id.unlock_coin));
        // The coin price is built from digit views: five children, as many as the digits of 20000.
        assertEquals(5, ((ViewGroup) screen.findViewById(R.id.unlock_coin_num)).getChildCount());

        // A leftward swipe of 300 moves the selection right, from 1 to 2, and the money panel
        // replaces the coin panel.
        swipe(screen.playerPannel, -300);
        assertEquals(2, screen.playerPannel.selected());
        assertTrue(shows(screen, R.id.unlock_money));
        assertFalse(shows(screen, R.id.unlock_coin));
        assertEquals(R.drawable.xuanren_jiage_5, backgroundOf(screen.findViewById(R.id.unlock_money_price)));

        screen.clickRight(null);
        // Driver 3 is owned, so reaching it makes it the current driver.
        assertEquals(3, PlayerInfo.getInstance().PLAYER_ID);
        screen.clickRight(null);
        // Driver 4 is not owned, so the unlock panel shows and PLAYER_ID stays at 3.
        assertTrue(shows(screen, R.id.unlock));
        assertEquals(3, PlayerInfo.getInstance().PLAYER_ID);
        // A rightward swipe steps back to driver 3, and the owned panel shows again.
        swipe(screen.playerPannel, 300);
        assertEquals(3, screen.playerPannel.selected());
        assertTrue(shows(screen, R.id.buy_bottom));
    }

    @Test
    public void entryPlaysTheVoiceOfTheDriverShown() {
        // The save is loaded and changed before the screen is built, so the screen opens on driver
        // 3 and plays its voice.
        Init.load(RuntimeEnvironment.getApplication());
        PlayerInfo.getInstance().player.add(3);
        PlayerInfo.getInstance().PLAYER_ID = 3;
        SelectPlayer screen = start();
        assertEquals(3, screen.playerPannel.selected());
        // The SoundPool inside the SoundPlayer singleton is read by reflection, so its shadow can
        // report which resources were played.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(SoundPlayer.getSingleton(), "mSoundPool"));
        assertTrue(sounds.wasResourcePlayed(R.raw.role_4yuhangyuan));
        assertFalse(sounds.wasResourcePlayed(R.raw.role_1datouerzi));
    }

    @Test
    public void unlockTakesCoinsOrDiamondsAndSavesTheDriver() {
        SelectPlayer screen = start();
        PlayerInfo.Info info = PlayerInfo.getInstance();
        screen.clickRight(null);
        // A new save has too few coins for driver 1, so LackOfCoin appears and nothing is granted.
        screen.unlock_button(null);
        Dialog lack = ShadowDialog.getLatestDialog();
        assertTrue(lack instanceof LackOfCoin);
        assertEquals("6", ((TextView) lack.findViewById(R.id.money_num)).getText().toString());
        assertFalse(info.player.contains(1));

        info.setMoney(25000);
        screen.unlock_button(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuySuccess);
        // 25000 minus driver 1's 20000 leaves 5000; the driver is now owned and current, and the
        // owned panel shows.
        assertEquals(5000, saved().getMoney());
        assertTrue(saved().player.contains(1));
        assertEquals(1, saved().PLAYER_ID);
        assertTrue(shows(screen, R.id.buy_bottom));

        screen.clickRight(null);
        screen.clickRight(null);
        info.setZuan(150);
        // Two steps right reach driver 3, and 150 diamonds minus its 100 leaves 50.
        screen.unlock_button(null);
        assertEquals(50, saved().getZuan());
        assertTrue(saved().player.contains(3));
    }

    @Test
    public void driverPricedInMoneyIsGrantedOnlyWhenPaid() {
        SelectPlayer screen = start();
        screen.clickRight(null);
        screen.clickRight(null);
        // Driver 2 is priced in money, so the click only starts a charge and neither the live nor
        // the saved player owns it.
        screen.unlock_button(null);
        pass(0);
        assertFalse(PlayerInfo.getInstance().player.contains(2));
        assertFalse(saved().player.contains(2));

        // unlock_button is clicked again so that a charge is pending when the registered callback
        // is answered.
        screen.unlock_button(null);
        PaymentCb registered = ReflectionHelpers.getStaticField(PaymentConfig.class, "mCallbk");
        // A paid answer, given here by the test only: the driver is granted.
        registered.PaymentResult(1, new String[] {"8", "5"});
        // After the paid answer, driver 2 is saved as owned and current.
        assertTrue(saved().player.contains(2));
        assertEquals(2, saved().PLAYER_ID);
    }

    @Test
    public void upgradeTakesCoinsAndFullLevelIsUnpaid() {
        SelectPlayer screen = start();
        // The first upgrade of driver 0 leaves 500 coins; the second finds too few and shows
        // LackOfCoin.
        screen.under_level_botton(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuySuccess);
        assertEquals(1, saved().getPlayerLevel(0));
        assertEquals(500, saved().getMoney());
        View card = screen.playerPannel.getChildAt(0);
        // The card's private stats and level fields are read by reflection; the level field reads
        // 2 while the saved level is 1.
        assertArrayEquals(new int[] {3, 3, 3}, (int[]) ReflectionHelpers.getField(card, "stats"));
        assertEquals(2, (int) ReflectionHelpers.getField(card, "level"));
        assertEquals(R.drawable.xuanren_renwu_4, backgroundOf(screen.findViewById(R.id.upgrade_note_x)));

        screen.under_level_botton(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LackOfCoin);
        assertEquals(1, PlayerInfo.getInstance().getPlayerLevel(0));

        View full = screen.findViewById(R.id.fullLevel_btn);
        // Full level is priced in money; unpaid, the level stays at 1 and the button stays
        // enabled.
        screen.fullLevel_button(full);
        pass(0);
        assertEquals(1, PlayerInfo.getInstance().getPlayerLevel(0));
        assertTrue(full.isEnabled());
    }

    @Test
    public void nextOpensCarsForAnOwnedDriverElseOffersIt() {
        SelectPlayer screen = start();
        screen.clickRight(null);
        // Driver 1 is not owned and the player is short of coins, so next offers it through
        // LackOfCoin_unlock.
        screen.click_next(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LackOfCoin_unlock);
        // With 30000 coins, next offers the driver through Tip_buy_player_car instead.
        PlayerInfo.getInstance().setMoney(30000);
        screen.click_next(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Tip_buy_player_car);
        assertFalse(screen.isFinishing());

        screen.clickLeft(null);
        // Owned driver 0 lets next start SelectCar and finish this screen.
        screen.click_next(null);
        assertEquals(SelectCar.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        SelectPlayer again = start();
        // back from the driver screen goes to MainActivity.
        again.back(null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideTipsShowOnceThenTheDailyTaskTipOnce() {
        // Each run builds a fresh screen on the same LocalDB, so saved tip flags carry over from
        // one entry to the next.
        Runnable enter = () -> Robolectric.buildActivity(SelectPlayer.class).setup();
        enter.run();
        TipInfo first = (TipInfo) ShadowDialog.getLatestDialog();
        // Tapping the first tip's root dismisses it and brings up a second, different tip.
        click(first.layout, R.id.root);
        TipInfo second = (TipInfo) ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        click(second.layout, R.id.root);
        // After both tips, the first-entry flag is saved as 1.
        assertEquals("1", LocalDB.readData("SelectPlayer_tip_FirstEnter"));
        ShadowDialog.reset();
        enter.run();
        // Entering again shows no dialog once the flag is set.
        assertNull(ShadowDialog.getLatestDialog());

        // Once a daily task is done, a tip points at the task button and opens the tasks.
        EveryDay_task.setGameType(1);
        EveryDay_task.GamePassStatistics();
        enter.run();
        TipInfo task = (TipInfo) ShadowDialog.getLatestDialog();
        // The task tip's clickRight opens EveryDay_task and saves the task-tip flag, so the next
        // entry shows nothing.
        click(task.layout, R.id.clickRight);
        assertTrue(ShadowDialog.getLatestDialog() instanceof EveryDay_task);
        assertEquals("1", LocalDB.readData("SelectPlayer_tip_FirstTask"));
        ShadowDialog.reset();
        enter.run();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
