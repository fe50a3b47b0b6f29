/*
 * Displays the goods of one cart group as checkable rows that switch between quantity controls and
 * a delete button. Selection lives in a boolean array parallel to the goods list. Each checkbox
 * change writes into that array and reports the whole array plus the parent list position through
 * ItemCheckedListener. Deleting goes through one shared confirmation dialog that stores the cart
 * code and position. On confirm, an async task deletes the item, and a result code of "0" removes
 * it locally, shifts the selection array and drops the cached rows. Quantity buttons edit the
 * model's count in memory, and pressing minus at 1 opens the same delete dialog.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.DeleteGoodsAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 购物车列表ListView商品的适配器
 * 
 */
@SuppressLint("UseSparseArrays")
public class ShoppingCartItemAdapter extends BaseAdapter implements
		CustomDialog.ToDoListener, CustomDialog.CancelBtnListener,
		DeleteGoodsAsyncTask.DeleteGoodsListener {

	private ImageLoader imLoader;
	private BitmapCache bitmapCache;
	private Context context;
	/**
	 * Checkbox of each position, recorded the first time that row is bound; cleared after a delete
	 * so that positions line up again.
	 */
	public Map<Integer, CheckBox> checkBoxMap = new HashMap<Integer, CheckBox>();
	private ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels;
	private LayoutInflater mInflater;
	private boolean isDelete = false;
	/**
	 * Same length and order as the goods list. getView indexes it by position, so any array given
	 * to refreshList must cover every position.
	 */
	private boolean[] hasChecked; // 记录商品选中状态
	private Map<Integer, View> viewMaps;
	private ItemCheckedListener checkedListener;
	/**
	 * Position of this group in the outer list, passed back with every selection change so the
	 * owner knows which group changed.
	 */
	private int parentAdapterPos; // 所属的父listview

	private CustomDialog customDialog;
	/**
	 * Scratch count shared by both quantity listeners and reloaded from the model on each click.
	 */
	private int goodsNum = 0;
	Map<Integer, Boolean> selectedMap;
	HashSet<String> delContactsIdSet;

	@SuppressLint("UseSparseArrays")
	public ShoppingCartItemAdapter(Context context,
			ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels,
			int parentAdapterPos) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.shoppingCartGoodsModels = shoppingCartGoodsModels;
		// Runs after the list is assigned because getCount reads it; every entry starts unchecked.
		setHasChecked(new boolean[getCount()]);
		viewMaps = new HashMap<Integer, View>();
		this.parentAdapterPos = parentAdapterPos;
		bitmapCache = BitmapCache.getInstance(context);
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
		// One dialog serves every row: each delete request overwrites its object key and position
		// before show.
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("是否删除该商品?");
	}

	/**
	 * 更新商品选中状态
	 * 
	 * @param checkeds
	 */
	public void refreshList(boolean[] checkeds) {
		setHasChecked(checkeds);
		notifyDataSetChanged();
	}

	public void setIsDelete(boolean isDelete) {
		this.isDelete = isDelete;
		// Notifying re-binds the rows so each one swaps between quantity controls and the delete
		// button.
		notifyDataSetChanged();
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
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder itemViewHolder = null;
		View view = null;
		// Same per-position cache: a row is inflated once and then reused for its index, with
		// convertView ignored.
		if (viewMaps.get(position) == null) {
			itemViewHolder = new ItemViewHolder();
			view = mInflater.inflate(R.layout.shopping_cart_item_detail, null);
			itemViewHolder.numLayout = (LinearLayout) view
					.findViewById(R.id.num_layout);
			itemViewHolder.checkBox = (CheckBox) view
					.findViewById(R.id.check_box);
			itemViewHolder.itemImg = (NetworkImageView) view
					.findViewById(R.id.item_img);
			itemViewHolder.deleteImg = (TextView) view
					.findViewById(R.id.delete_button);
			itemViewHolder.itemName = (TextView) view
					.findViewById(R.id.item_title);
			itemViewHolder.itemPrice = (TextView) view
					.findViewById(R.id.item_price);

			itemViewHolder.itemNum = (TextView) view
					.findViewById(R.id.edit_num);
			itemViewHolder.NumDecrease = (ImageView) view
					.findViewById(R.id.edit_num_down);
			itemViewHolder.numIncrease = (ImageView) view
					.findViewById(R.id.edit_num_up);
			view.setTag(itemViewHolder);
			viewMaps.put(position, view);
		} else {
			view = viewMaps.get(position);
			itemViewHolder = (ItemViewHolder) view.getTag();
		}

		// 设置控件值
		if (isDelete()) {
			itemViewHolder.numLayout.setVisibility(View.GONE);
			itemViewHolder.deleteImg.setVisibility(View.VISIBLE);
		} else {
			itemViewHolder.deleteImg.setVisibility(View.GONE);
			itemViewHolder.numLayout.setVisibility(View.VISIBLE);
		}
		// Only the first checkbox seen for a position is recorded.
		if (!checkBoxMap.containsKey(position)) {
			checkBoxMap.put(position, itemViewHolder.checkBox);
		}
		// The check state is set before the new listener is attached. On a re-bind, the listener
		// from the previous bind, which has the same position, can fire, write the same value back
		// and notify the owner.
		itemViewHolder.checkBox.setChecked(getHasChecked()[position]);
		itemViewHolder.checkBox.setOnCheckedChangeListener(new ItemOnCheckedListener(position));
		ShoppingCartGoodsModel shoppingCartGoodsModel = shoppingCartGoodsModels
				.get(position);

		String goodsPicUrl = shoppingCartGoodsModel.getGoodspicurl();
		if (goodsPicUrl == null || goodsPicUrl.equals("")) {
			itemViewHolder.itemImg
					.setImageResource(R.drawable.goods_shop_list_default_img);
		} else {
			itemViewHolder.itemImg.setImageUrl(goodsPicUrl, imLoader);
		}

		itemViewHolder.itemNum.setText(shoppingCartGoodsModel.getNum());
		itemViewHolder.itemName.setText(shoppingCartGoodsModel.getGoodsname());
		itemViewHolder.itemPrice.setText(shoppingCartGoodsModel.getGoodspice());

		// 删除购物车商品
		itemViewHolder.deleteImg.setOnClickListener(new DeleteGoodsOnClick(
				position));
		// The delete button's tag carries the cart code that the click handler copies into the
		// dialog.
		itemViewHolder.deleteImg.setTag(shoppingCartGoodsModel.getCartcode());

		// 加减数量点击监听事件
		itemViewHolder.NumDecrease
				.setOnClickListener(new NumChangeOnClickListener(
						shoppingCartGoodsModel));
		itemViewHolder.numIncrease
				.setOnClickListener(new NumChangeOnClickListener(
						shoppingCartGoodsModel));
		// 设置tag
		itemViewHolder.NumDecrease.setTag(itemViewHolder);
		itemViewHolder.numIncrease.setTag(itemViewHolder);

		return view;
	}

	/**
	 * 数量加减监听事件
	 * 
	 */
	class NumChangeOnClickListener implements View.OnClickListener {

		ShoppingCartGoodsModel shoppingCartGoodsModel;

		public NumChangeOnClickListener(
				ShoppingCartGoodsModel shoppingCartGoodsModel) {
			this.shoppingCartGoodsModel = shoppingCartGoodsModel;
		}

		@Override
		public void onClick(View v) {
			ItemViewHolder itemViewHolder = (ItemViewHolder) v.getTag();
			// The count must be numeric text; e.g. "3" becomes 2 with minus and 4 with plus.
			goodsNum = Integer.parseInt(shoppingCartGoodsModel.getNum());

			switch (v.getId()) {
			case R.id.edit_num_down:
				// At a count of 1, minus never goes to 0: it asks to delete the item, and the
				// count written back stays 1.
				if (goodsNum == 1) {
					customDialog.setObjectKey(shoppingCartGoodsModel.getCartcode());
					// The position is looked up from the model rather than captured, so it matches
					// the list at the time of the click.
					customDialog.setPos(shoppingCartGoodsModels.indexOf(shoppingCartGoodsModel));
					customDialog.show();
				} else {
					goodsNum--;
				}
				break;
			case R.id.edit_num_up:
				goodsNum++;
				break;

			}

			itemViewHolder.itemNum.setText(String.valueOf(goodsNum));
			shoppingCartGoodsModel.setNum(String.valueOf(goodsNum));

		}
	}
	
	@Override
	public void cancel() {
		customDialog.dismiss();
	}

	@Override
	public void doSomething() {
		// Deletion runs off the UI thread. Its result arrives in deleteGoodResult, which reads the
		// position still stored in the dialog, so that position must not change in between.
		DeleteGoodsAsyncTask deleteGoodsAsyncTask = new DeleteGoodsAsyncTask();
		deleteGoodsAsyncTask.setCartcode(customDialog.getObjectKey());
		deleteGoodsAsyncTask.setDeleteGoodsListener(this);
		deleteGoodsAsyncTask.execute(new Void[] { null });
		customDialog.dismiss();
	}

	public boolean isDelete() {
		return isDelete;
	}

	public boolean[] getHasChecked() {
		return hasChecked;
	}

	public void setHasChecked(boolean[] hasChecked) {
		this.hasChecked = hasChecked;
	}

	private class ItemViewHolder {
		TextView itemName;
		TextView itemPrice;
		TextView itemNum;
		ImageView NumDecrease;
		ImageView numIncrease;
		NetworkImageView itemImg;
		CheckBox checkBox;
		TextView deleteImg;

		LinearLayout numLayout;
	}

	class ItemOnCheckedListener implements CompoundButton.OnCheckedChangeListener {

		int position;

		public ItemOnCheckedListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
			getHasChecked()[position] = isChecked;
			// checkedListener must be set before a user toggles a box, since it is called here
			// without a null check.
			checkedListener.checkResult(getHasChecked(), parentAdapterPos);
		}
	}

	/**
	 * 删除购物车商品结果返回接口
	 */
	@Override
	public void deleteGoodResult(String resultCode) {
		// Only "0" counts as success; any other code leaves the list unchanged.
		if (resultCode.equals("0")) {
			int pos = customDialog.getPos();
			shoppingCartGoodsModels.remove(pos);
			boolean[] checkeds = new boolean[getCount()];
			for (int i = 0; i < checkeds.length; i++) {
				// Copies the flags around the removed slot: deleting position 1 from [a, b, c]
				// gives [a, c].
				checkeds[i] = getHasChecked()[i < pos ? i : i + 1];
			}
			setHasChecked(checkeds);
			// Cached rows and checkboxes are keyed by old positions, so both maps are cleared and
			// the rows rebuild on notify.
			viewMaps.clear();
			checkBoxMap.clear();
			notifyDataSetChanged();
		}
	}
	class DeleteGoodsOnClick implements View.OnClickListener {

		int pos;

		public DeleteGoodsOnClick(int pos) {
			// The position is captured at bind time; the caches are cleared after each successful
			// delete, so rows rebind with current positions.
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			customDialog.setObjectKey((String) v.getTag());
			customDialog.setPos(pos);
			customDialog.show();
		}
	}

	public ItemCheckedListener getCheckedListener() {
		return checkedListener;
	}

	public void setCheckedListener(ItemCheckedListener checkedListener) {
		this.checkedListener = checkedListener;
	}

	public interface ItemCheckedListener {
		public void checkResult(boolean[] results, int pos);
	}

}
