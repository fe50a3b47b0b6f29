/*
 * Fetches the cart's goods count for a user as JSON in the background and reports the
 * "goodstypenum" value to a GetCartCountListener on the UI thread. The URL comes from
 * XFJYUtils.getCartGoodsCountUrl, the body from CommonApplication.getJson, and the field is pulled
 * with JsonUtils.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class GetCarCountFromNet extends AsyncTask<Void, Void, String>{
    private String userkey;

    public GetCarCountFromNet(String userkey){
        this.userkey = userkey;
    }

    @Override
    protected String doInBackground(Void... params) {
        // No exception handling here; whatever getJson returns, including null, passes straight to
        // onPostExecute.
        String jsonResult = CommonApplication
                .getJson(XFJYUtils.getCartGoodsCountUrl(userkey));
        return jsonResult;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null body produces no callback.
        if(result != null){
            // The value is passed on as a string, not parsed to a number.
            String commentNumber = JsonUtils.getInstance().parserJson(result, "goodstypenum");
            if(getCartCountListener != null){
                getCartCountListener.GetCartCountResult(commentNumber);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    private GetCartCountListener getCartCountListener;
    public GetCartCountListener getGetCartCountListener() {
        return getCartCountListener;
    }
    public void setGetCartCountListener(GetCartCountListener mGetCartCountListener) {
        this.getCartCountListener = mGetCartCountListener;
    }


    /***
     * 接口定义
     */
    public interface GetCartCountListener {
        void GetCartCountResult(String commentNumber);
    }




}
