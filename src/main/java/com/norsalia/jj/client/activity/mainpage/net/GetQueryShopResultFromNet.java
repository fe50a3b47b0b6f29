/*
 * Fetches a shop search response on a background thread and gives the listener a QueryShopModelT
 * built from the JSON "response" object, or null. doInBackground calls
 * CommonApplication.getIsFromUrl with the stored URL. onPostExecute runs on the UI thread to parse
 * the body and report the result. This task shows no dialog and does not lock the Context. The
 * listener has to be set before execute, because each outcome calls it.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.jj.client.activity.mainpage.shop.model.QueryShopModelT;
import com.norsalia.jj.client.common.CommonApplication;

import java.util.Map;

public class GetQueryShopResultFromNet extends AsyncTask<Void, Void, String> {

    private Context context;
    private String searchUrl;
    private GetQueryShopResultListener getQueryShopResultListener;

    public GetQueryShopResultFromNet(Context context, String SearchUrl) {
        this.context = context;
        this.searchUrl = SearchUrl;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String rv = CommonApplication.getIsFromUrl(searchUrl, context);
        return rv;
    }

    @Override
    protected void onPostExecute(String json) {
        super.onPostExecute(json);
        // Null and empty bodies are both reported to the listener as null.
        if (json != null && !json.equals("")) {
            try {
                // A top-level array causes a ClassCastException here; a missing "response" key
                // leaves response null and fails on the next line. Both fall into the catch and
                // are reported as null.
                Map map = (Map) JSON.parse(json);
                JSONObject response = (JSONObject) map.get("response");
                // Re-serializes only the inner object and binds it to QueryShopModelT.
                QueryShopModelT queryShopModel = JSON.parseObject(response.toJSONString(), QueryShopModelT.class);
                if (queryShopModel != null) {
                    getQueryShopResultListener.getQueryShopResult(queryShopModel);
                } else {
                    getQueryShopResultListener.getQueryShopResult(null);
                }
            } catch (Exception e) {
                getQueryShopResultListener.getQueryShopResult(null);
                e.printStackTrace();
            }
        } else {
            getQueryShopResultListener.getQueryShopResult(null);
        }
    }

    /**
     * Only the base call runs, so nothing changes on screen before the request starts.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface GetQueryShopResultListener {
        void getQueryShopResult(QueryShopModelT queryShopModel);
    }

    public GetQueryShopResultListener getGetQueryShopResultListener() {
        return getQueryShopResultListener;
    }

    public void setGetQueryShopResultListener(GetQueryShopResultListener getQueryShopResultListener) {
        this.getQueryShopResultListener = getQueryShopResultListener;
    }
}
