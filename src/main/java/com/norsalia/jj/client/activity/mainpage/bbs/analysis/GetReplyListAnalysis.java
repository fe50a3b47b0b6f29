/*
 * Reads a reply-list XML stream as UTF-8 and builds BBSReplyModel objects, each carrying its
 * nested ChildReplyModel list. One pull-parser loop keeps three pieces of running state: the
 * current reply, its child list and the current child reply. START_TAG cases fill them and END_TAG
 * cases close them off. The document timestamp is copied into every reply and child created after
 * it. A nonzero resultcode yields null, and a parse or read error is logged with the replies
 * collected so far returned.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSReplyModel;
import com.norsalia.jj.client.activity.mainpage.bbs.model.ChildReplyModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析回复列表接口返回的XML
 * 
 */
public class GetReplyListAnalysis {
	/**
	 * Stream read once by getReplyModels; the method does not close it.
	 */
	private InputStream replyStream;

	public GetReplyListAnalysis(InputStream replyStream) {
		this.replyStream = replyStream;
	}

	public ArrayList<BBSReplyModel> getReplyModels() {
        XmlPullParserFactory mPullFactory;
        XmlPullParser mPullParser;
        ArrayList<BBSReplyModel> mReplyModels = null;
        BBSReplyModel mReplyModel = null;
        ArrayList<ChildReplyModel> mChildReplyModels = null;
        ChildReplyModel mChildReplyModel = null;
        try {
            mPullFactory = XmlPullParserFactory.newInstance();
            mPullParser = mPullFactory.newPullParser();
            // The encoding is passed explicitly, so the parser decodes the stream as UTF-8.
            mPullParser.setInput(replyStream, "utf-8");
            int eventType = mPullParser.getEventType();
            // Stays empty until a timestamp element is read, so replies or children opened before
            // it keep the empty string.
            String mSystemTime = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        // Created on the first event, so a successful document without info
                        // elements returns an empty list.
                        mReplyModels= new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        String mTmpString = mPullParser.getName();
                        if (mTmpString.equals("resultcode")) {
                            // Here next and then getText read the code. An empty resultcode
                            // element gives null, String.valueOf makes it "null", and the method
                            // then returns null as for any code other than "0".
                            mPullParser.next();
                            String resultcode = String.valueOf(mPullParser
                                    .getText());
                            if (!resultcode.equals("0")) {
                                return null;
                            }
                        } else if (mTmpString.equals("timestamp")) {
                            // nextText consumes the text and leaves the parser on the timestamp
                            // end tag, which the END_TAG case ignores.
                            mSystemTime = mPullParser.nextText();
                        } else if (mTmpString.equals("info")) {
                            mReplyModel = new BBSReplyModel();
                            // Cleared for each reply, so a reply without a sonlist element gets a
                            // null child list instead of the previous reply's children.
                            mChildReplyModels = null;
                            mReplyModel.setSystemTime(mSystemTime);
                        } else if (mTmpString.equals("replykey")) {
                            mPullParser.next();
                            mReplyModel.setReplykey(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("topickey")) {
                            mPullParser.next();
                            mReplyModel.setTopickey(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("fromuser")) {
                            mPullParser.next();
                            mReplyModel.setFromuser(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("headpic")) {
                            mPullParser.next();
                            mReplyModel.setHeadPic(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("fromname")) {
                            mPullParser.next();
                            mReplyModel.setFromname(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("touser")) {
                            // A touser inside an open soninfo goes to that child reply; otherwise
                            // it goes to the parent reply. This routing depends on
                            // mChildReplyModel being reset to null when each soninfo closes.
                            mPullParser.next();
                            if (mChildReplyModel != null) {
                                mChildReplyModel.setTouser(String.valueOf(mPullParser.getText()));
                            } else {
                                mReplyModel.setToUser(String.valueOf(mPullParser.getText()));
                            }
                        } else if (mTmpString.equals("distance")) {
                            mPullParser.next();
                            mReplyModel.setDistance(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("location")) {
                            mPullParser.next();
                            mReplyModel.setLocation(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("toname")) {
                            mPullParser.next();
                            mReplyModel.setToname(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("comefrom")) {
                            mPullParser.next();
                            mReplyModel.setComefrom(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("addtime")) {
                            mPullParser.next();
                            mReplyModel.setAddTime(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("content")) {
                            mPullParser.next();
                            mReplyModel.setContent(String.valueOf(mPullParser.getText()));
                        }else if (mTmpString.equals("topicaffix")) {
                            mPullParser.next();
                            mReplyModel.setTopicaffix(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("indexnum")) {
                            mPullParser.next();
                            mReplyModel.setIndexnum(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("soncount")) {
                            mPullParser.next();
                            mReplyModel.setCount(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("sonlist")) {
                            // The child list is created only when sonlist appears; the soninfo end
                            // tag appends to this list.
                            mChildReplyModels = new ArrayList<>();
                        } else if (mTmpString.equals("soninfo")) {
                            // Each child takes the same document timestamp as its parent reply.
                            mChildReplyModel = new ChildReplyModel();
                            mChildReplyModel.setSystemTime(mSystemTime);
                        } else if (mTmpString.equals("supreplykey")) {
                            mPullParser.next();
                            mChildReplyModel.setReplykey(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("sonfromuser")) {
                            mPullParser.next();
                            mChildReplyModel.setFromuser(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("sonfromusername")) {
                            mPullParser.next();
                            mChildReplyModel.setFromusername(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("touser")) {
                            mPullParser.next();
                            mChildReplyModel.setTouser(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("sontousername")) {
                            mPullParser.next();
                            mChildReplyModel.setTousername(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("sonaddtime")) {
                            mPullParser.next();
                            mChildReplyModel.setAddtime(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("sonreplycontent")) {
                            mPullParser.next();
                            mChildReplyModel.setReplycontent(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("soncomefrom")) {
                            mPullParser.next();
                            mChildReplyModel.setComefrom(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("sonindexnum")) {
                            mPullParser.next();
                            mChildReplyModel.setIndexnum(String.valueOf(mPullParser.getText()));
                        } else if (mTmpString.equals("sex")) {
                            // sex is always stored on the parent reply, even when it appears
                            // inside a soninfo.
                            mPullParser.next();
                            mReplyModel.setSex(String.valueOf(mPullParser.getText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String mString = mPullParser.getName();
                        if (mString.equals("soninfo")) {
                            // Adds the finished child and clears it, so later touser tags go to
                            // the parent reply again.
                            mChildReplyModels.add(mChildReplyModel);
                            mChildReplyModel = null;
                        } else if (mString.equals("info")) {
                            // The child list, null or filled, is attached only when the reply
                            // closes, so every child parsed in between is included. For example,
                            // an info whose sonlist holds two soninfo elements ends with a list of
                            // two children.
                            mReplyModel.setChildReplyModels(mChildReplyModels);
                            mReplyModels.add(mReplyModel);
                        }
                        break;
                    default:
                        break;
                }
                // After a field branch the parser sits on that field's text, so this call moves to
                // the field's end tag. The END_TAG case ignores that tag unless it is soninfo or
                // info.
                eventType = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Parsing stops at the first error. The list keeps only replies whose info end tag was
            // already reached.
            Log.e("XmlPullParserException", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
        }
        // The result is null only for a rejected resultcode or for a failure before the first loop
        // pass, such as in the factory or setInput.
        return mReplyModels;
    }
}
