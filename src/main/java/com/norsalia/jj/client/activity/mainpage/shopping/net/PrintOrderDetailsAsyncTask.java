/*
 * Requests the print details of one order code off the main thread and passes the parsed
 * PrintModel to a listener. onPreExecute shows the loading dialog. doInBackground sends the
 * request built by printOrderDetailRequest through CommonApplication.getCartInfo and returns the
 * raw reply. onPostExecute parses that reply with GetPrintResultAnalysis on the main thread, calls
 * the listener if one is set, and closes the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.net;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.user.analysis.GetPrintResultAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.PrintModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PrintOrderDetailsAsyncTask extends AsyncTask<Void, Void, String> {
	private Dialog loadingDialog;
	private String ordercode;
	private PrintOrderDetailsListener printOrderDetailsListener;
	
	public PrintOrderDetailsAsyncTask(Context context, String ordercode) {
		this.ordercode = ordercode;
		loadingDialog = Common.LoadingDialog(context);
	}
	
	public String printOrderDetailRequest() {
		HeadModel headModel = new HeadModel(XFJYUtils.PRINT_INFO, XFJYUtils.PRINT_ORDER_DETAILS);
		Map<String, Object> params = new HashMap<>();
		params.put("ordercode", ordercode);
		
		// The first flag is false here, where the list requests pass true, and with no paging both
		// bounds are null.
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		
		// Stays null on IOException, and onPostExecute then skips both parsing and the callback.
		String result = null;
		
		try {
			result = CommonApplication.getCartInfo(printOrderDetailRequest());
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if (result != null) {
			// Parsing is done here on the main thread rather than in doInBackground, so a large
			// reply is parsed on the UI thread.
			GetPrintResultAnalysis getResultCodeAnalysis = new GetPrintResultAnalysis(result);
			PrintModel printModel = getResultCodeAnalysis.getPrintResult();
			if (printOrderDetailsListener != null) {
				//打印结果
				printOrderDetailsListener.printOrderResult(printModel);
			}
		}
		
		// Dismissed whether or not a reply came back, so the dialog closes on both success and
		// failure.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public PrintOrderDetailsListener getPrintOrderDetailsListener() {
		return printOrderDetailsListener;
	}

	public void setPrintOrderDetailsListener(PrintOrderDetailsListener printOrderDetailsListener) {
		this.printOrderDetailsListener = printOrderDetailsListener;
	}

	public interface PrintOrderDetailsListener {
		public void printOrderResult(PrintModel printModel);
	}
}
