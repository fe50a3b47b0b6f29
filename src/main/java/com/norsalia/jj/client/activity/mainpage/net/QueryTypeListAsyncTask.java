/*
 * Downloads the goods category tree as JSON from a fixed URL and turns it into up to three levels
 * of GoodsTypeModel objects. doInBackground only fetches the raw string through
 * CommonApplication.getJson. Parsing in parserTypeJson runs in onPostExecute, on the UI thread. A
 * loading dialog is shown in onPreExecute and dismissed after the listener is called. The listener
 * gets exactly one callback, with null when the reply is empty or parsing fails, so it must be set
 * before the task finishes.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.common.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取商品分类列表的异步任务
 */
public class QueryTypeListAsyncTask extends AsyncTask<Void, Void, String> {

	/**
	 * Shown and dismissed without isShowing checks, so each task instance expects to run once.
	 */
	private Dialog loadingDialog;

	public QueryTypeListAsyncTask(Context context) {
		loadingDialog = Common.LoadingDialog(context);

	}

	private GetTypeListListener getTypeListListener;

	@Override
	protected String doInBackground(Void... arg0) {
		// No parsing here; the raw string goes to onPostExecute unchanged.
		String rv = CommonApplication.getJson(XFJYUtils.GET_TYPE_JSON_URL);
		return rv;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Both null and "" lead to a null callback.
		if (result != null && !result.equals("")) {
			ArrayList<GoodsTypeModel> typeModels = parserTypeJson(result);
			// parserTypeJson returns null for a result code other than "0" or for a caught parse
			// error, and that null is passed on as the result.
			if (typeModels != null) {
				getTypeListListener.getTypeListResult(typeModels);
			} else {
				getTypeListListener.getTypeListResult(null);
			}
		} else {
			getTypeListListener.getTypeListResult(null);
		}
		// Dismissal follows the callback in every branch.
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}

	/**
	 * 解析json
	 */
	public ArrayList<GoodsTypeModel> parserTypeJson(String jsonStr) {
		// Builds the tree level by level, attaching each level's list to its parent through
		// setChileGoodsTypes.
		JSONTokener jsonParser;
		try {
			// The whole reply is URL-decoded once before parsing, and each typeName is decoded
			// again below; for example, "%2541" becomes "%41" here, and the second decode turns it
			// into "A".
			jsonParser = new JSONTokener(URLDecoder.decode(jsonStr, "UTF-8"));
			JSONObject baseObject = (JSONObject) jsonParser.nextValue();
			String resultCode = baseObject.getString("resultcode");
			// Only result code "0" builds a list; any other code falls through to return null.
			if (resultCode.equals("0")) {
				ArrayList<GoodsTypeModel> list = new ArrayList<GoodsTypeModel>();
				// getString and getJSONArray throw JSONException on a missing key, so one
				// incomplete node at any level makes the whole method return null instead of a
				// partial list.
				JSONArray array = baseObject.getJSONArray("goodstypes");
				for (int i = 0; i < array.length(); i++) {
					GoodsTypeModel goodsTypeModel = new GoodsTypeModel();
					JSONObject typeObject = array.getJSONObject(i);
					goodsTypeModel.setTypeKey(typeObject.getString("typeKey"));
					goodsTypeModel.setSuptypekey(typeObject
							.getString("supTypeKey"));
					// The second URL decode of the name; the other string fields are stored
					// exactly as they appear after the whole-reply decode.
					goodsTypeModel.setTypename(URLDecoder.decode(
							typeObject.getString("typeName"), "UTF-8"));
					goodsTypeModel.setTypedesc(typeObject
							.getString("typeDesc"));
					goodsTypeModel.setOrderflag(typeObject
							.getString("orderFlag"));
					goodsTypeModel.setIsend(typeObject.getString("isEnd"));
					goodsTypeModel
							.setTypecolor(typeObject.getString("typeColor"));
					goodsTypeModel.setTypePic(typeObject.getString("typePic"));
					goodsTypeModel.setIshow(typeObject.getString("isShow"));
					// Each top-level node must have a "children" array, even an empty one.
					JSONArray secondArray = typeObject.getJSONArray("children");
					ArrayList<GoodsTypeModel> secondTypeModels = new ArrayList<GoodsTypeModel>();
					for (int j = 0; j < secondArray.length(); j++) {
						JSONObject secondTypeObj = secondArray.getJSONObject(j);
						GoodsTypeModel secondTypeModel = new GoodsTypeModel();
						secondTypeModel.setTypeKey(secondTypeObj
								.getString("typeKey"));
						secondTypeModel.setSuptypekey(secondTypeObj
								.getString("supTypeKey"));
						secondTypeModel.setTypename(URLDecoder.decode(
								secondTypeObj.getString("typeName"), "UTF-8"));
						secondTypeModel.setTypedesc(secondTypeObj
								.getString("typeDesc"));
						secondTypeModel.setOrderflag(secondTypeObj
								.getString("orderFlag"));
						secondTypeModel.setIsend(secondTypeObj
								.getString("isEnd"));
						secondTypeModel.setTypecolor(secondTypeObj
								.getString("typeColor"));
						secondTypeModel.setTypePic(secondTypeObj
								.getString("typePic"));
						secondTypeModel.setIshow(secondTypeObj
								.getString("isShow"));
						JSONArray threeArray = secondTypeObj
								.getJSONArray("children");
						ArrayList<GoodsTypeModel> threeTypeModels = new ArrayList<GoodsTypeModel>();
						// Third level is the deepest one read; no "children" are requested from
						// these nodes, so any deeper entries are ignored.
						for (int k = 0; k < threeArray.length(); k++) {
							JSONObject threeTypeObj = threeArray
									.getJSONObject(k);
							GoodsTypeModel threeTypeModel = new GoodsTypeModel();
							threeTypeModel.setTypeKey(threeTypeObj
									.getString("typeKey"));
							threeTypeModel.setSuptypekey(threeTypeObj
									.getString("supTypeKey"));
							threeTypeModel.setTypename(URLDecoder.decode(
									threeTypeObj.getString("typeName"), "UTF-8"));
							threeTypeModel.setTypedesc(threeTypeObj
									.getString("typeDesc"));
							threeTypeModel.setOrderflag(threeTypeObj
									.getString("orderFlag"));
							threeTypeModel.setIsend(threeTypeObj
									.getString("isEnd"));
							threeTypeModel.setTypecolor(threeTypeObj
									.getString("typeColor"));
							threeTypeModel.setTypePic(threeTypeObj
									.getString("typePic"));
							threeTypeModel.setIshow(threeTypeObj
									.getString("isShow"));
							threeTypeModels.add(threeTypeModel);
						}
						secondTypeModel.setChileGoodsTypes(threeTypeModels);
						secondTypeModels.add(secondTypeModel);
					}
					goodsTypeModel.setChileGoodsTypes(secondTypeModels);
					list.add(goodsTypeModel);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Reached for a result code other than "0" or after one of the two caught exceptions.
		return null;
	}

	public GetTypeListListener getGetTypeListListener() {
		return getTypeListListener;
	}

	public void setGetTypeListListener(GetTypeListListener getTypeListListener) {
		this.getTypeListListener = getTypeListListener;
	}

	/**
	 * @ClassName: GetTypeListListener
	 * @Description: 获取商品分类列表回调
	 */
	public interface GetTypeListListener {
		public void getTypeListResult(ArrayList<GoodsTypeModel> types);
	}

}
