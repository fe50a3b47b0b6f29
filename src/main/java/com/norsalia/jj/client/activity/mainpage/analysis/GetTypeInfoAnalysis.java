/*
 * Parses an XML response into a list of MainPageTypeModel, one per servicetype element, in a
 * single pull-parser pass. The resultcode element is checked for "0", and any other value returns
 * null. Inside a servicetype element, eight child tags copy their text into the current model
 * through String.valueOf, and the servicetype end tag appends it. XmlPullParserException and
 * IOException are printed and the partial list is returned.
 */
package com.norsalia.jj.client.activity.mainpage.analysis;

import com.norsalia.jj.client.activity.mainpage.model.MainPageTypeModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetTypeInfoAnalysis {
    /**
     * XML text given at construction. getTypeInfo parses it from the start on each call.
     */
    private String xmlStr;
    public GetTypeInfoAnalysis(String xmlStr){
        this.xmlStr = xmlStr;
    }
    /**
     * Returns null when resultcode is not "0", or when setup fails before the first event.
     * Otherwise it returns a list in document order.
     */
    public ArrayList<MainPageTypeModel> getTypeInfo() {
        ArrayList<MainPageTypeModel> list = null;
        MainPageTypeModel typeModel = null;
        try {
            // 拿到XMLPullParser解析器
            XmlPullParserFactory mPullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            // 给解析器设置StringReader
            mPullParser.setInput(new StringReader(xmlStr));
            // 通过解析器，拿到第一个事件并赋值给evtType(一般为文档开始事件)
            int evtType=mPullParser.getEventType();
            // 判断事件是不是为文档的结束事件
            while(evtType != XmlPullParser.END_DOCUMENT){
                switch (evtType){
                    case XmlPullParser.START_DOCUMENT:      // 文档开始事件
                        // START_DOCUMENT is only reported on the first pass, so the list is
                        // created once, before any servicetype end tag.
                        list = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:           // 各种元素开始事件
                        // 得到当前元素的名字
                        String name = mPullParser.getName();
                        if(name.equals("resultcode")){      //判断是不是resultcode元素
                            // mPullParser.next() 获取下一个事件的类型
                            mPullParser.next();
                            String nextText = String.valueOf(mPullParser.getText());
                            if(!nextText.equals("0")){
                                return null;
                            }
                        }else if(name.equals("servicetype")){
                            // Each servicetype start tag allocates a fresh model, so entries added
                            // below never share an instance.
                            typeModel = new MainPageTypeModel();
                        }else if(name.equals("servicetypekey")){
                            // next steps onto the field's text event. The following loop next
                            // lands on the field's end tag, which is ignored.
                            mPullParser.next();
                            typeModel.setTypeKey(String.valueOf(mPullParser.getText()));
                        }else if(name.equals("servicetypename")){
                            mPullParser.next();
                            typeModel.setTypeName(String.valueOf(mPullParser.getText()));
                        }else if(name.equals("typetitle")){
                            mPullParser.next();
                            typeModel.setTypeTitle(String.valueOf(mPullParser.getText()));
                        }else if(name.equals("isindex")){
                            mPullParser.next();
                            typeModel.setIsIndex(String.valueOf(mPullParser.getText()));
                        }else if(name.equals("serialnumber")){
                            mPullParser.next();
                            typeModel.setSerialnumber(String.valueOf(mPullParser.getText()));
                        }else if(name.equals("picurl")){
                            mPullParser.next();
                            // The picurl text is stored through setImgUrl.
                            typeModel.setImgUrl(String.valueOf(mPullParser.getText()));
                        }
                        else if(name.equals("textcolor")){
                            mPullParser.next();
                            typeModel.setColorStr(String.valueOf(mPullParser.getText()));
                        }
                        else if(name.equals("supservicetype")){
                            mPullParser.next();
                            // The supservicetype text is stored through setSubServiceTypeKey.
                            typeModel.setSubServiceTypeKey(String.valueOf(mPullParser.getText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:             // 各种元素结束的事件
                        if(mPullParser.getName().equals("servicetype")){
                            // Only the servicetype end tag adds an entry. The end tags of the
                            // child fields also pass through this case and are ignored.
                            list.add(typeModel);
                        }
                        break;
                }
                // 每次while循环都要重新赋值,否则出现死循环
                evtType=mPullParser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return list;
    }



}
