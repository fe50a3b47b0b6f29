/*
 * Parses a bus-line XML reply into a list of BusLineModel with a pull parser. An info start tag
 * starts a model, the field tags inside it fill it, and the matching end tag adds it to the list.
 * Parse and I/O errors are logged under the "error" tag rather than thrown.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.bianming.model.BusLineModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** 
 *巴士线路——xml解析
 */
public class BusLineAnalysis {


	/**
	 * XML text held from construction; each call builds a new parser and reader over it, so the
	 * method can be called more than once.
	 */
	private String mXml;
	


	public BusLineAnalysis(String mXml) {
		this.mXml = mXml;
	}
	
	/**
	 * A resultcode other than "0" returns null at once, discarding anything already read. If an
	 * exception stops the loop, the models whose info end tag was already seen are returned. A
	 * document with no info elements yields an empty list.
	 */
	public ArrayList<BusLineModel> getBusLine(){
		
		BusLineModel busLineModel = null;
		ArrayList<BusLineModel> busLineModels = null;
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
					busLineModels = new ArrayList<BusLineModel>();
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
						busLineModel = new BusLineModel();
					}
					
					if(parserName.equals("busno")){
						// Advancing once puts the parser on the element's text so getText reads
						// the value; String.valueOf gives "null" if that text is null.
						mPullParser.next();
						busLineModel.setBusno(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("startstation")){
						mPullParser.next();
						busLineModel.setStartstation(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("endstation")){
						mPullParser.next();
						busLineModel.setEndstation(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("totalstationnum")){
						mPullParser.next();
						busLineModel.setTotalstationnum(String.valueOf(mPullParser.getText()));
					}
					
					if(parserName.equals("buskey")){
						mPullParser.next();
						busLineModel.setBuskey(String.valueOf(mPullParser.getText()));
					}
					
					break;
					
				case XmlPullParser.END_TAG:
					
					if (mPullParser.getName().equals("info")) {
						busLineModels.add(busLineModel);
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
		return busLineModels;
		
	}

}
