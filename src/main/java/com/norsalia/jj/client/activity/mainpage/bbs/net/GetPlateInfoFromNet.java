/*
 * Fetches the details of one board, identified by its plate key, from the BBS module. It parses
 * the XML response string into a BBSBlockModel on the background thread and passes it to an
 * optional listener. No dialog is shown. The listener is called even when the model is null, so a
 * failed load arrives as null.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.bbs.analysis.BBSPlateAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSBlockModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetPlateInfoFromNet extends
        AsyncTask<Void, Void, BBSBlockModel> {
    /**
     * Sent as the only request parameter, under the name "platekey".
     */
    private String platekey;
    private PlateInfoListener plateInfoListener;

    public GetPlateInfoFromNet(Context context,String platekey) {
    	this.platekey=platekey;
    }

    /**
     * Builds a BBS-module board-detail header with the plate key; both range bounds are null
     * because a single record is requested.
     */
    private String getPlateInfoRequest() {
        HeadModel headModel = new HeadModel(
                XFJYUtils.BBS_MODULAY,
                XFJYUtils.QUERY_BLOCK_DETAIL);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("platekey", platekey);
        String requestStr = XmlUtils.createXML(
                headModel, paramsMap, false, true, null, null);
        return requestStr;
    }

    @Override
    protected BBSBlockModel doInBackground(Void... params) {
    	BBSBlockModel bbsBlockModel = null;
        try {
            // The response is read fully into a string and passed to BBSPlateAnalysis, which
            // produces the model.
            String responseStr = CommonApplication.getInfo(
            		getPlateInfoRequest(), false);

            BBSPlateAnalysis bbsPlateAnalysis = new BBSPlateAnalysis(
                    responseStr);

            bbsBlockModel=bbsPlateAnalysis.getBlockModel();
		} catch (IOException e) {
			// On IOException bbsBlockModel stays null, and that null is still forwarded.
			e.printStackTrace();
		}
        return bbsBlockModel;
    }

    @Override
    protected void onPostExecute(BBSBlockModel result) {
        super.onPostExecute(result);
        // Only the listener is checked, not the result, so receivers must handle null.
        if (plateInfoListener != null) {
            plateInfoListener.GetPlateInfoResult(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface PlateInfoListener {
        public void GetPlateInfoResult(BBSBlockModel result);
    }

	public PlateInfoListener getPlateInfoListener() {
		return plateInfoListener;
	}

	public void setPlateInfoListener(PlateInfoListener plateInfoListener) {
		this.plateInfoListener = plateInfoListener;
	}
}
