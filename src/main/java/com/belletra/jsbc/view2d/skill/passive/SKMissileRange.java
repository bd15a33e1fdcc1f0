package com.belletra.jsbc.view2d.skill.passive;

/** 导弹射程: how far a missile reaches, by level (800 at level 0, 100 more per level). */
public class SKMissileRange extends SkillBase {
	public static final String NAME = "导弹射程";

	public SKMissileRange() {
		initLevels(new Maker() {
			@Override
			public SkillInfo make(int level) {
				RangeInfo item = new RangeInfo();
				item.mRange = 800 + 100 * level;
				return item;
			}
		});
	}

	/** -1 for a level not in the table. */
	public int getRange(int level) {
		SkillInfo item = getInfo(level);
		return item == null ? -1 : ((RangeInfo) item).mRange;
	}

	@Override
	public String getName() {
		return NAME;
	}

	static class RangeInfo extends SkillInfo {
		public int mRange;
	}
}
