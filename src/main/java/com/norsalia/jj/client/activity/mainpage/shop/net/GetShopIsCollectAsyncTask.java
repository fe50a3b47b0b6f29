/*
 * Asks the server whether the shop is in the user's collection, using a JSON request whose URL
 * XFJYUtils.queryShopIsCollectUrl builds from the user key and shop key. The raw "resultcode"
 * string is then passed to the listener on the UI thread, and the listener decides what that code
 * means.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

/**
 * 获取这个商家是否被收藏
 */
public class GetShopIsCollectAsyncTask extends AsyncTask<Void, Void, String> {

	private String userkey;// 用户key
	private String shopkey;// 门店key
	private GetIsShopCollectedListener getIsShopCollectListener;

	public GetShopIsCollectAsyncTask(String userkey, String shopkey) {

		this.userkey = userkey;
		this.shopkey = shopkey;
	}

	@Override
	protected String doInBackground(Void... params) {

		String resultJson = CommonApplication.getJson(XFJYUtils
				.queryShopIsCollectUrl(userkey, shopkey));

		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
		// A null response gives no callback at all, so the listener cannot tell a failed request
		// from one still pending.
		if (result != null) {

			String resultCode = JsonUtils.getInstance().parserJson(result,
					"resultcode");

			// The listener is optional; without one the parsed code is dropped.
			if (getIsShopCollectListener != null) {
				getIsShopCollectListener.getIsShopCollectedResult(resultCode);
			}

		}
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	public interface GetIsShopCollectedListener {
		void getIsShopCollectedResult(String resultCode);
	}

	public GetIsShopCollectedListener getGetIsShopCollectListener() {
		return getIsShopCollectListener;
	}

	public void setGetIsShopCollectListener(
			GetIsShopCollectedListener getIsShopCollectListener) {

		this.getIsShopCollectListener = getIsShopCollectListener;
	}

}
