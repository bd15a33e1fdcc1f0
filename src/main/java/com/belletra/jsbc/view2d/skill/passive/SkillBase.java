package com.belletra.jsbc.view2d.skill.passive;

import java.util.ArrayList;
import java.util.List;

/**
 * A levelled skill: one SkillInfo per level (0..5) with its upgrade price and power.
 */
public abstract class SkillBase {

	public static class SkillInfo {
		public int mLevel;
		public int mUpGradeGold;
		public int mUpGradePrizeCup;
		public int mPower;
	}

	protected List<SkillInfo> mSikllInfo;

	public abstract String getName();

	/** The level's entry, or null for a level the skill does not have. */
	protected SkillInfo getInfo(int level) {
		for (SkillInfo item : mSikllInfo) {
			if (item.mLevel == level) {
				return item;
			}
		}
		return null;
	}

	protected interface Maker {
		SkillInfo make(int level);
	}

	/** Fills mSikllInfo with one entry per level 0..5, made by make(level). */
	protected void initLevels(Maker maker) {
		mSikllInfo = new ArrayList<SkillInfo>();
		for (int level = 0; level <= 5; level++) {
			SkillInfo item = maker.make(level);
			item.mLevel = level;
			mSikllInfo.add(item);
		}
	}
}
