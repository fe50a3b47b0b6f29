/*
 * Receives WeChat payment results and confirms them before showing success. onCreate and
 * onNewIntent both pass their intent to the WeChat API, which calls onResp. Denied, cancelled and
 * other errors show a toast and finish. ERR_OK instead starts QueryWeChatPayStatusAsyncTask and
 * keeps the activity open until getPayResult receives the queried status. That status then opens
 * PaySuccessActivity or shows a failure toast.
 */
package com.norsalia.jj.client.main.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.main.wxapi.pay.PaySuccessActivity;
import com.norsalia.jj.client.main.wxapi.pay.net.QueryWeChatPayStatusAsyncTask;

/**
 * 微信回调接口
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler , QueryWeChatPayStatusAsyncTask.GetPayStatusListener {


	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		api = WXAPIFactory.createWXAPI(this, XFJYUtils.wxappID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent, and handling it again lets a
		// reused instance pass the new response to onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED :
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG)
                        .show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "支付取消", Toast.LENGTH_LONG)
                        .show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:

                // There is no finish here, because the activity must stay alive to receive
                // getPayResult from the query.
                queryPayStatus();

                break;
            default:
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG)
                        .show();
                finish();
                break;
        }
	}

    private void queryPayStatus() {
        // 查询支付结果
        QueryWeChatPayStatusAsyncTask queryWeChatPayStatusAsyncTask = new QueryWeChatPayStatusAsyncTask(this, 3, false, "");
        queryWeChatPayStatusAsyncTask.setGetPayStatusListener(this);
        queryWeChatPayStatusAsyncTask.execute((Void) null);
    }

    @Override
    public void getPayResult(String payStatus, String payOrderCode) {
        // payStatus must be a decimal integer string. A value of 0 opens PaySuccessActivity with
        // the order code, and 1 shows the failure toast. Any other value matches no case, so the
        // activity stays open.
        switch (Integer.parseInt(payStatus)) {
            // 支付成功
            case 0:
                Intent paySuccessIntent = new Intent(this, PaySuccessActivity.class);
                // PaySuccessActivity reads this order code under the key payordercode; no flag
                // extra is added, so that screen takes its paid branch.
                paySuccessIntent.putExtra("payordercode",payOrderCode);
                CommonApplication.startActvityWithAnim(this, paySuccessIntent);
                finish();
                break;
            // 支付失败
            case 1:
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG)
                        .show();
                finish();
                break;
        }
    }
}
