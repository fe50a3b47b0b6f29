/*
 * Deletes one order in the background and reports the server's result code to a
 * DeleteOrderListener on the UI thread. The order code and istype come from the constructor (or
 * later setters) and are both sent as request parameters under the COMMENT_MODULAY module and
 * DELETE_ORDER_INFO action. doInBackground posts the XML through CommonApplication.getCartInfo and
 * onPostExecute reads the reply with GetResultCodeAnalysis.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DeleteOrderAsyncTask extends AsyncTask<Void, Void, String>{

    private String ordercode;
    /**
     * Sent to the server unchanged; this class puts no range or meaning on it.
     */
    private String istype;

    public DeleteOrderAsyncTask(String ordercode, String istype){
        this.ordercode = ordercode;
        this.istype = istype;
    }
    /***
     * 删除订单信息
     */
    public String deleteFriendRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
                XFJYUtils.DELETE_ORDER_INFO);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ordercode", ordercode);
        params.put("istype", istype);
        String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestXml;

    }


    @Override
    protected String doInBackground(Void... params) {
        String resultXml = null;
        try {
            // An IOException is logged and leaves resultXml null.
            resultXml = CommonApplication.getCartInfo(deleteFriendRequest());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultXml;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Null means the request failed; the listener then gets no call, so callers wanting a
        // failure signal cannot rely on this callback.
        if(result != null){
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
            String resultCode = getResultCodeAnalysis.getResultCode();
            if(deleteOrderListener != null){
                deleteOrderListener.deleteOrderResult(resultCode);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getIstype() {
        return istype;
    }

    public void setIstype(String istype) {
        this.istype = istype;
    }



    /**
     * Optional; while null the result code is discarded.
     */
    private DeleteOrderListener deleteOrderListener;

    public DeleteOrderListener getDeleteOrderListener() {
        return deleteOrderListener;
    }

    public void setDeleteOrderListener(DeleteOrderListener deleteOrderListener) {
        this.deleteOrderListener = deleteOrderListener;
    }



    /***
     * 接口定义
     */
    public interface DeleteOrderListener {
        /**
         * resultCode is the raw value from GetResultCodeAnalysis, not checked here.
         */
        void deleteOrderResult(String resultCode);
    }

}
