/*
 * Loads a goods list in the background and hands it to a listener on the UI thread. doInBackground
 * passes the first argument to CommonApplication.getInfo, parses the reply with
 * GoodsListAnalysis_New, and returns the list, which onPostExecute forwards. The listener is read
 * only when onPostExecute runs, so it must be set before the task finishes.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.GoodsListAnalysis_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.common.CommonApplication;

import java.io.IOException;
import java.util.ArrayList;

public class GetGoodsListFromNet extends AsyncTask<String, Void, ArrayList<GoodsModel_New>> {

	private Context context;
	private GetGoodsListListener getGoodsListListener;
	
	
	public GetGoodsListFromNet(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected ArrayList<GoodsModel_New> doInBackground(String... params) {
		// Stays null when getInfo throws IOException, so the listener then receives null rather
		// than an empty list.
		ArrayList<GoodsModel_New> goodsModels = null;
		try {
			// execute needs at least one argument, since only params[0] is read.
			String resultStream = CommonApplication.getInfo(params[0], false);
			GoodsListAnalysis_New goodsListAnalysis = new GoodsListAnalysis_New(resultStream);
			goodsModels = goodsListAnalysis.getGoodsModels();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return goodsModels;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(ArrayList<GoodsModel_New> result) {
		super.onPostExecute(result);
		// With no listener set, the result is dropped.
		if(getGoodsListListener != null)
		{
			getGoodsListListener.getGoodsListResult(result);
		}
	}

	public GetGoodsListListener getGetGoodsListListener() {
		return getGoodsListListener;
	}

	public void setGetGoodsListListener(GetGoodsListListener getGoodsListListener) {
		this.getGoodsListListener = getGoodsListListener;
	}


	public interface GetGoodsListListener
	{
		public void getGoodsListResult(ArrayList<GoodsModel_New> goodsModels);
	}
}
