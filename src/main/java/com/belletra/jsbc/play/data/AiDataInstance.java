/*
 * Holds one AI driver's runtime state: the AiData config, the chosen rule, and one
 * PropertyInstance per item tracking uses left and cooldown left. update counts all cooldowns down
 * by the frame delta, and reset refills carry and cooldown from config. calcSpeedMulti turns the
 * driver's waypoint offset into a speed multiplier from the config's first two Speed entries.
 * setProperties must be called before update or reset.
 */
package com.belletra.jsbc.play.data;

import com.belletra.jsbc.play.effect.EffectBigItem;

/**
 * 用来保存AiData数据
 *
 */
public class AiDataInstance {

	/**
	 * 每个property都有一个单独的实例
	 *
	 */
	public class PropertyInstance {
		protected AiData.Rule.Property mTargetProperty;
		// 保存当前道具存量
		protected int mCurCarry;
		// 当前道具冷却
		protected long mCurCooldown;

		public void setTargetProperty(AiData.Rule.Property property) {
			mTargetProperty = property;
		}

		/**
		 * 获取配置数据
		 */
		public AiData.Rule.Property getTargetProperty() {
			return mTargetProperty;
		}

		/**
		 * 获取当前道具carry
		 */
		public int getCurCarry() {
			return mCurCarry;
		}

		/**
		 * 是否正在cd
		 */
		public boolean isCooldown() {
			return mCurCooldown > 0;
		}

		/**
		 * 获取道具的类型.
		 */
		public int getType() {
			return mTargetProperty.getType();
		}

		/**
		 * 消耗一个道具
		 */
		public void useOne() {
			// Starts a fresh cooldown and spends one unit without checking canUse, so callers must
			// check first.
			mCurCooldown = mTargetProperty.getCooldown();
			mCurCarry--;
		}

		/**
		 * 是否是有效的
		 */
		public boolean canUse() {
			return (mCurCarry > 0 && mCurCooldown <= 0);
		}

		/**
		 * 初始化
		 */
		public void reset() {
			// Cooldown is set to the full configured value, so an item is not usable right after
			// reset until it counts down or resetCooldown is called.
			mCurCarry = mTargetProperty.getCarry();
			mCurCooldown = mTargetProperty.getCooldown();
		}

		public void resetCooldown() {
			mCurCooldown = 0;
		}

		/**
		 * 帧更新
		 *
		 * @param delta
		 *            时间
		 */
		public void update(long delta) {
			// Floors at 0. delta must use the same unit as the configured cooldown, which
			// ConfigFile stores as the XML seconds times 1000.
			mCurCooldown = Math.max(0, mCurCooldown-delta);
		}
	}

	/**
	 * ai数据配置
	 */
	protected AiData mTargetData;

	/**
	 * 当前选中的规则
	 */
	protected AiData.Rule mTargetRule;

	/**
	 * 记录对应的Rule中每个list中property的实例
	 */
	protected PropertyInstance[] mProperties;

	/**
	 * 外部设置数据配置
	 *
	 * @param data
	 */
	public void setAiData(AiData data) {
		mTargetData = data;
	}

	/**
	 * 获取AIData
	 */
	public AiData getAiData() {
		return mTargetData;
	}

	/**
	 * 设置数据rule
	 *
	 * @param rule
	 */
	public void setRule(AiData.Rule rule) {
		mTargetRule = rule;
	}

	/**
	 * 获取Rule
	 */
	public AiData.Rule getRule() {
		return mTargetRule;
	}

	/**
	 * 设置propertry配置数据
	 *
	 * @param properties
	 */
	public void setProperties(PropertyInstance[] properties) {
		mProperties = properties;
	}

	/**
	 * 获取所有配置数据
	 */
	public PropertyInstance[] getProperties() {
		return mProperties;
	}

	/**
	 * 刷新数据
	 *
	 * @param delta
	 */
	public void update(long delta) {
		// 刷新property
		for (int i = 0; i < mProperties.length; i++) {
			// Null slots are skipped.
			if (mProperties[i] != null) {
				mProperties[i].update(delta);
			}
		}
	}

	/**
	 * 重置所有数据
	 */
	public void reset() {
		// 重置carry和cooldown
		for (int i = 0; i < mProperties.length; i++) {
			if (mProperties[i] != null) {
				mProperties[i].reset();
			}
		}
	}

	/**
	 * 根据waypoint的偏移获取加速倍率
	 * 
	 * @param waypointOffset
	 *            waypoint偏移
	 * @return 加速倍率
	 */
	public float calcSpeedMulti(int waypointOffset) {
		AiData.Speed halp1, halp2;
		float multi = 1;
		int power = 0;
		// Needs at least two Speed entries. Index 0 covers offsets above its start waypoint, and
		// index 1 covers offsets below its own.
		halp1 = mTargetData.getSpeeds()[0];
		halp2 = mTargetData.getSpeeds()[1];

		int n1;
		int n2;

		n1 = halp1.getStartWaypoint();
		n2 = halp2.getStartWaypoint();
		
		// 后半段
		if (waypointOffset > n1) {
			multi = halp1.getSpeedMulti();
			// Integer division: with start 5, unit 2 and offset 12, power is 7/2 = 3.
			power = (waypointOffset - n1) / halp1.getUnitWaypoint();
			// 清除玩家使用大道具的标记
			if (EffectBigItem.payerUsedBigIteam) {
				EffectBigItem.payerUsedBigIteam = false;
			}
		} else if (waypointOffset < n2) {
		// 前半段
			multi = halp2.getSpeedMulti();
			power = (n2 - waypointOffset) / halp2.getUnitWaypoint();
		}
		
		// A power of 0 becomes 1, including for an offset in neither band, where multi stays 1.
		// The cap is 7 only when the big-item flag is still set and power is at least 7; otherwise
		// it is 3. E.g. multi 1.1 with power 3 gives 1.331.
		if (power <= 0) {
			power = 1;
		} else if (power >= 7 && EffectBigItem.payerUsedBigIteam){
			power = 7;
		} else if (power >= 3) {
			power = 3;
		}
	
		return (float) Math.pow(multi, power);
	}
}
