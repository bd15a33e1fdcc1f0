/*
 * Level table for a passive skill with six entries, levels 0 to 5, each with costs, a power value
 * and a duration in mOverTime. getContinueTime scans for the matching level and returns that
 * duration.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

/******************************************************************
 * 燃料浓缩
******************************************************************/
public class SKSpeedTime extends SkillBase {
	public static final String NAME = "燃料浓缩";
	public SKSpeedTime() {
		super();
		initLevelInfo();
	}

	public long getContinueTime(int level) {
		for (SkillInfo item : mSikllInfo) {
			if (item.mLevel == level) {
				return ((SpeedOverTimeInfo) item).mOverTime;
			}
		}
		// An unmatched level returns -1.
		return -1;
	}

	@Override
	public String getName() {
		return NAME;
	}

	private void initLevelInfo() {
		// Every duration is multiplied by 3.0; for example, level 0 gives 900 × 3 = 2700 and level
		// 5 gives 2500 × 3 = 7500.
		float adjust = 3.0f;
		mSikllInfo = new ArrayList<SkillInfo>();
		SpeedOverTimeInfo item = new SpeedOverTimeInfo();
		item.mLevel = 0;
		// Level 0 costs only 1 gold, the cheapest entry in this table.
		item.mUpGradeGold = 1;
		item.mUpGradePrizeCup = 0;
		item.mOverTime = (long) (900 * adjust);
		mSikllInfo.add(item);

		item = new SpeedOverTimeInfo();
		item.mLevel = 1;
		item.mUpGradeGold = 10;
		item.mUpGradePrizeCup = 0;
		item.mOverTime = (long) (1200 * adjust);
		item.mPower = 11;
		mSikllInfo.add(item);

		item = new SpeedOverTimeInfo();
		item.mLevel = 2;
		item.mUpGradeGold = 64;
		item.mUpGradePrizeCup = 0;
		item.mOverTime = (long) (1500 * adjust);
		item.mPower = 25;
		mSikllInfo.add(item);

		item = new SpeedOverTimeInfo();
		item.mLevel = 3;
		item.mUpGradeGold = 157;
		item.mUpGradePrizeCup = 0;
		item.mOverTime = (long) (1800 * adjust);
		item.mPower = 39;
		mSikllInfo.add(item);

		item = new SpeedOverTimeInfo();
		item.mLevel = 4;
		item.mUpGradeGold = 257;
		item.mUpGradePrizeCup = 0;
		item.mOverTime = (long) (2100 * adjust);
		item.mPower = 72;
		mSikllInfo.add(item);

		item = new SpeedOverTimeInfo();
		item.mLevel = 5;
		item.mUpGradeGold = 0;
		item.mUpGradePrizeCup = 0;
		item.mOverTime = (long) (2500 * adjust);
		// The top level's power of 185 is well above the 72 at level 4.
		item.mPower = 185;
		mSikllInfo.add(item);
	}

	/**
	 * getContinueTime relies on each entry being this subclass when it casts.
	 */
	class SpeedOverTimeInfo extends SkillInfo {
		public long mOverTime;
	}
}
