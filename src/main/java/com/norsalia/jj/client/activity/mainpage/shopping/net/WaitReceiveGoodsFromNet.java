/*
 * Fetches the current user's orders for an order status chosen by the caller on a background
 * thread, and hands the parsed list to a listener on the main thread. The status string and the
 * two range numbers are fixed at construction, together with a loading dialog. onPreExecute shows
 * the dialog. doInBackground builds and sends the XML request through
 * CommonApplication.getCartInfo and parses it with MyOrderAnalysis. onPostExecute passes a
 * non-null result on and closes the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.MyOrderAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class WaitReceiveGoodsFromNet extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {
    private Dialog loadingDialog;
    /**
     * Sent verbatim as the orderstatus parameter; apart from the range, it is the only request
     * field that differs per instance.
     */
    private String orderstatus;
    private int fromNum = 0;
    private int toNum = 0 ;
    private GetWaitReceiveGoodsListener getWaitReceiveGoodsListener;

    public WaitReceiveGoodsFromNet(Context context, String orderstatus, int fromNum, int toNum){
        this.loadingDialog = Common.LoadingDialog(context);
        this.orderstatus = orderstatus;
        this.fromNum = fromNum;
        this.toNum = toNum;
    }


    /**
     * 按订单状态查询订单的请求参数
     * @return
     */
    private String getReceiveRequestStr(){
        HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_RECEIVE_ORDER_LIST);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userkey",  CommonApplication.USER_KEY);
        params.put("orderstatus",orderstatus);
        // The range ints become strings, so fromNum 20 and toNum 30 are sent as "20" and "30".
        String requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));
        return requestStr;
    }


    @Override
    protected ArrayList<MyOrderListGoodsModel> doInBackground(String... params) {
        // Null when any call in the try block throws IOException, which is only printed.
        ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
        try {
            String xml = CommonApplication.getCartInfo(getReceiveRequestStr());
            MyOrderAnalysis myOrderAnalysis = new MyOrderAnalysis(xml);
            shopGoodsMap = myOrderAnalysis.getShopGoodsMap();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shopGoodsMap;
    }

    @Override
    protected void onPostExecute(ArrayList<MyOrderListGoodsModel> shopGoodsMap) {
        super.onPostExecute(shopGoodsMap);
        // The listener is called without a null check, so it must be set before execute; a null
        // list skips the listener, but the dialog is still dismissed.
        if (shopGoodsMap != null){
            getWaitReceiveGoodsListener.getWaitReceiveResult(shopGoodsMap);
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

    public interface GetWaitReceiveGoodsListener{
        public void getWaitReceiveResult(ArrayList<MyOrderListGoodsModel> shopGoodsMap);
    }

    public GetWaitReceiveGoodsListener getGetWaitReceiveGoodsListener() {
        return getWaitReceiveGoodsListener;
    }

    public void setGetWaitReceiveGoodsListener(GetWaitReceiveGoodsListener getWaitReceiveGoodsListener) {
        this.getWaitReceiveGoodsListener = getWaitReceiveGoodsListener;
    }
}
