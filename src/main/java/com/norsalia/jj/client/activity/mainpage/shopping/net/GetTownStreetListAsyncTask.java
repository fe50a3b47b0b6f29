/*
 * Fetches a flat list of delivery areas, groups it into a two-level tree and gives the top-level
 * entries to a listener while a loading dialog shows. The constructor builds the dialog from the
 * context. onPreExecute shows it. doInBackground sends a request with no parameters, parses the
 * reply with GetReceiveZhenListAnalysis and regroups it with parserFatherModels. onPostExecute
 * passes a non-null result on and dismisses the dialog either way. The listener must be set before
 * execute, because onPostExecute calls it directly whenever the result is non-null.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetReceiveZhenListAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ReceiveAddressModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetTownStreetListAsyncTask extends AsyncTask<Void, Void, ArrayList<ReceiveAddressModel>> {

    private GetReceiveAddressListener getReceiveAddressListener;
    Context context;
    /**
     * Shown in onPreExecute and dismissed at the end of onPostExecute, whether or not a result
     * arrived.
     */
    private Dialog loadingDialog;

    public GetTownStreetListAsyncTask(Context context) {
        this.context = context;
        loadingDialog = Common.LoadingDialog(context);
    }

    private String getZhenListRequest() {
        HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY, XFJYUtils.INTERFACE_PEISONG_LIST);
        Map<String, Object> params = new HashMap<>();
        // The parameter map is empty. The third createXML flag is true here, while the other
        // requests in this package pass false.
        String xml = XmlUtils.createXML(headModel, params, true, true, null, null);
        return xml;
    }

    @Override
    protected ArrayList<ReceiveAddressModel> doInBackground(Void... params) {
        ArrayList<ReceiveAddressModel> receiveAddressModels = null;
        try {
            String info = CommonApplication.getInfo(getZhenListRequest(), false);
            GetReceiveZhenListAnalysis getReceiveZhenListAnalysis = new GetReceiveZhenListAnalysis(info);
            receiveAddressModels = getReceiveZhenListAnalysis.getReceiveAddressModels();
            // Replaces the flat list with only the top-level entries, each carrying its children.
            receiveAddressModels = parserFatherModels(receiveAddressModels);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return receiveAddressModels;
    }

    @Override
    protected void onPostExecute(ArrayList<ReceiveAddressModel> receiveAddressModels) {
        super.onPostExecute(receiveAddressModels);
        if (receiveAddressModels != null) {
            getReceiveAddressListener.getReceiveAddressResult(receiveAddressModels);
        }
        loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog.show();
    }

    /**
     * Entries whose superAreaKey is "0" become parents. Each parent then receives every entry
     * whose superAreaKey equals its areaKey, in input order. Example: A(key 1, super 0), B(key 2,
     * super 1), C(key 3, super 2) returns [A] with children [B]. C is not reachable because its
     * parent B is not top level. Entries with a null superAreaKey are dropped. The work is parents
     * times entries comparisons.
     */
    private ArrayList<ReceiveAddressModel> parserFatherModels(ArrayList<ReceiveAddressModel> receiveAddressModels) {
        ArrayList<ReceiveAddressModel> fatherAddressModels = new ArrayList<>();
        for (int i = 0; i < receiveAddressModels.size(); i++) {
            if (receiveAddressModels.get(i).getSuperAreaKey() != null && receiveAddressModels.get(i).getSuperAreaKey().equals("0")) {
                fatherAddressModels.add(receiveAddressModels.get(i));
            }
        }
        for (int i = 0; i < fatherAddressModels.size(); i++) {
            String fatherAreaKey = fatherAddressModels.get(i).getAreaKey();
            ArrayList<ReceiveAddressModel> childReceiveModels = new ArrayList<>();
            for (int j = 0;j<receiveAddressModels.size();j++){
                if (receiveAddressModels.get(j).getSuperAreaKey() != null && receiveAddressModels.get(j).getSuperAreaKey().equals(fatherAreaKey)){
                    childReceiveModels.add(receiveAddressModels.get(j));
                }
            }
            // Overwrites any child list the parent already had. The parents and children are the
            // same objects as in the input list.
            fatherAddressModels.get(i).setReceiveAddressModels(childReceiveModels);
        }
        return fatherAddressModels;
    }

    public GetReceiveAddressListener getGetReceiveAddressListener() {
        return getReceiveAddressListener;
    }

    public void setGetReceiveAddressListener(GetReceiveAddressListener getReceiveAddressListener) {
        this.getReceiveAddressListener = getReceiveAddressListener;
    }

    public interface GetReceiveAddressListener {
        void getReceiveAddressResult(ArrayList<ReceiveAddressModel> addressModels);
    }
}
