/*
 * Stand-in for the WeChat SDK's BaseReq: a request the app sends to WeChat (IWXAPI.sendReq).
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 发给微信的请求。
 */
public abstract class BaseReq {

	/** 请求的唯一标识，原样带回应答 */
	public String transaction;
	public String openId;

	/** 请求的命令类型（ConstantsAPI.COMMAND_*） */
	public abstract int getType();

	/** 请求的参数是否完整 */
	public abstract boolean checkArgs();
}
