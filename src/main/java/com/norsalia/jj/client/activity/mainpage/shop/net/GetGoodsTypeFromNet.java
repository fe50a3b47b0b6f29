/*
 * Requests a Solr facet query from a caller-built URL on a background thread and turns the
 * returned flat name/count array into TypeModel filters for a listener. doInBackground only
 * fetches the raw JSON; the parsing runs in onPostExecute on the main thread. The listener
 * receives null when there was no URL, no response or a parse error, and a list, possibly empty,
 * when the JSON parsed.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.jj.client.activity.mainpage.shop.model.TypeModel;
import com.norsalia.jj.client.common.CommonApplication;

import java.util.ArrayList;

/**
 * 获取商品筛选的类别(solr分组统计)
 * 
 * 请求调用者拼好的solr地址(facet.field=type_name_copy)，返回json中
 * facet_counts.facet_fields.type_name_copy 为 ["类别名",数量,"类别名",数量,...]
 */
public class GetGoodsTypeFromNet extends AsyncTask<Void, Void, String> {

	/**
	 * 分组统计的字段
	 */
	private static final String FACET_FIELD = "type_name_copy";

	/**
	 * Held for the whole task and passed to the URL fetch.
	 */
	private Context context;
	private String typeUrl;
	private GetTypeResultListener getTypeResultListener;

	public GetGoodsTypeFromNet(Context context, String typeUrl) {
		this.context = context;
		this.typeUrl = typeUrl;
	}

	@Override
	protected String doInBackground(Void... params) {
		// An empty or null URL returns null without any request, which reaches the listener as a
		// null list.
		if (typeUrl == null || typeUrl.equals("")) {
			return null;
		}
		// 查询词里的空格(如 " OR type_name:")要编码后才能请求
		String url = typeUrl.replace(" ", "%20");
		// Returns the raw JSON text; all parsing happens in onPostExecute.
		return CommonApplication.getIsFromUrl(url, context);
	}

	@Override
	protected void onPostExecute(String json) {
		super.onPostExecute(json);
		ArrayList<TypeModel> typeModels = null;
		if (json != null && !json.equals("")) {
			try {
				// The list is created before parsing, so JSON that parses but lacks the facet node
				// yields an empty list, not null.
				typeModels = new ArrayList<TypeModel>();
				JSONObject root = JSON.parseObject(json);
				JSONObject facetCounts = root.getJSONObject("facet_counts");
				// Each level is null-checked, so a missing facet_counts or facet_fields node gives
				// no types instead of an exception.
				JSONObject facetFields = facetCounts != null ? facetCounts.getJSONObject("facet_fields") : null;
				JSONArray typeNames = facetFields != null ? facetFields.getJSONArray(FACET_FIELD) : null;
				if (typeNames != null) {
					// Steps two at a time over name/count pairs; e.g. ["A",3,"B",0,"C"] adds A at
					// i=0, skips B for its zero count at i=2, and stops at i=4 since 4+1<5 fails,
					// so the lone trailing "C" is ignored.
					for (int i = 0; i + 1 < typeNames.size(); i += 2) {
						String name = typeNames.getString(i);
						int count = typeNames.getIntValue(i + 1);
						// Empty names and zero counts are dropped, so only categories that
						// actually have goods are offered.
						if (name != null && !name.equals("") && count > 0) {
							TypeModel typeModel = new TypeModel();
							typeModel.setName(name);
							typeModel.setCheck(false);
							typeModels.add(typeModel);
						}
					}
				}
			} catch (Exception e) {
				// Any parse error resets the result to null, so a partly filled list is never
				// handed on.
				typeModels = null;
				e.printStackTrace();
			}
		}
		if (getTypeResultListener != null) {
			getTypeResultListener.getTypeResult(typeModels);
		}
	}

	public GetTypeResultListener getGetTypeResultListener() {
		return getTypeResultListener;
	}

	public void setGetTypeResultListener(GetTypeResultListener getTypeResultListener) {
		this.getTypeResultListener = getTypeResultListener;
	}

	public interface GetTypeResultListener {
		void getTypeResult(ArrayList<TypeModel> typeModels);
	}

}
