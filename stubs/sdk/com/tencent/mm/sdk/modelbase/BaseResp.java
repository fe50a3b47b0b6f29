/*
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, delivered to the app's
 * callback activity in the Intent extras and handed to IWXAPIEventHandler.onResp by
 * IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * 微信返回的应答。
 */
public abstract class BaseResp {

	/**
	 * 错误码
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public int errCode;
	public String errStr;
	/** 对应请求的 transaction */
	public String transaction;
	public String openId;

	/** 应答的命令类型（ConstantsAPI.COMMAND_*） */
	public abstract int getType();

	public abstract boolean checkArgs();

	/** 写入 Intent 的 extras */
	public void toBundle(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", getType());
		bundle.putInt("_wxapi_baseresp_errcode", errCode);
		bundle.putString("_wxapi_baseresp_errstr", errStr);
		bundle.putString("_wxapi_baseresp_transaction", transaction);
		bundle.putString("_wxapi_baseresp_openId", openId);
	}

	/** 从 Intent 的 extras 读出 */
	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
		errStr = bundle.getString("_wxapi_baseresp_errstr");
		transaction = bundle.getString("_wxapi_baseresp_transaction");
		openId = bundle.getString("_wxapi_baseresp_openId");
	}
}
