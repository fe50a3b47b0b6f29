/*
 * Shows a news screen with a banner of top stories in a ViewPager, placed as the list header above
 * a pull-to-refresh, paged news list. onCreate builds the views, then starts one task for the
 * banner items and one for the first list page, and their listener callbacks fill the pager and
 * the list. The paging fields are shared by refreshListView, which computes the requested range
 * from currentPage, and getNewsResult, where only a non-null result advances the page. Tapping a
 * banner image or a list row opens NewsDetailActivity with that item's news key.
 */
package com.norsalia.jj.client.activity.mainpage.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.jj.client.activity.mainpage.news.adapter.NewsListAdapter;
import com.norsalia.jj.client.activity.mainpage.news.model.NewsModel;
import com.norsalia.jj.client.activity.mainpage.news.net.GetNewsListFromNet;
import com.norsalia.jj.client.activity.mainpage.news.net.GetTopNewsAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 新闻界面
 */
@SuppressLint("InflateParams")
public class NewsActivity extends BaseActivity implements View.OnClickListener,GetTopNewsAsyncTask.GetTopNewsListener,GetNewsListFromNet.GetNewsListListener,PullToRefreshBase.OnRefreshListener<ListView>{

	private ViewPager newsTopViewPager;
	private ViewGroup group;
	private LayoutInflater mInflater;
	private View headView;
	private ImageView[] imageViews =null; 
	private ImageView imageView =null; 
	/**
	 * Holds the index of the banner page selected most recently, written in onPageSelected.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	//newsListView
    private ListView newsListView;
    //下拉刷新部分
    private PullToRefreshListView newsRefreshView;
    private int fromNum = 0;
    /**
     * Page size, used both to compute each request range and as the threshold for assuming more
     * rows exist.
     */
    private int dataNum = 20;
    private int currentPage = 0;
    private int toNum = 0;
    private NewsListAdapter newsListAdapter = null;
    
    private ImageLoader imLoader;
    private BitmapCache bitmapCache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapCache = BitmapCache.getInstance(this);
		// Banner images load through the app-wide Volley queue and this activity's bitmap cache.
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		setContentView(R.layout.news_main);
		setClickListener(this);
		initBaseView();
		// Must run before the tasks below start, because their callbacks use group,
		// newsTopViewPager and newsRefreshView.
		initView();
		
		//获取头部广告条数据
		GetTopNewsAsyncTask getTopNewsAsyncTask = new GetTopNewsAsyncTask();
		getTopNewsAsyncTask.setGetTopNewsListener(this);
		getTopNewsAsyncTask.execute(new Void[] { null });
		
		//获取列表数据
		refreshListView(true,true);
	}
	
	/**
	 * Builds one clickable NetworkImageView per top story and one dot per page in group, with the
	 * first dot focused to match the pager's initial page.
	 */
	private void initAdViewPager(ArrayList<NewsModel> newsModels){
		List<View> advPics = new ArrayList<View>();
		for(int i=0;i<newsModels.size();i++){
			NewsModel newsModel = newsModels.get(i);
			NetworkImageView networkImageView = new NetworkImageView(this);
			networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
			networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String newsPic = newsModel.getNewsPic();
			// A null, empty or literal "null" picture value keeps the default image instead of
			// requesting a URL.
			if (newsPic == null || newsPic.equals("") || newsPic.equals("null")) {
				networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
			} else {
				networkImageView.setImageUrl(newsPic, imLoader);
			}
			// The model rides on the view's tag so the click handler can tell which story was
			// tapped.
			networkImageView.setTag(newsModel);
			networkImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NewsModel newsModel = (NewsModel) v.getTag();
					Intent newsIntent = new Intent(NewsActivity.this, NewsDetailActivity.class);
					newsIntent.putExtra("newskey", newsModel.getNewsKey());
					CommonApplication.startActvityWithAnim(NewsActivity.this, newsIntent);
				}
			});
			advPics.add(networkImageView);
		}
		imageViews = new ImageView[advPics.size()];
        for (int i = 0; i < advPics.size(); i++) {
        	imageView = new ImageView(this);
        	// Each dot is 10x10 pixels with 5 pixels on its left and right.
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10,10);
        	lp.setMargins(5, 0, 5, 0);
        	imageView.setLayoutParams(lp);
        	imageViews[i] = imageView;
            if (i == 0) {
            	imageViews[i].setImageResource(R.drawable.banner_dot_focus);
            } else {
                imageViews[i].setImageResource(R.drawable.banner_dot_custom);
            }
            group.addView(imageViews[i]);
        }
        newsTopViewPager.setAdapter(new AdViewPagerAdapter(advPics));
        newsTopViewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}
	
	/**
	 * 初始化主界面
	 */

	private void initView() {
		showLeftImg(R.drawable.bbs_return);
		setTitleText("新闻");
		mInflater = LayoutInflater.from(this);
		// Inflated with no parent, which is why the class suppresses the InflateParams lint
		// warning.
		headView = mInflater.inflate(R.layout.news_list_head_view, null);
		group = (ViewGroup) headView.findViewById(R.id.news_top_viewgroup);
		newsTopViewPager = (ViewPager) headView.findViewById(R.id.news_top_pager);

		// 刷新部分
		newsRefreshView = (PullToRefreshListView) findViewById(R.id.news_refresh_view);
		newsRefreshView.setOnRefreshListener(this);
		newsRefreshView.setPullLoadEnabled(false);// 设置上拉不能加载
		newsRefreshView.setScrollLoadEnabled(true);// 监听底部自动加载
		newsListView = newsRefreshView.getRefreshableView();
		newsListView.setSelector(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent));
		newsListView.setDividerHeight(0);
		newsListView.setVerticalScrollBarEnabled(false);
		newsListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		newsListView
				.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		newsListView.setCacheColorHint(0);
		// The header is added here, before any adapter is set, because getNewsResult attaches the
		// adapter later. The header also takes list position 0.
		newsListView.addHeaderView(headView);
		newsListView.setOnItemClickListener(new NewsOnItemClickListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		default:
			break;
		}
	}
	
	// ViewGroup中小圆点滚动监听类
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			what.getAndSet(arg0);
			// Each pass re-marks the selected dot, and the other dots go back to normal. For
			// example, selecting page 2 of 4 leaves dot 2 focused and dots 0, 1 and 3 plain.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setImageResource(R.drawable.banner_dot_focus);
				if (arg0 != i) {
					imageViews[i].setImageResource(R.drawable.banner_dot_custom);
				}
			}
		}
	}

	/**
	 * A refresh resets to page 0 and drops the adapter, so the next result builds a fresh adapter
	 * that replaces the old rows.
	 */
	private void refreshListView(boolean isRefresh,boolean isShowLoading){
		if(isRefresh){
			currentPage = 0;
			newsListAdapter = null;
		}
		// The range is 1-based and inclusive: page 0 asks for 1..20 and page 1 asks for 21..40.
		fromNum = currentPage*dataNum+1;
		toNum = fromNum+dataNum-1;
		
		GetNewsListFromNet getNewsListFromNet = new GetNewsListFromNet(this,fromNum,toNum,isShowLoading);
		getNewsListFromNet.setGetNewsListListener(this);
		getNewsListFromNet.execute(new Void[] { null });
	}
	
	@Override
	public void getNewsResult(ArrayList<NewsModel> newsModels) {
		boolean hasMoreData = false;
		// On a null result currentPage stays put, so the next load-more asks for the same range
		// again, and hasMoreData stays false.
		if(newsModels !=null){
			currentPage++;
			if(newsListAdapter == null){
				newsListAdapter = new NewsListAdapter(this, newsModels);
				newsListView.setAdapter(newsListAdapter);
			}else{
				// Later pages go to the existing adapter instead of replacing it.
				newsListAdapter.refreshList(newsModels);
			}
			// A full page, such as 20 rows, suggests more exist. A short page, such as 7 rows,
			// marks the end of the list.
			if(newsModels.size()>=dataNum){
				hasMoreData = true;
			}
		}
		setRefreshViewState(hasMoreData);
	}
	
	/**
	 * Both the pull-down and pull-up indicators are completed, because a single result callback
	 * serves both kinds of load.
	 */
	public void setRefreshViewState(boolean hasMoreData){
		newsRefreshView.onPullDownRefreshComplete();
		newsRefreshView.onPullUpRefreshComplete();
		newsRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
		newsRefreshView.setHasMoreData(hasMoreData);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	class NewsOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
			// The AdapterView's adapter wraps the header, so position counts it. A header tap
			// yields no NewsModel.
			NewsModel newsModel = (NewsModel)((Adapter)((adapter).getAdapter())).getItem(position);
			// The null check skips taps that have no model, such as the header row.
			if(newsModel!=null){	
				Intent newsIntent = new Intent(NewsActivity.this, NewsDetailActivity.class);
				newsIntent.putExtra("newskey", newsModel.getNewsKey());
				Bundle bundle = new Bundle();
				bundle.putSerializable("newsModel", newsModel);
				newsIntent.putExtras(bundle);
				CommonApplication.startActvityWithAnim(NewsActivity.this, newsIntent);
			}
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads from the first page without the loading indicator.
		refreshListView(true,false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up fetches the next page after the ones already shown, with the loading indicator.
		refreshListView(false,true);
	}

	@Override
	public void getTopNewsResult(ArrayList<NewsModel> newsModels) {
		// The banner is built only when the top-news task reports its result.
		initAdViewPager(newsModels);
	}

}
