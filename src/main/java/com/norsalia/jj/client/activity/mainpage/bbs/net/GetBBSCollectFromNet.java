/*
 * Fetches the current user's collected items from the user-center module for the range fromNum to
 * toNum, parses the returned stream into BBSCollectModel objects and hands the list to a listener
 * on the UI thread. The constructor builds a loading dialog from the context. onPreExecute shows
 * it, and onPostExecute dismisses it after the callback. Unlike several sibling tasks, the
 * listener is called even when the list is null, so the receiver must treat null as a failed load.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.bbs.analysis.CollectListAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSCollectModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取收藏列表
 */
public class GetBBSCollectFromNet extends
        AsyncTask<Void, Void, ArrayList<BBSCollectModel>> {
    /**
     * Range bounds kept as strings and passed unchanged as the last two arguments of the request
     * builder.
     */
    String fromNum;
    String toNum;
    Dialog loadingDialog;
    private OnCollectListListener collectListListener;

    public GetBBSCollectFromNet(Context context, String fromNum, String toNum) {
        loadingDialog = Common.LoadingDialog(context);
        this.fromNum = fromNum;
        this.toNum = toNum;
    }

    /**
     * Reads CommonApplication.USER_KEY when the request is built inside doInBackground, so the key
     * in effect when the task runs is used, not the one at construction.
     */
    private String getCollectListRequest() {
        HeadModel headModel = new HeadModel(
                XFJYUtils.INTERFACE_USER_CENTER_MODULAY,
                XFJYUtils.QUERY_COLLECT_LIST);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userkey", CommonApplication.USER_KEY);
        String requestStr = XmlUtils.createXML(headModel,
                paramsMap, false, true, fromNum, toNum);
        return requestStr;
    }

    @Override
    protected ArrayList<BBSCollectModel> doInBackground(Void... params) {
        ArrayList<BBSCollectModel> collectModels = null;
        try {
            InputStream instream = CommonApplication.getInfoInputStream(
                    getCollectListRequest(), false);
            // Parsing happens on the background thread, so the UI thread only receives the
            // finished list.
            CollectListAnalysis collectListAnalysis = new CollectListAnalysis(
                    instream);
            collectModels = collectListAnalysis.getCollectModels();
        } catch (IOException e) {
            // An IOException leaves collectModels null, and that null is still forwarded to the
            // listener.
            e.printStackTrace();
        }
        return collectModels;
    }

    @Override
    protected void onPostExecute(ArrayList<BBSCollectModel> result) {
        super.onPostExecute(result);
        if (collectListListener != null) {
            // No null check on result here, so the listener sees both successful and failed loads.
            collectListListener.GetCollectListResult(result);
        }
        // Dismissed after the callback, so the dialog stays visible while the listener updates the
        // UI.
        loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog.show();
    }

    public interface OnCollectListListener {
        public void GetCollectListResult(ArrayList<BBSCollectModel> result);
    }

    public OnCollectListListener getCollectListListener() {
        return collectListListener;
    }

    public void setCollectListListener(
            OnCollectListListener collectListListener) {
        this.collectListListener = collectListListener;
    }
}
