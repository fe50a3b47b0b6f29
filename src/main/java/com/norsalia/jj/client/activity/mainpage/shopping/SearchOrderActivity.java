/*
 * Searches the signed-in user's orders by keyword and shows the matches ten at a time in a
 * pull-to-refresh list. The search button stores the keyword and reloads from the first page. Each
 * load builds an XML request for a 1-based item range, fetches and parses it on a background
 * AsyncTask, then either builds a new adapter or hands the page to the existing one. The fields
 * currentPage, myOrderListAdapter and inputStr are shared between the click handlers, the refresh
 * callbacks and the task's completion.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.MyOrderListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.MyOrderAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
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

/**
 * <p/>
 * 搜索订单
 */
public class SearchOrderActivity extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {


    private ImageView backText;
    private TextView search_btn;

    private PullToRefreshListView orderRefreshView;
    // 展示订单的list
    private ListView orderList;

    //订单列表适配器
    private MyOrderListAdapter myOrderListAdapter;

    private LinearLayout emptyLayout;

    /**
     * Paging state: fromNum and toNum are the inclusive 1-based item range derived from
     * currentPage and pageNum, and currentPage counts pages already loaded.
     */
    private int fromNum = 0;
    private int toNum = 10;
    private int pageNum = 10;
    private int currentPage = 0;


    /**
     * Stays null until the search button is first pressed, so a pull before any search sends a
     * null keyword.
     */
    private String inputStr;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_order_main);
        initView();
    }

    private void initView() {
        this.loadingDialog = Common.LoadingDialog(this);
        backText = (ImageView) findViewById(R.id.back);
        search_btn = (TextView) findViewById(R.id.search_btn);
        backText.setOnClickListener(this);
        search_btn.setOnClickListener(this);
        inputKeyWords = (EditText) findViewById(R.id.search_input_edit);
        this.emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        this.orderRefreshView = (PullToRefreshListView) findViewById(R.id.order_list);
        this.orderRefreshView.setOnRefreshListener(this);
        this.orderRefreshView.setPullLoadEnabled(false);
        this.orderRefreshView.setScrollLoadEnabled(true);
        this.orderList = this.orderRefreshView.getRefreshableView();
        this.orderList.setDividerHeight(5);
        this.orderList.setVerticalScrollBarEnabled(false);
        this.orderList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.orderList.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
        this.orderList.setCacheColorHint(0);
        this.orderList.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
    }

    /**
     * A refresh sets currentPage to 0 and drops the adapter, so onPostExecute builds a fresh
     * adapter that replaces the shown list. Without a refresh the adapter is kept and the next
     * page is requested. For example, currentPage 2 gives fromNum 2*10+1 = 21 and toNum 21+10-1 =
     * 30.
     */
    private void refreshAllList(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 0;
            myOrderListAdapter = null;
        }
        fromNum = currentPage * pageNum + 1;
        toNum = fromNum + pageNum - 1;
        new GetMyOrderList().execute(getMyOrderListRequestStr());
    }

    private String getMyOrderListRequestStr() {
        fromNum = currentPage * pageNum + 1;
        toNum = fromNum + pageNum - 1;
        HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_ORDER_LIST);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userkey", CommonApplication.USER_KEY);
        // Shop, order status and comment filters are sent empty, leaving the keyword as the one
        // filled filter.
        params.put("shopkey", "");
        params.put("orderstatus", "");
        params.put("iscomment", "");
        params.put("keyword", inputStr);
        // The computed range is passed as strings along with the header and parameter map.
        String requestStr = XmlUtils.createXML(headModel, params, true, true, String.valueOf(fromNum), String.valueOf(toNum));
        return requestStr;
    }

    /**
     * This handler is passed to the adapter, and a message with what 0 reloads the search from
     * page 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshAllList(true);
                    break;

                default:
                    break;
            }
        }
    };

    private EditText inputKeyWords;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // The keyword is read only here, so later pages and pull-down refreshes reuse it
                // even if the box has been edited since.
                inputStr = inputKeyWords.getText().toString();
                refreshAllList(true);
                break;
            case R.id.back:
                this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Stamps the list header with the current formatted time after each load, whether it succeeded
     * or not.
     */
    public void setLastUpdateTime(PullToRefreshListView consultRefreshView) {
        String text = CommonApplication.formatDateTime();
        consultRefreshView.setLastUpdatedLabel(text);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts over from the first page.
        refreshAllList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests the page after the last one loaded.
        refreshAllList(false);
    }

    /**
     * The request string is the single parameter, and the result is the parsed page of orders, or
     * null if fetching failed.
     */
    class GetMyOrderList extends AsyncTask<String, Void, ArrayList<MyOrderListGoodsModel>> {

        @Override
        protected ArrayList<MyOrderListGoodsModel> doInBackground(String... params) {
            ArrayList<MyOrderListGoodsModel> shopGoodsMap = null;
            try {
                String result = CommonApplication.getCartInfo(params[0]);
                MyOrderAnalysis myOrderAnalysis = new MyOrderAnalysis(result);
                shopGoodsMap = myOrderAnalysis.getShopGoodsMap();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return shopGoodsMap;
        }

        @Override
        protected void onPostExecute(ArrayList<MyOrderListGoodsModel> shopGoodsMap) {
            super.onPostExecute(shopGoodsMap);
            boolean hasMoreData = true;
            if (shopGoodsMap != null) {
                // The empty view appears only when the first page has no results; an empty later
                // page keeps the existing rows on screen.
                if (shopGoodsMap.size() == 0 && currentPage == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                // Advanced only on a non-null result, so a failed page is requested again on the
                // next pull-up.
                currentPage++;
                if (myOrderListAdapter == null) {
                    myOrderListAdapter = new MyOrderListAdapter(SearchOrderActivity.this, shopGoodsMap, mHandler);
                    orderList.setAdapter(myOrderListAdapter);
                } else {
                    myOrderListAdapter.refreshList(shopGoodsMap);
                }

                // A full page of ten may have more after it, while for example 7 items marks the
                // last page and stops further loading.
                if (shopGoodsMap.size() >= pageNum) {
                    hasMoreData = true;
                } else {
                    hasMoreData = false;
                }

            }


            // Both completion calls are made because either pull direction may have started this
            // load.
            orderRefreshView.onPullDownRefreshComplete();
            orderRefreshView.onPullUpRefreshComplete();
            orderRefreshView.setHasMoreData(hasMoreData);
            setLastUpdateTime(orderRefreshView);
            // The dialog shown in onPreExecute is closed here whatever the outcome.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }


    }
}
