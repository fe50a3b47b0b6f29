/*
 * Loads a page of the logged-in user's saved addresses, optionally only the default one, with a
 * loading dialog shown during the load. The constructor takes the filter and page bounds and
 * builds the dialog. onPreExecute shows the dialog. doInBackground builds XML with getRequest,
 * sends it through getCartInfo and parses it with GetUserAddressAnalysis. onPostExecute hands a
 * non-null list to the optional listener and closes the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.user.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetUserAddressAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserAddressModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class GetUserAddressAsyncTask extends AsyncTask<Void,Void,ArrayList<UserAddressModel>>{

    /**
     * The value -1 means no filter: getRequest then leaves isdefault out of the request.
     */
    private int isDefault;//是否默认联系人（1=默认联系人）
    private int toNum;// 每页条目数目
    private int fromNum;// 查询开始页
    private Dialog loadingDialog;
    private GetAddressListener getAddressListener;

    public GetUserAddressAsyncTask(Context context, int isDefault, int fromNum, int toNum){
        this.fromNum = fromNum;
        this.toNum = toNum;
        this.isDefault = isDefault;

        this.loadingDialog = Common.LoadingDialog(context);
    }
    private String getRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.ADDRESS_MODULAY, XFJYUtils.QUERY_ADDRESS_LIST);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userkey", CommonApplication.USER_KEY);
        // Passing -1 omits the parameter; any other value, such as 1, is sent as isdefault=1,
        // boxed as an Integer in the map.
        if(isDefault != -1){
            params.put("isdefault", isDefault);
        }

        String requestStr = null;

        // Unlike the other XML requests shown, the third createXML flag is true here. The page
        // bounds are sent as decimal strings; for example, fromNum 1 and toNum 10 become "1" and
        // "10".
        requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));

        return requestStr;
    }

    @Override
    protected ArrayList<UserAddressModel> doInBackground(Void... params) {
        try {
            String xml = CommonApplication.getCartInfo(getRequest());
            // A null reply skips parsing and falls through to return null, as an IOException does.
            if(xml != null){
                GetUserAddressAnalysis getUserAddressAnalysis = new GetUserAddressAnalysis(xml);
                return getUserAddressAnalysis.getUserAddresses();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<UserAddressModel> result) {
        super.onPostExecute(result);
        // A null list or an unset listener gives no callback, but the dialog below is still
        // closed.
        if(result != null && getAddressListener != null){
            getAddressListener.getAddressResult(result);
        }
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPreExecute() {
        // AsyncTask's default onPreExecute is empty, so leaving out the super call changes
        // nothing.
        loadingDialog.show();
    }

    public GetAddressListener getGetAddressListener() {
        return getAddressListener;
    }

    public void setGetAddressListener(GetAddressListener getAddressListener) {
        this.getAddressListener = getAddressListener;
    }

    public interface GetAddressListener{
        public abstract void getAddressResult(ArrayList<UserAddressModel> addressModels);
    }
}
