package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComScore;
import com.threed.jpct.Object3D;

/**
 * 特效：车的名次。
 */

public class EffectCarRanking {

	// 车名次的纹理
	private int[] mNpcRankingTextures;
	// 车名次展示面板
	private Object3D[] mRankingBoard;
	// npc飞车 对象
	private GameEntity[] npc;
	// 所有npc 的 object3d
	private Object3D[] mNpcObjs;

	private ComScore[] mNpcScore;
	private ComEffect[] mEffects;

	/**
	 * No field is assigned here, so every array stays null.
	 */
	public EffectCarRanking(GameEntity[] npc) {
	}

	public void onReset() {
	}

	public void onFirstUpdae() {
	}

	public void update(long delta) {
	}
}
