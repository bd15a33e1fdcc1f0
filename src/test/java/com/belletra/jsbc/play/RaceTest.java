/*
 * Robolectric tests that drive level 1 of the race frame by frame and check steering, the steering
 * assist, the walls, the opponents and the race HUD. The helpers build the inputs: touch and hold
 * post MotionEvents to the game, and tilt sends one accelerometer event through the shadow
 * SensorManager. heading reads a single number from the player's model, so a turn shows as a
 * change between two readings. distanceToTrack measures how far a point lies from the closed loop
 * of waypoints, and it is the yardstick for staying on the road. Each test that depends on the
 * control scheme sets OperationMode on the PlayerInfo singleton before openLevel.
 */
package com.belletra.jsbc.play;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.RaceGameTest;
import com.belletra.jsbc.constant.Constant;
import com.belletra.jsbc.play.components.ComCollision;
import com.belletra.jsbc.play.components.ComController;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.view2d.game.NormalRaceLayout;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.telrelix.datoukart.R;
import com.threed.jpct.SimpleVector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RaceTest extends RaceGameTest {

    /**
     * The x component of the model's z axis. In these tests a left turn raises it and a right turn
     * lowers it, so only the difference between two readings is compared, with a margin of 0.05.
     */
    private float heading() {
        return ((ComModel3D) component(player(), Component.ComponentType.MODEL3D)).getObject3d().getZAxis().x;
    }

    private void touch(int action, float x) {
        // Down time and event time are both 0 and y stays fixed at 100, so the only thing the
        // tests vary is the horizontal position x.
        game.postTouchEvent(MotionEvent.obtain(0, 0, action, x, 100, 0));
    }

    @Test
    public void carDrivesOnItsOwnAndSteersByTiltOrTouchHalf() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The sensor is registered on the shadow manager before the level opens, so a listener the
        // game registers during openLevel can later receive the events that tilt sends.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        PlayerInfo.getInstance().OperationMode = PlayerInfo.Info.WAVE_OPERATION;
        openLevel(1);
        go();
        frames(16);
        ComMove move = component(player(), Component.ComponentType.MOVE);
        // No throttle input has been sent, so a speed above 100 after 16 frames, together with the
        // z check, shows that the car moves by itself.
        assertTrue(move.currentSpeed > 100);
        assertTrue(position(player()).z > -40);

        // game_gravity: touch control from now on, and saved
        View gravity = activity.findViewById(R.id.game_gravity);
        // A single ACTION_DOWN on the toggle switches the mode. The following frame lets the
        // change reach the controller, where controlType 1 goes with button operation.
        gravity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        frames(1);
        assertEquals(PlayerInfo.Info.BUTTON_OPERATION, saved().OperationMode);
        assertEquals(1, ((ComController) component(player(), Component.ComponentType.CONTROLLER)).controlType);
        float heading = heading();
        // A hold at x=10, near the left edge, must raise the heading by more than 0.05 within 8
        // frames. A hold 10 px from the right edge must lower it by the same margin.
        hold(10, 8);
        assertTrue(heading() > heading + 0.05f);
        heading = heading();
        hold(Constant.screenWidthPx - 10, 8);
        assertTrue(heading() < heading - 0.05f);

        // and back to tilting: the device tilted (pitch 30°) turns right, toward -x
        gravity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        frames(1);
        assertEquals(PlayerInfo.Info.WAVE_OPERATION, saved().OperationMode);
        heading = heading();
        // A y value of 5 must turn the car right, so the heading falls. The opposite value of -5
        // must turn it left, and each case gets 3 frames.
        tilt(sensors, accelerometer, 5);
        frames(3);
        assertTrue(heading() < heading - 0.05f);
        heading = heading();
        tilt(sensors, accelerometer, -5);
        frames(3);
        assertTrue(heading() > heading + 0.05f);
    }

    private static void tilt(SensorManager sensors, Sensor accelerometer, float y) {
        // The values are x, y and z. The tilt goes into y, and z stays at 8, so most of gravity
        // remains on the z axis, as it does for a device held roughly flat.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] { 0, y, 8 }).build());
    }

    /** A finger on the screen at x for n frames. */
    private void hold(float x, int n) {
        // The DOWN is followed by one MOVE per frame and then an UP. The UP ends the hold, so the
        // next call starts a new gesture rather than continuing this one.
        touch(MotionEvent.ACTION_DOWN, x);
        for (int i = 0; i < n; i++) {
            touch(MotionEvent.ACTION_MOVE, x);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x);
    }

    @Test
    public void assistTurnsSmallGapsToTheTrackBackAndLeavesLargeOnes() {
        PlayerInfo.getInstance().OperationMode = PlayerInfo.Info.BUTTON_OPERATION;
        openLevel(1);
        go();
        PlayerMovementSystem movement = null;
        // The race's private mSystems list is scanned by reflection for the PlayerMovementSystem.
        // The last match is kept, and movement stays null if there is none.
        for (Object system : (List<?>) ReflectionHelpers.getField(race, "mSystems")) {
            movement = system instanceof PlayerMovementSystem ? (PlayerMovementSystem) system : movement;
        }
        // on the start straight; the assist's limit is 0.52 (30 degrees at this car's control)
        float track = ReflectionHelpers.getField(movement, "mRotationY");
        // Each gap puts mRotationY at track − gap, runs one frame, and measures how far the
        // rotation then moved. Example: gap 0.2 sets the rotation to track − 0.2, and the assist
        // must move it back up, so turned comes out positive. Gaps of ±1 lie beyond the 0.52 limit
        // and must leave the rotation unchanged to within 0.0001.
        for (float gap : new float[] { 0.2f, -0.2f, 1, -1 }) {
            ReflectionHelpers.setField(movement, "mRotationY", track - gap);
            frames(1);
            float turned = (float) ReflectionHelpers.getField(movement, "mRotationY") - (track - gap);
            if (Math.abs(gap) < 0.52f) {
                // A positive product means turned has the same sign as gap, that is, the rotation
                // moved back toward the track value.
                assertTrue(gap + ": " + turned, turned * gap > 0);
            } else {
                assertEquals(0, turned, 0.0001f);
            }
        }
    }

    @Test
    public void wallsKeepTheCarOnTheTrack() {
        PlayerInfo.getInstance().OperationMode = PlayerInfo.Info.BUTTON_OPERATION;
        openLevel(1);
        go();
        WayPoint[] track = ((NormalRaceData) race.getRaceData()).getWayPoints();
        ComCollision collision = component(player(), Component.ComponentType.COLLISION);
        boolean hitWall = false;
        float off = 0;
        // steering left all the way: into the wall of the start straight, then straight on into the
        // outer wall of the first bend (the road turns right)
        for (int i = 0; i < 60; i++) {
            hold(10, 1);
            // The flag is read once per frame and ORed in, so a wall contact on any single frame
            // of the 60 is enough.
            hitWall |= collision.collisionWithBar;
            // off keeps the worst distance seen over the whole run, not the last one.
            off = Math.max(off, distanceToTrack(track, position(player())));
        }
        assertTrue(hitWall);
        // the walls stand 150 from the middle of the road (less at the bends)
        assertTrue("off " + off, off < 150);
        // A next-waypoint index of at least 2 shows that the car kept moving along the track past
        // the bend rather than stopping at the wall.
        assertTrue(((ComWayPoint) component(player(), Component.ComponentType.WAYPOINT)).getNextIndex() >= 2);
    }

    @Test
    public void opponentsFollowTheWaypointsAndTheHudFollowsTheRace() {
        openLevel(1);
        go();
        View progress = activity.findViewById(R.id.player_progress_layout);
        // The starting left margin is recorded so the end of the test can check that the progress
        // marker has moved right.
        int start = ((ViewGroup.MarginLayoutParams) progress.getLayoutParams()).leftMargin;
        GameEntity[] npcs = race.getRaceData().npcCars;
        assertEquals(6, npcs.length);
        WayPoint[] track = ((NormalRaceData) race.getRaceData()).getWayPoints();
        // The run lasts 10 × 20 = 200 frames, and every 20 frames each of the six cars must be
        // within 150 of the waypoint loop.
        for (int i = 0; i < 10; i++) {
            frames(20);
            for (GameEntity npc : npcs) {
                assertTrue(distanceToTrack(track, position(npc)) < 150);
            }
        }
        for (GameEntity npc : npcs) {
            ComWayPoint wayPoint = component(npc, Component.ComponentType.WAYPOINT);
            // Round times length plus nextIndex counts the waypoints passed in total. For example,
            // round 1 on a 12-point track with nextIndex 3 gives 15, and every car must reach at
            // least 8.
            assertTrue(wayPoint.getRound() * wayPoint.getLength() + wayPoint.getNextIndex() >= 8);
        }

        // places follow the progress scores
        GameEntity[] cars = Arrays.copyOf(npcs, 7);
        cars[6] = player();
        for (GameEntity a : cars) {
            for (GameEntity b : cars) {
                ComScore sa = component(a, Component.ComponentType.SCORE);
                ComScore sb = component(b, Component.ComponentType.SCORE);
                if (a != b) {
                    // A higher score must mean a smaller ranking number. If two cars have equal
                    // scores, both orders give false, so their rankings must be equal as well.
                    assertEquals(sa.getScore() > sb.getScore(), sa.ranking < sb.ranking);
                }
            }
        }

        ComScore score = component(player(), Component.ComponentType.SCORE);
        ComMove move = component(player(), Component.ComponentType.MOVE);
        assertEquals(race.getRaceContext().getRaceTime(), NormalRaceLayout.timeLeft);
        assertEquals(10000, NormalRaceLayout.timeLeft, 100);
        // The number of digit views must equal the number of digits in realSpeed / 4, truncated.
        // For example, a real speed of 520 gives 130, so three child views.
        assertEquals(String.valueOf((int) (move.getRealSpeed() / 4)).length(),
                ((ViewGroup) activity.findViewById(R.id.game_speed)).getChildCount());
        // CircleNum1 must show youxi_quanshu1 while getCircle() is 0 and youxi_quanshu2 after
        // that. CircleNum2 must show youxi_quanshu2 in this state.
        assertEquals(score.getCircle() == 0 ? R.drawable.youxi_quanshu1 : R.drawable.youxi_quanshu2,
                background(R.id.CircleNum1));
        assertEquals(R.drawable.youxi_quanshu2, background(R.id.CircleNum2));
        int[] places = { R.drawable.num_bottom_1, R.drawable.num_bottom_2, R.drawable.num_bottom_3,
                R.drawable.num_bottom_4, R.drawable.num_bottom_5, R.drawable.num_bottom_6, R.drawable.num_bottom_7 };
        // The ranking runs from 1 to 7 and indexes places at ranking − 1. For example, ranking 3
        // selects num_bottom_3.
        assertEquals(places[score.ranking - 1], background(R.id.player_ranking));
        assertTrue(((ViewGroup.MarginLayoutParams) progress.getLayoutParams()).leftMargin > start + 10);
    }

    private int background(int id) {
        // The shadow drawable reports the resource id it was created from, so a background can be
        // compared with an R.drawable constant.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Distance (in x, z) from p to the loop of waypoints. */
    static float distanceToTrack(WayPoint[] track, SimpleVector p) {
        // best starts at Float.MAX_VALUE, so an empty track gives that value back.
        float best = Float.MAX_VALUE;
        for (int i = 0; i < track.length; i++) {
            SimpleVector a = track[i].getWayPoint();
            // The modulo wraps the last waypoint back to the first, which closes the loop.
            SimpleVector b = track[(i + 1) % track.length].getWayPoint();
            float dx = b.x - a.x, dz = b.z - a.z;
            // t is the projection of p onto segment ab, clamped to the range 0 to 1, and y is
            // ignored throughout. Example: with a=(0,0), b=(10,0) and p=(15,3), t=150/100=1.5 is
            // clamped to 1, the nearest point is (10,0), and the distance is hypot(5,3), about
            // 5.83.
            float t = Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.z - a.z) * dz) / (dx * dx + dz * dz)));
            best = Math.min(best, (float) Math.hypot(p.x - a.x - t * dx, p.z - a.z - t * dz));
        }
        return best;
    }
}
