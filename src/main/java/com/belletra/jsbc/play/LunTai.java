package com.belletra.jsbc.play;

import com.belletra.f3d.entity.Component;
import com.threed.jpct.Object3D;

/**
 * Spins the four wheel models of a car each frame.
 */
public class LunTai extends Component {
    protected Object3D mModel_1;
    protected Object3D mModel_2;
    protected Object3D mModel_3;
    protected Object3D mModel_4;
    
    @Override
    public ComponentType getType() {
        return null;
    }

    LunTai(Object3D model_1,Object3D model_2,Object3D model_3,Object3D model_4) {
        mModel_1 = model_1;
        mModel_2 = model_2;
        mModel_3 = model_3;
        mModel_4 = model_4;
    }
    
    public void update(long delta){
        // A fixed -0.5 per call about X, ignoring delta, so spin speed follows frame rate.
        mModel_1.rotateX(-0.5f);
        mModel_2.rotateX(-0.5f);
        mModel_3.rotateX(-0.5f);
        mModel_4.rotateX(-0.5f);
    }
}
