/*
 * Receives WeChat share results and, when a signed-in user shares successfully, requests points
 * for the share. onCreate hands the launching intent to the WeChat API, which calls onResp.
 * Failures and cancels show a toast, and every path through onResp ends the activity. On success,
 * ChangePointsAsyncTask runs with this activity as its listener, and changePointsResult turns the
 * returned result code into a message.
 */
package com.norsalia.jj.client.main.wxapi;

import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.norsalia.jj.client.activity.mainpage.bbs.ChangePointsToast;
import com.norsalia.jj.client.activity.mainpage.bbs.net.ChangePointsAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSPointsModel;

/**
 * 微信获取结果回调页面
 *
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler , ChangePointsAsyncTask.ChangePointsListener{



	private IWXAPI api;

    private ChangePointsToast changePointsToast;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The false argument turns off the SDK's signature check for this API instance.
		api = WXAPIFactory.createWXAPI(this,XFJYUtils.wxappID,
				false);
		api.handleIntent(getIntent(), this);
		
	}
	@Override
	public void onReq(BaseReq req) {

	}
	@Override
	public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "分享失败", Toast.LENGTH_LONG)
                        .show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "分享已取消", Toast.LENGTH_LONG)
                        .show();
                break;
            case BaseResp.ErrCode.ERR_OK:

                // Points are requested only when USER_KEY is non-null and non-empty; otherwise a
                // successful share gives no feedback.
                if (CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")) {
                    changePoints();
                }

                break;
            default:
                Toast.makeText(this, "分享失败", Toast.LENGTH_LONG)
                        .show();
                break;
        }
        // Runs for every errCode, including ERR_OK, so the activity closes without waiting for the
        // points request to finish.
        finish();
	}

    private void changePoints(){
        ChangePointsAsyncTask changePointsAsyncTask = new ChangePointsAsyncTask("7", CommonApplication.USER_KEY, "3", "1", CommonApplication.SECRER_KEY, true);
        changePointsAsyncTask.setChangePointsListener(this);
        changePointsAsyncTask.execute((Void)null);
    }

    private void showPointsDialog(String showStr) {

        // Created on first use and then reused, so later messages replace the text of the same
        // ChangePointsToast.
        if (changePointsToast == null){
            changePointsToast = new ChangePointsToast(this);
        }
        changePointsToast.setContentText(showStr);
        changePointsToast.show();
    }

    @Override
    public void changePointsResult(BBSPointsModel sourceModel, boolean isShowNotice) {
        String resultCode = sourceModel.getResultcode();

        // The raw code is shown first and then replaced by one of three messages; a null code
        // appears here as the text null.
        showPointsDialog(resultCode+"");
        // Code 0 means points were granted, and a points value of 5 puts 5 into the message. The
        // code 020012 gives the daily-limit message. Any other code, null included, falls through
        // to the failure message.
        if(resultCode!=null&&resultCode.equals("0"))
        {
            String points=sourceModel.getPoints();

            showPointsDialog("恭喜您获得了"+points+" 个积分");
        }
        else if("020012".equals(resultCode))
        {
            showPointsDialog("分享成功，今日积分获取已达上限");
        }
        else
        {
            showPointsDialog("积分获取失败");
        }

    }



}
