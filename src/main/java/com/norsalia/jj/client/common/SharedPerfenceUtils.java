/*
 * Keeps one private SharedPreferences file that holds three groups of values: the auto-login user
 * record, the last account entered at login, and flags for the guide screen and two settings. Each
 * group has its own save and read methods. Saves go through an editor and commit synchronously,
 * and reads fall back to fixed defaults when a key was never written. clearUserInfo removes only
 * the six auto-login keys, so the last account and the settings survive a logout.
 */
package com.norsalia.jj.client.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsalia.jj.client.model.UserModel;

/**
 * 本地保存：自动登录的用户信息、上次登录的账号、引导页状态、设置
 */
public class SharedPerfenceUtils {

	/**
	 * 文件名
	 */
	private static final String PREFERENCE_NAME = "jj_client_info";

	/**
	 * These six keys make up the auto-login record, and saveUserInfo, getUserInfo and
	 * clearUserInfo all handle exactly this set, so a new field has to be added to all three.
	 */
	private static final String KEY_ACCOUNT_NAME = "account_name";
	private static final String KEY_USER_MD5_PASS = "user_md5_pass";
	private static final String KEY_USER_KEY = "user_key";
	private static final String KEY_SECRET_KEY = "secret_key";
	private static final String KEY_SECRET_TYPE = "secret_type";
	private static final String KEY_SHOP_KEY = "shop_key";
	/**
	 * 上次登录的账号（退出登录后仍保留，用于登录页显示）
	 */
	private static final String KEY_LAST_ACCOUNT = "last_account";
	/**
	 * 引导页是否已显示
	 */
	private static final String KEY_GUIDE_SHOWN = "guide_shown";
	/**
	 * 消息通知是否打开
	 */
	private static final String KEY_NOTIFY_OPEN = "notify_open";
	/**
	 * 是否仅在wifi下显示图片
	 */
	private static final String KEY_SHOW_IMG_IN_WIFI = "show_img_in_wifi";

	private SharedPreferences sp;

	public SharedPerfenceUtils(Context context) {
		// MODE_PRIVATE limits the file to this app, and every instance opens the same named file
		// whatever Context it was built from.
		sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存用户信息（自动登录用）
	 */
	public void saveUserInfo(UserModel userModel) {
		// A null model writes nothing, so any earlier record stays as it was.
		if (userModel == null) {
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_ACCOUNT_NAME, userModel.getAccountName());
		editor.putString(KEY_USER_MD5_PASS, userModel.getUserMd5Pass());
		editor.putString(KEY_USER_KEY, userModel.getUserKey());
		editor.putString(KEY_SECRET_KEY, userModel.getSecretKey());
		editor.putString(KEY_SECRET_TYPE, userModel.getSecretType());
		editor.putString(KEY_SHOP_KEY, userModel.getShopkey());
		// commit writes synchronously and blocks the caller until the values are on disk.
		editor.commit();
	}

	/**
	 * 读取保存的用户信息，没有保存账号或密码时返回null
	 */
	public UserModel getUserInfo() {
		String accountName = sp.getString(KEY_ACCOUNT_NAME, null);
		String md5Pass = sp.getString(KEY_USER_MD5_PASS, null);
		// An empty string counts as missing, so a record saved with a blank account or password
		// reads back as null, the same as no record at all.
		if (accountName == null || accountName.equals("") || md5Pass == null || md5Pass.equals("")) {
			return null;
		}
		UserModel userModel = new UserModel();
		userModel.setAccountName(accountName);
		userModel.setUserMd5Pass(md5Pass);
		// The remaining four fields are optional and come back null when absent.
		userModel.setUserKey(sp.getString(KEY_USER_KEY, null));
		userModel.setSecretKey(sp.getString(KEY_SECRET_KEY, null));
		userModel.setSecretType(sp.getString(KEY_SECRET_TYPE, null));
		userModel.setShopkey(sp.getString(KEY_SHOP_KEY, null));
		return userModel;
	}

	/**
	 * 清除保存的用户信息（退出登录、自动登录失败时）
	 */
	public void clearUserInfo() {
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(KEY_ACCOUNT_NAME);
		editor.remove(KEY_USER_MD5_PASS);
		editor.remove(KEY_USER_KEY);
		editor.remove(KEY_SECRET_KEY);
		editor.remove(KEY_SECRET_TYPE);
		editor.remove(KEY_SHOP_KEY);
		editor.commit();
	}

	/**
	 * 保存上次登录的账号
	 */
	public void saveAccount(String account) {
		sp.edit().putString(KEY_LAST_ACCOUNT, account).commit();
	}

	/**
	 * 上次登录的账号，没有时为""
	 */
	public String getAccount() {
		// Returns "" rather than null when nothing was saved, so callers always get a non-null
		// string.
		return sp.getString(KEY_LAST_ACCOUNT, "");
	}

	/**
	 * 记录引导页已显示
	 */
	public void saveGuide() {
		sp.edit().putBoolean(KEY_GUIDE_SHOWN, true).commit();
	}

	/**
	 * 是否需要显示引导页：true 表示还没有显示过
	 */
	public boolean getGuideStatus() {
		// The stored flag means the guide was already shown, so the result is inverted: with
		// nothing stored this returns true and the guide appears on first run.
		return !sp.getBoolean(KEY_GUIDE_SHOWN, false);
	}

	/**
	 * 保存设置
	 * 
	 * @param isNotifyOpen 消息通知是否打开
	 * @param isShowImgInWifi 是否仅在wifi下显示图片
	 */
	public void saveSettingInfo(boolean isNotifyOpen, boolean isShowImgInWifi) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_NOTIFY_OPEN, isNotifyOpen);
		editor.putBoolean(KEY_SHOW_IMG_IN_WIFI, isShowImgInWifi);
		editor.commit();
	}

	/**
	 * 消息通知是否打开，默认打开
	 */
	public boolean getNotifyStatus() {
		// The defaults differ: notifications default to on, while the wifi-only image flag
		// defaults to off.
		return sp.getBoolean(KEY_NOTIFY_OPEN, true);
	}

	/**
	 * 是否仅在wifi下显示图片，默认否
	 */
	public boolean getShowImgInWifiStatus() {
		return sp.getBoolean(KEY_SHOW_IMG_IN_WIFI, false);
	}

}
