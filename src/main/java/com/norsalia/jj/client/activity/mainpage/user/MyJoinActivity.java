/*
 * Shows the user's joined activities in a pull-to-refresh list that is fetched page by page in the
 * background. onCreate builds the views and starts the first GetMyActivity task. Pulling down
 * restarts at page 0 and drops the adapter, while scrolling to the end requests the next page.
 * Each task builds its request from currentPage through getActivityRequestStr. Its onPostExecute
 * then advances currentPage, creates or feeds the adapter, and sets whether more pages remain.
 * Tapping a row opens that activity's web page with the user's key appended.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shop.JumpToGoodsShopWebView;
import com.norsalia.jj.client.activity.mainpage.user.adapter.UserActivityListAdapter;
import com.norsalia.jj.client.activity.mainpage.user.analysis.GetActivityAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.MyActivityModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MyJoinActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private PullToRefreshListView activityRefreshView;
    private ListView activityList;

    private UserActivityListAdapter userActivityListAdapter = null;

    private Dialog loadingDialog;

    /**
     * fromNum and toNum are the 1-based inclusive row range sent with each request. pageNum is the
     * page size, and currentPage is the next page index, which advances only when a non-empty page
     * arrives.
     */
    private int fromNum = 0;
    private int toNum = 0;
    private int pageNum = 10;
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_main);
        setClickListener(this);
        initBaseView();
        initView();
        // The first load runs while the adapter is still null, so onPreExecute shows the loading
        // dialog and loading layout.
        new GetMyActivity().execute(getActivityRequestStr());
    }

    private void initView() {
        loadingDialog = Common.LoadingDialog(this);
        setTitleText("我的活动");
        showLeftImg(R.drawable.bbs_return);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        activityRefreshView = (PullToRefreshListView) findViewById(R.id.my_activity_list);
        activityRefreshView.setOnRefreshListener(this);
        activityRefreshView.setPullLoadEnabled(false);
        // Pull-up loading is off and scroll loading is on, so onPullUpToRefresh fires when the
        // list is scrolled to its end.
        activityRefreshView.setScrollLoadEnabled(true);

        activityList = activityRefreshView.getRefreshableView();
        activityList.setDividerHeight(5);
        activityList.setVerticalScrollBarEnabled(false);
        activityList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        activityList.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
        activityList.setCacheColorHint(0);
		activityList.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
        // ITEM点击事件
        activityList.setOnItemClickListener(new ActivityListOnItemClick());
    }

    // 获取请求字符串
    private String getActivityRequestStr() {
        // The inclusive row range comes from the page index: page 0 with pageNum 10 gives rows 1
        // to 10, and page 2 gives rows 21 to 30.
        fromNum = currentPage * pageNum + 1;
        toNum = fromNum + pageNum - 1;
        HeadModel headModel = new HeadModel(
                XFJYUtils.INTERFACE_ACTIVITY_MODULAY,
                XFJYUtils.INTERFACE_ACTIVITY_LIST);
        // The parameter map stays empty; only the header and the row range change between
        // requests.
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        String xml = XmlUtils.createXML(headModel, requestParams,
                true, true, String.valueOf(fromNum), String.valueOf(toNum));
        return xml;
    }

    private void setLastUpdateTime(PullToRefreshListView infoRefreshableView) {
        String text = CommonApplication.formatDateTime();
        infoRefreshableView.setLastUpdatedLabel(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
        }
    }

    // 查询
    private void refreshList(boolean refresh) {
        // A full refresh resets to page 0 and drops the adapter, so onPreExecute shows the loading
        // views again and onPostExecute builds a fresh adapter. A next-page request keeps both.
        if (refresh) {
            currentPage = 0;
            userActivityListAdapter = null;
        }
        new GetMyActivity().execute(getActivityRequestStr());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 重新刷新
        refreshList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 加载下一页
        refreshList(false);
    }

    // 活动列表ITEM点击跳转到网页
    class ActivityListOnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
            MyActivityModel myActivityModel = (MyActivityModel) av.getAdapter()
                    .getItem(pos);
            Intent intent = new Intent(MyJoinActivity.this,
                    JumpToGoodsShopWebView.class);
            String url;
            // When a user key is set, the key and the stored user name are appended; otherwise
            // both parameters are sent with empty values.
            if (CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")) {
                url = myActivityModel.getCamurl() + "&infoType=6"
                        + "&datakey=" + myActivityModel.getDatakey()
                        + "&userkey=" + CommonApplication.USER_KEY
                        + "&mobile=" + CommonApplication.USER_NAME;
            } else {
                url = myActivityModel.getCamurl() + "&infoType=6"
                        + "&datakey=" + myActivityModel.getDatakey()
                        + "&userkey=&mobile=";
            }
            intent.putExtra("flag", 1);
            intent.putExtra("url", url);
            intent.putExtra("title", "活动");
            startActivity(intent);
        }
    }

    // 获取我的活动
    class GetMyActivity extends AsyncTask<String, Void, ArrayList<MyActivityModel>> {
        @Override
        protected ArrayList<MyActivityModel> doInBackground(String... params) {
            ArrayList<MyActivityModel> userActivityModels;
            try {
                // Runs off the UI thread. An IOException yields null, which onPostExecute handles
                // differently from an empty list.
                String result = CommonApplication.getInfo(params[0], false);
                GetActivityAnalysis getActivityAnalysis = new GetActivityAnalysis(
                        result);
                userActivityModels = getActivityAnalysis
                        .getUserActivityModels();
            } catch (IOException e) {
                userActivityModels = null;
                e.printStackTrace();
            }
            return userActivityModels;
        }

        @Override
        protected void onPostExecute(ArrayList<MyActivityModel> myActivityModels) {
            super.onPostExecute(myActivityModels);
            boolean hasMoreData = true; // 是否有更多数据
            // A non-empty page counts as loaded: currentPage advances, and the rows go to a new
            // adapter after a reset or on the first load, or to the existing adapter's refreshList
            // otherwise.
            if (myActivityModels != null && myActivityModels.size() > 0) { // 如果有数据通知列表更新
                emptyLayout.setVisibility(View.GONE);
                currentPage++;
                if (userActivityListAdapter == null) {
                    userActivityListAdapter = new UserActivityListAdapter(MyJoinActivity.this, myActivityModels);
                    activityList.setAdapter(userActivityListAdapter);
                } else {
                    userActivityListAdapter.refreshList(myActivityModels);
                }
                // A full page (10 or more rows) means another page may exist; a shorter page ends
                // scroll loading.
                if (myActivityModels.size() >= pageNum) {
                    hasMoreData = true;
                } else {
                    hasMoreData = false;
                }
            } else if (userActivityListAdapter == null) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else if (myActivityModels != null) {
                hasMoreData = false;
            }
            // Both refresh indicators are completed, whichever direction started the load.
            activityRefreshView.onPullDownRefreshComplete();
            activityRefreshView.onPullUpRefreshComplete();
            activityRefreshView.setHasMoreData(hasMoreData);
            setLastUpdateTime(activityRefreshView);
            // 加载框
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading views appear only on the first load or after a full refresh; next-page
            // loads skip them.
            if (userActivityListAdapter == null) {
                loadingDialog.show();
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
