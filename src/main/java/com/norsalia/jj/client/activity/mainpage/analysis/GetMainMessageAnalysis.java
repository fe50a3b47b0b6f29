/*
 * Converts an XML reply into a list of MainMessageModel entries by streaming through it with a
 * pull parser. The constructor stores the string and getMessageTypeModels parses it from scratch
 * on each call. Each info element produces one model; the recognised child elements that follow
 * copy their text into its setters, and the closing info tag adds it to the list. A resultcode
 * whose text differs from "0" aborts with null, discarding anything gathered before it.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.model.MainMessageModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetMainMessageAnalysis {
    /**
     * XML reply held unchanged from construction and parsed only inside getMessageTypeModels.
     */
    private String xml;

    public GetMainMessageAnalysis(String xml) {
        this.xml = xml;
    }

    /**
     * 获取所有的消息列表.
     */
    public ArrayList<MainMessageModel> getMessageTypeModels() {
        // Holds MainMessageModel entries; it becomes an empty list on START_DOCUMENT, the first
        // event after setInput.
        ArrayList<MainMessageModel> mainClassifyModels = null;
        // Current message; each opening info replaces it, and field tags are expected only after
        // an info has opened, because it starts out null.
        MainMessageModel mainClassifyModel = null;
        try {
            XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            // A new parser is bound to a new StringReader on every call, so no reader position
            // carries over between calls.
            mPullParser.setInput(new StringReader(xml));
            int event = mPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始读文档， 创建xml里面类型的数据列表
                    case XmlPullParser.START_DOCUMENT:
                        mainClassifyModels = new ArrayList<MainMessageModel>();
                        break;
                    // 开始读标签， 加载xml里面每个类型的数据
                    case XmlPullParser.START_TAG:
                        String parserName = mPullParser.getName();
                        if (parserName.equals("resultcode")) {
                            String result = String.valueOf(mPullParser
                                    .nextText());
                            // Exact string match: text "0" continues, while "2" or "00" returns
                            // null immediately and drops messages already parsed.
                            if (!result.equals("0")) {
                                return null;
                            }
                        } else if (parserName.equals("info")) {
                            mainClassifyModel = new MainMessageModel();
                        } else if (parserName.equals("typeid")) {
                            // Moves onto the text of typeid; with <typeid>5</typeid> getText
                            // returns "5", while an empty element leaves the parser on END_TAG so
                            // the stored value is the string "null".
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setTypeid(res);
                        } else if (parserName.equals("name")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setName(res);
                        } else if (parserName.equals("content")) {
                            // Only the first event after the opening tag is read, so content split
                            // into several events keeps just its first piece.
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setContent(res);
                        } else if (parserName.equals("picurl")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setPciurl(res);
                        } else if (parserName.equals("title")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setTitle(res);
                        } else if (parserName.equals("sendtime")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setSendtime(res);
                        } else if (parserName.equals("sendway")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setSendway(res);
                        } else if (parserName.equals("islookup")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setIslookup(res);
                        } else if (parserName.equals("pcurl")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setPcurl(res);
                        } else if (parserName.equals("wapurl")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setWapurl(res);
                        } else if (parserName.equals("connectid")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setConnectid(res);
                        } else if (parserName.equals("messageid")) {
                            mPullParser.next();
                            String res = String.valueOf(mPullParser
                                    .getText());
                            mainClassifyModel.setMessageid(res);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (mPullParser.getName().equals("info")) {
                            // The model is appended only when its info closes; an info left
                            // unclosed at end of input is not included.
                            mainClassifyModels.add(mainClassifyModel);
                        }
                        break;
                }
                // After a field's text this lands on the field's END_TAG, which the switch ignores
                // because its name is not info.
                event = mPullParser.next();
            }
        } catch (Exception e) {
            Log.e("XmlPullParserException", e.getMessage());
        }
        // Empty when no info element is present, otherwise messages in document order.
        return mainClassifyModels;
    }
}
