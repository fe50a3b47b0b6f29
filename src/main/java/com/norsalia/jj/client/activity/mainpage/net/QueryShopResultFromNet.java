/*
 * Fetches a shop query response in the background and gives its JSON "response" object to the
 * listener as a QueryShopModel, or gives null on any failure. The flow is: getIsFromUrl in
 * doInBackground, then parsing in onPostExecute on the UI thread, with no dialog and no locking.
 * Its nested listener type has the same name as the one in GetQueryResultFromNet but is a separate
 * type that takes a QueryShopModel. The listener must be set before execute.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.jj.client.activity.mainpage.model.QueryShopModel;
import com.norsalia.jj.client.common.CommonApplication;

import java.util.Map;

public class QueryShopResultFromNet extends AsyncTask<Void, Void, String> {

    private Context context;
    private String searchUrl;
    private GetQueryResultListener getQueryResultListener;

    public QueryShopResultFromNet(Context context, String SearchUrl) {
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
        // An empty or null body skips parsing and reports null.
        if (json != null && !json.equals("")) {
            try {
                // The body must be a JSON object whose "response" value is an object. Anything
                // else throws inside the try and ends as a null result.
                Map map = (Map) JSON.parse(json);
                JSONObject response = (JSONObject) map.get("response");
                // The inner object is serialized again and bound to QueryShopModel, so fields
                // outside "response" are ignored.
                QueryShopModel queryModel = JSON.parseObject(response.toJSONString(), QueryShopModel.class);
                if (queryModel != null) {
                    getQueryResultListener.getQueryResult(queryModel);
                } else {
                    getQueryResultListener.getQueryResult(null);
                }
            } catch (Exception e) {
                getQueryResultListener.getQueryResult(null);
                e.printStackTrace();
            }
        } else {
            getQueryResultListener.getQueryResult(null);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Callers implement this as QueryShopResultFromNet.GetQueryResultListener. It does not match
     * GetQueryResultFromNet.GetQueryResultListener.
     */
    public interface GetQueryResultListener {
        void getQueryResult(QueryShopModel queryModel);
    }

    public GetQueryResultListener getGetQueryResultListener() {
        return getQueryResultListener;
    }

    public void setGetQueryResultListener(GetQueryResultListener getQueryResultListener) {
        this.getQueryResultListener = getQueryResultListener;
    }
}
