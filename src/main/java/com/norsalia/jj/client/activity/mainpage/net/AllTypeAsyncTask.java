/*
 * Fetches the full goods-category list in the background, arranges it into a three-level tree and
 * hands the top level to a listener on the UI thread. The constructor creates a loading dialog
 * from the given Context, and onPreExecute shows it. doInBackground builds the request with
 * getTypeRequest, sends it through CommonApplication.getInfo, parses the reply with
 * AllTypeAnalysis and nests the flat list with parserTypeModels. onPostExecute passes a non-null
 * tree to the listener and then dismisses the dialog. The listener must be set before a non-null
 * result arrives, because it is called without a check.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.analysis.AllTypeAnalysis;
import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllTypeAsyncTask extends AsyncTask<Void, Void, ArrayList<GoodsTypeModel>> {
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute whether or not a result came back.
	 */
	private Dialog loadingDialog;
	private AllTypeListener allTypeListener;
	
	public AllTypeAsyncTask(Context context){
		loadingDialog = Common.LoadingDialog(context);
	}
	
	/**
	 * Builds the all-types query: a header naming the main-page module and the query, with an
	 * empty body, so the server gets no parameters.
	 */
	public String getTypeRequest(){		
		HeadModel headModel = new HeadModel(XFJYUtils.MAIN_PAGE_MODULAR,XFJYUtils.QUERY_MAIN_PAGE_ALL_TYPE);
		Map<String,Object> bodyMap = new HashMap<String, Object>();
		String requestXml = XmlUtils.createXML(headModel, bodyMap, true, false,null,null);
		
		return requestXml;
	}

	@Override
	protected ArrayList<GoodsTypeModel> doInBackground(Void... params) {
		ArrayList<GoodsTypeModel> list = null;
		try {
			// If this throws an IOException, list stays null, so onPostExecute skips the listener
			// but still closes the dialog.
			String response = CommonApplication.getInfo(getTypeRequest(), false);
			System.out.print(response);
			AllTypeAnalysis getTypeAnalysis = new AllTypeAnalysis(response);
			ArrayList<GoodsTypeModel> typeModels = getTypeAnalysis.getTypeModels();
			list = parserTypeModels(typeModels);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	@Override
	protected void onPostExecute(ArrayList<GoodsTypeModel> result) {
		super.onPostExecute(result);
		if(result != null){
			allTypeListener.getAllTypeResult(result);
		}
		loadingDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog.show();
	}
	public AllTypeListener getAllTypeListener() {
		return allTypeListener;
	}

	public void setAllTypeListener(AllTypeListener allTypeListener) {
		this.allTypeListener = allTypeListener;
	}

	public interface AllTypeListener{
		public void getAllTypeResult(ArrayList<GoodsTypeModel> typeModels);
	}
	
	/**
	 * 分类的树结构解析
	 */
	private ArrayList<GoodsTypeModel> parserTypeModels(ArrayList<GoodsTypeModel> typeModels){
		/* GoodsTypeModel中的ChileGoodsTypes
		 * 用作保存二级分类的ArrayList，还有三级分类
		 */
		ArrayList<GoodsTypeModel> fatherTypeModels = new ArrayList<GoodsTypeModel>();
		// First pass keeps only the roots, which are entries whose parent key is "0".
		for (int i = 0; i < typeModels.size(); i++) {
			GoodsTypeModel typeModel = typeModels.get(i);
			if(typeModel.getSuptypekey().equals("0")){
				fatherTypeModels.add(typeModel);
			}
		}
		// For each root, scans the whole list for children whose parent key equals the root's key,
		// and for each child scans again for grandchildren. Example: A(key 1, parent 0), B(key 2,
		// parent 1), C(key 3, parent 2) gives [A], with A holding [B] and B holding [C].
		for (int i = 0; i < fatherTypeModels.size(); i++) {
			String fatherTypeKey = fatherTypeModels.get(i).getTypeKey();
			GoodsTypeModel fatherTypeModel = fatherTypeModels.get(i);			
			ArrayList<GoodsTypeModel> secondTypeModels = new ArrayList<GoodsTypeModel>();
			for (int j = 0; j < typeModels.size(); j++) {
				if(typeModels.get(j).getSuptypekey().equals(fatherTypeKey)){
					GoodsTypeModel secondTypeModel = typeModels.get(j);
					ArrayList<GoodsTypeModel> threeTypeModel = new ArrayList<GoodsTypeModel>();
					for (int n = 0; n < typeModels.size(); n++) {
						if(typeModels.get(n).getSuptypekey().equals(secondTypeModel.getTypeKey())){
							threeTypeModel.add(typeModels.get(n));
						}
					}
					// The child lists are set on the same model objects that are in typeModels, so
					// the tree is built in place rather than on copies.
					secondTypeModel.setChileGoodsTypes(threeTypeModel);
					secondTypeModels.add(secondTypeModel);
				}
			}
			fatherTypeModel.setChileGoodsTypes(secondTypeModels);
		}
		// Only roots are returned, so an entry is reachable only if it sits within two levels of a
		// "0" root.
		return fatherTypeModels;
	}

}
