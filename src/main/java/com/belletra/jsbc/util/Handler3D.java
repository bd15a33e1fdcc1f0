/*
 * Starts a race and sends control messages to the running 3D game. entryGame uses up a test drive,
 * saves player data and launches the race activity. The pause, resume and restart methods post
 * Message codes to WooUtils.mainThreadHandler. The sendMessage overloads, startRace,
 * switchOperationMode and useItem go through GameFactory.getGameHandler("CAR_V24").
 */
package com.belletra.jsbc.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.framework.GameFactory;
import com.belletra.f3d.util.WooUtils;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.main.RaceActivity;
import com.belletra.jsbc.main.RaceActivityWithNewProcess;
import com.belletra.jsbc.play.Race;
import com.belletra.jsbc.play.data.GameData;
import com.belletra.jsbc.play.item.ItemUsageInfo;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;

public class Handler3D
{
	public static void entryGame(Activity app, GameData gameData)
	{
        //减少试用次数
        PlayerInfo.Info info = PlayerInfo.getInstance();
        // Only cars 4 and 6 have a trial counter, and it is decremented only while above zero, so
        // a count of 1 becomes 0 and stays there on later entries.
        if (info.CAR_ID == 4 && info.getCar5TestDrive() > 0)
            info.setCar5TestDrive(info.getCar5TestDrive()-1);
        else if (info.CAR_ID == 6 && info.getCar7TestDrive() > 0)
            info.setCar7TestDrive(info.getCar7TestDrive()-1);
        // Saved before the activity starts, so the reduced count is kept whatever happens in the
        // race.
        Init.save(app.getApplicationContext());
        Intent intent;
        // Console picks between the two race activity classes; the extras and flags are the same
        // either way.
        if (Console.getInstance().canRunGameInNewProcess())
        {
        	intent = new Intent(app.getApplicationContext(), RaceActivityWithNewProcess.class);
        	WLog.d("在新进程中启动游戏！");
        }
        else
        {
            intent = new Intent(app.getApplicationContext(), RaceActivity.class);
            WLog.d("在老进程中启动游戏！");
        }
        intent.putExtra("gameData", gameData);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing race activity instead of
        // stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        app.startActivity(intent);
	}
	
	//显示暂停菜单
	public static void pauseGameWithMenu()
	{
		if (WooUtils.mainThreadHandler != null)
		{
            Message msg = Message.obtain();
            // All three pause variants share what 3400 and differ only in arg1: 1 here, 0 without
            // the menu, 2 with sound; Message.obtain reuses a pooled message.
            msg.what = 3400;
            msg.arg1 = 1;
            WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}
	
	public static void pauseGameWithoutMenu()
	{
		if (WooUtils.mainThreadHandler != null)
		{
            Message msg = Message.obtain();
            msg.what = 3400;
            msg.arg1 = 0;
            WooUtils.mainThreadHandler.sendMessage(msg);
		}		
	}
	
	public static void pauseGameWithSound()
	{
		if (WooUtils.mainThreadHandler != null)
		{
            Message msg = Message.obtain();
            msg.what = 3400;
            msg.arg1 = 2;
            WooUtils.mainThreadHandler.sendMessage(msg);
		}		
	}
	
	public static void restartGame()
	{
		WooUtils.mainThreadHandler.sendEmptyMessage(3402);
	}
	
	public static void resumeGame()
	{
		if (WooUtils.mainThreadHandler != null)
		{
            Message msg = Message.obtain();
            msg.what = 3401;
            WooUtils.mainThreadHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 给游戏发消息
	 * @param messageType 消息类型
	 * @param data 消息内容
	 */
	public static void sendMessage(int messageType, Object data)
	{
        GameFactory.getGameHandler("CAR_V24").sendMessage(messageType, data);
	}
	
	/**
	 * 给游戏发消息
	 * @param messageType 消息类型
	 * @param dataArray 消息内容
	 */
    public static void sendMessage(int messageType, Object[] dataArray)
    {
        GameFactory.getGameHandler("CAR_V24").sendMessage(messageType, dataArray);
    }
    
    public static void startRace()
    {
        GameFactory.getGameHandler("CAR_V24").sendMessage(Race.MSG_START, null);
    }
	
    //切换操作模式
    public static void switchOperationMode(int mode)
    {
        // Boxes mode as an Integer because the game handler takes an Object payload.
        GameFactory.getGameHandler("CAR_V24").sendMessage(3500, Integer.valueOf(mode));
    }
    
    /**
     * 使用道具
     * @param itemUsageInfo
     */
    public static void useItem(ItemUsageInfo itemUsageInfo)
    {
        // Resolves to the Object overload, so the usage info reaches the game handler as message
        // 4000, not wrapped in an array.
        sendMessage(4000, itemUsageInfo);
    }
}
