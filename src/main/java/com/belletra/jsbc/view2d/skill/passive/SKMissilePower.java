/*
 * Level table for a passive skill with six entries, levels 0 to 5, each pairing a missile count
 * with a wait and costs. getMissileNum and the two wait getters each do the same linear scan by
 * level.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

/******************************************************************
 * 多重火力
 ******************************************************************/
public class SKMissilePower extends SkillBase {
	public static final String NAME = "多重火力";
	public SKMissilePower() {
		super();
		initLevelInfo();
	}
	/**
	 * 根据等级获取导弹发射的间隔时间
	 */
	public long getHidWait(int level){
		for(SkillInfo item : mSikllInfo){
			if(item.mLevel == level){
				return ((MissileNumWaitInfo) item).mWait;
			}
		}
		// -1 means no entry matched the level.
		return -1;
	}
	public int getMissileNum(int level){
		for(SkillInfo item : mSikllInfo){
			if(item.mLevel == level){
				return ((MissileNumWaitInfo)item).mMissileNum;
			}
		}
		return -1;
	}

	@Override
	public String getName() {
		return NAME;
	}

	public long getWait(int level) {
		for (SkillInfo item : mSikllInfo) {
			if (item.mLevel == level) {
				return ((MissileNumWaitInfo) item).mWait;
			}
		}
		return -1;
	}

	private void initLevelInfo() {
		// The count rises with the wait: level 0 fires 1 missile with wait 0, level 3 fires 3 with
		// 1500, and level 5 fires 5 with 4000.
		float adjust = 1.0f;
		mSikllInfo = new ArrayList<SkillInfo>();
		MissileNumWaitInfo item = new MissileNumWaitInfo();
		item.mLevel = 0;
		item.mUpGradeGold = 5;
		item.mUpGradePrizeCup = 0;
		item.mWait = (long) (0 * adjust);
		// Levels 0 and 1 both give one missile and differ only in wait.
		item.mMissileNum = 1;
		mSikllInfo.add(item);

		item = new MissileNumWaitInfo();
		item.mLevel = 1;
		item.mUpGradeGold = 19;
		item.mUpGradePrizeCup = 0;
		item.mWait = (long) (500 * adjust);
		item.mMissileNum = 1;
		item.mPower = 4;
		mSikllInfo.add(item);

		item = new MissileNumWaitInfo();
		item.mLevel = 2;
		item.mUpGradeGold = 37;
		item.mUpGradePrizeCup = 0;
		item.mWait = (long) (1000 * adjust);
		item.mMissileNum = 2;
		item.mPower = 8;
		mSikllInfo.add(item);

		item = new MissileNumWaitInfo();
		item.mLevel = 3;
		item.mUpGradeGold = 58;
		item.mUpGradePrizeCup = 0;
		item.mWait = (long) (1500 * adjust);
		item.mMissileNum = 3;
		item.mPower = 26;
		mSikllInfo.add(item);

		item = new MissileNumWaitInfo();
		item.mLevel = 4;
		item.mUpGradeGold = 135;
		item.mUpGradePrizeCup = 0;
		item.mWait = (long) (2500 * adjust);
		item.mMissileNum = 4;
		item.mPower = 72;
		mSikllInfo.add(item);

		item = new MissileNumWaitInfo();
		item.mLevel = 5;
		item.mUpGradeGold = 0;
		item.mUpGradePrizeCup = 0;
		item.mWait = (long) (4000 * adjust);
		item.mMissileNum = 5;
		item.mPower = 110;
		mSikllInfo.add(item);
	}

	/**
	 * Every getter casts the entries to this type, so the list must contain only
	 * MissileNumWaitInfo objects.
	 */
	class MissileNumWaitInfo extends SkillInfo {
		public int mMissileNum;
		public long mWait;
	}
}
