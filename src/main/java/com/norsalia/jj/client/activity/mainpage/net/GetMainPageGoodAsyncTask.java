/*
 * Loads one page of main-page goods in the background and passes it to an optional listener on the
 * UI thread. The page bounds come from the constructor, and a second constructor can turn off the
 * loading dialog. doInBackground builds the request with getGoodsRequest, sends it with
 * CommonApplication.getInfo, passing false, and parses the reply with GoodsListAnalysis_New.
 * onPostExecute always calls the listener, even with a null list, and then dismisses the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.GoodsListAnalysis_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class GetMainPageGoodAsyncTask extends AsyncTask<Void, Void, ArrayList<GoodsModel_New>> {
	private GoodsListener goodsListener;
	private Dialog loadingDialog;
	private int fromNum;
	private int toNum;
	/**
	 * Defaults to true, so the three-argument constructor shows the dialog.
	 */
	private boolean isShowLoading = true;

	public GetMainPageGoodAsyncTask(Context context, int fromNum, int toNum){
		loadingDialog = Common.LoadingDialog(context);
		this.fromNum = fromNum;
		this.toNum = toNum;
	}

	/** isShowLoading: 是否显示加载对话框(下拉刷新、加载更多时不显示) */
	public GetMainPageGoodAsyncTask(Context context, boolean isShowLoading, int fromNum, int toNum){
		// Delegates first so the dialog and page bounds are set, then overrides the flag.
		this(context, fromNum, toNum);
		this.isShowLoading = isShowLoading;
	}

	private String getGoodsRequest(){
		
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY,XFJYUtils.INTERFACE_MAIN_PAGE_LIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The client type is sent as the number 0; the page bounds are not in this map but go to
		// createXML as strings, for example 0 and 10 become "0" and "10".
		params.put("clienttype", 0);
		String requestStr = XmlUtils.createXML(headModel,params, true, true,String.valueOf(fromNum),String.valueOf(toNum));
		
		return requestStr;
	}

	@Override
	protected ArrayList<GoodsModel_New> doInBackground(Void... params) {
		ArrayList<GoodsModel_New> goodsModels = null;
		try {
			String xml = CommonApplication.getInfo(getGoodsRequest(), false);
			GoodsListAnalysis_New goodsListAnalysis_New = new GoodsListAnalysis_New(xml);
			goodsModels = goodsListAnalysis_New.getGoodsModels();
		} catch (IOException e) {
			// An IOException leaves goodsModels null, and that null is still delivered to the
			// listener.
			e.printStackTrace();
		}

		return goodsModels;
	}
	
	@Override
	protected void onPostExecute(ArrayList<GoodsModel_New> result) {
		super.onPostExecute(result);
		// There is no null check on result, so the listener must handle a failed load by accepting
		// null.
		if(goodsListener != null){
			goodsListener.GetGoodsResult(result);
		}
		// Dismiss runs even when isShowLoading was false and the dialog was never shown.
		loadingDialog.dismiss();
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(isShowLoading){
			loadingDialog.show();
		}
	}
	public void setGoodsListener(GoodsListener goodsListener) {
		this.goodsListener = goodsListener;
	}

	public interface GoodsListener{
		public void GetGoodsResult(ArrayList<GoodsModel_New> list);
	}
}
