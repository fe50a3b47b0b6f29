/*
 * Sends a praise request as a URL built by XFJYUtils.AddGoodUrl from the type and praise key. It
 * extracts one value from the JSON reply by parserName and hands it on the UI thread to up to two
 * optional listeners. No dialog is shown. The text listener also receives the view and position
 * stored through setGoodNumText and setPos before execute.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;
import android.view.View;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

public class AddGoodAsyncTask extends AsyncTask<Void, Void, String> {

	private String praiseKey;
	
	private String parserName;
	
	private AddGoodListener addGoodListener;
	private View view;
	  
	private String type;
	
	private AddGoodTextListener addGoodTextListener;
	private int pos;
	
	/**
	 * Only the request inputs come in here; the listeners, view and pos are optional and set
	 * afterwards.
	 */
	public AddGoodAsyncTask(String praiseKey,String parserName,String type) {
		this.parserName=parserName;
		this.praiseKey=praiseKey;
		this.type=type;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String url = XFJYUtils.AddGoodUrl(type,praiseKey);
		String resultJson = CommonApplication.getJson(url);
		return JsonUtils.getInstance().parserJson(resultJson, parserName);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// Both listeners get whatever the parser returned, including null; neither call checks
		// result.
		if (addGoodListener != null) {
			addGoodListener.addGoodResult(result);
		}
		
		// The text listener runs only when a view was also set, and pos is 0 if setPos was never
		// called.
		if (addGoodTextListener != null && view != null) {
			addGoodTextListener.addGoodTextResult(result, view,pos);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public AddGoodListener getAddGoodListener() {
		return addGoodListener;
	}

	public void setAddGoodListener(AddGoodListener addGoodListener) {
		this.addGoodListener = addGoodListener;
	}

	public View getGoodNumText() {
		return view;
	}

	public void setGoodNumText(View view) {
		this.view = view;
	}

	public AddGoodTextListener getAddGoodTextListener() {
		return addGoodTextListener;
	}

	public void setAddGoodTextListener(AddGoodTextListener addGoodTextListener) {
		this.addGoodTextListener = addGoodTextListener;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public interface AddGoodListener {
		void addGoodResult(String resultJson);
	}
	
	public interface AddGoodTextListener {
		void addGoodTextResult(String addGoodresult,View view, int pos);
	}
}
