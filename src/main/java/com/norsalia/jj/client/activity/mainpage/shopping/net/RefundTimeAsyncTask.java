/*
 * Queries refund-time details for one item of an order and delivers them as a RefundTimeModel.
 * doInBackground builds a URL with XFJYUtils.querRefundTimeUrl from the order code, goods key and
 * SKU key, then fetches JSON with CommonApplication.getJson. onPostExecute converts the reply with
 * parserJson and calls the listener if one is set.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.model.RefundTimeModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundTimeAsyncTask extends AsyncTask<Void, Void, String> {

    private RefundTimeListener refundTimeListener;

    private String orderCode;//订单Key

    private String goodsKey;//商品标识

    private String skuKey;//规格标识

    public RefundTimeAsyncTask(String orderCode, String goodsKey, String skuKey) {
        super();
        this.orderCode = orderCode;
        this.goodsKey = goodsKey;
        this.skuKey = skuKey;
    }

    @Override
    protected String doInBackground(Void... params) {
        String url = XFJYUtils.querRefundTimeUrl(orderCode, goodsKey, skuKey);
        String jsonStr = CommonApplication.getJson(url);
        return jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null reply produces no callback. Any non-null reply produces a non-null model.
        if (result != null) {
            RefundTimeModel refundTimeModel = parserJson(result);
            if (refundTimeListener != null) refundTimeListener.queryRefundTimeResult(refundTimeModel);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Copies resultcode, resultdesc, timeInfo and timeSure as strings, skipping any that are
     * absent or JSON null. Example: {"resultcode":"0","timeSure":null} yields a model with only
     * resultcode "0". If jsonStr is not a JSON object, the constructor throws, the exception is
     * caught and an empty model is returned.
     */
    public RefundTimeModel parserJson(String jsonStr) {
        RefundTimeModel refundTimeModel = new RefundTimeModel();
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            if (!jObject.isNull("resultcode")) {
                refundTimeModel.setResultcode(jObject.getString("resultcode"));
            }
            if (!jObject.isNull("resultdesc")) {
                refundTimeModel.setResultdesc(jObject.getString("resultdesc"));
            }
            if (!jObject.isNull("timeInfo")) {
                refundTimeModel.setTimeInfo(jObject.getString("timeInfo"));
            }
            if (!jObject.isNull("timeSure")) {
                refundTimeModel.setTimeSure(jObject.getString("timeSure"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return refundTimeModel;
    }

    public RefundTimeListener getRefundTimeListener() {
        return refundTimeListener;
    }

    public void setRefundTimeListener(RefundTimeListener refundTimeListener) {
        this.refundTimeListener = refundTimeListener;
    }

    public interface RefundTimeListener {
        void queryRefundTimeResult(RefundTimeModel refundTimeModel);
    }
}
