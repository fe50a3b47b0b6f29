/*
 * Search screen for one shop's goods: the user types a name and presses Enter or the search
 * button, the keyword and shop key are passed to AllGoodsActivity_New, and this screen closes. It
 * also has a sort bar for price and sales. Each tap on the bar flips a direction flag and an arrow
 * icon, then requests the first page of goods through GetAllGoodsFromNet. GetAllGoodsFromNet
 * reports back through getGoodsListResult, which fills a grid or shows an empty-state layout.
 * Tapping an item in the grid opens GoodsItemDetail with that item's keys and the model itself.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.shop.adapter.SearchGoodsAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.AllGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetAllGoodsFromNet;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineGridView;

import java.util.ArrayList;

public class ShopSearchActivity extends Activity implements View.OnClickListener,GetAllGoodsFromNet.GetAllGoodsListListener
{
	private TextView cancel;
	private EditText search_input_edit;
	private TextView search_btn;
	
	private DefineGridView allGoodsGirdView;
	
	private String shopKey;
	
	/**
	 * Static, so the last chosen sort column and direction outlive this activity and can be read
	 * by other classes; onClick sets sortcol to 1 for price and 0 for sales.
	 */
	public static int sortcol = 0;
	public static int sortnum = 0;
	
	/**
	 * Each sort button keeps its own 1/2 toggle state, but both write the same shared sortnum.
	 */
	private int current_price_sort = 1;
	private int current_sale_count_sort = 1;
	private SearchGoodsAdapter goodsGridAdapter;
	
	private ImageView price_jt_img;
	private ImageView sale_jt_img;
	
	private LinearLayout price_layout;
	private LinearLayout sale_layout;
	private LinearLayout empty_layout;
	private LinearLayout filter_layout;
	
    /**
     * Paging state for getGoodsListByShopType; the starting toNum is overwritten before any
     * request uses it.
     */
    private int currentPage = 0;				// 当前页
    private int dataNum = 10;					// 页面大小
    private int fromNum = 0;
    private int toNum = 10;
    private String goodsName;
    
    private View.OnKeyListener onKeyListener = new View.OnKeyListener()
    {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			// Reacts only to the key-down of Enter, so one press does not search twice; returning
			// false lets the EditText still receive the key.
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))
			{
				// The keyboard is hidden before the screen hands over to the results activity.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ShopSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				goodsName = search_input_edit.getText().toString();
				showSearchResult();
			}
			return false;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Read with the key shopKey, which is also the key used when forwarding it to the results
		// and detail screens.
		shopKey = this.getIntent().getExtras().getString("shopKey");
		
		setContentView(R.layout.shop_search_new);
		
		initView();
	}

	private void initView()
	{
		cancel = (TextView) findViewById(R.id.cancel);
		search_input_edit = (EditText) findViewById(R.id.search_input_edit);
		search_input_edit.setOnKeyListener(onKeyListener);
		
		search_btn = (TextView) findViewById(R.id.search_btn);
		allGoodsGirdView = (DefineGridView) findViewById(R.id.all_goods_girdview);
		allGoodsGirdView.setOnItemClickListener(new GoodsGridItemOnClick());
		filter_layout = (LinearLayout) findViewById(R.id.filter_layout);
		price_layout = (LinearLayout) findViewById(R.id.price_layout);
		sale_layout = (LinearLayout) findViewById(R.id.sale_layout);
		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
		price_jt_img = (ImageView) findViewById(R.id.price_jt_img);
		sale_jt_img = (ImageView) findViewById(R.id.sale_jt_img);
		cancel.setOnClickListener(this);
		price_layout.setOnClickListener(this);
		sale_layout.setOnClickListener(this);
		search_btn.setOnClickListener(this);
	}
	
	protected void showSearchResult()
	{
		// Only an exactly empty string is rejected; a keyword made only of spaces is still
		// forwarded.
		goodsName = search_input_edit.getText().toString();
		if (!goodsName.equals(""))
		{
			Intent intent = new Intent(this, AllGoodsActivity_New.class);
			intent.putExtra("shopKey", shopKey);
			intent.putExtra("searchName", goodsName);
			CommonApplication.startActvityWithAnim(this, intent);
			// Closing here means Back from the results screen skips this search screen.
			finish();
		}
		else
		{
			// 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, "输入要搜索的关键字", 0).show();
		}
		
	}

	private void getGoodsListByShopType(boolean isRefresh) 
	{
		// A refresh goes back to page 0 and drops the adapter, so getGoodsListResult will build a
		// new grid.
		if(isRefresh)
		{
			currentPage = 0;
			goodsGridAdapter = null;
		}
		// With dataNum 10, page 0 asks for rows 1 to 10.
		fromNum = (currentPage*dataNum)+1;
		toNum = fromNum + dataNum - 1;
		GetAllGoodsFromNet getAllGoodsFromNet = new GetAllGoodsFromNet(this, goodsName, shopKey, "", sortnum,sortcol, fromNum, toNum);
		// The listener is registered before execute so that the result reaches getGoodsListResult.
		getAllGoodsFromNet.setGetGoodsListListener(this);
		getAllGoodsFromNet.execute();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.price_layout:
			// First price tap: the state is 1, so the arrow turns up, sortnum becomes 1 and the
			// state becomes 2; the next tap turns the arrow down and sets sortnum back to 0.
			sortcol = 1;
			if(current_price_sort == 1)
			{
				price_jt_img.setImageResource(R.drawable.goods_list_jt_up);
				current_price_sort = 2;
				sortnum = 1;
			}
			else
			{
				price_jt_img.setImageResource(R.drawable.goods_list_jt_down);
				current_price_sort = 1;
				sortnum = 0;
			}
			getGoodsListByShopType(true);
			break;
		case R.id.sale_layout:
			// The sales button sets sortcol to 0 and toggles its own state in the same way as the
			// price button.
			sortcol = 0;
			if(current_sale_count_sort == 1)
			{
				sale_jt_img.setImageResource(R.drawable.goods_list_jt_up);
				current_sale_count_sort = 2;
				sortnum = 1;
			}
			else
			{
				sale_jt_img.setImageResource(R.drawable.goods_list_jt_down);
				current_sale_count_sort = 1;
				sortnum = 0;
			}
			getGoodsListByShopType(true);
			break;
		case R.id.search_btn:
			goodsName = search_input_edit.getText().toString();
			showSearchResult();
			break;
		case R.id.cancel:
			finish();
			break;
		}
	}

	@Override
	public void getGoodsListResult(ArrayList<AllGoodsModel> goodsModels)
	{
		if(goodsModels != null && goodsModels.size() > 0){
			filter_layout.setVisibility(View.VISIBLE);
			empty_layout.setVisibility(View.GONE);
			// The grid is filled only while the adapter is null, which getGoodsListByShopType
			// ensures before every sort request.
			if(goodsGridAdapter == null)
			{
				goodsGridAdapter = new SearchGoodsAdapter(ShopSearchActivity.this,goodsModels);		// 更新全部商品数据
				allGoodsGirdView.setAdapter(goodsGridAdapter);
			}
			
		}
		else
		{
			// A null or empty result hides the sort bar and shows the empty-state layout in its
			// place.
			filter_layout.setVisibility(View.GONE);
			empty_layout.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 
	 * <p/>@ClassName: GoodsGridItemOnClick
	 * <p/>@Description: </br> 商品列表点击监听
	 */
	class GoodsGridItemOnClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> v, View arg1, int pos, long arg3) 
		{
			// Reads the tapped item from the grid's adapter at the tapped position.
			GoodsModel_New goodsModel = (GoodsModel_New) v.getAdapter().getItem(pos);
			
			Intent goodsIntent = new Intent(ShopSearchActivity.this, GoodsItemDetail.class);
			goodsIntent.putExtra("goodsKey", goodsModel.getGoodsKey());
			goodsIntent.putExtra("shopKey", goodsModel.getShopKey());
			Bundle bundle = new Bundle();
			// The detail screen receives the whole model as a Serializable extra, along with the
			// two keys.
			bundle.putSerializable("goodsModel", goodsModel);
			goodsIntent.putExtras(bundle);
			CommonApplication.startActvityWithAnim(ShopSearchActivity.this, goodsIntent);
		}
		
	}
}
