/*
 * Stand-in for the WeChat SDK's SendMessageToWX: the request that shares a message to a
 * WeChat chat or the moments timeline, and WeChat's answer to it.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 分享消息到微信。
 */
public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	/**
	 * 分享请求
	 */
	public static class Req extends BaseReq {

		/** 发送给好友 */
		public static final int WXSceneSession = 0;
		/** 发送到朋友圈 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}

		@Override
		public boolean checkArgs() {
			return message != null && message.checkArgs();
		}
	}

	/**
	 * 分享应答
	 */
	public static class Resp extends BaseResp {

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}

		@Override
		public boolean checkArgs() {
			return true;
		}
	}
}
