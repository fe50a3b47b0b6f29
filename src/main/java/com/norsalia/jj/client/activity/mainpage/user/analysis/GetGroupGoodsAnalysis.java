/*
 * Parses the group-buy favourites XML string into UserGroupGoodModel objects in one XmlPullParser
 * pass. Each <info> start tag creates a model, known child tags such as comboname, price,
 * groupkey, begintime and status set its string fields, and each </info> end tag appends it to the
 * list. The list exists before parsing starts, so a failure yields an empty or partial list; only
 * a resultcode other than "0" produces null.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.UserGroupGoodModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 我的收藏--拼团模块--接口数据解析
 * */

public class GetGroupGoodsAnalysis {
	private String mXml;
	
	/**
	 * Stores the XML; parsing happens in GetGroupBuyListModels, which reads it through a fresh
	 * StringReader on every call.
	 */
	public GetGroupGoodsAnalysis(String xml){
		this.mXml = xml;
	}
	
	/**
	 * 拼团模块解析
	 * */
	public ArrayList<UserGroupGoodModel> GetGroupBuyListModels(){
		// Created before the parser rather than at START_DOCUMENT, so an exception while building
		// the parser still returns an empty list instead of null.
		ArrayList<UserGroupGoodModel> groupBuyDetailInfoModels = new ArrayList<UserGroupGoodModel>();
		UserGroupGoodModel groupBuyDetailInfoModel = null;
		try {
			//获得解析器工厂，主要是为获取具体解则器
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			//获得具体解析器
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			//获得输入流
			StringReader mReader = new StringReader(mXml);
		    mPullParser.setInput(mReader);
			//读取XML文件
			int eventType = mPullParser.getEventType();
			String parserName = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				switch (eventType) {
				// Nothing to set up at the document start, since the list already exists.
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();
					// Lowercase resultcode is matched here; <resultcode>0</resultcode> continues,
					// any other text, say 1, returns null and drops the collected entries.
					if(parserName.equals("resultcode")){
						String code = String.valueOf(mPullParser.nextText());
						if(!code.equals("0")){
							return null;
						}
					}else if(parserName.equals("info")) {
						groupBuyDetailInfoModel = new UserGroupGoodModel();
					} else if(parserName.equals("comboname")) {
						// next() steps onto the element's text so getText can read it; for an
						// empty element it lands on the end tag instead and getText gives null.
						mPullParser.next();
						String comboname = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setComboname(comboname);
					} else if(parserName.equals("combotitle")) {
						mPullParser.next();
						String combotitle = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setCombotitle(combotitle);
					} else if(parserName.equals("picurl")){
						mPullParser.next();
						// picurl, oldprice and grouppic fall back to "" when no text follows the
						// tag, whereas the remaining fields use String.valueOf, which stores
						// "null" in the same case: <oldprice></oldprice> gives "", <price></price>
						// gives "null".
						String picurl = mPullParser.getText() == null ? "" : mPullParser.getText();
						groupBuyDetailInfoModel.setPicurl(picurl);
					} else if(parserName.equals("collectcombokey")){
						mPullParser.next();
						String collectcombokey = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setCollectcombokey(collectcombokey);
					} else if(parserName.equals("oldprice")){
						mPullParser.next();
						String oldprice = mPullParser.getText() == null ? "" : mPullParser.getText();
						groupBuyDetailInfoModel.setOldprice(oldprice);
					} else if(parserName.equals("price")){
						mPullParser.next();
						String price = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setPrice(price);
					} else if(parserName.equals("collectkey")){
						mPullParser.next();
						String collectkey = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setCollectkey(collectkey);
					} else if(parserName.equals("typekey")){
						mPullParser.next();
						String typekey = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setTypekey(typekey);
					} else if (parserName.equals("groupkey")) {
						mPullParser.next();
						String groupkey = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setGroupkey(groupkey);
					} else if (parserName.equals("groupname")) {
						mPullParser.next();
						String groupname = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setGroupname(groupname);
					} else if (parserName.equals("grouppic")) {
						mPullParser.next();
						String grouppic = mPullParser.getText() == null ? "" : mPullParser.getText();
						groupBuyDetailInfoModel.setGrouppic(grouppic);
					} else if (parserName.equals("begintime")) {
						mPullParser.next();
						String begintime = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setBegintime(begintime);
					} else if (parserName.equals("endtime")) {
						mPullParser.next();
						String endtime = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setEndtime(endtime);
					} else if (parserName.equals("onsale")) {
						mPullParser.next();
						String onsale = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setOnsale(onsale);
					} else if (parserName.equals("status")) {
						mPullParser.next();
						String status = String.valueOf(mPullParser.getText());
						groupBuyDetailInfoModel.setStatus(status);
					}
					break;
				case XmlPullParser.END_TAG:
					if(mPullParser.getName().equals("info")) {
						// One model is added per closing info tag; an info element without
						// children adds a model with all fields unset.
						groupBuyDetailInfoModels.add(groupBuyDetailInfoModel);
					}
					break;
				}
				//下一个
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// Exceptions are logged and swallowed; because the list was created first, these catch
			// paths still hand the caller a list, never null.
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}  
		return groupBuyDetailInfoModels;
	}
}
