/*
 * Asks the server whether a goods item is already in the user's collection and passes the returned
 * result code to a listener. doInBackground fetches JSON from a URL that XFJYUtils builds from the
 * user key and the object key, and onPostExecute extracts the resultcode field. No dialog is
 * shown, and a null response is dropped without notice.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class GetGoodIsCollectAsyncTask extends AsyncTask<Void, Void, String>{

	private String userkey;
	private String objecttKey;
	
	private  GetIsCollectedListener getIsCollectListener;
	
	public GetGoodIsCollectAsyncTask(String userkey, String objecttKey) {
		this.userkey = userkey;
		this.objecttKey = objecttKey;
	}
	
	
	@Override
	protected String doInBackground(Void... params) {
		
		 // The request is a plain JSON fetch by URL, unlike the XML posts that the collect tasks
		 // make.
		 String resultJson = CommonApplication.getJson(
				 XFJYUtils.queryGoodIsCollectUrl(
						 userkey, objecttKey));
		 return resultJson;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if(null != result){
			// JsonUtils reads only the resultcode field; the listener interprets the value.
			String resultCode = JsonUtils.getInstance().parserJson(result, "resultcode");
			if(null != getIsCollectListener){
				getIsCollectListener.getIsCollectedResult(resultCode);
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}
	
	public GetIsCollectedListener getGetIsCollectListener() {
		return getIsCollectListener;
	}

	public void setGetIsCollectListener(GetIsCollectedListener getIsCollectListener) {
		this.getIsCollectListener = getIsCollectListener;
	}

	public interface GetIsCollectedListener{
		public void getIsCollectedResult(String resultcode);
	}

}
