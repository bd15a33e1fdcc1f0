/*
 * Places the player and NPC markers along the race progress bar, setting each marker's leftMargin
 * to its base margin plus a progress fraction times the bar's scaled width. The constructor
 * measures the bar and picks how many NPC markers to use from the race type. It then seeds
 * staggered starts for single-player elimination or hides the extra markers in multiplayer, and
 * finally zeroes the positions. After that, updatePosition moves the markers and restart returns
 * them to the start.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telrelix.datoukart.R;
import com.belletra.gui.customview.ViewMeasureUtils;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RaceInfo;
import com.belletra.jsbc.util.Handler2D;

/** 赛车进度 */
public class SmallMapLayout {

	private Activity mActivity;
	private int mLineWidthTotal;
	private int mPlayerRankingMarginLeft;
	private int mNpcRankingMarginLeft;
	private View[] npcProgressViews;
	private View mPlayerProgress;
	private int mNPCMinLeft;

	public SmallMapLayout(Activity activity, View view, RaceInfo info) {
		Race.RaceType mRaceType=info.getRaceType();
		this.mActivity = activity;

		// Lowest offset an NPC marker may take: 5 dp converted to pixels.
		mNPCMinLeft = dip2px(mActivity, 5.0f);

		// 进度表总长度
		int mLineWidth = (int) (mActivity.getResources().getDrawable(R.drawable.youxi_jindutiao).getIntrinsicWidth() * 0.925);
		mLineWidthTotal = ViewMeasureUtils.pxWithDpToPxWithScale_X(activity, mLineWidth);

		// 计算自己和NPC图标初始的位置
		mPlayerRankingMarginLeft = ((ViewGroup.MarginLayoutParams) view.findViewById(R.id.player_progress_layout).getLayoutParams()).leftMargin;
		mNpcRankingMarginLeft = ((ViewGroup.MarginLayoutParams) view.findViewById(R.id.npc).getLayoutParams()).leftMargin;

		RelativeLayout npcView = (RelativeLayout) view.findViewById(R.id.npc);
		int npcCount = 0;
		// NORMAL uses six NPC markers, and ELIMINATE uses five with the sixth hidden. TIMING uses
		// none and hides the whole group, and any other type throws.
		switch (mRaceType) {
		case NORMAL:
			npcCount = 6;
			break;
		case ELIMINATE:
			npcCount = 5;
			npcView.getChildAt(5).setVisibility(View.GONE);
			break;
		case TIMING:
			npcCount = 0;
			npcView.setVisibility(View.GONE);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
		this.mPlayerProgress = view.findViewById(R.id.player_progress_layout);
		this.npcProgressViews = new View[npcCount];
		for (int i = 0; i < npcCount; i++) {
			npcProgressViews[i] = npcView.getChildAt(i);
		}

		// 单机淘汰赛：按名次设置初始进度
		if (mRaceType == Race.RaceType.ELIMINATE && info.getRaceDescriptor().mode == RaceDescriptor.RaceMode.SINGLE) {
			// Spreads the starts over npcCount + 2 slots. With 5 NPCs, tmp is 7, so NPC 0 gets
			// 6/7, stepping down to NPC 4 at 2/7, and the player gets 1/7.
			float tmp = npcCount + 2;
			for (int i = 0; i < npcCount; i++) {
				float thisProg = (tmp - (i + 1)) / tmp;
				Handler2D.updateProgress(thisProg, i);
			}
			Handler2D.updateProgress((tmp - (npcCount + 1)) / tmp, -1);// 玩家排在所有NPC之后
		}

		// 多人模式
		if (info.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {
			// 只保留第一辆对手车
			for (int i = 1; i < npcCount; i++) {
				npcProgressViews[i].setVisibility(View.INVISIBLE);
			}
		}

		initSmallMapPosition(info);

	}

	/**
	 * Puts the markers back at the start. Unlike updatePosition, it sets the margins without
	 * adding the base margins read in the constructor.
	 */
	public void restart() {
		RelativeLayout.LayoutParams laya = (RelativeLayout.LayoutParams) mPlayerProgress.getLayoutParams();
		laya.leftMargin = 0;
		mPlayerProgress.setLayoutParams(laya);
		for (int i = 0; i < npcProgressViews.length; i++) {
			laya = (RelativeLayout.LayoutParams) npcProgressViews[i].getLayoutParams();
			laya.leftMargin = mNPCMinLeft;
			npcProgressViews[i].setLayoutParams(laya);
		}
	}

	// 隐藏、显示排名
	public void showOrHideRank(int rankID, boolean isHide) {
		if (isHide) {
			// rankID indexes npcProgressViews, so it must be below the NPC count for the race
			// type; TIMING has no NPC markers.
			npcProgressViews[rankID].setVisibility(View.INVISIBLE);
		} else {
			npcProgressViews[rankID].setVisibility(View.VISIBLE);
		}
	}

	// 更新进度条
	public void updatePosition(float data, int carId) {
		// For example, a 370 px track and data 0.5 give an offset of 185 px.
		int margerLeft = (int) (mLineWidthTotal * data);
		RelativeLayout.LayoutParams laya;
		if (carId == -1) {// 自己
			laya = (RelativeLayout.LayoutParams) mPlayerProgress.getLayoutParams();
			laya.leftMargin = mPlayerRankingMarginLeft + margerLeft;
			mPlayerProgress.setLayoutParams(laya);
		} else {
			// NPC offsets are held at mNPCMinLeft or more; the player's offset is not clamped.
			if(margerLeft<mNPCMinLeft){
				margerLeft=mNPCMinLeft;
			}
			laya = (RelativeLayout.LayoutParams) npcProgressViews[carId].getLayoutParams();
			laya.leftMargin = mNpcRankingMarginLeft + margerLeft;
			npcProgressViews[carId].setLayoutParams(laya);
		}
	}

	// dip转px
	private int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5, giving 8 px.
		return (int) (dipValue * scale + 0.5f);
	}

	private void initSmallMapPosition(RaceInfo info) {
		// 设置小地图中各车的初始位置
		updatePosition(0, -1);
		// Multiplayer resets only NPC 0. Single-player NORMAL sets all six NPCs to zero progress,
		// which the clamp places at mNPCMinLeft. Single-player ELIMINATE gets no reset here.
		switch (info.getRaceType()) {
		case NORMAL:// 普通赛车
			if (info.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {// 只处理1v1的显示
				updatePosition(0, 0);// 向对战的NPC设定
			} else {
				for (int i = 0; i < 6; i++) {
					updatePosition(0, i);
				}
			}
			break;
		case ELIMINATE:// 淘汰赛
			if (info.getRaceDescriptor().mode == RaceDescriptor.RaceMode.MULIT) {// 只处理1v1的显示
				updatePosition(0, 0);// 向对战的NPC设定
			}
			break;
		case TIMING:// 计时赛,跳过...不处理
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + info.getRaceType());
		}

	}
}
