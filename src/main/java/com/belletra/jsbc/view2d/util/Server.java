package com.belletra.jsbc.view2d.util;

/**
 * Stand-in for the switches that the game's server would set, which can't be had here. No
 * server is asked: the values are local settings.
 */
public class Server {

	/**
	 * Whether the optional offer windows (recommended packs, the forced car offer, paid clear
	 * gifts) are shown; see Tools.showControlWindow(). The stand-in turns them on.
	 */
	public static boolean ControlState = true;
}
