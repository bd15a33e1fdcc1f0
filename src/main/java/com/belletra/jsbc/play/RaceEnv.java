package com.belletra.jsbc.play;

/**
 * The surroundings of a race: the road model and texture lists (road/models/xml/[modelTag].xml,
 * road/textures/xml/[textureTag].xml), the sky (sky/textures/sky_[skyTag].jpg) and the laps.
 */
public class RaceEnv {
	public String modelTag;
	public String textureTag;
	public String skyTag;
	public int maxCircles;

	public RaceEnv(String modelTag, String textureTag, String skyTag, int maxCircles) {
		this.modelTag = modelTag;
		this.textureTag = textureTag;
		this.skyTag = skyTag;
		this.maxCircles = maxCircles;
	}
}
