/*
 * Submits a refund-money request for one item of an order and reports the server's result code,
 * with a loading dialog shown meanwhile. The constructor stores six strings, each sent unchanged
 * as a request parameter. doInBackground sends the XML through CommonApplication.getCartInfo.
 * onPostExecute parses the reply with GetReturnMoneyResultAnalysis, calls the listener if set, and
 * dismisses the dialog. Unlike ModifyDefaulAddressAsyncTask, this task takes the user key from the
 * caller instead of CommonApplication.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetReturnMoneyResultAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RefundMoneyInfoAsyncTask extends AsyncTask<Void, Void, String> {

    private RefundMoneyInfoListener refundMoneyInfoListener;
    private Dialog loadingDialog;
    private String ordercode;
    private String userkey;
    private String goodsordercode;
    private String skukey;
    private String oredershopcode;
    /**
     * Sent as a string. No format or range is checked here, so the caller must supply the amount
     * in the form the server expects.
     */
    private String refundmoney;

    public RefundMoneyInfoAsyncTask(Context context, String ordercode, String userkey, String goodsordercode,
                               String skukey, String oredershopcode, String refundmoney) {
        super();
        loadingDialog = Common.LoadingDialog(context);
        this.ordercode = ordercode;
        this.userkey = userkey;
        this.goodsordercode = goodsordercode;
        this.skukey = skukey;
        this.oredershopcode = oredershopcode;
        this.refundmoney = refundmoney;
    }

    /**
     * The parameter names, including "oredershopcode", are the request keys the server reads.
     * Renaming any of them changes the request.
     */
    public String updateBuyerRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.REFUND_MONEY_INFO);
        Map<String, Object> params = new HashMap<>();
        params.put("ordercode", ordercode);
        params.put("userkey", userkey);
        params.put("goodsordercode", goodsordercode);
        params.put("skukey", skukey);
        params.put("oredershopcode", oredershopcode);
        params.put("refundmoney", refundmoney);
        return XmlUtils.createXML(headModel, params, false, true, null, null);
    }

    @Override
    protected String doInBackground(Void... params) {
        // Left null after an IOException. onPostExecute then skips the callback but still
        // dismisses the dialog.
        String resultStr = null;
        try {
            resultStr = CommonApplication.getCartInfo(updateBuyerRequest());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // No callback on a null reply. The dialog is dismissed in both cases.
        if (result != null) {
            GetReturnMoneyResultAnalysis GetReturnMoneyResultAnalysis = new GetReturnMoneyResultAnalysis(result);
            String resultCode = GetReturnMoneyResultAnalysis.getResultCode();
            if (refundMoneyInfoListener != null)
                refundMoneyInfoListener.refundMoneyInfoResult(resultCode);
        }
        loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog.show();
    }

    public RefundMoneyInfoListener getRefundMoneyInfoListener() {
        return refundMoneyInfoListener;
    }

    public void setRefundMoneyInfoListener(RefundMoneyInfoListener refundMoneyInfoListener) {
        this.refundMoneyInfoListener = refundMoneyInfoListener;
    }

    public interface RefundMoneyInfoListener {
        void refundMoneyInfoResult(String resultCode);
    }

}
