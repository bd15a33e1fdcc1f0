/*
 * Tracks race progress for one entity. calcCircle counts laps when the entity crosses the start
 * position along z, in the direction set by START_DIR, and resets obstacles on each crossing.
 * calcCircleTime records each lap's duration once from the running race time. calcScore builds a
 * ranking score from round, next waypoint index and distance to that waypoint. init must precede
 * reset and calcCircleTime, and the waypoint component is looked up when this is added to an
 * entity.
 */
package com.belletra.jsbc.play.components;

import android.util.Log;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.math.MyMath;
import com.belletra.jsbc.constant.Object3DName;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.WayPoint;
import com.threed.jpct.SimpleVector;

public class ComScore extends Component {
    private static final int CIRCLE_SCROE = 1000000;
    private static final int INDEX_SCORE = 1000;
    private ComWayPoint mWayPoint;
    private float mScore;
    /**
     * Starts at -1, so the first crossing at the race start makes it 0.
     */
    private int mCircle = -1;
    /**
     * Armed while on the near side of the start line and disarmed when a lap is counted, so one
     * crossing counts once.
     */
    private boolean mBefore = true;
    private long[] mCircleTimes;
    private int mTotalCircles;
    private long mTotalTime;

    public int ranking;

    public final void calcCircle(SimpleVector trackStartPos, WayPoint[] wayPoints, SimpleVector vector) {
        if (Object3DName.START_DIR.equalsIgnoreCase("1")) {

            if (vector.z < trackStartPos.z) {
                mBefore = true;
            }

            // Counts only within 1000 units of the start, since 1e6 is the squared distance, and
            // once past its z: with START_DIR "1", moving from z below the start to z above it
            // adds a lap.
            if (MyMath.distanceSquare(vector, trackStartPos) < 1e6f && vector.z > trackStartPos.z && mBefore) {
                ++mCircle;
                mBefore = false;
                RaceManager.ResetObstacle();
            }
        } else if (Object3DName.START_DIR.equalsIgnoreCase("0")) {
            if (vector.z > trackStartPos.z) {
                mBefore = true;
            }
            if (MyMath.distanceSquare(vector, trackStartPos) < 1e6f && vector.z < trackStartPos.z && mBefore) {
                ++mCircle;
                mBefore = false;
                RaceManager.ResetObstacle();
            }
        } else {
            Log.e("赛道方向设置错误", "赛道方向设置错误");
        }
    }

    public void calcCircleTime(long raceTime) {
        final int circle = getCircle();
        // Each lap from 1 to totalCircles is recorded only once, while its slot is still zero.
        if (circle > 0 && circle <= mTotalCircles && (mCircleTimes[circle - 1] == 0)) {
            long sum = 0;
            for (int i = 0; i < circle - 1; i++)
                sum += mCircleTimes[i];
            // If laps 1 and 2 took 60000 and 58000 ms, a race time of 180000 at lap 3 records
            // 62000.
            mCircleTimes[circle - 1] = raceTime - sum;
            mTotalTime += mCircleTimes[circle - 1];
            WLog.d("circle " + circle + " time: " + mCircleTimes[circle - 1]);
        }
    }

    public void calcScore(SimpleVector playerPos, WayPoint[] wayPoints) {
        final int nextIndex = getNextWayPointIndex();
        final float distance = playerPos.distance(wayPoints[nextIndex].getWayPoint());
        // Round 2, next index 15 and distance 120 give 2000000 + 15000 + 880 = 2015880; a later
        // waypoint outranks a closer distance while distances stay under 1000.
        mScore = mWayPoint.getRound() * CIRCLE_SCROE + (nextIndex * INDEX_SCORE) + (INDEX_SCORE - distance);
    }

    public int getCircle() {
        return mCircle;
    }

    public long getCircleTime(int index) {
        return mCircleTimes[index];
    }

    public float getScore() {
        return mScore;
    }

    public long getTotalTime() {
        return mTotalTime;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.SCORE;
    }

    public void init(int totalCircles) {
        mTotalCircles = totalCircles;
        mCircleTimes = new long[mTotalCircles];
    }

    /* (non-Javadoc)
     * @see com.belletra.f3d.entity.Component#reset()
     */
    @Override
    public void reset() {
        super.reset();
        mBefore = true;
        mCircle = -1;
        mTotalTime = 0;
        // Needs init to have created the lap array.
        for (int i = 0; i < mTotalCircles; i++) {
            mCircleTimes[i] = 0;
        }
        ranking = 0;
    }

    @Override
    protected void onAddedToGameEntity(GameEntity gameEntity) {
        super.onAddedToGameEntity(gameEntity);

        // Expects a WAYPOINT component already on the entity; calcScore relies on it.
        mWayPoint = (ComWayPoint) getComponent(ComponentType.WAYPOINT);
    }

    private int getNextWayPointIndex() {
        return mWayPoint.getNextIndex();
    }

}
