/*
 * Loads the signed-in user's shopping cart from the server one page at a time, groups the goods by
 * shop in an expandable list, and sends the checked goods to the order confirmation screen.
 * onResume and the pull gestures build a ranged XML request with getCartRequestStr. GetCartGoods
 * fetches and parses that request off the main thread, and its onPostExecute turns the
 * shop-to-goods map into group and child beans. These beans either build a new adapter or are
 * appended to the current one. Check state is kept at three levels (item, shop group and the
 * bottom select-all box), and after each change getTotalPrice rebuilds checkedGoodsList and the
 * total. currentPage and shoppingExpanCartAdapter are shared between the request builder and the
 * task, so a null adapter means the next result replaces the list.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.ShoppingCartAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 购物车可扩展列表
 */
@SuppressLint("HandlerLeak")
public class ShoppingCartExpandableList extends BaseActivity implements
		ShoppingExpanCartAdapter.NumChangeListener, View.OnClickListener,
		ShoppingExpanCartAdapter.ischeck, ShoppingExpanCartAdapter.isChildcheck,
		PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
	private LinearLayout loadingLayout, empty_layout;
	private ExpandableListView goodsList;
	private PullToRefreshExpandableListView refreshView;
	private ShoppingExpanCartAdapter shoppingExpanCartAdapter;

	private TextView buyText, totalPriceText;
	private CheckBox selectAll;
	/**
	 * Rebuilt from each loaded page; childBeans is keyed by shop key, the same value each
	 * GroupFatherBean returns from getShopKey.
	 */
	private List<GroupFatherBean> fatherBeans;

	private Map<String, List<GroupBean>> childBeans;
	private Dialog loadingDialog;

	/**
	 * fromNum and toNum form a 1-based inclusive item range that getCartRequestStr derives from
	 * currentPage and pageNum.
	 */
	private int fromNum = 0, // 起始条目
			toNum = 0, // 结束条目
			pageNum = 15; // 每页条数
	/**
	 * Counts pages that came back with goods, so an empty page does not advance it.
	 */
	private int currentPage = 0;
	private boolean isShowBack = true;

	// 已选择的商品列表
	private ArrayList<ShoppingCartGoodsModel> checkedGoodsList = new ArrayList<ShoppingCartGoodsModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView runs, because initView uses it to choose between the back icon and
		// no left button.
		isShowBack = getIntent().getBooleanExtra("isShowBack", true);
		setContentView(R.layout.shopping_cart_expan_main);
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		setTitleText("购物车");
		if (isShowBack) {
			showLeftImg(R.drawable.bbs_return);
		} else {
			showNull();
		}
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
		refreshView = (PullToRefreshExpandableListView) findViewById(R.id.shopping_goods_list);
		// BOTH enables pull-down, which reloads from the first page, and pull-up, which requests
		// the next page.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(this);
		goodsList = refreshView.getRefreshableView();
		goodsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() { // 为二级item设置点击事件
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPos, int childPos, long id) {
						// Before the first load finishes there is no adapter, so the click is
						// consumed and ignored.
						if (shoppingExpanCartAdapter == null) {
							return true;
						}
						List<GroupFatherBean> groupFatherBeans = shoppingExpanCartAdapter
								.getGroups();
						Map<String, List<GroupBean>> chiles = shoppingExpanCartAdapter
								.getChilds();

						// Children are looked up through the group's shop key, not by position,
						// because childBeans is a map keyed by shop.
						List<GroupBean> groupBeans = chiles
								.get(groupFatherBeans.get(groupPos).getShopKey());
						ShoppingCartGoodsModel shoppingCartGoodsModel = groupBeans
								.get(childPos).getShoppingCartGoodsModel();
						Intent goodsIntent = new Intent(
								ShoppingCartExpandableList.this,
								GoodsItemDetail.class);
						goodsIntent.putExtra("goodsKey",
								shoppingCartGoodsModel.getGoodskey());
						goodsIntent.putExtra("shopKey",
								shoppingCartGoodsModel.getShopKey());
						CommonApplication.startActvityWithAnim(
								ShoppingCartExpandableList.this, goodsIntent);
						return true;
					}
				});
		// 禁止点击组标题收起分组
		goodsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		buyText = (TextView) findViewById(R.id.buy_button);
		buyText.setOnClickListener(this);
		totalPriceText = (TextView) findViewById(R.id.total_price);
		 // 全选按钮
		selectAll = (CheckBox) findViewById(R.id.bottom_all_select);
		// Copies the box's state onto every group and every child, then recomputes the total
		// before redrawing; no select-all recheck is needed because all groups now match.
		selectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shoppingExpanCartAdapter != null) {
					List<GroupFatherBean> groupFatherBeans = shoppingExpanCartAdapter
							.getGroups();
					Map<String, List<GroupBean>> chiles = shoppingExpanCartAdapter
							.getChilds();
					for (GroupFatherBean groupFatherBean : groupFatherBeans) {
						groupFatherBean.setIscheck(selectAll.isChecked());
						List<GroupBean> groupBeans = chiles.get(groupFatherBean
								.getShopKey());
						for (GroupBean groupBean : groupBeans) {
							groupBean.setIscheck(groupFatherBean.isIscheck());
						}
					}
					getTotalPrice();
					shoppingExpanCartAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 *
	 * 提交的请求字符串
	 * 
	 * @return
	 */
	private String getCartRequestStr(boolean isRefresh) {
		// 如果是刷新
		if (isRefresh) {
			// Resetting the page and dropping the adapter makes onPostExecute build a new adapter
			// instead of appending through loadMore.
			currentPage = 0;
			shoppingExpanCartAdapter = null;
		}
		// 设置每页显示多少条
		fromNum = currentPage * pageNum + 1;
		toNum = fromNum + pageNum - 1;
		HeadModel headModel = new HeadModel(XFJYUtils.SHOP_CART_MODULAY,XFJYUtils.QUERY_CART_GOODS_LIST);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The request carries the user key and the item range computed above.
		params.put("accountnum", CommonApplication.USER_KEY);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				String.valueOf(fromNum), String.valueOf(toNum));
		return requestStr;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.buy_button:
			if (shoppingExpanCartAdapter != null) {
				// checkedGoodsList reflects the last getTotalPrice run, which follows every check
				// or quantity change handled here.
				if (checkedGoodsList.size() > 0) {
					// 结算购物车商品
					Intent itent = new Intent(ShoppingCartExpandableList.this,
							ShoppingOrderSureActivity_NEW.class);
					itent.putExtra("goodsList", checkedGoodsList);
					itent.putExtra("orderType", 1);
					CommonApplication.startActvityWithAnim(
							ShoppingCartExpandableList.this, itent);
				} else {
					Toast.makeText(ShoppingCartExpandableList.this,
							"请先勾选需要购买的商品", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取购物车商品
		new GetCartGoods(true)
				.execute(new String[] { getCartRequestStr(true) });
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		// Pull-down also restarts at the first page, but without the loading dialog.
		new GetCartGoods(false)
				.execute(new String[] { getCartRequestStr(true) });
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		// Pull-up keeps the current adapter and page counter, so the result is appended.
		new GetCartGoods(false).execute(new String[] { getCartRequestStr(false) });
	}

	/**
	 * 获取购物车列表信息
	 */
	private class GetCartGoods
			extends
			AsyncTask<String, Void, LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>>> {
		/**
		 * Only decides whether the dialog is shown; onPreExecute creates the dialog either way.
		 */
		boolean isShowDialog;

		public GetCartGoods(boolean isShowDialog) {
			this.isShowDialog = isShowDialog;
		}

		@Override
		protected LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>> doInBackground(
				String... params) {
			// Stays null when the request throws IOException, and onPostExecute then shows the
			// empty layout.
			LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>> shopGoodsMap = null;
			try {

				String result = CommonApplication.getCartInfo(params[0]);
				ShoppingCartAnalysis shoppingCartAnalysis = new ShoppingCartAnalysis(
						result);
				shopGoodsMap = shoppingCartAnalysis.getShopGoodsMap();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return shopGoodsMap;
		}

		@Override
		protected void onPostExecute(
				LinkedHashMap<String, ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsModelMap) {
			super.onPostExecute(shoppingCartGoodsModelMap);
			if (shoppingCartGoodsModelMap != null) {
				// 显示空页面
				if (shoppingExpanCartAdapter == null
						&& shoppingCartGoodsModelMap.size() == 0) {
					goodsList.setAdapter((ExpandableListAdapter) null);
					empty_layout.setVisibility(View.VISIBLE);
				} else {
					empty_layout.setVisibility(View.GONE);
				}
				// 商品列表不为空的时候
				if (shoppingCartGoodsModelMap.size() > 0) {
					// The only place the page counter advances, so a failed or empty page is
					// requested again on the next pull-up.
					currentPage++;
					fatherBeans = new ArrayList<GroupFatherBean>();
					childBeans = new HashMap<String, List<GroupBean>>();
					List<String> keyList = new ArrayList<String>();
					for (String key : shoppingCartGoodsModelMap.keySet()) {
						GroupFatherBean groupFatherBean = new GroupFatherBean();
						keyList.add(key);
						ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels = shoppingCartGoodsModelMap
								.get(key);
						// New groups and their children take the select-all state, so a select-all
						// made earlier also covers goods loaded by later pages.
						groupFatherBean.setIscheck(selectAll.isChecked());
						groupFatherBean.setShopKey(key);
						// The shop name comes from the first item, so each shop key is expected to
						// map to at least one item.
						groupFatherBean.setShopName(shoppingCartGoodsModels
								.get(0).getShopName());
						fatherBeans.add(groupFatherBean);
						List<GroupBean> groupBeans = new ArrayList<GroupBean>();
						for (int i = 0; i < shoppingCartGoodsModels.size(); i++) {
							ShoppingCartGoodsModel shoppingCartGoodsModel = shoppingCartGoodsModels
									.get(i);
							GroupBean groupBean = new GroupBean();
							groupBean.setIscheck(groupFatherBean.isIscheck());
							groupBean
									.setShoppingCartGoodsModel(shoppingCartGoodsModel);
							groupBeans.add(groupBean);
						}
						if (!childBeans.containsKey(key)) {
							childBeans.put(key, groupBeans);
						}
					}
					// A null adapter here means this is the first page after a refresh.
					if (shoppingExpanCartAdapter == null) {
						shoppingExpanCartAdapter = new ShoppingExpanCartAdapter(
								ShoppingCartExpandableList.this, keyList,
								fatherBeans, childBeans);
						shoppingExpanCartAdapter.setisChildchek(ShoppingCartExpandableList.this);
						shoppingExpanCartAdapter.setNumChangeListener(ShoppingCartExpandableList.this);
						shoppingExpanCartAdapter.setischek(ShoppingCartExpandableList.this);
						goodsList.setAdapter(shoppingExpanCartAdapter);
					} else {
						shoppingExpanCartAdapter.loadMore(keyList,
								selectAll.isChecked(), childBeans);
					}
				}
			} else {
				empty_layout.setVisibility(View.VISIBLE);
			}
			// Every group is expanded, because group clicks are consumed and the user cannot open
			// them.
			if (shoppingExpanCartAdapter != null) {
				// 设置所有组都展开
				int size = shoppingExpanCartAdapter.getGroupCount();
				for (int i = 0; i < size; i++) {
					goodsList.expandGroup(i);
				}
				getTotalPrice();
			}
			// Ends the pull animation on every path, including the null-result path.
			refreshView.onRefreshComplete();
			// The dialog is cancelled and dropped, so the next onPreExecute creates a new one.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.cancel();
				loadingDialog = null;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loadingDialog == null) {
				loadingDialog = Common
						.LoadingDialog(ShoppingCartExpandableList.this);
			}
			if (!loadingDialog.isShowing() && isShowDialog) {
				loadingDialog.show();
			}
		}

	}

	@Override
	public void ischekgroup(int groupposition, boolean ischeck,
			Map<String, List<GroupBean>> chiles, List<GroupFatherBean> grouds) {
		// Group-level toggle: applies the state to every child in the shop, then to the group,
		// then refreshes the select-all box and the total.
		List<GroupBean> chiless = chiles.get(grouds.get(groupposition)
				.getShopKey());
		for (GroupBean bean : chiless) {
			bean.setIscheck(ischeck);
		}
		grouds.get(groupposition).setIscheck(ischeck);
		if (shoppingExpanCartAdapter != null) {
			shoppingExpanCartAdapter.notifyDataSetChanged();
		}
		isFatherAllCheck(grouds);
		getTotalPrice();
	}

	@Override
	public void ischekgroup(int groupPos, int Childposition, boolean ischeck,
			Map<String, List<GroupBean>> chiles, List<GroupFatherBean> grouds) {
		// Child-level toggle: the group is checked only when all of its children are checked; for
		// example, 2 of 3 checked leaves the group unchecked.
		List<GroupBean> chiless = chiles.get(grouds.get(groupPos).getShopKey());
		boolean isAllCheck = true;
		for (GroupBean bean : chiless) {
			if (!bean.isIscheck()) {
				isAllCheck = false;
			}
		}
		grouds.get(groupPos).setIscheck(isAllCheck);
		if (shoppingExpanCartAdapter != null) {
			shoppingExpanCartAdapter.notifyDataSetChanged();
		}
		isFatherAllCheck(grouds);
		getTotalPrice();
	}

	/**
	 * 根据子选择框判断父选择框是否选择
	 * 
	 * @param grouds
	 */
	private void isFatherAllCheck(List<GroupFatherBean> grouds) {
		// Select-all is checked only when every group is checked; an empty group list counts as
		// all checked.
		boolean isAllCheck = true;
		for (GroupFatherBean groupFatherBean : grouds) {
			if (!groupFatherBean.isIscheck()) {
				isAllCheck = false;
			}
		}
		selectAll.setChecked(isAllCheck);
	}

	/**
	 * 获取总计
	 */
	private void getTotalPrice() {
		double totalPrice = 0;
		// Cleared first, so the list holds only the items that are checked now.
		checkedGoodsList.clear();
		if (shoppingExpanCartAdapter != null) {
			Map<String, List<GroupBean>> childs = shoppingExpanCartAdapter
					.getChilds();
			for (Map.Entry<String, List<GroupBean>> entry : childs.entrySet()) {
				List<GroupBean> group = entry.getValue();
				for (GroupBean groupBean : group) {
					if (groupBean.isIscheck()) {
						ShoppingCartGoodsModel scg = groupBean
								.getShoppingCartGoodsModel();
						// num and skuPrice are strings; a non-numeric value throws
						// NumberFormatException here.
						int num = Integer.parseInt(scg.getNum());
						checkedGoodsList.add(scg);
						// Each line adds price times quantity; for example, skuPrice "12.5" with
						// num "2" adds 25.0 through BigDecimal and stores the sum back as a
						// double.
						BigDecimal b1 = new BigDecimal(totalPrice);
						BigDecimal b2 = new BigDecimal(Double.parseDouble(scg
								.getSkuPrice()) * num);
						totalPrice = b1.add(b2).doubleValue();
					}
				}
			}

			// Negative sums are clamped to 0 before display.
			if (totalPrice < 0) {
				totalPrice = 0;
			}
			// Shown with two decimals; the text is updated only when an adapter exists.
			totalPriceText.setText(String.format("%.2f", totalPrice));
		}

	}

	@Override
	public void numChange() {
		// Called by the adapter when a quantity changes; the total is recomputed from each checked
		// model's current num.
		getTotalPrice();
	}
}
