/*
 * Shows the reviews of a shop's item page by page, under a header with the review count and score
 * passed in through the launching Intent. onCreate reads the extras, sets the layout, sets up the
 * title bar and the list, then requests the first page of 15. A pull-down resets to page zero and
 * discards the adapter so the next result replaces the list, while scrolling to the bottom loads
 * the following page into the existing adapter. Each background task fetches XML and parses it
 * into review models; back on the UI thread it advances currentPage, updates the refresh control
 * and closes the loading dialog.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodDetailAppraiseAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.GoodAppraiseAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodAppraiseModel;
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
import java.util.Map;

/**
 * 
 * <p/>@ClassName: ShopMoreApprise
 * <p/>@Description: </br>更多评价界面
 */
public class ShopMoreApprise extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>
{
	private ListView appriseListView;			// 评价列表
	private GoodDetailAppraiseAdapter appraiseAdapter = null;	// 评价列表适配器
	
	private PullToRefreshListView arrpiseRefreshListView;		// 下拉刷新控件
	
	private RatingBar scoreBar;
	private TextView comment_num;
	private TextView goods_score;
	
	/**
	 * Inclusive, 1-based row range of the page being requested, set by getAppraiseListRequest.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	/**
	 * Page size, which is also the threshold onPostExecute uses to decide whether more reviews may
	 * exist.
	 */
	private int pageNum = 15;
	private int currentPage = 0;
	
	private String shopKey;
	private String goodsKey;
	private String appriseNum;
	private String goodsScore;
	
	private Dialog loadingDialog;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Expects the launching Intent to carry extras with the keys shopkey, goodskey, appriseNum
		// and score.
		shopKey = this.getIntent().getExtras().getString("shopkey");
		goodsKey = this.getIntent().getExtras().getString("goodskey");
		appriseNum = this.getIntent().getExtras().getString("appriseNum");
		goodsScore = this.getIntent().getExtras().getString("score");
		// The layout must be set before initBaseView and initView, because both look up views from
		// it.
		setContentView(R.layout.shop_apprise_list_main);
		
		// This activity is the click handler, and onClick reacts to the title bar's left image by
		// closing the screen.
		setClickListener(this);
		initBaseView();
		initView();
		
		// First load; the adapter is still null here, so onPreExecute shows the loading dialog.
		new GetAppriseListAsyncTask().execute(getAppraiseListRequest());
	}
	
	/**
	 * 
	 *方法描述：初始化界面数据 <br/>
	 *无返回值
	 */
	private void initView() 
	{
		loadingDialog = Common.LoadingDialog(this);
		
	    setTitleText("更多评价");
	    showLeftImg(R.drawable.bbs_return);
		
		scoreBar = (RatingBar) findViewById(R.id.ratingBar);
		comment_num = (TextView) findViewById(R.id.comment_num);
		goods_score = (TextView) findViewById(R.id.shop_score);
		arrpiseRefreshListView = (PullToRefreshListView) findViewById(R.id.shop_apprise_view);
		appriseListView = arrpiseRefreshListView.getRefreshableView();
		appriseListView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		appriseListView.setVerticalScrollBarEnabled(false);
		appriseListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		arrpiseRefreshListView.setOnRefreshListener(this);
		arrpiseRefreshListView.setPullLoadEnabled(false);
		arrpiseRefreshListView.setScrollLoadEnabled(true);
		
		// The count is shown as passed in, for example "12" becomes "12人评论".
		comment_num.setText(appriseNum + "人评论");
		// A score such as "4.5" shows "4.5分" and 4.5 stars; null or a single space falls back to
		// 0.
		if (goodsScore != null && !goodsScore.equals(" "))
		{
			goods_score.setText(goodsScore + "分");
			scoreBar.setRating(Float.parseFloat(goodsScore));
		}
		else
		{
			goods_score.setText("0" + "分");
			scoreBar.setRating(0);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_left_img:
			finish();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 
	 *方法描述： 获取评价列表数据请求xml<br/>
	 *@return 请求xml
	 */
	private String getAppraiseListRequest() {
		// With pageNum 15, page 0 asks for rows 1 to 15 and page 1 asks for rows 16 to 30.
		fromNum = (currentPage*pageNum)+1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.COMMENT_MODULAY, XFJYUtils.INTERFACE_APPRISE_LIST);
		Map<String,Object> bodys = new HashMap<String, Object>();
		bodys.put("shopkey", shopKey); // 店铺ID
		bodys.put("goodskey", goodsKey); // 商品ID
		String requestStr = XmlUtils.createXML(headModel, bodys, false, true,String.valueOf(fromNum),String.valueOf(toNum));
		return requestStr;
	}
	
	/**
	 * 
	 *方法描述： 设置下拉刷新控件显示状态<br/>
	 *参数描述：@param hasMoreData<br/> 
	 *无返回值
	 */
	public void setRefreshViewState(boolean hasMoreData) {
		// Both gestures are marked complete whichever one started the load, and the label shows
		// the time of this update.
		arrpiseRefreshListView.onPullDownRefreshComplete();
		arrpiseRefreshListView.onPullUpRefreshComplete();
		arrpiseRefreshListView.setLastUpdatedLabel(CommonApplication.formatDateTime());
		arrpiseRefreshListView.setHasMoreData(hasMoreData);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		refreshList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) 
	{
		refreshList(false);
	}
	
	private void refreshList(boolean isRefresh) 
	{
		// A refresh goes back to page 0, and a null adapter makes the result replace the list
		// rather than add to it.
		if(isRefresh)
		{
			currentPage = 0;
			appraiseAdapter = null;
		}
		new GetAppriseListAsyncTask().execute(getAppraiseListRequest());
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * 
	 * <p/>@ClassName: GetAppriseListAsyncTask
	 * <p/>@Description: </br> 商品评论列表异步任务
	 */
	class GetAppriseListAsyncTask extends AsyncTask<String, Void, ArrayList<GoodAppraiseModel>> 
	{
		@Override
		protected ArrayList<GoodAppraiseModel> doInBackground(String... arg0) 
		{
			// Stays null when the request throws IOException, which onPostExecute handles the same
			// way as an empty page.
			ArrayList<GoodAppraiseModel> list = null;
			try
			{
				String resultXml = CommonApplication.getCartInfo(getAppraiseListRequest());
				GoodAppraiseAnalysis goodAppraiseAnalysis = new GoodAppraiseAnalysis(resultXml);
				list = goodAppraiseAnalysis.GetAppriseListModels();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<GoodAppraiseModel> goodAppraiseModels) 
		{
			super.onPostExecute(goodAppraiseModels);
			boolean hasMoreData = false;
			// A null or empty result leaves currentPage unchanged and keeps hasMoreData false, so
			// scrolling stops asking for further pages.
			if(goodAppraiseModels != null && goodAppraiseModels.size() > 0){
				currentPage++;
				// The first page builds the adapter; later pages are handed to the existing
				// adapter through refreshList.
				if(appraiseAdapter == null){
					appraiseAdapter = new GoodDetailAppraiseAdapter(ShopMoreApprise.this, goodAppraiseModels,"1");
					appriseListView.setAdapter(appraiseAdapter);
				} else {
					appraiseAdapter.refreshList(goodAppraiseModels);
				}
				// 15 reviews keeps loading enabled, while 9 marks the end of the list.
				if(goodAppraiseModels.size() >= pageNum){
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}
			}
			setRefreshViewState(hasMoreData);
			if (loadingDialog.isShowing()) 
			{
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The dialog appears only when the list will be rebuilt, on the first load or after a
			// pull-down; scroll loads leave the list visible without it.
			if(appraiseAdapter == null)
			{
				loadingDialog.show();
			}
		}
	}
}
