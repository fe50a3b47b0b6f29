/*
 * Shows one forum block: a header with its name, description, counts and logo, its pinned topics,
 * and a paged topic list that can be reloaded by pulling down and extended by scrolling, with
 * default, newest and hot sort tabs. onCreate reads plateKey, builds the views, then starts two
 * GetTopicList tasks: the paged list (isTop 0) and the pinned topics (isTop 1). Each request is
 * built from plateKey, the last known location, the sort fields and the fromNum/toNum range that
 * refreshList derives from currentPage. onResume reloads block details through
 * GetPlateInfoFromNet, whose callback fills the header and title.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.bbs.adapter.BBSLocalDiscountAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.analysis.BBSTopicDetailAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSBlockModel;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSTopicModel;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetPlateInfoFromNet;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.jy.base.utils.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The header and the pinned rows are inflated with a null parent before being attached, which is
 * the case this lint check flags.
 */
@SuppressLint("InflateParams")
public class BBSLocalDiscountActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,View.OnClickListener,GetPlateInfoFromNet.PlateInfoListener{
	
	private PullToRefreshListView newsRefreshView;
	private View headView;
	private ListView mListView;

	private BBSLocalDiscountAdapter topicListAdapter;
	/**
	 * Set to false by the first pull-down and never set back, so from then on onPreExecute never
	 * shows the loading dialog for this instance.
	 */
	private boolean isShowLoading = true;
	
	private Dialog loadingDialog;
	
	/**
	 * Counts pages loaded since the last reset; each finished list request raises it by one,
	 * whether or not it returned rows.
	 */
	private int currentPage = 0;
	/**
	 * Page size; it also decides whether more data may exist, since a page shorter than this ends
	 * scroll loading.
	 */
	private int dataNum = 20;
	/**
	 * fromNum and toNum form a 1-based, inclusive range sent with each request; page index 2 gives
	 * 41 to 60.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	
	private LayoutInflater mInflater;
	
	//头部控件
	private TextView paltename,paltedesc,todayforum,allforum;
	private ImageView palteicon;
	//置顶帖
	private LinearLayout zhidingLayout;
	// 排序标签
	private ImageView bottomLine1, bottomLine2, bottomLine3;
	private TextView tie_default, tie_new, tie_hot;
	
	//版块key
	private String plateKey;
	/**
	 * Filled only by GetPlateInfoResult, so before the first callback the send-topic button passes
	 * a null block name.
	 */
	private BBSBlockModel bbsBlockModel = null;
	
	//排序方式：默认 =0 最新降序=1
	private int SORTTYPE = 0;
	//是否热门， 1 不热门 0 热门
	private int IS_HOT = 1;
	//是否置顶 1不置顶 0 置顶
	private int IS_TOP = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanteState) {
		
		super.onCreate(savedInstanteState);
		setContentView(R.layout.bbs_local_discount);
		// BBSAllBlockActivity sets this extra from the tapped block's key.
		plateKey = this.getIntent().getExtras().getString("plateKey");
		setClickListener(this);
		
		initBaseView();
		initView();
		
		// refreshList must run first: it sets fromNum and toNum, which the pinned-topic request on
		// the next line also sends, so that request asks for rows 1 to 20.
		refreshList(true,0);	
		new GetTopicList(1).execute(getTopTopicRequest());
	}
	
	private void initView() {
		
		loadingDialog = Common.LoadingDialog(this);
		showLeftRightImg(R.drawable.bbs_return, R.drawable.bbs_send_topic_icon);
		mInflater = LayoutInflater.from(this);
		// Holds the pinned-topic layout and the sort tabs; it becomes the list's header.
		headView = mInflater.inflate(R.layout.bbs_second_transaction_head, null);
		
		// These four fields and the logo are looked up in the activity's content view, not in
		// headView.
		paltename = (TextView) findViewById(R.id.second_hand_txt);
		paltedesc = (TextView) findViewById(R.id.introduction_detail);
		todayforum = (TextView) findViewById(R.id.today_num);
		allforum = (TextView) findViewById(R.id.tie_num);
		palteicon = (ImageView) findViewById(R.id.shopping_icon);
		
		zhidingLayout = (LinearLayout) headView.findViewById(R.id.zhiding_tie_list);
		bottomLine1 = (ImageView)headView.findViewById(R.id.bottom_line1);
		bottomLine2 = (ImageView)headView.findViewById(R.id.bottom_line2);
		bottomLine3 = (ImageView)headView.findViewById(R.id.bottom_line3);
		tie_default = (TextView)headView.findViewById(R.id.tie_default);
		tie_new = (TextView)headView.findViewById(R.id.tie_new);
		tie_hot = (TextView)headView.findViewById(R.id.tie_hot);
		tie_hot.setOnClickListener(this);
		tie_new.setOnClickListener(this);
		tie_default.setOnClickListener(this);
		
		newsRefreshView = (PullToRefreshListView) findViewById(R.id.local_discount_list);
		newsRefreshView.setOnRefreshListener(this);
		newsRefreshView.setPullLoadEnabled(false);
		newsRefreshView.setScrollLoadEnabled(true);
		
		// Header and adapter are both set on this inner ListView, so item positions in
		// TieOnItemClick count the header row.
		mListView = newsRefreshView.getRefreshableView();
		mListView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(0);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 销毁滑动到最顶部ListView出现的阴影效果
		mListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		mListView.setCacheColorHint(0);
		// Added before any adapter is set, since the adapter only arrives in onPostExecute; the
		// header takes position 0.
		mListView.addHeaderView(headView);
		
		mListView.setOnItemClickListener(new TieOnItemClick());
	}
	
	/**
	 * 
	 * @param currentIndex 1为default ，2为new，3为hot
	 */
	private void showBottomLine(int currentIndex) {
			// The chosen tab gets the orange line and the title_bar_bg text colour, the other two
			// get the gray line and tie_title; any value outside 1 to 3 changes nothing.
			switch (currentIndex) {
			case 1:
				bottomLine1.setBackgroundResource(R.drawable.orange_line);
				tie_default.setTextColor(this.getResources().getColor(R.color.title_bar_bg));
				bottomLine2.setBackgroundResource(R.drawable.gray_line);
				tie_new.setTextColor(this.getResources().getColor(R.color.tie_title));
				bottomLine3.setBackgroundResource(R.drawable.gray_line);
				tie_hot.setTextColor(this.getResources().getColor(R.color.tie_title));
				break;
			case 2:
				bottomLine2.setBackgroundResource(R.drawable.orange_line);
				tie_new.setTextColor(this.getResources().getColor(R.color.title_bar_bg));
				bottomLine3.setBackgroundResource(R.drawable.gray_line);
				tie_hot.setTextColor(this.getResources().getColor(R.color.tie_title));
				bottomLine1.setBackgroundResource(R.drawable.gray_line);
				tie_default.setTextColor(this.getResources().getColor(R.color.tie_title));
				break;
			case 3:
				bottomLine3.setBackgroundResource(R.drawable.orange_line);
				tie_hot.setTextColor(this.getResources().getColor(R.color.title_bar_bg));
				bottomLine1.setBackgroundResource(R.drawable.gray_line);
				tie_default.setTextColor(this.getResources().getColor(R.color.tie_title));
				bottomLine2.setBackgroundResource(R.drawable.gray_line);
				tie_new.setTextColor(this.getResources().getColor(R.color.tie_title));
				break;
			default:
				break;
		}
	}
	
	/**
	 * Appends one row per pinned topic without clearing earlier rows; a null list adds nothing. It
	 * runs only for the isTop 1 task, which onCreate starts once.
	 */
	private void initZhiDingTie(ArrayList<BBSTopicModel> zhidingTopicModels) {
		if (zhidingTopicModels!=null) {
			for (int i = 0; i < zhidingTopicModels.size(); i++) {
				// Each row's listener captures its own final model, so a tap opens that row's
				// topic.
				final BBSTopicModel bbsTopicModel = zhidingTopicModels.get(i);
				View zhidingView = mInflater.inflate(R.layout.bbs_list_zhiding_layout, null);
				TextView tieName = (TextView) zhidingView.findViewById(R.id.tie_name);
				tieName.setText(zhidingTopicModels.get(i).getTitle());
				zhidingView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Sends the same three extras as TieOnItemClick, so the detail page opens
						// the same way from either list.
						Intent bbsDetailIntent = new Intent(BBSLocalDiscountActivity.this, BBSHotDetailInfo.class);
						bbsDetailIntent.putExtra("plate_key", bbsTopicModel.getPlatekey());
						bbsDetailIntent.putExtra("topic_key", bbsTopicModel.getTopickey());
						bbsDetailIntent.putExtra("bbsTopicModel", bbsTopicModel);
						CommonApplication.startActvityWithAnim(BBSLocalDiscountActivity.this, bbsDetailIntent);
						
					}
				});
				zhidingLayout.addView(zhidingView);
			}
		}
	}
	
	/**
	 * Without a known location, longitude and latitude are sent as empty strings. The range comes
	 * from the fields, so refreshList must set them before this call.
	 */
	private String getTopicRequest() {
		
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_TOPIC_LIST_DETAIL);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("platekey", plateKey);
		if (CommonApplication.baseLocation != null) {
			params.put("longitude",CommonApplication.baseLocation.getLongitude());
			params.put("latitude",CommonApplication.baseLocation.getLatitude());
		}else {
			params.put("longitude","");
			params.put("latitude","");
		}
		params.put("sorttype",SORTTYPE);
		params.put("istop",IS_TOP);
		params.put("ishot",IS_HOT);
		
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		
		return requestStr;
		
	}
	
	/**
	 * Same request as getTopicRequest but with fixed values: sorttype 0, istop 0 and ishot 1, so
	 * the current tab has no effect here.
	 */
	private String getTopTopicRequest() {
		
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_TOPIC_LIST_DETAIL);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("platekey", plateKey);
		if (CommonApplication.baseLocation != null) {
			params.put("longitude",CommonApplication.baseLocation.getLongitude());
			params.put("latitude",CommonApplication.baseLocation.getLatitude());
		}else {
			params.put("longitude","");
			params.put("latitude","");
		}
		params.put("sorttype",0);
		params.put("istop",0);
		params.put("ishot",1);
		
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		
		return requestStr;
		
	}
	
	/*设置版块的详情*/
	public void setBlockDetailInfo(BBSBlockModel bbsBlockModel){
		// A null model leaves the header as it was; each text is set only when its value is
		// non-null, so earlier text stays otherwise.
		if (bbsBlockModel!=null) {
			if(bbsBlockModel.getName()!=null){
				paltename.setText(bbsBlockModel.getName());
				
				String nameColor = bbsBlockModel.getNameColor();
				// A colour is applied only when it is non-empty and has no '#': "FF6600" becomes
				// "#FF6600". An empty value, or one that already contains '#', gives black; text
				// that is not valid hex makes Color.parseColor throw IllegalArgumentException.
				if (nameColor != null && !nameColor.equals("") && !nameColor.contains("#")) {
					paltename.setTextColor(Color.parseColor("#" + nameColor));
				} else {
					paltename.setTextColor(Color.BLACK);
				}
			}
			if(bbsBlockModel.getDesc()!=null){
				paltedesc.setText(bbsBlockModel.getDesc());}
			if(bbsBlockModel.getTodayForNum()!=null){
				todayforum.setText(bbsBlockModel.getTodayForNum());}
			if(bbsBlockModel.getAllForNum()!=null){
				allforum.setText(bbsBlockModel.getAllForNum());}
		 //版块logo
			String newUrl = Tools.getSmallPicUrl(bbsBlockModel.getImgUrl(), 1);
			// Picasso shows the default shop image while loading and if the load fails.
			Picasso.with(this).load(newUrl).placeholder(R.drawable.goods_shop_list_default_img).error(R.drawable.goods_shop_list_default_img).into(palteicon);
		}
	}
	
	/**
	 * Ends both the pull-down and scroll-load indicators, records whether further pages may be
	 * loaded, and stamps the last-updated label.
	 */
	private void setRefreshViewState(boolean hasMoreData) {
		newsRefreshView.onPullDownRefreshComplete();
		newsRefreshView.onPullUpRefreshComplete();
		newsRefreshView.setHasMoreData(hasMoreData);
		
		String label = CommonApplication.formatDateTime();
		newsRefreshView.setLastUpdatedLabel(label);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// From now on, reloads happen behind the pull-down indicator instead of the loading
		// dialog.
		isShowLoading = false;
		
		refreshList(true,0);
	
	}

	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// false keeps currentPage, so the next range follows the pages already shown.
		refreshList(false,0);
		
	}

	/**
	 * 刷新列表
	 */
	private void refreshList(boolean isRefresh,int isTop) {
		
		// Resetting the adapter makes the next result build a new one, replacing the list instead
		// of adding to it, and lets onPreExecute show the dialog.
		if(isRefresh) {
			
			currentPage = 0;
			topicListAdapter = null;
			
		}
		
		// currentPage 0 gives 1 to 20; after one page, currentPage 1 gives 21 to 40.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		
		// isTop 0 sends the result into the paged list rather than the pinned rows.
		new GetTopicList(isTop).execute(getTopicRequest());
		
	}
	
	/**
	 * Fetches and parses topics off the main thread; isTop decides whether onPostExecute fills the
	 * paged list (0) or the pinned rows (anything else).
	 */
	class GetTopicList extends AsyncTask<String, Void, ArrayList<BBSTopicModel>> {
		private int isTop;
		public GetTopicList(int isTop){
			this.isTop = isTop;
		}
		@Override
		protected ArrayList<BBSTopicModel> doInBackground(String... params) {
			
			ArrayList<BBSTopicModel> topicListInfo;
			
			try {
				String resultStr = CommonApplication.getInfo(params[0], false);
				
				BBSTopicDetailAnalysis topicDetailAnalysis = new BBSTopicDetailAnalysis(resultStr);
				
				topicListInfo = topicDetailAnalysis.getTopicListInfo();
				
			} catch (IOException e) {
				e.printStackTrace();
				
				// A network failure yields an empty list, so the list path treats it as a short
				// page: currentPage still advances and scroll loading stops.
				topicListInfo = new ArrayList<BBSTopicModel>();
				
			} 
			return topicListInfo;
		}
		
		@Override
		protected void onPostExecute(ArrayList<BBSTopicModel> topicModels) {
			
			super.onPostExecute(topicModels);
			
			// A null result changes nothing on screen, but the dialog below is still dismissed.
			if(topicModels!=null){
				if (isTop == 0) {
					
					boolean hasMoreData = false;
					
					if (topicModels != null) {
						
						// Advances even for an empty page, so the next scroll load asks for the
						// range after it.
						++currentPage;
						
						if(topicListAdapter == null) {
							topicListAdapter = new BBSLocalDiscountAdapter(BBSLocalDiscountActivity.this, topicModels);
							mListView.setAdapter(topicListAdapter);
						} else {
							topicListAdapter.refreshTopicList(topicModels);
						}
						
						// A full page of 20 leaves scroll loading on; 13 rows turns it off.
						if(topicModels.size() >= dataNum) {
							hasMoreData = true;
						} else {
							hasMoreData = false;
						}
						
					}
					
					setRefreshViewState(hasMoreData);
					
				}else{
					initZhiDingTie(topicModels); 	
				}
			}
			
			// Both tasks started in onCreate reach this line, so whichever finishes first hides
			// the dialog.
			if(loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			
		}

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			// The dialog shows only for a fresh load (adapter null) before any pull-down; the
			// pinned task started in onCreate also meets this condition.
			if (topicListAdapter == null && isShowLoading) {
				
				loadingDialog.show();
				
			}
			
		}
		
	}

	@Override
	public void onClick(View v) {
		
		// Each sort tab sets the three query fields, reloads from page one and highlights itself;
		// "hot" is ishot 0 with newest-first order.
		switch (v.getId()) {
		case R.id.tie_default:
			SORTTYPE = 0;
			IS_HOT = 1;
			IS_TOP = 1;
			refreshList(true,0);
			showBottomLine(1);
			break;
		case R.id.tie_new:
			SORTTYPE = 1;
			IS_HOT = 1;
			IS_TOP = 1;
			refreshList(true,0);
			showBottomLine(2);
			break;
		case R.id.tie_hot:
			IS_HOT = 0;
			IS_TOP = 1;
			SORTTYPE = 1;
			refreshList(true,0);
			showBottomLine(3);
			break;
		case R.id.title_left_img:
			
			finish();
			
			break;
			
		case R.id.title_right_img:
			
			// A null or empty USER_KEY counts as logged out and opens the login page instead.
			if(null != CommonApplication.USER_KEY && !CommonApplication.USER_KEY.equals("")) {
				
				Intent addTopicIntent = new Intent(this, SendTopic.class);
				addTopicIntent.putExtra("blockKey", plateKey);
				addTopicIntent.putExtra("blockName", bbsBlockModel != null ? bbsBlockModel.getName() : null);
				// Started for a result, so onActivityResult can reload the list when the new-topic
				// screen closes.
				CommonApplication.startActvityResultWithAnim(this, addTopicIntent, 0);
				
			} else {
				
				Intent loginIntent = new Intent(this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(this, loginIntent);
				
			}
			
			break;

		default:
			
			break;
			
		}
		
	}

	@Override
	protected void onResume() {
	
		super.onResume();
		
		// Runs on every resume, including the first after onCreate, so the header is refreshed
		// whenever the user returns here.
		GetPlateInfoFromNet getPlateInfoFromNet = new GetPlateInfoFromNet(this, plateKey);
		getPlateInfoFromNet.setPlateInfoListener(this);
		getPlateInfoFromNet.execute((Void)null);
		
	}
	@Override
	public void GetPlateInfoResult(BBSBlockModel bbsBlockModel) {
		
		// Kept so the send-topic button can pass the block's name.
		this.bbsBlockModel = bbsBlockModel;
		
		setTitleText(bbsBlockModel.getName());
		setBlockDetailInfo(bbsBlockModel);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
			// Switches on resultCode, not requestCode; 0 is the value of Activity.RESULT_CANCELED,
			// so a result of 0 from any activity started for a result reloads the first page.
			switch (resultCode) {
			case 0:
				refreshList(true,0);
				break;
				
			default:
				break;
			
			}
		
	}
	
	/**
	 * 帖子列表点击事件
	 *
	 */
	class TieOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Because a header was added, the list wraps its adapter, and the header position
			// returns null here; the check below makes a tap on the header do nothing.
			BBSTopicModel bbsTopicModel = (BBSTopicModel) parent.getAdapter().getItem(position);
			
			if(null !=  bbsTopicModel) {
				
				Intent bbsDetailIntent = new Intent(BBSLocalDiscountActivity.this, BBSHotDetailInfo.class);
				bbsDetailIntent.putExtra("plate_key", bbsTopicModel.getPlatekey());
				bbsDetailIntent.putExtra("topic_key", bbsTopicModel.getTopickey());
				bbsDetailIntent.putExtra("bbsTopicModel", bbsTopicModel);
				CommonApplication.startActvityWithAnim(BBSLocalDiscountActivity.this, bbsDetailIntent);
				
			}
			
		}
		
	}
	
}
