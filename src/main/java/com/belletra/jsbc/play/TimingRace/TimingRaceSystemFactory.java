package com.belletra.jsbc.play.TimingRace;

import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceSystemFactory;

/**
 * The systems of a timing race: those of a normal race, but TimingAISystem runs the obstacles and
 * drives the traffic cars (so there is no NPC driving system), TimingItemSystem aims at them, and
 * TimingResultSystem ends the race on the laps or on the time limit (TimingRaceData.timeTotal).
 */
public class TimingRaceSystemFactory extends NormalRaceSystemFactory {

	@Override
	protected void add(RaceGameSystem system) {
		if (system != null) {
			super.add(system);
		}
	}

	@Override
	protected RaceGameSystem buildAISystem(NormalRace r) {
		return new TimingAISystem(r);
	}

	@Override
	protected RaceGameSystem buildAiSystem(NormalRace r) {
		return null;
	}

	@Override
	protected RaceGameSystem buildItemSystem(Race race) {
		return new TimingItemSystem(race);
	}

	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		NormalRace r = (NormalRace) race;
		return new TimingResultSystem(r, ((TimingRaceData) r.getRaceData()).timeTotal);
	}
}
