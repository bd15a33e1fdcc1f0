/*
 * Rule condition that signals a sharp turn ahead on a closed waypoint loop. The constructor
 * computes a turn angle for each waypoint index and rejects the loop if any turn exceeds 90
 * degrees. It then sets the threshold to the mean of the angles that are at or above the overall
 * mean. check compares the angle stored at the current next-waypoint index with that threshold.
 */
package com.belletra.jsbc.play.ai.rule;

import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.play.components.ComWayPoint;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.threed.jpct.SimpleVector;

/**
 * 在转弯时控制减速
 * 同时检查waypoint的顺序
 *
 */
public class ConTurn implements Rule.Condition{

    private ComWayPoint mWayPoint;
    /**相邻两段waypoint连线的夹角*/
    private float[] angles;
    private float slowDownThreshold;

    public ConTurn(ComWayPoint wayPoint) {
        mWayPoint = wayPoint;

        angles = new float[wayPoint.getLength()];
        //获取两条线段的夹角，用作转弯减速的依据
        float average = 0;
        for (int i = 0; i < wayPoint.getLength(); i++) {
            SimpleVector a = wayPoint.getWaypoint(i).getWayPoint();

            SimpleVector b = wayPoint.getWaypoint((i + 1) % wayPoint.getLength())
                    .getWayPoint();

            SimpleVector c = wayPoint.getWaypoint((i + 2) % wayPoint.getLength())
                    .getWayPoint();

            SimpleVector ba = b.calcSub(a);
            SimpleVector cb = c.calcSub(b);

            angles[i] = ba.calcAngle(cb);
            average += angles[i];
            // A turn sharper than a right angle is taken as a sign that the waypoints are out of
            // order. Construction then fails with the race's cup and race indices in the message.
            if (angles[i] > Math.PI / 2) {
                int seq = RuntimeGameInfo.getInstance().getRaceInfo()
                        .getRaceDescriptor().cupIndex;
                int map = RuntimeGameInfo.getInstance().getRaceInfo()
                        .getRaceDescriptor().raceIndex;
                throw new RuntimeException("map " + seq + " " + map + " waypoint " +
                        i + " " +
                        (i + 1) + " " + (i + 2) + " may in wrong order ");
            }
        }
        average = average / wayPoint.getLength();
        
        //过滤出减速转弯的边界
        int count = 0;
        float averageOfFilted = 0;
        for (int i = 0; i < wayPoint.getLength(); i++) {
            // The largest angle is always at or above the mean, so count is at least 1 for a
            // non-empty loop.
            if (angles[i] >= average) {
                ZLog.i("wyl", "ConTurn1 " + i + " " + 180 * angles[i] / 
                        3.14f + " " + 180*average/3.14f);
                averageOfFilted += angles[i];
                count++;
            }
        }
        averageOfFilted = averageOfFilted / count;
        ZLog.i("wyl", "ConTurn2 " + 180.0f*averageOfFilted/3.14 + " " +count);
        // Example: angles of 0.1, 0.1, 0.4 and 0.6 rad give a mean of 0.3. Only 0.4 and 0.6 pass
        // the filter, so the threshold is 0.5 and only index 3 reports a turn.
        slowDownThreshold = averageOfFilted;
        
        count = 0;
        // This count is used only in the log line below.
        for (int i = 0; i < wayPoint.getLength(); i++) {
            if (angles[i] >= slowDownThreshold) {
                count++;
            }
        }
        ZLog.i("wyl", "ConTurn3 " + 180.0f*slowDownThreshold/3.14 + " " +count);
    }

    @Override
    public boolean check(long timeStep) {
        boolean rb = false;
        // getNextIndex must fall within 0..length-1 of the waypoint list used at construction.
        if (angles[mWayPoint.getNextIndex()] >= slowDownThreshold) {
            ZLog.i("wyl", "CorTurn check " + mWayPoint.getNextIndex() + " " + 
                (angles[mWayPoint.getNextIndex()]) + " " + slowDownThreshold);
            rb = true;
        }
        return rb;
    }

    @Override
    public void onAddedToRule(Rule rule) {
    }

}
