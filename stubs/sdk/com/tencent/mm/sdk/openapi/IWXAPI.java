/*
 * Stand-in for the WeChat SDK's IWXAPI: sends requests to WeChat and reads back, in the app's
 * callback activity, the answers WeChat delivers in the Intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 微信 API。
 */
public interface IWXAPI {

	/** 把应用注册到微信 */
	boolean registerApp(String appId);

	/** 微信是否已安装 */
	boolean isWXAppInstalled();

	/** 发送请求到微信；参数不完整时返回 false */
	boolean sendReq(BaseReq req);

	/** 读出 intent 中微信带回的应答并交给 handler；intent 不是微信发来的时返回 false */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
