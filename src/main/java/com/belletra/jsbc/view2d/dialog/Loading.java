/*
 * Loading dialog kept as one shared instance: show creates it on first use, and exit stops audio,
 * dismisses it and clears it. While it is up, two self-rescheduling chains run on its Handler. One
 * moves the bar forward one percent every 50 ms and the other rotates tips. setProgess lets other
 * threads post exact values onto the same Handler, and both chains stop once formExit is true or
 * the handler is null.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telrelix.datoukart.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.gui.customview.TextView2;
import com.belletra.jsbc.play.effect.AnimationEffect;
import com.belletra.jsbc.view2d.util.Tools;

public class Loading extends Dialog {

	private Context context;
	private View    layout;
	/**
	 * Created on the thread that builds the dialog. exit sets it to null, which ends both repeat
	 * chains and turns setProgess into a no-op.
	 */
	public Handler handler;

	/**单例*/
	private  static Loading instance = null;

	/**标识：为true时停止进度条和提示信息的更新*/
	public boolean formExit = false;

	private View  loading_progress;
	private View  loading_progress_light;
	private TextView2 loading_progressNum;
	private TextView2 loading_info;

	private int  progress = 0;

	private Loading (Context con){
		super(con, R.style.loding);
		this. context = con;
		this. setCanceledOnTouchOutside(false);
		this. setCancelable(false);
		setContentView(R.layout.loading);
		layout=getWindow().getDecorView();
		init();
	}

	/**
	 * 显示加载界面.
	 * @param  con    上下文（一般传入Activity）
	 */
	public static void show(Context con){
		// Later calls reuse the existing instance and ignore the new context.
		if(instance == null){
			instance = new Loading(con);
		}
		instance.show();
	}

	/**
	 * 退出加载界面（销毁和重用）.
	 */
	public static void exit(){
		if(instance != null)
		{
			AudioPlayer.getSingleton().stop();
			instance.formExit = false;
			instance.handler = null;
			instance.dismiss();
			instance = null;
		}
	}

	/**
	 * 设置加载进度 (the race loads on the GL thread; the bar moves on the main thread).
	 * @param  progess    进度
	 */
	public static void setProgess(final int progess) {
		// Read once into a local so the posted task keeps its reference even if exit clears
		// instance before the task runs.
		final Loading loading = instance;
		if (loading != null && loading.handler != null) {
			loading.handler.post(new Runnable() {
				public void run() {
					loading.setProgressInner(progess);
				}
			});
		}
	}

	private void init(){
			handler = new Handler();
			//屏蔽返回键
			setCancelable(false);
			this.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
					// Only the search key is consumed; back is already blocked by
					// setCancelable(false).
					return keyCode == KeyEvent.KEYCODE_SEARCH;
				}
			});

			//load图片旋转动画
			View wheel = layout.findViewById(R.id.loading_progress_wheel);
			AnimationEffect.setRotateAni(wheel, 0, 360 * 10, 1000 * 10, 1, -1, true);
			//初始化
			loading_progress         = layout.findViewById(R.id.loading_progress);
			loading_progress_light   = layout.findViewById(R.id.loading_progress_light);
			loading_progressNum      =(TextView2)layout.findViewById(R.id.loading_progressNum);
			loading_info             = (TextView2)layout.findViewById(R.id.loading_info);
			//进度条动画
			setProgressInner(0);
			progressGrowth();
			//提示信息更新
			TipInfoUpdate();
	}

	/**
	 * 设置进度条的进度.
	 * @param  progress    进度
	 */
	private void setProgressInner(int  progress){
		// Clamped to 0..100. The bar is 525 wide at 100, so 40 gives 210, and the glow is hidden
		// below 10.
		this.progress = progress < 0  ? 0: (progress > 100 ? 100 : progress);
		// 进度条满的时候宽度为525
		loading_progressNum.setText(new StringBuilder().append(this.progress).append("%").toString());
		RelativeLayout.LayoutParams LP = (RelativeLayout.LayoutParams)loading_progress.getLayoutParams();
		LP.width =(int) (this.progress * 525 / 100.0f);
		loading_progress.setLayoutParams(LP);

		loading_progress_light.setVisibility(this.progress < 10 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * 进度条增长动画.
	 */
	private void progressGrowth() {

		if (handler != null) {
			handler.postDelayed(new Runnable() {
				public void run() {
					// Adds one to the current value, whether the creep or setProgess set it; the
					// clamp holds it at 100.
					setProgressInner(Loading.this.progress + 1);
					if (!formExit) {
						progressGrowth();
					}
				}
			}, 50);
		}
	}

	int[] serial;
	int index = 0;
	/**
	 * 循环更新提示信息.
	 */
	private void TipInfoUpdate() {

		//提示信息
		final String[] info={
				"完成每日任务，不仅有丰富的金币，还有钻石等你哦！",
				"赛道中的加速带很重要，想翻盘就不能错过哟！",
				"闯关失败，尝试购买新的赛车或者升级当前赛车吧！",
				"升级角色不仅可以提高金币获取，还能加强道具威力哟！",
				"挑战赛（限时赛）中有更多的金币，快点使用磁铁吧！",
				"跑在最后一名？释放气泡道具试试看！",
				"被导弹击中后，使用加速道具可以快速达到最高速度！",
				"被导弹瞄准的时候使用护盾可以防御任何伤害！",
				"游戏中捡到的道具只能在当前关卡使用哦！",
				"游戏中捡到的道具是免费使用的哦！",
				"每天坚持签到，第七天会有超级奖励哦！"};
		// Built once; its entries are used as 1-based positions into info.
		if(serial == null){
			serial = Tools.getSerial(info.length);
		}

		// The delay is 2 ms while index is 0, which is at the start and right after wrapping, and
		// 4000 ms otherwise.
		if(handler != null)
		handler.postDelayed(new Runnable(){
			public void run() {

				index++;
				if(index >= info.length){
					index = 0;
				}
				// index is advanced before display, so the first tip shown comes from serial[1].
				loading_info.setText(info[serial[index]-1]);
				if(!formExit){
					TipInfoUpdate();
				}
			}
		}, index != 0 ? 4000 : 2);
	}
}
