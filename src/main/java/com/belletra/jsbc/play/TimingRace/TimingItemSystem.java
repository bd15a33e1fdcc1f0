/*
 * The timing-race version of the item system: missiles use the timing-race missile class and go at
 * the nearest object ahead, while mines and the big item do nothing. The target search runs over
 * the race's queried object handles. It skips entities named "cone" and anything more than 90
 * degrees off the shooter's heading, and keeps the closest. For the player, a missile range taken
 * from the skill tree can drop the target and show a notice.
 */
package com.belletra.jsbc.play.TimingRace;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.TimingRace.item.TimingItemMissle;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComSkill;
import com.belletra.jsbc.play.item.ItemBase;
import com.belletra.jsbc.play.item.ItemMissile;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.play.normalrace.ItemSystem;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.skill.initiative.Missile;
import com.threed.jpct.SimpleVector;

import java.util.Set;

public class TimingItemSystem extends ItemSystem {
	
	private Race mRace;
	
	public TimingItemSystem(Race baseNormalRace) {
		super(baseNormalRace);
		mRaceContext = baseNormalRace.getRaceContext();
		mRace = baseNormalRace;
	}
	
	// ロケット
	@Override
	protected void useItemMissile(GameEntity who, GameEntity dst, ItemUsageInfo.ItemListener listener) {
		// The missile count comes from the shooter's skill tree. Each missile gets an offset
		// origin from ItemMissile.setItemPosition by its index, so a volley spreads out. Only the
		// first missile receives the race context as its user object.
		ComSkill comSkill = (ComSkill)who.getComponent(Component.ComponentType.SKILL);
		//导弹数量
		int missleNum = Missile.getMissileNum(comSkill.getSkillTree());
		
		// The aim effect starts only when the target is the player.
		if (dst == mPlayer) {
			mPlayerEffect.showAimEffect = ComEffect.START;
		}
		ItemBase[] missile = new ItemMissile[missleNum];
		for (int i = 0; i < missleNum; i++)
		{
			missile[i] = new TimingItemMissle(getGameContext());
		}
		missile[0].setUserObject(mRaceContext);
		for (int i = 0; i < missile.length; i++)
		{
			missile[i].use(who, dst, listener);
			ComModel3D comModel = (ComModel3D) missile[i].getGameEntity().getComponent(Component.ComponentType.MODEL3D);
			SimpleVector simpVec = ItemMissile.setItemPosition(missleNum, i, comModel.getObject3d().getOrigin(), comModel);
			comModel.getObject3d().setOrigin(simpVec);
		}

		add(missile);
	}
	
	// 背后雷
	@Override
	protected void useItemMine(GameEntity who, GameEntity dst, ItemUsageInfo.ItemListener listener) {
		//尖锐雷不适应
	}
	
	@Override
	protected void useItemBig(GameEntity who, ItemUsageInfo.ItemListener listener) {
		//计时赛不适用
	}
	
	@Override
	protected GameEntity getMissileTarget(GameEntity who) {
		return getPreNearestObject(who);
	}
	
	//取前方最近的物体（锥形物除外）
	protected GameEntity getPreNearestObject(GameEntity entity) {
		// The angle is measured between the shooter's heading and the vector to each candidate's
		// transformed center; above π/2 a candidate is behind and skipped. minDis starts at
		// 1000000, so nothing that far or farther is chosen. Example: objects 300 ahead and 200
		// behind give the one 300 ahead.
		ComModel3D model = (ComModel3D) entity.getComponent(Component.ComponentType.MODEL3D);
		SimpleVector pos = model.position();
		SimpleVector front = model.heading(mTmpSimpleVector1);
		float minDis = 1000000;
		GameEntity targetEntity = null;
		
		// Whatever query(100, null) returns is treated as a set of ObjectHandle; handles with no
		// entity are skipped.
		Set<ObjectHandle> objs = (Set) mRace.query(100, null);
		for (ObjectHandle objH : objs) {
			GameEntity gameEntity = objH.getGameEntity();
			if (gameEntity == null) {
				continue;
			}
			
			if (gameEntity.getName().equals("cone")) {
				continue;
			}
			
			ComModel3D model2 = (ComModel3D) gameEntity.getComponent(Component.ComponentType.MODEL3D);
			SimpleVector pos2 = model2.getObject3d().getTransformedCenter();
			SimpleVector dir2 = pos2.calcSub(pos);
			float angle2 = front.calcAngleFast(dir2);
			if (angle2 > Math.PI / 2.0) {
				continue;
			}
			
			float dis = dir2.length();
			if (dis < minDis) {
				minDis = dis;
				targetEntity = gameEntity;
			}
		}
		
		// The range check runs only when model equals mPlayerCar: a nearest target beyond the
		// attack range is dropped and showItemNotice is called.
		if (targetEntity != null && model == mPlayerCar) {
			float attackRange =  Missile.getAttackRange(PlayerInfo.getInstance().skillTree);
			if (attackRange < minDis) {
				showItemNotice();
				targetEntity = null;
			}
		}
		
		return targetEntity;
	}

}
