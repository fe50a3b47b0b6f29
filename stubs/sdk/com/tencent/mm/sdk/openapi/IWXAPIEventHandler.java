/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler: receives what IWXAPI.handleIntent reads
 * from the Intent WeChat started the app's callback activity with.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信回调事件处理。
 */
public interface IWXAPIEventHandler {

	/** 微信发给本应用的请求 */
	void onReq(BaseReq req);

	/** 微信对本应用请求的应答 */
	void onResp(BaseResp resp);
}
