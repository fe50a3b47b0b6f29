/*
 * Turns an XML string into a list of RecommendGoodsModel objects with a pull parser. The list is
 * created on the START_DOCUMENT event. Each info start tag begins a new model, and the goodsname,
 * goodspic, price, sale and orderflag tags fill it from their text. The model is added to the list
 * on the info end tag. A resultcode other than "0" returns null. Parser and IO errors are logged,
 * and whatever list exists at that point is returned.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shop.model.RecommendGoodsModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

//推荐商品XML解析类
public class RecommentGoodsAnalysis {
	/**
	 * Raw XML given at construction; each call to getGoodsModels builds a new parser over it.
	 */
	String mXml;
	public RecommentGoodsAnalysis(String xml){
		mXml = xml;
	}
	
	//解析
	public ArrayList<RecommendGoodsModel> getGoodsModels(){
		int event;
		// Stays null until the START_DOCUMENT event, so an exception thrown before parsing starts
		// makes the method return null.
		ArrayList<RecommendGoodsModel> goodsModels=null;
		RecommendGoodsModel goodsModel=null;
		String parserName = "";
		try{
			//创建xmlPullParserFactory
			XmlPullParserFactory mPullFactory=XmlPullParserFactory.newInstance();
			//由XmlPullParserFactory创建一个XmlPullParser解析器
			XmlPullParser mPullParser=mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			event=mPullParser.getEventType();
			while(event!=XmlPullParser.END_DOCUMENT){
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					goodsModels = new ArrayList<RecommendGoodsModel>();
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();

					if (parserName.equals("resultcode")) {
						// nextText reads the element text and leaves the parser on its end tag.
						// Any value except "0", such as "1", returns null and drops models already
						// built.
						String receive = String.valueOf(mPullParser.nextText());
						if(!receive.equals("0")){
							return null;
						}
					}else if (parserName.equals("info")) {
						// Field tags that follow are written into this newest model until the next
						// info tag replaces it.
						goodsModel = new RecommendGoodsModel();
					}else if(parserName.equals("goodsname")){
						// Steps onto the text event so getText returns the element's content;
						// String.valueOf turns a null text into the string "null".
						mPullParser.next();
						goodsModel.setGoodsname(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("goodspic")) {
						mPullParser.next();
						goodsModel.setGoodspic(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("price")) {
						mPullParser.next();
						goodsModel.setPrice(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("sale")) {
						mPullParser.next();
						goodsModel.setSale(String.valueOf(mPullParser.getText()));
					} else if (parserName.equals("orderflag")) {
						mPullParser.next();
						goodsModel.setOrderflag(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					parserName = mPullParser.getName();
					if (parserName.equals("info")) {
						// A model joins the list only on its closing info tag, so an info block
						// cut short by a parse error is left out.
						goodsModels.add(goodsModel);
					} 
					break;
				}
				// The branches above may already have moved the parser to a text or end tag. This
				// call steps past that position, so those end tags reach the END_TAG case and are
				// ignored.
				event=mPullParser.next();

			}
		}
		catch(XmlPullParserException e){
			Log.e("XmlPullParserException",e.getMessage());
		}
		catch(IOException e){
			Log.e("IOException",e.getMessage());
		}
		// After a logged error this can be a partial list.
		return goodsModels;
	}
}
