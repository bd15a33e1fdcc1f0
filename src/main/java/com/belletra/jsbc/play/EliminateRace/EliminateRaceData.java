/*
 * Race data for an elimination race: the normal race data plus the array of elimination intervals
 * that EliminateResultSystem reads as successive countdown lengths.
 */
package com.belletra.jsbc.play.EliminateRace;

import com.belletra.jsbc.play.RaceEnv;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.data.CarAttribute;
import com.belletra.jsbc.play.normalrace.NormalRaceData;

public class EliminateRaceData extends NormalRaceData
{

	public long[] intervals = null;

	public EliminateRaceData ( RaceEnv env , CarAttribute playerCar ,
			CarAttribute[] npcCars , long[] intervals , WayPoint[] wayPoints ,
			NormalRaceData.Obstacle[] obstacles )
	{
		super( env , playerCar , npcCars , wayPoints , obstacles );
		this.intervals = intervals;
	}

}
