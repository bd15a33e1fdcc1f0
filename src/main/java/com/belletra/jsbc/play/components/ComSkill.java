package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.normalrace.SkillTree;

/**
 * The skill tree of a car's driver (the player's own one, a blank one for NPCs).
 */
public class ComSkill extends Component {

	private final SkillTree mSkillTree;

	public ComSkill(SkillTree skillTree) {
		mSkillTree = skillTree;
	}

	public SkillTree getSkillTree() {
		return mSkillTree;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.SKILL;
	}
}
