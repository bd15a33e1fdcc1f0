package com.belletra.jsbc.play.data;

import java.io.Serializable;

/**
 * Which race to run: the level, the race variant (model) of that level, its type and the mode.
 * Part of GameData, so it is Serializable.
 */
public class RaceDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum RaceMode {
		/** single player against NPCs */
		SINGLE,
		/** 1v1 against another player */
		MULIT
	}

	public RaceMode mode;

	/** The level, 1-based (PlayerInfo MAP_ID). */
	public int cupIndex;

	/** The race variant (model id in record/map.xml) of the level (PlayerInfo MAP_ID_INDEX). */
	public int raceIndex;

	/** The variant's type from record/map.xml: 1 race, 2 elimination, 3 challenge (timed). */
	public int modelType;

	public RaceDescriptor(RaceMode mode, int cupIndex, int raceIndex, int modelType) {
		this.mode = mode;
		this.cupIndex = cupIndex;
		this.raceIndex = raceIndex;
		this.modelType = modelType;
	}
}
