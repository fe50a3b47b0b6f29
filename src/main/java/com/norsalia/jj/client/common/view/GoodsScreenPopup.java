/*
 * Shows a full-screen filter form for goods: a price range, an optional distance choice and a grid
 * of goods types loaded over the network. The constructor sets up the window and calls initView.
 * initView binds the widgets, tracks the distance radio group and, through initSelection and
 * initScaleView, builds a search URL from flag, key and selectname and starts the type request.
 * The request's callback fills the static type lists and the grid adapter, showing eight types at
 * first. The view-more, reset and confirm buttons act on that state; confirm hands the prices, the
 * distance and the shared selectModelsAll to the SelectResultListener, then dismisses.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.GoodsSelectionAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.TypeModel;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetGoodsTypeFromNet;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetGoodsTypeFromNet.GetTypeResultListener;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineGridView;

import java.net.URLEncoder;
import java.util.ArrayList;

public class GoodsScreenPopup extends PopupWindow implements OnClickListener {
	private LayoutInflater mInflater;
	private View view;
	private Context context;
	/**
	 * Static, so every instance shares both type lists; each initView replaces them with empty
	 * lists, and the network callback fills them later.
	 */
	private static ArrayList<TypeModel> goodsVModelsAll;
	/**
	 * Holds the types the grid starts with: either the first eight of goodsVModelsAll, or that
	 * same list object when there are eight or fewer.
	 */
	private static ArrayList<TypeModel> goodsVModels;
	private Button sureButton;
	private TextView resetTextBtn;
	private DefineGridView selectionGridView;
	private GoodsSelectionAdapter goodsSelectionAdapter;
	private LinearLayout viewMore;
	private LinearLayout priceLayout;
	private LinearLayout distance_layout;
	private LinearLayout typeLayout;
	// 存放选择的大分类
	public static ArrayList<TypeModel> selectModelsAll;
	private RadioGroup mRadioGroup;
	private RadioButton radioButton_3, radioButton_5, radioButton_10,
			radioButton_all;
	/**
	 * Starts at 10 and is set to the checked button id by the group listener; reset unchecks the
	 * buttons only once this differs from 10.
	 */
	private int radioButtonId = 10;
	private String flag;
	private SelectResultListener selectResultListener;
	private String startPrice;
	private String endPrice;
	/**
	 * Stays null until a radio button is picked or reset runs, so confirm can pass null; otherwise
	 * it is "3", "5", "10", or "" for the all option.
	 */
	private String distance;
	private String selectname;
	private String key;
	private EditText startPriceEdit;
	private EditText endPriceEdit;
	private String isShowDistance;

	/**
	 * All four strings must be non-null, because initView and initScaleView call equals on each of
	 * them.
	 */
	@SuppressLint("InflateParams")
	public GoodsScreenPopup(Context context, String selectname, String key,
			String flag, String isShowDistance) {
		this.setOutsideTouchable(true);
		this.context = context;
		this.flag = flag;
		this.selectname = selectname;
		this.key = key;
		this.isShowDistance = isShowDistance;
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.goods_screen_dialog, null);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(context.getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.half_transparent));
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focus lets the price EditTexts in the popup take keyboard input.
		this.setFocusable(true);
		initView();
	}

	private void initView() {
		goodsVModelsAll = new ArrayList<TypeModel>();
		goodsVModels = new ArrayList<TypeModel>();
		selectionGridView = (DefineGridView) view
				.findViewById(R.id.goods_selection_girdview);
		viewMore = (LinearLayout) view.findViewById(R.id.view_more_layout);
		viewMore.setOnClickListener(this);

		resetTextBtn = (TextView) view.findViewById(R.id.reset_button);
		sureButton = (Button) view.findViewById(R.id.sure_button);
		resetTextBtn.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		priceLayout = (LinearLayout) view.findViewById(R.id.price_layout);
		typeLayout = (LinearLayout) view.findViewById(R.id.type_layout);
		distance_layout = (LinearLayout) view
				.findViewById(R.id.distance_layout);
		startPriceEdit = (EditText) view.findViewById(R.id.start_edit);
		endPriceEdit = (EditText) view.findViewById(R.id.end_edit);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		radioButton_3 = (RadioButton) view.findViewById(R.id.radio_3);
		radioButton_5 = (RadioButton) view.findViewById(R.id.radio_5);
		radioButton_10 = (RadioButton) view.findViewById(R.id.radio_10);
		radioButton_all = (RadioButton) view.findViewById(R.id.radio_all);
		// Only "0" hides the radio group and its surrounding layout; any other value leaves them
		// as laid out.
		if (isShowDistance.equals("0")) {
			mRadioGroup.setVisibility(View.GONE);
			distance_layout.setVisibility(View.GONE);
		}
		priceLayout.setVisibility(View.VISIBLE);
		typeLayout.setVisibility(View.VISIBLE);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The id is recorded before it is mapped to a distance string; each branch
						// also requires its button to be checked before it sets the value.
						radioButtonId = checkedId;
						if (checkedId == radioButton_3.getId()) {
							if (radioButton_3.isChecked()) {
								distance = "3";
							}
						}
						if (checkedId == radioButton_5.getId()) {
							if (radioButton_5.isChecked()) {
								distance = "5";
							}
						}
						if (checkedId == radioButton_10.getId()) {
							if (radioButton_10.isChecked()) {
								distance = "10";
							}
						}
						if (checkedId == radioButton_all.getId()) {
							if (radioButton_all.isChecked()) {
								distance = "";
							}
						}
					}
				});
		initSelection();
	}

	@SuppressLint("InflateParams")
	private void initSelection() {
		// This inflated layout is used only as the argument passed to initScaleView.
		View view = mInflater.inflate(R.layout.goods_selection_layout, null);
		initScaleView(view);
	}

	@SuppressLint("InflateParams")
	private void initScaleView(View v) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(Tools.dip2px(context, 5), 0,
				Tools.dip2px(context, 5), 0);
		// getTypeUrl stays empty when key and selectname are both empty, or when flag is neither
		// "1" nor "2".
		String getTypeUrl = "";
		String getUrl = XFJYUtils.GET_SEARCH_ALL_GOODS_URL_TYPE;
		String getUrl2 = "";
		String getUrl3 = "&wt=json&indent=true&rows=2&facet=true&facet.field=type_name_copy&omitHeader=true&facet.mincount=1";
		// With flag "1" the encoded key plus "*" is appended to the type URL as a prefix term;
		// with flag "2" the key becomes a shop_key filter.
		if (!key.equals("")) {
			if (flag.equals("1")) {
				getUrl2 = URLEncoder.encode(key) + "*";
			} else if (flag.equals("2")) {
				getTypeUrl = XFJYUtils.GET_SEARCH_ALL_GOODS_URL_TYPE
						+ "&fq=shop_key:"
						+ URLEncoder.encode(key)
						+ "&wt=json&indent=true&rows=2&facet=true&facet.field=type_name_copy&omitHeader=true&facet.mincount=1";
			}
		}
		// selectname is applied after key, so with flag "2" a non-empty selectname replaces the
		// URL built from key.
		if (!selectname.equals("")) {
			if (flag.equals("1")) {
				getTypeUrl = XFJYUtils.GET_SEARCH_GOODS_SOLR_URL
						+ URLEncoder.encode(selectname) + " OR type_name:" + URLEncoder.encode(selectname)
						+ " OR sale_title:" + URLEncoder.encode(selectname)  + "&wt=json&indent=true&rows=2&facet=true&facet.field=type_name_copy&omitHeader=true&facet.mincount=1";
			} else if (flag.equals("2")) {
				getTypeUrl = XFJYUtils.GET_ALL_GOODS_SOLR_URL
						+ "&fq=shop_key:"
						+ URLEncoder.encode(selectname)
						+ "&wt=json&indent=true&rows=2&facet=true&facet.field=type_name_copy&omitHeader=true&facet.mincount=1";
			}
		}

		GetGoodsTypeFromNet getTypeFromNet = null;
		// For flag "1" a non-empty key wins over selectname; every other flag uses getTypeUrl.
		// Example: flag "2", key "k1" and selectname "" request the shop_key filter for k1.
		if (flag.equals("1")) {
			if (!key.equals("")) {
				getTypeFromNet=  new GetGoodsTypeFromNet(context, getUrl + getUrl2
						+ getUrl3);
			}else{
				getTypeFromNet = new GetGoodsTypeFromNet(context, getTypeUrl);
			}
			
		} else {
			getTypeFromNet = new GetGoodsTypeFromNet(context, getTypeUrl);
		}
		getTypeFromNet
				.setGetTypeResultListener(new GetTypeResultListener() {

					@Override
					public void getTypeResult(ArrayList<TypeModel> queryModel) {
						// A null result leaves the type lists empty and the grid without an
						// adapter.
						if (queryModel != null) {
							goodsVModelsAll = queryModel;
							// Example: 12 types copy the items at positions 0 to 7 into
							// goodsVModels; exactly 8 types make goodsVModels the same list object
							// as goodsVModelsAll.
							if (queryModel.size() > 8) {
								for (int i = 0; i < 8; i++) {
									goodsVModels.add(goodsVModelsAll.get(i));
								}
							} else {
								goodsVModels = queryModel;
							}

							goodsSelectionAdapter = new GoodsSelectionAdapter(
									context, goodsVModels);
							selectionGridView.setAdapter(goodsSelectionAdapter);
						}
					}
				});
		// The request starts only after the listener is attached, so the callback is in place
		// before any result arrives.
		getTypeFromNet.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_more_layout:
			// Acts only when more than eight types arrived. An adapter count of exactly 8 means
			// the short view is showing, so the adapter gets the full list via loadMore; any other
			// count switches back via showEight.
			if (goodsVModelsAll.size() > 8 && goodsSelectionAdapter != null) {
				int count = goodsSelectionAdapter.getCount();
				if (count == 8) {
					goodsSelectionAdapter.loadMore(goodsVModelsAll);
				} else {
					goodsSelectionAdapter.showEight(goodsVModelsAll);
				}
			}
			break;
		case R.id.reset_button:
			startPriceEdit.setText("");
			endPriceEdit.setText("");
			if (radioButtonId != 10) {
				radioButton_3.setChecked(false);
				radioButton_5.setChecked(false);
				radioButton_10.setChecked(false);
				radioButton_all.setChecked(false);
			}
			// selectModelsAll is filled outside this class; when it exists, its entries and the
			// adapter's selection are cleared together and the grid is redrawn.
			if (selectModelsAll != null) {
				selectModelsAll.clear();
				goodsSelectionAdapter.clearSelect();
				goodsSelectionAdapter.notifyDataSetChanged();
			}
			// Reset sets distance to "" rather than null, the same value the all option gives.
			distance = "";
			break;
		case R.id.sure_button:
			startPrice = startPriceEdit.getText().toString();
			endPrice = endPriceEdit.getText().toString();
			// With no listener the choices are dropped, but the popup still closes.
			if (selectResultListener != null) {
				selectResultListener.selectResult(startPrice, endPrice,
						distance, selectModelsAll);
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the confirmed filters. The prices are the raw, possibly empty, edit text, and
	 * selectModels is the shared static list itself.
	 */
	public interface SelectResultListener {
		public void selectResult(String startPrice, String endPrice,
				String distance, ArrayList<TypeModel> selectModels);
	}

	public SelectResultListener getSelectResultListener() {
		return selectResultListener;
	}

	public void setSelectResultListener(
			SelectResultListener selectResultListener) {
		this.selectResultListener = selectResultListener;
	}
}
