/*
 * Loads the detail of one kindly entry by its index. The index given to the constructor becomes
 * the only parameter of an XML request to the kindly module's info interface. doInBackground sends
 * it through CommonApplication.getInfo and parses the reply with KindlyDetailAnalysis, and
 * onPostExecute passes the KindlyModel to the listener on the UI thread.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.KindlyDetailAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.KindlyModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetKindlyInfoAsyncTask extends AsyncTask<Void, Void, KindlyModel> {

	private String kindlyindex;
	private GetKindlyDetailListener getKindlyDetailListener;
	
	public GetKindlyInfoAsyncTask(Context context,String kindlyindex)
	{
		this.kindlyindex = kindlyindex;
	}
	
	//构造请求报文
	private String getShopDetailRequest()
	{
		// The module and interface constants here differ from those used by the shop-detail
		// request, although this method shares its name.
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_KINDLY_MODULAY, XFJYUtils.INTERFACE_KINDLY_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		// A null index is still put into the map and handed to createXML as null.
		params.put("kindlyindex", kindlyindex);
		String xml = XmlUtils.createXML(headModel, params, false, true, null, null);
		return xml;
	}
	
	@Override
	protected KindlyModel doInBackground(Void... args) {
		// Non-null only when both the request and the parse succeed; an IOException leaves it
		// null.
		KindlyModel kindlyModel = null;
		try {
			String xml = CommonApplication.getInfo(getShopDetailRequest(), false);
			KindlyDetailAnalysis kindlyDetailAnalysis = new KindlyDetailAnalysis(xml);
			kindlyModel = kindlyDetailAnalysis.getKindlyModel();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return kindlyModel;
	}

	@Override
	protected void onPostExecute(KindlyModel result) {
		super.onPostExecute(result);
		// No callback is made for a null model or when no listener was registered.
		if(result != null && getKindlyDetailListener != null)
		{
			getKindlyDetailListener.getLKindlyDetailResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetKindlyDetailListener getGetKindlyDetailListener() {
		return getKindlyDetailListener;
	}

	public void setGetKindlyDetailListener(GetKindlyDetailListener getKindlyDetailListener) {
		this.getKindlyDetailListener = getKindlyDetailListener;
	}


	public interface GetKindlyDetailListener
	{
		/**
		 * Implementations must use this exact method name, including the extra L.
		 */
		public void getLKindlyDetailResult(KindlyModel kindlyModel);
	}
}
