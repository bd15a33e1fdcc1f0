package com.belletra.jsbc.play.data;

import com.belletra.jsbc.play.Race;

/**
 * The current race: its descriptor and the race type derived from the descriptor's model type.
 */
public class RaceInfo {

	private final RaceDescriptor mRaceDescriptor;
	private final Race.RaceType mRaceType;

	/**
	 * Model type 1 gives NORMAL, 2 ELIMINATE and 3 TIMING; any other type throws.
	 */
	public RaceInfo(RaceDescriptor descriptor) {
		mRaceDescriptor = descriptor;
		switch (descriptor.modelType) {
		case 1:
			mRaceType = Race.RaceType.NORMAL;
			break;
		case 2:
			mRaceType = Race.RaceType.ELIMINATE;
			break;
		case 3:
			mRaceType = Race.RaceType.TIMING;
			break;
		default:
			throw new RuntimeException("错误的比赛类型: " + descriptor.modelType);
		}
	}

	public RaceDescriptor getRaceDescriptor() {
		return mRaceDescriptor;
	}

	public Race.RaceType getRaceType() {
		return mRaceType;
	}
}
