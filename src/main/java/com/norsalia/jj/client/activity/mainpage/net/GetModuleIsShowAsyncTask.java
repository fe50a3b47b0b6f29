/*
 * Fetches the list of modules for one module key on a background thread and hands a non-null
 * result to a registered listener on the UI thread. getModuleShowRequest builds the XML request
 * from a head model and a single "modulekey" entry. doInBackground sends that request through
 * CommonApplication.getInfo and parses the reply with GetModuleShowAnalysis. The listener is read
 * only in onPostExecute, so it must be set before the task finishes. If the result is null or no
 * listener is set, the result is dropped without any callback.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.analysis.GetModuleShowAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.ModuleModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取功能模块异步任务
 */
public class GetModuleIsShowAsyncTask extends
		AsyncTask<Void, Void, ArrayList<ModuleModel>> {

	private String modulekey;

	/**
	 * The context argument is not kept; only the key is stored for the request.
	 */
	public GetModuleIsShowAsyncTask(Context context, String modulekey) {
		this.modulekey = modulekey;
	}

	private GetModuleShowListener getModuleShowListener;

	private String getModuleShowRequest() {
		HeadModel head = new HeadModel(XFJYUtils.GET_MODULE_MODULAY,
				XFJYUtils.GET_MODULE_IS_SHOW);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("modulekey", modulekey);
		String xmlString = XmlUtils
				.createXML(head, map, true, true, null, null);
		return xmlString;
	}

	@Override
	protected ArrayList<ModuleModel> doInBackground(Void... arg0) {
		// Stays null when getInfo throws IOException or the analysis yields nothing, and
		// onPostExecute then skips the callback.
		ArrayList<ModuleModel> modlulModel_get = null;
		try {
			String rv = CommonApplication.getInfo(getModuleShowRequest(), false);
			GetModuleShowAnalysis analysis = new GetModuleShowAnalysis(rv);
            modlulModel_get = analysis.getModuleShowModels();
        }catch (IOException e) {
            e.printStackTrace();
        }
			return modlulModel_get;

	}

	@Override
	protected void onPostExecute(ArrayList<ModuleModel> result) {
		super.onPostExecute(result);
		// Both checks guard the callback: a failed fetch (null) or a missing listener means
		// nothing is called.
		if (result != null && getModuleShowListener != null) {
			getModuleShowListener.getModuleShowListener(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetModuleShowListener getGetModuleShowListener() {
		return getModuleShowListener;
	}

	public void setGetModuleShowListener(
			GetModuleShowListener getModuleShowListener) {
		this.getModuleShowListener = getModuleShowListener;
	}

	/**
	 * 
	 * @ClassName: GetModuleShowListener
	 * @Description: 获取功能模块回调接口
	 */
	public interface GetModuleShowListener {
		public void getModuleShowListener(ArrayList<ModuleModel> moduleShows);
	}

}
