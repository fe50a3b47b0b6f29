/*
 * Parses the XML news-detail reply into one NewsModel. Like the list parsers, it walks pull events
 * and returns null for a resultcode other than "0". It creates the model on an info tag and fills
 * one field per known child tag. There is no list: the result is the model from the last info
 * element, or null if none appeared. A logged parse error returns whatever model was built up to
 * that point.
 */
package com.norsalia.jj.client.activity.mainpage.news.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.news.model.NewsModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsDetailAnalysis {
	private String mXml;
	public NewsDetailAnalysis(String mXml){
		this.mXml = mXml;
	}
	public NewsModel getNewsModel(){
		NewsModel newsModel = null;
		try {
			// 创建XmlPullParserFactory实例
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();

			// 创建XmlPullParser对象
			XmlPullParser mPullParser = mPullFactory.newPullParser();

			// 以XML字符串作为解析输入
			mPullParser.setInput(new StringReader(mXml));
			int event = mPullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = mPullParser.getName();
					if(tag.equals("resultcode")){
						String resultCode = mPullParser.nextText();
						if(!resultCode.equals("0")){
							return null;
						}
					}else if(tag.equals("info")){
						newsModel = new NewsModel();
					}else if(tag.equals("newskey")){
						mPullParser.next();
						// As in the other parsers, next() steps to the text, and a null text is
						// stored as "null".
						newsModel.setNewsKey(String.valueOf(mPullParser.getText()));
					}else if(tag.equals("newsintro")){
						mPullParser.next();
						newsModel.setNewsintro(String.valueOf(mPullParser.getText()));
					}else if(tag.equals("newstitle")){
						mPullParser.next();
						newsModel.setNewsTitle(String.valueOf(mPullParser.getText()));
					}
					else if(tag.equals("newspic")){
						mPullParser.next();
						newsModel.setNewsPic(String.valueOf(mPullParser.getText()));
					}
					else if(tag.equals("newscontext")){
						mPullParser.next();
						// Here newscontext fills newsinfo, while newsintro has its own field.
						newsModel.setNewsinfo(String.valueOf(mPullParser.getText()));
					}
					else if(tag.equals("addtime")){
						mPullParser.next();
						newsModel.setAddTime(String.valueOf(mPullParser.getText()));
					}
					else if(tag.equals("addpeople")){
						mPullParser.next();
						newsModel.setAddpeople(String.valueOf(mPullParser.getText()));
					}
					else if(tag.equals("comefrom")){
						mPullParser.next();
						newsModel.setComefrom(String.valueOf(mPullParser.getText()));
					}
					else if(tag.equals("comefromurl")){
						mPullParser.next();
						newsModel.setComefromurl(String.valueOf(mPullParser.getText()));
					}
					break;
				}
				event = mPullParser.next();
			}

		} catch (XmlPullParserException e) {
			Log.e("XmlPullParserException",e.getMessage());
		} catch (IOException e) {
			Log.e("IOException",e.getMessage());
		}
		return newsModel;
	}
}
