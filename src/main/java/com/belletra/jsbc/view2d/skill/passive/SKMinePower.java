/*
 * Level table for a passive skill with six entries, levels 0 to 5, each holding costs, a power
 * value and a wait in mWait. getWait scans the list for the matching level.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

public class SKMinePower extends SkillBase {
	public static final String NAME = "炸药专家";
	public SKMinePower() {
		super();
		initLevelInfo();
	}

	public long getWait(int level) {
		for (SkillInfo item : mSikllInfo) {
			if (item.mLevel == level) {
				return ((MineInfo) item).mWait;
			}
		}
		// Unknown levels give -1 rather than a wait.
		return -1;
	}

	@Override
	public String getName() {
		return NAME;
	}

	private void initLevelInfo() {
		// With adjust at 1.0, each wait equals its literal; for example, level 2 waits 1500.
		float adjust = 1.0f;
		// SKMinePower.SkillInfo is the inherited SkillInfo type, reached through this subclass.
		mSikllInfo = new ArrayList<SKMinePower.SkillInfo>();
		MineInfo item = new MineInfo();
		item.mLevel = 0;
		item.mUpGradeGold = 10;
		item.mUpGradePrizeCup = 0;
		item.mWait = (long) (300 * adjust);
		mSikllInfo.add(item);

		item = new MineInfo();
		item.mLevel = 1;
		item.mUpGradeGold = 27;
		item.mUpGradePrizeCup = 0;
		item.mWait = (long) (1000 * adjust);
		item.mPower = 8;
		mSikllInfo.add(item);

		item = new MineInfo();
		item.mLevel = 2;
		item.mUpGradeGold = 35;
		item.mUpGradePrizeCup = 0;
		item.mWait = (long) (1500 * adjust);
		item.mPower = 19;
		mSikllInfo.add(item);

		item = new MineInfo();
		item.mLevel = 3;
		item.mUpGradeGold = 67;
		item.mUpGradePrizeCup = 0;
		item.mWait = (long) (2000 * adjust);
		item.mPower = 22;
		mSikllInfo.add(item);

		item = new MineInfo();
		item.mLevel = 4;
		item.mUpGradeGold = 223;
		item.mUpGradePrizeCup = 0;
		item.mWait = (long) (2500 * adjust);
		item.mPower = 41;
		mSikllInfo.add(item);

		// 最大级
		item = new MineInfo();
		item.mLevel = 5;
		item.mUpGradeGold = 0;
		item.mUpGradePrizeCup = 0;
		// The wait jumps from 2500 at level 4 to 4000 at the top level.
		item.mWait = (long) (4000 * adjust);
		item.mPower = 110;
		mSikllInfo.add(item);
	}

	/**
	 * getWait casts each entry to MineInfo, so only this type may be added to the list.
	 */
	class MineInfo extends SkillInfo {
		public long mWait;
	}
}
