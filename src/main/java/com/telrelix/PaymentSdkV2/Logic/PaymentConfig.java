/*
 * Keeps payment state in static fields. When a purchase result arrives through InnerResult, it
 * updates spending totals, may post an order report from a background thread, and then passes the
 * result to the registered PaymentCb. setappContext must run first, because InnerResult,
 * getProperties and getkey all read the static activity. Operator codes are read lazily from the
 * cha.chg asset and cached in static strings. The sign field sent with each report is the serial
 * number of the app's signing certificate.
 */
package com.telrelix.PaymentSdkV2.Logic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.fxlib.util.android.FAUtil;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.biz.PaymentLimitBiz;
import com.telrelix.PaymentSdkV2.constants.Constants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PaymentConfig {

	/**
	 * Created lazily by getInstance; the callback, activity and cached codes are static, so they
	 * are shared across the whole process.
	 */
	private static PaymentConfig mInstance = null; 

	private static Activity mActivity = null;
	/**
	 * Static, so setCallBack on any instance replaces the callback that InnerResult uses.
	 */
	private static PaymentCb mCallbk = null;

	private static String TAG = "PaymentConfig";

	private PaymentConfig() {

	}

	private boolean isPostData = false;

	private String mCurrentChgPt = null;
	/**
	 * Operator codes cached by the matching getters; each stays null until its getter reads a
	 * non-empty value from cha.chg.
	 */
	public static  String cm = null;
	public static  String cmmm = null;
	public static  String ct = null;
	public static  String ctdm = null;
	public static  String cu = null;

	/**
	 * Channel name cached by unZip; once it is non-empty, later calls return it without opening
	 * the archive.
	 */
	public static String chann = null;

	/**
	 * Fallback that getVersion returns when the package lookup throws.
	 */
	public static int version = 1;

	/**
	 * Non-static inner class, so each instance needs an enclosing PaymentConfig.
	 */
	public class ChargeTypeIdKey {

		public String mId;
		public String mKey;
	}

	public static PaymentConfig getInstance() {
		if (mInstance == null) {
			mInstance = new PaymentConfig();
		}
		return mInstance;
	}

	/**
	 * params.get(0) is parsed as an integer charge index and params.get(1) as a float price
	 * truncated to int, so "6.9" adds 6 to both totals. Totals and the report are handled only
	 * with a network and result 1. The callback at the end runs in every case unless a parse
	 * throws first.
	 */
	public static void InnerResult(int result, ArrayList<String> params) {
		Log.e(TAG, "payment result " + result);
		Log.e(TAG, "payment param len " + params.size());

		String[] outParamStrings = new String[params.size()];
		for (int i = 0; i < params.size(); i++) {
			outParamStrings[i] = params.get(i);
		}

		if (FAUtil.isNetworkAvailable(mActivity)) {
			if (result == 1) {
				
				String yysname=PaymentLimitBiz.getName();
				
				// The month total is read before this price is added, so the limit check below
				// compares the previous monthly total.
				int plusy = PaymentLimitBiz.getInstance(mActivity).getMonthPrice(yysname);
				PaymentLimitBiz.getInstance(mActivity).getTodayPrice(yysname);

				PaymentLimitBiz.getInstance(mActivity).addMonthPrice(yysname, (int) Float.parseFloat(params.get(1)));
				PaymentLimitBiz.getInstance(mActivity).addTodayPrice(yysname, (int) Float.parseFloat(params.get(1)));
				
				// The order is only reported while the monthly and daily totals are within the limits
				if (plusy <= Constants.curLogMonth && Constants.todayPrice <= Constants.curLogToday) {
				
				Thread countentThread = null;
				// Network I/O runs off the calling thread; it reads params and mActivity when it
				// runs, not when it is started.
				countentThread = new Thread() {
					public void run() {
						try {

							TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(mActivity.TELEPHONY_SERVICE);
							String imsi = tm.getSubscriberId();
							String imei = tm.getDeviceId();
							String packageName = mActivity.getPackageName();
							String dype = tm.getSimOperator();

							String opName = null;
							// WX is sent as is. Otherwise the IMSI prefix group and the platform
							// for this charge index choose which cached operator code becomes
							// opName, and a missing IMSI or an unmatched prefix falls back to the
							// CM code.
							if(PaymentJoy.getCurrentPlatform(Integer.parseInt(params.get(0))).equals("WX")) {
								opName="WX";
							}else{

								if (imsi == null || "".equals(imsi)) {
									opName = getcm(mActivity);
								}else if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
									if(PaymentJoy.getCurrentPlatform(Integer.parseInt(params.get(0))).equals("CM") || PaymentJoy.getCurrentPlatform(Integer.parseInt(params.get(0))).equals("CM130")){
										opName = getcm(mActivity);
									}else{
										opName = getcmmm(mActivity);
									}

								} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
									opName = getcu(mActivity);
								}else if (imsi.startsWith("46003")||  imsi.startsWith("46005")) {
									if(PaymentJoy.getCurrentPlatform(Integer.parseInt(params.get(0))).equals("CTDM")){
										opName = getctdm(mActivity);
									}else{
										opName = getct(mActivity);
									}
									
								}else{
									opName = getcm(mActivity);
								}
							}
							String gameId = PaymentJoy.getgameid();
							String channelId =PaymentJoy.getcid();

							String chargeIndex = params.get(0);
							String price = PaymentJoy.goodsPriceStr+"";

							Log.e("price", "price"+PaymentJoy.goodsPriceStr);
							
							//发给服务器的时间，要与签名的时间保持一致
							Time t = new Time();
							t.setToNow();
							int year = t.year;
							int month = t.month;    //月份是从0开始的
							int day = t.monthDay;
							int hou = t.hour;
							int min = t.minute;
							int sec = t.second;
							// Fields are not zero-padded, so 9:05:03 renders as "9:5:3"; the same
							// string is sent as time and fed into the hash.
							String time = t.year + "-" + t.month + "-" + t.monthDay + " " + t.hour + ":" + t.minute + ":" + t.second;  
							Log.e("time",time);
							
							//发给服务器的加密码
							NetworkManager networkManager = new NetworkManager(mActivity);
							networkManager.addUrlNameValuePair("opName", opName);
							networkManager.addUrlNameValuePair("imsi", imsi);
							networkManager.addUrlNameValuePair("imei", imei);
							networkManager.addUrlNameValuePair("packageName", packageName);
							networkManager.addUrlNameValuePair("gameId", gameId);
							networkManager.addUrlNameValuePair("channelId", channelId);
							networkManager.addUrlNameValuePair("chargeIndex", chargeIndex);
							networkManager.addUrlNameValuePair("price", PaymentJoy.goodsPriceStr+"");
							networkManager.addUrlNameValuePair("insertTable", "1");
							networkManager.addUrlNameValuePair("time", time);
							// Fields are joined in this fixed order with no separators and the
							// salt appended; jmname is the MD5 of that string, so changing any
							// sent value or its formatting changes the hash.
							String enurl=imei+packageName+gameId+channelId+chargeIndex+price+opName+time+"YOUR_SIGN_SALT";
							String jmname=testmd5.MD5(enurl);
							networkManager.addUrlNameValuePair("jmname", jmname);
							// getkey re-reads the package signature on every report and returns
							// the certificate serial number.
							networkManager.addUrlNameValuePair("sign", getkey());
							
							networkManager.addUrlNameValuePair("versioncode", getVersion(mActivity)+"");
							
							// Blocks only the worker thread. Any exception in the report is logged
							// and never reaches the callback.
							String result = networkManager.SendAndWaitResponse(
								"http://orders.example/sp/app_order.php");
							
							Log.i(TAG, "data has been posted resp is :" + result);
						} catch (Exception e) {
							Log.e(TAG, "can not post data");
							e.printStackTrace();
						}
					}
				};
				countentThread.start();
				}
			}
		}

		

		// Runs on the thread that called InnerResult, possibly before the report thread finishes.
		if (mCallbk != null) {

			mCallbk.PaymentResult(result, outParamStrings);

		} else {
			Log.e(TAG, "mCallbk  is null");
		}
	}

	// 设置回调函数。
	public void setCallBack(PaymentCb callback) {
		// A null callback is accepted; InnerResult then only logs instead of reporting.
		if (callback == null) {
			Log.e(TAG, "cbParam is null");
		} else {
			Log.e(TAG, "cbParam is  not null");
		}
		mCallbk = callback;
	}

	

	
	/**
	 * Scans the APK as a zip for a file entry whose name contains META-INF/channel_ and keeps the
	 * third underscore-separated piece, e.g. META-INF/channel_ab_xyz gives xyz. A later match
	 * overwrites an earlier one, and an IOException leaves chann unchanged.
	 */
	public static String unZip(String apkUrl){
		if (TextUtils.isEmpty(chann)) {
			try {
				ZipFile zf=new ZipFile(new File(apkUrl));
				Enumeration<?> entries=zf.entries();
				
				while (entries.hasMoreElements()) {
					ZipEntry entry=(ZipEntry) entries.nextElement();
					if(!entry.isDirectory()&&entry.getName().contains("META-INF/channel_")){
						Log.e(TAG, entry.getName());
						chann=entry.getName().split("_")[2];
						System.out.println(chann);
					}
				}
			} catch (IOException e) {
		
			}
		}
		return chann;
	}
	
	/**
	 * Returns the installed versionCode, or version (1) when the lookup throws.
	 */
	public static int getVersion(Context cnt) {
		int versionCode=version;
		try {
			PackageManager packageManager = cnt.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(cnt.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		   
		 return versionCode;

	}
	
	private  String getdate(){
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date=sf.format(new Date());
		return date;
	}
	
	
	/**
	 * The act argument is not read; values come from mActivity. Because isEmpty(null) is true, a
	 * missing key makes each call reload cha.chg.
	 */
	public static String getcmmm(Activity act) {
		if (TextUtils.isEmpty(cmmm)) {
			cmmm = getProperties().getProperty("CMMM");
		}
		return cmmm;
	}

	public static String getcm(Activity act) {
		if (TextUtils.isEmpty(cm)) {
			cm = getProperties().getProperty("CM");
		}
		return cm;
	}
	
	public static String getct(Activity act) {
		if (TextUtils.isEmpty(ct)) {
			ct = getProperties().getProperty("CT");
		}
		return ct;
	}
	public static String getctdm(Activity act) {
		if (TextUtils.isEmpty(ctdm)) {
			ctdm = getProperties().getProperty("CTDM");
		}
		return ctdm;
	}
	public static String getcu(Activity act) {
		if (TextUtils.isEmpty(cu)) {
			cu = getProperties().getProperty("CU");
		}
		return cu;
	}


	/**
	 * Loads the cha.chg asset as key=value properties; any failure is logged and null is returned.
	 */
	private static Properties getProperties() {
		Properties p = null;
		try {
			InputStream is = mActivity.getAssets().open("cha.chg");
			p = new Properties();
			p.load(is);
		} catch (Exception e) {
			e.printStackTrace();
			p = null;
		}
		return p;
	}

	public static void setappContext(Activity act) {
		mActivity = act;

	}


	public static String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";
	/**
	 * Mixes hash codes into a UUID: the ANDROID_ID hash forms the high 64 bits, and the device-id
	 * hash shifted left 32 is ORed with the SIM serial hash for the low bits. Null values become
	 * the text "null" through concatenation and are hashed like any string. Any exception returns
	 * DEFAULT_UUID.
	 */
	public static String GetUuid(Context context) {
		String uuidStr = DEFAULT_UUID;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			uuidStr = deviceUuid.toString();
		} catch (Exception e) {
			uuidStr = DEFAULT_UUID;
		}
		return uuidStr;
	}
	/**
	 * Placeholders that stay in effect until parseSignature succeeds.
	 */
	public static String pubKey = "000000";
	public static String signNumber = "00000000000000000000";
	/**
	 * Only the first signature is used; failures are logged and leave pubKey and signNumber
	 * unchanged.
	 */
	public static void getSingInfo(Activity act) {
		try {

			PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_SIGNATURES);

			Signature sign = packageInfo.signatures[0];
			parseSignature(sign.toByteArray());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	

	/**
	 * Decodes the bytes as an X.509 certificate; signNumber becomes the serial number in decimal,
	 * and pubKey the key's toString text.
	 */
	public static void parseSignature(byte[] signature) {

		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));

			pubKey = cert.getPublicKey().toString();

			signNumber = cert.getSerialNumber().toString();
			
		} catch (CertificateException e) {
			e.printStackTrace();

		}

	}

	/**
	 * Needs setappContext first, and re-parses the signature on every call.
	 */
	public static String getkey(){
		getSingInfo(mActivity);
		return signNumber;
	}
}
