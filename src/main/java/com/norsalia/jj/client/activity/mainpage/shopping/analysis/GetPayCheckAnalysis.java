/*
 * Parses a payment-check reply into a list of entries, each holding a goods name and its check
 * info taken from one info element. It returns null when resultcode is not "0". Otherwise it
 * returns the entries collected, including after a logged parse error.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shopping.model.PayCheckInfoModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析查询支付状态XML
 */
public class GetPayCheckAnalysis {
	private String mXml;
	
	public GetPayCheckAnalysis(String xml){
		mXml = xml;
	}
	
	public ArrayList<PayCheckInfoModel> getPayCheckInfoModels(){
		ArrayList<PayCheckInfoModel> payCheckInfoModels = null;
		PayCheckInfoModel payCheckInfoModel = null;
		XmlPullParserFactory mPullFactory;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventCode = mPullParser.getEventType();
			while(eventCode != XmlPullParser.END_DOCUMENT){
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					// The parser starts on START_DOCUMENT, so the list is created on the first
					// loop pass. If factory or parser setup throws before that, the method returns
					// null instead of a list.
					payCheckInfoModels = new ArrayList<PayCheckInfoModel>();
					break;
				case XmlPullParser.START_TAG:
					String parser_name = mPullParser.getName();
					if(parser_name.equals("resultcode")){
						String resultcode = String.valueOf(mPullParser.nextText());
						if(!resultcode.equals("0")){
							return null;
						}
					}
					// goodsname and checkinfo write into this model, so they must appear inside an
					// info element.
					if(parser_name.equals("info")){
						payCheckInfoModel = new PayCheckInfoModel();
					} else if(parser_name.equals("goodsname")){
						mPullParser.next();
						payCheckInfoModel.setGoodsname(String.valueOf(mPullParser.getText()));
					}else if(parser_name.equals("checkinfo")){
						mPullParser.next();
						payCheckInfoModel.setCheckinfo(String.valueOf(mPullParser.getText()));
					}
					
					break;
				case XmlPullParser.END_TAG:
					if (mPullParser.getName().equals("info")) {
						// The model is added when info closes. An info element with neither child
						// tag adds a model with both fields unset.
						payCheckInfoModels.add(payCheckInfoModel);
					}
					break;
				}
				eventCode = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		}catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return payCheckInfoModels;
	}
}
