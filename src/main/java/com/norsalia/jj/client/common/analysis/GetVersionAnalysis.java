/*
 * Pulls a single parameter value out of an XML reply: a pull parser walks the string given to the
 * constructor tag by tag, a nonzero resultcode stops the walk with null, and the text of the
 * parametervalue tag becomes the result.
 */
package com.norsalia.jj.client.common.analysis;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetVersionAnalysis {

	private String mXml;
	public GetVersionAnalysis(String xml)
	{
		mXml=xml;
	}
	
	
	//获取返回的参数值
	public String getVersionName()
	{

		// Stays empty when no parametervalue tag appears, and a parse or read error returns
		// whatever was collected up to that point.
		String name="";
		try {
			// android有内置的XML解析器
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));

			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) // XML文件时间未结束
			{
				switch (eventType) {
			
				case XmlPullParser.START_TAG:
			
					String parserName = mPullParser.getName();
				
					if (parserName.equals("resultcode")) {
						int resultCode=Integer.valueOf(mPullParser.nextText());
						if(resultCode!=0)
						{
							return null;
						}
					}
					if (parserName.equals("parametervalue")) {
						name=String.valueOf(mPullParser.nextText());
					}
				}
				eventType = mPullParser.next();
			}
			return name;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return name;
	}
}
