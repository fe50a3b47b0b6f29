/*
 * Loads one category list for the main page into a given ListView. getXingInfoFromServer sends an
 * empty-data request through GetInfoThread tagged with flag 4, with this object as the listener.
 * getResult parses the reply with GetXingInfoAnalysis, wraps the models in a
 * YiShiZhuXingListViewAdapter, and then calls CommonApplication.setListViewHeightBasedOnChildren
 * on the list.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.content.Context;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.adapter.YiShiZhuXingListViewAdapter;
import com.norsalia.jj.client.activity.mainpage.analysis.GetXingInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.YiShiZhuXingModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.net.GetInfoThread;
import com.norsalia.jj.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetMainPageXingInfo implements GetInfoThread.onGetInfoListener{

	private Context context;
	/**
	 * getResult checks for this value to pick out its own reply, and the adapter receives the same
	 * value.
	 */
	private final int GET_XING_FLAG = 4;
	private ListView userXingListView;
	public GetMainPageXingInfo(Context context,ListView userXingListView){
		this.context = context;
		this.userXingListView = userXingListView;
	}
	
	public void getXingInfoFromServer(){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_PAGE_TYPE_MODULAR,XFJYUtils.INTERFACE_MAIN_PAGE_XING);
		Map<String, Object> datas = new HashMap<String, Object>();
		GetInfoThread getInfoThread = new GetInfoThread(datas,headModel,false,GET_XING_FLAG,false,false);
		// Registered before execute so the reply is delivered here.
		getInfoThread.setOnResultListener(this);
		getInfoThread.execute((Void) null);
	}
	
	@Override
	public void getResult(String result, int flag) {
		// Nothing changes on a null result or a different flag.
		if((result != null) && (flag == GET_XING_FLAG)){
			GetXingInfoAnalysis getXingInfoAnalysis = new GetXingInfoAnalysis(result);
			ArrayList<YiShiZhuXingModel> yiShiZhuXingModels = getXingInfoAnalysis.getXingInfo();
			YiShiZhuXingListViewAdapter userYiListViewAdapter = new YiShiZhuXingListViewAdapter(context, yiShiZhuXingModels, GET_XING_FLAG);
			userXingListView.setAdapter(userYiListViewAdapter);
			CommonApplication.setListViewHeightBasedOnChildren(userXingListView);
		}
	}
}
