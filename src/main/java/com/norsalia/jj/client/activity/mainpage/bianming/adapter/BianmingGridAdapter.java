/*
 * Builds a fixed menu of fifteen service options and serves it to a grid view. The constructor
 * fills the option list once, in display order, and the BaseAdapter methods then read from that
 * list by position. getCount sizes the grid, getItem returns the option model carrying one of the
 * OPTION_ ids, and getView binds that option's name and icon into a recycled cell. The OPTION_
 * constants are the ids stored in the models, so code reacting to a cell can rely on the id rather
 * than on the cell's position.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.bianming.model.BianmingOptionModel;

import java.util.ArrayList;

import org.norsalia.xfjy.base.R;

/**
 * Suppresses lint's warning about inflating a layout with a null parent, which getView does for
 * every new cell.
 */
@SuppressLint("InflateParams")
public class BianmingGridAdapter extends BaseAdapter{
	
	/**
	 * 缴水费
	 */
	public static final int OPTION_PAY_WATER_MONEY = 1;
	/**
	 * 缴电费
	 */
	public static final int OPTION_PAY_POWER_MONEY = 2;
	/**
	 * 缴气费
	 */
	public static final int OPTION_PAY_QI_MONEY = 3;
	/**
	 * 充值电话费
	 */
	public static final int OPTION_PAY_PHONE_MONEY = 4;
	/**
	 * 查询缴纳社保金额
	 */
	public static final int OPTION_QUERY_SHEBAO_MONEY = 5;
	/**
	 * 查询公积金金额
	 */
	public static final int OPTION_QUERY_GONGJIJIN_MONEY = 6;
	/**
	 * 购买汽车票
	 */
	public static final int OPTION_BUY_BUS_TICKET = 7;
	/**
	 * 购买火车票
	 */
	public static final int OPTION_BUY_TRAIN_TICKET = 8;
	/**
	 * 购买飞机票
	 */
	public static final int OPTION_BUY_FLY_TICKET = 9;
	/**
	 * 查询汽车违章
	 */
	public static final int OPTION_QUERY_WEIZHANG = 16;
	/**
	 * 公交查询
	 */
	public static final int OPTION_QUERY_BUS = 17;
	/**
	 * 快递查询
	 */
	public static final int OPTION_QUERY_KUAIDI = 18;
	/**
	 * 挂号（目前是医院）
	 */
	public static final int OPTION_GUAHAO = 19;
	/**
	 * 电话号码
	 */
	public static final int OPTION_PHONE_NUMBER = 20;
	/**
	 * 其他
	 */
	public static final int OPTION_OTHER = 21;
	
	private LayoutInflater mInflater;
	/**
	 * Filled once by initOption in the constructor and not changed anywhere in this class, so
	 * getCount always returns 15.
	 */
	private ArrayList<BianmingOptionModel> bianmingOptionModels;
	
	private class ViewHolder{
		private TextView optionText;		// option的文本
		private ImageView optionImg;	// option的图标
	}
	
	/**
	 * The option list is built before the adapter is handed to any view, so the grid is complete
	 * as soon as construction returns.
	 */
	public BianmingGridAdapter(Context context){
		this.mInflater = LayoutInflater.from(context);
		bianmingOptionModels = new ArrayList<BianmingOptionModel>();
		initOption();
	}
	
	/**
	 * 初始化标题
	 */
	private void initOption(){
		// Each entry pairs a label, the shared launcher icon and its OPTION_ id. Insertion order
		// here is the grid order, so moving a line moves its cell. The icon comes from the
		// org.norsalia.xfjy.base R class, while the layout and view ids in getView come from the
		// main module's R, referenced by its full name.
		bianmingOptionModels.add(new BianmingOptionModel("水费", R.drawable.ic_launcher, OPTION_PAY_WATER_MONEY));
		bianmingOptionModels.add(new BianmingOptionModel("电费", R.drawable.ic_launcher, OPTION_PAY_POWER_MONEY));
		bianmingOptionModels.add(new BianmingOptionModel("天然气费", R.drawable.ic_launcher, OPTION_PAY_QI_MONEY));
		bianmingOptionModels.add(new BianmingOptionModel("手机充值", R.drawable.ic_launcher, OPTION_PAY_PHONE_MONEY));
		bianmingOptionModels.add(new BianmingOptionModel("社保", R.drawable.ic_launcher, OPTION_QUERY_SHEBAO_MONEY));		
		bianmingOptionModels.add(new BianmingOptionModel("公积金", R.drawable.ic_launcher, OPTION_QUERY_GONGJIJIN_MONEY));
		bianmingOptionModels.add(new BianmingOptionModel("汽车票", R.drawable.ic_launcher, OPTION_BUY_BUS_TICKET));
		bianmingOptionModels.add(new BianmingOptionModel("火车票", R.drawable.ic_launcher, OPTION_BUY_TRAIN_TICKET));
		bianmingOptionModels.add(new BianmingOptionModel("飞机票", R.drawable.ic_launcher, OPTION_BUY_FLY_TICKET));
		bianmingOptionModels.add(new BianmingOptionModel("汽车违章", R.drawable.ic_launcher, OPTION_QUERY_WEIZHANG));
		bianmingOptionModels.add(new BianmingOptionModel("公交查询", R.drawable.ic_launcher, OPTION_QUERY_BUS));
		bianmingOptionModels.add(new BianmingOptionModel("快递查询", R.drawable.ic_launcher, OPTION_QUERY_KUAIDI));
		bianmingOptionModels.add(new BianmingOptionModel("医院挂号", R.drawable.ic_launcher, OPTION_GUAHAO));
		bianmingOptionModels.add(new BianmingOptionModel("便民电话", R.drawable.ic_launcher, OPTION_PHONE_NUMBER));		
		bianmingOptionModels.add(new BianmingOptionModel("其他", R.drawable.ic_launcher, OPTION_OTHER));
	}
	
	@Override
	public int getCount() {
		return bianmingOptionModels.size();
	}

	@Override
	public Object getItem(int position) {
		return bianmingOptionModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position; because the list never changes, each option keeps the
		// same id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled cell is available. A new cell is inflated, its two
		// child views are looked up once and kept in a holder stored as the view's tag, so later
		// reuse skips findViewById.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(com.norsalia.jj.client.main.R.layout.bianming_option_grid_item, null);
			
			viewHolder.optionText = (TextView)convertView.findViewById(com.norsalia.jj.client.main.R.id.bianming_option_text);
			viewHolder.optionImg = (ImageView)convertView.findViewById(com.norsalia.jj.client.main.R.id.bianming_option_img);
			
			convertView.setTag(viewHolder);
		}else{
			// A recycled cell already carries its holder; both its text and its image are
			// overwritten below, so nothing from the cell's previous option stays visible.
			viewHolder = (ViewHolder)convertView.getTag();
		}
		BianmingOptionModel model = bianmingOptionModels.get(position);
		viewHolder.optionText.setText(model.getOptionName());
		viewHolder.optionImg.setImageResource(model.getOptionImg());		
		return convertView;
	}
}
