/*
 * Stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI of an app id.
 *
 * The IWXAPI plays WeChat on this device: sendReq starts the app's WeChat callback activity
 * (<package>.wxapi.WXPayEntryActivity for a PayReq, <package>.wxapi.WXEntryActivity for a
 * share) with WeChat's answer in the Intent extras, and handleIntent reads it back for onResp.
 * A share answers ERR_OK (sent). A payment answers ERR_USER_CANCEL (unpaid): only a test's
 * own call to answerNextPayPaid() makes the next payment answer ERR_OK.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * 创建微信 API 的工厂。
 */
public final class WXAPIFactory {

	/** 下一次支付是否应答为已支付（仅测试调用 answerNextPayPaid 时为 true，用过一次即复原） */
	private static boolean nextPayPaid = false;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * checkSignature is ignored here; the real SDK then checks WeChat's signing certificate.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context, appId);
	}

	/**
	 * 仅供测试：让下一次支付请求应答为已支付（ERR_OK），之后的支付请求又应答为未支付。
	 */
	public static synchronized void answerNextPayPaid() {
		nextPayPaid = true;
	}

	private static synchronized boolean takeNextPayPaid() {
		boolean paid = nextPayPaid;
		nextPayPaid = false;
		return paid;
	}

	/**
	 * 一个应用 id 的微信 API
	 */
	private static final class WXApi implements IWXAPI {

		private final Context context;
		private String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId != null && appId.length() > 0) {
				this.appId = appId;
			}
			return this.appId != null && this.appId.length() > 0;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null || !req.checkArgs()) {
				return false;
			}
			BaseResp resp;
			String entryActivity;
			if (req instanceof PayReq) {
				PayReq payReq = (PayReq) req;
				PayResp payResp = new PayResp();
				payResp.prepayId = payReq.prepayId;
				payResp.extData = payReq.extData;
				payResp.errCode = takeNextPayPaid() ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
				resp = payResp;
				entryActivity = ".wxapi.WXPayEntryActivity";
			} else if (req.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
				resp = new SendMessageToWX.Resp();
				resp.errCode = BaseResp.ErrCode.ERR_OK;
				entryActivity = ".wxapi.WXEntryActivity";
			} else {
				return false;
			}
			resp.transaction = req.transaction;
			resp.openId = req.openId;

			Bundle extras = new Bundle();
			resp.toBundle(extras);
			String packageName = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(packageName, packageName + entryActivity);
			intent.putExtras(extras);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			Context starter = context instanceof Activity ? context : context.getApplicationContext();
			starter.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || intent.getExtras() == null
					|| !intent.getExtras().containsKey("_wxapi_command_type")) {
				return false;
			}
			Bundle extras = intent.getExtras();
			BaseResp resp;
			switch (extras.getInt("_wxapi_command_type")) {
			case ConstantsAPI.COMMAND_PAY_BY_WX:
				resp = new PayResp();
				break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				resp = new SendMessageToWX.Resp();
				break;
			default:
				return false;
			}
			resp.fromBundle(extras);
			handler.onResp(resp);
			return true;
		}
	}
}
