/*
 * Fetches a range of versions of one type and hands a non-null list to the listener on the UI
 * thread. getVersionListRequest builds the XML with a "versionType" entry and passes the stored
 * range strings straight to createXML. doInBackground sends that XML and parses the reply with
 * GetVersionListAnalysis. Any exception in the fetch or the parse yields null, and then no
 * callback is made.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.analysis.GetVersionListAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.VersionListModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取版本列表的异步任务
 */
public class GetVersionListAsyncTask extends
		AsyncTask<Void, Void, ArrayList<VersionListModel>> {

	private String versionType;
	/**
	 * Held as strings because createXML takes the range bounds as strings, so no conversion is
	 * needed here.
	 */
	private String fromNum;
	private String toNum;

	public GetVersionListAsyncTask(String versionType, String fromNum,
			String toNum) {
		this.versionType = versionType;
		this.fromNum = fromNum;
		this.toNum = toNum;
	}

	private GetVersionListLisntener getVersionListLisntener;

	private String getVersionListRequest() {
		HeadModel head = new HeadModel(XFJYUtils.INTERFACE_VERSION_MODULAY,
				XFJYUtils.INTERFACE_QUERY_VERSION);
		Map<String, Object> map = new HashMap<String, Object>();
		// The key is spelled "versionType" here, while the detail request uses "versiontype"; each
		// is sent exactly as written.
		map.put("versionType", versionType);
		String xmlString = XmlUtils.createXML(head, map, false, true, fromNum,
				toNum);
		return xmlString;
	}

	@Override
	protected ArrayList<VersionListModel> doInBackground(Void... arg0) {
		ArrayList<VersionListModel> versionModels = null;
		try {
			String rv = CommonApplication
					.getInfo(getVersionListRequest(), false);
			GetVersionListAnalysis analysis = new GetVersionListAnalysis(rv);
			versionModels = analysis.getVersionModels();
		} catch (Exception e) {
			// Catches every Exception, so parse errors also end with a null result.
			e.printStackTrace();
		}

		return versionModels;
	}

	@Override
	protected void onPostExecute(ArrayList<VersionListModel> result) {
		super.onPostExecute(result);
		// A null list or an unset listener means no callback at all.
		if (result != null && getVersionListLisntener != null) {
			getVersionListLisntener.getVersionResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetVersionListLisntener getGetVersionListLisntener() {
		return getVersionListLisntener;
	}

	public void setGetVersionListLisntener(
			GetVersionListLisntener getVersionListLisntener) {
		this.getVersionListLisntener = getVersionListLisntener;
	}

	/**
	 * 
	 * @ClassName: GetVersionListLisntener
	 * @Description: 版本列表的回调接口
	 */
	public interface GetVersionListLisntener {
		public void getVersionResult(ArrayList<VersionListModel> versions);
	}

}
