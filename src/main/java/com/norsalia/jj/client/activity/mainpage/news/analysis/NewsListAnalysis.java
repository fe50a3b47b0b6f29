/*
 * Parses the XML news-list reply into the NewsModel objects shown by NewsListAdapter.
 * START_DOCUMENT creates the list, and each info element becomes one model, added at its end tag.
 * Known child tags fill the model's fields. A resultcode other than "0" returns null, and a logged
 * error returns the models gathered so far.
 */
package com.norsalia.jj.client.activity.mainpage.news.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.news.model.NewsModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 新闻资讯
 */
public class NewsListAnalysis {
	
	String newsXml;
	
	public NewsListAnalysis(String newsXml){
		
		this.newsXml = newsXml;
	}
	
	
	
	public ArrayList<NewsModel> getNewsModels(){
		
		ArrayList<NewsModel> newsModels = null;
		
		NewsModel newsModel = null;
		
		try {
			// 创建XmlPullParserFactory实例
			XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();

			// 创建XmlPullParser对象
			XmlPullParser mPullParser = mPullFactory.newPullParser();

			// 以XML字符串作为解析输入
			mPullParser.setInput(new StringReader(newsXml));
			int event = mPullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					
					newsModels = new ArrayList<NewsModel>();

					break;
				case XmlPullParser.START_TAG:
					String tag = mPullParser.getName();
					if(tag.equals("resultcode")){
						String resultCode = String.valueOf(mPullParser.nextText());
						if(!resultCode.equals("0")){
							return null;
						}
					}else if(tag.equals("info")){
						newsModel = new NewsModel();
					}else if(tag.equals("newskey")){
						mPullParser.next();
						newsModel.setNewsKey(String.valueOf(mPullParser.getText()));
					}else if(tag.equals("newstitle")){
						mPullParser.next();
						newsModel.setNewsTitle(String.valueOf(mPullParser.getText()));
					}
					else if(tag.equals("toppic")||tag.equals("newspic")){
						mPullParser.next();
						newsModel.setNewsPic(String.valueOf(mPullParser.getText()));
					}
					else if(tag.equals("addtime")){
						mPullParser.next();
						newsModel.setAddTime(String.valueOf(mPullParser.getText()));
					}
					else if(tag.equals("addpeople")){
						mPullParser.next();
						newsModel.setAddPeople(String.valueOf(mPullParser.getText()));
					}
					else if(tag.equals("newsintro")){
						mPullParser.next();
						// The newsintro summary goes to newsinfo, which the list row shows as its
						// content line.
						newsModel.setNewsinfo(String.valueOf(mPullParser.getText()));
					}
					else if(tag.equals("viewsnum")){
						mPullParser.next();
						// viewsnum is the value the row shows as its comment count.
						newsModel.setViewsNum(String.valueOf(mPullParser.getText()));
					}
					break;

				case XmlPullParser.END_TAG:
					
					// A model is added only at its closing info tag, so a document cut off
					// mid-item leaves that item out.
					if(mPullParser.getName().equals("info")){
						
						newsModels.add(newsModel);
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
		
		return newsModels;
		
	}
	

}
