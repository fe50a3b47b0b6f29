/*
 * Fetches the unread message count for a user key as JSON and delivers a NotReadNumModel to a
 * listener. It has the same shape as the device-code variant. doInBackground downloads the text
 * from the URL built by XFJYUtils.GetNotReadNewsNumUrl. onPostExecute then parses the count,
 * resultcode and resultdesc keys and calls the listener.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.model.NotReadNumModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNotReadNewsNumFromNet_New extends  AsyncTask<Void, Void, String> {
    private GetNotReadNewsNumListener getNotReadNewsNumListener;
    private String userKey;
    //构造函数

    public GetNotReadNewsNumFromNet_New(String userKey){
        this.userKey = userKey;
    }

    @Override
    protected String doInBackground(Void... params) {
        String resultJson =  CommonApplication.getJson(XFJYUtils.GetNotReadNewsNumUrl(userKey));
        return resultJson;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(result!=null){
            //解析json
            NotReadNumModel notReadNumModel = parseJson(result);
            // Since parseJson never returns null, every non-null reply reaches the listener as a
            // model. A null reply produces no callback at all, so the listener must be set before
            // execute.
            if(notReadNumModel!=null){
                getNotReadNewsNumListener.queryNotReadNewsNumResult(notReadNumModel);
            }else{
                getNotReadNewsNumListener.queryNotReadNewsNumResult(null);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Missing or JSON-null keys are skipped. For example, {"count":"3","resultcode":"0"} sets
     * count to "3" and resultcode to "0" and leaves resultdesc unset. Malformed JSON is printed
     * and yields an empty model.
     */
    private NotReadNumModel parseJson(String result){
        NotReadNumModel newsNumModel = new NotReadNumModel();
        try {
            JSONObject jObject = new JSONObject(result);
            if(!jObject.isNull("count")){
                newsNumModel.setCount(jObject.getString("count"));
            }
            if(!jObject.isNull("resultcode")){
                newsNumModel.setResultcode(jObject.getString("resultcode"));
            }
            if(!jObject.isNull("resultdesc")){
                newsNumModel.setResultdesc(jObject.getString("resultdesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsNumModel;
    }

    public GetNotReadNewsNumListener getGetNotReadNewsNumListener() {
        return getNotReadNewsNumListener;
    }

    public void setGetNotReadNewsNumListener(GetNotReadNewsNumListener getNotReadNewsNumListener) {
        this.getNotReadNewsNumListener = getNotReadNewsNumListener;
    }

    public interface GetNotReadNewsNumListener{
        public abstract void queryNotReadNewsNumResult(NotReadNumModel notReadNumModel);
    }
}
