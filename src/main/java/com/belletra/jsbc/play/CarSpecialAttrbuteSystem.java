package com.belletra.jsbc.play;

/**
 * 赛车特殊属性. For now only the clearing called before a replay.
 */
public class CarSpecialAttrbuteSystem {

	/** Clears the "miracle" special state before a replay. It holds no state yet: the race issue gives it its state. */
	public static void ClearMiracle() {
	}
}
