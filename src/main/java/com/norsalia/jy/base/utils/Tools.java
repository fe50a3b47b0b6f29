/*
 * Static helpers for form-input checks by regular expression, two-decimal money formatting,
 * dip-to-pixel conversion, toasts, network state, the Wi-Fi MAC address and URL rewriting. Each
 * pattern is compiled on every call and must match the whole string; only the phone check trims
 * its input first.
 */
package com.norsalia.jy.base.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

/**
 * 工具类
 */
public class Tools {

	/**
	 * 手机号码匹配正则表达式：1开头的11位数字
	 */
	public static final String PHONE_CHECK_PAT = "^1\\d{10}$";

	/**
	 * 密码：只能是字母和数字，必须同时包含字母和数字，最长15位(最短6位由各页面自己判断并提示)
	 */
	private static final String PASS_CHECK_PAT = "^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{1,15}$";

	/**
	 * 昵称：只能是汉字、字母和数字
	 */
	private static final String NICKNAME_CHECK_PAT = "^[\\u4e00-\\u9fa5a-zA-Z0-9]+$";

	/**
	 * 判断手机号码合法性
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean checkPhone(String phone) {
		if (phone == null) {
			return false;
		}
		return Pattern.compile(PHONE_CHECK_PAT).matcher(phone.trim()).matches();
	}

	/**
	 * 判断密码合法性(字母与数字的组合)
	 * 
	 * @param pass
	 * @return
	 */
	public static boolean checkPass(String pass) {
		if (pass == null) {
			return false;
		}
		return Pattern.compile(PASS_CHECK_PAT).matcher(pass).matches();
	}

	/**
	 * 判断昵称(或输入的一段文字)是否只含汉字、字母和数字
	 * 
	 * @param nickName
	 * @return
	 */
	public static boolean checkNickName(String nickName) {
		if (nickName == null) {
			return false;
		}
		return Pattern.compile(NICKNAME_CHECK_PAT).matcher(nickName).matches();
	}

	/**
	 * 格式化价格：四舍五入保留两位小数，如"12.50"
	 * 
	 * @param price
	 * @return
	 */
	public static String decimalPrice(float price) {
		// NaN and infinities have no decimal form, which BigDecimal would reject, so they become
		// "0.00".
		if (Float.isNaN(price) || Float.isInfinite(price)) {
			return "0.00";
		}
		// 用float自身的十进制表示，避免19.9f变成19.899999...
		return new BigDecimal(Float.toString(price)).setScale(2,
				BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 格式化金额：四舍五入保留两位小数，不用科学计数法，如"1234567890.10"
	 * 
	 * @param value
	 * @return
	 */
	public static String formatFloatNumber(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "0.00";
		}
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 1.005 rounds half
		// up to "1.01", and toPlainString keeps large values out of exponent form.
		return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP)
				.toPlainString();
	}

	/**
	 * dip转px
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dip at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 弹出提示
	 * 
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetWorkAlive(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 判断当前是否是wifi网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiActive(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Needs an active, connected network of type Wi-Fi; a null context or a missing
		// connectivity service gives false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return null;
		}
		return manager.getActiveNetworkInfo();
	}

	/**
	 * 获取本机wifi的mac地址
	 * 
	 * @param activity
	 * @return mac地址，取不到时返回""
	 */
	public static String getLocalMacAddress(Activity activity) {
		try {
			// Any exception while reading Wi-Fi info, or a null address, falls through to the
			// empty string.
			WifiManager wifi = (WifiManager) activity.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null && info.getMacAddress() != null) {
					return info.getMacAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取缩略图地址
	 * flag：1,小图；2,中图；3,大图。服务器对每个图片地址只提供一种尺寸，原样返回
	 * 
	 * @param url
	 * @param flag
	 * @return
	 */
	public static String getSmallPicUrl(String url, int flag) {
		return url;
	}

	/**
	 * 去掉地址中的infoType参数(分享出去的地址不带infoType)
	 * 例：a.do?x=1&infoType=6&y=2 变成 a.do?x=1&y=2；a.do?infoType=6 变成 a.do?
	 * (问号保留，调用者可能还会在后面拼接"&key=value")
	 * 
	 * @param url
	 * @return
	 */
	public static String removeInfoType(String url) {
		if (url == null) {
			return null;
		}
		int queryIndex = url.indexOf('?');
		if (queryIndex < 0) {
			return url;
		}
		// Everything from '#' on is cut off before splitting and appended back unchanged, so
		// a.do?infoType=6#top becomes a.do?#top.
		String fragment = "";
		String rest = url.substring(queryIndex + 1);
		int fragmentIndex = rest.indexOf('#');
		if (fragmentIndex >= 0) {
			fragment = rest.substring(fragmentIndex);
			rest = rest.substring(0, fragmentIndex);
		}
		StringBuilder query = new StringBuilder();
		String[] params = rest.split("&");
		for (String param : params) {
			// Empty pieces from doubled or trailing '&' are dropped, so a.do?x=1&&y=2 comes out as
			// a.do?x=1&y=2.
			if (param.equals("")) {
				continue;
			}
			// A parameter without '=' is named by its whole text, so a bare infoType is removed as
			// well; the name match is case-sensitive.
			String name = param;
			int eqIndex = param.indexOf('=');
			if (eqIndex >= 0) {
				name = param.substring(0, eqIndex);
			}
			if (name.equals("infoType")) {
				continue;
			}
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(param);
		}
		return url.substring(0, queryIndex + 1) + query.toString() + fragment;
	}
}
