/*
 * Asks the server in the background to delete one saved address, picked by its address key, and
 * hands the server's result code to a DeleteAddresssListener on the UI thread. deleteFriendRequest
 * builds the XML under the ADDRESS_MODULAY module and DELETE_ADDRESS action, doInBackground sends
 * it through CommonApplication.getCartInfo, and onPostExecute reads the reply with
 * GetResultCodeAnalysis. No progress dialog is shown, and the listener should be set before
 * execute so the result is not dropped.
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

public class DeleteAddressAsyncTask extends AsyncTask<Void, Void, String>{

    private String addresskey;

    public DeleteAddressAsyncTask(String addresskey){
        this.addresskey = addresskey;
    }

    /***
     * 删除地址请求
     */
    public String deleteFriendRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.ADDRESS_MODULAY,
                XFJYUtils.DELETE_ADDRESS);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("addresskey", addresskey);
        String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestXml;

    }

    @Override
    protected String doInBackground(Void... params) {
        String resultXml = null;
        try {
            resultXml = CommonApplication.getCartInfo(deleteFriendRequest());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultXml;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null result, from a failed request, produces no callback, so the listener never hears
        // of a network failure.
        if(result != null){
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
            String resultCode = getResultCodeAnalysis.getResultCode();
            if(deleteAddressListener != null){
                deleteAddressListener.deleteAddressResult(resultCode);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public String getAddresskey() {
        return addresskey;
    }

    public void setAddresskey(String addresskey) {
        this.addresskey = addresskey;
    }

    /**
     * Optional; while null the parsed result code is discarded.
     */
    private DeleteAddresssListener deleteAddressListener;

    public DeleteAddresssListener getDeleteAddressListener() {
        return deleteAddressListener;
    }

    public void setDeleteAddressListener(
            DeleteAddresssListener deleteAddressListener) {
        this.deleteAddressListener = deleteAddressListener;
    }



    /***
     * 接口定义
     */
    public interface DeleteAddresssListener {
        void deleteAddressResult(String resultCode);
    }
}
