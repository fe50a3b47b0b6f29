/*
 * Stand-in for the WeChat SDK's ConstantsAPI: the command types of the requests and answers
 * that travel between the app and WeChat.
 */
package com.tencent.mm.sdk.constants;

/**
 * 微信 SDK 常量。
 */
public final class ConstantsAPI {

	/** 分享消息到微信 */
	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
	/** 微信支付 */
	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
