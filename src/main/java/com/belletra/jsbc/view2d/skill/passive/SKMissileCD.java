package com.belletra.jsbc.view2d.skill.passive;

/** 导弹冷却: the missile's cooldown (ms) by level (8 s at level 0, one second less per level). */
public class SKMissileCD extends SkillBase {
	public static final String NAME = "导弹冷却";

	public SKMissileCD() {
		initLevels(new Maker() {
			@Override
			public SkillInfo make(int level) {
				CDInfo item = new CDInfo();
				item.mCD = 8000 - 1000 * level;
				return item;
			}
		});
	}

	/** -1 for a level not in the table. */
	public long getCD(int level) {
		SkillInfo item = getInfo(level);
		return item == null ? -1 : ((CDInfo) item).mCD;
	}

	@Override
	public String getName() {
		return NAME;
	}

	static class CDInfo extends SkillInfo {
		public long mCD;
	}
}
