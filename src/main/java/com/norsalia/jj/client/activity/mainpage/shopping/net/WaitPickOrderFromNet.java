/*
 * Loads the current shop's order list from the wait-deal interface in the background and returns
 * it to a listener on the main thread. A loading dialog made in the constructor is shown in
 * onPreExecute and dismissed in onPostExecute. doInBackground builds the XML request, sends it via
 * CommonApplication.getCartInfo and parses the reply with MyWaitDealOrderAnalysis. The listener
 * has to be set before the task finishes with a result.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.MyWaitDealOrderAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealOrderModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/****
 * 加载待配货的订单列表
 */
public class WaitPickOrderFromNet extends AsyncTask<String, Void, ArrayList<WaitDealOrderModel>> {
    private Dialog loadingDialog;
    private int fromNum = 0;
    private int toNum = 0 ;
    private GetWaitPickOrderListener getWaitPickOrderListener;


    public WaitPickOrderFromNet(Context context, int fromNum, int toNum){
        this.loadingDialog = Common.LoadingDialog(context);
        this.fromNum = fromNum;
        this.toNum = toNum;
    }

    /**
     * 请求参数
     * @return
     */
    private String getWatiDealRequestStr(){
        // Unlike the user-order tasks, this request is keyed by CommonApplication.SHOP_KEY and
        // passes false as the first flag to createXML; the two range ints travel as strings.
        HeadModel headModel = new HeadModel(XFJYUtils.WAIT_DEAL_MODULAY, XFJYUtils.WAIT_DEAL_LIST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("shopkey",  CommonApplication.SHOP_KEY);
        String requestStr = XmlUtils.createXML(headModel, params, false, true, String.valueOf(fromNum), String.valueOf(toNum));
        return requestStr;
    }


    @Override
    protected ArrayList<WaitDealOrderModel> doInBackground(String... params) {
        // Left null if sending or parsing throws IOException, so the listener gets no call rather
        // than an error.
        ArrayList<WaitDealOrderModel> shopGoodsMap = null;
        try {
            String xml = CommonApplication.getCartInfo(getWatiDealRequestStr());
            MyWaitDealOrderAnalysis myWaitDealOrderAnalysis = new MyWaitDealOrderAnalysis(xml);
            shopGoodsMap = myWaitDealOrderAnalysis.getWaitDealGoodsMap();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shopGoodsMap;
    }

    @Override
    protected void onPostExecute(ArrayList<WaitDealOrderModel> shopGoodsMap) {
        super.onPostExecute(shopGoodsMap);
        // Only a non-null list reaches the listener; the dialog is dismissed either way, and the
        // isShowing checks keep show and dismiss from running on a dialog already in that state.
        if (shopGoodsMap != null){
            getWaitPickOrderListener.getWaitPickOrderResult(shopGoodsMap);
        }
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    public interface GetWaitPickOrderListener{
        public void getWaitPickOrderResult(ArrayList<WaitDealOrderModel> shopGoodsMap);
    }

    public GetWaitPickOrderListener getGetWaitPickOrderListener() {
        return getWaitPickOrderListener;
    }

    public void setGetWaitPickOrderListener(GetWaitPickOrderListener getWaitPickOrderListener) {
        this.getWaitPickOrderListener = getWaitPickOrderListener;
    }
}
