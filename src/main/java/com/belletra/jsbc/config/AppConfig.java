/*
 * Holds compile-time switches and identifiers read across the app, plus the CP package list whose
 * names carry an amount after the underscore.
 */
package com.belletra.jsbc.config;

import com.belletra.jsbc.save.PersisitenceHelper;

/**
 * App参数设置
 * 
 */
public class AppConfig {
	public static final boolean debug = true;
	public static final boolean DEBUG_PK = true;
	public static final boolean ENABLE_ASSIST_DRIVE = true;  //开启辅助驾驶
	
	public static final boolean ENABLE_CURVE_WAYPOINT = true;
	
	/**
	 * 需要PK所有模式
	 */
	public static final boolean PK_ANY = false;

	/** 是否动态加载配置信息 **/
	public static final boolean DYNAMIC_CONFIG = true;

	/** 是否开启网络交换码功能 **/
	public static final boolean EXCHANGE_CODE = true;

	/** 是否处理UncaughtException */
    public static final boolean HANDLE_UNCAUGHT_EXCEPTION = true;

    /** 是否统计TalkingData */
    public static final boolean TALKING_DATA_DEBUG = false;

	/**
	 * 是否取消地图限制
	 */
	public static final boolean FREE_MAP = true;
	
	//N点数赠送地图
	public static final boolean GIVE_YOU_MAP = false;

	/**
	 * 排行榜ID
	 */
	public static final String MARKET_ID = "YOUR_MARKET_ID";

	/**
	 * Each name after Null joins an index and an amount with an underscore, such as P3_10; T.money
	 * reads the amount back from the name.
	 */
	public static enum CP {
		Null, P1_20, P2_15, P3_10, P4_8, P5_1, P6_10, P7_8, P8_5, P9_10, P10_8, P11_2, P12_8, P13_4, P14_6, P15_10, P16_6, P17_12, P18_20, P19_12
	}

	/** 套餐参数设置 **/
	public static class T {
		/**
		 * Looks up the constant by ordinal, splits its name on "_" and parses the second part, so
		 * money(1) reads P1_20 and returns 20. money(0) finds no second part in Null and throws
		 * ArrayIndexOutOfBoundsException, as does any index outside 0 to 19.
		 */
		public static int money(int cp) {
			int m = Integer.parseInt(CP.values()[cp].toString().split("_")[1]);
			return m;
		}
	}

	/**
	 * 最大fps
	 */
	public static final int MAX_FPS = -1;

	/**
	 * 是否开启折扣
	 */
	public static final boolean DISCOUNT = false;
	
	/**
	 * 是否使用自己的shader
	 */
	public static final boolean USE_OUR_SHADER = false;
	
	/**
	 * 应用ID
	 */
	public static final String APP_ID = "YOUR_APP_ID";

	/**
	 * 是否开启摇摆相机
	 */
	public static final boolean ENABLE_SWING_CAMERA = false;
	
	/**
	 * 是否开启NPC射击
	 */
	public static final boolean ENABLE_NPC_WEAPON = true;

	/** 隐藏2D网络编码按钮 */
	public static final boolean HIDE_2D_VIEW = false;
	
	/** 启用顶点虚化 */
	public static final boolean ENABLE_VIRTUALIZE_MESH = true;

	public static final boolean USE_STRICT_MODE = false;
	
	/**
	 * Selects the database-backed storage type of PersisitenceHelper.
	 */
	public static final PersisitenceHelper.PersisitenceType PERSISTENC_TYPE = PersisitenceHelper.PersisitenceType.DATABASE ;
}
