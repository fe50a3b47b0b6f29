/*
 * Fetches the top-news list, which takes no parameters, in the background. The reply is parsed by
 * the same NewsListAnalysis that GetNewsListFromNet uses, so both tasks yield NewsModel lists. The
 * result goes to the listener on the UI thread only when the list is non-null and a listener is
 * set. A failed request is silent.
 */
package com.norsalia.jj.client.activity.mainpage.news.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.activity.mainpage.news.analysis.NewsListAnalysis;
import com.norsalia.jj.client.activity.mainpage.news.model.NewsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.model.HeadModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class GetTopNewsAsyncTask extends AsyncTask<Void,Void,ArrayList<NewsModel>> {

    private GetTopNewsListener getTopNewsListener;

    private String getTopNewsRequest(){
        HeadModel headModel = new HeadModel(XFJYUtils.NEWS_MODULAY,XFJYUtils.QUERY_TOP_NEWS_LIST);
        // Unlike the paged news list, this request sends an empty parameter map and null range
        // bounds, with a different pair of boolean flags.
        return XmlUtils.createXML(headModel,new HashMap<String, Object>(),true,false,null,null);
    }

    @Override
    protected ArrayList<NewsModel> doInBackground(Void... voids) {
        ArrayList<NewsModel> newsModels;
        try {
            String topNewsXml = CommonApplication.getInfo(getTopNewsRequest(),false);
            NewsListAnalysis newsListAnalysis = new NewsListAnalysis(topNewsXml);
            newsModels = newsListAnalysis.getNewsModels();
        } catch (IOException e) {
            e.printStackTrace();
            // Turning an IOException into null means the check in onPostExecute drops the
            // callback, so the listener gets nothing at all instead of an error.
            newsModels = null;
        }
        return newsModels;
    }

    @Override
    protected void onPostExecute(ArrayList<NewsModel> newsModels) {
        super.onPostExecute(newsModels);
        // Both checks are needed: skipping the listener check would throw when no listener is set,
        // and skipping the list check would pass null on.
        if(newsModels!=null && getTopNewsListener!=null){
            getTopNewsListener.getTopNewsResult(newsModels);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public GetTopNewsListener getGetTopNewsListener() {
        return getTopNewsListener;
    }

    public void setGetTopNewsListener(GetTopNewsListener getTopNewsListener) {
        this.getTopNewsListener = getTopNewsListener;
    }

    public interface GetTopNewsListener{
        public void getTopNewsResult(ArrayList<NewsModel> list);
    }
}
