/*
 * Turns an XML response string into a list of MessageModel objects in one forward pass of a pull
 * parser. The list is made at the document start. Each info start tag begins a new model, the
 * child tags that follow fill its fields, and the info end tag appends it. A resultCode other than
 * "0" stops the parse and returns null. Parse and read errors are logged, and whatever was
 * collected up to that point is returned.
 */
package com.norsalia.jj.client.activity.mainpage.user.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.user.model.MessageModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析留言列表
 */
public class GetMessageAnalysis {
	
	/**
	 * Raw XML kept from construction; each getMessageModels call parses it again from the start.
	 */
	private String mXml;
	
	public GetMessageAnalysis(String xml) {
		mXml=xml;
	}

	public ArrayList<MessageModel> getMessageModels(){
		MessageModel messageModel=null;
		// Stays null if parser setup throws before the first event, so a null return can mean
		// unreadable input as well as a failing result code.
		ArrayList<MessageModel> messageModels=null;
		try {
			XmlPullParserFactory mPullFactory=XmlPullParserFactory.newInstance();
			XmlPullParser mPullParser=mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType=mPullParser.getEventType();
			while (eventType!=XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				// The parser starts on START_DOCUMENT, so the list is created in the first loop
				// pass, before any tag is seen.
				case XmlPullParser.START_DOCUMENT:
					messageModels=new ArrayList<MessageModel>();
					break;
				case XmlPullParser.START_TAG:
					String parserName=mPullParser.getName();
					if (parserName.equals("resultCode")) {
						String resultcode=String.valueOf(mPullParser.nextText());
						// Only the text "0" counts as success; any other code drops the models
						// already gathered and returns null. The tag is matched as resultCode,
						// with a capital C.
						if(!resultcode.equals("0")){
							return null;
						}
					}else if (parserName.equals("info")) {
						// The field tags below set values on this object, so they depend on an
						// enclosing info element having created it.
						messageModel=new MessageModel();
					}else if (parserName.equals("msgkey")) {
						// next moves onto the element's text. For an empty element it lands on the
						// end tag instead, where getText gives null and String.valueOf turns that
						// into the text "null".
						mPullParser.next();
						messageModel.setMsgkey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodskey")) {
						mPullParser.next();
						messageModel.setGoodskey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("shopkey")) {
						mPullParser.next();
						messageModel.setShopkey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("goodsname")) {
						mPullParser.next();
						messageModel.setGoodsname(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("userkey")) {
						mPullParser.next();
						messageModel.setUserkey(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("username")) {
						mPullParser.next();
						messageModel.setUsername(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("msginfo")) {
						mPullParser.next();
						messageModel.setMsginfo(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("addtime")) {
						mPullParser.next();
						messageModel.setAddtime(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("replytime")) {
						// nextText reads the text and leaves the parser on the end tag, so an
						// empty element gives an empty string rather than "null".
						messageModel.setReplytime(mPullParser.nextText());
					}else if (parserName.equals("replystatus")) {
						mPullParser.next();
						messageModel.setReplystatus(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("headportrait")) {
						mPullParser.next();
						messageModel.setHeadportrait(String.valueOf(mPullParser.getText()));
					}else if (parserName.equals("replyinfo")) {
						messageModel.setReplyinfo(mPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (mPullParser.getName().equals("info")) {
						// The model filled since the matching info start is added here, and the
						// next info start replaces the reference, so each entry is a separate
						// object.
						messageModels.add(messageModel);
					}
				}
				eventType=mPullParser.next();
			}
		}catch (XmlPullParserException e) {
			Log.e("XmlPullParserException", e.getMessage());
		}catch (IOException e) {
			Log.e("IOException", e.getMessage());
		}
		return messageModels;
	}
	
}
