package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * 确认订单页一个店铺下的商品列表适配器
 * 
 * 每一项显示商品图片、名称、规格、价格和数量，可加减数量；数量改变后通过
 * {@link ChooseNumListener} 把该店铺(pos)最新的商品列表交给调用者
 */
@SuppressLint("InflateParams")
public class ShoppingGoodsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ImageLoader imLoader;
	/**
	 * 店铺在订单列表中的位置
	 */
	private int pos;
	private ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels;
	private ChooseNumListener chooseNumListener;

	public ShoppingGoodsListAdapter(Context context, int pos, ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels) {
		this.pos = pos;
		this.shoppingCartGoodsModels = shoppingCartGoodsModels != null ? shoppingCartGoodsModels
				: new ArrayList<ShoppingCartGoodsModel>();
		this.mInflater = LayoutInflater.from(context);
		this.imLoader = new ImageLoader(CommonApplication.mQueue, BitmapCache.getInstance(context));
	}

	@Override
	public int getCount() {
		return shoppingCartGoodsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return shoppingCartGoodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shopping_cart_item_detail, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
			holder.itemImg = (NetworkImageView) convertView.findViewById(R.id.item_img);
			holder.itemImg.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
			holder.itemImg.setErrorImageResId(R.drawable.goods_shop_list_default_img);
			holder.itemName = (TextView) convertView.findViewById(R.id.item_title);
			holder.itemPrice = (TextView) convertView.findViewById(R.id.item_price);
			holder.itemNum = (TextView) convertView.findViewById(R.id.edit_num);
			holder.numDecrease = (ImageView) convertView.findViewById(R.id.edit_num_down);
			holder.numIncrease = (ImageView) convertView.findViewById(R.id.edit_num_up);
			holder.guigeText = (TextView) convertView.findViewById(R.id.guige_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 确认订单时不需要选框
		holder.checkBox.setVisibility(View.GONE);

		ShoppingCartGoodsModel shoppingCartGoodsModel = shoppingCartGoodsModels.get(position);
		holder.itemName.setText(shoppingCartGoodsModel.getGoodsname());
		holder.itemPrice.setText(shoppingCartGoodsModel.getSkuPrice());
		holder.itemNum.setText(shoppingCartGoodsModel.getNum());
		if (shoppingCartGoodsModel.getSpecification() != null) {
			holder.guigeText.setVisibility(View.VISIBLE);
			holder.guigeText.setText(shoppingCartGoodsModel.getSpecification());
		} else {
			holder.guigeText.setVisibility(View.GONE);
		}
		String picUrl = shoppingCartGoodsModel.getGoodspicurl();
		if (picUrl != null && !picUrl.equals("")) {
			holder.itemImg.setImageUrl(picUrl, imLoader);
		} else {
			holder.itemImg.setImageUrl(null, imLoader);
		}

		holder.numDecrease.setOnClickListener(new NumChangeOnClickListener(shoppingCartGoodsModel, holder.itemNum));
		holder.numIncrease.setOnClickListener(new NumChangeOnClickListener(shoppingCartGoodsModel, holder.itemNum));
		return convertView;
	}

	/**
	 * 数量加减
	 */
	class NumChangeOnClickListener implements View.OnClickListener {
		private ShoppingCartGoodsModel shoppingCartGoodsModel;
		private TextView itemNum;

		public NumChangeOnClickListener(ShoppingCartGoodsModel shoppingCartGoodsModel, TextView itemNum) {
			this.shoppingCartGoodsModel = shoppingCartGoodsModel;
			this.itemNum = itemNum;
		}

		@Override
		public void onClick(View v) {
			int currNum = 1;
			try {
				currNum = Integer.parseInt(shoppingCartGoodsModel.getNum());
			} catch (NumberFormatException e) {
				currNum = 1;
			}
			switch (v.getId()) {
			case R.id.edit_num_down:
				if (currNum > 1) {
					currNum--;
				}
				break;
			case R.id.edit_num_up:
				currNum++;
				break;
			default:
				break;
			}
			itemNum.setText(String.valueOf(currNum));
			shoppingCartGoodsModel.setNum(String.valueOf(currNum));
			if (chooseNumListener != null) {
				chooseNumListener.chooseNum(pos, shoppingCartGoodsModels);
			}
		}
	}

	final class ViewHolder {
		private CheckBox checkBox;
		private NetworkImageView itemImg;
		private TextView itemName;
		private TextView itemPrice;
		private TextView itemNum;
		private ImageView numDecrease;
		private ImageView numIncrease;
		private TextView guigeText;
	}

	public ChooseNumListener getChooseNumListener() {
		return chooseNumListener;
	}

	public void setChooseNumListener(ChooseNumListener chooseNumListener) {
		this.chooseNumListener = chooseNumListener;
	}

	/**
	 * 商品数量改变的回调
	 */
	public interface ChooseNumListener {
		/**
		 * @param pos 店铺在订单列表中的位置
		 * @param shoppingCartGoodsModels 该店铺最新的商品列表
		 */
		void chooseNum(int pos, ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels);
	}

}
