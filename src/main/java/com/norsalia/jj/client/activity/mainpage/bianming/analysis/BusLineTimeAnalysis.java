/*
 * Parses departure times from XML into a list of BusLineTimeModel, one for each info element. A
 * header row naming the period chosen by amIndex is then placed at the front of the list. A
 * resultcode other than "0" returns null before any header is added.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.bianming.model.BusLineTimeModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** 
 * 巴士线路各时段发车时间——xml解析
 */
public class BusLineTimeAnalysis {


	private String mXml;
	/**
	 * Selects the header text: 0 gives "上午", 1 gives "下午", and any other value gives "晚间".
	 */
	private int amIndex;

	
	public BusLineTimeAnalysis(String mXml, int amIndex) {
		this.amIndex = amIndex;
		this.mXml = mXml;
	}
	
	/**
	 * Example: with amIndex 1 and two info elements holding departuretime, the result has three
	 * entries. The "下午" header sits at index 0, followed by the two times in document order.
	 */
	public ArrayList<BusLineTimeModel> getLineTimeList(){
		
		
		BusLineTimeModel busLineTimeModel = null;
		ArrayList<BusLineTimeModel> busLineTimeModelsList = null;
		XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;
		
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT){
				
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					busLineTimeModelsList = new ArrayList<BusLineTimeModel>();
					break;
					
				case XmlPullParser.START_TAG:
					
					String parserName = mPullParser.getName();
					if(parserName.equals("resultcode")){
						String resultCode = String.valueOf(mPullParser.nextText());
						if(!resultCode.equals("0")){
							return null;
						}
					}
					
					if(parserName.equals("info")){
						busLineTimeModel = new BusLineTimeModel();
					}
					
					if(parserName.equals("departuretime")){
						// next() lands on the text of departuretime, which becomes the current
						// model's value.
						mPullParser.next();
						busLineTimeModel.setDeparturetime(String.valueOf(mPullParser.getText()));
					}
					
					break;
					
				case XmlPullParser.END_TAG:
					
					if (mPullParser.getName().equals("info")) {
						busLineTimeModelsList.add(busLineTimeModel);
					}
					break;
				}
				
				eventType = mPullParser.next();
				
			}
			
			
		} catch (XmlPullParserException e) {
			Log.e("error", e.getMessage());
		} catch (IOException e) {
			Log.e("error", e.getMessage());
		}
		
		
		
		// 列表首项为时段标题
		BusLineTimeModel tempBusLineTimeModel = new BusLineTimeModel();
		if(amIndex == 0){
			tempBusLineTimeModel.setDeparturetime("上午");
		}else if(amIndex == 1){
			tempBusLineTimeModel.setDeparturetime("下午");
		}else{
			tempBusLineTimeModel.setDeparturetime("晚间");
		}

		// Inserting at index 0 shifts the parsed times along by one place, so callers see the
		// header before them.
		busLineTimeModelsList.add(0, tempBusLineTimeModel);
		
		return busLineTimeModelsList;
	}
}
