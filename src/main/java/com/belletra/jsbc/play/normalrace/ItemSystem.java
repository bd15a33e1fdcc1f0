package com.belletra.jsbc.play.normalrace;

import android.widget.Toast;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.ComMove;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.CarSpecialAttrbuteSystem;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceData;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.buff.BuffDefense;
import com.belletra.jsbc.play.buff.BuffSpeed;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComItem;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.ItemBase;
import com.belletra.jsbc.play.item.ItemMine;
import com.belletra.jsbc.play.item.ItemMissile;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.util.Handler2D;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.belletra.jsbc.view2d.skill.passive.SKMissileHit;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

/**
 * 道具系统: uses the items asked for with message 4000 (ItemUsageInfo; who null is the player) and
 * runs the missiles and mines on their way.
 * <p>
 * An item still cooling down for that car is refused; otherwise its cooldown starts and: 1 fires
 * Missile.getMissileNum missiles at the target (the given one, else the car just ahead within
 * missile range), 2 drops a mine, 3 puts up a shield (one hit, for the driver's shield time), 4
 * speeds the car up (for the driver's speed-up time), 5 (big) lifts every car ahead of the user
 * into a bubble and holds it there for BIG_TIME, unless a shield takes it. The player's stock is
 * counted by the HUD before the message.
 */
public class ItemSystem extends RaceGameSystem implements Race.MessageListener {

	/** How long the big item holds a car in its bubble (ms). */
	public static final long BIG_TIME = 3000;

	protected RaceContext mRaceContext;
	protected GameEntity mPlayer;
	protected ComEffect mPlayerEffect;
	protected ComModel3D mPlayerCar;
	protected SimpleVector mTmpSimpleVector1 = new SimpleVector();

	private final RaceData mRaceData;
	private final GameEntity[] mCars;
	private final List<ItemBase> mItems = new ArrayList<ItemBase>();
	private final List<ComEffect> mBubbled = new ArrayList<ComEffect>();
	private final List<Long> mBubbleTimes = new ArrayList<Long>();

	public ItemSystem(Race race) {
		super(race.getGameContext());
		mRaceContext = race.getRaceContext();
		mRaceData = race.getRaceData();
		mPlayer = mRaceData.playerCar;
		mPlayerEffect = (ComEffect) mPlayer.getComponent(Component.ComponentType.EFFECT);
		mPlayerCar = (ComModel3D) mPlayer.getComponent(Component.ComponentType.MODEL3D);
		mCars = new GameEntity[mRaceData.npcCars.length + 1];
		mCars[0] = mPlayer;
		System.arraycopy(mRaceData.npcCars, 0, mCars, 1, mRaceData.npcCars.length);
		race.registerMessageListener(4000, this);
	}

	@Override
	public void handleMessage(int msgId, Object[] msgData) {
		ItemUsageInfo info = (ItemUsageInfo) msgData[0];
		GameEntity who = info.who == null ? mPlayer : info.who;
		ComItem item = (ComItem) who.getComponent(Component.ComponentType.ITEM);
		if (item.getColdTimeHandler().isCooling(info.type)) {
			return;
		}
		item.getColdTimeHandler().start(info.type, who == mPlayer);
		switch (info.type) {
		case 1:
			useItemMissile(who, info.toWho != null ? info.toWho : getMissileTarget(who), info.listener);
			break;
		case 2:
			useItemMine(who, info.toWho, info.listener);
			break;
		case 3:
			((ComBuff) who.getComponent(Component.ComponentType.BUFF))
					.addBuff(new BuffDefense(CarSpecialAttrbuteSystem.DefenseTime, 1));
			tookEffect(info, who);
			break;
		case 4:
			((ComBuff) who.getComponent(Component.ComponentType.BUFF))
					.addBuff(new BuffSpeed(CarSpecialAttrbuteSystem.SpeedUpTime, who == mPlayer ? mRaceContext : null));
			tookEffect(info, who);
			break;
		case 5:
			useItemBig(who, info.listener);
			break;
		default:
			break;
		}
	}

	@Override
	public void update(long delta) {
		for (int i = mItems.size() - 1; i >= 0; i--) {
			ItemBase item = mItems.get(i);
			if (item.update(delta)) {
				getGameContext().getWorld().removeObject(item.getObject3d());
				mItems.remove(i);
			}
		}
		for (int i = mBubbled.size() - 1; i >= 0; i--) {
			long left = mBubbleTimes.get(i) - delta;
			if (left <= 0) {
				mBubbled.remove(i).showBigItemEffect = ComEffect.FINISHING;
				mBubbleTimes.remove(i);
			} else {
				mBubbleTimes.set(i, left);
			}
		}
		for (GameEntity car : mCars) {
			((ComItem) car.getComponent(Component.ComponentType.ITEM)).getColdTimeHandler().update(delta,
					car == mPlayer);
		}
	}

	@Override
	public void reset() {
		for (ItemBase item : mItems) {
			getGameContext().getWorld().removeObject(item.getObject3d());
		}
		mItems.clear();
		mBubbled.clear();
		mBubbleTimes.clear();
		for (GameEntity car : mCars) {
			((ComItem) car.getComponent(Component.ComponentType.ITEM)).getColdTimeHandler().reset(car == mPlayer);
		}
	}

	protected void useItemMissile(GameEntity who, GameEntity dst, ItemUsageInfo.ItemListener listener) {
		if (dst == null) {
			if (who == mPlayer) {
				showItemNotice();
			}
			return;
		}
		if (dst == mPlayer) {
			mPlayerEffect.showAimEffect = ComEffect.START;
		}
		ComSkill skill = (ComSkill) who.getComponent(Component.ComponentType.SKILL);
		int count = Math.max(1, Missile.getMissileNum(skill.getSkillTree()));
		final SKMissileHit.MissileSpeedUpInfo speedUp = Missile.getSpeedUpInfo(skill.getSkillTree());
		final ItemUsageInfo.ItemListener outer = listener;
		ItemUsageInfo.ItemListener onHit = new ItemUsageInfo.ItemListener() {
			@Override
			public void onHitted(int type, GameEntity from, GameEntity toWho) {
				if (toWho == mPlayer) {
					mPlayerEffect.showAimEffect = ComEffect.FINISHING;
				}
				// a hit speeds the shooter up for as long as its driver's skill says
				if (speedUp != null && speedUp.mSpeedUpTime > 0) {
					((ComBuff) from.getComponent(Component.ComponentType.BUFF)).addBuff(
							new BuffSpeed(speedUp.mSpeedUpTime, from == mPlayer ? mRaceContext : null));
				}
				if (outer != null) {
					outer.onHitted(type, from, toWho);
				}
			}
		};
		ItemBase[] missiles = new ItemMissile[count];
		for (int i = 0; i < count; i++) {
			missiles[i] = new ItemMissile(getGameContext());
			missiles[i].setUserObject(mRaceContext);
			missiles[i].use(who, dst, onHit);
			ComModel3D model = (ComModel3D) missiles[i].getGameEntity().getComponent(Component.ComponentType.MODEL3D);
			model.getObject3d().setOrigin(
					ItemMissile.setItemPosition(count, i, model.getObject3d().getOrigin(), model));
		}
		add(missiles);
	}

	protected void useItemMine(GameEntity who, GameEntity dst, ItemUsageInfo.ItemListener listener) {
		ItemMine mine = new ItemMine(getGameContext(), mCars);
		mine.setUserObject(mRaceContext);
		mine.use(who, dst, listener);
		add(new ItemBase[] { mine });
	}

	protected void useItemBig(GameEntity who, ItemUsageInfo.ItemListener listener) {
		int ranking = ((ComScore) who.getComponent(Component.ComponentType.SCORE)).ranking;
		for (GameEntity car : mCars) {
			if (car == who || ((ComScore) car.getComponent(Component.ComponentType.SCORE)).ranking >= ranking) {
				continue;
			}
			ComEffect effect = (ComEffect) car.getComponent(Component.ComponentType.EFFECT);
			if (effect.showBigItemEffect != ComEffect.NONE) {
				continue;
			}
			ComBuff buff = (ComBuff) car.getComponent(Component.ComponentType.BUFF);
			BuffDefense defense = (BuffDefense) buff.getBuff(Buff.BuffType.DEFENSE);
			if (defense != null && defense.canAbsorbDamage()) {
				defense.absorbDamage();
				continue;
			}
			effect.showBigItemEffect = ComEffect.START;
			// held in the bubble; EffectBigItem lets it go once it is dropped
			((ComMove) car.getComponent(Component.ComponentType.MOVE)).setMoveable(false);
			mBubbled.add(effect);
			mBubbleTimes.add(BIG_TIME);
			if (listener != null) {
				listener.onHitted(5, who, car);
			}
		}
	}

	/** The car just ahead of who, if it is within who's missile range; else null. */
	protected GameEntity getMissileTarget(GameEntity who) {
		return getCarAheadInRange(who, mCars);
	}

	/** The car of cars just ahead of who, if it is within who's missile range; else null. */
	public static GameEntity getCarAheadInRange(GameEntity who, GameEntity[] cars) {
		int ranking = ((ComScore) who.getComponent(Component.ComponentType.SCORE)).ranking;
		ComSkill skill = (ComSkill) who.getComponent(Component.ComponentType.SKILL);
		SimpleVector pos = ((ComModel3D) who.getComponent(Component.ComponentType.MODEL3D)).getObject3d()
				.getTransformedCenter();
		for (GameEntity car : cars) {
			if (car != who && ((ComScore) car.getComponent(Component.ComponentType.SCORE)).ranking == ranking - 1) {
				float distance = ((ComModel3D) car.getComponent(Component.ComponentType.MODEL3D)).getObject3d()
						.getTransformedCenter().distance(pos);
				return distance <= Missile.getAttackRange(skill.getSkillTree()) ? car : null;
			}
		}
		return null;
	}

	/** An item used on its user (shield, speed-up) took effect at once. */
	private static void tookEffect(ItemUsageInfo info, GameEntity who) {
		if (info.listener != null) {
			info.listener.onHitted(info.type, who, who);
		}
	}

	/** Puts the items on the road: their models join the world and update() runs them. */
	protected void add(ItemBase[] items) {
		for (ItemBase item : items) {
			getGameContext().getWorld().addObject(item.getObject3d());
			mItems.add(item);
		}
	}

	/** Tells the player there is nothing in range to shoot at. */
	protected void showItemNotice() {
		Handler2D.showToast(getGameContext().getContext(), "前方没有可攻击的目标", Toast.LENGTH_SHORT);
	}
}
