/*
 * Shows a pulsing ring around the player car while the shared flag CarEffectSystem.isCitieState is
 * set, timing the effect with the shared counter CarEffectSystem.nowCitieTime against CitieTime.
 * When the counter reaches CitieTime, it is zeroed, the flag is cleared and the ring is hidden.
 */
package com.belletra.jsbc.play.effect;

import android.util.Log;

import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.CarEffectSystem;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 磁铁 对应 光圈
 */
public class EffectCiTie {

	private Object3D mGuangQuan = null;
	private String mGuangQuanImg = "guangquan";

	// 光圈从大到小的 变化速度
	private float _now = 0;
	/**
	 * Length in ms of one shrink cycle of the ring.
	 */
	private float _max = 600;

	private Object3D mPlayerObj;

	public EffectCiTie(World world, Object3D playerCar) {
		mPlayerObj = playerCar;
		initGuangQuan(world);
		_now = 0;
	}

	public void onDestroy() {
		Log.e("HFF onDestroyonDestroy : ", "");
		mGuangQuan.removeParent(mPlayerObj);
		mGuangQuan.clearTranslation();
		mGuangQuan.clearRotation();
	}

	public void onReset() {
		mGuangQuan.setVisibility(false);
	}

	public void update(long delta) {
		if (CarEffectSystem.isCitieState) {
			if (!mGuangQuan.getVisibility()) {
				turnOnGuangQuan();
			}

			changeGuangQuan(delta);
		}
	}

	private void changeGuangQuan(long delta) {
		CarEffectSystem.nowCitieTime += delta;
		_now += delta;
		// _now is not reset on this branch, so a later activation resumes mid-cycle.
		if (CarEffectSystem.nowCitieTime >= CarEffectSystem.CitieTime) {
			CarEffectSystem.nowCitieTime = 0;
			CarEffectSystem.isCitieState = false;
			turnOffGuangQuan();
		} else {

			if (_now >= _max) {
				_now = 0;
			}
			// The scale falls linearly from 2.5 as _now grows: 300 ms gives 1.25. From about 552
			// ms on, the value would be 0.2 or less, so it snaps back to 2.5.
			float _scale = 2.5f - _now / _max * 2.5f;
			if (_scale <= 0.2f) {
				_scale = 2.5f;
			}
			mGuangQuan.setScale(_scale);
		}

	}

	/** 初始化光圈 */
	@SuppressWarnings("deprecation")
	private void initGuangQuan(World world) {
		mGuangQuan = Res.object3d.get("jinbi_texiao_guangquan");
		SimpleVector v = mPlayerObj.getOrigin();
		mGuangQuan.translate(v);
		mGuangQuan.setTransparency(255);
		mGuangQuan.scale(2.5f);
		mGuangQuan.setVisibility(false);
		mGuangQuan.addParent(mPlayerObj);
		mGuangQuan.setCulling(false);
		world.addObject(mGuangQuan);
	}

	private void turnOnGuangQuan() {
		mGuangQuan.scale(2.5f);
		mGuangQuan.setVisibility(true);
	}

	private void turnOffGuangQuan() {
		mGuangQuan.setVisibility(false);
	}

}
