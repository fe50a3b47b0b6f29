/*
 * Shows the signed-in user's shopping cart as a paged, pull-to-refresh list grouped by shop, with
 * a select-all box, a running total and a buy button. Each load builds an XML request for the next
 * page range and runs it in GetCartGoods, whose result either creates ShoppingCartListAdapter or
 * is passed to the existing adapter. The adapter reports price changes through mHandler and
 * select-all state through checkHandler. refreshList(true) resets the page, total and adapter, and
 * onResume calls it whenever USER_KEY is non-empty.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.shopping.adapter.ShoppingCartListAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.ShoppingCartAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

@SuppressLint("HandlerLeak")
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>{
	private LinearLayout emptyLayout,loadingLayout;
	/**
	 * Paging state: fromNum and toNum form a 1-based inclusive item range worked out from
	 * currentPage and pageNum.
	 */
	private int fromNum = 0,
				toNum = 0,
				pageNum = 15,
				currentPage = 0;
	/**
	 * Running total of checked goods, changed only by mHandler and reset to zero by
	 * refreshList(true).
	 */
	private double totalPrice = 0.00;
	private TextView buyText,totalPriceText;
	/**
	 * Static, so there is one reference per process, and each onCreate points it at that
	 * instance's box.
	 */
	public static CheckBox selectAll;
	private PullToRefreshListView goodsRefreshView;
	private ShoppingCartListAdapter listViewAdapter;
	private ListView goodsList;
	private boolean isShowBack = true;
	/**
	 * Static, so it lasts across instances: the login page is opened only on the first logged-out
	 * resume, and later resumes show the empty layout instead.
	 */
	private static boolean isAlreadNotify = false;
	
	private Dialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowBack = getIntent().getBooleanExtra("isShowBack", true);
		setContentView(R.layout.shopping_cart_main);
		setClickListener(this);  // 必须在setContentView()之后,否则所设置的监听事件都为空
		initBaseView();
		initView();
	}

	private void initView(){
		loadingDialog = Common.LoadingDialog(this);
		setTitleText("购物车");
		if(isShowBack){
			showLeftImg(R.drawable.bbs_return);
		}else{
			showNull();
		}
		loadingLayout = (LinearLayout)findViewById(R.id.loading_layout);
		emptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
		
		goodsRefreshView = (PullToRefreshListView)findViewById(R.id.shopping_goods_list);
		goodsRefreshView.setOnRefreshListener(this);
		// Pulling up is off and scroll loading is on, so further pages are fetched by scrolling,
		// not by a pull gesture.
		goodsRefreshView.setPullLoadEnabled(false);
		goodsRefreshView.setScrollLoadEnabled(true);
		goodsList = initGoodsList();		
		
		buyText = (TextView)findViewById(R.id.buy_button);
		buyText.setOnClickListener(this);
		totalPriceText = (TextView)findViewById(R.id.total_price);
		
		selectAll = (CheckBox)findViewById(R.id.bottom_all_select);
		selectAll.setOnCheckedChangeListener(new ParentCheckAllListener());
	}
	
	private ListView initGoodsList(){
		ListView listView = goodsRefreshView.getRefreshableView();
		listView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		listView.setDividerHeight(5);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);   // 滚动到顶部或底部不显示阴影
		listView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent)); // 设置分隔线
		listView.setCacheColorHint(0);    // 去掉滚动时的黑色背影
		return listView;
	}
	
	private String getCartRequestStr(){
		// Also updates the fromNum and toNum fields as a side effect; for example, currentPage 2
		// with pageNum 15 gives 31 to 45.
		fromNum=currentPage*pageNum + 1;						//查询的开始编号
		toNum=fromNum+pageNum-1;								//查询要的数量最后编号
		HeadModel headModel = new HeadModel(XFJYUtils.SHOP_CART_MODULAY,
				XFJYUtils.QUERY_CART_GOODS_LIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("accountnum", CommonApplication.USER_KEY);
		String requestStr = XmlUtils.createXML(headModel, params, false, true, String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_img://返回按钮
			finish();
			break;
		case R.id.buy_button:
			if(listViewAdapter != null){
				// Only checked goods go to the order page, with orderType 1; if no adapter exists
				// yet, the tap does nothing.
				ArrayList<ShoppingCartGoodsModel> goodsModels = listViewAdapter.getCheckedGoodsModel();
				if(goodsModels.size()>0){
					Intent itent =new Intent(this,ShoppingOrderSureActivity_NEW.class);
					itent.putExtra("goodsList", goodsModels);
					itent.putExtra("orderType", 1);
					CommonApplication.startActvityWithAnim(this,itent);
				}else{
					Toast.makeText(this, "请先勾选需要购买的商品", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	public void setLastUpdateTime(PullToRefreshListView goodsRefreshView) {
		String text = CommonApplication.formatDateTime();
		goodsRefreshView.setLastUpdatedLabel(text);
	}

	// 总价格通信Handler
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a Double. arg1 carries an item check change and arg2 a shop-level
			// change, and 1 means add while 2 means subtract. Both cases start from the same old
			// total b1, so when both are set the second replaces the first: a total of 10, a price
			// of 3 and arg1 = arg2 = 1 give 13, not 16.
			double price = (Double) msg.obj;
			BigDecimal b1 = new BigDecimal(totalPrice);
			BigDecimal b2 = new BigDecimal(price);
			
			//item选中的操作
			switch(msg.arg1){
			case 1:
				totalPrice = b1.add(b2).doubleValue();
				break;
			case 2:
				totalPrice = b1.subtract(b2).doubleValue();
				break;
			default:
			}
			//group全选的操作
			switch(msg.arg2){
				case 1:
					totalPrice = b1.add(b2).doubleValue();
					break;
				case 2:
					totalPrice = b1.subtract(b2).doubleValue();
					break;
				default:
			}
			// Clamped at zero so a subtraction larger than the total never shows a negative price.
			if(totalPrice < 0){
				totalPrice = 0;
			}
			totalPriceText.setText(String.format("%.2f", totalPrice));
		}
	};
	
	
	/**
	 * 判断全选和不全选的Handler
	 */
	private Handler checkHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					boolean isAllCheck = (Boolean) msg.obj;
					// The box is flipped only when it differs from the adapter's state; flipping
					// it fires ParentCheckAllListener, which passes the new state back to the
					// adapter.
					if (isAllCheck && !selectAll.isChecked()) {
						selectAll.setChecked(true);
					} else if (!isAllCheck && selectAll.isChecked()) {
						selectAll.setChecked(false);
					}
					break;
				// Reloads from the first page, then broadcasts "cartnumber" for any receiver that
				// shows the cart count.
				case 2: // 刷新列表并通知购物车数量更新
					refreshList(true);
					Intent intent = new Intent("cartnumber");
					sendBroadcast(intent);
					break;
			}
		}

	};
	private class ParentCheckAllListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Clicks before the first page loads have no adapter to pass to and are ignored.
			if (listViewAdapter != null) {
				listViewAdapter.parentSelectAll(isChecked);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(false);
	}
	
	/**
	 * true starts over from page 0, while false appends the next page using the current
	 * currentPage.
	 */
	private void refreshList(boolean isRefresh){
		if(isRefresh){
			// This runs while the old adapter is still set, so unchecking reaches the adapter
			// through ParentCheckAllListener before the reference is dropped.
			if(selectAll.isChecked()){	//如果刷新的时候已经全选则改为反选
				selectAll.setChecked(false);
			}
			currentPage = 0;
			totalPrice = 0.00;
			totalPriceText.setText(String.valueOf(0));
			// A null adapter makes onPreExecute show the loading dialog and makes onPostExecute
			// build a new adapter.
			listViewAdapter = null;
		}
		GetCartGoods getCartGoods = new GetCartGoods();
		getCartGoods.execute(getCartRequestStr());
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")){
			refreshList(true);
		}else{
			if(!isAlreadNotify){
				isAlreadNotify = true;
				Intent loginIntent = new Intent(this,ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(this, loginIntent);
			}else{
				goodsRefreshView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	class GetCartGoods extends AsyncTask<String , Void , LinkedHashMap<String , ArrayList<ShoppingCartGoodsModel>>>{

		@Override
		protected LinkedHashMap<String , ArrayList<ShoppingCartGoodsModel>> doInBackground(String... params) {
			// Only IOException is caught, and it leaves the result null, which onPostExecute
			// treats as a failed load.
			LinkedHashMap<String , ArrayList<ShoppingCartGoodsModel>> shopGoodsMap = null;
			String result;
			try {
				result = CommonApplication.getCartInfo(params[0]);
				ShoppingCartAnalysis shoppingCartAnalysis = new ShoppingCartAnalysis(result);
				shopGoodsMap = shoppingCartAnalysis.getShopGoodsMap();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return shopGoodsMap;
		}
		
		@Override
		protected void onPostExecute(LinkedHashMap<String , ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsModelMap) {
			super.onPostExecute(shoppingCartGoodsModelMap);
			boolean hasMoreData = true;
			if(shoppingCartGoodsModelMap != null){
				if(shoppingCartGoodsModelMap.size()>0){
					emptyLayout.setVisibility(View.GONE);
					goodsRefreshView.setVisibility(View.VISIBLE);
				}else if(listViewAdapter == null){
					emptyLayout.setVisibility(View.VISIBLE);
					goodsRefreshView.setVisibility(View.GONE);
				}
				// The page is advanced even when the result is empty.
				currentPage++;
				ArrayList<String> keyList = new ArrayList<String>();
				int count = 0;
				// Keys keep the LinkedHashMap insertion order for the adapter, and count adds up
				// the goods across all shops on this page.
				for(String key:shoppingCartGoodsModelMap.keySet()){//计算循环结果，判断是否还有下一页
					keyList.add(key);
					count += shoppingCartGoodsModelMap.get(key).size();
				}
				if(listViewAdapter == null){
					goodsList = null;
					// A fresh adapter means a fresh view setup, so the list's styling is applied
					// again before the new adapter is attached.
					goodsList = initGoodsList();
					listViewAdapter = new ShoppingCartListAdapter(ShoppingCartActivity.this, shoppingCartGoodsModelMap, keyList, mHandler, checkHandler);
					goodsList.setAdapter(listViewAdapter);
				}else{
					listViewAdapter.refreshList(shoppingCartGoodsModelMap);	//如果有适配器了直接刷新页面
				}
				// A full page suggests that more may follow: 15 items with pageNum 15 gives true,
				// and 14 gives false.
				hasMoreData = count >= pageNum ? true:false;
			}else{
				// On failure hasMoreData stays true, so loading can be tried again.
				emptyLayout.setVisibility(View.VISIBLE);
			}
			
			// Both completions are signalled because the same task serves pull-down refreshes and
			// scroll loads.
			goodsRefreshView.onPullDownRefreshComplete();
			goodsRefreshView.onPullUpRefreshComplete();
			goodsRefreshView.setHasMoreData(hasMoreData);
			setLastUpdateTime(goodsRefreshView);
			// The dialog was shown only for first-page loads, so it is closed only if it is open.
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(listViewAdapter == null){
				loadingDialog.show();
			}
		}
	}
}
