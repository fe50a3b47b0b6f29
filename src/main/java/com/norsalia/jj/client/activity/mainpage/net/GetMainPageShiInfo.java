/*
 * Loads one category list for the main page and shows it in a given ListView. getShiInfoFromServer
 * sends an empty-data request through GetInfoThread tagged with flag 2 and registers this object
 * as the listener. getResult parses the reply with GetShiInfoAnalysis and binds it with a
 * YiShiZhuXingListViewAdapter. It then resizes the ListView with
 * CommonApplication.setListViewHeightBasedOnChildren.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.content.Context;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.adapter.YiShiZhuXingListViewAdapter;
import com.norsalia.jj.client.activity.mainpage.analysis.GetShiInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.YiShiZhuXingModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.net.GetInfoThread;
import com.norsalia.jj.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetMainPageShiInfo implements GetInfoThread.onGetInfoListener{

	private Context context;
	/**
	 * Tags the request so getResult can tell its own reply apart; the same value is passed to the
	 * adapter.
	 */
	private final int GET_SHI_FLAG = 2;
	private ListView userShiListView;
	public GetMainPageShiInfo(Context context,ListView userShiListView){
		this.context = context;
		this.userShiListView = userShiListView;
	}
	
	public void getShiInfoFromServer(){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_PAGE_TYPE_MODULAR,XFJYUtils.INTERFACE_MAIN_PAGE_SHI);
		Map<String, Object> datas = new HashMap<String, Object>();
		GetInfoThread getInfoThread = new GetInfoThread(datas,headModel,false,GET_SHI_FLAG,false,false);
		// The listener is registered before execute so the reply is not missed.
		getInfoThread.setOnResultListener(this);
		getInfoThread.execute((Void) null);
	}
	
	@Override
	public void getResult(String result, int flag) {
		// A null result or any other flag leaves the ListView untouched.
		if((result != null) && (flag == GET_SHI_FLAG)){
			GetShiInfoAnalysis getShiInfoAnalysis = new GetShiInfoAnalysis(result);
			ArrayList<YiShiZhuXingModel> yiShiZhuXingModels = getShiInfoAnalysis.getShiInfo();
			YiShiZhuXingListViewAdapter userYiListViewAdapter = new YiShiZhuXingListViewAdapter(context, yiShiZhuXingModels, GET_SHI_FLAG);
			userShiListView.setAdapter(userYiListViewAdapter);
			CommonApplication.setListViewHeightBasedOnChildren(userShiListView);
		}
	}
}
