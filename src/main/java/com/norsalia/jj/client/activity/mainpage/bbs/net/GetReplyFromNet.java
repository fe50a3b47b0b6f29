/*
 * Loads one page of replies for a topic from the BBS module, bounded by fromNum and toNum.
 * Location is added to the request when one is available. The response stream is parsed into
 * BBSReplyModel objects on the background thread, and only a non-null list is passed to the
 * listener. The listener can only be set through setReplyListener, and must be set before execute.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.bbs.analysis.GetReplyListAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSReplyModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取评论列表
 * 
 */
public class GetReplyFromNet extends
        AsyncTask<Void, Void, ArrayList<BBSReplyModel>> {

    /**
     * Topic key and the from/to bounds are fixed at construction, so each page needs a new task.
     */
    private String topicKey;
    private String fromNum;
    private String toNum;
    private GetReplyListener getReplyListener;

    public GetReplyFromNet(String topicKey,String fromNum, String toNum) {
    	this.topicKey=topicKey;
        this.fromNum = fromNum;
        this.toNum = toNum;
    }

    /**
     * Public and rebuilt on each call, so it reads the current location at that moment.
     */
    public String getReplyRequest() {
        HeadModel headModel = new HeadModel(
                XFJYUtils.BBS_MODULAY,
                XFJYUtils.QUERY_REPLY_LIST);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("topickey", topicKey);
        // "sonnum" is always sent as the fixed string "2".
        paramsMap.put("sonnum", "2");
        // Longitude and latitude are added together or not at all; without a location both keys
        // are left out.
        if(CommonApplication.baseLocation!=null){
        	paramsMap.put("longitude", CommonApplication.baseLocation.getLongitude());
        	paramsMap.put("latitude", CommonApplication.baseLocation.getLatitude());
        }
        String requestStr = XmlUtils.createXML(
                headModel, paramsMap, false, true, fromNum,
                toNum);
        return requestStr;
    }

    @Override
    protected ArrayList<BBSReplyModel> doInBackground(Void... params) {
        ArrayList<BBSReplyModel> replyModels = null;
        try {
        	String responseStr = CommonApplication.getInfo(
                    getReplyRequest(), false);
        	System.err.println(responseStr);
            // This stream is the one parsed into reply models.
            InputStream replyIs = CommonApplication.getInfoInputStream(
                    getReplyRequest(), false);

            GetReplyListAnalysis getReplyListAnalysis = new GetReplyListAnalysis(
                    replyIs);
			replyModels = getReplyListAnalysis.getReplyModels();
		} catch (IOException e) {
			// On IOException replyModels stays null and the callback is skipped.
			e.printStackTrace();
		}
        return replyModels;
    }

    @Override
    protected void onPostExecute(ArrayList<BBSReplyModel> result) {
        super.onPostExecute(result);
        // Null lists are filtered out; an empty list is still delivered.
        if (result != null) {
            if (getReplyListener != null) {
                getReplyListener.getReplyResult(result);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface GetReplyListener {
        public void getReplyResult(ArrayList<BBSReplyModel> result);
    }
    
    /**
     * Setter only; there is no matching getter.
     */
    public void setReplyListener(GetReplyListener getReplyListener){
    	this.getReplyListener=getReplyListener;
    }
}
