/*
 * Fetches the details of the version of a given type and, alongside it, the "slogan" parameter
 * used as the search-box hint. doInBackground sends two requests in turn through
 * CommonApplication.getInfo: the version-detail request from getVersionDetailRequest, then a
 * "base/getParameterValue" request from getVersionRequest. A non-null hint is written into the
 * shared static CommonApplication.MAIN_SEARCH_HINTSTR and copied onto the parsed model. The
 * listener always receives the model, or null when anything fails.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.analysis.GetVersionDetailAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.VersionListModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.analysis.GetVersionAnalysis;
import com.norsalia.jj.client.model.HeadModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取版本详细信息的异步任务
 */
public class GetVersionDetailAsyncTask extends
		AsyncTask<Void, Void, VersionListModel> {

	private String versionType;

	public GetVersionDetailAsyncTask(String versionType) {
		this.versionType = versionType;
	}

	private GetVersionDetailListener getVersionDetailListener;

	/**
	 * @param paramsName
	 *            参数名称
	 */
	private String getVersionRequest(String paramsName) {
		HeadModel head = new HeadModel("base", "getParameterValue");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("parameterkey", paramsName);
		String xmlString = XmlUtils.createXML(head, map, false, true, null,
				null);
		return xmlString;
	}

	private String getVersionDetailRequest() {
		HeadModel head = new HeadModel(XFJYUtils.INTERFACE_VERSION_MODULAY,
				XFJYUtils.INTERFACE_QUERY_VERSION_DETAIL);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("versiontype", versionType);
		String xmlString = XmlUtils.createXML(head, map, true, true, null, null);
		return xmlString;
	}

	@Override
	protected VersionListModel doInBackground(Void... arg0) {
		VersionListModel versionDetailModels = null;
		try {
			// The detail reply is fetched first but parsed only after the hint is handled, so an
			// exception in the hint step leaves the result null even if this reply was valid.
			String rv = CommonApplication
					.getInfo(getVersionDetailRequest(), false);

			// 搜索框提示文字
			String hintXml = CommonApplication.getInfo(
					getVersionRequest("slogan"), false);
			GetVersionAnalysis getHintAnalysis = new GetVersionAnalysis(hintXml);
			String hintName = getHintAnalysis.getVersionName();
			// Only a non-null hint replaces the shared static; otherwise the value set by an
			// earlier call stays in place.
			if (hintName != null) {
				CommonApplication.MAIN_SEARCH_HINTSTR = hintName;
			}

			GetVersionDetailAnalysis analysis = new GetVersionDetailAnalysis(rv);
			versionDetailModels = analysis.getVersionDetailModel();
			// Guards setHintName, so a null parse result stays null instead of throwing.
			if (versionDetailModels != null) {
				versionDetailModels.setHintName(hintName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionDetailModels;
	}

	@Override
	protected void onPostExecute(VersionListModel result) {
		super.onPostExecute(result);
		// Called with null too, so the listener must handle a failed fetch.
		if (getVersionDetailListener != null) {
			getVersionDetailListener.getVersionDetailResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetVersionDetailListener getGetVersionDetailListener() {
		return getVersionDetailListener;
	}

	public void setGetVersionDetailListener(
			GetVersionDetailListener getVersionDetailListener) {
		this.getVersionDetailListener = getVersionDetailListener;
	}

	/**
	 * @ClassName: GetVersionDetailListener
	 * @Description: 获取版本详细信息的回调接口
	 */
	public interface GetVersionDetailListener {
		public void getVersionDetailResult(VersionListModel versionDetail);
	}

}
