/*
 * Builds a list of GoodAppraiseModel records from an XML reply, one per info element, copying
 * child elements such as the appraisal text, user key, anonymity flag, attachment URL, key, time
 * and nickname. A record is created at each info start tag, filled by the child tags and added to
 * the list when info closes. A resultcode other than "0" makes the method return null. A parse or
 * read error is logged and the records gathered so far are returned.
 */
package com.norsalia.jj.client.activity.mainpage.shop.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.shop.model.GoodAppraiseModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GoodAppraiseAnalysis
{
	/**
	 * XML text given to the constructor and parsed on each call.
	 */
	private String mXml;
	
	public GoodAppraiseAnalysis(String mXml)
	{
		this.mXml = mXml;
	}
	
	
	/**
	 * Callers have to handle two results: null when the reply's resultcode is not "0", and a list
	 * that may be empty otherwise.
	 */
	public ArrayList<GoodAppraiseModel> GetAppriseListModels()
	{
		ArrayList<GoodAppraiseModel> goodAppraiseModels = new ArrayList<GoodAppraiseModel>();
		GoodAppraiseModel goodAppraiseModel = null;
		
		XmlPullParserFactory mPullFactory;
		XmlPullParser mPullParser;
		try
		{
			mPullFactory = XmlPullParserFactory.newInstance();
			mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{

				switch(eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					String nodename = mPullParser.getName();
					if (nodename.equals("resultcode"))
					{
						// Unlike the other parsers in this package, which return their list, this
						// one returns null for a failing code.
						if (!String.valueOf(mPullParser.nextText()).equals("0"))
						{
							
							return null;
						}
					} else if (nodename.equals("info"))
					{
						// Each child setter writes to this object, so the info start tag must come
						// before its fields.
						goodAppraiseModel = new GoodAppraiseModel();
					} else if (nodename.equals("appraisecontext"))
					{
						// The parser moves onto the text node and reads it. If the element is
						// empty, getText() is null and the field becomes the string "null".
						mPullParser.next();
						String appraisecontext = String.valueOf(mPullParser.getText());
						goodAppraiseModel.setAppraisecontext(appraisecontext);
					} else if (nodename.equals("userkey"))
					{
						mPullParser.next();
						String userKey = String.valueOf(mPullParser.getText());
						goodAppraiseModel.setUserkey(userKey);
					} else if (nodename.equals("isanonymity"))
					{
						mPullParser.next();
						String isanonymity = String.valueOf(mPullParser.getText());
						goodAppraiseModel.setIsanonymity(isanonymity);
					} else if (nodename.equals("affixurl"))
					{
						mPullParser.next();
						String affixurl = String.valueOf(mPullParser.getText());
						goodAppraiseModel.setAffixurl(affixurl);
					} else if (nodename.equals("appraisekey"))
					{
						mPullParser.next();
						String appraisekey = String.valueOf(mPullParser.getText());
						goodAppraiseModel.setAppraisekey(appraisekey);
					} else if (nodename.equals("addtime"))
					{
						mPullParser.next();
						String addtime = String.valueOf(mPullParser.getText());
						goodAppraiseModel.setAddtime(addtime);
					} else if (nodename.equals("nickname"))
					{
						mPullParser.next();
						String nickname = String.valueOf(mPullParser.getText());
						goodAppraiseModel.setNickname(nickname);
					}
					break;
				case XmlPullParser.END_TAG:
					String endnodeName = mPullParser.getName();
					if (endnodeName.equals("info"))
					{
						// The record is added only at its closing tag.
						goodAppraiseModels.add(goodAppraiseModel);
					}
					break;
				}

				eventType = mPullParser.next();

			}
		} catch (XmlPullParserException e)
		{
			
			// The failure is logged under the exception's type name, and the method falls through
			// to return the partial list.
			Log.e("XmlPullParserException", e.getMessage());
			
		} catch (IOException e)
		{
			Log.e("IOException", e.getMessage());
		}
		
		return goodAppraiseModels;
	}
	
}
