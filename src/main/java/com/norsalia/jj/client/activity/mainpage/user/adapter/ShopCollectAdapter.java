/*
 * Adapter for the user's favourite shops. Each row shows the shop name, address and logo, with
 * both price fields hidden. It keeps the same per-position operation layout bookkeeping as the
 * group-buy adapter. A delete tap stores the shop key and position on one shared CustomDialog,
 * confirming runs the delete request in doSomething, and deleteShopsCollectResult removes the item
 * at the stored position and sends message 1 to the caller's handler.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shop.net.DeleteShopsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.model.UserShopCollectModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏店铺列表适配器
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class ShopCollectAdapter extends BaseAdapter implements CustomDialog.ToDoListener, DeleteShopsCollectAsyncTask.DeleteShopsCollectListener {

	// The caller's list object is held directly, so appends and removals here change that same
	// list.
	private ArrayList<UserShopCollectModel> userShopCollectModels;
	private Context context;
	private LayoutInflater mInflater;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;
	private Handler mHandler;
	private CustomDialog customDialog;
	// Maps a position to the operation layout currently bound to it; getView keeps it up to date
	// and getDelView exposes it.
	private Map<Integer, View> delViewMaps;

	public ShopCollectAdapter(Activity context, ArrayList<UserShopCollectModel> userShopCollectModels, Handler mHandler) {
		this.context = context;
		this.userShopCollectModels = userShopCollectModels;
		mInflater = LayoutInflater.from(context);
		bitmapCache = BitmapCache.getInstance(context);
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		this.mHandler = mHandler;
		// A single dialog serves every row, so its stored key and position always belong to the
		// most recent delete tap.
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("您确定要取消对该店铺的收藏吗?");
		delViewMaps = new HashMap<>();
	}

	// Appends the new page after the existing items and redraws the list.
	public void refleashList(ArrayList<UserShopCollectModel> userShopCollectModels) {
		for (UserShopCollectModel userShopCollectModel : userShopCollectModels) {
			this.userShopCollectModels.add(userShopCollectModel);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return userShopCollectModels.size();
	}

	@Override
	public Object getItem(int position) {
		return userShopCollectModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getDelView(int pos) {
		return delViewMaps.get(pos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder = null;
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

			itemViewHolder.del_text = (TextView) convertView.findViewById(R.id.del_text);
			itemViewHolder.cancel_text = (TextView) convertView.findViewById(R.id.cancel_text);
			itemViewHolder.orpLayout = (LinearLayout) convertView.findViewById(R.id.orp_layout);

			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}

		// Because rows are recycled, the entry for this position is replaced with the layout now
		// showing it.
		if (delViewMaps.get(position) != itemViewHolder.orpLayout) {
			delViewMaps.put(position, itemViewHolder.orpLayout);
		}

		UserShopCollectModel userShopCollectModel = userShopCollectModels.get(position);
		itemViewHolder.itemTitle.setText(userShopCollectModel.getShopname());
		String address = userShopCollectModel.getShopaddress();
		// A null address shows as empty text so a recycled row does not keep the previous shop's
		// address.
		itemViewHolder.itemDesc.setText(address != null ? address : "");
		// 店铺没有价格
		itemViewHolder.itemNowPrice.setVisibility(View.GONE);
		// Both price views are hidden on every bind. The row layout has price fields, and shops
		// have no prices.
		itemViewHolder.itemOldPrice.setVisibility(View.GONE);
		String imgUrl = userShopCollectModel.getShoplogo();
		if (imgUrl != null && !imgUrl.equals("")) {
			itemViewHolder.itemImg.setImageUrl(Tools.getSmallPicUrl(imgUrl, 1), imLoader);
		} else {
			// A null URL clears the image so a recycled row does not keep the previous logo.
			itemViewHolder.itemImg.setImageUrl(null, imLoader);
		}

		// The tag carries the shop key sent by the delete request; the listener carries the row
		// position used to remove the item afterwards.
		itemViewHolder.del_text.setTag(userShopCollectModel.getShopkey());
		itemViewHolder.del_text.setOnClickListener(new DeleteShopOnClick(position));

		// The position tag lets CancelOnClick find this row's operation layout.
		itemViewHolder.cancel_text.setTag(position);
		itemViewHolder.cancel_text.setOnClickListener(new CancelOnClick());
		return convertView;
	}

	class DeleteShopOnClick implements View.OnClickListener {
		int pos;

		public DeleteShopOnClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			customDialog.setObjectKey((String) v.getTag());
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

		TextView del_text;
		TextView cancel_text;
		LinearLayout orpLayout;
	}

	@Override
	public void doSomething() {
		// The dialog is closed first; the shop key is then read back from it for the request.
		customDialog.dismiss();
		DeleteShopsCollectAsyncTask deleteShopsCollectAsyncTask = new DeleteShopsCollectAsyncTask(context,
				CommonApplication.USER_KEY, customDialog.getObjectKey());
		deleteShopsCollectAsyncTask.setDeleteShopsCollectListener(this);
		deleteShopsCollectAsyncTask.execute(new Void[] { null });
	}

	@Override
	public void deleteShopsCollectResult(String resultcode) {
		// resultcode "0" is success; any other value, including null, leaves the list as it is and
		// shows a toast.
		if (resultcode != null && resultcode.equals("0")) {
			int pos = customDialog.getPos();
			// The stored position is range-checked against the current list size before removal.
			// The list is redrawn and the handler notified either way.
			if (pos >= 0 && pos < userShopCollectModels.size()) {
				userShopCollectModels.remove(pos);
			}
			notifyDataSetChanged();
			// 通知收藏页面刷新店铺列表
			mHandler.sendEmptyMessage(1);
		} else {
			Tools.showToast(context, "取消收藏失败");
		}
	}

	private class CancelOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			// Hides only the operation layout for the tapped row's position.
			delViewMaps.get(pos).setVisibility(View.GONE);
		}
	}
}
