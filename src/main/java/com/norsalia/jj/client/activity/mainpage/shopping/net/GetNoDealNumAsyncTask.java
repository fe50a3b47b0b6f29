/*
 * Gets the number of pending orders for one shop in the background and delivers the parsed
 * NoDealModel to a GetNoDealNumListener on the UI thread. getNoDealNumRequest builds XML under
 * WAIT_DEAL_MODULAY and GET_NODEAL_ORDER_NUM with the shop key, doInBackground posts it through
 * CommonApplication.getCartInfo and parses the reply with GetNoDealNumAnalysis, and onPostExecute
 * forwards the model.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetNoDealNumAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.NoDealModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;

public class GetNoDealNumAsyncTask extends AsyncTask<Void, Void, NoDealModel>{

    /**
     * Read when the request is built in doInBackground; it has no setter, so it is fixed by the
     * constructor.
     */
    private String shopkey;

    public GetNoDealNumAsyncTask(String shopkey){
        this.shopkey = shopkey;
    }

    private String getNoDealNumRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.WAIT_DEAL_MODULAY,
                XFJYUtils.GET_NODEAL_ORDER_NUM);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("shopkey", shopkey);
        String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestStr;
    }


    @Override
    protected NoDealModel doInBackground(Void... params) {
        NoDealModel noDealModel = null;
        try {
            // Sending and parsing share one try block, but only IOException is caught, so other
            // exceptions thrown during parsing are not handled by this method.
            String xml = CommonApplication.getCartInfo(getNoDealNumRequest());
            GetNoDealNumAnalysis getNoDealNumAnalysis = new GetNoDealNumAnalysis(xml);
            noDealModel = getNoDealNumAnalysis.getNoDealModel();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null after an IOException, or when the analysis itself yields null.
        return noDealModel;
    }

    @Override
    protected void onPostExecute(NoDealModel result) {
        super.onPostExecute(result);
        // The listener is called only with a non-null model; on failure it gets no callback at
        // all.
        if (result != null && getNoDealNumListener != null) {
            getNoDealNumListener.getNoDealNum(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    private GetNoDealNumListener getNoDealNumListener;

    public GetNoDealNumListener getGetNoDealNumListener() {
        return getNoDealNumListener;
    }

    public void setGetNoDealNumListener(GetNoDealNumListener getNoDealNumListener) {
        this.getNoDealNumListener = getNoDealNumListener;
    }

    /***
     * 接口定义
     */
    public interface GetNoDealNumListener{
        void getNoDealNum(NoDealModel model);
    }
}
