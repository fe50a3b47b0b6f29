/*
 * Loads one category list for the main page into a given ListView. getYiInfoFromServer sends an
 * empty-data request through GetInfoThread tagged with flag 1, with this object as the listener.
 * getResult parses the reply with GetYiInfoAnalysis, binds it through a
 * YiShiZhuXingListViewAdapter, and then calls CommonApplication.setListViewHeightBasedOnChildren
 * on the list.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.content.Context;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.adapter.YiShiZhuXingListViewAdapter;
import com.norsalia.jj.client.activity.mainpage.analysis.GetYiInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.YiShiZhuXingModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.net.GetInfoThread;
import com.norsalia.jj.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetMainPageYiInfo implements GetInfoThread.onGetInfoListener{

	private Context context;
	/**
	 * Marks this request's reply for getResult and is also passed to the adapter.
	 */
	private final int GET_YI_FLAG = 1;
	//衣服列表
	private ListView userYiListView;
	public GetMainPageYiInfo(Context context,ListView userListView){
		this.context = context;
		this.userYiListView = userListView;
	}
	
	public void getYiInfoFromServer(){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_PAGE_TYPE_MODULAR,XFJYUtils.INTERFACE_MAIN_PAGE_YI);
		Map<String, Object> datas = new HashMap<String, Object>();
		GetInfoThread getInfoThread = new GetInfoThread(datas,headModel,false,GET_YI_FLAG,false,false);
		// The listener is set before execute so the reply reaches getResult.
		getInfoThread.setOnResultListener(this);
		getInfoThread.execute((Void) null);
	}
	
	@Override
	public void getResult(String result, int flag) {
		// Skips the update when the result is null or the flag belongs to another request.
		if((result != null) && (flag == GET_YI_FLAG)){
			GetYiInfoAnalysis getYiInfoAnalysis = new GetYiInfoAnalysis(result);
			ArrayList<YiShiZhuXingModel> yiShiZhuXingModels = getYiInfoAnalysis.getYiInfo();
			YiShiZhuXingListViewAdapter userYiListViewAdapter = new YiShiZhuXingListViewAdapter(context, yiShiZhuXingModels, GET_YI_FLAG);
			userYiListView.setAdapter(userYiListViewAdapter);
			CommonApplication.setListViewHeightBasedOnChildren(userYiListView);
		}
	}
}
