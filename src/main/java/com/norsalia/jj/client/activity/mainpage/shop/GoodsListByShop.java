/*
 * Shows one shop's goods of one category in a two-column pull-to-refresh grid, ten items per page.
 * The shop and category keys come from the launching intent. Every load goes through
 * getGoodsListByShopType, which turns currentPage into an item range and starts a
 * QueryGoodsInfoListAsyncTask. Its callback, getGoodsListResult, fills or updates the adapter and
 * advances the page. The first display, a pull-down and a price or sales header tap restart from
 * page zero, while scroll loading asks for the next page with whatever sort values the headers
 * last set.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsGridAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shop.net.QueryGoodsInfoListAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshGridView;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;

public class GoodsListByShop extends Activity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<GridView>,
        QueryGoodsInfoListAsyncTask.GetGoodsListByShopListener {
    private PullToRefreshGridView pullToRefreshGridView;
    private GridView goodsGridView;
    private GoodsGridAdapter goodsGridAdapter;

    /**
     * Read from the launching intent's extras; if reading fails they stay null and are still sent
     * with every request and to the search screen.
     */
    private String typeKey;
    private String shopKey;

    /**
     * Zero-based index of the next page to request; reset to 0 on refresh and advanced only when a
     * full page arrives.
     */
    private int currentPage = 0;
    /**
     * Page size, and also the threshold getGoodsListResult uses to decide whether another page may
     * exist.
     */
    private int dataNum = 10;
    private int fromNum = 0;
    private int toNum = 0;
    /**
     * Set by the header taps: sortStr is 0 after a price tap and 1 after a sales tap, while sort
     * flips between 0 and 1.
     */
    private int sort = 0;
    private int sortStr = 0;


    private ImageView price_jt_img, sale_jt_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            typeKey = this.getIntent().getExtras().getString("typeKey");
            shopKey = this.getIntent().getExtras().getString("shopKey");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String titleStr = this.getIntent().getExtras().getString("typeName");
        setContentView(R.layout.all_goods_list_shop_type);
        TextView titleText = (TextView) this.findViewById(R.id.title_text);
        if (titleStr != null) {
            titleText.setText(titleStr);
        }
        initView();
    }

    /**
     * 获取店铺分类商品list
     *
     * @param isRefresh
     */
    private void getGoodsListByShopType(boolean isRefresh) {
        // A refresh drops the adapter so that getGoodsListResult builds a new one from the first
        // page instead of handing the page to the old one.
        if (isRefresh) {
            currentPage = 0;
            goodsGridAdapter = null;
        }
        // One-based, inclusive range: page 0 gives 1 to 10, page 2 gives 21 to 30.
        fromNum = currentPage * dataNum + 1;
        toNum = fromNum + dataNum - 1;

        QueryGoodsInfoListAsyncTask queryGoodsInfoListAsyncTask = new QueryGoodsInfoListAsyncTask(this, shopKey, "", typeKey, sort, sortStr, fromNum, toNum);
        queryGoodsInfoListAsyncTask.setGetGoodsListByShopListener(this);
        queryGoodsInfoListAsyncTask.execute(new Void[]{null});
    }

    private void initView() {
        this.findViewById(R.id.title_left_img).setOnClickListener(this);

        pullToRefreshGridView = (PullToRefreshGridView) this.findViewById(R.id.goods_grid_refresh_view);
        this.goodsGridView = pullToRefreshGridView.getRefreshableView();
        this.goodsGridView.setVerticalScrollBarEnabled(false);
        this.goodsGridView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
        this.goodsGridView.setNumColumns(2);
        this.goodsGridView.setCacheColorHint(org.norsalia.xfjy.base.R.color.transparent);
        this.goodsGridView.setVerticalSpacing(Tools.dip2px(this, 5));
        this.goodsGridView.setOnItemClickListener(this);
        this.goodsGridView.setHorizontalSpacing(Tools.dip2px(this, 5));
        this.goodsGridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        this.pullToRefreshGridView.setOnRefreshListener(this);
        // Pulling up to load is off but loading on scroll is on, so pulling down is the only
        // gesture that reloads from the start.
        this.pullToRefreshGridView.setPullLoadEnabled(false);
        this.pullToRefreshGridView.setScrollLoadEnabled(true);

        this.findViewById(R.id.title_right_img).setOnClickListener(this);
        this.findViewById(R.id.price_layout).setOnClickListener(this);
        this.findViewById(R.id.sale_layout).setOnClickListener(this);

        price_jt_img = (ImageView) this.findViewById(R.id.price_jt_img);
        sale_jt_img = (ImageView) this.findViewById(R.id.sale_jt_img);

        getGoodsListByShopType(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // A null item is ignored; otherwise the detail screen gets the tapped item's goods and
        // shop keys.
        GoodsModel_New goodsModel_New = (GoodsModel_New) adapterView.getAdapter().getItem(pos);
        if (goodsModel_New != null) {
            Intent goodsIntent = new Intent(this, GoodsItemDetail.class);
            goodsIntent.putExtra("goodsKey", goodsModel_New.getGoodsKey());
            goodsIntent.putExtra("shopKey", goodsModel_New.getShopKey());
            CommonApplication.startActvityWithAnim(this, goodsIntent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        getGoodsListByShopType(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        getGoodsListByShopType(false);
    }

    @Override
    public void getGoodsListResult(ArrayList<GoodsModel_New> goodsModels) {
        boolean hasMoreData = false;
        if (goodsModels != null) {
            if (goodsGridAdapter == null) {
                goodsGridAdapter = new GoodsGridAdapter(this, goodsModels);
                goodsGridView.setAdapter(goodsGridAdapter);
            } else {
                goodsGridAdapter.refleashGoodsList(goodsModels);
            }
            // A page of at least dataNum items suggests more exist: with 10 items the page
            // advances and loading stays on, with 7 it stays put and loading is marked finished.
            if (goodsModels.size() >= dataNum) {
                currentPage += 1;
                hasMoreData = true;
            }
            setRefreshViewState(hasMoreData);
        } else {
            pullToRefreshGridView.onPullDownRefreshComplete();
            pullToRefreshGridView.onPullUpRefreshComplete();
        }
    }

    /**
     * 设置刷新状态
     *
     * @param hasMoreData
     */
    private void setRefreshViewState(boolean hasMoreData) {
        // Stops both indicators whichever gesture started the load, then records whether scrolling
        // may load more and stamps the update time.
        pullToRefreshGridView.onPullDownRefreshComplete();
        pullToRefreshGridView.onPullUpRefreshComplete();
        pullToRefreshGridView.setHasMoreData(hasMoreData);
        pullToRefreshGridView.setLastUpdatedLabel(CommonApplication.formatDateTime());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.price_layout:
                sortStr = 0;
                // sort is shared by both headers, so a tap flips whatever value the other header
                // left: after a sales tap sets it to 1, a price tap sets it to 0 and shows the up
                // arrow.
                if (sort == 1) {
                    sort = 0;
                    price_jt_img.setImageResource(R.drawable.goods_list_jt_up);
                } else {
                    sort = 1;
                    price_jt_img.setImageResource(R.drawable.goods_list_jt_down);
                }
                getGoodsListByShopType(true);
                break;
            case R.id.sale_layout:
                sortStr = 1;
                if (sort == 1) {
                    sort = 0;
                    sale_jt_img.setImageResource(R.drawable.goods_list_jt_up);
                } else {
                    sort = 1;
                    sale_jt_img.setImageResource(R.drawable.goods_list_jt_down);
                }
                getGoodsListByShopType(true);
                break;
            case R.id.title_left_img:
                GoodsListByShop.this.finish();
                break;
            case R.id.title_right_img:
                Intent goodsIntent = new Intent(this, ShopSearchActivity.class);
                goodsIntent.putExtra("shopKey", shopKey);
                goodsIntent.putExtra("typeKey", typeKey);
                CommonApplication.startActvityWithAnim(this, goodsIntent);
                break;
            default:
                break;
        }
    }

}
