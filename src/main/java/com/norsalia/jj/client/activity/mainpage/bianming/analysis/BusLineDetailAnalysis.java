/*
 * Parses a bus-line detail XML reply into a single BusLineDetailModel rather than a list, and has
 * no END_TAG handling. An info start tag creates the model, and every recognised field tag met
 * after it writes into that model. Tags are matched by exact name, which keeps "station" apart
 * from "startstation". Errors are logged under the "error" tag.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.bianming.model.BusLineDetailModel;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** 
 * 巴士线路详情——xml解析
 */
public class BusLineDetailAnalysis {


	/**
	 * XML text held from construction; each call parses it afresh through a new StringReader.
	 */
	private String mXml;
	

	public BusLineDetailAnalysis(String mXml) {
		this.mXml = mXml;
	}
	
	/**
	 * Returns null when the document has no info element or when resultcode is not "0". With two
	 * info elements the second replaces the first, so only fields that follow the last info
	 * remain. On a parse or I/O error the message is logged and the model, as filled so far, is
	 * returned.
	 */
	public BusLineDetailModel getLineStationDetail(){
		
		BusLineDetailModel busLineDetailModel = null;
		XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;
		
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT){
				
				switch (eventType) {
				// Nothing is set up here, because the model is created only when an info tag
				// appears.
				case XmlPullParser.START_DOCUMENT:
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
						busLineDetailModel = new BusLineDetailModel();
					}
					
					if(parserName.equals("busno")){
						// next() moves onto the text of the element; String.valueOf turns a null
						// text into "null".
						mPullParser.next();
						busLineDetailModel.setBusno(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("startstation")){
						mPullParser.next();
						busLineDetailModel.setStartstation(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("endstation")){
						mPullParser.next();
						busLineDetailModel.setEndstation(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("totalstationnum")){
						mPullParser.next();
						busLineDetailModel.setTotalstationnum(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("stationkey")){
						mPullParser.next();
						busLineDetailModel.setStationkey(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("buskey")){
						mPullParser.next();
						busLineDetailModel.setBuskey(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("station")){
						mPullParser.next();
						busLineDetailModel.setStation(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("busroute")){
						mPullParser.next();
						busLineDetailModel.setBusroute(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("finaltime")){
						mPullParser.next();
						busLineDetailModel.setFinaltime(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("firsttime")){
						mPullParser.next();
						busLineDetailModel.setFirsttime(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("triptime")){
						mPullParser.next();
						busLineDetailModel.setTriptime(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("dailyflights")){
						mPullParser.next();
						busLineDetailModel.setDailyflights(String.valueOf(mPullParser.getText()));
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
		return busLineDetailModel;
		
	}

}
