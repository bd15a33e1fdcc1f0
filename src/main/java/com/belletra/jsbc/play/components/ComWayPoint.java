/*
 * Tracks a car's progress around a looped track of waypoints. init stores the waypoint array, and
 * reset sets the next index to 0 and the last index to the final slot. After that, update or
 * update2 advance both indices each frame from the position of the car model, whose Object3D is
 * bound when the component joins an entity. Advancing past the end of the array wraps the indices
 * and counts a round. update2 also sets mLerp, the 0–1 progress toward the next waypoint, which
 * getCurve reads to place a point on a smoothed path between waypoints.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.WayPoint;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ComWayPoint extends Component {
	/**
	 * Spacing used by update to bound how many waypoints one step can cross.
	 */
	public static final int MIN_DISTANCE_BETWEEN_2_WAYPOINTS = 50;
	public static final float DISTANCE_KEEP_FROM_WAY_POINT = 360.0f;
	/**
	 * Squared so update2 can compare it against a squared distance without taking a square root.
	 */
	private final static float DISTANCE_KEEP_FROM_WAY_POINT_SQ = DISTANCE_KEEP_FROM_WAY_POINT * DISTANCE_KEEP_FROM_WAY_POINT;

	/**
	 * Scratch vectors shared by every instance; their values do not survive between calls.
	 */
	private static SimpleVector mTmpSimpleVector_1 = new SimpleVector();
	private static SimpleVector mTmpSimpleVector_2 = new SimpleVector();

	private int lastWayIndex;
	private int nextWayIndex;
	private int mRound;
	private Object3D mObject3D;
	private float mLerp;
	private SimpleVector mTempMoveVector = SimpleVector.create();
	protected WayPoint[] mWayPoints;

	/**
	 * 获取上一个waypoint的索引
	 * 
	 * @return 返回索引
	 */
	public int getLastIndex() {
		return lastWayIndex;
	}

	/**
	 * 获取上一个Waypoint
	 * 
	 * @return 返回WayPoint
	 */
	public WayPoint getLastWaypoint() {
		return mWayPoints[getLastIndex()];
	}

	/**
	 * 获取所有waypoints的长度
	 * 
	 * @return 返回waypoint数量
	 */
	public int getLength() {
		return mWayPoints.length;
	}

	/**
	 * 获取下一个waypoint的索引
	 * 
	 * @return 返回索引
	 */
	public int getNextIndex() {
		return nextWayIndex;
	}

	/**
	 * 获取指定索引的下一个waypoint的索引
	 * 
	 * @return 返回索引
	 */
	public int getNextIndexOf(int _index) {
		// Wraps past the end, e.g. with 10 waypoints index 9 gives 0.
		return (_index + 1) % mWayPoints.length;
	}

	/**
	 * 获取下一个Waypoint
	 * 
	 * @return 返回WayPoint
	 */
	public WayPoint getNextWaypoint() {
		return mWayPoints[nextWayIndex];
	}

	public int getRound() {
		return mRound;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.WAYPOINT;
	}

	/**
	 * 获取指定索引的waypoint
	 * 
	 * @return 返回WayPoint
	 */
	public WayPoint getWaypoint(int _index) {
		return mWayPoints[_index];
	}

	public int getWayPointsNum() {
		return mWayPoints.length;
	}

	public float getLerp() {
		return mLerp;
	}

	public WayPoint[] getWayPoints() {
		return mWayPoints;
	}

	/**
	 * @param _wayPoints
	 *            赛道路点
	 */
	public void init(WayPoint[] _wayPoints) {
		Debug.assertNotNull(_wayPoints);
		mWayPoints = _wayPoints;
		reset();
	}

	/**
	 * Reads mLerp from the last update2 instead of taking it as a parameter, so update2 must run
	 * first for a current point.
	 */
	public void getCurve(int wayPoint, SimpleVector result) {
		int wpIdxC = WayPoint.getWayPointNextTo(wayPoint, getLength());
		int wpIdxD = WayPoint.getWayPointNextTo(wpIdxC, getLength());
		int wpIdxB = WayPoint.getWayPointLastTo(wpIdxC, getLength());
		int wpIdxA = WayPoint.getWayPointLastTo(wpIdxB, getLength());
		WayPoint wpA = getWaypoint(wpIdxA);
		WayPoint wpB = getWaypoint(wpIdxB);
		WayPoint wpC = getWaypoint(wpIdxC);
		WayPoint wpD = getWaypoint(wpIdxD);
		// A null result returns without writing, but only after the four waypoints have been
		// looked up.
		if (null == result) {
			return;
		}

		// Blends two paths and takes their midpoint, each scaled by how far along segment B–C
		// mLerp sits. One path is pulled from A toward A's next helper and then from C. The other
		// is pulled from D toward D's previous helper and then from B. At mLerp 0 distBC is 0, so
		// the second path collapses to B.
		if (0 <= mLerp && mLerp <= 1) {
			// 计算中间控点
			float distAC = wpA.getDistance() + wpB.getDistance() * mLerp;
			float distBC = wpB.getDistance() * mLerp;
			float distCB = wpB.getDistance() * (1 - mLerp);
			float distCD = wpB.getDistance() * (1 - mLerp) + wpC.getDistance();
			float lenAC = wpA.getDistance() + wpB.getDistance();
			float lenBD = wpB.getDistance() + wpC.getDistance();

			result.set(wpA.getHelperNext());
			result.sub(wpA.getWayPoint());
			result.scalarMul(distAC / lenAC);
			result.add(wpA.getWayPoint());
			result.sub(wpC.getWayPoint());
			result.scalarMul(distCB / lenAC);
			result.add(wpC.getWayPoint());
			float x1 = result.x;
			float y1 = result.y;
			float z1 = result.z;

			result.set(wpD.getHelperPrev());
			result.sub(wpD.getWayPoint());
			result.scalarMul(distCD / lenBD);
			result.add(wpD.getWayPoint());
			result.sub(wpB.getWayPoint());
			result.scalarMul(distBC / lenBD);
			result.add(wpB.getWayPoint());
			result.set(result.x + x1, result.y + y1, result.z + z1);
			result.scalarMul(0.5f);

		} else if (mLerp > 1) {
			result.set(wpC.getWayPoint());
		} else {
			result.set(wpB.getWayPoint());
		}
	}

	@Override
	public void reset() {
		nextWayIndex = 0;
		lastWayIndex = mWayPoints.length - 1;
		mRound = 0;
	}

	public void update(SimpleVector step) {
		// E.g. a step of length 120 gives 120/50, which truncates to 2, plus 1, so three segments
		// are checked.
		int maxThroughWayPoints = (int) (step.length() / MIN_DISTANCE_BETWEEN_2_WAYPOINTS) + 1;
		SimpleVector pos = mObject3D.getTransformedCenter();
		// 检测走过(穿过)的路标点
		for (int i = maxThroughWayPoints; i > 0; i--) {
			WayPoint wpA = mWayPoints[(getNextIndex() + i - 1) % mWayPoints.length];
			WayPoint wpB = mWayPoints[(getNextIndex() + i) % mWayPoints.length];
			mTmpSimpleVector_1.set(wpB.getWayPoint());
			mTmpSimpleVector_2.set(wpB.getWayPoint());
			mTmpSimpleVector_2.sub(wpA.getWayPoint());
			mTmpSimpleVector_1.sub(pos);
			float len = mTmpSimpleVector_2.length();
			// dot/len is the distance along A→B from the car's projection to B; it is at most len
			// once the car has reached or passed A. For coincident waypoints len is 0, the
			// quotient is NaN and the test fails.
			if (len >= mTmpSimpleVector_1.calcDot(mTmpSimpleVector_2) / len) {
				increace(i);
				// 只处理第一个被穿过的路点
				break;
			}
		}
	}

	public void update2() {
		SimpleVector carPos = mObject3D.getTransformedCenter();
		WayPoint nextWayPoint;
		float distance;
		// Advances past every waypoint already within 360 units, one at a time.
		while (true) {
			nextWayPoint = getNextWaypoint();
			mTempMoveVector.set(nextWayPoint.getWayPoint());
			mTempMoveVector.sub(carPos);

			distance = (mTempMoveVector.x * mTempMoveVector.x + mTempMoveVector.y * mTempMoveVector.y + mTempMoveVector.z
					* mTempMoveVector.z);

			if (distance < DISTANCE_KEEP_FROM_WAY_POINT_SQ) {
				increace();
				continue;
			} else {
				break;
			}
		}
		// Maps distance to progress. E.g. 560 units away with a last-segment distance of 400 gives
		// (560-360)/400 = 0.5, so mLerp is 0.5. At 360 or closer mLerp is 1, and at 760 or farther
		// it is 0.
		mLerp = (float) Math.sqrt(distance);
		mLerp -= DISTANCE_KEEP_FROM_WAY_POINT;
		mLerp /= getLastWaypoint().getDistance();
		mLerp = Math.min(1, mLerp);
		mLerp = Math.max(0, mLerp);
		mLerp = 1 - mLerp;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity _entity) {
		super.onAddedToGameEntity(_entity);
		// update and update2 read mObject3D, so they work only after this binding; the entity
		// needs a MODEL3D component.
		mObject3D = ((ComModel3D) getComponent(ComponentType.MODEL3D)).getObject3d();
	}

	private void increace() {
		increace(1);
	}

	/**
	 * step must be below the waypoint count; update passes up to step length/50+1.
	 */
	private void increace(int step) {
		int len = mWayPoints.length;
		// 路标数量需大于每帧车移动时可能穿过的路标数量
		Debug.assertTrue(step < len);
		nextWayIndex += step;
		// Taken before the modulo so it is never negative. E.g. with 10 waypoints, next 9 and step
		// 2: next becomes 11 and last 10, the round counter rises, then they wrap to 1 and 0.
		lastWayIndex = nextWayIndex - 1;
		if (nextWayIndex >= len) {
			mRound++;
		}
		nextWayIndex %= len;
		lastWayIndex %= len;

	}
}
