/*
 * Static helpers that read a skill level from the SkillTree at a fixed index and pass it to the
 * matching shared Skill table. Index 13 gives range, 14 the cooldown, and 11 the speed-up info;
 * index 12 feeds both missile count and wait.
 */
package com.belletra.jsbc.view2d.skill.initiative;

import com.belletra.jsbc.play.normalrace.SkillTree;
import com.belletra.jsbc.view2d.skill.Skill;
import com.belletra.jsbc.view2d.skill.passive.SKMissileHit;

/****************************************************************
 * 导弹
****************************************************************/
public class Missile {
	/**
	 * 导弹攻击范围
	 */
	public static int getAttackRange(SkillTree skillTree) {
		int level = skillTree.getSkillLV(13);
		return Skill.missileRange.getRange(level);

	}
	/**
	 * CD
	 */
	public static long getCD_3D(SkillTree skillTree) {
		int level = skillTree.getSkillLV(14);
		return Skill.missileCD.getCD(level);

	}
	/**
	 * 导弹加速
	 */
	public static SKMissileHit.MissileSpeedUpInfo getSpeedUpInfo(SkillTree skillTree) {
		int level = skillTree.getSkillLV(11);
		return Skill.missileHit.getSpeedUpInfo(level);

	}
	/**
	 * 发射数量
	 */
	public static int getMissileNum(SkillTree skillTree) {
		int level = skillTree.getSkillLV(12);
		return Skill.missilePower.getMissileNum(level);
	}
	/**
	 * 两枚导弹间的间隔时间
	 */
	public static long getWait(SkillTree skillTree) {
		// This shares index 12 with getMissileNum, so one level always drives both how many
		// missiles fire and the gap between them.
		int level = skillTree.getSkillLV(12);
		return Skill.missilePower.getWait(level);
	}
	
}
