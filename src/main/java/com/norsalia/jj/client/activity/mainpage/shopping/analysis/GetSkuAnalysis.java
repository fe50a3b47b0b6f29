/*
 * Fills a single SkuModel from an XML response by walking it with a pull parser and copying each
 * known child element's text into the matching setter. The model is created before parsing, so a
 * non-null, possibly partly filled object is returned even when parsing fails.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.analysis;

import com.norsalia.jj.client.activity.mainpage.shopping.model.SkuModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 商品的sku信息转换
 */
public class GetSkuAnalysis {
	
	private String xml;
	
	public GetSkuAnalysis(String xml){
		this.xml = xml;
	}
	
	public SkuModel getSkuModel(){
		SkuModel skuModel = new SkuModel();
		try{
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
 			mPullParser.setInput(new StringReader(xml));
 			int mEventType = mPullParser.getEventType();
 			while (mEventType != XmlPullParser.END_DOCUMENT) {
 				switch (mEventType) {
 				case XmlPullParser.START_DOCUMENT:
 					break;
				case XmlPullParser.START_TAG:
					String name = mPullParser.getName();
					if("resultcode".equals(name)){
						// The result code is only stored here; the caller must read it from the
						// model to tell success from failure.
						String resultCode = String.valueOf(mPullParser.nextText());
						skuModel.setResultCode(resultCode);
					}else if("info".equals(name)){
						// container element, its children are read individually
					}else if("skukey".equals(name)){
						// next moves onto the element's text; an empty element yields the end tag
						// instead, whose null text becomes the string "null" through
						// String.valueOf.
						mPullParser.next();
						skuModel.setSkuKey(String.valueOf(mPullParser.getText()));
					}else if("price".equals(name)){
						mPullParser.next();
						skuModel.setPrice(String.valueOf(mPullParser.getText()));
					}else if("skuname".equals(name)){
						mPullParser.next();
						skuModel.setSkuName(String.valueOf(mPullParser.getText()));
					}else if("stocknumber".equals(name)){
						mPullParser.next();
						skuModel.setStocknumber(String.valueOf(mPullParser.getText()));
					}else if("stockunit".equals(name)){
						mPullParser.next();
						skuModel.setStockunit(String.valueOf(mPullParser.getText()));
					}else if("postage".equals(name)){
						mPullParser.next();
						skuModel.setPostage(String.valueOf(mPullParser.getText()));
					}else if("stylekey".equals(name)){
						mPullParser.next();
						skuModel.setStylekey(String.valueOf(mPullParser.getText()));
					}else if("skupic".equals(name)){
						mPullParser.next();
						skuModel.setSkupic(String.valueOf(mPullParser.getText()));
					}
					// Each setter simply overwrites, so if the response holds several info
					// elements, the values from the last one are kept.
					break;
				case XmlPullParser.END_TAG:
					break;
 				}
 				mEventType = mPullParser.next();
 			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return skuModel;
	}
}
