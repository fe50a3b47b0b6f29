/*
 * Fetches the unread-news count for a device code as JSON and hands a NewsNumModel to a listener.
 * doInBackground only downloads the text. Parsing happens on the UI thread in onPostExecute
 * through parseJson, which copies the cou, macCode, resultcode and resultdesc keys when present.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.model.NewsNumModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNotReadNewsNumFromNet  extends  AsyncTask<Void, Void, String> {

    private GetNewsNumListener getNewsNumListener;
    private String macCode;
    //构造函数
    public GetNotReadNewsNumFromNet(String macCode){
        this.macCode = macCode;
    }
    @Override
    protected String doInBackground(Void... params) {
        String resultJson =  CommonApplication.getJson(XFJYUtils.SearchNotReadNewsUrl(macCode));
        return resultJson;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(result!=null){
            //解析json

            NewsNumModel newsNumModel = parseJson(result);
            // parseJson never returns null, so any non-null reply reaches the listener, possibly
            // as a model with no fields set.
            if(newsNumModel!=null){
                getNewsNumListener.queryNewsNumResult(newsNumModel);
            }

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Each key is copied only when present and not JSON null; a missing key leaves that setter
     * uncalled. On malformed text the JSONException is printed and the model keeps only the fields
     * set before the failure. For example, text that is not a JSON object sets none.
     */
    private NewsNumModel parseJson(String result){
        NewsNumModel newsNumModel = new NewsNumModel();
        try {
            JSONObject jObject = new JSONObject(result);
            if(!jObject.isNull("cou")){
                newsNumModel.setCou(jObject.getString("cou"));
            }
            if(!jObject.isNull("macCode")){
                newsNumModel.setMacCode(jObject.getString("macCode"));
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

    public GetNewsNumListener getGetNewsNumListener() {
        return getNewsNumListener;
    }

    public void setGetNewsNumListener(GetNewsNumListener getNewsNumListener) {
        this.getNewsNumListener = getNewsNumListener;
    }

    public interface GetNewsNumListener{
        public abstract void queryNewsNumResult(NewsNumModel newsnumModel);
    }
}
