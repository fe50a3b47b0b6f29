/*
 * Loads one category list for the main page into a given ListView. getZhuInfoFromServer sends an
 * empty-data request through GetInfoThread tagged with flag 3 and registers this object for the
 * reply. getResult parses it with GetZhuInfoAnalysis, sets a YiShiZhuXingListViewAdapter on the
 * list, and then calls CommonApplication.setListViewHeightBasedOnChildren.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.content.Context;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.adapter.YiShiZhuXingListViewAdapter;
import com.norsalia.jj.client.activity.mainpage.analysis.GetZhuInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.YiShiZhuXingModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.net.GetInfoThread;
import com.norsalia.jj.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetMainPageZhuInfo implements GetInfoThread.onGetInfoListener{

	private Context context;
	/**
	 * Lets getResult recognise its own reply; the adapter is given the same value.
	 */
	private final int GET_ZHU_FLAG = 3;
	private ListView userZhuListView;
	public GetMainPageZhuInfo(Context context,ListView userZhuListView){
		this.context = context;
		this.userZhuListView = userZhuListView;
	}
	
	public void getZhuInfoFromServer(){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_PAGE_TYPE_MODULAR,XFJYUtils.INTERFACE_MAIN_PAGE_ZHU);
		Map<String, Object> datas = new HashMap<String, Object>();
		GetInfoThread getInfoThread = new GetInfoThread(datas,headModel,false,GET_ZHU_FLAG,false,false);
		// Registered before execute so the reply is not lost.
		getInfoThread.setOnResultListener(this);
		getInfoThread.execute((Void) null);
	}
	
	@Override
	public void getResult(String result, int flag) {
		// A null result or a foreign flag leaves the list as it was.
		if((result != null) && (flag == GET_ZHU_FLAG)){
			GetZhuInfoAnalysis getZhuInfoAnalysis = new GetZhuInfoAnalysis(result);
			ArrayList<YiShiZhuXingModel> yiShiZhuXingModels = getZhuInfoAnalysis.getZhuInfo();
			YiShiZhuXingListViewAdapter userYiListViewAdapter = new YiShiZhuXingListViewAdapter(context, yiShiZhuXingModels, GET_ZHU_FLAG);
			userZhuListView.setAdapter(userYiListViewAdapter);
			CommonApplication.setListViewHeightBasedOnChildren(userZhuListView);
		}
	}
}
