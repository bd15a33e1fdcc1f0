package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.context.GameContext;
import com.belletra.jsbc.play.Race;

/**
 * A single-player race against NPCs on a track of waypoints (the normal race, and the base of the
 * timing and elimination races, which differ in their race data and systems).
 */
public class NormalRace extends Race {

	public NormalRace(GameContext context, NormalRaceData raceData) {
		super(context, raceData);
	}

	@Override
	public NormalRaceData getRaceData() {
		return (NormalRaceData) super.getRaceData();
	}
}
