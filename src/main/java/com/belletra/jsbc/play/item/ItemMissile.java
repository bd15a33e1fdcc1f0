package com.belletra.jsbc.play.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * 导弹: the "missile" model leaves from the front of the shooter and homes in on its target at
 * SPEED; it hits when it reaches it. Without a target it flies straight on and is gone after
 * LIFE_TIME.
 */
public class ItemMissile extends ItemBase {

	/** units per second */
	public static final float SPEED = 2000;
	/** Sideways distance between missiles fired together. */
	public static final float SPREAD = 15;
	public static final long LIFE_TIME = 3000;
	private static final float HIT_DISTANCE = 20;

	private GameEntity mWho;
	private GameEntity mDst;
	private ItemUsageInfo.ItemListener mListener;
	private long mTime;
	private final SimpleVector mHeading = new SimpleVector();
	private final SimpleVector mTo = new SimpleVector();
	private final SimpleVector mPos = new SimpleVector();
	private final SimpleVector mMove = new SimpleVector();

	public ItemMissile(GameContext context) {
		super(context, "missile");
	}

	@Override
	public void use(GameEntity who, GameEntity dst, ItemUsageInfo.ItemListener listener) {
		mWho = who;
		mDst = dst;
		mListener = listener;
		mTime = 0;
		Object3D car = ((ComModel3D) who.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		car.getZAxis(mHeading);
		SimpleVector start = car.getTransformedCenter();
		start.x += mHeading.x * 15;
		start.z += mHeading.z * 15;
		Object3D model = getObject3d();
		model.clearTranslation();
		model.setOrigin(start);
		model.setOrientation(mHeading, new SimpleVector(0, 1, 0));
	}

	@Override
	public boolean update(long delta) {
		mTime += delta;
		Object3D model = getObject3d();
		float step = SPEED * delta * 0.001f;
		if (mDst != null) {
			((ComModel3D) mDst.getComponent(Component.ComponentType.MODEL3D)).getObject3d().getTransformedCenter(mTo);
			mTo.sub(model.getTransformedCenter(mPos));
			if (mTo.length() <= step + HIT_DISTANCE) {
				hit(1, mWho, mDst, mListener);
				return true;
			}
			mTo.normalize(mHeading);
		}
		mMove.set(mHeading);
		mMove.scalarMul(step);
		model.translate(mMove);
		return mTime >= LIFE_TIME;
	}

	/** Where the index-th of count missiles fired together starts: origin moved sideways along model's x axis. */
	public static SimpleVector setItemPosition(int count, int index, SimpleVector origin, ComModel3D model) {
		SimpleVector side = model.getObject3d().getXAxis();
		side.scalarMul((index - (count - 1) / 2f) * SPREAD);
		side.add(origin);
		return side;
	}
}
