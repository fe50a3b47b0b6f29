/*
 * Fetches a message count for a goods key. doInBackground requests the JSON at
 * XFJYUtils.queryMessageCountUrl and extracts its "count" field through JsonUtils. onPostExecute
 * passes that string to the listener on the UI thread.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class GetMessageCountFromNet extends AsyncTask<Void, Void, String>{

	private GetMessageNumListener getMessageNumListener;
	private String goodskey;
	
	public GetMessageCountFromNet(String goodskey)
	{
		this.goodskey = goodskey;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String resultJson = CommonApplication.getJson(XFJYUtils.queryMessageCountUrl(goodskey));
		// The count is pulled out in the background, so the UI thread receives only the final
		// string.
		return JsonUtils.getInstance().parserJson(resultJson, "count");
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// There is no null check on the result: the listener is called whenever it is set, and it
		// gets whatever parserJson returned.
		if(getMessageNumListener != null)
		{
			getMessageNumListener.getMessageNumResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public GetMessageNumListener getGetMessageNumListener() {
		return getMessageNumListener;
	}

	public void setGetMessageNumListener(GetMessageNumListener getMessageNumListener) {
		this.getMessageNumListener = getMessageNumListener;
	}


	public interface GetMessageNumListener
	{
		public void getMessageNumResult(String messageNum);
	}
}
