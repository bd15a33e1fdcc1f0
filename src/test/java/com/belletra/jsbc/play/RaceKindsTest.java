/*
 * Robolectric tests of the timing and elimination race kinds. Each test opens a level of that kind
 * through the RaceGameTest helpers and changes cars and obstacles directly, by stopping, moving or
 * slowing them. It then drives the game either by fixed frames or by run(), which passes a chosen
 * frame length to drawFrame. The tests check the race state, the static time counters in
 * RaceManager and NormalRaceLayout, the HUD views, the task counters in the race context and the
 * saved player info.
 */
package com.belletra.jsbc.play;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.RaceGameTest;
import com.belletra.jsbc.config.SelectMapConfig;
import com.belletra.jsbc.play.EliminateRace.EliminateRaceData;
import com.belletra.jsbc.play.TimingRace.ObjectHandle;
import com.belletra.jsbc.play.TimingRace.TimingNpcHandler;
import com.belletra.jsbc.play.TimingRace.TimingRaceData;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.view2d.dialog.Forced_checkpoints;
import com.belletra.jsbc.view2d.game.NormalRaceLayout;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.telrelix.datoukart.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import static com.belletra.jsbc.view2d.selectcar.SelectPlayerTest.backgroundOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The timing race (levels of model type 3) and the elimination race (type 2). */
public class RaceKindsTest extends RaceGameTest {

    /**
     * query(100, null) returns the set of handles the timing race is still updating; handles are
     * removed from it once their car is hit.
     */
    private Set<ObjectHandle> handlers() {
        return (Set<ObjectHandle>) race.query(100, null);
    }

    /**
     * Keeps only the traffic cars, in the set's iteration order.
     */
    private List<TimingNpcHandler> traffic() {
        List<TimingNpcHandler> traffic = new ArrayList<TimingNpcHandler>();
        for (ObjectHandle handle : handlers()) {
            if (handle instanceof TimingNpcHandler) {
                traffic.add((TimingNpcHandler) handle);
            }
        }
        return traffic;
    }

    /** Stops a traffic car in the player's lane at z. */
    private Object3D stopped(TimingNpcHandler car, float z) {
        ((ComMove) component(race.getRaceData().npcCars[Integer.parseInt(car.getGameEntity().getName().substring(3))],
                Component.ComponentType.MOVE)).maxSpeed = 0;
        // The first object is the car's body. It is placed at x 0 and height 12, the player's grid
        // line, at the given z. The matching NPC entity is looked up by the number after the first
        // three characters of the entity's name, and its top speed is set to 0 so the body stays
        // there.
        Object3D body = car.getObjects().get(0);
        body.setOrigin(new SimpleVector(0, 12, z));
        return body;
    }

    /** A car too slow for any limit. */
    private void slowDown(GameEntity car) {
        ComMove move = component(car, Component.ComponentType.MOVE);
        // Only the top speed changes, to 60; acceleration and turning keep their values.
        move.init(move.acc, 60, move.rotationSpeed);
    }

    /** The last-seconds warning on the HUD: 4 seconds left over a frame flashing in flash. */
    private void assertWarning(int flash) {
        // One frame lets the HUD update. Any time left from 4000 up to 4999 ms shows the digit 4.
        pass(FRAME);
        assertTrue(NormalRaceLayout.timeLeft >= 4000 && NormalRaceLayout.timeLeft < 5000);
        View digit = activity.findViewById(R.id.countdown_img);
        assertEquals(View.VISIBLE, digit.getVisibility());
        assertEquals(R.drawable.gold_num_4, backgroundOf(digit));
        View frame = activity.findViewById(R.id.game_time_flash_block);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(flash, backgroundOf(frame));
    }

    /**
     * Both warning views are hidden again once the race has finished.
     */
    private void assertNoWarning() {
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.countdown_img).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.game_time_flash_block).getVisibility());
    }

    /** Runs the race in frames of ms until it is over, for at most ms * n. */
    private void run(long ms, int n) {
        // Stops as soon as the race reaches FINISHING, so n only caps the total. For example,
        // run(200, 429) covers at most 85800 ms.
        for (int i = 0; i < n && state() != Race.State.FINISHING; i++) {
            game.drawFrame(ms);
        }
    }

    @Test
    public void timingLevelCountsDownAndIsWonInTimeOrLostWhenTheTimeRunsOut() {
        PlayerInfo.getInstance().setMaxLevel(3);
        openLevel(4);
        // Level 4 gives 90000 ms to finish.
        assertEquals(90000, ((TimingRaceData) race.getRaceData()).timeTotal);
        go();
        frames(40);
        // the HUD shows the time left of the frame before
        assertEquals(90000 - race.getRaceContext().getRaceTime() + FRAME, NormalRaceLayout.timeLeft);

        raceToTheEnd(1000);
        assertEquals(2, ((ComScore) component(player(), Component.ComponentType.SCORE)).getCircle());
        // The static counter holds the time taken to finish. It must be 10 to 60 s here, well
        // under the 90 s limit.
        long used = RaceManager.Limit_UseTime;
        assertTrue(used > 10000 && used < 60000);
        pass(FRAME);
        // After the finish the HUD shows exactly the time that was left.
        assertEquals(90000 - used, NormalRaceLayout.timeLeft);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.levelFinish_Success).getVisibility());
        PlayerInfo.Info save = saved();
        // Level 4 is stored at index 3. The win saves its time and three stars and raises the
        // highest level to 4.
        assertEquals(used, save.getFinishBestTime(3));
        assertEquals(3, save.getLevelStars(3));
        assertEquals(4, save.getMaxLevel());

        click(activity, R.id.levelFinish_Replay);
        frames(1);
        go();
        // the player stands (no steering brings a driving car round the track)
        ((ComMove) component(player(), Component.ComponentType.MOVE)).setMoveable(false);
        // 429 frames of 200 ms reach 85800 ms, leaving 4200 ms, inside the digit-4 window. The
        // player is standing still, so the frame flashes red.
        run(200, 429);
        assertWarning(R.drawable.eliminate_flash_red);
        // The limit runs out at 90000 ms: the time used is the full limit, the time left is 0 and
        // the failure screen shows. The best time from the win stays unchanged.
        run(200, 500);
        assertEquals(Race.State.FINISHING, state());
        assertEquals(90000, RaceManager.Limit_UseTime);
        pass(FRAME);
        assertNoWarning();
        assertEquals(0, NormalRaceLayout.timeLeft);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.levelFinish_Failure).getVisibility());
        assertEquals(used, saved().getFinishBestTime(3));
    }

    @Test
    public void trafficDrivesTheTrackAndFliesOffWhenRammed() {
        PlayerInfo.getInstance().setMaxLevel(3);
        openLevel(4);
        List<TimingNpcHandler> traffic = traffic();
        // Level 4 places six traffic cars.
        assertEquals(6, traffic.size());
        // The first traffic car is held 150 ahead in the player's lane so that the player rams it.
        Object3D rammed = stopped(traffic.get(0), 150);
        WayPoint[] track = ((TimingRaceData) race.getRaceData()).getWayPoints();
        SimpleVector[] from = new SimpleVector[6];
        for (int i = 1; i < 6; i++) {
            // Starting positions of the other five cars, used to check that they drove along the
            // track.
            from[i] = traffic.get(i).getObjects().get(0).getTransformedCenter();
        }
        go();
        frames(30);
        for (int i = 1; i < 6; i++) {
            SimpleVector at = traffic.get(i).getObjects().get(0).getTransformedCenter();
            // Each car must have moved more than 300 and stayed within 50 of the track's
            // waypoints.
            assertTrue(at.distance(from[i]) > 300);
            assertTrue(RaceTest.distanceToTrack(track, at) < 50);
        }
        // The ram is counted once. The car's handle leaves the update set, and its body first
        // flies above y 50, then falls below y 0 and is removed from the world.
        assertEquals(1, race.getRaceContext().mTaskInfo.mCollisionCarCounts);
        assertFalse(handlers().contains(traffic.get(0)));
        assertTrue(rammed.getTransformedCenter().y > 50);
        frames(30);
        assertTrue(rammed.getTransformedCenter().y < 0);
        assertFalse(contains(rammed));
    }

    /**
     * Compares by identity over every object in the world.
     */
    private boolean contains(Object3D object) {
        Enumeration<Object3D> objects = race.getGameContext().getWorld().getObjects();
        while (objects.hasMoreElements()) {
            if (objects.nextElement() == object) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void timingMissileHitsTheNearestThingAheadAndPickupsAppearAtTheStartLine() {
        PlayerInfo.getInstance().setMaxLevel(3);
        PlayerInfo.getInstance().setItemMissile(1);
        // Missiles are enabled for the timing race. what_msg is reset to 0 so that any value from
        // 1 to 4 later can only come from picking up the prop box.
        SelectMapConfig.CanUseDaoDan = true;
        SelectMapConfig.what_msg = 0;
        openLevel(4);
        TimingNpcHandler target = traffic().get(0);
        // The traffic car is held 400 ahead, making it the nearest target in front of the player.
        Object3D hit = stopped(target, 400);
        TimingRaceData.Obstacle[] obstacles = TimingRaceData.Timing_getObstacles();
        // In jPCT, getVisibility returns a boolean. Parked cars are visible from the start, while
        // coins and the prop box stay hidden until the start line.
        for (TimingRaceData.Obstacle obstacle : obstacles) {
            // parked cars stand from the start; coins and the prop box come at the start line
            assertEquals(obstacle.type.equals("car"), obstacle.object.getVisibility());
        }
        go();
        frames(20);
        for (TimingRaceData.Obstacle obstacle : obstacles) {
            assertTrue(obstacle.object.getVisibility());
        }

        click(activity, R.id.lt_click_missile);
        frames(6);
        assertEquals(0, PlayerInfo.getInstance().getItemMissile());
        // A missile hit counts as a hit car, not as a collision.
        assertEquals(1, race.getRaceContext().mTaskInfo.mHidCarCounts);
        assertEquals(0, race.getRaceContext().mTaskInfo.mCollisionCarCounts);
        assertFalse(handlers().contains(target));
        assertTrue(hit.getTransformedCenter().y > 30);

        // a coin and the prop box put on the player's way
        SimpleVector p = position(player());
        for (TimingRaceData.Obstacle obstacle : obstacles) {
            // The prop box is put 120 ahead of the player and the first obstacle 60 ahead, at
            // height 15, so the car drives through both within eight frames.
            if (obstacle.type.equals("prop") || obstacle == obstacles[0]) {
                obstacle.object.setOrigin(new SimpleVector(p.x, 15, p.z + (obstacle.type.equals("prop") ? 120 : 60)));
            }
        }
        frames(8);
        // The coin adds 1 to the race's coins, and the prop box sets a message value from 1 to 4.
        assertEquals(1, SelectMapConfig.GameCoins);
        assertTrue(SelectMapConfig.what_msg >= 1 && SelectMapConfig.what_msg <= 4);
    }

    @Test
    public void eliminationDropsTheLastCarEachIntervalAndSurvivingToTheEndWins() {
        PlayerInfo.getInstance().setMaxLevel(1);
        openLevel(2);
        EliminateRaceData data = (EliminateRaceData) race.getRaceData();
        // The first elimination comes after 20 s and each later one 15 s after the one before:
        // five NPCs are dropped in 95 s.
        assertArrayEquals(new long[] { 20000, 15000, 15000, 15000, 15000, 15000 }, data.intervals);
        assertEquals(5, data.npcNum);
        // the player is last when the first interval ends
        go();
        ComMove move = component(player(), Component.ComponentType.MOVE);
        float top = move.originMaxSpeed;
        // At top speed 60 the player falls to last place.
        slowDown(player());
        // 160 frames of 100 ms reach 16000 ms, leaving 4 s of the first 20 s interval. The frame
        // flashes red because the player is the car about to be dropped.
        run(100, 160);
        assertWarning(R.drawable.eliminate_flash_red);
        // At 20000 ms the player, last of six cars, is dropped. The race finishes with 20000 ms
        // used, and that time is saved as the level's best, at index 1.
        run(100, 300);
        assertEquals(Race.State.FINISHING, state());
        assertEquals(20000, RaceManager.Eliminate_UseTime);
        assertEquals(6, ((ComScore) component(player(), Component.ComponentType.SCORE)).ranking);
        pass(FRAME);
        assertNoWarning();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.levelFinish_Failure).getVisibility());
        assertEquals(20000, saved().getFinishBestTime(1));

        // again, against slow opponents (after a loss the first press offers a car)
        click(activity, R.id.levelFinish_Replay);
        // After a loss, the first Replay press opens an offer dialog. It is closed with Back, and
        // only the second press replays.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof Forced_checkpoints);
        click(offer.getWindow().getDecorView(), R.id.back);
        click(activity, R.id.levelFinish_Replay);
        frames(1);
        // Replay resets the elimination timer to 0.
        assertEquals(0, RaceManager.Eliminate_UseTime);
        // The player gets back its original top speed, and every NPC is slowed to 60 instead.
        move.init(move.acc, top, move.rotationSpeed);
        for (GameEntity npc : data.npcCars) {
            slowDown(npc);
        }
        go();
        run(100, 160);
        // With an NPC about to be dropped and not the player, the flash is yellow.
        assertWarning(R.drawable.eliminate_flash_yellow);
        // 50 more frames reach 21000 ms. The timer stays at 20000, the moment of the first
        // elimination.
        run(100, 50);
        assertEquals(20000, RaceManager.Eliminate_UseTime);
        List<Integer> out = new ArrayList<Integer>();
        for (int i = 0; i < 5; i++) {
            if (((ComAI) component(data.npcCars[i], Component.ComponentType.AI)).isDeactivate()) {
                out.add(i);
            }
        }
        assertEquals(1, out.size());
        assertFalse(((ComModel3D) component(data.npcCars[out.get(0)], Component.ComponentType.MODEL3D)).getObject3d()
                .getVisibility());
        // The HUD shows the time of the frame before, 20900 ms, so 900 ms of the 15000 ms interval
        // have passed and 14100 remain. The dropped NPC's marker is hidden and the eliminated
        // image is shown.
        pass(300);
        ViewGroup markers = (ViewGroup) activity.findViewById(R.id.npc);
        assertEquals(View.INVISIBLE, markers.getChildAt(out.get(0)).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.eliminated_img).getVisibility());
        assertEquals(14100, NormalRaceLayout.timeLeft);
        assertNoWarning();

        // All five intervals add up to 20000 + 4 × 15000 = 80000 ms... more precisely 20000 + 5 ×
        // 15000 = 95000 ms. By then every NPC has been dropped and the surviving player wins three
        // stars, raising the highest level to 2.
        run(100, 1000);
        assertEquals(Race.State.FINISHING, state());
        assertEquals(95000, RaceManager.Eliminate_UseTime);
        for (GameEntity npc : data.npcCars) {
            assertTrue(((ComAI) component(npc, Component.ComponentType.AI)).isDeactivate());
        }
        pass(FRAME);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.levelFinish_Success).getVisibility());
        assertEquals(3, saved().getLevelStars(1));
        assertEquals(2, saved().getMaxLevel());
    }
}
