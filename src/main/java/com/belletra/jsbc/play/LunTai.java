/*
 * Holds the four wheel models of a car and spins each by a fixed -0.5 about its X axis on every
 * update, ignoring delta, so the spin rate follows the frame rate.
 */
package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;
import com.threed.jpct.Object3D;

public class LunTai extends Component {
    protected Object3D mFrontLeft;
    protected Object3D mFrontRight;
    protected Object3D mRearLeft;
    protected Object3D mRearRight;
    
    @Override
    public ComponentType getType() {
        // Returns no component type.
        return null;
    }

    LunTai(Object3D frontLeft,Object3D frontRight,Object3D rearLeft,Object3D rearRight) {
        mFrontLeft = frontLeft;
        mFrontRight = frontRight;
        mRearLeft = rearLeft;
        mRearRight = rearRight;
    }
    
    public void update(long delta){
        mFrontLeft.rotateX(-0.5f);
        mFrontRight.rotateX(-0.5f);
        mRearLeft.rotateX(-0.5f);
        mRearRight.rotateX(-0.5f);
    }
}
