/*
 * Checks whether goods can be ordered for an area. The validate type, goods key and area key form
 * a URL via XFJYUtils.isSupportUrl, the JSON reply is fetched in the background, and its
 * "valresult" string is passed to the listener. A loading dialog is shown unconditionally before
 * the request and dismissed after it, whether or not a result came back.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.JsonUtils;

/**
 * 判断商品是否支持该地区下单
 * 
 * 
 */
public class IsSurppotAddressAsyncTask extends
		AsyncTask<Void, Void, String> {

	Context context;
	Dialog loadingDialog;
	private String validateType;
	private String goodsKey;
	private String areaKey;
	private QueryIsSupportListener queryIsSupportListener;

	public IsSurppotAddressAsyncTask(Context context, String validateType,
			String goodsKey, String areaKey) {
		super();
		this.context = context;
		loadingDialog = Common.LoadingDialog(context);
		this.validateType = validateType;
		this.goodsKey = goodsKey;
		this.areaKey = areaKey;
	}

	@Override
	protected String doInBackground(Void... params) {

		String resultJson = CommonApplication.getJson(XFJYUtils.isSupportUrl(
				validateType, goodsKey, areaKey));

		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);
		if (result != null) {

			String valresult = JsonUtils.getInstance().parserJson(result,
					"valresult");
			
			// No callback happens when the response is null or lacks valresult; otherwise the
			// listener must already be set, as it is not null-checked.
			if(valresult!=null){
				
				queryIsSupportListener.isSupport(valresult);
			}
			
		}

		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	public interface QueryIsSupportListener {

		void isSupport(String valresult);

	}

	public QueryIsSupportListener getQueryIsSupportListener() {

		return queryIsSupportListener;
	}

	public void setQueryIsSupportListener(
			QueryIsSupportListener queryIsSupportListener) {

		this.queryIsSupportListener = queryIsSupportListener;
	}

}
