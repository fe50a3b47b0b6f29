/*
 * Loads a range of system messages filtered by user key, sending way and type id, and shows a
 * loading dialog while the request runs. The constructor builds the dialog from the context, and
 * onPreExecute shows it. doInBackground builds the XML in getMainClassifyRequest, sends it with
 * CommonApplication.getInfo and parses the reply with GetMainMessageAnalysis. onPostExecute
 * delivers a non-null list to the listener and then dismisses the dialog. Any exception leaves the
 * result null, so the dialog still closes but the listener is not called.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.analysis.GetMainMessageAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.MainMessageModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取系统消息的异步任务
 */
public class GetSystemMessageAsyncTask extends
		AsyncTask<Void, String, ArrayList<MainMessageModel>> {

	/**
	 * 用户key
	 */
	private String userkey;

	/**
	 * 消息渠道发起方
	 */
	private String sendway;

	/**
	 * 分类id
	 */
	private String typeid;

	/**
	 * The two range values go into createXML as its last two arguments in string form; for
	 * example, 1 and 10 become "1" and "10".
	 */
	private int fromNum;
	private int toNum;

	private Dialog loadingDialog;

	public GetSystemMessageAsyncTask(Context context, String userkey,
			String sendway, String typeid, int fromNum, int toNum) {
		this.userkey = userkey;
		this.sendway = sendway;
		this.typeid = typeid;
		this.fromNum = fromNum;
		this.toNum = toNum;
		// One dialog per task instance, shared by onPreExecute and onPostExecute.
		loadingDialog = Common.LoadingDialog(context);
	}

	private GetMainMessageListListener getMessageListListener;

	private String getMainClassifyRequest() {
		HeadModel head = new HeadModel(
				XFJYUtils.QUERY_MESSAGE_TYPE_MODULAR,
				XFJYUtils.QUERY_SYSTEM_MESSAGE_LIST);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userkey", userkey);
		map.put("sendway", sendway);
		map.put("typeid", typeid);
		String xmlString = XmlUtils.createXML(head, map, true, true, String.valueOf(fromNum), String.valueOf(toNum));
		return xmlString;
	}

	@Override
	protected ArrayList<MainMessageModel> doInBackground(Void... arg0) {
		ArrayList<MainMessageModel> model = null;
		try {
			String rv = CommonApplication
					.getInfo(getMainClassifyRequest(), false);
			GetMainMessageAnalysis analysis = new GetMainMessageAnalysis(rv);
			model = analysis.getMessageTypeModels();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return model;
	}

	@Override
	protected void onPostExecute(ArrayList<MainMessageModel> result) {
		super.onPostExecute(result);
		if (result != null && getMessageListListener != null) {
			getMessageListListener.getMessageListResult(result);
		}
		// Dismissal runs after the callback, whether or not a result arrived.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The isShowing check keeps the same dialog from being shown twice.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}

	}

	public GetMainMessageListListener getGetMessageListListener() {
		return getMessageListListener;
	}

	public void setGetMessageListListener(
			GetMainMessageListListener getMessageListListener) {
		this.getMessageListListener = getMessageListListener;
	}

	/**
	 * @ClassName: GetMainMessageListListener
	 * @Description: 获取消息列表回调接口
	 */
	public interface GetMainMessageListListener {
		public void getMessageListResult(ArrayList<MainMessageModel> messages);
	}

}
