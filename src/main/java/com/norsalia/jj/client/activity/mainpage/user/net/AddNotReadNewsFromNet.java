/*
 * Reports a view of one message category to the server in the background and hands the reply's
 * result code to a listener on the UI thread. The constructor fixes the device code and category.
 * The caller sets the listener and then calls execute. doInBackground fetches JSON from a URL
 * built from both values, and onPostExecute extracts "resultcode".
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class AddNotReadNewsFromNet  extends  AsyncTask<Void, Void, String>{
    private AddNewsNumListener addNewsNumListener;
    private String macCode;
    private String visitType;//0表示首页消息，1表示行程消息，2表示订单评价消息,3为个人消息
    //构造函数
    public AddNotReadNewsFromNet(String macCode,String visitType){
        this.macCode = macCode;
        this.visitType = visitType;
    }
    @Override
    protected String doInBackground(Void... params) {
        String resultJson =  CommonApplication.getJson(XFJYUtils.AddNotReadNewsUrl(macCode,visitType));
        return resultJson;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if(result!=null){
            //解析json
            String resultCode = JsonUtils.getInstance().parserJson(result,"resultcode");
            // Called directly whenever a non-null reply arrives, so a listener has to be set
            // before execute.
            addNewsNumListener.addNewsNumResult(resultCode);

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    public AddNewsNumListener getAddNewsNumListener() {
        return addNewsNumListener;
    }

    public void setAddNewsNumListener(AddNewsNumListener addNewsNumListener) {
        this.addNewsNumListener = addNewsNumListener;
    }

    public interface AddNewsNumListener{
        public abstract void addNewsNumResult(String codeModel);
    }
}
