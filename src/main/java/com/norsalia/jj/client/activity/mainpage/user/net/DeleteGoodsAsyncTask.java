/*
 * Sends a delete-goods request for the logged-in user and reports the server's result code to a
 * listener. The caller sets the goods key, and optionally a listener, and then executes.
 * doInBackground builds the XML through deleteGoodsRequest and sends it with
 * CommonApplication.getInfo. onPostExecute then parses the reply's code with GetResultCodeAnalysis
 * on the UI thread.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DeleteGoodsAsyncTask extends AsyncTask<Void, Void, String>{
    private String goodskey;
    private DeleteGoodsListener deleteGoodsListener;

    /**
     * Builds the request from the goods module header and two parameters: the global USER_KEY and
     * this task's goodskey. The goodskey is read at call time, so setGoodskey must come before
     * execute.
     */
    public String deleteGoodsRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_DELETE_GOOD_COLLECT);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userkey", CommonApplication.USER_KEY);
        params.put("goodskey", goodskey);
        String xml = XmlUtils.createXML(headModel, params, false, true, null, null);
        return xml;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Stays null if getInfo throws IOException, and the post step then reports nothing to the
        // listener.
        String result = null;

        try {
            result = CommonApplication.getInfo(deleteGoodsRequest(), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(result != null){
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
            String code = getResultCodeAnalysis.getResultCode();
            // A missing listener is allowed; the parsed code is then simply dropped.
            if(deleteGoodsListener != null){
                deleteGoodsListener.deleteResult(code);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public String getGoodskey() {
        return goodskey;
    }

    public void setGoodskey(String goodskey) {
        this.goodskey = goodskey;
    }

    public DeleteGoodsListener getDeleteGoodsListener() {
        return deleteGoodsListener;
    }

    public void setDeleteGoodsListener(DeleteGoodsListener deleteGoodsListener) {
        this.deleteGoodsListener = deleteGoodsListener;
    }

    public interface DeleteGoodsListener{
        public abstract void deleteResult(String code);
    }
}
