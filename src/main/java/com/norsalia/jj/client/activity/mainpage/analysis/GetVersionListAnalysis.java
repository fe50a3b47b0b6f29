/*
 * Turns an XML response into a list of VersionListModel, one per info element, using one forward
 * pass of a pull parser. A resultcode other than "0" returns null. Otherwise each info start tag
 * creates a model, eight child tags including indexNum copy their text into it, and the info end
 * tag appends it. Because the list exists before parsing starts, a parser or I/O failure still
 * returns a list, empty or partly filled, after printing the stack trace.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import com.norsalia.jj.client.activity.mainpage.model.VersionListModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetVersionListAnalysis {
    /**
     * XML text to parse. Each call to getVersionModels creates a new parser over it.
     */
    private String xml;

    public GetVersionListAnalysis(String xml) {
        this.xml = xml;
    }

    /**
     * There are three possible outcomes: null for a non-"0" resultcode, a full list on success, or
     * a partial list when parsing throws.
     */
    public ArrayList<VersionListModel> getVersionModels() {
        // Created up front rather than on START_DOCUMENT, so even a failure in factory setup
        // returns an empty list, never null.
        ArrayList<VersionListModel> list = new ArrayList<>();
        VersionListModel versionModel = null;
        try {
            // 拿到XMLPullParser解析器
            XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            // 给解析器设置StringReader
            mPullParser.setInput(new StringReader(xml));
            // 通过解析器，拿到第一个事件并赋值给evtType(一般为文档开始事件)
            int evtType = mPullParser.getEventType();
            // 判断事件是不是为文档的结束事件
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_DOCUMENT:      // 文档开始事件
                        // The list already exists, so the start of the document needs no handling.
                        break;
                    case XmlPullParser.START_TAG:           // 各种元素开始事件
                        // 得到当前元素的名字
                        String name = mPullParser.getName();
                        if (name.equals("resultcode")) {      //判断是不是resultcode元素
                            // mPullParser.nextText() 读取元素的文本内容
                            String nextText = String.valueOf(mPullParser.nextText());
                            if (!nextText.equals("0")) {
                                return null;
                            }
                        } else if (name.equals("info")) {
                            versionModel = new VersionListModel();
                        } else if (name.equals("versioncode")) {
                            // next moves to the field's text event. After the loop's next, the
                            // parser is on the field's end tag, which is ignored unless it is
                            // named info.
                            mPullParser.next();
                            // String.valueOf turns a null text into "null", so every setter here
                            // receives a non-null string.
                            String nextText = String.valueOf(mPullParser.getText());
                            versionModel.setVersioncode(nextText);
                        } else if (name.equals("isdownload")) {
                            mPullParser.next();
                            String nextText = String.valueOf(mPullParser.getText());
                            versionModel.setIsDownload(nextText);
                        } else if (name.equals("versiontype")) {
                            mPullParser.next();
                            String nextText = String.valueOf(mPullParser.getText());
                            versionModel.setVersiontype(nextText);
                        } else if (name.equals("versionurl")) {
                            mPullParser.next();
                            String nextText = String.valueOf(mPullParser.getText());
                            versionModel.setVersionurl(nextText);
                        } else if (name.equals("versiondesc")) {
                            mPullParser.next();
                            String nextText = String.valueOf(mPullParser.getText());
                            versionModel.setVersiondesc(nextText);
                        } else if (name.equals("addtime")) {
                            mPullParser.next();
                            String nextText = String.valueOf(mPullParser.getText());
                            versionModel.setAddtime(nextText);
                        } else if (name.equals("status")) {
                            mPullParser.next();
                            String nextText = String.valueOf(mPullParser.getText());
                            versionModel.setStatus(nextText);
                        } else if (name.equals("indexNum")) {
                            mPullParser.next();
                            String nextText = String.valueOf(mPullParser.getText());
                            // The indexNum text is stored, as a string, through setCount.
                            versionModel.setCount(nextText);
                        }
                        break;
                    case XmlPullParser.END_TAG:             // 各种元素结束的事件
                        if (mPullParser.getName().equals("info")) {
                            // The model reference is kept after adding. The next info start tag
                            // allocates a new one, so entries stay separate.
                            list.add(versionModel);
                        }
                        break;
                }
                // 每次while循环都要重新赋值,否则出现死循环
                evtType = mPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
