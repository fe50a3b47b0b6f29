/*
 * Parses a goods-list XML reply into GoodsModel_New objects in a single pull-parser pass. A
 * "resultcode" element whose text is not "0" stops parsing and returns null. Otherwise each "info"
 * start tag begins a fresh model, the recognised child elements fill its fields, and the matching
 * "info" end tag appends it to the list. A parser or read error ends the loop early, and the
 * models gathered up to that point are returned.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GoodsListAnalysis_New {

	/**
	 * Raw reply text. It is only read inside getGoodsModels, and each call builds its own parser,
	 * so the method can be called more than once on the same instance.
	 */
	private String xml;
	
	public GoodsListAnalysis_New(String xml){
		this.xml = xml;
	}
	
	public ArrayList<GoodsModel_New> getGoodsModels(){
		ArrayList<GoodsModel_New> goodsModels = new ArrayList<GoodsModel_New>();
		// Model under construction. The field branches below dereference it, so they rely on an
		// "info" start tag having come before any field element.
		GoodsModel_New goodsModel = null;
	
		
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			
			
			
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {
						
						// nextText returns the element's text and leaves the parser on its end
						// tag. Any value other than "0", for example "1", abandons all parsing and
						// returns null instead of an empty list.
						String result = String.valueOf(mPullParser.nextText());
						if(!result.equals("0")) return null;
						
					}
					else if (parserName.equals("info")) {
						
						goodsModel =  new GoodsModel_New();
					}
					else if (parserName.equals("goodsid")) {
						// next() moves from the start tag to its text event, and getText then
						// gives the value. For an empty element the next event is the end tag,
						// getText yields null, and String.valueOf stores the four-letter text
						// "null".
						mPullParser.next();
						goodsModel.setGoodsId(String.valueOf(mPullParser.getText()));
					}
					else if (parserName.equals("goodskey")) {
						mPullParser.next();
						goodsModel.setGoodsKey(String.valueOf(mPullParser.getText()));
					}
					
					else if (parserName.equals("shopKey")) {
						mPullParser.next();
						goodsModel.setShopKey(String.valueOf(mPullParser.getText()));
					}
					
					else if (parserName.equals("goodsname")) {
						mPullParser.next();
						goodsModel.setGoodsName(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodstype")) {
						mPullParser.next();
						goodsModel.setGoodsType(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("priceold")) {
						mPullParser.next();
						goodsModel.setPriceOld(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("pricelow")) {
						mPullParser.next();
						goodsModel.setPriceLow(String.valueOf(mPullParser.getText()));
					}
					
				
					else if (parserName.equals("goodskind")) {
						mPullParser.next();
						goodsModel.setGoodsKind(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("isshow")) {
						mPullParser.next();
						goodsModel.setIsShow(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodsarea")) {
						mPullParser.next();
						goodsModel.setGoodsArea(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("serveinfo")) {
						mPullParser.next();
						goodsModel.setServeInfo(String.valueOf(mPullParser.getText()));
						
						
					}else if (parserName.equals("goodspics")) {
						mPullParser.next();
						goodsModel.setGoodsPics(String.valueOf(mPullParser.getText()));
						
						
					}else if (parserName.equals("goodskind")) {
						mPullParser.next();
						goodsModel.setGoodsKind(String.valueOf(mPullParser.getText()));
					}
					

					else if (parserName.equals("goodsCount")) {
						mPullParser.next();
						goodsModel.setGoodsCount(String.valueOf(mPullParser.getText()));
					}
					
					else if (parserName.equals("salenum")) {
						mPullParser.next();
						goodsModel.setSaleNum(String.valueOf(mPullParser.getText()));
					}
					else if (parserName.equals("saletitle")) {
						mPullParser.next();
						goodsModel.setSaleTitle(String.valueOf(mPullParser.getText()));
					}
					else if (parserName.equals("picurl")) {
						// "picurl" and "goodspics" both write the pictures field, and "goodsprice"
						// shares priceLow with "pricelow". When both tags of a pair occur in one
						// info element, the one that comes later wins.
						mPullParser.next();
						goodsModel.setGoodsPics(String.valueOf(mPullParser.getText()));
					}
					else if (parserName.equals("goodsprice")) {
						mPullParser.next();
						goodsModel.setPriceLow(String.valueOf(mPullParser.getText()));
					}
					else if (parserName.equals("goodspic")) {
						mPullParser.next();
						goodsModel.setGoodspic(String.valueOf(mPullParser.getText()));
					}
					else if (parserName.equals("sale")) {
						mPullParser.next();
						goodsModel.setSale(String.valueOf(mPullParser.getText()));
					}
					else if (parserName.equals("price")) {
						mPullParser.next();
						goodsModel.setPrice(String.valueOf(mPullParser.getText()));
					}
					break;
					
				case XmlPullParser.END_TAG:
					

					// Adding on the end tag means the model already holds all of its fields when
					// it enters the list. The next "info" start tag creates a new object, so
					// stored entries are not overwritten.
					if (mPullParser.getName().equals("info")) {
						goodsModels.add(goodsModel);
					}
					
					break;
				}
				
				// The loop's own advance also steps past the text or end tag left behind by the
				// field branches.
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// On a parse failure, whatever models were completed before the bad input are still
			// returned below.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return goodsModels;
	}
}
