/*
 * Fetches the limit data for one goods key as JSON, without a loading dialog, and reports it to a
 * listener. onPostExecute parses any non-null response with parseJson and passes the model on. A
 * null response gives no callback.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsLimitModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryGoodsLimitFromNet extends AsyncTask<Void, Void, String> {

    private String goodsKey;
    private QueryGoodsLimitLisntener queryGoodsLimitLisntener;

    public QueryGoodsLimitFromNet(String goodsKey) {
        this.goodsKey = goodsKey;
    }

    @Override
    protected String doInBackground(Void... params) {
        String resultJson = CommonApplication.getJson(XFJYUtils.QueryGoodsLimitUrl(goodsKey));
        return resultJson;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            GoodsLimitModel goodsLimitModel = parseJson(result);
            if (goodsLimitModel != null) {
                // parseJson never returns null, so every non-null response, even malformed JSON,
                // reaches the listener. The listener must therefore be set, because it is called
                // without a null check.
                queryGoodsLimitLisntener.GetGoodsLimitResult(goodsLimitModel);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * Each of the four keys is optional: isNull is true for a missing key or a JSON null, and such
     * fields keep the model's defaults. getString renders numbers as text, so a limitCount of 5
     * becomes "5". Malformed JSON is caught, and the model keeps the fields set up to that point.
     */
    private GoodsLimitModel parseJson(String result) {
        GoodsLimitModel goodsLimitModel = new GoodsLimitModel();
        try {
            JSONObject jObject = new JSONObject(result);
            if(!jObject.isNull("limitCount")){
                goodsLimitModel.setLimitCount(jObject.getString("limitCount"));
            }
            if(!jObject.isNull("limitDate")){
                goodsLimitModel.setLimitDate(jObject.getString("limitDate"));
            }
            if(!jObject.isNull("resultcode")){
                goodsLimitModel.setResultcode(jObject.getString("resultcode"));
            }
            if(!jObject.isNull("resultdesc")){
                goodsLimitModel.setResultdesc(jObject.getString("resultdesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsLimitModel;
    }

    public QueryGoodsLimitLisntener getQueryGoodsLimitLisntener() {
        return queryGoodsLimitLisntener;
    }

    public void setQueryGoodsLimitLisntener(QueryGoodsLimitLisntener queryGoodsLimitLisntener) {
        this.queryGoodsLimitLisntener = queryGoodsLimitLisntener;
    }

    public interface QueryGoodsLimitLisntener {
        void GetGoodsLimitResult( GoodsLimitModel goodsLimitModel);
    }
}
