package com.belletra.jsbc.play.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * 地雷: the "mine" model is left on the road behind the car that drops it; the first other car
 * that comes within RANGE sets it off (a hit). It is gone after LIFE_TIME.
 */
public class ItemMine extends ItemBase {

	public static final float RANGE = 30;
	public static final long LIFE_TIME = 20000;

	private final GameEntity[] mCars;
	private final SimpleVector mPos = new SimpleVector();
	private final SimpleVector mCarPos = new SimpleVector();
	private GameEntity mWho;
	private ItemUsageInfo.ItemListener mListener;
	private long mTime;

	/** @param cars the cars that can set it off */
	public ItemMine(GameContext context, GameEntity[] cars) {
		super(context, "mine");
		mCars = cars;
	}

	@Override
	public void use(GameEntity who, GameEntity dst, ItemUsageInfo.ItemListener listener) {
		mWho = who;
		mListener = listener;
		mTime = 0;
		Object3D car = ((ComModel3D) who.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		SimpleVector back = car.getZAxis();
		back.scalarMul(-30);
		back.add(car.getTransformedCenter());
		getObject3d().clearTranslation();
		getObject3d().setOrigin(back);
	}

	@Override
	public boolean update(long delta) {
		mTime += delta;
		getObject3d().getTransformedCenter(mPos);
		for (GameEntity car : mCars) {
			if (car == mWho) {
				continue;
			}
			Object3D obj = ((ComModel3D) car.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
			if (obj.getTransformedCenter(mCarPos).distance(mPos) <= RANGE) {
				hit(2, mWho, car, mListener);
				return true;
			}
		}
		return mTime >= LIFE_TIME;
	}
}
