/*
 * Loads the child replies under one reply key from the BBS module. It returns them to a listener
 * on the UI thread together with the list view and layout given at construction. The task holds
 * those views only to pass them back, so one listener can route results for many replies to the
 * right rows. The range is fixed from "1" to a very large upper bound, so a single request covers
 * all children. Nothing is delivered when the parse yields null or no listener is set.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.norsalia.jj.client.activity.mainpage.bbs.analysis.ChildReplyAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.ChildReplyModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.view.DefineListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetChildReplyFromNet extends AsyncTask<Void, Void, ArrayList<ChildReplyModel>> {
	String replyKey;
	/**
	 * The task never touches this view or the layout; both are kept only to hand back in the
	 * callback.
	 */
	DefineListView listView;
	LinearLayout replyLayout;
	private ChildReplyListener childReplyListener;

	public GetChildReplyFromNet(String replyKey,DefineListView listView,LinearLayout replyLayout){
		this.replyKey=replyKey;
		this.listView=listView;
		this.replyLayout=replyLayout;
	}

	private String getChildReplyRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY,XFJYUtils.QUERY_CHILD_REPLY_LIST);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("replykey", replyKey);
		// Fixed bounds "1" and "10000000000" replace the paged from/to numbers that other list
		// tasks take from their caller.
		String requestStr = XmlUtils.createXML(headModel, paramsMap, false, true, "1", "10000000000");
		return requestStr;

	}

	@Override
	protected ArrayList<ChildReplyModel> doInBackground(Void... arg0) {
		ArrayList<ChildReplyModel> childReplyModels = null;
		try {
			// The stream is parsed by ChildReplyAnalysis on the background thread.
			InputStream inStream = CommonApplication.getInfoInputStream(getChildReplyRequest(), false);
			ChildReplyAnalysis postAnalysis = new ChildReplyAnalysis(inStream);
			childReplyModels = postAnalysis.getChildReplyModels();
		} catch (IOException e) {
			// On IOException the list stays null, so no callback is made.
			e.printStackTrace();
		}
		return childReplyModels;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(ArrayList<ChildReplyModel> result) {
		super.onPostExecute(result);
		// Both conditions are checked together; a missing list or a missing listener skips
		// delivery.
		if (result !=null&&childReplyListener!=null) {
			childReplyListener.childReplyResult(replyLayout,listView,result);
		}
	}

	public interface ChildReplyListener {
		public void childReplyResult(LinearLayout replyLayout,DefineListView listView,ArrayList<ChildReplyModel> result);
	}

	public ChildReplyListener getChildReplyListener() {
		return childReplyListener;
	}

	public void setChildReplyListener(ChildReplyListener childReplyListener) {
		this.childReplyListener = childReplyListener;
	}

}
