/*
 * Sends a delete request for one message key to the BBS module on a background thread, then passes
 * the server's result code and the list position given at construction to an optional listener.
 * The constructor builds the loading dialog from the context. onPreExecute shows it and
 * onPostExecute dismisses it, so it stays up for the whole request. The listener must be set
 * before execute for any result to be delivered. If the response is null or no listener is set,
 * the dialog is still dismissed and nothing else happens.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 删除一条信息
 */
public class DeleteMessageAsyncTask extends AsyncTask<String, Void, String> {
    private Dialog loadingDialog;
    /**
     * Position is never used in the request; it is handed back unchanged in the callback so the
     * caller can match the result to the item that was deleted.
     */
    private int pos;
    private DelMessageListener delMessageListener;

    public DeleteMessageAsyncTask(Context context,int pos) {
        loadingDialog = Common.LoadingDialog(context);
        this.pos=pos;
    }

    /**
     * Builds the XML body from a BBS-module header for the delete action and a single "messagekey"
     * parameter; the two trailing nulls leave the range bounds unset, unlike the list queries that
     * pass from/to numbers.
     */
    private String delRequest(String messgaeKey) {
        HeadModel headModel = new HeadModel(
                XFJYUtils.BBS_MODULAY,
                XFJYUtils.DELETE_MESSAGE);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("messagekey", messgaeKey);
        String requestStr = XmlUtils.createXML(headModel,
                paramsMap, false, true, null, null);
        return requestStr;
    }

    @Override
    protected String doInBackground(String... params) {
        String responseStr = null;
        try {
            // Only params[0] is read, so execute must be given the message key as its first
            // argument; with no argument the array access throws on the background thread.
            responseStr = CommonApplication.getInfo(delRequest(params[0]),
                    true);
        } catch (IOException e) {
            // On IOException responseStr stays null, which onPostExecute treats as no result and
            // skips the callback.
            e.printStackTrace();
        }
        return responseStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            if(delMessageListener!=null){
            	// The result code is parsed from the raw response on the UI thread, and only when
            	// there is a listener to receive it.
            	GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
    			String resultCode = getResultCodeAnalysis.getResultCode();
            	delMessageListener.delMsgResult(resultCode,pos);
            }
        }
        // Sits outside both checks so the dialog closes on failure as well as on success.
        loadingDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        loadingDialog.show();
    }
    
    
    public interface DelMessageListener{
    	public void delMsgResult(String resultCode,int pos);
    }

    public DelMessageListener getDelMessageListener() {
		return delMessageListener;
	}

	public void setDelMessageListener(DelMessageListener delMessageListener) {
		this.delMessageListener = delMessageListener;
	}
}
