package com.belletra.jsbc.view2d.skill;

import com.belletra.jsbc.view2d.skill.passive.SKMissileCD;
import com.belletra.jsbc.view2d.skill.passive.SKMissileHit;
import com.belletra.jsbc.view2d.skill.passive.SKMissilePower;
import com.belletra.jsbc.view2d.skill.passive.SKMissileRange;

/**
 * The skills of the skill tree (play.normalrace.SkillTree). A skill index is group * 10 + n, the
 * group being the item the skill improves: 1 missile, 2 mine, 3 shield, 4 speed-up. The names
 * are also the tag names of skill levels in record/player.xml.
 */
public class Skill {

	/** The missile skills' tables, by level (Missile reads them for a skill tree). */
	public static final SKMissileRange missileRange = new SKMissileRange();
	public static final SKMissileCD missileCD = new SKMissileCD();
	public static final SKMissileHit missileHit = new SKMissileHit();
	public static final SKMissilePower missilePower = new SKMissilePower();

	/**
	 * Name of the skill with this index (11-14, 21-23, 31-33, 41-42), or null for any other
	 * index. The names of the passive skills match their classes' NAME (SKMissilePower,
	 * SKMinePower, SKDefenseTime, SKSpeedTime).
	 */
	public static String getSkillName(int skillIndex) {
		switch (skillIndex) {
		case 11:
			return "导弹加速"; // speed-up after a missile hit
		case 12:
			return "多重火力"; // SKMissilePower.NAME: missiles per shot and their interval
		case 13:
			return "导弹射程"; // missile attack range
		case 14:
			return "导弹冷却"; // missile cooldown
		case 21:
			return "地雷加速";
		case 22:
			return "炸药专家"; // SKMinePower.NAME
		case 23:
			return "地雷范围";
		case 31:
			return "高硬合金"; // SKDefenseTime.NAME: shield duration
		case 32:
			return "护盾冷却";
		case 33:
			return "护盾加速";
		case 41:
			return "燃料浓缩"; // SKSpeedTime.NAME: speed-up duration
		case 42:
			return "加速冷却";
		default:
			return null;
		}
	}
}
