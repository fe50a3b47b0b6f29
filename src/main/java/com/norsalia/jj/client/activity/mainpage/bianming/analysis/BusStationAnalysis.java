/*
 * Parses a bus-station XML reply into a list of BusStationModel with a pull parser. Each info
 * element becomes one model holding its stationkey and stationname, and it is added to the list
 * when the info element closes. Errors are logged, and the list built so far is returned.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.bianming.model.BusStationModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** 
 * 巴士站点解析
 */
public class BusStationAnalysis {


	/**
	 * XML text held from construction; every call creates a new reader over it, so repeated calls
	 * parse the same input.
	 */
	private String mXml;
	

	public BusStationAnalysis(String mXml) {
		this.mXml = mXml;
	}
	
	/**
	 * Returns null when resultcode is not "0", and an empty list when the document has no info
	 * element. If stationkey or stationname appears twice inside one info, the later value is
	 * kept.
	 */
	public ArrayList<BusStationModel> getBusStation(){
		
		BusStationModel busStationModel = null;
		ArrayList<BusStationModel> busStationModels = null;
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
					busStationModels = new ArrayList<BusStationModel>();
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
						busStationModel = new BusStationModel();
					}
					
					if(parserName.equals("stationkey")){
						// Stepping onto the text node lets getText yield the value.
						mPullParser.next();
						busStationModel.setStationkey(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("stationname")){
						mPullParser.next();
						busStationModel.setStationname(String.valueOf(mPullParser.getText()));
					}
					
					break;
					
				case XmlPullParser.END_TAG:
					
					if (mPullParser.getName().equals("info")) {
						busStationModels.add(busStationModel);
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
		return busStationModels;
		
	}

}
