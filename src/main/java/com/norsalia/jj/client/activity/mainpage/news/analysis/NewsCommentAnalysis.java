/*
 * Turns the XML comment-list reply into NewsCommentModel objects in a single pass of the pull
 * parser. START_DOCUMENT creates the list and an info start tag begins a new model. Each known
 * child tag fills one field, and the info end tag adds the model to the list. A resultcode other
 * than "0" returns null; a parse or read error is logged and the models collected so far are
 * returned.
 */
package com.norsalia.jj.client.activity.mainpage.news.analysis;

import android.util.Log;

import com.norsalia.jj.client.activity.mainpage.news.model.NewsCommentModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取评论列表
 */
public class NewsCommentAnalysis
{

	String commentXml;

	public NewsCommentAnalysis(String commentXml)
	{
		this.commentXml = commentXml;
	}

	public ArrayList<NewsCommentModel> getNewsCommentModels()
	{
		ArrayList<NewsCommentModel> commentModels = null;

		NewsCommentModel commentModel = null;

		try
		{
			// 创建XmlPullParserFactory实例
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();

			// 创建XmlPullParser对象
			XmlPullParser mPullParser = mPullFactory.newPullParser();

			// 以XML字符串作为解析输入
			mPullParser.setInput(new StringReader(commentXml));
			int event = mPullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT:

					// The list exists from the first event, so a reply with no info elements gives
					// an empty list.
					commentModels = new ArrayList<NewsCommentModel>();

					break;
				case XmlPullParser.START_TAG:
					String tag = mPullParser.getName();
					if (tag.equals("resultcode"))
					{
						String resultCode = String.valueOf(mPullParser
								.nextText());
						if (!resultCode.equals("0"))
						{
							return null;
						}
					} else if (tag.equals("info"))
					{

						// Field tags must sit inside info; one that comes before the first info
						// would reach a null model.
						commentModel = new NewsCommentModel();
					} else if (tag.equals("commentkey"))
					{
						// next() moves to the element's text. An empty element can yield null,
						// which String.valueOf stores as the text "null".
						mPullParser.next();
						commentModel.setCommentkey(String.valueOf(mPullParser
								.getText()));
					} else if (tag.equals("nickname"))
					{
						mPullParser.next();
						commentModel.setNickname(String.valueOf(mPullParser
								.getText()));
					} else if (tag.equals("commentcontent"))
					{
						mPullParser.next();
						commentModel.setCommentcontent(String
								.valueOf(mPullParser.getText()));
					} else if (tag.equals("commentuserkey"))
					{
						mPullParser.next();
						commentModel.setCommentuserkey(String
								.valueOf(mPullParser.getText()));
					} else if (tag.equals("commentnewskey"))
					{
						mPullParser.next();
						commentModel.setCommentnewskey(String
								.valueOf(mPullParser.getText()));
					} else if (tag.equals("commenttime"))
					{
						mPullParser.next();
						commentModel.setCommenttime(String.valueOf(mPullParser
								.getText()));
					} else if (tag.equals("headportrait"))
					{
						mPullParser.next();
						commentModel.setHeadportrait(String
								.valueOf(mPullParser.getText()));
					} else if (tag.equals("praise"))
					{
						mPullParser.next();
						// praise fills the count that the adapter shows and increments.
						commentModel.setCommentNum(String.valueOf(mPullParser
								.getText()));
					}else if (tag.equals("ispraise"))//是否被赞过
					{
						mPullParser.next();
						// ispraise becomes isGooded, which the adapter reads as "1" for liked and
						// "0" for not yet liked.
						commentModel.setIsGooded(String.valueOf(mPullParser
								.getText()));
					}
					break;

				case XmlPullParser.END_TAG:

					if (mPullParser.getName().equals("info"))
					{
						commentModels.add(commentModel);
					}

					break;
				}
				event = mPullParser.next();
			}

		} catch (XmlPullParserException e)
		{
			Log.e("XmlPullParserException", e.getMessage());
		} catch (IOException e)
		{
			Log.e("IOException", e.getMessage());
		}
		return commentModels;
	}
}
