/*
 * Sends a pay-check query for one order-info string and hands the parsed PayCheckInfoModel list to
 * a listener. The constructor stores the order info. doInBackground builds an XML request from a
 * HeadModel and that single parameter, sends it through CommonApplication.getInfo and parses the
 * reply with GetPayCheckAnalysis. onPostExecute then runs on the UI thread and reports either the
 * list or null. Set the listener before the task finishes, or the result is silently dropped.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetPayCheckAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.PayCheckInfoModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetPayCheckAsyncTask extends AsyncTask<Void, Void, ArrayList<PayCheckInfoModel>> {

    /**
     * Read only in onPostExecute. While it is null, no result is reported at all.
     */
    private GetPayCheckListener getPayCheckListener;

    private String orderinfo;

    public GetPayCheckAsyncTask(Context context, String orderinfo) {
        super();
        this.orderinfo = orderinfo;
    }

    /**
     * The request carries one parameter, orderinfo, under the pay-check module and interface codes
     * from XFJYUtils.
     */
    private String getPayCheckRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.PAY_CHECK_MODULAY, XFJYUtils.PAY_CHECK);
        Map<String, Object> params = new HashMap<>();
        params.put("orderinfo", orderinfo);
        String xml = XmlUtils.createXML(headModel, params, false, true, null, null);
        return xml;
    }

    @Override
    protected ArrayList<PayCheckInfoModel> doInBackground(Void... params) {
        // Stays null when the request throws IOException, so onPostExecute reports null to the
        // listener.
        ArrayList<PayCheckInfoModel> payCheckInfoModels = null;
        try {
            String info = CommonApplication.getInfo(getPayCheckRequest(), false);
            GetPayCheckAnalysis getPayCheckAnalysis = new GetPayCheckAnalysis(info);
            payCheckInfoModels = getPayCheckAnalysis.getPayCheckInfoModels();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return payCheckInfoModels;
    }

    @Override
    protected void onPostExecute(ArrayList<PayCheckInfoModel> result) {
        super.onPostExecute(result);
        // If the listener throws while handling the list, the catch calls it a second time with
        // null. A listener can therefore be called twice for one run.
        try {
            if (result != null && getPayCheckListener != null) {
                getPayCheckListener.getPayCheckResult(result);
            } else if (getPayCheckListener != null) {
                getPayCheckListener.getPayCheckResult(null);
            }
        } catch (Exception e) {
            if (getPayCheckListener != null) {
                getPayCheckListener.getPayCheckResult(null);
            }
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public GetPayCheckListener getGetPayCheckListener() {
        return getPayCheckListener;
    }

    public void setGetPayCheckListener(GetPayCheckListener getPayCheckListener) {
        this.getPayCheckListener = getPayCheckListener;
    }

    public interface GetPayCheckListener {
        void getPayCheckResult(ArrayList<PayCheckInfoModel> payCheckInfoModels);
    }
}
