/*
 * Fetches the stock count of one SKU in the background and passes it to a listener on the UI
 * thread. doInBackground builds the query URL from the first argument and fetches the JSON.
 * onPostExecute reads the "count" field and calls the listener only with a non-empty value. The
 * listener must be set before execute to receive anything.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

/**
 * 查询商品规格(sku)的库存数量
 * 
 * execute(skukey)，返回json中count为库存数，"0"表示库存不足
 */
public class GetSockNumberAsyncTask extends AsyncTask<String, Void, String> {

	private GetSockNumberListener getSockNumberListener;

	@Override
	protected String doInBackground(String... params) {
		// With no arguments, the key is null and is still passed to the URL builder.
		String skuKey = params != null && params.length > 0 ? params[0] : null;
		return CommonApplication.getJson(XFJYUtils.querySkuStockUrl(skuKey));
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply, a missing or empty count, or an unset listener all end without any
		// callback.
		if (result != null) {
			String number = JsonUtils.getInstance().parserJson(result, "count");
			// 只有拿到库存数时才回调(调用者直接比较并按整数解析)
			if (number != null && !number.equals("") && getSockNumberListener != null) {
				getSockNumberListener.getSockNumberResult(number);
			}
		}
	}

	public GetSockNumberListener getGetSockNumberListener() {
		return getSockNumberListener;
	}

	public void setGetSockNumberListener(GetSockNumberListener getSockNumberListener) {
		this.getSockNumberListener = getSockNumberListener;
	}

	/**
	 * 库存查询结果回调
	 */
	public interface GetSockNumberListener {
		void getSockNumberResult(String number);
	}

}
