package com.belletra.jsbc.view2d.util;

/**
 * Switches that a game server would set. No server is asked: the values are local settings.
 */
public class Server {

	/**
	 * Whether the optional offer windows (recommended packs, the forced car offer, paid clear
	 * gifts) are shown; see Tools.showControlWindow(). Off unless set.
	 */
	public static boolean ControlState = false;
}
