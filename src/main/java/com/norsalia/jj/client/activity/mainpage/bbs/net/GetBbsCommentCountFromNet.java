/*
 * Fetches the comment count for one object key as JSON from a URL built by XFJYUtils. It extracts
 * the "count" field on the UI thread and passes it, still as a string, to an optional listener. No
 * dialog is shown, and a null response delivers nothing.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.net;

import android.os.AsyncTask;

import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jy.base.utils.JsonUtils;

/**
 * 获取评论数量
 * 
 */
public class GetBbsCommentCountFromNet extends AsyncTask<Void, Void, String> {

    private GetBbsCommentNumberListener getCommentNumberListener;
    /**
     * Key of the object whose comments are counted; it only goes into the URL.
     */
    private String objectKey;

    public GetBbsCommentCountFromNet(String objectKey) {
        this.objectKey = objectKey;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Unlike the XML tasks, there is no try block here; the raw JSON string is returned as is
        // and parsed later in onPostExecute.
        String result = CommonApplication
                .getJson(XFJYUtils
                        .getBbsCommentCountUrl(objectKey));

        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {
            // The count stays a string; turning it into a number is left to the listener.
            String countNum = JsonUtils.getInstance().parserJson(
                    result, "count");
            if (getCommentNumberListener != null) {
                getCommentNumberListener.GetBbsCommentNumberResult(countNum);
            }

        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public GetBbsCommentNumberListener getGetCommentNumberListener() {
        return getCommentNumberListener;
    }

    public void setGetCommentNumberListener(
            GetBbsCommentNumberListener getCommentNumberListener) {
        this.getCommentNumberListener = getCommentNumberListener;
    }

    public interface GetBbsCommentNumberListener {
        public void GetBbsCommentNumberResult(String countNum);
    }

}
