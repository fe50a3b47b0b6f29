/*
 * Loads the areas under a given area id and returns them, with a caller-supplied flag, to a
 * listener while a loading dialog shows. The area id arrives as the first execute argument and
 * goes out as "areaid". The reply is read as a stream through CommonApplication.getInfoInputStream
 * and parsed by GetAreaListAnalysis. The flag is echoed back unchanged, so one listener can tell
 * which query a result belongs to.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetAreaListAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.model.AreaInfoModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class QueryAreaAsyncTask extends AsyncTask<String, Void, ArrayList<AreaInfoModel>> {

    private GetAreaListener getAreaListener;
    private Dialog loadingDialog;
    /**
     * Never sent to the server. It is only returned alongside the result.
     */
    private int flag;

    public QueryAreaAsyncTask(Context context, int flag) {
        super();
        loadingDialog = Common.LoadingDialog(context);
        this.flag = flag;
    }
    /**
     * The argument is sent as the areaid parameter.
     */
    public String getRequestStr(String cartetype){
        HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_AREA_LIST_MODULAY, XFJYUtils.INTERFACE_AREA_LIST);
        HashMap<String,Object> params = new HashMap<>();
        params.put("areaid", cartetype);
        String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
        return requestStr;
    }
    @Override
    protected ArrayList<AreaInfoModel> doInBackground(String... params) {
        ArrayList<AreaInfoModel> areaInfoModels = null;
        try{

            // Only params[0] is read. execute must get at least one argument; otherwise an
            // ArrayIndexOutOfBoundsException is thrown, which this catch does not handle.
            InputStream info = CommonApplication.getInfoInputStream(getRequestStr(params[0]), false);
            GetAreaListAnalysis getAreaListAnalysis = new GetAreaListAnalysis(info);
            areaInfoModels = getAreaListAnalysis.getAreaInfoModels();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return areaInfoModels;
    }

    @Override
    protected void onPostExecute(ArrayList<AreaInfoModel> result) {
        super.onPostExecute(result);
        // A null result or a missing listener means no callback. The dialog below is dismissed in
        // every case.
        if (result != null && getAreaListener != null)
            getAreaListener.getAreaResult(result, flag);
        loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog.show();
    }

    public GetAreaListener getGetAreaListener() {
        return getAreaListener;
    }

    public void setGetAreaListener(GetAreaListener getAreaListener) {
        this.getAreaListener = getAreaListener;
    }

    public interface GetAreaListener {

        void getAreaResult(ArrayList<AreaInfoModel> addressModels, int flag);
    }

}
