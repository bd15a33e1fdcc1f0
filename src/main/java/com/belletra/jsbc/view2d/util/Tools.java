/*
 * Static helpers for logging the caller's position, drawing random numbers, formatting durations,
 * shifting string bytes, serializing int arrays to text and reading JSON values. The array
 * converters nest. Each dimension's toString joins the level below with its own separator (",",
 * ";", "#"). Each toIntArray level splits on that separator and hands every piece to the level
 * below.
 */
package com.belletra.jsbc.view2d.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *         <p>
 *         Title:通用函数
 *         </p>
 */
public class Tools {
	public static final Random random = new Random();
	private static Random pRandom;

	/**
	 * 输出调用信息
	 */
	public static void StackTrace(String info) {

		StackTraceElement[] elem = Thread.currentThread().getStackTrace();
		for (StackTraceElement e : elem) {
			String str = info
					+ " 位置："
					+ e.getClassName()
					+ " -> "
					+ e.getMethodName()
					+ "() "
					+ "行："
					+ e.getLineNumber();
			Log.e(info, str);
		}
	}


	public static void Log(String info) {
		// The fixed depth of 3 reports whichever frame sits that far up the stack. Putting another
		// helper between the caller and Log changes which method gets reported.
		StackTraceElement e = Thread.currentThread().getStackTrace()[3];
		String str = info + " 位置：" + e.getClassName() + " -> "
				+ e.getMethodName() + "() " + "行：" + e.getLineNumber();
		Log.e(info, str);
	}

	public static String getClassName() {
		StackTraceElement e = Thread.currentThread().getStackTrace()[3];
		return e.getClassName();
	}

	/**
	 * 产生0到n-1之间的随机数
	 */
	public static int random(int n) {
		return random.nextInt(n);
	}

	/**
	 * 产生n到m之间的随机数
	 */
	public static int random(int n, int m) {
		if (n > m) {
			return random(m, n);
		}
		// Both ends are inclusive: random(3, 5) draws nextInt(3) and adds 3, giving 3, 4 or 5.
		// Reversed bounds are swapped first.
		return random.nextInt(m - n + 1) + n;
	}

	/**
	 * 产生1到n之间不重复的随机排列
	 */
	public static int[] getSerial(int n) {
		Random Rnd = new Random();
		int[] tmp = new int[n];
		int[] num1 = new int[n];
		for (int i = 1; i <= n; i++) {
			num1[i - 1] = i;
		}
		// Fills tmp from the back. Each round picks one of the i values still in num1, stores it
		// at position i-1 and rebuilds num1 without it, so every value from 1 to n appears exactly
		// once. An n of 0 returns an empty array.
		for (int i = num1.length; i > 0; i--) {
			Rnd.setSeed(Rnd.nextLong());
			int index = Rnd.nextInt(i);
			tmp[i - 1] = num1[index];

			int[] num2 = new int[i - 1];
			for (int j = 0; j < i; j++) {
				if (j < index) {
					num2[j] = num1[j];
				} else if (j > index) {
					num2[j - 1] = num1[j];
				}
			}
			num1 = num2;
		}
		return tmp;
	}

	/**
	 * 按分配方案随机选出一个下标
	 * 
	 * @param P
	 *            分配方案，例如 {1,2,3}的分配方案第3个出现的概率为第一个选项的3倍
	 * @return {1,2,3}的概率为 1/6， 2/6， 3/6
	 */
	public static int getProbabilityRnd(int[] P) {
		if (pRandom == null) {
			pRandom = new Random();
		}

		int sum = 0;
		for (int n : P) {
			sum += n;
		}

		// The weights must sum to more than zero, or nextInt throws. For {1,2,3} the sum is 6: a
		// draw of 0 returns 0, 1 or 2 returns 1, and 3 to 5 returns 2.
		int rnd = pRandom.nextInt(sum);
		sum = 0;
		for (int i = 0; i < P.length; i++) {
			sum += P[i];
			if (rnd < sum) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 现在的Unix丶Java时间
	 */
	public static long currentTime() {
		return (new Date().getTime() / 1000);
	}

	/**
	 * 现在的格式化丶年月日
	 */
	@SuppressLint("SimpleDateFormat")
	public static String currentDate() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}

	/**
	 * 将以秒为单位的数据转换成丶小时：分钟：秒钟表示
	 */
	public static String secondFormat(long second) {
		String str = "";
		long tmp = 0;
		tmp = second % 60;
		// Built from seconds outward: 3725 gives 05, then 02, then 01, producing "01:02:05". Hours
		// are also taken modulo 60.
		str = (tmp < 10 ? "0" + tmp : tmp) + str;
		second = second / 60;
		tmp = second % 60;
		str = (tmp < 10 ? "0" + tmp : tmp) + ":" + str;
		second = second / 60;
		tmp = second % 60;
		str = (tmp < 10 ? "0" + tmp : tmp) + ":" + str;
		return str;
	}

	/**
	 * 对字符串进行加密
	 */
	public static String Encryption(String str, int change) {
		// 需要将一个整数表示出来，并能从它中还原出原来的数据
		short sign = 1;
		if (change < 0) {
			sign = -1;
			change *= -1;
		}

		int num = 0;
		byte[] bytes = str.getBytes();
		for (int i = 0; i < bytes.length; i++) {
			// Each byte is shifted by the next base-3 digit of change, lowest digit first. When
			// the digits run out, num is reloaded so they repeat; with change 5 the shifts are 2,
			// 1, 2, 1. A negative change shifts down by the same amounts, and a change of 0 leaves
			// the bytes unchanged.
			if (num == 0) {
				num = change;
			}
			int tmp = bytes[i] + (num % 3) * sign;
			// Results outside 0..127 are folded back by 127.
			if (tmp > 127) {
				tmp -= 127;
			}
			if (tmp < 0) {
				tmp += 127;
			}
			bytes[i] = (byte) tmp;
			num /= 3;
		}
		return new String(bytes);
	}

	/**
	 * 数组转换成保存字符串
	 */
	public static String toString(int[] Value) {
		String tmp = "";
		for (int v : Value) {
			tmp += (tmp.equals("") ? "" : ",") + v;
		}
		return tmp;
	}

	/**
	 * 保存字符串转换成数组
	 */
	public static int[] toIntArray(String data) {
		// An empty string splits into one empty piece, so parseInt throws NumberFormatException.
		String[] datas = data.split(",");
		int[] tmp = new int[datas.length];
		for (int i = 0; i < datas.length; i++) {
			tmp[i] = Integer.parseInt(datas[i]);
		}
		return tmp;
	}

	/**
	 * 2维数组转换成保存字符串
	 */
	public static String toString(int[][] Value) {
		String tmp = "";
		for (int i = 0; i < Value.length; i++) {
			tmp += (i == 0 ? "" : ";") + toString(Value[i]);
		}
		return tmp;
	}

	/**
	 * 保存字符串转换成2维数组
	 */
	public static int[][] toIntArray2(String data) {
		String[] datas = data.split(";");
		int[][] tmp = new int[datas.length][];
		for (int i = 0; i < datas.length; i++) {
			tmp[i] = toIntArray(datas[i]);
		}
		return tmp;
	}

	/**
	 * 3为数组转换成保存字符串
	 */
	public static String toString(int[][][] Value) {
		String tmp = "";
		for (int i = 0; i < Value.length; i++) {
			tmp += (i == 0 ? "" : "#") + toString(Value[i]);
		}
		return tmp;
	}

	/**
	 * 保存字符串转换成3维数组
	 */
	public static int[][][] toIntArray3(String data) {
		String[] datas = data.split("#");
		int[][][] tmp = new int[datas.length][][];
		for (int i = 0; i < datas.length; i++) {
			tmp[i] = toIntArray2(datas[i]);
		}
		return tmp;
	}

	public static String getJsonValue(String data, String key) {
		String s = "";
		try {
			JSONObject obj = new JSONObject(data);
			// Invalid JSON or an absent key yields an empty string rather than an exception.
			s = obj.has(key) ? obj.getString(key) : "";
		} catch (JSONException e) {
		}

		return s;
	}

	
	public static String getJsonValue(String data,String... keys) {
		String tmp = data;
		for(int i=0;i<keys.length;i++){
			// Each key reads a string member that is parsed again as JSON for the next key. Once a
			// level yields an empty string, every later key yields an empty string too.
			tmp = getJsonValue(tmp, keys[i]);
		}
		return tmp;
	}
	
	/**
	 * 控制窗口广告是否显示
	 */
	public static boolean showControlWindow() {
		return Server.ControlState;
	}
}
