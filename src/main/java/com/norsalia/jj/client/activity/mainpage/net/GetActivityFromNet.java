/*
 * Loads the main-page activity list in the background and passes it to an optional listener on the
 * UI thread. doInBackground builds an empty-bodied query with getActivityRequest, sends it with
 * CommonApplication.getInfo, passing false, and parses the reply with GetActivityAnalysis. The
 * task has no constructor arguments and shows no dialog. A null list from a failed request is not
 * delivered.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.analysis.GetActivityAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.ActivityModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetActivityFromNet extends AsyncTask<Void, Void, ArrayList<ActivityModel>> {
	private ActivityListener activityListener;
	
	/**
	 * Header uses the main-page module and the activity-list query; the body is empty, so the
	 * request carries no filters or paging.
	 */
	private String getActivityRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_MAIN_PAGE_TYPE_MODULAR, XFJYUtils.QUERY_ACTIVITY_LIST);
		Map<String, Object> bodyParams = new HashMap<String, Object>();
		String requestStr = XmlUtils.createXML(headModel, bodyParams, true, true, null, null);
		return requestStr;
	}
	
	@Override
	protected ArrayList<ActivityModel> doInBackground(Void... params) {
		ArrayList<ActivityModel> activitys = null;
		try {
			// Only an IOException is caught here; on that path activitys stays null.
			String info = CommonApplication.getInfo(getActivityRequest(), false);
			GetActivityAnalysis getActivityAnalysis = new GetActivityAnalysis(info);
			activitys = getActivityAnalysis.getActivitys();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return activitys;
	}
	
	@Override
	protected void onPostExecute(ArrayList<ActivityModel> result) {
		super.onPostExecute(result);
		// Both the result and the listener must be non-null, so a caller never sees a failure
		// callback and has to handle a missing result itself.
		if(result != null && activityListener != null){
			activityListener.getActivitys(result);
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	public ActivityListener getActivityListener() {
		return activityListener;
	}
	public void setActivityListener(ActivityListener activityListener) {
		this.activityListener = activityListener;
	}
	public interface ActivityListener{
		public void getActivitys(ArrayList<ActivityModel> activitys);
	}
}
