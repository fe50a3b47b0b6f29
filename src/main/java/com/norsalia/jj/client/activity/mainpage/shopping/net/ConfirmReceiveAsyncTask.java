/*
 * Sends a confirm-receipt request for one order in the background and reports the server's result
 * code, together with the order code, on the UI thread. The caller builds the task with a context,
 * user key and order code, sets a ConfirmReceiveListener, then executes it. onPreExecute shows a
 * loading dialog, doInBackground builds the XML request with addRefundRequestStr and posts it, and
 * onPostExecute reads the reply with GetOrderCodeValueAnalysis, notifies the listener and
 * dismisses the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetOrderCodeValueAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;

public class ConfirmReceiveAsyncTask extends AsyncTask<Void, Void, String>{
    private String ordercode;
    private String userkey;
    private Dialog loadingDialog;

    public ConfirmReceiveAsyncTask(Context mContext, String userkey, String ordercode){
        // One dialog per task, made here from the caller's context; it is shown in onPreExecute
        // and dismissed in onPostExecute.
        loadingDialog = Common.LoadingDialog(mContext);
        this.userkey = userkey;
        this.ordercode = ordercode;
    }

    /**
     * Builds the request from the current ordercode and userkey under the COMMENT_MODULAY module
     * and CONFIRM_TO_RECEIVE_GOODS action.
     */
    private String addRefundRequestStr(){
        HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
                XFJYUtils.CONFIRM_TO_RECEIVE_GOODS);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ordercode", ordercode);
        params.put("userkey", userkey);
        String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestStr;
    }

    @Override
    protected String doInBackground(Void... params) {

        String resultXml = null;
        try {
            // An IOException is only logged, so resultXml stays null and onPostExecute skips the
            // listener.
            resultXml = CommonApplication.getCartInfo(addRefundRequestStr());
        }  catch (IOException e) {
            e.printStackTrace();
        }
        return resultXml;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null result gives no callback, but execution still falls through to the dismiss below,
        // so the dialog closes on failure too.
        if(result != null){
            GetOrderCodeValueAnalysis getResultCodeAnalysis = new GetOrderCodeValueAnalysis(result);
            String resultCode = getResultCodeAnalysis.getOrderValue();
            if(confirmReceiveListener != null){
                // getOrdercode() is read at callback time, so a setOrdercode call made after
                // execute changes the code reported here but not the one already sent.
                confirmReceiveListener.confirmReceiveResult(resultCode,getOrdercode());
            }
        }
        loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog.show();
    }

    private ConfirmReceiveListener confirmReceiveListener;
    public ConfirmReceiveListener getConfirmReceiveListener() {
        return confirmReceiveListener;
    }

    public void setConfirmReceiveListener(ConfirmReceiveListener confirmReceiveListener) {
        this.confirmReceiveListener = confirmReceiveListener;
    }

    /***
     * 接口定义
     *
     */
    public interface ConfirmReceiveListener{
        /**
         * resultCode is the value GetOrderCodeValueAnalysis pulls from the reply; ordercode says
         * which order it belongs to.
         */
        void confirmReceiveResult(String resultCode, String ordercode);
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }
}
