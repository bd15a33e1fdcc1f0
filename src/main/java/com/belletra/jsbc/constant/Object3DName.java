package com.belletra.jsbc.constant;

/**
 * Names of the track objects the race looks up, and the direction in which the start line counts
 * a lap.
 */
public class Object3DName {

	/** The start line model of a road model list; its centre is the lap line. */
	public static final String START_LINE = "start";

	/**
	 * "1": a lap counts when a car passes the start line towards +z, "0": towards -z. Set from the
	 * track by RaceManager.
	 */
	public static String START_DIR = "1";
}
