package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Removes one item from the shopping cart in the background and passes the server's result code to
 * a DeleteGoodsListener on the UI thread. Unlike the sibling tasks it has no constructor, so the
 * cart code must be set with setCartcode before execute. deleteFriendRequest builds XML under
 * SHOP_CART_MODULAY and DELETE_CART_GOODS, doInBackground posts it, and onPostExecute parses the
 * reply with GetResultCodeAnalysis.
 */
public class DeleteGoodsAsyncTask extends AsyncTask<Void, Void, String>{

    /**
     * Stays null until setCartcode is called; whatever it holds at doInBackground time goes
     * straight into the request map.
     */
    private String cartcode;


    /***
     * 删除购物车商品请求
     */
    public String deleteFriendRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.SHOP_CART_MODULAY,
                XFJYUtils.DELETE_CART_GOODS);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cartcode", cartcode);
        String requestXml = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestXml;

    }


    @Override
    protected String doInBackground(Void... params) {
        String resultXml = null;
        try {
            // The request string is built on the background thread, so it reflects cartcode at
            // that moment.
            resultXml = CommonApplication.getCartInfo(deleteFriendRequest());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultXml;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // On IOException the result is null and no callback is made.
        if(result != null){
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
            String resultCode = getResultCodeAnalysis.getResultCode();
            if(deleteGoodsListener != null){
                deleteGoodsListener.deleteGoodResult(resultCode);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public String getCartcode() {
        return cartcode;
    }

    public void setCartcode(String cartcode) {
        this.cartcode = cartcode;
    }


    /**
     * Optional; while null the parsed result code is discarded.
     */
    private DeleteGoodsListener deleteGoodsListener;

    public DeleteGoodsListener getDeleteGoodsListener() {
        return deleteGoodsListener;
    }

    public void setDeleteGoodsListener(DeleteGoodsListener deleteGoodsListener) {
        this.deleteGoodsListener = deleteGoodsListener;
    }



    /***
     * 接口定义
     */
    public interface DeleteGoodsListener {
        void deleteGoodResult(String resultCode);
    }



}
