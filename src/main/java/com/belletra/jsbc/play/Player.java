/*
 * Loops a keyframe animation on one 3D model: playAnimationReady sets the range and start point,
 * and each playAnimation call steps the time forward, wrapping back to the start once it passes
 * the end.
 */
package com.belletra.jsbc.play;

import com.threed.jpct.Object3D;

public class Player {
    /** 初始时间点 */
    private float mStartTime = 0f;
    /** 结束时间点 */
    private float mEndTime = 0f;
    /** 运行动画时间帧值 */
    private float animateTime = 0f;
    private int animationSequence = 1;
    protected Object3D mPlayer;
    
    Player(Object3D player){
        mPlayer = player;
    }
    
    public void playAnimationReady(float start, float end){
        mStartTime=start;
        mEndTime = end;
        animateTime = start;
    }
    
    public void playAnimation(){
        // Example: with the range 0 to 0.1342, the 48th call reaches 0.1344 and wraps to 0.
        animateTime += 0.0028f;
        if(animateTime >mEndTime){
            animateTime = mStartTime;
        }
        mPlayer.animate(animateTime, animationSequence);
    }
    
}
