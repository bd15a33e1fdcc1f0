package com.belletra.jsbc.play;

import com.belletra.jsbc.play.item.ItemUsageInfo;

/**
 * Counts the player's item use for the level's tasks (RaceContext.TaskInfo), from the item
 * messages (4000) it sends and the magnet being on.
 */
public class ItemUsageRecordSystem extends RaceGameSystem implements Race.MessageListener {

	private final RaceContext.TaskInfo mTaskInfo;

	public ItemUsageRecordSystem(Race race) {
		super(race.getGameContext());
		mTaskInfo = race.getRaceContext().mTaskInfo;
		race.registerMessageListener(4000, this);
	}

	@Override
	public void handleMessage(int msgId, Object[] msgData) {
		ItemUsageInfo info = (ItemUsageInfo) msgData[0];
		if (info.who != null && !info.who.isPlayer()) {
			return;
		}
		mTaskInfo.mUseItem = true;
		switch (info.type) {
		case 1:
			mTaskInfo.mUseItemMissileCounts++;
			break;
		case 2:
			mTaskInfo.mUseItemMineCounts++;
			break;
		case 3:
			mTaskInfo.mUseItemDefenseCounts++;
			break;
		case 4:
			mTaskInfo.mUsetItemSpeedCounts++;
			break;
		case 5:
			mTaskInfo.mUsetItemBigCounts++;
			break;
		default:
			break;
		}
	}

	/** The magnet (22) is used by the HUD itself, without a message. */
	@Override
	public void update(long deltaTime) {
		if (CarEffectSystem.isCitieState) {
			mTaskInfo.mUseItem = true;
		}
	}
}
