/*
 * Parses a logistics-status XML reply into a single DispatchInfoModel, using an XmlPullParser that
 * reads the stored string. If the resultcode element is anything other than "0", parsing stops and
 * null is returned. Otherwise an info element creates the model, and each known child element
 * fills one field from the text that follows it. Parse and I/O errors are printed, and whatever
 * model has been built so far is returned.
 */
package com.norsalia.jj.client.activity.mainpage.shop.net;

import com.norsalia.jj.client.activity.mainpage.shopping.model.DispatchInfoModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetDispatchAnalysis {
	private String xml;
	
	public GetDispatchAnalysis(String xml){
		this.xml = xml;
	}
	
	/**
	 * @Description 获得物流状态model
	 */
	public DispatchInfoModel getDispatchInfoModel(){
		DispatchInfoModel skuModel = null;
		
		try {
			// A new factory and parser are created on each call, so repeated calls parse the same
			// string from the start.
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			int eventCode = mPullParser.getEventType();
			
			// The loop acts only on START_TAG events; the other cases just break, and next() moves
			// the parser forward.
			while(eventCode != XmlPullParser.END_DOCUMENT){
				
				switch (eventCode) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					
					String tag = mPullParser.getName();
					// For example, a resultcode of "1" returns null at once, and the fields after
					// it are never read. A resultcode of "0" lets parsing continue.
					if (tag.equals("resultcode")) {

						String rcode = String.valueOf(mPullParser.nextText());
						
						if (!rcode.equals("0")) {

							skuModel = null;
							return skuModel;
						}
					}
						else if (tag.equals("info")) {
						// Each info element replaces the model, so if there are several, only the
						// fields of the last one are kept.
						skuModel = new DispatchInfoModel();
					}else if (tag.equals("formkey")) {
						// next() moves to the text event inside the element. If the element is
						// empty, getText() returns null and String.valueOf stores the
						// four-character string "null".
						mPullParser.next();
						skuModel.setFormkey(String.valueOf(mPullParser.getText()));
					}else if (tag.equals("recordkey")) {
						mPullParser.next();
						skuModel.setRecordkey(String.valueOf(mPullParser.getText()));
					}else if (tag.equals("empkey")) {
						mPullParser.next();
						skuModel.setEmpkey(String.valueOf(mPullParser.getText()));
					}else if (tag.equals("dictionarykey")) {
						mPullParser.next();
						skuModel.setDictionarykey(String.valueOf(mPullParser.getText()));
					}else if (tag.equals("recordinfo")) {
						mPullParser.next();
						skuModel.setRecordinfo(String.valueOf(mPullParser.getText()));
					}else if (tag.equals("ordercode")) {
						mPullParser.next();
						skuModel.setOrdercode(String.valueOf(mPullParser.getText()));
					}else if (tag.equals("empname")) {
						mPullParser.next();
						skuModel.setEmpname(String.valueOf(mPullParser.getText()));
					}else if (tag.equals("emptelephone")) {
						mPullParser.next();
						skuModel.setEmptelephone(String.valueOf(mPullParser.getText()));
					}else if (tag.equals("addtime")) {
						mPullParser.next();
						skuModel.setAddtime(String.valueOf(mPullParser.getText()));
					}else if (tag.equals("poststatus")) {
						mPullParser.next();
						skuModel.setPoststatus(String.valueOf(mPullParser.getText()));
						
					}

					break;
				case XmlPullParser.END_TAG:
					
					break;
				case XmlPullParser.TEXT:
					break;
				}
				
				eventCode = mPullParser.next();
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return skuModel;
	}

}
