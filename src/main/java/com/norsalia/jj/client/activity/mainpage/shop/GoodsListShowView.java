/*
 * Provides a pull-to-refresh list of goods as a view that other layouts can add, twenty items per
 * page. showGoodsList builds an XML request from ShopItemList's static filter fields and the item
 * range, runs GetGoodsListFromNet, and can also show a loading dialog. getGoodsListResult then
 * creates or updates the adapter, advances the page when a full page came back and dismisses the
 * dialog. A pull-down reloads from page zero and scroll loading asks for the next page, neither
 * with the dialog. refreshListView lets a caller put a list into the adapter directly without
 * touching the paging state.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsListAdapter_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetGoodsListFromNet;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("InflateParams")
public class GoodsListShowView extends LinearLayout implements
        GetGoodsListFromNet.GetGoodsListListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private LayoutInflater mInflater;
    private View view;

    private PullToRefreshListView pullToRefreshListView;
    private ListView goodsList;
    private GoodsListAdapter_New goodsListAdapter;

    /**
     * Zero-based next page; reset by a refresh and advanced only after a full page.
     */
    private int currentPage = 0;
    private int dataNum = 20;
    private int fromNum = 0;
    private int toNum = 0;

    private Context context;

    /**
     * Created once per view and reused for every load.
     */
    private Dialog loadingDialog;

    public GoodsListShowView(Context context) {
        super(context);
        this.context = context;
        loadingDialog = Common.LoadingDialog(context);
        mInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's root parameters are not applied and initView
        // adds it with explicit MATCH_PARENT size.
        view = mInflater.inflate(R.layout.goods_list_view, null);

        initView();
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.goods_list_refresh_view);

        this.goodsList = pullToRefreshListView.getRefreshableView();
        this.goodsList.setOnItemClickListener(this);
        this.goodsList.setVerticalScrollBarEnabled(false);
        this.goodsList.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
        this.goodsList.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
        this.goodsList.setDividerHeight(0);
        this.goodsList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        this.pullToRefreshListView.setOnRefreshListener(this);
        this.pullToRefreshListView.setPullLoadEnabled(false);
        this.pullToRefreshListView.setScrollLoadEnabled(true);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    /**
     * Uses the same create-or-update adapter path as getGoodsListResult but leaves currentPage and
     * the refresh indicators untouched.
     */
    public void refreshListView(ArrayList<GoodsModel_New> goodsModels) {
        if (goodsListAdapter == null) {
            goodsListAdapter = new GoodsListAdapter_New(context, goodsModels);
            goodsList.setAdapter(goodsListAdapter);
        } else {
            goodsListAdapter.refleashGoodsList(goodsModels);
        }
    }

    /**
     * 获取商品列表请求参数
     *
     * @return data
     */
    private String getGoodsListRequest(int fromNum, int toNum) {
        // The filter values are read from ShopItemList's static fields when each request is built,
        // so a change there affects the next page even within one listing.
        HeadModel head = new HeadModel(XFJYUtils.INTERFACE_GOODS_MODULAY, XFJYUtils.INTERFACE_MAIN_GOODS_LIST);
        HashMap<String, Object> invoke = new HashMap<String, Object>();
        invoke.put("goodstype", ShopItemList.key);
        invoke.put("sortnum", ShopItemList.sortnum);
        invoke.put("sortcol", ShopItemList.sortcol);
        invoke.put("isend", ShopItemList.isend);
        // fromNum and toNum are passed as strings, for example 21 and 40 for the second page.
        String data = XmlUtils.createXML(head, invoke, true, true, String.valueOf(fromNum), String.valueOf(toNum), ShopItemList.pListMaps);
        return data;
    }

    /**
     * 显示商品列表
     *
     * @param isRefresh 是否是刷新操作
     */
    public void showGoodsList(boolean isRefresh, boolean isShowLoading) {
        if (isRefresh) {
            currentPage = 0;
            goodsListAdapter = null;
        }
        // One-based, inclusive range: page 0 gives 1 to 20, page 1 gives 21 to 40.
        fromNum = currentPage * dataNum + 1;
        toNum = fromNum + dataNum - 1;
        GetGoodsListFromNet getGoodsListFromNet = new GetGoodsListFromNet(context);
        getGoodsListFromNet.setGetGoodsListListener(this);
        getGoodsListFromNet.execute(new String[]{getGoodsListRequest(fromNum, toNum)});
        // The dialog is shown only when the caller asks for it; the pull gestures pass false
        // because the list shows its own indicator.
        if (isShowLoading) {
            loadingDialog.show();
        }
    }

    @Override
    public void getGoodsListResult(ArrayList<GoodsModel_New> goodsModels) {
        boolean hasMoreData = false;
        if (goodsModels != null) {
            if (goodsListAdapter == null) {
                goodsListAdapter = new GoodsListAdapter_New(context, goodsModels);
                goodsList.setAdapter(goodsListAdapter);
            } else {
                goodsListAdapter.refleashGoodsList(goodsModels);
            }
            // A page of 20 or more items advances currentPage and keeps scroll loading on; 12
            // items leave the page as it is and mark the end.
            if (goodsModels.size() >= dataNum) {
                currentPage += 1;
                hasMoreData = true;
            }
            setRefreshViewState(hasMoreData);
        } else {
            // A null result only stops the indicators, so the same page is requested again next
            // time.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
        }
        // Dismissed after every result, null or not, so the dialog does not stay up after a failed
        // load.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置刷新状态
     *
     * @param hasMoreData
     */
    private void setRefreshViewState(boolean hasMoreData) {
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.setHasMoreData(hasMoreData);
        pullToRefreshListView.setLastUpdatedLabel(CommonApplication.formatDateTime());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // context must be an Activity because it is cast for the animated start; the whole model
        // is also passed serialized under goodsModel alongside its keys.
        GoodsModel_New goodsModel_New = (GoodsModel_New) adapterView.getAdapter().getItem(pos);
        if (goodsModel_New != null) {
            Intent goodsIntent = new Intent(context, GoodsItemDetail.class);
            goodsIntent.putExtra("goodsKey", goodsModel_New.getGoodsKey());
            goodsIntent.putExtra("shopKey", goodsModel_New.getShopKey());
            Bundle bundle = new Bundle();
            bundle.putSerializable("goodsModel", goodsModel_New);
            goodsIntent.putExtras(bundle);
            CommonApplication.startActvityWithAnim((Activity) context, goodsIntent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        showGoodsList(true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        showGoodsList(false, false);
    }

}
