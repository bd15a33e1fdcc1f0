package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComScore;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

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

	/** Texture of the board showing ranking n: RANKING_TEXTURE + n. */
	private static final String RANKING_TEXTURE = "ranking_";
	/** Height of a board's centre above its car's centre. */
	private static final float BOARD_HEIGHT = 20;
	private static final float BOARD_SIZE = 8;

	/**
	 * One board per NPC, held above it and turned to the camera; it shows the NPC's place
	 * (ComScore.ranking) from the first update of the race on. mNpcRankingTextures[i] is the place
	 * whose texture board i shows (0: none yet), ComEffect.showCarHeadRanking the place shown over
	 * the car (0: no board).
	 */
	public EffectCarRanking(GameEntity[] npc) {
		this.npc = npc;
		mNpcRankingTextures = new int[npc.length];
		mRankingBoard = new Object3D[npc.length];
		mNpcObjs = new Object3D[npc.length];
		mNpcScore = new ComScore[npc.length];
		mEffects = new ComEffect[npc.length];
		for (int i = 0; i < npc.length; i++) {
			mNpcObjs[i] = ((ComModel3D) npc[i].getComponent(Component.ComponentType.MODEL3D)).getObject3d();
			mNpcScore[i] = (ComScore) npc[i].getComponent(Component.ComponentType.SCORE);
			mEffects[i] = (ComEffect) npc[i].getComponent(Component.ComponentType.EFFECT);
			mRankingBoard[i] = Primitives.getPlane(1, BOARD_SIZE);
			mRankingBoard[i].setName("ranking");
			mRankingBoard[i].setBillboarding(true);
			mRankingBoard[i].setTransparency(255);
			mRankingBoard[i].setVisibility(false);
			SimpleVector above = mNpcObjs[i].getTransformedCenter();
			above.y += BOARD_HEIGHT;
			mRankingBoard[i].translate(above);
			mRankingBoard[i].addParent(mNpcObjs[i]);
			npc[i].getGameContext().getWorld().addObject(mRankingBoard[i]);
		}
	}

	/** Back on the grid: no board until the race's first update. */
	public void onReset() {
		for (int i = 0; i < npc.length; i++) {
			mEffects[i].showCarHeadRanking = 0;
			mNpcRankingTextures[i] = 0;
			mRankingBoard[i].setVisibility(false);
		}
	}

	/** The rankings exist now: the boards go up. */
	public void onFirstUpdae() {
		for (int i = 0; i < npc.length; i++) {
			mEffects[i].showCarHeadRanking = mNpcScore[i].ranking;
		}
		update(0);
	}

	/** Each board follows its NPC's place, and is shown while its NPC is (not eliminated). */
	public void update(long delta) {
		for (int i = 0; i < npc.length; i++) {
			if (mEffects[i].showCarHeadRanking == 0) {
				mRankingBoard[i].setVisibility(false);
				continue;
			}
			mEffects[i].showCarHeadRanking = mNpcScore[i].ranking;
			if (mNpcRankingTextures[i] != mNpcScore[i].ranking) {
				mNpcRankingTextures[i] = mNpcScore[i].ranking;
				mRankingBoard[i].setTexture(RANKING_TEXTURE + mNpcRankingTextures[i]);
			}
			mRankingBoard[i].setVisibility(mNpcObjs[i].getVisibility());
		}
	}
}
