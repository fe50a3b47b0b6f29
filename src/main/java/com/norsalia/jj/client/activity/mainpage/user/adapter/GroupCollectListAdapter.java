/*
 * Adapter for the user's favourite group-buy items. Each row shows the name, end time, price,
 * struck-through old price and a thumbnail loaded through Volley's ImageLoader backed by the
 * shared BitmapCache. Each row also holds an operation layout with a delete and a cancel action.
 * delViewMaps records which layout currently shows each position, so the owning screen can reveal
 * it through getDelView and the cancel action can hide it. Deleting follows this path: a delete
 * tap stores the item key and position on one shared CustomDialog, confirming calls doSomething to
 * start the cancel request, and cancelGroupCollectResult removes the item at the stored position
 * and sends message 2 to the caller's handler.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.norsalia.jj.client.activity.mainpage.shopping.net.CancelGroupCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.model.UserGroupGoodModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏团购列表适配器
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class GroupCollectListAdapter extends BaseAdapter implements CustomDialog.ToDoListener, CancelGroupCollectAsyncTask.CancelGroupCollectListener {

	// The caller's list object is stored directly, so refleashList and removals change that same
	// list.
	private ArrayList<UserGroupGoodModel> userGroupGoodModels;
	private Context context;
	private LayoutInflater mInflater;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;
	private Handler mHandler;
	private CustomDialog customDialog;
	// Maps a position to the operation layout of the row view last bound to it; getView fills it.
	private Map<Integer, View> delViewMaps;

	public GroupCollectListAdapter(Activity context, ArrayList<UserGroupGoodModel> userGroupGoodModels, Handler mHandler) {
		this.context = context;
		this.userGroupGoodModels = userGroupGoodModels;
		mInflater = LayoutInflater.from(context);
		bitmapCache = BitmapCache.getInstance(context);
		// Image requests go through the app-wide Volley queue and the shared bitmap cache.
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		this.mHandler = mHandler;
		// One dialog is reused for every row. Each delete tap overwrites its key and position, so
		// only the most recently tapped row is acted on.
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("您确定要取消对该团购的收藏吗?");
		delViewMaps = new HashMap<>();
	}

	// Appends to the existing items rather than replacing them, then redraws the list.
	public void refleashList(ArrayList<UserGroupGoodModel> userGroupGoodModels) {
		for (UserGroupGoodModel userGroupGoodModel : userGroupGoodModels) {
			this.userGroupGoodModels.add(userGroupGoodModel);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return userGroupGoodModels.size();
	}

	@Override
	public Object getItem(int position) {
		return userGroupGoodModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Returns null for a position that has not been bound yet.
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

		// Row views are recycled, so a position's entry is updated to whichever layout is showing
		// it now.
		if (delViewMaps.get(position) != itemViewHolder.orpLayout) {
			delViewMaps.put(position, itemViewHolder.orpLayout);
		}

		UserGroupGoodModel userGroupGoodModel = userGroupGoodModels.get(position);
		itemViewHolder.itemTitle.setText(userGroupGoodModel.getGroupname());
		// 显示团购截止时间
		if (userGroupGoodModel.getEndtime() != null && !userGroupGoodModel.getEndtime().equals("")) {
			// When there is no end time, the text is cleared so a recycled row does not keep the
			// previous item's time.
			itemViewHolder.itemDesc.setText("截止时间:" + userGroupGoodModel.getEndtime());
		} else {
			itemViewHolder.itemDesc.setText("");
		}
		itemViewHolder.itemNowPrice.setText("￥" + userGroupGoodModel.getPrice());
		String oldPrice = userGroupGoodModel.getOldprice();
		if (oldPrice != null && !oldPrice.equals("")) {
			itemViewHolder.itemOldPrice.setVisibility(View.VISIBLE);
			itemViewHolder.itemOldPrice.setText("￥" + oldPrice);
			// setFlags replaces all paint flags, leaving only strike-through plus anti-aliasing.
			itemViewHolder.itemOldPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			itemViewHolder.itemOldPrice.setVisibility(View.GONE);
		}
		String imgUrl = userGroupGoodModel.getGrouppic();
		if (imgUrl != null && !imgUrl.equals("")) {
			itemViewHolder.itemImg.setImageUrl(Tools.getSmallPicUrl(imgUrl, 1), imLoader);
		} else {
			// Passing null clears the image, so a recycled row does not show the previous item's
			// picture.
			itemViewHolder.itemImg.setImageUrl(null, imLoader);
		}

		// The delete button carries the group key in its tag and the row position in its listener;
		// both are read when it is tapped.
		itemViewHolder.del_text.setTag(userGroupGoodModel.getGroupkey());
		itemViewHolder.del_text.setOnClickListener(new DeleteGroupOnClick(position));

		// The cancel button carries the position, which is used to find this row's operation
		// layout in delViewMaps.
		itemViewHolder.cancel_text.setTag(position);
		itemViewHolder.cancel_text.setOnClickListener(new CancelOnClick());
		return convertView;
	}

	class DeleteGroupOnClick implements View.OnClickListener {
		int pos;

		public DeleteGroupOnClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// Both values are parked on the dialog because doSomething and the result callback
			// read them back from there.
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
		// The dialog is closed before the request starts; the key is read from it after closing,
		// which leaves the stored value in place.
		customDialog.dismiss();
		CancelGroupCollectAsyncTask cancelGroupCollectAsyncTask = new CancelGroupCollectAsyncTask(context,
				CommonApplication.USER_KEY, customDialog.getObjectKey());
		cancelGroupCollectAsyncTask.setCancelGroupCollectListener(this);
		cancelGroupCollectAsyncTask.execute(new Void[] { null });
	}

	@Override
	public void cancelGroupCollectResult(String code) {
		// code "0" means the favourite was removed on the server; any other value, including null,
		// shows the failure toast.
		if (code != null && code.equals("0")) {
			int pos = customDialog.getPos();
			// The bounds check skips the removal when the stored position is outside the current
			// list. For example, with a size of 3 and a position of 3 nothing is removed, but the
			// list still redraws and the handler is still notified.
			if (pos >= 0 && pos < userGroupGoodModels.size()) {
				userGroupGoodModels.remove(pos);
			}
			notifyDataSetChanged();
			// 通知收藏页面刷新团购列表
			mHandler.sendEmptyMessage(2);
		} else {
			Tools.showToast(context, "取消收藏失败");
		}
	}

	private class CancelOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			// Hides the operation layout of the row whose cancel button was tapped.
			delViewMaps.get(pos).setVisibility(View.GONE);
		}
	}
}
