/*
 * Fetches the current and original price for one goods, SKU and price-mark combination as JSON,
 * turns it into a GoodsPriceModel and hands it to a GetGoodsPriceListener on the UI thread.
 * doInBackground only does the network call; parsing happens in parseJson on the UI thread inside
 * onPostExecute. The listener is called on every path, with null when no body came back.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.model.GoodsPriceModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGoodsPriceFromNet extends AsyncTask<Void, Void, String>{
    private String goodsKey;
    private String skuKey;
    private String priceMarkKey;

    public GetGoodsPriceFromNet(String goodsKey, String skuKey, String priceMarkKey){
        this.goodsKey = goodsKey;
        this.skuKey = skuKey;
        this.priceMarkKey = priceMarkKey;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The three keys are passed unchanged to XFJYUtils.GetGoodsPriceUrl to build the request
        // URL.
        String jsonResult = CommonApplication
                .getJson(XFJYUtils.GetGoodsPriceUrl(goodsKey, skuKey, priceMarkKey));
        return jsonResult;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Every branch calls the listener, so setGetGoodsPriceListener must be called before
        // execute.
        if(result != null){
            GoodsPriceModel goodsPriceModel = parseJson(result);
            if(goodsPriceModel != null){
                getGoodsPriceListener.getGoodsPriceResult(goodsPriceModel);
            }else{
                getGoodsPriceListener.getGoodsPriceResult(null);
            }
        }else {
            getGoodsPriceListener.getGoodsPriceResult(null);
        }
    }

    /**
     * Returns a fresh model even for malformed JSON; a JSONException stops parsing, leaving only
     * the fields set before it. isNull is true for both a missing key and a JSON null, so either
     * leaves that field untouched. getString also turns numbers into text:
     * {"currentPrice":12.5,"resultcode":"0"} gives currentPrice "12.5" and resultcode "0", while
     * originalPrice and resultdesc keep their default values.
     */
    private GoodsPriceModel parseJson(String result){
        GoodsPriceModel goodsPriceModel = new GoodsPriceModel();
        JSONObject jObject;
        try {
            jObject = new JSONObject(result);
            if (!jObject.isNull("currentPrice")) {
            	goodsPriceModel.setCurrentPrice(jObject.getString("currentPrice"));
            }
            if (!jObject.isNull("originalPrice")) {
            	goodsPriceModel.setOriginalPrice(jObject.getString("originalPrice"));
            }
            if (!jObject.isNull("resultcode")) {
                goodsPriceModel.setResultcode(jObject.getString("resultcode"));
            }
            if (!jObject.isNull("resultdesc")) {
            	goodsPriceModel.setResultdesc(jObject.getString("resultdesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsPriceModel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    private GetGoodsPriceListener getGoodsPriceListener;

    public GetGoodsPriceListener getGetGoodsPriceListener() {
        return getGoodsPriceListener;
    }

    public void setGetGoodsPriceListener(
            GetGoodsPriceListener getGoodsPriceListener) {
        this.getGoodsPriceListener = getGoodsPriceListener;
    }



    /***
     * 接口定义
     */
    public interface GetGoodsPriceListener {
        void getGoodsPriceResult(GoodsPriceModel goodsPriceModel);
    }
}
