/*
 * Asks the server for the shop-legal information of a given user key and delivers the parsed
 * ShoplegalModel to a listener. getShoplegalRequest builds the XML request, which is sent with
 * getInfo in the background. GetShoplegalAnalysis parses the reply on that same background thread,
 * so only the finished model crosses to the UI thread. The listener is optional and is set before
 * execute.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetShoplegalAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.ShoplegalModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetIsShopAsyncTask extends AsyncTask<Void, Void, ShoplegalModel>{
    private String userKey;
    private GetShopListener getIsShopListener;

    public GetIsShopAsyncTask(String userKey){
        this.userKey = userKey;
    }

    private String getShoplegalRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_SHOPLEGAL_INFO);
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("userkey", userKey);
        String xml = XmlUtils.createXML(headModel, params, false, true, null, null);
        return xml;
    }

    @Override
    protected ShoplegalModel doInBackground(Void... params) {
        // Remains null when getInfo throws IOException, and the listener then receives null.
        ShoplegalModel shoplegalModel = null;
        try {
            String xml = CommonApplication.getInfo(getShoplegalRequest(), false);
            GetShoplegalAnalysis shoplegalAnalysis = new GetShoplegalAnalysis(xml);
            shoplegalModel = shoplegalAnalysis.getShoplegalModel();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shoplegalModel;
    }

    @Override
    protected void onPostExecute(ShoplegalModel result) {
        super.onPostExecute(result);

        // Together the two branches amount to passing the result straight through: a set listener
        // gets the model, or null when the request or parsing yielded none. Without a listener,
        // nothing happens.
        if(result != null && getIsShopListener != null){
            getIsShopListener.getIsShopResult(result);
        }else if(getIsShopListener != null){
            getIsShopListener.getIsShopResult(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public GetShopListener getGetIsShopListener() {
        return getIsShopListener;
    }

    public void setGetIsShopListener(GetShopListener getIsShopListener) {
        this.getIsShopListener = getIsShopListener;
    }

    public interface GetShopListener{
        public abstract void getIsShopResult(ShoplegalModel shoplegalModel);
    }
}
