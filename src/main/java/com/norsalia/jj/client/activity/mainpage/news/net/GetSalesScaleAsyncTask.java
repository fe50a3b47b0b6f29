/*
 * Queries the goods module for the property or scale list of one goods type. The task is started
 * with two strings, the type key first and then a flag. These go into an XML request, and the
 * reply is parsed with GetSalesScaleAnalysis. The type key is stored while the request is built in
 * the background, then returned with the list, so the listener learns which type each result is
 * for.
 */
package com.norsalia.jj.client.activity.mainpage.news.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.GetSalesScaleAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.ScaleModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetSalesScaleAsyncTask extends AsyncTask<String,Void,ArrayList<ScaleModel>> {

    private GetSaleScaleListener getSaleScaleListener;
    private String typeKey;

    private String getSaleScaleRequest(String typekey,String flag){
        // Set on the background thread and read in onPostExecute; AsyncTask makes the value
        // written in doInBackground visible there.
        typeKey = typekey;
        HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_QUERY_GOODS_PROPERTY);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("typekey", typekey);
        params.put("flag", flag);
        return XmlUtils.createXML(headModel, params, false, true, null, null);
    }

    @Override
    protected ArrayList<ScaleModel> doInBackground(String... strings) {
        ArrayList<ScaleModel> list;
        try {
            // execute needs at least two arguments; with fewer, strings[1] throws
            // ArrayIndexOutOfBoundsException before any request is sent.
            String xml = CommonApplication.getInfo(getSaleScaleRequest(strings[0],strings[1]), false);
            GetSalesScaleAnalysis getSalesScaleAnalysis = new GetSalesScaleAnalysis(xml);
            list = getSalesScaleAnalysis.GetGoodsScale();
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    @Override
    protected void onPostExecute(ArrayList<ScaleModel> scaleModels) {
        super.onPostExecute(scaleModels);
        // A null list, from an IOException, gives no callback. For a non-null list the listener is
        // called with no null check, so it must be set first.
        if(scaleModels!=null){
            getSaleScaleListener.getSaleScaleResult(typeKey,scaleModels);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public GetSaleScaleListener getGetSaleScaleListener() {
        return getSaleScaleListener;
    }

    public void setGetSaleScaleListener(GetSaleScaleListener getSaleScaleListener) {
        this.getSaleScaleListener = getSaleScaleListener;
    }

    public interface GetSaleScaleListener{
        public void getSaleScaleResult(String typeKey,ArrayList<ScaleModel> list);
    }
}
