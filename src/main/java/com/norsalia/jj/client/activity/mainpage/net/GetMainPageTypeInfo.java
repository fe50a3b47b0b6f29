/*
 * Sends a main-page request built from the type module and the special interface, with an empty
 * data map, through GetInfoThread tagged with flag 4, and registers itself to receive the reply.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.content.Context;

import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.net.GetInfoThread;
import com.norsalia.jj.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

public class GetMainPageTypeInfo implements GetInfoThread.onGetInfoListener{

	/**
	 * Labels this request's reply when it reaches getResult.
	 */
	private final int GET_SPECICAL_FLAG = 4;

	
	public GetMainPageTypeInfo(Context context){
	}

	public void getXingInfoFromServer(){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_PAGE_TYPE_MODULAR,XFJYUtils.INTERFACE_MAIN_PAGE_SPECICAL);
		Map<String, Object> datas = new HashMap<String, Object>();
		GetInfoThread getInfoThread = new GetInfoThread(datas,headModel,false,GET_SPECICAL_FLAG,false,true);
		getInfoThread.setOnResultListener(this);
		getInfoThread.execute((Void) null);
		}

	@Override
	public void getResult(String result, int flag) {
	}
	
}
