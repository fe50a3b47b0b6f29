/*
 * Reads province, city, area and detail text from a weather XML reply into one BianmingModel with
 * a pull parser. Tags are matched by name anywhere in the document, with no resultcode check, and
 * a later tag of the same name overwrites an earlier one.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.analysis;

import com.norsalia.jj.client.activity.mainpage.bianming.model.BianmingModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** 
 * 天气 解析类
 *
 */
public class WeatherAnalysis {
	
	private String mXml;
	
	public WeatherAnalysis(String xml){
		super();
		this.mXml = xml;
	}
	 /** 
	 * 定义一个方法 解析返回过来的xml文档
	 * 用 XmlPullParser来解析然后pull  
	 * @return [BianmingModel]
	 */
	 
	public BianmingModel getWeatherInfo(){
		// 用于保存返回过来的对象
		BianmingModel userModel = new BianmingModel();
		// 用于解析xml的参数
		XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;
		
		
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			mPullParser = mPullFactory.newPullParser();
			
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) { // 当文档没有解析完就继续解析
				
				mPullParser.getName();// 获取结点名称
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The model made before the try is replaced here, so each parse starts from an
					// empty model. On an exception the partly filled model is still returned, so
					// the result is never null.
					userModel = new BianmingModel();
					break;
				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if(parserName.equals("province")){
						// nextText reads the element's text and leaves the parser on its end tag;
						// the loop's next() then moves on to the following event.
						String resultCode = String.valueOf(mPullParser.nextText());
						userModel.setProvince(resultCode);
					}
					if(parserName.equals("city")){
						String regstatusCode = String.valueOf(mPullParser.nextText());
						userModel.setCity(regstatusCode);
					}
					if(parserName.equals("area")){
						userModel.setArea(mPullParser.nextText());
					}
					if(parserName.equals("detail")){
						userModel.setDetail(mPullParser.nextText());
					}
					break;
				}

				eventType = mPullParser.next(); // 返回下一个解析事件类型
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return userModel;
	}
}
