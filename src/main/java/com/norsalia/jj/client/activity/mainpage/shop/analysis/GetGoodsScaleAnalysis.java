/*
 * Parses an XML specification response into ScaleModel entries in one XmlPullParser pass, and each
 * entry carries its own list of GoodsVModel values. A pinfo start tag opens a new ScaleModel with
 * a fresh value list. A vlist start tag creates one value and its end tag appends it, and the
 * pinfo end tag attaches the value list and stores the model. A non-zero resultcode and any parse
 * or read error both return the models collected so far rather than null.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ScaleModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取商品规格等数据
 */
public class GetGoodsScaleAnalysis {

	private String xml;
	
	public GetGoodsScaleAnalysis(String xml) {
		this.xml = xml;
	}
	
	/**
	 * 获取规格（规格详情所需数据）
	 * @return
	 */
	public ArrayList<ScaleModel> GetGoodsScale(){
		ArrayList<ScaleModel> scaleModels = new ArrayList<ScaleModel>();
		ScaleModel scaleModel = null;
		// The values for the current pinfo; a new list per pinfo keeps one specification's values
		// from being shared with the next.
		ArrayList<GoodsVModel> goodsVModels = null;
		GoodsVModel goodsVModel = null;
		
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			
			mPullParser.setInput(new StringReader(xml));
			int mEventType = mPullParser.getEventType();
			while (mEventType != XmlPullParser.END_DOCUMENT) {
				switch (mEventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if(parserName.equals("resultcode")){
						if (!String.valueOf(mPullParser.nextText()).equals("0")) {
							// Returns the list built so far, which is empty when resultcode comes
							// before every pinfo.
							return scaleModels;
						}
					}else if(parserName.equals("pinfo")){
						scaleModel = new ScaleModel();
						goodsVModels = new ArrayList<GoodsVModel>();
					}else if(parserName.equals("pkey")){
						mPullParser.next();
						scaleModel.setPkey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("pname")){
						mPullParser.next();
						scaleModel.setPname(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("porderflag")){
						mPullParser.next();
						scaleModel.setOrderFlag(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("vlist")){
						// Value tags before any vlist, or specification tags before any pinfo,
						// find a null model and throw NullPointerException, which is not caught.
						goodsVModel = new GoodsVModel();
					}else if(parserName.equals("vkey")){
						mPullParser.next();
						goodsVModel.setvKey(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("vname")){
						mPullParser.next();
						goodsVModel.setvName(String.valueOf(mPullParser.getText()));
					}else if(parserName.equals("vpic")){
						mPullParser.next();
						goodsVModel.setvPic(String.valueOf(mPullParser.getText()));
					}
					break;
				case XmlPullParser.END_TAG:
					parserName = mPullParser.getName();
					if(parserName.equals("vlist")){
						// Example: a pinfo holding two vlist elements yields one ScaleModel whose
						// list has two GoodsVModels, added in document order.
						goodsVModels.add(goodsVModel);
					}else if(parserName.equals("pinfo")){
						scaleModel.setGoodsVModels(goodsVModels);
						scaleModels.add(scaleModel);
					}
					
					break;
				case XmlPullParser.END_DOCUMENT:
					break;

				default:
					break;
				}
				mEventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return scaleModels;
		
	}
}
