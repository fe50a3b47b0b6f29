/*
 * Reads an XML response into a list of MainPagePicModel entries, one per info element, with fields
 * taken from picurl, visiturl, newsdesc and sort. A new model starts at each info start tag and is
 * added at its end tag. Unlike the other parsers here, a non-"0" resultcode returns the list
 * rather than null.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.model.MainPagePicModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MainPagePicAnalysis {
	String xml = null;

	public MainPagePicAnalysis(String xml) {
		this.xml = xml;
	}

	/**
	 * Returns null only if parsing fails before START_DOCUMENT is handled; otherwise a list,
	 * possibly empty.
	 */
	public ArrayList<MainPagePicModel> getPicInfos() {
		ArrayList<MainPagePicModel> mainPagePicModels = null;
		MainPagePicModel mainPagePicModel = null;
		XmlPullParserFactory mPullFactory;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();

			mPullParser.setInput(new StringReader(xml));
			int eventType = mPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mainPagePicModels = new ArrayList<MainPagePicModel>();
					break;

				case XmlPullParser.START_TAG:
					String parserName = mPullParser.getName();
					if (parserName.equals("resultcode")) {
						String resultCode = String.valueOf(mPullParser.nextText());
						if (!resultCode.equals("0")) {
							// If resultcode comes before any info element, this returns an empty
							// list, not null.
							return mainPagePicModels;
						}
					} else {
						if (parserName.equals("info")) {
							mainPagePicModel = new MainPagePicModel();
						} else if (parserName.equals("picurl")) {
							mPullParser.next();
							mainPagePicModel.setPicurl(String.valueOf(mPullParser.getText()));
						} else if (parserName.equals("visiturl")) {
							mPullParser.next();
							mainPagePicModel.setVisiturl(String.valueOf(mPullParser.getText()));
						} else if (parserName.equals("newsdesc")) {
							mPullParser.next();
							mainPagePicModel.setNewsdesc(String.valueOf(mPullParser.getText()));
						} else if (parserName.equals("sort")) {
							mPullParser.next();
							mainPagePicModel.setSort(String.valueOf(mPullParser.getText()));
						}
					}
					break;

				case XmlPullParser.END_TAG:
					if (mPullParser.getName().equals("info")) {
						// Each info start creates a new model, so every added entry is a separate
						// object.
						mainPagePicModels.add(mainPagePicModel);
					}
					break;
				}
				eventType = mPullParser.next();
			}
		} catch (XmlPullParserException e) {
			// Only parser and I/O exceptions are caught here; other runtime exceptions reach the
			// caller.
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e) {
			Log.e("IOException", e.getMessage());
		} 

		return mainPagePicModels;
	}
}
