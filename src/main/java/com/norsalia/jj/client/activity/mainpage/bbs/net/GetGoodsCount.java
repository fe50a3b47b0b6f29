/*
 * Queries the praise count for a type and praise key over JSON and extracts the "count" field on
 * the background thread. It delivers that string to up to two listeners: a plain one, and one that
 * also receives a view set through setView. Either, both or neither may be set before execute.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;
import android.view.View;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class GetGoodsCount extends AsyncTask<Void, Void, String> {

	private String type;
	private String praiseKey;
	/**
	 * Optional target view passed back to the view listener; that listener fires only when both it
	 * and this view are set.
	 */
	private View view;
	private GetGoodsListener getGoodsListener;
	private GetGoodsViewListener getGoodsViewListener;

	public GetGoodsCount(String type, String praiseKey) {
		this.type = type;
		this.praiseKey = praiseKey;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String goodsNum = null;
		String resultJson = CommonApplication
				.getJson(XFJYUtils.queryGoodsCountUrl(type,
						praiseKey));
		// The count is extracted in doInBackground, so onPostExecute receives the parsed value,
		// not raw JSON.
		goodsNum = JsonUtils.getInstance().parserJson(resultJson, "count");
		return goodsNum;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The plain listener is called first and the view listener second, with the same result
		// string.
		if (getGoodsListener != null) {
			getGoodsListener.getGoodsResult(result);
		}
		if (getGoodsViewListener != null && view != null) {
			getGoodsViewListener.getGoodsViewResult(result, view);
		}
	}

	public GetGoodsListener getGetGoodsListener() {
		return getGoodsListener;
	}

	public void setGetGoodsListener(GetGoodsListener getGoodsListener) {
		this.getGoodsListener = getGoodsListener;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public GetGoodsViewListener getGetGoodsViewListener() {
		return getGoodsViewListener;
	}

	public void setGetGoodsViewListener(
			GetGoodsViewListener getGoodsViewListener) {
		this.getGoodsViewListener = getGoodsViewListener;
	}

	public interface GetGoodsListener {
		public void getGoodsResult(String result);
	}

	public interface GetGoodsViewListener {
		public void getGoodsViewResult(String result, View view);
	}
}
