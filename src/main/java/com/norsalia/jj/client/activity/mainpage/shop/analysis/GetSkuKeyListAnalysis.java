/*
 * Collects the vkey of every info element in an XML reply into a list of GoodsVModel objects, in
 * document order, using one pull-parse pass. A resultcode other than "0" stops the pass early.
 * Each object is created at the info start tag and added at the info end tag.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsVModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetSkuKeyListAnalysis {
	private String xml;

	public GetSkuKeyListAnalysis(String xml) {
		super();
		this.xml = xml;
	}

	public ArrayList<GoodsVModel> GetGoodsScale() {
		ArrayList<GoodsVModel> scaleModels = new ArrayList<GoodsVModel>();
		GoodsVModel scaleModel = null;

		XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;
		try {
			mPullFactory = XmlPullParserFactory.newInstance();
			mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(xml));
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					nodeName = mPullParser.getName();
					// A non-"0" code returns at once, so any info elements that follow it are
					// never read.
					if (nodeName.equals("resultcode")) {
						if (!String.valueOf(mPullParser.nextText()).equals("0")) {

							return scaleModels;
						}

					} else if (nodeName.equals("info")) {
						scaleModel = new GoodsVModel();
					} else if (nodeName.equals("vkey")) {
						// Moves onto the text node. An empty <vkey/> has none, so the stored value
						// becomes the string "null".
						mPullParser.next();
						String vkey = String.valueOf(mPullParser.getText());
						scaleModel.setvKey(vkey);
					}
					break;
				case XmlPullParser.END_TAG:
					nodeName = mPullParser.getName();
					 // The same object is appended whether or not a vkey was seen inside this info
					 // element.
					 if (nodeName.equals("info")) {
						scaleModels.add(scaleModel);
					}
					break;
				}

				eventType = mPullParser.next();

			}
			return scaleModels;

		} catch (XmlPullParserException e) {

			// Errors are printed, not rethrown, and the caller gets the items read before the
			// failure.
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return scaleModels;

	}
}
