/*
 * Requests the list of topic events from the BBS module and parses the XML response into
 * BBSEventModel objects on the background thread. It hands the list to the listener only when it
 * is non-null. The task takes no constructor arguments, shows no dialog, and sends no parameters.
 * A failed request, or a parse that yields null, is dropped silently.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.bbs.analysis.GetTopicEventListAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSEventModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取大赛列表
 * 
 */
public class GetBbsEventAsyncTask extends
        AsyncTask<Void, Void, ArrayList<BBSEventModel>> {

    /**
     * Must be set through the setter before execute, or the result is discarded.
     */
    private GetBBSEventListener getBBSEventListener;

    // 获取大赛的请求
    private String getBBSActivityRequest() {
        HeadModel headModel = new HeadModel(
                XFJYUtils.BBS_MODULAY,
                XFJYUtils.QUERY_TOPIC_EVENT);
        Map<String, Object> paramsMap = new HashMap<>();
        // The parameter map is empty and both range bounds are null, so the header alone
        // identifies the query.
        String requestStr = XmlUtils.createXML(
                headModel, paramsMap, true, true, null, null);
        return requestStr;
    }

    @Override
    protected ArrayList<BBSEventModel> doInBackground(Void... params) {
        ArrayList<BBSEventModel> eventModels = null;
        try {
            // The full response is read into a string before parsing, unlike the tasks that hand a
            // stream to their parser.
            String responseStr = CommonApplication.getInfo(
                    getBBSActivityRequest(), false);

            GetTopicEventListAnalysis getTopicEventListAnalysis = new GetTopicEventListAnalysis(
                    responseStr);

            eventModels = getTopicEventListAnalysis.getEventModels();
        } catch (IOException e) {
            // On IOException eventModels stays null and onPostExecute skips the callback.
            e.printStackTrace();
        }
        return eventModels;
    }

    @Override
    protected void onPostExecute(ArrayList<BBSEventModel> result) {
        super.onPostExecute(result);
        // Only null is filtered; an empty list still reaches the listener.
        if (result != null) {
            if (getBBSEventListener != null) {
                getBBSEventListener.getBBSEventResult(result);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public GetBBSEventListener getGetBBSEventListener() {
        return getBBSEventListener;
    }

    public void setGetBBSEventListener(
            GetBBSEventListener getBBSEventListener) {
        this.getBBSEventListener = getBBSEventListener;
    }

    public interface GetBBSEventListener {
        public void getBBSEventResult(ArrayList<BBSEventModel> result);
    }
}
