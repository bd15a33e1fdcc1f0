package com.belletra.jsbc.play.EliminateRace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceSystemFactory;

/**
 * The systems of an elimination race: those of a normal race, with EliminateResultSystem
 * eliminating the last car at the end of each interval (EliminateRaceData.intervals).
 */
public class EliminateRaceSystemFactory extends NormalRaceSystemFactory {

	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		return new EliminateResultSystem((NormalRace) race);
	}
}
