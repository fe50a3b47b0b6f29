/*
 * Turns an XML reply into a list of ScaleModel entries, each holding a list of GoodsVModel values,
 * using one forward pull-parse pass. Start tags open or fill the current proinfo and valinfo
 * objects, and end tags attach them to their parents. The current ScaleModel, value list and
 * GoodsVModel are local variables carried from one parser event to the next. A resultcode other
 * than "0", or a parse or read error, ends the pass and returns whatever has been collected so
 * far.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsVModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ScaleModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetSalesScaleAnalysis {
	/**
	 * Raw XML reply, kept as given; a fresh parser reads it from the start on each call.
	 */
	private String xml;
	
	public GetSalesScaleAnalysis(String xml) {
		super();
		this.xml = xml;
	}

	/**
	 * Returns an empty list, never null, when nothing matches or parsing stops early.
	 */
	public ArrayList<ScaleModel> GetGoodsScale(){
		ArrayList<ScaleModel> scaleModels = new ArrayList<ScaleModel>();
		ScaleModel scaleModel = null;
		ArrayList<GoodsVModel> goodsVModels = null;
		GoodsVModel goodsVModel = null;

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
					// resultcode has to come before the data: with "1", for example, the method
					// returns at once with an empty list.
					if (nodeName.equals("resultcode")) {
						if (!String.valueOf(mPullParser.nextText()).equals("0")) {

							return scaleModels;
						}

					} else if (nodeName.equals("proinfo")) {
						scaleModel = new ScaleModel();
					} else if (nodeName.equals("pkey")) {
						// The parser steps onto the element's text and reads it. For an empty
						// element such as <pkey/>, next() lands on the END_TAG, getText() returns
						// null, and String.valueOf stores the four-letter string "null".
						mPullParser.next();
						String pkey = String.valueOf(mPullParser.getText());
						scaleModel.setPkey(pkey);
					} else if (nodeName.equals("pname")) {
						mPullParser.next();
						String pname = String.valueOf(mPullParser.getText());
						scaleModel.setPname(pname);
					}else if (nodeName.equals("vallist")) {
						// This list reference lasts past the end of a proinfo, so each proinfo
						// needs its own vallist. Otherwise it is given the list built most
						// recently.
						goodsVModels = new ArrayList<GoodsVModel>();
					}else if (nodeName.equals("valinfo")) {
						goodsVModel = new GoodsVModel();
					}else if (nodeName.equals("vkey")) {
						mPullParser.next();
						String vkey = String.valueOf(mPullParser.getText());
						goodsVModel.setvKey(vkey);
					}else if (nodeName.equals("vname")) {
						mPullParser.next();
						String vname = String.valueOf(mPullParser.getText());
						goodsVModel.setvName(vname);
					}else if (nodeName.equals("vpic")) {
						mPullParser.next();
						String vpic = String.valueOf(mPullParser.getText());
						goodsVModel.setvPic(vpic);
					}
					break;
				case XmlPullParser.END_TAG:
					nodeName = mPullParser.getName();
					if (nodeName.equals("valinfo")) {
						goodsVModels.add(goodsVModel);
					} else if (nodeName.equals("proinfo")) {
						// The ScaleModel is added to the result only when its closing tag arrives,
						// so a proinfo cut off before it closes is left out.
						scaleModel.setGoodsVModels(goodsVModels);
						scaleModels.add(scaleModel);
					}
					break;
				}

				eventType = mPullParser.next();

			}
			return scaleModels;

		} catch (XmlPullParserException e) {

			// On a parse or read failure the stack trace is printed and the partly filled list is
			// returned.
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return scaleModels;

	}
}
