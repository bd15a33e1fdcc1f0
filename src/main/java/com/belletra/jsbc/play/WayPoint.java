/*
 * Holds one point of a route: its position, a normal, two helper vectors and a distance, all set
 * by other code through the setters. The static helpers step a point index forward or back around
 * a closed route. The two-argument getWayPoint spreads starting cars sideways along x from this
 * point.
 */
package com.belletra.jsbc.play;

import com.threed.jpct.SimpleVector;

/**
 * WayPoint
 * 路线信息
 * 
 */
public class WayPoint {
	protected SimpleVector mWayPoint;
	protected SimpleVector mNormal;
	protected SimpleVector mHelperPrev;
	protected SimpleVector mHelperNext;
	protected float mDistance;
	
	//-----------------------------------------------
	// Getter & setter
	//-----------------------------------------------
	public SimpleVector getWayPoint() {
		return mWayPoint;
	}
	
	/**
	 * index % 5 gives a slot from 0 to 4 and counter runs -2 to 2. Integer division makes dir -1,
	 * 0, 0, 0, 1 for slots 0 to 4, so slots 0 and 4 sit 40 units left and right and the rest share
	 * the point. A new vector is returned each time, with y and z unchanged.
	 */
	public SimpleVector getWayPoint(int index, int npcNum) {
		//设定路点的起始位置可在中间
		index = index%5;
		int counter = index-2;
		int dir = (counter%2==0?counter/2:- counter/2);
		return new SimpleVector(mWayPoint.x + dir*40, mWayPoint.y, mWayPoint.z);
	}
	
	public SimpleVector getNormal() {
		return mNormal;
	}
	
	public SimpleVector getHelperPrev() {
		return mHelperPrev;
	}
	
	public SimpleVector getHelperNext() {
		return mHelperNext;
	}

	public float getDistance() {
		return mDistance;
	}
	
	public void setWayPoint(SimpleVector waypoint) {
		this.mWayPoint = waypoint;
	}
	
	public void setNormal(SimpleVector normal) {
		this.mNormal = normal;
	}
	
	public void setHelperPrev(SimpleVector helperprev) {
		this.mHelperPrev = helperprev;
	}
	
	public void setHelperNext(SimpleVector helpernext) {
		this.mHelperNext = helpernext;
	}
	
	public void setDistance(float distance) {
		this.mDistance = distance;
	}
	

	
	//-----------------------------------------------
	// Helper method
	//-----------------------------------------------
	public static int getWayPointNextTo(int pointIdx, int length) {
		// Wraps past the end: with length 10, index 9 gives 0.
		return pointIdx >= length - 1 ? 0 : pointIdx + 1; 
	}
	
	public static int getWayPointLastTo(int pointIdx, int length) {
		// Index 0, or any index outside 0 to length-1, gives length - 1: with length 10, 0 gives
		// 9.
		return (pointIdx < length && pointIdx > 0 ? pointIdx - 1 : length - 1); 
	}
	
}
