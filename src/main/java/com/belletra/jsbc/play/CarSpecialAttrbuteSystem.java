package com.belletra.jsbc.play;

import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.Player;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

/**
 * 赛车特殊属性: what the chosen driver brings to the race, by the driver's level (record/
 * driver.xml, in seconds): how long the magnet, the speed-up and the shield last.
 */
public class CarSpecialAttrbuteSystem extends RaceGameSystem {

	/** How long (ms) the speed-up item lasts. */
	public static long SpeedUpTime = 3000;

	/** How long (ms) the shield lasts. */
	public static long DefenseTime = 3000;

	public CarSpecialAttrbuteSystem(Race race) {
		super(race.getGameContext());
	}

	/** Clears the "miracle" special state before a replay. It holds no state yet. */
	public static void ClearMiracle() {
	}

	/** Sets the item times from the driver of this race. */
	@Override
	public void reset() {
		int driver = RuntimeGameInfo.getInstance().getPlayerData().getPlayerIndex();
		Player attributes = Init.ALL_PLAYER.get(driver);
		int level = PlayerInfo.getInstance().getPlayerLevel(driver);
		CarEffectSystem.CitieTime = seconds(attributes.getCitie_time(), level);
		SpeedUpTime = seconds(attributes.getAcc_time(), level);
		DefenseTime = seconds(attributes.getShield_time(), level);
	}

	@Override
	public void update(long deltaTime) {
	}

	private static long seconds(float[] values, int level) {
		return (long) (values[Math.min(level, values.length - 1)] * 1000);
	}
}
