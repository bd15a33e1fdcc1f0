/*
 * Keeps a race's elapsed and remaining time plus one TaskInfo record of per-race task statistics.
 * TaskInfo is a non-static inner class, so each record belongs to one RaceContext. Other code
 * writes the counters directly through the public fields, and TaskSystem reads them to judge level
 * tasks. TaskSystem clears the record through reSetTaskInfo on its reset.
 */
package com.belletra.jsbc.play;

/**
 * RaceContext
 * 比赛环境信息，包括比赛时间、剩余时间、任务统计信息等。
 * 本类不处理逻辑，只提供一些信息。
 */
public class RaceContext {
	//--------------------------------------
	
	// 比赛累计时间 
	private long mRaceTime;
	
	// 剩余比赛时间 -1代表不显示
	private long mRaceLeftTime = -1;
	
	/**
	 * TaskSystem takes this same object from the race context, so counters written elsewhere and
	 * the checks it runs share one record; it is created once and cleared in place rather than
	 * replaced.
	 */
	public TaskInfo mTaskInfo = new TaskInfo();
	
	/**
	 * 系统临时任务专用
	 */
	public class TaskInfo{
		/**
		 * These two fields are separate from the outer mRaceTime and mRaceLeftTime, and the outer
		 * setters never update them. TaskSystem's finishing-time check reads this inner mRaceTime,
		 * scaling it by 0.001 from milliseconds to seconds.
		 */
		public long mRaceTime;
		public long mRaceLeftTime = -1;
		
		// 是否使用道具，不使用就一直为false
		public boolean mUseItem;
		
		// 是否连续使用加速，只要出现一次不加速就为false
		public boolean mContinueUseSpeedIsTrue = true;
		
		// 使用的导弹数量
		public int mUseItemMissileCounts = 0;
		
		// 使用的地雷数量
		public int mUseItemMineCounts = 0;
		
		// 使用的护盾数量
		public int mUseItemDefenseCounts = 0;
		
		// 加速道具的份数
		public int mUsetItemSpeedCounts = 0;
		
		// 大道具的份数
		public int mUsetItemBigCounts = 0;
		
		// 导弹击中NPC的数量 
		public int mMissileHidCounts = 0;
		
		// 地雷击中NPC的数量 
		public int mMineHidCounts = 0;
		
		// 护盾防护次数
		public int mDefensedCounts = 0;
		
		// 激活金钱专家次数
		public int mTriggerMoneyExpertCounts = 0;
		
		// 激活祥云飓风次数
		public int mTriggerGaleCounts = 0;
		
		// invoke rebirth count
		public int mTriggerLifeCounts = 0;
		
		// 连续获得加速的次数
		public int mContinueSpeedCounts = 0;
		
		// 最大连续加速的时间
		public long mSpeedMaxContinueTime;
		
		// 碰撞到梅花桩的次数
		public int mCollisionPointCounts = 0;
		
		// 碰固定道具的次数 包含 （没有防护碰到或者 有防护碰撞到）
		public int mCollisionNailCounts = 0;
		
		// 防护碰到固定道具的次数
		public int mCollisionNailHasDefenseCounts = 0;
		
		// 碰到道具成功的次数
		public int mHidNailCounts = 0;
		
		// 碰到NPC的次数 包含 （没有防护碰到 和 有防护碰撞到）
		public int mCollisionCarCounts = 0;
		
		// 防护碰到NPC的次数
		public int mCollisionCarDefenseCounts = 0;
		
		// 击中NPC的次数
		public int mHidCarCounts = 0;
		
		// 碰到障碍的次数
		public int mCollisionBarrierCounts = 0;
		
		// 全程道具个数
		public int mRaceTotalNailCounts = 0;
		
		// 全程车数量
		public int mRaceTotalCarCounts = 0;
		
		// 全程障碍个数
		public int mRaceTotalBarrierCounts = 0;
		
		// 上一次导弹击中的npc车的名字
		public String mMissileHidLastNpcName = null;
		
		// 当前导弹击中的npc的车的名字
		public String mMissileHidNowNpcName = null;
		
		// 获得加时的次数
		public int mGetAddTimeCounts = 0;
		
		// 被导弹攻击的次数
		public int mBeHidCounts;
		
		/**
		 * 重置数据
		 */
		public void reSetTaskInfo(){
			// Every field goes back to the same value its initializer gives. mRaceLeftTime returns
			// to -1 rather than 0, mContinueUseSpeedIsTrue to true, and the name fields to null,
			// so a reset record matches a fresh one.
			mRaceTime = 0;
			mRaceLeftTime = -1;
			mUseItem = false;
			mContinueUseSpeedIsTrue = true;
			mUseItemMissileCounts = 0;
			mUseItemMineCounts = 0;
			mUseItemDefenseCounts = 0;
			mUsetItemSpeedCounts = 0;
			mUsetItemBigCounts = 0;
			mMissileHidCounts = 0;
			mMineHidCounts = 0;
			mDefensedCounts = 0;
			mTriggerMoneyExpertCounts = 0;
			mTriggerGaleCounts = 0;
			mTriggerLifeCounts = 0;
			mContinueSpeedCounts = 0;
			mSpeedMaxContinueTime = 0;
			mCollisionPointCounts = 0;
			mCollisionNailCounts = 0;
			mCollisionNailHasDefenseCounts = 0;
			mHidNailCounts = 0;
			mCollisionCarCounts = 0;
			mCollisionCarDefenseCounts = 0;
			mHidCarCounts = 0;
			mCollisionBarrierCounts = 0;
			mRaceTotalNailCounts = 0;
			mRaceTotalCarCounts = 0;
			mRaceTotalBarrierCounts = 0;
			mMissileHidLastNpcName = null;
			mMissileHidNowNpcName = null;
			mGetAddTimeCounts = 0;
			mBeHidCounts = 0;
		}
	}
	
	//--------------------------------------
	// Getter & Setter
	//--------------------------------------
	
	/**
	 * 清空剩余时间
	 */
	public void clearRaceLeftTime(){
		// Restores the -1 marker that the field starts with.
		mRaceLeftTime = -1;
	}
	
	/**
	 * 剩余时间
	 */
	public long getRaceLeftTime() {
		return mRaceLeftTime;
	}

	/**
	 * 累计时间
	 */
	public long getRaceTime() {
		return mRaceTime;
	}

	public void setRaceLeftTime(long mRaceLeftTime) {
		this.mRaceLeftTime = mRaceLeftTime;
	}

	/**
	 * Sets only the outer field; mTaskInfo.mRaceTime is left unchanged.
	 */
	public void setRaceTime(long mRaceTime) {
		this.mRaceTime = mRaceTime;
	}

}
