package com.belletra.f3d.entity;

import com.belletra.f3d.context.GameContext;

/**
 * Base of all components. A component belongs to one GameEntity at a time (the last one it was
 * added to) and finds its sibling components through it.
 */
public abstract class Component {

	/** The kinds of component; an entity holds at most one component of each kind. */
	public enum ComponentType {
		MODEL3D, MOVE, COLLISION, EFFECT, SCORE, WAYPOINT, AI, BUFF, ITEM, SKILL, RANDOM, CONTROLLER, HANDLER
	}

	private GameEntity mParent;

	public abstract ComponentType getType();

	/** Called when the owner resets; nothing to do by default. */
	public void reset() {
	}

	/** Called when another component of the same type replaces this one in its entity. */
	public void onRemove() {
	}

	/** The sibling component of this type, or null if the entity has none (or no entity yet). */
	public Component getComponent(ComponentType type) {
		return mParent == null ? null : mParent.getComponent(type);
	}

	public GameEntity getParentGameEntity() {
		return mParent;
	}

	/** The game context of the owning entity, or null before the component is added. */
	public GameContext getGameContext() {
		return mParent == null ? null : mParent.getGameContext();
	}

	/** Remembers the entity; subclasses look up their siblings after calling this. */
	protected void onAddedToGameEntity(GameEntity entity) {
		mParent = entity;
	}
}
