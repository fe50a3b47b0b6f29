/*
 * Fetches the collect count of one shop as JSON and reports it to an optional listener, with no
 * loading dialog. onPostExecute turns any non-null response into a ShopCollectNumModel through
 * parserJson. A null response, or no listener, means no callback.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.model.ShopCollectNumModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCollectNumAsyncTask extends AsyncTask<Void, Void, String> {
    private String shopKey;
    private ShopCollectNumListener shopCollectNumListener;

    public ShopCollectNumAsyncTask(String shopKey) {
        this.shopKey = shopKey;
    }

    @Override
    protected String doInBackground(Void... params) {
        String resultJson = CommonApplication.getJson(XFJYUtils.queryShopCollectNumUrl(shopKey));
        return resultJson;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            ShopCollectNumModel shopCollectNumModel = parserJson(result);
            if (shopCollectNumListener != null) {
                // The model is never null here; a reply that failed to parse arrives with only the
                // fields read before the error.
                shopCollectNumListener.queryShopCollectNumResult(shopCollectNumModel);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * 解析json
     *
     * @param jsonStr
     */
    public ShopCollectNumModel parserJson(String jsonStr) {
        // Created before parsing, so a model is returned even when the JSON is malformed.
        // resultcode, resultdesc and count are each copied only when present and not JSON null.
        ShopCollectNumModel shopCollectNumModel = new ShopCollectNumModel();
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            if (!jObject.isNull("resultcode")) {
                shopCollectNumModel.setResultcode(jObject.getString("resultcode"));
            }
            if (!jObject.isNull("resultdesc")) {
                shopCollectNumModel.setResultdesc(jObject.getString("resultdesc"));
            }
            if (!jObject.isNull("count")) {
                // Read with getString, so a numeric count such as 12 is stored as the text "12".
                shopCollectNumModel.setCount(jObject.getString("count"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shopCollectNumModel;
    }

    public ShopCollectNumListener getShopCollectNumListener() {
        return shopCollectNumListener;
    }

    public void setShopCollectNumListener(ShopCollectNumListener shopCollectNumListener) {
        this.shopCollectNumListener = shopCollectNumListener;
    }

    public interface ShopCollectNumListener {
        void queryShopCollectNumResult(ShopCollectNumModel shopCollectNumModel);
    }
}
