package com.belletra.jsbc.play;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.components.ComCollision;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 撞墙: the track's walls (the blocks named like the "bar" model) against the player.
 * <p>
 * When the player's collision check (PlayerMovementSystem) hits a wall block, the player's
 * ComCollision notes it (collisionWithBar, the wall's normal, the contact point) for the movement
 * to bounce off. A car that ended a frame inside a block (a bounce is not checked again) is put
 * back out of it by the shortest way, so that it cannot leave the track through the walls.
 */
public class BarCollisionSystem extends RaceGameSystem implements CollisionListener {

	private static final long serialVersionUID = 1L;

	private final String mBarName;
	private final Object3D mPlayerObj;
	private final ComCollision mCollision;
	/**
	 * The wall blocks (they never move), in x and z: their centres and half sizes widened by the
	 * player's ellipsoid.
	 */
	private final float[] mWallX;
	private final float[] mWallZ;
	private final float[] mHalfX;
	private final float[] mHalfZ;
	private final SimpleVector mPos = new SimpleVector();
	private final SimpleVector mPush = new SimpleVector();

	public BarCollisionSystem(Race race) {
		super(race.getGameContext());
		mBarName = race.getRaceData().getBar()[0].getName();
		mPlayerObj = ((ComModel3D) race.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D))
				.getObject3d();
		mCollision = (ComCollision) race.getRaceData().playerCar.getComponent(Component.ComponentType.COLLISION);
		List<Object3D> walls = new ArrayList<Object3D>();
		Enumeration<Object3D> objects = race.getGameContext().getWorld().getObjects();
		while (objects.hasMoreElements()) {
			Object3D object = objects.nextElement();
			if (mBarName.equals(object.getName())) {
				walls.add(object);
			}
		}
		mWallX = new float[walls.size()];
		mWallZ = new float[walls.size()];
		mHalfX = new float[walls.size()];
		mHalfZ = new float[walls.size()];
		for (int i = 0; i < walls.size(); i++) {
			Object3D wall = walls.get(i);
			float[] box = wall.getMesh().getBoundingBox();
			wall.getTransformedCenter(mPos);
			mWallX[i] = mPos.x;
			mWallZ[i] = mPos.z;
			mHalfX[i] = (box[1] - box[0]) * wall.getScale() / 2 + mCollision.ellipsoid.x;
			mHalfZ[i] = (box[5] - box[4]) * wall.getScale() / 2 + mCollision.ellipsoid.z;
		}
		mPlayerObj.addCollisionListener(this);
	}

	@Override
	public void collision(CollisionEvent event) {
		Object3D hit = event.getObject();
		if (event.getType() != CollisionEvent.TYPE_SOURCE || !mBarName.equals(hit.getName())) {
			return;
		}
		int[] polygons = event.getPolygonIDs();
		if (polygons != null) {
			mCollision.normal.set(hit.getPolygonManager().getTransformedNormal(polygons[0]));
		}
		if (event.getFirstContact() != null) {
			mCollision.contact.set(event.getFirstContact());
		}
		mCollision.collisionWithBar = true;
	}

	@Override
	public boolean requiresPolygonIDs() {
		return true;
	}

	@Override
	public void update(long deltaTime) {
		mPlayerObj.getTransformedCenter(mPos);
		for (int i = 0; i < mWallX.length; i++) {
			float dx = mPos.x - mWallX[i];
			float dz = mPos.z - mWallZ[i];
			float inX = mHalfX[i] - Math.abs(dx);
			float inZ = mHalfZ[i] - Math.abs(dz);
			if (inX > 0 && inZ > 0) {
				if (inX < inZ) {
					mPush.set(dx < 0 ? -inX : inX, 0, 0);
				} else {
					mPush.set(0, 0, dz < 0 ? -inZ : inZ);
				}
				mPlayerObj.translate(mPush);
				mPos.add(mPush);
			}
		}
	}

	@Override
	public void onDestroy() {
		mPlayerObj.removeCollisionListener(this);
		super.onDestroy();
	}
}
