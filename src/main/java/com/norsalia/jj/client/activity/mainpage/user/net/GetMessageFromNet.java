/*
 * Loads a page of messages filtered by shop, user, goods item and reply status, with a loading
 * dialog shown while the work runs. The constructor builds the dialog from the given Context and
 * stores the filters. onPreExecute shows the dialog. doInBackground builds the XML query, sends it
 * and parses it with GetMessageAnalysis. onPostExecute passes a non-null list to the listener and
 * then dismisses the dialog. As AsyncTask requires, execute must be called on the UI thread.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetMessageAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.MessageModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetMessageFromNet extends AsyncTask<Void, Void, ArrayList<MessageModel>>{

    private String shopkey;
    private String userkey;
    private String goodskey;
    private String replystatus;
    private String fromNum;
    private String toNum;
    private Dialog loadingDialog;
    private GetMessageListListener getMessageListListener;

    public GetMessageFromNet(Context context, String shopkey, String userkey, String goodskey, String replystatus, String fromNum, String toNum){
        // The dialog is created once per task; this same instance is shown in onPreExecute and
        // dismissed in onPostExecute.
        loadingDialog = Common.LoadingDialog(context);
        this.shopkey = shopkey;
        this.userkey = userkey;
        this.goodskey = goodskey;
        this.replystatus = replystatus;
        this.fromNum = fromNum;
        this.toNum = toNum;
    }

    private String getGoodsListRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.U_SHOP_MODULAY, XFJYUtils.INTERFACE_QUERY_MESSAGE);
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("shopkey",shopkey);
        params.put("userkey", userkey);
        params.put("goodskey", goodskey);
        params.put("replystatus", replystatus);
        // fromNum and toNum are already strings, so String.valueOf returns them unchanged, except
        // that a null becomes the text "null".
        String requestXml = XmlUtils.createXML(headModel, params, false, true, String.valueOf(fromNum), String.valueOf(toNum));
        return requestXml;
    }

    @Override
    protected ArrayList<MessageModel> doInBackground(Void... params) {
        // Stays null when getInfo throws IOException, and in that case the listener is not called.
        ArrayList<MessageModel> messageModels = null;
        try {
            String xml = CommonApplication.getInfo(getGoodsListRequest(), false);
            GetMessageAnalysis getMessageAnalysis = new GetMessageAnalysis(xml);
            messageModels = getMessageAnalysis.getMessageModels();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return messageModels;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog.show();
    }

    @Override
    protected void onPostExecute(ArrayList<MessageModel> result) {
        super.onPostExecute(result);
        // Only a non-null list reaches the listener, so a failed request produces no callback.
        // When a list can arrive, the listener must be set before execute.
        if(result != null){
            getMessageListListener.getMessageListResult(result);
        }
        // Runs whether or not a list arrived, so the dialog closes after every completed request.
        loadingDialog.dismiss();
    }

    public GetMessageListListener getGetMessageListListener() {
        return getMessageListListener;
    }

    public void setGetMessageListListener(GetMessageListListener getMessageListListener) {
        this.getMessageListListener = getMessageListListener;
    }

    public interface GetMessageListListener{
        public abstract void getMessageListResult(ArrayList<MessageModel> messageModels);
    }
}
