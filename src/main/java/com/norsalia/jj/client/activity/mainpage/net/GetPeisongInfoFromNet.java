/*
 * Reads the server parameter "delivery_info" in the background and passes its value, or null, to a
 * listener on the UI thread. getVersionRequest builds an XML "base/getParameterValue" request for
 * any parameter key, and CommonApplication.getInfo sends it. GetVersionAnalysis then pulls out the
 * returned value through its getVersionName method. The listener is called even when the value is
 * null, so callers must handle null.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.analysis.GetVersionAnalysis;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取配送信息的异步任务
 */
public class GetPeisongInfoFromNet extends AsyncTask<Void, Void, String> {

	private GetPeisongListener getPeisongListener;

	/**
	 * @param paramsName
	 *            参数名称
	 */
	private String getVersionRequest(String paramsName) {
		// The same head and "parameterkey" shape works for any server parameter; only the key name
		// changes.
		HeadModel head = new HeadModel("base", "getParameterValue");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("parameterkey", paramsName);
		String xmlString = XmlUtils.createXML(head, map, false, true, null,
				null);
		return xmlString;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		try {

			// 配送信息
			String peisongXml = CommonApplication
					.getInfo(getVersionRequest("delivery_info"),
							false);
			// A null reply skips parsing and falls through to return null.
			if (peisongXml != null) {
				GetVersionAnalysis getPeisongAnalysis = new GetVersionAnalysis(
						peisongXml);
				return getPeisongAnalysis.getVersionName();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Only the listener is checked, so null from an IOException or a missing reply is passed
		// on as is.
		if (getPeisongListener != null) {
			getPeisongListener.getPeisongResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetPeisongListener getGetPeisongListener() {
		return getPeisongListener;
	}

	public void setGetPeisongListener(GetPeisongListener getPeisongListener) {
		this.getPeisongListener = getPeisongListener;
	}

	/**
	 * @ClassName: GetPeisongListener
	 * @Description: 获取配送信息的回调接口
	 */
	public interface GetPeisongListener {
		public void getPeisongResult(String versionName);
	}

}
