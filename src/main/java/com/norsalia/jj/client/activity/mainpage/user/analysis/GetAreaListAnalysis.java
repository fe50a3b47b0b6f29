/*
 * Builds the area list from an XML stream: each <info> element becomes an AreaInfoModel holding
 * its id, name and pid texts, and is added to the list at </info>. A resultcode other than "0"
 * ends the pass with null, and a parse or read error returns whatever was collected before it.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jy.base.model.AreaInfoModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取区域列表--接口数据解析
 * */
public class GetAreaListAnalysis {
	/**服务器返回xml数据*/
	private InputStream xmlStream;

	public GetAreaListAnalysis(InputStream xml) {
		xmlStream = xml;
	}
	
	/**
	 *获取区域列表--接口数据解析
	 * */
	public ArrayList<AreaInfoModel> getAreaInfoModels() {
		ArrayList<AreaInfoModel> areaInfoModels = null;
		AreaInfoModel areaInfoModel = null;
		try {
			//获得解析器工厂，主要是为获取具体解则器
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			//获得具体解析器
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			//获得输入流
			mPullParser.setInput(xmlStream,"utf-8");
			//读取XML文件
			int eventType = mPullParser.getEventType();
			String parserName = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					areaInfoModels = new ArrayList<AreaInfoModel>();
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();
					// Lowercase resultcode is the tag checked in this reply;
					// <resultcode>0</resultcode> lets parsing continue, any other value returns
					// null.
					if(parserName.equals("resultcode")){
						String code = String.valueOf(mPullParser.nextText());
						if(!code.equals("0")){
							return null;
						}
					}else if(parserName.equals("info")) {
						areaInfoModel = new AreaInfoModel();
					} else if(parserName.equals("id")) {
						// next() steps onto the text event so getText returns the element content;
						// an empty element leaves the parser on its end tag, and String.valueOf
						// then stores "null".
						mPullParser.next();
						String id = String.valueOf(mPullParser.getText());
						areaInfoModel.setId(id);
					} else if(parserName.equals("name")) {
						mPullParser.next();
						String name = String.valueOf(mPullParser.getText());
						areaInfoModel.setAreaName(name);
					} else if(parserName.equals("pid")){
						mPullParser.next();
						String pid = String.valueOf(mPullParser.getText());
						// pid, like id and name, is kept as text; no number conversion happens
						// here.
						areaInfoModel.setpId(pid);
					}
					break;
				case XmlPullParser.END_TAG:
					if(mPullParser.getName().equals("info")) {
						areaInfoModels.add(areaInfoModel);
					}
					break;
				}
				//下一个
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return areaInfoModels;
	}
}
