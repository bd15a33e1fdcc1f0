package com.belletra.jsbc.view2d.skill.passive;

/**
 * 导弹加速: after one of its missiles hits, the shooter's car speeds up for a while, longer by
 * level (none at level 0, 500 ms more per level).
 */
public class SKMissileHit extends SkillBase {
	public static final String NAME = "导弹加速";

	public static class MissileSpeedUpInfo extends SkillInfo {
		/** How long the shooter speeds up (ms). */
		public long mSpeedUpTime;
	}

	public SKMissileHit() {
		initLevels(new Maker() {
			@Override
			public SkillInfo make(int level) {
				MissileSpeedUpInfo item = new MissileSpeedUpInfo();
				item.mSpeedUpTime = 500 * level;
				return item;
			}
		});
	}

	/** null for a level not in the table. */
	public MissileSpeedUpInfo getSpeedUpInfo(int level) {
		return (MissileSpeedUpInfo) getInfo(level);
	}

	@Override
	public String getName() {
		return NAME;
	}
}
