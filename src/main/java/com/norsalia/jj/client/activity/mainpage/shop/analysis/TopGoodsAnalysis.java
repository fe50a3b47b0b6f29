/*
 * Parses an XML string into a list of TopGoodsModel entries, one for each info element. The list
 * is created when the parser reports the document start. Field tags fill the entry opened by the
 * latest info start tag, and the entry joins the list when that info element closes. The method
 * returns null for a non-zero result code or when parsing fails before the document start is seen.
 * A later parse or I/O error returns the entries completed so far.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shop.model.TopGoodsModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TopGoodsAnalysis {

	/**
	 * XML given to the constructor; package-private and read only by getGoodsModels.
	 */
	String newsXml;
	public TopGoodsAnalysis(String newsXml){
		this.newsXml = newsXml;
	}
	
	public ArrayList<TopGoodsModel> getGoodsModels(){
		XmlPullParserFactory mPullFactory = null;
		XmlPullParser mPullParser = null;
		// Stays null until START_DOCUMENT arrives, which decides the null return when setup fails.
		ArrayList<TopGoodsModel> topGoodsModels = null;
		TopGoodsModel topGoodsModel = null;
		String parserName = null;
		
		try{
			mPullFactory = XmlPullParserFactory.newInstance();//设置到mPullFactory
			mPullParser = mPullFactory.newPullParser();//为mPullParser赋值				
			mPullParser.setInput(new StringReader(newsXml));	//设置mPullParser的输入信息		
			int event = mPullParser.getEventType();//得到事件类型
			while(event != XmlPullParser.END_DOCUMENT){
				switch(event){
				case XmlPullParser.START_DOCUMENT:
					// The first event from a freshly set input is START_DOCUMENT, so this normally
					// runs once before any tag is handled.
					topGoodsModels = new ArrayList<TopGoodsModel>();
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();
					if(parserName.equals("resultcode")){
						String resultCode = String.valueOf(mPullParser.nextText());
		    			// Only the text "0" lets parsing go on, by leaving the switch; any other
		    			// code discards the list and returns null.
		    			if(resultCode.equals("0")){
		    				break;
		    			}else{
		    				return null;
		    			}
					}else if(parserName.equals("info")){
						// Each info start tag replaces the current entry, so fields that follow
						// are written to the new object and never to the previous one.
						topGoodsModel = new TopGoodsModel();
					}else if(parserName.equals("affkey")){
						// Moves onto the element's text. For an empty element the parser lands on
						// the end tag instead, and the field is stored as the text "null".
						mPullParser.next();
						topGoodsModel.setAffkey(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("shopkey")){
						mPullParser.next();
						topGoodsModel.setShopkey(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("goodskey")){
						mPullParser.next();
						topGoodsModel.setGoodskey(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("afftype")){
						mPullParser.next();
						topGoodsModel.setAfftype(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("affname")){
						mPullParser.next();
						topGoodsModel.setAffname(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("affsize")){
						mPullParser.next();
						topGoodsModel.setAffsize(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("sizeunit")){
						mPullParser.next();
						topGoodsModel.setSizeunit(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("affurl")){
						mPullParser.next();
						topGoodsModel.setAffurl(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("addtime")){
						mPullParser.next();
						topGoodsModel.setAddtime(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("upptime")){
						mPullParser.next();
						topGoodsModel.setUpptime(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("remark")){
						mPullParser.next();
						topGoodsModel.setRemark(String.valueOf(mPullParser.getText()));		
					}else if(parserName.equals("affdesc")){
						mPullParser.next();
						topGoodsModel.setAffdesc(String.valueOf(mPullParser.getText()));		
					}
					break;
				case XmlPullParser.END_TAG:
					parserName = mPullParser.getName();
					if(parserName.equals("info")){//一条商品信息结束，加入列表
						// The entry is added only on the closing info tag; an info element left
						// unclosed when an error occurs is dropped.
						topGoodsModels.add(topGoodsModel);
					}	
					break;
				}
				// Advancing here also skips past a text event that a field branch already read.
				event = mPullParser.next();//继续其他的标签
			}
		}catch(XmlPullParserException e){
			// Only these two exception types are caught and logged; the list built so far, or null
			// if it was never created, is returned.
			Log.e("XmlPullParserException", e.getMessage());
		}catch(IOException e){
			Log.e("IOException", e.getMessage());
		}
		return topGoodsModels;
	}
	
}
