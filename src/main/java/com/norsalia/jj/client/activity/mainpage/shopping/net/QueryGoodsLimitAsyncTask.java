/*
 * Checks purchase limits for a list of goods and reports the per-item LimitResultModel results to
 * a listener. XmlUtils.createQueryGoodsLimitXml builds the request from a HeadModel and the goods
 * list given to the constructor. CommonApplication.getInfo sends it, and CheckLimitAnalysis parses
 * the reply. A set listener is called on every run that reaches onPostExecute, with null when
 * nothing was parsed.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.CheckLimitAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.LimitResultModel;
import com.norsalia.jj.client.activity.mainpage.user.model.GoodsInfoModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QueryGoodsLimitAsyncTask extends AsyncTask<Void, Void, List<LimitResultModel>> {
    private CheckLimitListener checkLimitListener;
    /**
     * Held by reference and read only in doInBackground. Changing the list before the request is
     * built changes what is sent.
     */
    private ArrayList<GoodsInfoModel> goodsInfoModels;

    public QueryGoodsLimitAsyncTask(ArrayList<GoodsInfoModel> goodsInfoModels) {
        super();
        this.goodsInfoModels = goodsInfoModels;
    }

    private String getLimitRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.QUERY_GOODS_LIMIT);
        String xml = XmlUtils.createQueryGoodsLimitXml(headModel, goodsInfoModels);
        return xml;
    }

    @Override
    protected List<LimitResultModel> doInBackground(Void... params) {
        // Stays null after an IOException, which leads to a null callback.
        List<LimitResultModel> limitResultModels = null;
        try {
            String info = CommonApplication.getInfo(getLimitRequest(), false);
            CheckLimitAnalysis checkLimitAnalysis = new CheckLimitAnalysis(info);
            limitResultModels = checkLimitAnalysis.GetApplyReturnModels();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return limitResultModels;
    }

    @Override
    protected void onPostExecute(List<LimitResultModel> result) {
        super.onPostExecute(result);
        // Together, the two branches make a set listener receive null both for a failed request
        // and for a null parse result.
        if (result != null && checkLimitListener != null) {
            checkLimitListener.checkLimitResult(result);
        }else if (checkLimitListener != null) {
            checkLimitListener.checkLimitResult(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public CheckLimitListener getCheckLimitListener() {
        return checkLimitListener;
    }

    public void setCheckLimitListener(CheckLimitListener checkLimitListener) {
        this.checkLimitListener = checkLimitListener;
    }

    public interface CheckLimitListener {
        void checkLimitResult(List<LimitResultModel> limitResultModels);
    }
}
