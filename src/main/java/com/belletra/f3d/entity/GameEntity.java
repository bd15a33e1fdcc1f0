package com.belletra.f3d.entity;

import com.belletra.f3d.context.GameContext;

import java.util.EnumMap;

/**
 * A named bag of components, one per ComponentType, living in one GameContext.
 */
public class GameEntity {
	private String mName;
	private final GameContext mGameContext;
	private final EnumMap<Component.ComponentType, Component> mComponents =
			new EnumMap<Component.ComponentType, Component>(Component.ComponentType.class);
	private boolean mIsPlayer;

	private GameEntity(String name, GameContext context) {
		mName = name;
		mGameContext = context;
	}

	public static GameEntity create(String name, GameContext context) {
		return new GameEntity(name, context);
	}

	/**
	 * Stores the component under its type, replacing (and calling onRemove() of) a different one
	 * of that type, then tells the component its new entity. Add a component after the siblings
	 * it looks up (e.g. MODEL3D before MOVE). A component may be moved into another entity.
	 */
	public void addComponent(Component component) {
		Component old = mComponents.put(component.getType(), component);
		if (old != null && old != component) {
			old.onRemove();
		}
		component.onAddedToGameEntity(this);
	}

	/** The component of this type, or null if there is none. */
	public Component getComponent(Component.ComponentType type) {
		return mComponents.get(type);
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public GameContext getGameContext() {
		return mGameContext;
	}

	public boolean isPlayer() {
		return mIsPlayer;
	}

	public void setPlayer(boolean isPlayer) {
		mIsPlayer = isPlayer;
	}
}
