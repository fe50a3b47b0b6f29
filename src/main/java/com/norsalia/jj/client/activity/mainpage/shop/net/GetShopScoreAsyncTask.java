/*
 * Loads comment scores for a shop and goods pair off the UI thread. startGetShopScoreInfo builds
 * the XML request on the calling thread and passes it as the task parameter. The inner task sends
 * it through CommonApplication.getInfo, and ShopSoreInfoAnalysis turns the reply into a
 * ShopCommentScoreModel. The outer class is not itself an AsyncTask; it holds the keys, dialog and
 * listener that the inner task reads. Only a non-null model reaches the listener.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.ShopSoreInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopCommentScoreModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GetShopScoreAsyncTask {

	private String shopkey;// 商家key
	private String goodskey;//商品key
	private boolean isShowDialog;
	private Dialog loadingDialog;
	private ShopScoreInfoListener shopScoreInfoListener;

	public GetShopScoreAsyncTask(Context context, String shopKey,String goodskey,
			boolean isShowDialog) {
		super();
		this.shopkey = shopKey;
		this.goodskey = goodskey;
		this.isShowDialog = isShowDialog;
		loadingDialog = Common.LoadingDialog(context);

	}

	public void startGetShopScoreInfo() {

		// The request XML is built here, before execution, so doInBackground only reads params[0];
		// a new task is made per call because an AsyncTask runs once.
		new GetShopScoreInfo().execute(getShopInfoRequest());

	}

	private String getShopInfoRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY,
				XFJYUtils.INTERFACE_SHOP_APPRISE_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shopkey", this.shopkey);
		params.put("goodskey", this.goodskey);

		String xml = XmlUtils.createXML(headModel, params, false, true, null,
				null);

		return xml;
	}

	public interface ShopScoreInfoListener {
		void getScoreReqult(ShopCommentScoreModel shopScoreModel);
	}

	public void setShopScoreInfoListener(ShopScoreInfoListener shopScoreInfoListener) {
		this.shopScoreInfoListener = shopScoreInfoListener;
	}

	class GetShopScoreInfo extends
			AsyncTask<String, Void, ShopCommentScoreModel> {

		@Override
		protected ShopCommentScoreModel doInBackground(String... params) {
			String resultXml;
			ShopCommentScoreModel shopScoreModel;
			try {
				resultXml = CommonApplication.getInfo(params[0], 3);
				ShopSoreInfoAnalysis shopSoreInfoAnalysis = new ShopSoreInfoAnalysis(
						resultXml);
				shopScoreModel = shopSoreInfoAnalysis.getShopScoreModel();
			} catch (IOException e) {

				e.printStackTrace();
				// An IOException leaves the model null, so onPostExecute skips the listener.
				shopScoreModel = null;

			}

			return shopScoreModel;
		}

		@Override
		protected void onPostExecute(ShopCommentScoreModel shopCommentScoreModel) {

			super.onPostExecute(shopCommentScoreModel);
			if (shopCommentScoreModel != null) {
				// The listener is not null-checked, so set it before calling
				// startGetShopScoreInfo.
				shopScoreInfoListener.getScoreReqult(shopCommentScoreModel);
			}
			// Dismisses only if showing, which covers the case where isShowDialog was false.
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			if (isShowDialog)
				loadingDialog.show();
		}

	}

}
