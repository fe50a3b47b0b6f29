/*
 * Fetches the sales figure of one goods key as JSON and reports it to an optional listener, with
 * no loading dialog. onPostExecute parses any non-null response through parserJson. A null
 * response, or no listener, means no callback.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodSalesModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopGoodsSalesAsyncTask extends AsyncTask<Void, Void, String> {
    private String goodsKey;
    private GoodsSalesListener goodsSalesListener;

    public ShopGoodsSalesAsyncTask(String goodsKey) {
        this.goodsKey = goodsKey;
    }

    @Override
    protected String doInBackground(Void... params) {
        String resultJson = CommonApplication.getJson(XFJYUtils.queryGoodSalesUrl(goodsKey));
        return resultJson;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            GoodSalesModel goodSalesModel = parserJson(result);
            if(goodsSalesListener != null){
                // The model is never null here; a reply that failed to parse arrives with only the
                // fields read before the error.
                goodsSalesListener.queryGoodsSalesResult(goodSalesModel);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * 解析json
     *
     * @param jsonStr
     */
    public GoodSalesModel parserJson(String jsonStr) {
        // Created before parsing, so a model is returned even when the JSON is malformed.
        // resultcode, resultdesc and sales are each copied only when present and not JSON null.
        GoodSalesModel goodSalesModel = new GoodSalesModel();
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            if (!jObject.isNull("resultcode")) {
                goodSalesModel.setResultcode(jObject.getString("resultcode"));
            }
            if (!jObject.isNull("resultdesc")) {
                goodSalesModel.setResultdesc(jObject.getString("resultdesc"));
            }
            if (!jObject.isNull("sales")) {
                // getString stores a numeric sales value such as 30 as the text "30"; a missing or
                // null sales key leaves the model's default.
                goodSalesModel.setSales(jObject.getString("sales"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return goodSalesModel;
    }

    public GoodsSalesListener getGoodsSalesListener() {
        return goodsSalesListener;
    }

    public void setGoodsSalesListener(GoodsSalesListener goodsSalesListener) {
        this.goodsSalesListener = goodsSalesListener;
    }

    public interface GoodsSalesListener{
        void queryGoodsSalesResult(GoodSalesModel goodSalesModel);
    }
}
