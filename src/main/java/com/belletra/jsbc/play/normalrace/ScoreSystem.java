/*
 * Tracks race progress each frame for the player car and every NPC car. It reads each car's model
 * position, then lets each car's score component update its lap count and score against the shared
 * way points and start position. It then sorts all scores and writes the resulting rankings back
 * into the score components. The constructor takes the score and model components from the race
 * data and calls init with the lap total. update does nothing while the system is disabled, and
 * reset re-enables it and resets every score component.
 */
package com.belletra.jsbc.play.normalrace;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.RaceGameSystem;
import com.belletra.jsbc.play.WayPoint;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.util.Handler2D;
import com.threed.jpct.SimpleVector;

/**
 * 计分系统
 * 
 */
public class ScoreSystem extends RaceGameSystem {
    private int mNpcNum;
    /**
     * One more than the NPC count, since the player takes the extra slot.
     */
    private int mTotalCars;
    private ComModel3D mPlayerModel;// 玩家车的模型组件
    private ComModel3D []mNpcModels;// Npc车的模型组件
    private ComScore mPlayerScore;// 玩家车的积分组件
    private ComScore []mNpcScores;// Npc车的积分组件
    private NormalRaceData mRaceData;

    private WayPoint[] mWayPoints;// 路点线
    /**
     * Both arrays have mTotalCars slots: before sorting, index i belongs to NPC i and index
     * mNpcNum to the player.
     */
    private float[] mScores;// 积分
    private int[] mRankings;// 名次
    private SimpleVector mPlayerPos;// 当前位置
    private SimpleVector[] mNpcPos;

    public ScoreSystem(NormalRace race) {
        super(race.getGameContext());

        mRaceData = race.getRaceData();
        Debug.assertNotNull(mRaceData);

        // 复制赛车数量数据
        mNpcNum = mRaceData.npcNum;
        // 计算总车数
        mTotalCars = mNpcNum + 1;
        // 复制路点线
        mWayPoints = race.getRaceData().getWayPoints();

        // 获取玩家车的积分组件
        mPlayerScore = (ComScore) mRaceData.playerCar.getComponent(Component.ComponentType.SCORE);
        mPlayerScore.init(mRaceData.totalCircles);
        // The player is ranked last until the first ranking pass runs.
        mPlayerScore.ranking = mTotalCars;
        // 获取玩家车的模型
        mPlayerModel = (ComModel3D) mRaceData.playerCar.getComponent(Component.ComponentType.MODEL3D);

        // 复制NPC数据
        mNpcModels = new ComModel3D [mNpcNum];
        mNpcScores = new ComScore [mNpcNum];
        mNpcPos = new SimpleVector[mNpcNum];
        for (int i = 0; i < mNpcNum; i++) {
            // 获取NPC车的积分组件
            mNpcScores[i] = (ComScore) mRaceData.npcCars[i].getComponent(Component.ComponentType.SCORE);
            mNpcModels[i] = (ComModel3D) mRaceData.npcCars[i].getComponent(Component.ComponentType.MODEL3D);
            mNpcScores[i].init(mRaceData.totalCircles);
        }

        // 初始化别的一些变量
        mRankings = new int[mTotalCars];
        mScores = new float[mTotalCars];
    }

    @Override
    public void reset() {
        enable();
        mPlayerScore.reset();
        for (ComScore npcScore : mNpcScores) {
            npcScore.reset();
        }
    }

    @Override
    public void update(long elapsedMS) {
        if (isEnable()) {
            // 1.计算是否更新圈数
            calcCurrentPos();
            calcCircle();
            // 2.更新分数
            calcCarScore();
            // 3.重新计算名次
            calcRanking();
        }
    }

    /**
     * 计算当前分数
     */
    private void calcCarScore() {
        mPlayerScore.calcScore(mPlayerPos, mWayPoints);
        for (int i = 0; i < mNpcNum; i++) {
            mNpcScores[i].calcScore(mNpcPos[i], mWayPoints);
        }
    }

    /**
     * 计算当前圈数
     */
    private void calcCircle() {
        mPlayerScore.calcCircle(mRaceData.mStartPos, mWayPoints, mPlayerPos);
        for (int i = 0; i < mNpcNum; i++) {
            mNpcScores[i].calcCircle(mRaceData.mStartPos, mWayPoints, mNpcPos[i]);
        }
    }

    /**
     * 计算当前位置
     */
    private void calcCurrentPos() {
        mPlayerPos = mPlayerModel.position();
        // 计算NPC车辆位置
        for (int i = 0; i < mNpcNum; i++) {
            mNpcPos[i] = mNpcModels[i].position();
        }
    }

    /**
     * 计算名次
     */
    private void calcRanking() {

        // 获取积分[0为第一名]
        int i = 0;
        int temp2 = 0;
        float temp = 0.0f;

        // 初始化各车积分数据
        for (i = 0; i < mNpcNum; i++) {
            // Rankings are filled with car ids 1..mTotalCars, where id i+1 means NPC i and id
            // mTotalCars means the player. After sorting, the id in each slot tells which car
            // holds that place.
            mRankings[i] = i + 1;
            // 其他车辆积分数据(i+1)-1=i,按顺序读取数据
            mScores[i] = mNpcScores[i].getScore();
        }
        // 玩家积分数据
        mScores[mNpcNum] = mPlayerScore.getScore();
        // 玩家初始名次是最后一名
        mRankings[mNpcNum] = mTotalCars;

        // 冒泡法排序
        for (i = 0; i < mNpcNum; i++) {// 冒泡次数
            // Bubble sort into descending score order; j+1 reaches at most mNpcNum, the last slot.
            // Scores and ids are swapped together so each score stays paired with its car. Equal
            // scores are never swapped, so ties keep their earlier slot: an NPC tied with the
            // player ranks ahead of the player.
            for (int j = 0; j < (mNpcNum - i); j++) {
                // 交换积分数据
                if (mScores[j] < mScores[j + 1]) {
                    temp = mScores[j];
                    mScores[j] = mScores[j + 1];
                    mScores[j + 1] = temp;
                    // 交换名次数据
                    temp2 = mRankings[j];
                    mRankings[j] = mRankings[j + 1];
                    mRankings[j + 1] = temp2;
                }
            }
        }
        // 以最终排后的数据为准，刷新至各车排名
        for (i = 0; i < mTotalCars; i++) {
            // Example with two NPCs: if the sorted ids are {3,1,2}, i=0 gives index 2, which
            // equals mNpcNum, so the player gets rank 1. NPC 0 then gets rank 2 and NPC 1 gets
            // rank 3.
            int index = mRankings[i] - 1;
            int ranking = i + 1;

            if (index == mNpcNum) {// index对应自车
                mPlayerScore.ranking = ranking;
                // 判断是否是第一。
                if (mPlayerScore.ranking == 1) {
                    // These three item states are set to false on every frame in which the player
                    // holds first place.
                    Handler2D.updateItemState_Big(false);
                    Handler2D.updateItemState_SpeedUp(false);
                    Handler2D.updateItemState_Missile(false);
                }

            } else {// 其他对手
                mNpcScores[index].ranking = ranking;
            }
        }

    }

}
