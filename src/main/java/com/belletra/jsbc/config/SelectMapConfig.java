/*
 * Shared tables and flags for the map selection screen: three-star goals, rewards, time limits,
 * recommended cars and power per map, plus item timings and preview sounds. Each per-map table
 * holds 30 entries in the same map order, so one index reads a map's goal, rewards and
 * recommendations together.
 */
package com.belletra.jsbc.config;

import android.app.Activity;

import com.telrelix.datoukart.R;

/**
 * 此类主要存放选地图界面的一些公共参数
**/
public class SelectMapConfig {
	
	public static long GameCoins = 0;
	
	public static boolean CanUseDaoDan = true;
	
	public static boolean CanUseJiaSu = true;
	
	public static boolean CanUseQiPao = true;
	
	public static boolean CanUseDunPai = true;
	
	public static int what_msg = 0;
	
	public static long Show_XianShi_time = 0;
	
	public static Activity preload_3d_activity ;	//缓存上一次3d页
	/**
	 * 商店界面预览播放声音
	 */
	public static final int[] playerSounds = { R.raw.role_1datouerzi,
		R.raw.role_2feixingyuan, R.raw.role_3moshushi,
		R.raw.role_4yuhangyuan, R.raw.role_5superman };
	
	/**
	 * 过关自动得币时间设置 
	 */
	public static final int[] Auto_Player = new int[]{50,50,100,200,200};
	public static final int[] Auto_Car = new int[]{50,50,100,100,200,200,200};
	
	/**
	 * 每七天登陆  奖励数量
	 */
	public static final int[] reward_7days = new int[]{10,20,30,40,50,60,70};
	
	
	/**
	 * 存放各个地图中3星的限制条件描述     如：淘汰所有对手
	 */
	public static final String[] THREESTAR_CONDITION = new String[]{
		
		"获得第一名", "淘汰所有对手",
		"获得第一名", "1分30秒内完成比赛",
		"获得第一名", "淘汰所有对手",
		"获得第一名", "2分钟内完成比赛",
		"获得第一名", "淘汰所有对手",
		"获得第一名", "2分钟内完成比赛",
		"获得第一名", "淘汰所有对手",
		"获得第一名", "淘汰所有对手",
		"获得第一名", "2分30秒内完成比赛",
		"获得第一名", "淘汰所有对手",
		"获得第一名", "1分20秒内完成比赛",
		"获得第一名", "淘汰所有对手",
		"获得第一名", "1分40秒内完成比赛",
		"获得第一名", "淘汰所有对手",
		"获得第一名", "淘汰所有对手",
	};
	/**
	 * Seconds for timed maps and zero elsewhere; the static block fills indices 3, 7, 11, 17, 21
	 * and 25, matching the time goals in THREESTAR_CONDITION, e.g. index 3 holds 90 for 1分30秒.
	 */
	public static final int[] TIMING_TIMES = new int[30];
//	奖励表
	/**1星奖励*/
	public static final String[] ONESTAR_REWARD = new String[]{
		"100","100","120","120","150","150","180","180","200","200",
		"230","230","250","250","270","270","290","290","310","310",
		"340","340","360","360","380","380","400","400","420","420",
	};
	
	/**2星奖励*/
	public static final String[] TWOSTAR_REWARD = new String[]{
		"180","190","210","220","260","270","310","320","340","350",
		"390","400","420","430","450","460","480","490","510","520",
		"560","570","590","600","620","630","650","660","680","690",
	};
	
	/**3星奖励*/
	
	public static final String[] THREESTAR_REWARD = new String[]{
		"350","370","400","420","450","470","500","520","550","570",
		"620","640","670","690","720","740","770","790","810","840",
		"870","920","940","970","990","920","940","970","1030","1100",
	};
	
	static{
		// 限时比赛的时间（秒）
		TIMING_TIMES[3] = 90;
		TIMING_TIMES[7] = 120;
		TIMING_TIMES[11] = 120;
		TIMING_TIMES[17] = 150;
		TIMING_TIMES[21] = 80;
		TIMING_TIMES[25] = 100;
	}
	/**
	 * Four, three, four, six, six and seven repeats of cars 2 to 7 give one entry per map, 30 in
	 * all.
	 */
	public static final int[] RECOMMEND_CAR_ID = new int[]{
		2,2,2,2,
		3,3,3,
		4,4,4,4,
		5,5,5,5,5,5,
		6,6,6,6,6,6,
		7,7,7,7,7,7,7,
		
	};
	public static int NowTipCar = 1;
	
	/**
	 * 汽车推荐马力
	 */
	public static final String[] RECOMMEND_POWER = new String[]{
		"400","450","500","550","580","600","650","700","750","800",
		"800","850","880","900","920","950","980","1000","1050","1100",
		"1100","1150","1150","1200","1400","1600","1800","2000","2200","2400",
	};
	
	public static final long JiaSu_time = 1000;
	public static final long QiPao_time = 1000;
	public static final long DunPai_time = 1000;
	/**
	 * Item times are in milliseconds, so this is 60,000 ms, one minute, against one second for the
	 * others.
	 */
	public static final long XianShi_time = 1000*60;
	public static final long DaoDan_time = 1000;
	
	public static final long CoinPrise = 1;
	
}
