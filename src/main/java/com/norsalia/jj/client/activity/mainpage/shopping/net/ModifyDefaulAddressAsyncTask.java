/*
 * Sends a request that makes one address the user's default and reports the server's result code.
 * The request XML holds the user key and the address key and is sent through
 * CommonApplication.getCartInfo. GetResultCodeAnalysis parses the reply in onPostExecute.
 * addresskey is read only when doInBackground builds the request, so setAddresskey still takes
 * effect if called before then.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ModifyDefaulAddressAsyncTask extends AsyncTask<Void, Void, String> {

    private String addresskey;
    private ModifyAddressListener modifyAddressListener;

    public String getAddresskey() {
        return addresskey;
    }

    public void setAddresskey(String addresskey) {
        this.addresskey = addresskey;
    }

    public ModifyDefaulAddressAsyncTask(String addresskey) {
        super();
        this.addresskey = addresskey;
    }

    /**
     * Builds the modify-default-address request under ADDRESS_MODULAY and MODIFY_DEFAULT_ADDRESS.
     * The user key is read from the static CommonApplication.USER_KEY at build time, so it must
     * already be set when the task runs.
     */
    public String deleteFriendRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.ADDRESS_MODULAY, XFJYUtils.MODIFY_DEFAULT_ADDRESS);
        Map<String, Object> params = new HashMap<>();
        params.put("userkey", CommonApplication.USER_KEY);
        params.put("addresskey", addresskey);
        return XmlUtils.createXML(headModel, params, false, true, null, null);
    }

    @Override
    protected String doInBackground(Void... params) {
        // Left null after an IOException, which suppresses the callback in onPostExecute.
        String resultStr = null;
        try {
            resultStr = CommonApplication.getCartInfo(deleteFriendRequest());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // With a null reply the listener is not called.
        if (result != null) {
            GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
            String resultCode = getResultCodeAnalysis.getResultCode();
            if (modifyAddressListener != null)
                modifyAddressListener.modifyAddressResult(resultCode);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public ModifyAddressListener getModifyAddressListener() {
        return modifyAddressListener;
    }

    public void setModifyAddressListener(ModifyAddressListener modifyAddressListener) {
        this.modifyAddressListener = modifyAddressListener;
    }

    public interface ModifyAddressListener {
        void modifyAddressResult(String resultCode);
    }

}
