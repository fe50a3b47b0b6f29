/*
 * Queries the stock left for one group in the background and reports the "count" field of the JSON
 * reply to a GetGroupStockListener on the UI thread. The URL is built by
 * XFJYUtils.QueryGroupStockUrl from the group key and fetched with CommonApplication.getJson.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class GetGroupStockAsyncTask  extends AsyncTask<Void, Void, String>{

    private String groupKey;

    public GetGroupStockAsyncTask(String groupKey){
        this.groupKey = groupKey;
    }

    @Override
    protected String doInBackground(Void... params) {
        // No exception handling here; a null body from getJson flows through to onPostExecute.
        String jsonResult = CommonApplication
                .getJson(XFJYUtils.QueryGroupStockUrl(groupKey));
        return jsonResult;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null body produces no callback.
        if(result != null) {
            // The "count" field is passed on as a string under the name resultCode; it is not
            // parsed to a number here.
            String resultCode = JsonUtils.getInstance().parserJson(result, "count");
            if(getGroupStockListener != null){
                getGroupStockListener.getGroupStocResult(resultCode);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Optional; while null the count is discarded.
     */
    private GetGroupStockListener getGroupStockListener;

    public GetGroupStockListener getGetGroupStockListener() {
        return getGroupStockListener;
    }

    public void setGetGroupStockListener(GetGroupStockListener getGroupStockListener) {
        this.getGroupStockListener = getGroupStockListener;
    }

    /***
     * 接口定义
     */
    public interface GetGroupStockListener {
        void getGroupStocResult(String resultCode);
    }
}
