/*
 * Fetches a search response on a background thread and hands it to a listener as a QueryModel,
 * showing a loading dialog while the request runs. onPreExecute shows the dialog. doInBackground
 * calls CommonApplication.getIsFromUrl with the stored URL. onPostExecute parses the "response"
 * object, passes the model or null to the listener, and then dismisses the dialog. The listener
 * must be set with setGetQueryResultListener before execute, because every result path calls it.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.jj.client.activity.mainpage.model.QueryModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jy.base.common.Common;

import java.util.Map;

public class GetQueryResultFromNet extends AsyncTask<Void,Void,String>
{
    private Context context;
    private String searchUrl;
    private GetQueryResultListener getQueryResultListener;
    /**
     * Built once in the constructor from the same Context; show and dismiss are both guarded by
     * isShowing, so a dialog already open is not shown twice.
     */
    private Dialog loadingDialog;
    public GetQueryResultFromNet(Context context,String SearchUrl)
    {
        this.context = context;
        this.searchUrl = SearchUrl;
        this.loadingDialog = Common.LoadingDialog(context);
    }
    @Override
    protected String doInBackground(Void... voids)
    {
        // Holds the Context's monitor for the whole fetch, so instances of this task sharing one
        // Context object run their requests one after another.
        synchronized (context) {
            String rv = CommonApplication.getIsFromUrl(searchUrl, context);
            return rv;
        }
    }
    @Override
    protected void onPostExecute(String json)
    {
        super.onPostExecute(json);
        // A null or empty body counts as a failure and goes straight to the listener as null.
        if(json!=null&&!json.equals(""))
        {
            synchronized (json)
            {
                try
                {
                    // The top-level JSON must be an object with a "response" object inside. An
                    // array at the top throws ClassCastException, and a missing key leaves
                    // response null and throws at toJSONString; the catch below turns either into
                    // a null result.
                    Map map = (Map) JSON.parse(json);
                    JSONObject response = (JSONObject) map.get("response");
                    // The inner object is written back to a string and bound to QueryModel, so
                    // only the fields under "response" reach the model.
                    QueryModel queryModel = JSON.parseObject(response.toJSONString(),QueryModel.class);
                    if(queryModel!=null)
                    {
                        getQueryResultListener.getQueryResult(queryModel);
                    }else{
                        getQueryResultListener.getQueryResult(null);
                    }
                }catch (Exception e)
                {
                    // A parse failure reports null, the same as an empty body, so the listener
                    // cannot tell the two apart.
                    getQueryResultListener.getQueryResult(null);
                    e.printStackTrace();
                }
            }
        }else
        {
            getQueryResultListener.getQueryResult(null);
        }
        // Reached after every branch above, so the dialog closes whether the listener got a model
        // or null.
        if(loadingDialog.isShowing())//当前页面是否显示了dialog
        {
                loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if(!loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    public interface GetQueryResultListener
    {
        void getQueryResult(QueryModel queryModel);
    }

    public GetQueryResultListener getGetQueryResultListener()
    {
        return getQueryResultListener;
    }

    public void setGetQueryResultListener(GetQueryResultListener getQueryResultListener) {
        this.getQueryResultListener = getQueryResultListener;
    }
}
