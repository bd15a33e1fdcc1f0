/*
 * Shared effect state for one entity. The NONE to END constants are phase values for the int
 * fields, which other systems set and read. CameraSystem, for example, shakes while
 * showBigItemEffect is SHOWING and clears showCameraShakeEffect once it has read it.
 */
package com.belletra.jsbc.play.components;

import com.belletra.f3d.entity.Component;

public class ComEffect extends Component {
    public static final int NONE = 0;
    public static final int START = 1;
    public static final int SHOWING = 2;
    public static final int FINISHING = 3;
    public static final int END = 4;
    public int showHittedEffect = NONE;
    public int showAimEffect = NONE;
    public boolean showDefenseEffect;
    public boolean showClineEffect;
    public boolean showSkidMarkEffect;
    public float skidMarkEffectLength = 750;
    public boolean stopSkidMarkEffect;
    public int showSpeedUpEffect = NONE;
    public int showBigItemEffect = NONE;
    /**
     * Unlike the other phase fields, this one starts at START instead of NONE.
     */
    public int showTimeoutWarning = START;
    public int showCarHeadRanking;
    public float aimEffectScaleFactor;
    public boolean showCameraShakeEffect;
    public ComEffect() {
    }

    @Override
    public ComponentType getType() {
        return ComponentType.EFFECT;
    }
}
