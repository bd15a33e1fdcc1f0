/*
 * Judges the current level's tasks every frame while the race is in START or FINISHING, using the
 * counters in the race's shared TaskInfo. findTasks picks the tasks at construction. update skips
 * any task whose id is already saved for its map and variant, then sends the rest to a check by
 * type. A passing check calls successfulHandler, which adds the task's cups, saves the success and
 * persists it, and notes the id in GameViewManager's list; many checks also send message 3700 with
 * the task name. Checks that depend on the result wait for isFinished, which onFinishing sets and
 * reset clears.
 */
package com.belletra.jsbc.play;

import android.content.Context;

import com.belletra.f3d.entity.Component;
import com.belletra.jsbc.play.buff.Buff;
import com.belletra.jsbc.play.components.ComBuff;
import com.belletra.jsbc.play.components.ComScore;
import com.belletra.jsbc.play.data.RaceDescriptor;
import com.belletra.jsbc.play.data.RuntimeGameInfo;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.game.GameViewManager;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.MapModel;
import com.belletra.jsbc.view2d.init2d.ModelSave;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.task.Task;
import com.belletra.jsbc.view2d.util.Util;

import java.util.List;

public class TaskSystem extends RaceGameSystem {

	private Race mRace;
	private Context mContext;
	private RaceContext.TaskInfo mTaskInfo;
	private boolean isFinished;
	
	/**
	 * Static, so the list from the most recently built TaskSystem is what every instance checks.
	 */
	private static Task[] allTasks;
	
	public TaskSystem(Race race) {
		super(race.getGameContext());
		mContext = race.getGameContext().getContext();
		mRace = race;
		mTaskInfo = race.getRaceContext().mTaskInfo;
		// The descriptor is read once here, so a race with another level needs a new TaskSystem
		// for its tasks to be found.
		allTasks = findTasks();
	}
	
	@Override
	public void reset() {
		super.reset();
		// Clears the TaskInfo shared with RaceContext, so the counters start from zero for every
		// reader, not only this system.
		mTaskInfo.reSetTaskInfo();
		isFinished = false;
	}

	@Override
	protected boolean canUpdate (Race.State state) {
		return state == Race.State.START || state == Race.State.FINISHING;
	}
	
	@Override
	protected void onFinishing() {
		super.onFinishing();
		// Set once finishing starts; from then on the end-of-race checks run on each frame until
		// they pass or the state leaves FINISHING.
		isFinished = true;
	}
	
	/**
	 * Runs the checks of the race's level tasks (record/map.xml, the level and variant of the race
	 * descriptor). A task already completed, in an earlier race or earlier in this one, is not
	 * checked again, so that it pays out once.
	 */
	@Override
	public void update(long dt) {
		if (allTasks == null) {
			return;
		}
		for (int i = 0; i < allTasks.length; i++) {
			Task task = allTasks[i];
			// The saved ids are read again on each frame, so once successfulHandler has saved a
			// task, later frames skip it and its prize is not paid twice.
			if (isCompleted(task)) {
				continue;
			}
			// Types with no case here, such as 2, fall to default and are never checked; case 20
			// calls a method with an empty body.
			switch (task.getType()) {
			case 1: taskType1(task); break;
			case 3: taskType3(task); break;
			case 4: taskType4(task); break;
			case 5: taskType5(task); break;
			case 6: taskType6(task); break;
			case 7: taskType7(task); break;
			case 8: taskType8(task); break;
			case 9: taskType9(task); break;
			case 10: taskType10(task); break;
			case 11: taskType11(task); break;
			case 12: taskType12(task); break;
			case 13: taskType13(task); break;
			case 14: taskType14(task); break;
			case 15: taskType15(task); break;
			case 16: taskType16(task); break;
			case 17: taskType17(task); break;
			case 18: taskType18(task); break;
			case 19: taskType19(task); break;
			case 20: taskType20(task); break;
			case 21: taskType21(task); break;
			case 22: taskType22(task); break;
			case 23: taskType23(task); break;
			default: break;
			}
		}
	}

	/** The tasks of the race's level variant, or null if the level has none. */
	private static Task[] findTasks() {
		RaceDescriptor desc = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor();
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			// Maps are matched by id against cupIndex, and raceIndex counts from 1: raceIndex 1
			// picks model 0. With no matching map this returns null and update does nothing.
			if (Init.ALL_MAP.get(i).getId() == desc.cupIndex) {
				return ((MapModel) Init.ALL_MAP.get(i).getMapModels().get(desc.raceIndex - 1)).getAllTasks();
			}
		}
		return null;
	}

	private static boolean isCompleted(Task task) {
		// Looks up the save of the task's own map and variant, which need not be the current
		// race's.
		int[] ids = PlayerInfo.getInstance().obtainModelSave(task.getMapid(), task.getModelindex()).getSuccessTaskId();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == task.getId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Counts every nonzero saved id across all maps and variants, so 0 marks an empty slot. Tasks
	 * saved earlier in the same loop of update are already included.
	 */
	private int getSuccessFulTaskCounts(){
		int count = 0;
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			List<ModelSave> modelList = PlayerInfo.getInstance().map.get(i).getModelList();
			for (int j = 0; j < modelList.size(); j++) {
				int[] successTaskId = modelList.get(j).getSuccessTaskId();
				for (int k = 0; k < successTaskId.length; k++) {
					if(successTaskId[k] != 0){
						count++;
					}
				}
			}
		}
		return count;
	}
	private void givePrize(int mapid,int modelindex,int taskid){
		// 增加奖杯数
		for (int i = 0; i < Init.ALL_MAP.size(); i++) {
			if(Init.ALL_MAP.get(i).getId() == mapid){
				int cup = PlayerInfo.getInstance().getCup();
				Task[] allTasks = ((MapModel) Init.ALL_MAP.get(i).getMapModels().get(modelindex-1)).getAllTasks();
				cup += allTasks[taskid-1].getCup();
				PlayerInfo.getInstance().setCup(cup);
				break;
			}
		}
	}
	
	/**
	 * Returns false when any saved variant has ranking 0 or a ranking above 3, so it holds only
	 * when each one was finished in the top three. With no saved maps it returns true.
	 */
	private boolean hasGoldAllMap(){
		for (int i = 0; i < PlayerInfo.getInstance().map.size(); i++) {
			List<ModelSave> modelList = PlayerInfo.getInstance().map.get(i).getModelList();
			for (int j = 0; j < modelList.size(); j++) {
				if(modelList.get(j).getRanking() == 0 || modelList.get(j).getRanking() > 3){
					return false;
				}
			}
		}
		return true;
	}
	
	private void recordFinishTask(int id){
		// Writes the id into the first zero slot; if no slot is zero, the id is not recorded.
		int[] successfulTask = GameViewManager.getInstance().mSuccessfulTaskId;
		for (int i = 0; i < successfulTask.length; i++) {
			if(successfulTask[i] == 0){
				successfulTask[i] = id;
				break;
			}
		}
	}
	
	private void save(int mapid,int modelindex,int taskid,Context context){
		// The success is added first and then everything is written through the field mContext.
		Util.addSuccessfulTask(mapid, modelindex, taskid);
		Init.save(mContext);
	}
	
	private void successfulHandler(int mapid,int modelindex,int taskid,Context context){
		// The cups are added before the save, so the same save persists both the new cup total and
		// the task id.
		givePrize(mapid, modelindex, taskid);
		save(mapid, modelindex, taskid,mContext);
		recordFinishTask(taskid);
	}
	
	/**
	 * 比赛结束后获得第一名
	 */
	private void taskType1(Task task){
		// Checked only after finishing; rank 1 is required.
		if(isFinished){
			ComScore scoreCom = (ComScore) mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
			
			if (scoreCom.ranking == 1) {
				successfulHandler(task.getMapid(),task.getModelindex(),task.getId(),mContext);
			}
		} 
	}
	
	/**
	 * 比赛过程中最大连续加速时间达到x秒
	 */
	private void taskType10(Task task){
		// Converts milliseconds to seconds: 4500 ms gives 4.5, which passes a param of 4.
		double speedTime = mTaskInfo.mSpeedMaxContinueTime *0.001;
		if(speedTime >= task.getParam()){
			successfulHandler(task.getMapid(),task.getModelindex(),task.getId() ,mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	private void taskType11(Task task){
		// Both subtypes require finishing in the top three. Subtype 1 passes when shields were
		// used at least once and no other item was used; subtype 2 is the same with speed items.
		// Any other subtype throws RuntimeException, which propagates out of update.
		if (!isFinished) {
			return;
		}
		ComScore scoreCom = (ComScore) mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
		if (scoreCom.ranking > 3) {
			return;
		}
		boolean isSuccess = false;
		switch (task.getSubType()) {
		case 1:
			if(mTaskInfo.mUseItemMineCounts == 0 && mTaskInfo.mUseItemMissileCounts == 0 && mTaskInfo.mUsetItemSpeedCounts == 0 && mTaskInfo.mUseItemDefenseCounts >= 1 && mTaskInfo.mUsetItemBigCounts == 0){
				isSuccess = true;
			}
			break;
		case 2:
			if(mTaskInfo.mUseItemMineCounts == 0 && mTaskInfo.mUseItemMissileCounts == 0 && mTaskInfo.mUsetItemSpeedCounts >= 1 &&mTaskInfo.mUseItemDefenseCounts == 0 && mTaskInfo.mUsetItemBigCounts == 0){
				isSuccess = true;
			}
			break;
		default:
			throw new RuntimeException("this is error! don't has the item! subType=" + task.getSubType());
		}
		if(isSuccess){
			successfulHandler(task.getMapid(),task.getModelindex(),task.getId() ,mContext);
		}
	}
	
	private void taskType12(Task task){
		if (!isFinished) {
			return;
		}
		
		// After a top-three finish, subtype 1 passes with no shield used, subtype 2 with no item
		// used at all, and subtype 3 with no missile or mine used.
		ComScore scoreCom = (ComScore) mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
		if (scoreCom.ranking > 3) {
			return;
		}
		boolean isSuccess = false;
		switch (task.getSubType()) {
		case 1:
			if(mTaskInfo.mUseItemDefenseCounts == 0){
				isSuccess = true;
			}
			break;
		case 2:
			if(!mTaskInfo.mUseItem){
				isSuccess = true;
			}
			break;
		case 3:
			if(mTaskInfo.mUseItemMissileCounts == 0 && mTaskInfo.mUseItemMineCounts == 0){
				isSuccess = true;
			}
			break;
		default:
			throw new RuntimeException("this is error! don't has the item! subType=" + task.getSubType());
		}
		if(isSuccess){
			successfulHandler(task.getMapid(),task.getModelindex(),task.getId() ,mContext);
		}
	}
	
	private void taskType13(Task task){
		if(mTaskInfo.mMissileHidCounts >= task.getParam()){
			successfulHandler(task.getMapid(),task.getModelindex(),task.getId() ,mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	private void taskType14(Task task){
		
		// Passes as soon as the last and the current missile targets are both recorded and have
		// different names; the task's param is not used.
		if (mTaskInfo.mMissileHidLastNpcName != null && mTaskInfo.mMissileHidNowNpcName != null && !mTaskInfo.mMissileHidLastNpcName.equals(mTaskInfo.mMissileHidNowNpcName)) {
			successfulHandler(task.getMapid(),task.getModelindex(),task.getId() ,mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	private void taskType15(Task task){
		if(isFinished){
			// Because every map's successes are counted, tasks that passed earlier in this same
			// frame can carry this one over its threshold.
			int num = getSuccessFulTaskCounts();
			if(num >= task.getParam()){
				successfulHandler(task.getMapid(),task.getModelindex(),task.getId() ,mContext);
			}
		}
	}
	
	private void taskType16(Task task){
		// Checked on every frame, not only at the end, so a balance that already meets param
		// completes the task on the first update.
		if (PlayerInfo.getInstance().getMoney() >= task.getParam()) {
			successfulHandler(task.getMapid(),task.getModelindex(),task.getId() ,mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	private void taskType17(Task task){
		if(isFinished){
			ComScore scoreCom = (ComScore) mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
			if (scoreCom.ranking > 3) {
				return;
			}
			// After a top-three finish, speed items must have been used at least once and
			// mContinueUseSpeedIsTrue must still be true.
			if(mTaskInfo.mUsetItemSpeedCounts >= 1 && mTaskInfo.mContinueUseSpeedIsTrue ){
				successfulHandler(task.getMapid(),task.getModelindex(),task.getId(),mContext);
			}
		}
	}
	// TYPE18、比赛中各类碰撞次数的任务，按子类型区分
	private void taskType18(Task task){
		boolean isSuccess = false;
		switch (task.getSubType()) {
		// 碰梅花桩的次数
		case 1:
			if(mTaskInfo.mCollisionPointCounts >= task.getParam()){
				isSuccess = true;
				Handler3D.sendMessage(3700, task.getName());
			}
			break;
		// 没有防护 碰到道具 少于几个
		case 2:
			// Unprotected nail hits are the total less the protected ones: 5 - 3 = 2, which passes
			// a param of 3.
			if(isFinished && (mTaskInfo.mCollisionNailCounts - mTaskInfo.mCollisionNailHasDefenseCounts < task.getParam())){
				isSuccess = true;
			}
			break;
		// 比赛过程中和NPC车碰撞次数
		case 3:
			int iCollisionCarCounts = 0;
			
			// A param of -1 means every NPC car: at the finish, collisions plus hits must equal
			// the race total. Any other param is a running threshold checked on each frame.
			if(task.getParam() != -1){
				if(mTaskInfo.mCollisionCarCounts >= task.getParam()){
					isSuccess = true;
					Handler3D.sendMessage(3700, task.getName());
				}
			} else {
				if (isFinished) {
					iCollisionCarCounts = mTaskInfo.mCollisionCarCounts + mTaskInfo.mHidCarCounts;
					if (iCollisionCarCounts == mTaskInfo.mRaceTotalCarCounts) {
						isSuccess= true;
					}
				}
			}
			break;
		// 碰到障碍
		case 4:
			int iCollisionBarrierCounts = task.getParam();
			// As in subtype 3, -1 means every barrier must have been hit by the finish; otherwise
			// the count is compared with param on each frame.
			if(iCollisionBarrierCounts != -1){
				if(mTaskInfo.mCollisionBarrierCounts >= task.getParam()){
					isSuccess = true;
					Handler3D.sendMessage(3700, task.getName());
				}
			} else {
				if (isFinished) {
					if(mTaskInfo.mRaceTotalBarrierCounts == mTaskInfo.mCollisionBarrierCounts){
						isSuccess = true;
					}
				}
			}
			break;
		// 没有防护 碰到NPC车的次数 少于几次
		case 5:
			
			if(isFinished){
				// Unprotected car collisions are the total less the shielded ones, and that
				// difference must stay below param.
				if (mTaskInfo.mCollisionCarCounts - mTaskInfo.mCollisionCarDefenseCounts < task.getParam()) {
					isSuccess = true;
					
				}
			}
			break;
		// 有防护 碰到道具的次数
		case 6:
			if(mTaskInfo.mCollisionNailHasDefenseCounts >= task.getParam()){
				isSuccess = true;
				Handler3D.sendMessage(3700, task.getName());
			}
			break;
		default:
			throw new RuntimeException("this is error! don't has the item! subType=" + task.getSubType());
		}
		
		if(isSuccess){
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId() ,mContext);
		}
			
	}
	
	private void taskType19(Task task){
		if(task.getParam() <= mTaskInfo.mGetAddTimeCounts){
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId() ,mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	private void taskType20(Task task){
		
		
	}
	
	private void taskType21(Task task){
		if(isFinished && hasGoldAllMap()){
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId() ,mContext);
		}
	}
	
	private void taskType22(Task task){
		
		boolean isSuccess = false;
		
		switch (task.getSubType()) {
		case 1:
			// Only subtype 1, NPC cars hit, is handled; other subtypes throw, and the message
			// quotes the type rather than the subtype.
			if(mTaskInfo.mHidCarCounts >= task.getParam()){
				isSuccess = true;
			}
			break;
		default:
			throw new RuntimeException("The task type is not has! type=" + task.getType());
		}
		
		if(isSuccess){
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId() ,mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	private void taskType23(Task task){
		if(isFinished){
			
			// At the finish, passes when the player was hit by missiles at most param times; a
			// param of 0 means never hit.
			if(mTaskInfo.mBeHidCounts <= task.getParam()){
				successfulHandler(task.getMapid(), task.getModelindex(), task.getId() ,mContext);
				Handler3D.sendMessage(3700, task.getName());
			}
		}
	}
	
	/**
	 * 达到x秒以内 完成游戏
	 */
	private void taskType3(Task task){
		if(isFinished){
			ComScore scoreCom = (ComScore) mRace.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
			// A ranking of 0 is skipped; otherwise a finish within the top three is needed.
			if (scoreCom.ranking == 0) {
				return;
			}
			if (scoreCom.ranking <= 3) {
				// The time is cut down to whole seconds: 59,999 ms gives 59, which passes a param
				// of 60, while 60,000 ms gives 60 and fails.
				int raceTime = (int) (mTaskInfo.mRaceTime * 0.001);
				if(raceTime < task.getParam()){
					successfulHandler(task.getMapid(), task.getModelindex(), task.getId() ,mContext);
				}
			}
		}
	}
	// 护盾防护次数达到N次
	private void taskType4(Task task){
		if(mTaskInfo.mDefensedCounts >= task.getParam()){
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId() ,mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	/**
	 * 按子类型达到道具使用条件：地雷使用并击中N次、加速道具与梅花桩合计N个、护盾N个、导弹与地雷合计N个
	 */
	private void taskType5(Task task){
		boolean isSuccessfull = false;
		switch (task.getSubType()) {
		case 2:
			// Subtype 2 needs both the mines used and the mine hits to reach param; subtype 3 adds
			// speed items to pole collisions; subtype 4 counts shields used; subtype 5 adds
			// missiles and mines used. Other subtypes, including 1, throw.
			if(mTaskInfo.mUseItemMineCounts >= task.getParam()){
				if(mTaskInfo.mMineHidCounts >= task.getParam()){
					isSuccessfull = true;
				}
			}
			break;
		case 3:
			if(mTaskInfo.mUsetItemSpeedCounts + mTaskInfo.mCollisionPointCounts >= task.getParam()){
				isSuccessfull = true;
			}
			break;
		case 4:
			if(mTaskInfo.mUseItemDefenseCounts >= task.getParam()){
				isSuccessfull = true;
			}
			break;
		case 5:
			int totlaMissileCount = mTaskInfo.mUseItemMissileCounts + mTaskInfo.mUseItemMineCounts;
			if(totlaMissileCount >= task.getParam()){
				isSuccessfull = true;
			}
			break;
			default:
				throw new RuntimeException("this is error! subType=" + task.getSubType());
		}
		
		if(isSuccessfull){
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId() ,mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	/**
	 * 达到激活金钱专家N次 或者 祥云飓风N次 或者 复活N次
	 */
	private void taskType6(Task task){
		boolean isSuccess = false;
		switch (task.getSubType()) {
		case 1:
			// Subtypes 1 to 3 compare the money expert, gale and rebirth trigger counts with
			// param; any other subtype throws.
			if(mTaskInfo.mTriggerMoneyExpertCounts >= task.getParam()){
				isSuccess = true;
			}
			break;
		case 2:
			if(mTaskInfo.mTriggerGaleCounts >= task.getParam()){
				isSuccess = true;
			}
			break;
		case 3:
			if(mTaskInfo.mTriggerLifeCounts >= task.getParam()){
				isSuccess = true;
			}
			break;
		default:
			throw new RuntimeException("this is error param2 =" + task.getSubType());
		}
		if(isSuccess){
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	/**
	 * 每次发射导弹或者地雷都击中NPC车
	 */
	private void taskType7(Task task){
		if(isFinished){
			boolean missileEqual = false;
			boolean mineEqual = false;
			
			if(mTaskInfo.mUseItemMissileCounts == mTaskInfo.mMissileHidCounts){
				missileEqual = true;
			}
			if(mTaskInfo.mUseItemMineCounts == mTaskInfo.mMineHidCounts){
				mineEqual = true;
			}
			// A kind used 0 times cannot pass on 0 hits. With 3 missiles used, 3 missile hits and
			// no mines, missileEqual stays true and the task passes.
			if(mTaskInfo.mUseItemMissileCounts == 0){
				missileEqual = false;
			}
			if(mTaskInfo.mUseItemMineCounts == 0){
				mineEqual = false;
			}
			if(missileEqual || mineEqual){
				successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			}
		}
	}
	
	/**
	 * 达到连续加速次数N
	 */
	private void taskType8(Task task){
		if(mTaskInfo.mContinueSpeedCounts >= task.getParam()){
			successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			Handler3D.sendMessage(3700, task.getName());
		}
	}
	
	/**
	 * 比赛结束时处于加速状态
	 */
	private void taskType9(Task task){
		if(isFinished){
			// Passes when a SPEED buff is present on the player car when the finishing check runs.
			ComBuff buffCom = (ComBuff) mRace.getRaceData().playerCar.getComponent(Component.ComponentType.BUFF);
			
			Buff buff = buffCom.getBuff(Buff.BuffType.SPEED);
			if(buff != null){
				successfulHandler(task.getMapid(), task.getModelindex(), task.getId(), mContext);
			}
		}
	}

}
