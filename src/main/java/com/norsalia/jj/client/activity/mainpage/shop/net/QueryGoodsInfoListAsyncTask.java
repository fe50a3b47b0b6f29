/*
 * Loads a shop's goods list off the UI thread. The constructor stores the filters and builds a
 * loading dialog, which onPreExecute shows. doInBackground turns the filters and the fromNum–toNum
 * range into an XML request, sends it through CommonApplication.getInfo and parses the reply into
 * GoodsModel_New items. onPostExecute passes that list to the listener, if one is set, and then
 * dismisses the dialog. The listener has to be set before the task finishes, or the result is
 * dropped.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.GoodsListAnalysis_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryGoodsInfoListAsyncTask extends AsyncTask<Void, Void, ArrayList<GoodsModel_New>> {

    private String shopkey;
    private String goodsName;
    private String goodsType;
    private int sort;
    private int sortStr;
    private int fromNum;
    private int toNum;

    private Dialog loadingDialog;
    private GetGoodsListByShopListener getGoodsListByShopListener;

    public QueryGoodsInfoListAsyncTask(Context context, String shopkey, String goodsName,
                                       String goodsType, int sort, int sortStr, int fromNum, int toNum) {
        // The dialog is created once here so that onPreExecute and onPostExecute, which both run
        // on the UI thread, show and dismiss the same instance.
        this.loadingDialog = Common.LoadingDialog(context);
        this.shopkey = shopkey;
        this.goodsName = goodsName;
        this.goodsType = goodsType;
        this.sort = sort;
        this.sortStr = sortStr;
        this.fromNum = fromNum;
        this.toNum = toNum;
    }

    private String getGoodsInfoListRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_QUERY_GOODS_INFO_LIST);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("shopkey", shopkey);
        params.put("goodsname", goodsName);
        params.put("goodstype", goodsType);
        params.put("sort", sort);
        params.put("sortstr", sortStr);
        // The range bounds are sent as strings, so a fromNum of 0 and a toNum of 10 go into the
        // request as "0" and "10".
        String xml = XmlUtils.createXML(headModel, params, false, true, String.valueOf(fromNum), String.valueOf(toNum));
        return xml;
    }

    @Override
    protected ArrayList<GoodsModel_New> doInBackground(Void... voids) {
        // This stays null if fetching or parsing throws an IOException, so callers can get null
        // rather than an empty list.
        ArrayList<GoodsModel_New> goodsModelList = null;
        String resultXml;
        GoodsListAnalysis_New goodsListAnalysis;
        try {
            resultXml = CommonApplication.getInfo(getGoodsInfoListRequest(), false);
            goodsListAnalysis = new GoodsListAnalysis_New(resultXml);
            goodsModelList = goodsListAnalysis.getGoodsModels();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return goodsModelList;
    }

    @Override
    protected void onPostExecute(ArrayList<GoodsModel_New> goodsModels) {
        super.onPostExecute(goodsModels);
        // Without a listener the result is discarded, but the dialog is still dismissed below.
        if (getGoodsListByShopListener != null) {
            getGoodsListByShopListener.getGoodsListResult(goodsModels);
        }
        loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog.show();
    }


    public GetGoodsListByShopListener getGetGoodsListByShopListener() {
        return getGoodsListByShopListener;
    }

    public void setGetGoodsListByShopListener(GetGoodsListByShopListener getGoodsListByShopListener) {
        this.getGoodsListByShopListener = getGoodsListByShopListener;
    }

    /**
     * Called on the UI thread with the parsed list, which may be null when the request failed.
     */
    public interface GetGoodsListByShopListener {
        void getGoodsListResult(ArrayList<GoodsModel_New> goodsModels);
    }
}
