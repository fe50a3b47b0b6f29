/*
 * Fetches a shop's goods-type catalogue off the UI thread and hands it to a listener as a tree of
 * at most three levels. The constructor builds a loading dialog, which onPreExecute shows.
 * doInBackground asks CommonApplication.getJson for the JSON at the shop-key URL. onPostExecute
 * turns that text into GoodsTypeModel objects with parserTypeJson, passes the list or null to the
 * listener, then dismisses the dialog. The listener must be set before the task completes, because
 * onPostExecute calls it without a null check.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.common.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QueryAllGoodsTypeAsyncTask extends AsyncTask<Void, Void, String> {

    private String shopKey;
    private GetGoodsTypeListListener getGoodsTypeListListener;
    /**
     * Created from the constructor's Context, shown before the request and dismissed only at the
     * end of onPostExecute. A cancelled task goes to onCancelled, which is not overridden here, so
     * that path leaves the dialog showing.
     */
    private Dialog loadingDialog;

    public QueryAllGoodsTypeAsyncTask(Context context, String shopKey) {
        this.shopKey = shopKey;
        this.loadingDialog = Common.LoadingDialog(context);
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs on the background thread; whatever getJson returns, null included, reaches
        // onPostExecute unchanged.
        String rv = CommonApplication.getJson(XFJYUtils.getAllGoodsTypeUrl(shopKey));
        return rv;
    }

    @Override
    protected void onPostExecute(String rv) {
        super.onPostExecute(rv);
        // Null and empty responses skip parsing and both report null, the same signal the listener
        // gets for a parse failure.
        if (rv == null || rv.equals("")) {
            getGoodsTypeListListener.getGoodsTypeResult(null);
        } else {
            ArrayList<GoodsTypeModel> goodsTypeModels = parserTypeJson(rv);
            // parserTypeJson gives null for a resultcode other than "0" or after a caught
            // exception, so the listener sees null then too. A "0" reply with an empty goodstypes
            // array arrives as an empty list.
            if (goodsTypeModels != null) {
                getGoodsTypeListListener.getGoodsTypeResult(goodsTypeModels);
            } else {
                getGoodsTypeListListener.getGoodsTypeResult(null);
            }
        }
        loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog.show();
    }


    /**
     * Decodes the whole body as UTF-8 URL-encoding, reads it as one JSON object, and builds the
     * tree only when resultcode is "0". Every node copies the same nine string fields. First- and
     * second-level nodes must carry a children array; third-level children are never read. A
     * missing key at any level throws JSONException, which is caught, so the whole reply becomes
     * null rather than a partial list.
     */
    public ArrayList<GoodsTypeModel> parserTypeJson(String jsonStr) {
        JSONTokener jsonParser;
        try {
            // The entire body is URL-decoded before JSON parsing, so any '+' becomes a space and
            // %XX sequences are resolved. typeName is decoded a second time per node, so a name
            // sent as %2541 becomes %41 here and A after the second decode.
            jsonParser = new JSONTokener(URLDecoder.decode(jsonStr, "UTF-8"));
            // A top-level value that is not an object throws ClassCastException, which neither
            // catch clause handles.
            JSONObject baseObject = (JSONObject) jsonParser.nextValue();
            String resultCode = baseObject.getString("resultcode");
            if (resultCode.equals("0")) {
                ArrayList<GoodsTypeModel> list = new ArrayList<GoodsTypeModel>();
                JSONArray array = baseObject.getJSONArray("goodstypes");
                for (int i = 0; i < array.length(); i++) {
                    GoodsTypeModel goodsTypeModel = new GoodsTypeModel();
                    JSONObject typeObject = array.getJSONObject(i);
                    goodsTypeModel.setTypeKey(typeObject.getString("typeKey"));
                    goodsTypeModel.setSuptypekey(typeObject.getString("supTypeKey"));
                    goodsTypeModel.setTypename(URLDecoder.decode(typeObject.getString("typeName"), "UTF-8"));
                    goodsTypeModel.setTypedesc(typeObject.getString("typeDesc"));
                    goodsTypeModel.setOrderflag(typeObject.getString("orderFlag"));
                    goodsTypeModel.setIsend(typeObject.getString("isEnd"));
                    goodsTypeModel.setTypecolor(typeObject.getString("typeColor"));
                    goodsTypeModel.setTypePic(typeObject.getString("typePic"));
                    goodsTypeModel.setIshow(typeObject.getString("isShow"));
                    JSONArray secondArray = typeObject.getJSONArray("children");
                    ArrayList<GoodsTypeModel> secondTypeModels = new ArrayList<GoodsTypeModel>();
                    for (int j = 0; j < secondArray.length(); j++) {
                        JSONObject secondTypeObj = secondArray.getJSONObject(j);
                        GoodsTypeModel secondTypeModel = new GoodsTypeModel();
                        secondTypeModel.setTypeKey(secondTypeObj.getString("typeKey"));
                        secondTypeModel.setSuptypekey(secondTypeObj.getString("supTypeKey"));
                        secondTypeModel.setTypename(URLDecoder.decode(secondTypeObj.getString("typeName"), "UTF-8"));
                        secondTypeModel.setTypedesc(secondTypeObj.getString("typeDesc"));
                        secondTypeModel.setOrderflag(secondTypeObj.getString("orderFlag"));
                        secondTypeModel.setIsend(secondTypeObj.getString("isEnd"));
                        secondTypeModel.setTypecolor(secondTypeObj.getString("typeColor"));
                        secondTypeModel.setTypePic(secondTypeObj.getString("typePic"));
                        secondTypeModel.setIshow(secondTypeObj.getString("isShow"));
                        // Third-level entries are built from this array, but their own children
                        // are not read; this caps the tree at three levels.
                        JSONArray threeArray = secondTypeObj.getJSONArray("children");
                        ArrayList<GoodsTypeModel> threeTypeModels = new ArrayList<GoodsTypeModel>();
                        for (int k = 0; k < threeArray.length(); k++) {
                            JSONObject threeTypeObj = threeArray.getJSONObject(k);
                            GoodsTypeModel threeTypeModel = new GoodsTypeModel();
                            threeTypeModel.setTypeKey(threeTypeObj.getString("typeKey"));
                            threeTypeModel.setSuptypekey(threeTypeObj.getString("supTypeKey"));
                            threeTypeModel.setTypename(URLDecoder.decode(threeTypeObj.getString("typeName"), "UTF-8"));
                            threeTypeModel.setTypedesc(threeTypeObj.getString("typeDesc"));
                            threeTypeModel.setOrderflag(threeTypeObj.getString("orderFlag"));
                            threeTypeModel.setIsend(threeTypeObj.getString("isEnd"));
                            threeTypeModel.setTypecolor(threeTypeObj.getString("typeColor"));
                            threeTypeModel.setTypePic(threeTypeObj.getString("typePic"));
                            threeTypeModel.setIshow(threeTypeObj.getString("isShow"));
                            threeTypeModels.add(threeTypeModel);
                        }
                        // First- and second-level nodes always get a list here, possibly empty;
                        // setChileGoodsTypes is never called on third-level nodes.
                        secondTypeModel.setChileGoodsTypes(threeTypeModels);
                        secondTypeModels.add(secondTypeModel);
                    }
                    goodsTypeModel.setChileGoodsTypes(secondTypeModels);
                    list.add(goodsTypeModel);
                }
                return list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public GetGoodsTypeListListener getGetGoodsTypeListListener() {
        return getGoodsTypeListListener;
    }

    public void setGetGoodsTypeListListener(GetGoodsTypeListListener getGoodsTypeListListener) {
        this.getGoodsTypeListListener = getGoodsTypeListListener;
    }


    public interface GetGoodsTypeListListener {
        void getGoodsTypeResult(ArrayList<GoodsTypeModel> goodsTypeModels);
    }
}
