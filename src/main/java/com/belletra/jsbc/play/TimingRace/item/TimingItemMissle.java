package com.belletra.jsbc.play.TimingRace.item;

import com.belletra.f3d.context.GameContext;
import com.belletra.jsbc.play.item.ItemMissile;

/**
 * 计时赛导弹: a missile fired by TimingItemSystem at the nearest obstacle or traffic car ahead (or
 * straight on). A hit throws the target away through its handler (ComHandler.gotHit); only the
 * first missile of a salvo carries the race context, so a salvo counts as one hit of the player.
 */
public class TimingItemMissle extends ItemMissile {

	public TimingItemMissle(GameContext context) {
		super(context);
	}
}
