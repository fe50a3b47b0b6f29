/*
 * Reads a single detail record from an XML reply into one KindlyModel. Each element of interest is
 * copied into the model as soon as it is met, and there is no grouping element, so a repeated tag
 * overwrites the earlier value. A resultcode other than "0" returns null. A parse or read error is
 * logged, and the model filled so far is returned.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shop.model.KindlyModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *  贴心详情解析
 */
public class KindlyDetailAnalysis {

	private String mXml;
	
	public KindlyDetailAnalysis(String xml) {
		
		mXml = xml;
	}
	
	public KindlyModel getKindlyModel(){
	
		KindlyModel kindlyModel = new KindlyModel();
		
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					
					String parserName = mPullParser.getName();
					
					//获取错误结果码
					if (parserName.equals("resultcode")) {

						// A value such as "1" makes the method return null, so callers get null
						// for a failed reply and a non-null model in every other case.
						String result = String.valueOf(mPullParser.nextText());
						if (!result.equals("0")) {
							return null;
						}
					}
					//获取名字
					if(parserName.equals("kindlyname")){
						
						// next() steps onto the text event so that getText returns the element's
						// content. An empty element leaves the parser on the end tag, and the
						// stored value becomes the text "null".
						mPullParser.next();
						kindlyModel.setKindlyname(String.valueOf(mPullParser.getText()));
					}
					//获取源
					if(parserName.equals("kindlysrc")){
						
						mPullParser.next();
						kindlyModel.setKindlysrc(String.valueOf(mPullParser.getText()));
					}
					//获取描述
					if(parserName.equals("kindlydesc")){
						
						mPullParser.next();
						kindlyModel.setKindlydesc(String.valueOf(mPullParser.getText()));
					}
					//获取索引
					if(parserName.equals("kindlyindex")){
						mPullParser.next();
						kindlyModel.setKindlyindex(String.valueOf(mPullParser.getText()));
					}
					//获取状态
					if(parserName.equals("status")){
						
						mPullParser.next();
						kindlyModel.setStatus(String.valueOf(mPullParser.getText()));
					}
					//获取创建时间
					if(parserName.equals("createtime")){
						
						mPullParser.next();
						kindlyModel.setCreatetime(String.valueOf(mPullParser.getText()));
					}
					
					break;
				case XmlPullParser.END_TAG:
					break;
				}

				// 迭代器指向下一个节点
				eventType = mPullParser.next();
			}
			
				// This return and the one after the catch blocks hand back the same object. The
				// later one is only reached after a logged error and carries the fields set before
				// the failure.
				return kindlyModel;
			
		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return kindlyModel;
	}
}
