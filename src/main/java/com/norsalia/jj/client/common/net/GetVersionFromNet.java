/*
 * Fetches app update data in the background with three getParameterValue requests: the version,
 * the download URL and a slogan. Each XML reply is reduced to its parameter value by
 * GetVersionAnalysis. The results reach up to two listeners on the main thread through a map keyed
 * version_name, android_url and android_hint.
 */
package com.norsalia.jj.client.common.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.analysis.GetVersionAnalysis;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetVersionFromNet extends AsyncTask<Void, Void, Map<String, String>> {

	private GetVersionListener getVersionListener;
	private GetHintListener getHintListener;

	// 生成用于获取版本的字符串
	private String getVersionRequest(String paramsName) {
		// 创建头部Model
		HeadModel headModel = new HeadModel("base", "getParameterValue");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("parameterkey", paramsName);
		String xml = XmlUtils.createXML(headModel, params, false, true, null,
				null);
		return xml;
	}

	@Override
	protected Map<String, String> doInBackground(Void... params) {
		String myVersion;
		try {
			// The three requests run one after another on the same background thread, and an
			// IOException in any of them drops all results and returns null.
			myVersion = CommonApplication.getInfo(
					getVersionRequest("androidVersion"), false);
			String android_url = CommonApplication.getInfo(
					getVersionRequest("android_url"), false);
			String android_hint = CommonApplication.getInfo(
					getVersionRequest("slogan"), false);
			// The version and URL replies are required, while the slogan is optional: a missing
			// slogan reply leaves android_hint null in the map rather than discarding the result.
			if (myVersion != null && android_url != null) {

				// 获取版本更新的信息
				GetVersionAnalysis getVersionAnalysis;
				Map<String, String> versionMap=new HashMap<String, String>();
				getVersionAnalysis = new GetVersionAnalysis(myVersion);
				// getVersionName returns null for a nonzero result code, so map values may be null
				// even when a reply arrived.
				String myVersionString = getVersionAnalysis.getVersionName();

				getVersionAnalysis = new GetVersionAnalysis(android_url);
				android_url = getVersionAnalysis.getVersionName();

				if (android_hint != null) {
					getVersionAnalysis = new GetVersionAnalysis(android_hint);
					android_hint = getVersionAnalysis.getVersionName();
				}

				versionMap.put("version_name", myVersionString);
				versionMap.put("android_url", android_url);
				versionMap.put("android_hint", android_hint);
				return versionMap;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Map<String, String> result) {
		super.onPostExecute(result);
		if (result != null) {
			if (getVersionListener != null) {
				String version=result.get("version_name");
				String url=result.get("android_url");
				String hint=result.get("android_hint");
				getVersionListener.getVersionResult(version, url);
				// The hint listener is reached only inside the version-listener check, so it gets
				// nothing unless a version listener is set too.
				if (getHintListener != null) {
					getHintListener.getHintResult(hint);
				}
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetVersionListener getGetVersionListener() {
		return getVersionListener;
	}

	public void setGetVersionListener(GetVersionListener getVersionListener) {
		this.getVersionListener = getVersionListener;
	}

	public GetHintListener getGetHintListener() {
		return getHintListener;
	}

	public void setGetHintListener(GetHintListener getHintListener) {
		this.getHintListener = getHintListener;
	}

	/**
	 * 
	 * @Info: 接口，获取数据结果
	 */
	public interface GetVersionListener {
		public void getVersionResult(String myVersion, String android_url);

	}

	public interface GetHintListener {
		public void getHintResult(String myHint);

	}

}
