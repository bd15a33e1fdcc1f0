/*
 * Level table for a passive skill. The constructor fills six entries for levels 0 to 5, each with
 * a gold cost, a prize-cup cost, a power value and a duration. getContinueTime does a linear scan
 * for the entry whose mLevel matches.
 */
package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;

public class SKDefenseTime extends SkillBase {
	public static final String NAME = "高硬合金";
	public SKDefenseTime() {
		super();
		// 高硬合金
		initLevelInfo();
	}

	public long getContinueTime(int level) {
		for (SkillInfo item : mSikllInfo) {
			if (item.mLevel == level) {
				return ((DefenseTimeInfo) item).mAddContinueTime;
			}
		}
		// Any level outside 0 to 5 gets -1 instead of a duration, so callers must handle that
		// value.
		return -1;
	}

	@Override
	public String getName() {
		return NAME;
	}

	private void initLevelInfo() {
		// Each duration is the base times adjust, truncated to long; for example, level 0 is 2500
		// × 2.0 = 5000 and level 5 is 4000 × 2.0 = 8000.
		float adjust = 2.0f;
		mSikllInfo = new ArrayList<SkillBase.SkillInfo>();
		DefenseTimeInfo item = new DefenseTimeInfo();
		// Level 0 leaves mPower unassigned here, unlike every higher level.
		item.mLevel = 0;
		item.mUpGradeGold = 11;
		item.mUpGradePrizeCup = 0;
		item.mAddContinueTime = (long) (2500 * adjust);
		mSikllInfo.add(item);

		item = new DefenseTimeInfo();
		item.mLevel = 1;
		item.mUpGradeGold = 26;
		item.mUpGradePrizeCup = 0;
		item.mAddContinueTime = (long) (2800 * adjust);
		item.mPower = 5;
		mSikllInfo.add(item);

		item = new DefenseTimeInfo();
		item.mLevel = 2;
		item.mUpGradeGold = 31;
		item.mUpGradePrizeCup = 0;
		item.mAddContinueTime = (long) (3000 * adjust);
		item.mPower = 10;
		mSikllInfo.add(item);

		item = new DefenseTimeInfo();
		item.mLevel = 3;
		item.mUpGradeGold = 127;
		item.mUpGradePrizeCup = 0;
		item.mAddContinueTime = (long) (3300 * adjust);
		item.mPower = 23;
		mSikllInfo.add(item);

		item = new DefenseTimeInfo();
		item.mLevel = 4;
		item.mUpGradeGold = 350;
		item.mUpGradePrizeCup = 0;
		item.mAddContinueTime = (long) (3500 * adjust);
		item.mPower = 72;
		mSikllInfo.add(item);

		item = new DefenseTimeInfo();
		item.mLevel = 5;
		// Level 5 is the last entry and carries a gold cost of 0.
		item.mUpGradeGold = 0;
		item.mUpGradePrizeCup = 0;
		item.mAddContinueTime = (long) (4000 * adjust);
		item.mPower = 110;
		mSikllInfo.add(item);
	}

	/**
	 * getContinueTime casts every list entry to this type, so mSikllInfo must hold only
	 * DefenseTimeInfo objects.
	 */
	class DefenseTimeInfo extends SkillInfo {
		public long mAddContinueTime;
	}
}
