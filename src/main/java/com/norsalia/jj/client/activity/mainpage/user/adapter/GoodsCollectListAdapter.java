/*
 * Lists the user's favourite goods with image, name and price, and lets each row remove its item
 * from the favourites after confirmation. Each row has an operation layout, exposed by position
 * through getDelView, that holds a delete text and a cancel text. Cancel hides that layout, while
 * delete stores the goods key and position in the shared CustomDialog. Confirming calls
 * doSomething, which passes the key to DeleteGoodsAsyncTask. When deleteResult gets "0", the
 * stored position is removed from the list, the list redraws, and the handler receives empty
 * message 0.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.user.model.UserFavGoodsModel;
import com.norsalia.jj.client.activity.mainpage.user.net.DeleteGoodsAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏商品列表适配器
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class GoodsCollectListAdapter extends BaseAdapter implements CustomDialog.ToDoListener, DeleteGoodsAsyncTask.DeleteGoodsListener {

	// Same list object the caller passed in. refleashList and deleteResult change it in place, so
	// the caller sees those changes.
	private ArrayList<UserFavGoodsModel> userFavGoodsModels;
	private LayoutInflater mInflater;
	private BitmapCache bitmapCache;
	// Built with the application-wide request queue and the BitmapCache instance, so all rows
	// share one image cache.
	private ImageLoader imLoader;
	private Handler mHandler;
	private CustomDialog customDialog;
	// Maps a position to the operation layout of the row last bound there. With recycling, one
	// layout can be stored under several positions.
	private Map<Integer, View> delViewMaps;

	// One confirmation dialog serves every row, and this adapter is its confirm listener.
	public GoodsCollectListAdapter(Context context, ArrayList<UserFavGoodsModel> userFavGoodsModels, Handler mHandler) {
		this.userFavGoodsModels = userFavGoodsModels;
		mInflater = LayoutInflater.from(context);
		bitmapCache = BitmapCache.getInstance(context);
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		this.mHandler = mHandler;
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("您确定要取消对该商品的收藏吗?");
		delViewMaps = new HashMap<>();
	}

	// Appends each item to the shared list and redraws. An empty argument only triggers the
	// redraw.
	public void refleashList(ArrayList<UserFavGoodsModel> userFavGoodsModels) {
		for (UserFavGoodsModel userFavGoodsModel : userFavGoodsModels) {
			this.userFavGoodsModels.add(userFavGoodsModel);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return userFavGoodsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return userFavGoodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// Returns null for a position that was never bound. Otherwise it returns the layout of the row
	// last bound there.
	public View getDelView(int pos) {
		return delViewMaps.get(pos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder = null;
		// The error and default images are set only once, at inflation, because they stay on the
		// view when it is reused.
		if (convertView == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.main_page_food_list_item, null);

			itemViewHolder.itemImg = (NetworkImageView) convertView.findViewById(R.id.item_img);
			itemViewHolder.itemImg.setErrorImageResId(R.drawable.goods_shop_list_default_img);
			itemViewHolder.itemImg.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
			itemViewHolder.itemTitle = (TextView) convertView.findViewById(R.id.item_title);
			itemViewHolder.itemDesc = (TextView) convertView.findViewById(R.id.item_desc);
			itemViewHolder.itemNowPrice = (TextView) convertView.findViewById(R.id.item_now_price);
			itemViewHolder.itemOldPrice = (TextView) convertView.findViewById(R.id.item_old_price);

			itemViewHolder.deleteImg = (ImageView) convertView.findViewById(R.id.del_goods_img);
			itemViewHolder.del_text = (TextView) convertView.findViewById(R.id.del_text);
			itemViewHolder.cancel_text = (TextView) convertView.findViewById(R.id.cancel_text);
			itemViewHolder.orpLayout = (LinearLayout) convertView.findViewById(R.id.orp_layout);

			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		if (delViewMaps.get(position) != itemViewHolder.orpLayout) {
			delViewMaps.put(position, itemViewHolder.orpLayout);
		}
		
		UserFavGoodsModel userFavGoodsModel = userFavGoodsModels.get(position);
		String name = userFavGoodsModel.getGoodsname();
		String imgUrl = userFavGoodsModel.getGoodspic();
		// Only the derived URL is loaded, but the null check below tests the original URL.
		String newImgUrl = Tools.getSmallPicUrl(imgUrl, 1);
		itemViewHolder.itemTitle.setText(name);
		itemViewHolder.itemNowPrice.setText("￥" + userFavGoodsModel.getPrice());
		itemViewHolder.itemOldPrice.setVisibility(View.GONE);
		// Passing null to setImageUrl clears any request left from the row's previous item before
		// the default drawable is set. This keeps a recycled row from later showing another item's
		// image.
		if (imgUrl != null) {
			itemViewHolder.itemImg.setImageUrl(newImgUrl, imLoader);
		} else {
			itemViewHolder.itemImg.setImageUrl(null, imLoader);
			itemViewHolder.itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
		}
		// setFlags replaces all paint flags with strike-through and anti-aliasing. The old price
		// view stays hidden here.
		itemViewHolder.itemOldPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// The goods key travels in the delete text's tag and the position travels in the listener;
		// the click reads both back.
		itemViewHolder.del_text.setTag(userFavGoodsModel.getGoodskey());
		itemViewHolder.del_text.setOnClickListener(new DeleteGoodsOnClick(position));
		
		// The cancel text carries its position as an Integer tag, which cancelOnClick casts back.
		itemViewHolder.cancel_text.setTag(position);
		itemViewHolder.cancel_text.setOnClickListener(new cancelOnClick());
		return convertView;
	}
	
	class DeleteGoodsOnClick implements View.OnClickListener {
		int pos;
		
		public DeleteGoodsOnClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// The tag holds the goods key as a String, set during binding.
			customDialog.setObjectKey((String) v.getTag());
			// pos is the list position at bind time. deleteResult later removes that entry, so the
			// list must not be reordered between the click and the result.
			customDialog.setPos(pos);
			customDialog.show();
		}
	}

	class ItemViewHolder {
		NetworkImageView itemImg;
		TextView itemTitle;
		TextView itemDesc;
		TextView itemNowPrice;
		TextView itemOldPrice;
		ImageView deleteImg;

		TextView commentCount;
		TextView itemAddress;
		TextView salesCount;
		
		TextView del_text;
		TextView cancel_text;
		LinearLayout orpLayout;
	}

	@Override
	public void doSomething() {
		customDialog.dismiss();
		DeleteGoodsAsyncTask deleteGoodsAsyncTask = new DeleteGoodsAsyncTask();
		deleteGoodsAsyncTask.setDeleteGoodsListener(this);
		deleteGoodsAsyncTask.setGoodskey(customDialog.getObjectKey());
		deleteGoodsAsyncTask.execute(new Void[]{null});
	}

	@Override
	public void deleteResult(String resultCode) {
		if (resultCode.equals("0")) {
			userFavGoodsModels.remove(customDialog.getPos());
			notifyDataSetChanged();
			mHandler.sendEmptyMessage(0);
		}
	}
	
	// Hides the operation layout mapped to the clicked row's position. The map entry exists
	// because getView stores it before attaching this listener.
	private class cancelOnClick implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			delViewMaps.get(pos).setVisibility(View.GONE);
		}
	}
}
