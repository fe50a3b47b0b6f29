/*
 * Stand-in for the Umeng share SDK's WXCallbackActivity: the base of the app's WeChat callback
 * activity (WXEntryActivity). A plain Activity; the subclass reads WeChat's answer itself.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * 微信回调页面的基类。
 */
public class WXCallbackActivity extends Activity {
}
