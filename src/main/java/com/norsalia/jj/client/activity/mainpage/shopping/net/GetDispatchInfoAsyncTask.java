/*
 * Loads delivery details for one order in the background and delivers a DispatchInfoModel, or
 * null, to a GetDispatchInfoListener on the UI thread. getDispatchRequest builds the XML under
 * WAIT_DEAL_MODULAY and GET_DISPATCH_INFO, doInBackground sends it with CommonApplication.getInfo
 * and parses the reply with GetDispatchAnalysis, and onPostExecute forwards the outcome. Unlike
 * the cart tasks here, a failure still reaches the listener, as null.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.net.GetDispatchAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.DispatchInfoModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

public class GetDispatchInfoAsyncTask  extends AsyncTask<Void, Void, DispatchInfoModel> {
    private String ordercode;

    public GetDispatchInfoAsyncTask(Context mContext, String ordercode){
        this.ordercode = ordercode;
    }

    /***
     * 获取配送信息的请求
     */
    private String getDispatchRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.WAIT_DEAL_MODULAY,
                XFJYUtils.GET_DISPATCH_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ordercode", ordercode);
        String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestXml;
    }

    @Override
    protected DispatchInfoModel doInBackground(Void... params) {
        DispatchInfoModel dispatchInfoModel = null;
        try {
            // Sending and parsing share one try block, so a failure in either leaves
            // dispatchInfoModel null.
            String returnXml = CommonApplication.getInfo(getDispatchRequest(), true);
            GetDispatchAnalysis getDispatchAnalysis = new GetDispatchAnalysis(returnXml);
            dispatchInfoModel = getDispatchAnalysis.getDispatchInfoModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dispatchInfoModel;
    }

    @Override
    protected void onPostExecute(DispatchInfoModel result) {
        super.onPostExecute(result);
        // Together the two branches mean a set listener is called exactly once: with the model on
        // success, or with null when the request or parse failed.
        if(result != null && getDispatchInfoListener != null){
            getDispatchInfoListener.getDispatchResult(result);
        }else if(getDispatchInfoListener != null){
            getDispatchInfoListener.getDispatchResult(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    private GetDispatchInfoListener getDispatchInfoListener;
    public GetDispatchInfoListener getGetDispatchInfoListener() {
        return getDispatchInfoListener;
    }
    public void setGetDispatchInfoListener(GetDispatchInfoListener getDispatchInfoListener) {
        this.getDispatchInfoListener = getDispatchInfoListener;
    }

    /***
     * 接口定义
     *
     */
    public interface GetDispatchInfoListener{
        /**
         * dispatchInfoModel is null when the lookup failed; implementations must check before use.
         */
        void getDispatchResult(DispatchInfoModel dispatchInfoModel);
    }
}
