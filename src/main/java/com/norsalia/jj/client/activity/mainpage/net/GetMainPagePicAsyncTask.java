/*
 * Loads the main-page picture list in the background and passes it to an optional listener on the
 * UI thread. doInBackground builds an empty-bodied query on the main-page module with
 * getMainPagePicRequest, sends it with CommonApplication.getInfo, passing false, and parses the
 * reply with MainPagePicAnalysis. The task takes no constructor arguments and shows no dialog. A
 * failed load is not reported.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.analysis.MainPagePicAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.MainPagePicModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetMainPagePicAsyncTask extends AsyncTask<Void, Void, ArrayList<MainPagePicModel>> {
	private GetPicListener getPicListener;
	
	private String getMainPagePicRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_PAGE_TYPE_MODULAR,XFJYUtils.QUERY_MAIN_PAGE_PICS);
		Map<String,Object> bodyMap = new HashMap<String, Object>();
		// The null page bounds mean no paging is requested, so the server decides how many
		// pictures to return.
		String requestXml = XmlUtils.createXML(headModel, bodyMap, true, true,null,null);
		
		return requestXml;
	}

	@Override
	protected ArrayList<MainPagePicModel> doInBackground(Void... params) {
		ArrayList<MainPagePicModel> picInfos = null;
		try {
			String info = CommonApplication.getInfo(getMainPagePicRequest(), false);
			MainPagePicAnalysis mainPagePicAnalysis = new MainPagePicAnalysis(info);
			// If getInfo throws an IOException, this is skipped and picInfos stays null.
			picInfos = mainPagePicAnalysis.getPicInfos();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return picInfos;
	}
	
	@Override
	protected void onPostExecute(ArrayList<MainPagePicModel> result) {
		super.onPostExecute(result);
		// Only a non-null list reaches the listener; on failure the listener is simply not called,
		// so a caller waiting on it gets nothing.
		if(result != null && getPicListener != null){
			getPicListener.getPicResult(result);
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	public GetPicListener getGetPicListener() {
		return getPicListener;
	}
	public void setGetPicListener(GetPicListener getPicListener) {
		this.getPicListener = getPicListener;
	}
	public interface GetPicListener{
		public void getPicResult(ArrayList<MainPagePicModel> picInfos);		
	}
}
