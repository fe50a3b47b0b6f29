/*
 * Asks the server whether a user has collected a given group and passes back the resultcode field
 * of the JSON reply. doInBackground builds a URL from userKey and groupKey through XFJYUtils and
 * fetches it with CommonApplication.getJson. onPostExecute extracts "resultcode" with JsonUtils
 * and calls the listener if one is set.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class ISGroupCollectAsyncTask extends AsyncTask<Void, Void, String> {
    private String userKey;//用户标识
    private GetIsGroupCollectListener getIsGroupCollectListener;

    private String groupKey;

    public ISGroupCollectAsyncTask(String userKey, String groupKey) {
        super();
        this.userKey = userKey;
        this.groupKey = groupKey;
    }

    @Override
    protected String doInBackground(Void... params) {
        String url = XFJYUtils.QueryISGroupCollectedUrl(userKey, groupKey);
        String jsonStr = CommonApplication.getJson(url);
        return jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null reply produces no callback, so the listener hears nothing in that case.
        if (result != null) {
            // The code is passed on as a raw string. Its meaning is left to the listener.
            String resultCode = JsonUtils.getInstance().parserJson(result, "resultcode");
            if (getIsGroupCollectListener != null) getIsGroupCollectListener.getIsGroupCollectResult(resultCode);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public GetIsGroupCollectListener getGetIsGroupCollectListener() {
        return getIsGroupCollectListener;
    }

    public void setGetIsGroupCollectListener(GetIsGroupCollectListener getIsGroupCollectListener) {
        this.getIsGroupCollectListener = getIsGroupCollectListener;
    }

    public interface GetIsGroupCollectListener {
        void getIsGroupCollectResult(String resultcode);
    }
}
