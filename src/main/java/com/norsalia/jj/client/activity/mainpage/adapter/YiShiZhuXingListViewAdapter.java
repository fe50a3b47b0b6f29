/*
 * Adapter for a plain list of goods, one row per model, showing the sold count, title,
 * description, current and struck-through original prices, and an image loaded by URL. The type
 * passed to the constructor only decides the colour of the current price, which setPriceColor
 * applies after each bind. Rows are reused through a view holder kept in the view's tag.
 */
package com.norsalia.jj.client.activity.mainpage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.jj.client.activity.mainpage.model.YiShiZhuXingModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * 主页衣食住行类型适配器
 * @className YiShiZhuXingListViewAdapter
 */
@SuppressLint("InflateParams")
public class YiShiZhuXingListViewAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Must be non-null: getCount and getItem call into it with no check.
	 */
	private ArrayList<YiShiZhuXingModel> yiShiZhuXingModels;
	/**
	 * Values 1 to 4 pick one of four price colours; any other value leaves the layout's colour.
	 */
	private int type;
	
	public YiShiZhuXingListViewAdapter(Context context , 
			ArrayList<YiShiZhuXingModel> yiShiZhuXingModels,
			int type){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.yiShiZhuXingModels = yiShiZhuXingModels;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return yiShiZhuXingModels.size();
	}

	@Override
	public Object getItem(int position) {
		return yiShiZhuXingModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.main_page_list_item, null);
			viewHolder.buyCount = (TextView) convertView.findViewById(R.id.buy_number);
			viewHolder.nowPrice = (TextView) convertView.findViewById(R.id.new_price);
			viewHolder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
			viewHolder.objDesc = (TextView) convertView.findViewById(R.id.object_desc);
			viewHolder.objTitle = (TextView) convertView.findViewById(R.id.object_title);
			viewHolder.objImg = (ImageView) convertView.findViewById(R.id.object_img);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//获取数据
		YiShiZhuXingModel yiShiZhuXingModel = yiShiZhuXingModels.get(position);
		int soldcount = yiShiZhuXingModel.getSoldCount();
		String cloNameStr = yiShiZhuXingModel.getName();
		String cloDescStr = yiShiZhuXingModel.getDesc();
		String nowPriceStr = yiShiZhuXingModel.getNowPrice();
		String oldPriceStr = yiShiZhuXingModel.getPrice();
		String cloUrlStr = yiShiZhuXingModel.getUrl();
		
		// A sold count of 25 is displayed as "25人参与购买".
		viewHolder.buyCount.setText(soldcount + "人参与购买");
		viewHolder.objTitle.setText(cloNameStr);
		viewHolder.objDesc.setText(cloDescStr);
		viewHolder.nowPrice.setText("￥" + nowPriceStr);
		viewHolder.oldPrice.setText("￥" + oldPriceStr);
		// setFlags replaces all paint flags with strike-through plus anti-aliasing instead of
		// adding to them.
		viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		//显示图片
		ImageLoader.getInstance().displayImage(cloUrlStr, viewHolder.objImg);
		
		// Run on every bind; since type never changes after construction, every row gets the same
		// price colour.
		setPriceColor(viewHolder.nowPrice);
		return convertView;
	}
	
	/**
	 * 设置不同类型的价格的颜色
	 * @param priceColor
	 */
	private void setPriceColor(TextView priceColor) {
		// Each case reads a colour resource through the stored context; with type 0 or 5, for
		// example, no colour is set.
		switch (type) {
		case 1:
			// 设置衣类型的价格颜色
			priceColor.setTextColor(context.getResources().getColor(
					R.color.main_page_yi_color));
			break;
		case 2:
			// 设置食类型的价格颜色
			priceColor.setTextColor(context.getResources().getColor(
					R.color.main_page_shi_color));

			break;
		case 3:
			// 设置住类型的价格颜色
			priceColor.setTextColor(context.getResources().getColor(
					R.color.main_page_zhu_color));
			break;
		case 4:
			// 设置行类型的价格颜色
			priceColor.setTextColor(context.getResources().getColor(
					R.color.main_page_xing_color));
			break;
		default:
			break;
		}
	}
	
	class ViewHolder{
		ImageView objImg;
		TextView  buyCount;
		TextView  objTitle;
		TextView  objDesc;
		TextView  nowPrice;
		TextView  oldPrice;
	}

}
