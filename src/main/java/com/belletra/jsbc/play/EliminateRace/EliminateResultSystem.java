/*
 * Runs an elimination race by time: each call to isFinishing adds the frame delta to a timer and
 * compares it with the current entry of the race data's intervals. When any interval before the
 * last ends, the last-placed remaining NPC is hidden and its AI deactivated, or the race ends if
 * the player is last. When the final interval ends, the race times out. The remaining time is
 * written to RaceContext on every call, and reset restores all NPCs and restarts from the first
 * interval.
 */
package com.belletra.jsbc.play.EliminateRace;

import android.util.Log;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.jsbc.play.RaceContext;
import com.belletra.jsbc.play.RaceManager;
import com.belletra.jsbc.play.components.ComAI;
import com.belletra.jsbc.play.components.ComEffect;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.play.normalrace.ResultSystem;
import com.belletra.jsbc.util.Handler2D;
import com.threed.jpct.Object3D;

/**
 * 淘汰赛 结果统计器
 * 
 */
public class EliminateResultSystem extends ResultSystem
{

	/**
	 * NPC count at construction; mRemainNpc counts down from it, and the dashboard total is the
	 * remaining NPCs plus the player.
	 */
	private final int mNpcNum;

	// npc的玩家信息数组
	private ComAI[] mComAI;
	private Object3D[] mNpcObject3d;
	private ComScore[] mNpcScore;

	private ComScore mPlayerScore;
	private ComEffect mEffect;

	private int mRemainNpc;

	// 总时间间隔数组
	private long[] mTimeIntervals;

	// 当前淘汰时间间隔的下标
	private int currInterval;
	private long mTime;
	private boolean mIsFinishing;

	private RaceContext	mRaceContext;

	EliminateResultSystem ( NormalRace race )
	{
		super( race );

		NormalRaceData raceData = race.getRaceData();
		mNpcNum = raceData.npcNum;
		mRemainNpc = mNpcNum;

		// npc玩家信息
		mComAI = new ComAI[mNpcNum];
		mNpcObject3d = new Object3D[mNpcNum];
		mNpcScore = new ComScore[mNpcNum];
		mPlayerScore = (ComScore) (raceData.playerCar
				.getComponent( Component.ComponentType.SCORE ));
		mEffect = (ComEffect) (raceData.playerCar
				.getComponent( Component.ComponentType.EFFECT ));
		// The AI, model and score of each NPC are cached at the same index i as raceData.npcCars,
		// which eliminateLast relies on to hide and deactivate the matching NPC.
		for ( int i = 0 ; i < mNpcNum ; i++ )
		{
			GameEntity npc = raceData.npcCars[i];
			mComAI[i] = (ComAI) (npc.getComponent( Component.ComponentType.AI ));
			Debug.assertNotNull( mComAI[i] );
			WLog.d("get npc obj: " + i);

			ComModel3D model3d = (ComModel3D) npc
					.getComponent( Component.ComponentType.MODEL3D );
			mNpcObject3d[i] = model3d.getObject3d();

			mNpcScore[i] = (ComScore) npc.getComponent( Component.ComponentType.SCORE );
		}

		// The cast requires the race data to be an EliminateRaceData, and isFinishing indexes this
		// array, so it needs at least one interval.
		mTimeIntervals = ((EliminateRaceData)race.getRaceData()).intervals;

		mRaceContext = race.getRaceContext();
	}

	@Override
	public void reset ( )
	{
		super.reset();

		mRemainNpc = mNpcNum;
		for ( int i = 0 ; i < mNpcNum ; i++ )
		{
			mNpcObject3d[i].setVisibility( true );
			mComAI[i].setDeactivate( false );
		}
		Handler2D.updateRankingTotal( mRemainNpc + 1 );

		mTime = 0;
		RaceManager.Eliminate_UseTime = 0;
		currInterval = 0;
		mRaceContext.clearRaceLeftTime();
		mIsFinishing = false;
	}

	@Override
	protected boolean isFinishing ( long delta )
	{
		mTime += delta;

		if ( mTime >= mTimeIntervals[currInterval] )
		{
			// Overshoot past the interval is dropped: with intervals {30000, 20000} and a frame
			// that brings mTime to 30016, the next interval starts from 0 and exactly 30000 is
			// added to the used time.
			mTime = 0;
			 RaceManager.Eliminate_UseTime += mTimeIntervals[currInterval];
			Log.e( "YL" , "mTime=" + mTime );

			// 新的时间间隔开始
			if ( currInterval < mTimeIntervals.length - 1 )
			{
				// Only intervals before the last trigger an elimination; with three intervals,
				// NPCs are eliminated at the ends of the first and second, and the third ends in
				// timeOut.
				currInterval++;

				eliminateLast();
			} else
			{
				timeOut();
			}
		}

		 // Time left in the current interval, clamped at 0 before it is published to both the
		 // context and the task info.
		 long leftTime = mTimeIntervals[currInterval] - mTime;
		 mRaceContext.setRaceLeftTime(leftTime >= 0 ? leftTime : 0);
		mRaceContext.mTaskInfo.mRaceLeftTime = leftTime >=0?leftTime:0; 
		 return mIsFinishing;
	}

	/**
	 * 淘汰 末位选手
	 */
	private void eliminateLast ( )
	{
		// 判断player 是否为 最后一名
		if ( mPlayerScore.ranking != mRemainNpc + 1 )
		{
			// The player counts as last when its ranking equals the remaining NPCs plus one, e.g.
			// 5 with 4 NPCs left; otherwise the scan below picks the active NPC with the largest
			// ranking.
			int maxRanking = 0;
			int lastNpc = 0;
			for ( int i = 0 ; i < mNpcNum ; i++ )
			{
				if ( mComAI[i].isDeactivate() == false )
				{
					if ( mNpcScore[i].ranking > maxRanking )
					{
						maxRanking = mNpcScore[i].ranking;
						lastNpc = i;
					}
				}
			}
			// Stays 0 when no active NPC has a positive ranking, and then nobody is eliminated.
			if ( maxRanking > 0 )
			{
				Object3D obj = mNpcObject3d[lastNpc];
				obj.setVisibility( false );
				// Besides being hidden, the eliminated model is moved 500 units down on the y
				// axis.
				obj.translate( 0 , -500 , 0 );

				// 更新DashBoard 上的信息
				Handler2D.updateCountDown( -1 );
				Handler2D.updateEliminated( mRemainNpc + 1 );
				Handler2D.showOrHideRank( lastNpc , true );

				mComAI[lastNpc].setDeactivate( true );
				mRemainNpc--;
				Handler2D.updateRankingTotal( mRemainNpc + 1 );
			}

			// 最后一名为 player 玩家输掉比赛
		} else
		{
			// The player is last, so the race ends the same way as a timeout, with the warning
			// effect and the time shown as zero.
			Handler2D.updateCountDown( -1 );
			mEffect.showTimeoutWarning = ComEffect.START;
			Handler2D.updateTime( 0 , 0 );
			mIsFinishing = true;
		}
	}

	private void timeOut ( )
	{
		Handler2D.updateCountDown( -1 );
		mEffect.showTimeoutWarning = ComEffect.START;
		Handler2D.updateTime( 0 , 0 );

		mIsFinishing = true;
	}

}
