/*
 * Stand-in for the JPush SDK's JPushInterface: gives this device a push registration id,
 * generated once and kept in the app's SharedPreferences. No push service is contacted;
 * onResume/onPause (the SDK's usage statistics) do nothing.
 */
package cn.jpush.android.api;

import java.security.SecureRandom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 极光推送接口。
 */
public class JPushInterface {

	private static final String PREFS_NAME = "cn.jpush.android.api.registration";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private JPushInterface() {
	}

	/** 本设备的注册 id：第一次调用时生成并保存，以后都返回同一个 */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_REGISTRATION_ID, null);
		// Always 20 hex digits here; the SDK returns empty until registered.
		if (id == null || id.length() == 0) {
			byte[] bytes = new byte[10];
			new SecureRandom().nextBytes(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
			}
			id = sb.toString();
			prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
