/*
 * Loads one range of comments for a news item, sorted as asked. The task builds an XML request for
 * the news module's comment-list query and sends it with CommonApplication.getInfo on the
 * background thread. It parses the reply with NewsCommentAnalysis and returns the list to the
 * listener on the UI thread. Unlike the other tasks here, it passes a null result on, so the
 * listener must handle null.
 */
package com.norsalia.jj.client.activity.mainpage.news.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.news.analysis.NewsCommentAnalysis;
import com.norsalia.jj.client.activity.mainpage.news.model.NewsCommentModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetNewsCommentFromNet extends AsyncTask<Void,Void,ArrayList<NewsCommentModel>> {

    private String commentnewskey,fromNum,toNum,sort;
    private GetCommentListener getCommentListener;

    /**
     * The range bounds arrive as strings and go to createXML unchanged; nothing here checks that
     * they are numbers or that fromNum is not greater than toNum.
     */
    public GetNewsCommentFromNet(String commentnewskey,String sort,String fromNum, String toNum){
        this.commentnewskey = commentnewskey;
        this.fromNum = fromNum;
        this.toNum = toNum;
        this.sort = sort;
    }

    /**
     * Runs on the background thread from doInBackground and reads USER_KEY at that moment, so a
     * login or logout after the task is created still counts.
     */
    public String getCommentRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.NEWS_MODULAY,XFJYUtils.QUERY_NEWS_COMMENT_LIST);
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("commentnewskey",commentnewskey);
        params.put("sort",sort);
        // The userkey entry is added only for a non-null, non-empty key, so a request made while
        // logged out carries just commentnewskey and sort.
        if(CommonApplication.USER_KEY!=null && !CommonApplication.USER_KEY.equals("")){
            params.put("userkey",CommonApplication.USER_KEY);
        }
        return XmlUtils.createXML(headModel,params,false,true,fromNum,toNum);
    }


    @Override
    protected ArrayList<NewsCommentModel> doInBackground(Void... voids) {
        ArrayList<NewsCommentModel> newsCommentModels;
        try {
            String resultXMl = CommonApplication.getInfo(getCommentRequest(),false);
            NewsCommentAnalysis commentAnalysis = new NewsCommentAnalysis(resultXMl);
            newsCommentModels = commentAnalysis.getNewsCommentModels();
        } catch (IOException e) {
            e.printStackTrace();
            newsCommentModels = null;
        }
        return newsCommentModels;
    }

    @Override
    protected void onPostExecute(ArrayList<NewsCommentModel> newsCommentModels) {
        super.onPostExecute(newsCommentModels);
        // The list is forwarded even when it is null, so a failed request still reaches the
        // listener.
        if(getCommentListener!=null){
            getCommentListener.getCommentResult(newsCommentModels);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setGetCommentListener(GetCommentListener getCommentListener) {
        this.getCommentListener = getCommentListener;
    }

    public interface GetCommentListener{
        public void getCommentResult(ArrayList<NewsCommentModel> list);
    }
}
