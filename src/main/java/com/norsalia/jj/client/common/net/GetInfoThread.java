/*
 * Runs one XML request off the main thread. The header model and parameter map given to the
 * constructor are turned into a request string and sent through the application's shared getInfo
 * call. The raw reply is then handed back on the main thread to a listener, together with the
 * caller's flag.
 */
package com.norsalia.jj.client.common.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.Map;

/**
 * 对网络请求进行封装 输入：XML参数，Model模型 输出: 接口 返回的数据
 * 
 */
public class GetInfoThread extends AsyncTask<Void, Void, String> {

	private HeadModel mHeadModel;
	private Map<String, Object> mParamsMaps;
	private onGetInfoListener onResultListener;
	private boolean isHaveParams;
	private boolean isWrite = false;
	/**
	 * Passed back unchanged with the reply, so one listener can tell several requests apart.
	 */
	private int flag;
	private boolean isHaveLocation;

	public GetInfoThread(Map<String, Object> paramsMaps, HeadModel headModel,
			boolean isHaveParams, int flag, boolean isWrite,
			boolean isHaveLocation) {
		mParamsMaps = paramsMaps;
		mHeadModel = headModel;
		this.isHaveParams = isHaveParams;
		this.isWrite = isWrite;
		this.flag = flag;
		this.isHaveLocation = isHaveLocation;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String requestStr = XmlUtils.createXML(mHeadModel, mParamsMaps,
				isHaveLocation, isHaveParams, null, null);
		String info = null;
		try {
			// An IOException leaves info null, which makes onPostExecute skip the listener.
			info = CommonApplication.getInfo(requestStr, isWrite);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			// The listener is called without a null check, so it must be set before execute
			// whenever a reply can arrive.
			onResultListener.getResult(result, flag);
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public onGetInfoListener getOnResultListener() {
		return onResultListener;
	}

	public void setOnResultListener(onGetInfoListener onResultListener) {
		this.onResultListener = onResultListener;
	}

	/*********** 接口 **********/
	public interface onGetInfoListener {
		public void getResult(String xml, int flag);
	}

}
