/*
 * Fills a grid of goods cells with picture, name, price, sales count and, unless flag is "0", a
 * distance label. getView recycles convertView through a holder, so a cell is inflated only when
 * the grid has none to reuse. refleashGoodsList appends further items to the same list before
 * asking for a redraw.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.model.QueryGoodsModel;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 商品网格列表的Adapter
 *
 */
public class GoodsGridAdapter_New extends BaseAdapter {
	
	private ArrayList<QueryGoodsModel> goodsModels;
	private Context context;
	private DecimalFormat decimalFormat;
	/**
	 * When "0", the distance label is always hidden; any other value shows it for goods that have
	 * a location and a distance. It must be non-null.
	 */
	private String flag;
	private LayoutInflater mInflater;

	public GoodsGridAdapter_New(Context context,
			ArrayList<QueryGoodsModel> goodsModels,String flag) {
		this.context = context;
		this.goodsModels = goodsModels;
		this.flag = flag;
		// The pattern ".00" prints exactly two decimals, e.g. 1.5 becomes "1.50".
		this.decimalFormat = new DecimalFormat(".00");
		mInflater = LayoutInflater.from(context);
	}
	
	/**刷新列表信息 */
	public void refleashGoodsList(ArrayList<QueryGoodsModel> goodsModels) {
		for (QueryGoodsModel model : goodsModels) {
			this.goodsModels.add(model);
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return null != goodsModels ? goodsModels.size() : 0;
	}

	@Override
	public Object getItem(int positon) {
		// Gives null when the list is null or empty; otherwise the position must be in range.
		return null != goodsModels && goodsModels.size() > 0 ? goodsModels.get(positon) : null;
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		// Child views are looked up only for new cells; recycled cells carry their holder in the
		// tag.
		if (null == convertView) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.main_page_goods_grid_item, null);
			
			/** -- 实例化子控件 ---*/
			itemViewHolder.itemImg = (ImageView) convertView.findViewById(R.id.item_img);
			itemViewHolder.distance_txt= (TextView) convertView.findViewById(R.id.distance_txt);
			itemViewHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
			itemViewHolder.itemPrice = (TextView) convertView.findViewById(R.id.item_now_price);
			itemViewHolder.itemSaleCount = (TextView) convertView.findViewById(R.id.item_sale_count);
			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		QueryGoodsModel goodsModel = goodsModels.get(positon);
		
		String goodsPicUrl = goodsModel.getGoods_pics();
		// Loads asynchronously, scaled to fit within a 150 dp square without cropping, and shows
		// the default image while loading or on error.
		Picasso.with(context)
		.load(Tools.getSmallPicUrl(goodsPicUrl, 1))
		.resize(Tools.dip2px(context, 150.0F), Tools.dip2px(context, 150.0F))
		.centerInside()
		.placeholder(R.drawable.goods_shop_list_default_img)
		.error(R.drawable.goods_shop_list_default_img)
		.into(itemViewHolder.itemImg);
		// Concatenating with "" prints "null" for a missing name instead of throwing.
		itemViewHolder.itemTitle.setText(""+goodsModel.getGoods_name());

		// The low price is read as a double and printed with two decimals, e.g. 12.5 gives ¥12.50.
		itemViewHolder.itemPrice.setText("¥" + String.format("%.2f", Double.valueOf(goodsModel.getPrice_low())));
		if (!flag.equals("0")) {
			String distance = goodsModel.getDist();
			// A distance is shown only when the goods have a location and a non-empty distance
			// string, which must parse as a float.
			if (goodsModel.getLoc() != null && distance != null && !distance.equals("")) {
				itemViewHolder.distance_txt.setVisibility(View.VISIBLE);
				float dis = Float.parseFloat(distance);
				// Values above 1 are printed as kilometres with two decimals, e.g. 2.5 gives
				// 2.50Km. A value of 1 or less is shown as whole metres, truncated, e.g. 0.5 gives
				// 500m and exactly 1 gives 1000m.
				if (dis - 1.0 > 0) {
					String p =decimalFormat.format(dis);
					itemViewHolder.distance_txt.setText(p+"Km");
				} else {
					String p =decimalFormat.format(dis*1000);
					itemViewHolder.distance_txt.setText((int)(1000*dis)+"m");
				}
			} else {
				// A recycled cell may still show a distance from an earlier item, so the label is
				// hidden explicitly.
				itemViewHolder.distance_txt.setVisibility(View.GONE);
			}
		} else {
			itemViewHolder.distance_txt.setVisibility(View.GONE);
		}
		itemViewHolder.itemSaleCount.setText("已售:"+goodsModel.getSale_number());
		return convertView;
	}
	
	/**列表项控件 */
	private class ItemViewHolder {
		ImageView itemImg;
		TextView itemTitle,itemPrice,itemSaleCount,distance_txt;
	}
}
