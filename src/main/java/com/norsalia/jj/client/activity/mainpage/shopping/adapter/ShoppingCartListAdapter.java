/*
 * Adapts a shopping cart grouped by shop to a ListView: each row is one shop key, with a header
 * checkbox, the shop name, an edit toggle and a container of inflated goods rows. Goods views are
 * cached per row position and moved into whichever recycled row shows that position. Selection
 * state is kept in maps, by position for shops and by CheckBox instance for goods, and the widgets
 * are re-synced from those maps on rebind. Quantity taps post price messages to one handler, while
 * select-all results and successful deletes go to the second handler. Deleting goes through a
 * shared confirm dialog whose callback starts an async task.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.DeleteGoodsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.DeleteGoodsAsyncTask.DeleteGoodsListener;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.common.view.CustomDialog.ToDoListener;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The adapter is its own dialog callback (doSomething) and delete-task listener
 * (deleteGoodResult).
 */
@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
public class ShoppingCartListAdapter extends BaseAdapter implements ToDoListener, DeleteGoodsListener {
	
	private LayoutInflater mInflater;
	private Context context;
	// Read only when a goods row is first inflated, to choose its initial delete-or-quantity
	// controls.
	private boolean isDelete = false;
	private Handler mHandler, mHandler1;
	private Map<String, ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsModelsMap;
	// The order of this list defines row positions; every position-keyed map below depends on it
	// staying stable.
	private ArrayList<String> keys;
	Map<Integer, ArrayList<CheckBox>> checkBoxMap = new HashMap<Integer, ArrayList<CheckBox>>();
	// Header checkbox last bound at each position; because rows are recycled, the same CheckBox
	// can be stored under several positions.
	Map<Integer, CheckBox> fatherCheckBoxMap = new HashMap<Integer, CheckBox>();
	// One list instance is reused and cleared by getCheckedGoodsModel, so callers all hold the
	// same object.
	private ArrayList<ShoppingCartGoodsModel> checkedGoodsModel = new ArrayList<ShoppingCartGoodsModel>();
	private CustomDialog customDialog;
	// Goods views per position, kept across recycling so a shop's rows are inflated only once.
	private Map<Integer, ArrayList<View>> childViewMaps = new HashMap<Integer, ArrayList<View>>();
	// Authoritative shop selection; header widgets only mirror it at bind time.
	private Map<Integer, Boolean> fatherCheckFlagMap = new HashMap<Integer, Boolean>();
	// Goods selection keyed by the CheckBox instance, so each inflated goods row has its own
	// entry.
	private Map<CheckBox, Boolean> childCheckFlagMap = new HashMap<CheckBox, Boolean>();

	@SuppressLint("UseSparseArrays")
	public ShoppingCartListAdapter(Context context,
			Map<String, ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsModelsMap,
			ArrayList<String> keys, Handler mHandler, Handler mHandler1) {
		
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.keys = keys;
		this.mHandler1 = mHandler1;
		this.mHandler = mHandler;
		this.shoppingCartGoodsModelsMap = shoppingCartGoodsModelsMap;
		// One dialog is built here and reused for every delete; registering this adapter routes
		// its confirm action to doSomething.
		this.customDialog = new CustomDialog(context,
				R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("是否删除该商品?");
		fatherCheckBoxMap.clear();
		checkBoxMap.clear();
		
	}

	// New keys are appended at the end so existing positions keep their cached views and flags;
	// for a known key the incoming goods are appended to the existing list. Example: keys [A] with
	// A=[g1], incoming {A=[g2], B=[g3]} gives A=[g1,g2] and B at position 1.
	public void refreshList(
			Map<String, ArrayList<ShoppingCartGoodsModel>> temp_shoppingCartGoodsModelMaps) {
		
		for (String key : temp_shoppingCartGoodsModelMaps.keySet()) {
			if (!keys.contains(key)) {
				keys.add(key);
				shoppingCartGoodsModelsMap.put(key,
						temp_shoppingCartGoodsModelMaps.get(key));
			} else {
				ArrayList<ShoppingCartGoodsModel> tempSCG = temp_shoppingCartGoodsModelMaps.get(key);
				ArrayList<ShoppingCartGoodsModel> scg = shoppingCartGoodsModelsMap.get(key);
				for (int i = 0; i < tempSCG.size(); i++) {
					scg.add(tempSCG.get(i));
				}
				shoppingCartGoodsModelsMap.put(key, scg);
			}
		}
		notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		
		// One row per shop key, not per goods item.
		int count = keys.size();
		
		return count;
		
	}

	@Override
	public Object getItem(int position) {
		
		return keys.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		
		return position;
		
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ItemViewHolder itemViewHolder = null;
		
		if (convertView == null) {
			
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.shopping_cart_item, null);
			itemViewHolder.selectAll = (CheckBox) convertView.findViewById(R.id.check_box);
			itemViewHolder.itemType = (TextView) convertView.findViewById(R.id.goods_type);
			itemViewHolder.editText = (TextView) convertView.findViewById(R.id.edit_text);
			itemViewHolder.shopCartGoodsLayout = (LinearLayout) convertView.findViewById(R.id.shopcart_goods_layout);
			itemViewHolder.selectAll.setTag(itemViewHolder);
			convertView.setTag(itemViewHolder);
			
		} else {
			
			itemViewHolder = (ItemViewHolder) convertView.getTag();
			
		}
		
		// A fresh holder (-1) or one last bound elsewhere gets its container emptied and refilled
		// with this position's cached goods views. Each view is first detached from its old
		// parent, because addView throws if a view already has one.
		if (itemViewHolder.position != position) {
			itemViewHolder.shopCartGoodsLayout.removeAllViews();
			ArrayList<View> oldViews = childViewMaps.get(position);
			if (oldViews != null) {
				for (View oldView : oldViews) {
					if (oldView.getParent() != null) {
						((ViewGroup) oldView.getParent()).removeView(oldView);
					}
					itemViewHolder.shopCartGoodsLayout.addView(oldView);
				}
			}
		}
		itemViewHolder.position = position;
		
		String key = keys.get(position);
		ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels = shoppingCartGoodsModelsMap.get(key);
		if (shoppingCartGoodsModels != null) {
			// The shop name comes from the first goods item, so a non-empty list is required here.
			itemViewHolder.itemType.setText(shoppingCartGoodsModels.get(0).getShopName());
			
			// 实例化childViewMap
			if (!childViewMaps.containsKey(position)) {
				ArrayList<View> views = new ArrayList<View>();
				childViewMaps.put(position, views);
			}

			// Starting at the current child count inflates only goods not yet shown; with 2 cached
			// rows and 3 goods, only index 2 is inflated.
			for (int i = itemViewHolder.shopCartGoodsLayout.getChildCount(); i < shoppingCartGoodsModels.size(); i++) {
				if (itemViewHolder.shopCartGoodsLayout.getChildCount() < shoppingCartGoodsModels.size()) {
					View view = mInflater.inflate(R.layout.shopping_cart_item_detail, null);
					final ShoppingCartGoodsModel shoppingCartGoodsModel = shoppingCartGoodsModels.get(i);
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							
							// Opens the goods detail screen, passing the goods and shop keys as
							// extras.
							Intent goodsIntent = new Intent(context, GoodsItemDetail.class);
							goodsIntent.putExtra("goodsKey", shoppingCartGoodsModel.getGoodskey());
							goodsIntent.putExtra("shopKey", shoppingCartGoodsModel.getShopKey());
							CommonApplication.startActvityWithAnim((Activity) context, goodsIntent);
							
						}

					});
					
					initGoodsViewData(view, shoppingCartGoodsModel, position);
					childViewMaps.get(position).add(view);
					itemViewHolder.shopCartGoodsLayout.addView(view);
				}
			}
		}

		// Recorded so the select-all checks see the header currently showing this position.
		fatherCheckBoxMap.put(position, itemViewHolder.selectAll);
		
		if (!fatherCheckFlagMap.containsKey(position)) {
			fatherCheckFlagMap.put(position, false);
		}
		
		final int tempPos = position;
		// Toggles from the flag map rather than the widget, then pushes the new value to every
		// goods checkbox of this shop and its flag. notifyDataSetChanged rebinds headers from the
		// flags.
		itemViewHolder.selectAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 切换店铺勾选状态，并同步到其下所有商品
				CheckBox c = (CheckBox)v;
				Boolean isCheck = fatherCheckFlagMap.get(tempPos);
				if(isCheck) {
					isCheck = false;
				} else {
					isCheck = true;
				}
				c.setChecked(isCheck);
				fatherCheckFlagMap.put(tempPos, isCheck);
				
				ArrayList<CheckBox> cbs = checkBoxMap.get(tempPos);
				for (int i = 0; i < cbs.size(); i++) {
					cbs.get(i).setChecked(isCheck);
					childCheckFlagMap.put(cbs.get(i), isCheck);
				}
				notifyDataSetChanged();
			}
			
		});
		// Restores this position's state onto a possibly recycled header checkbox.
		itemViewHolder.selectAll.setChecked(fatherCheckFlagMap.get(tempPos));
		
		// The tag holds the edit mode: 1 shows quantity controls, 2 shows delete buttons.
		itemViewHolder.editText.setTag(1);
		itemViewHolder.editText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches all cached goods rows of this shop at once. The label and tag change
				// inside the loop, so with no cached rows nothing changes.
				int state = (Integer)v.getTag();
				final TextView tempView = (TextView)v;
				ArrayList<View> views = childViewMaps.get(tempPos);
				for (int i = 0; i < views.size(); i++) {
					View view = views.get(i);
					if(state == 1) {
						tempView.setText("完成");
						v.setTag(2);
						view.findViewById(R.id.delete_button).setVisibility(View.VISIBLE);
						view.findViewById(R.id.num_layout).setVisibility(View.GONE);
					} else {
						tempView.setText("编辑");
						v.setTag(1);
						view.findViewById(R.id.delete_button).setVisibility(View.GONE);
						view.findViewById(R.id.num_layout).setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		return convertView;
		
	}
	
	// Binds one goods row and registers its checkbox in the shop's list at checkBoxMap[pos].
	private void initGoodsViewData(View view, final ShoppingCartGoodsModel shoppingCartGoodsModel, final int pos) {

		final ArrayList<CheckBox> checkBoxs;
		if (checkBoxMap.containsKey(pos)) {
			checkBoxs = checkBoxMap.get(pos);
		} else {
			checkBoxs = new ArrayList<CheckBox>();
			checkBoxMap.put(pos, checkBoxs);
		}
		
		LinearLayout numLayout = (LinearLayout) view.findViewById(R.id.num_layout);
		ImageView itemImg = (ImageView) view.findViewById(R.id.item_img);
		TextView deleteImg = (TextView) view.findViewById(R.id.delete_button);
		// The click handler reads the model back from this tag to get the cart code.
		deleteImg.setTag(shoppingCartGoodsModel);
		TextView itemName = (TextView) view.findViewById(R.id.item_title);
		TextView itemPrice = (TextView) view.findViewById(R.id.item_price);
		TextView itemNum = (TextView) view.findViewById(R.id.edit_num);
		ImageView NumDecrease = (ImageView) view.findViewById(R.id.edit_num_down);
		ImageView numIncrease = (ImageView) view.findViewById(R.id.edit_num_up);
		TextView guigeText = (TextView) view.findViewById(R.id.guige_text);
		
		//控制子项是否被选中的checkbox
		final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
		checkBoxs.add(checkBox);
		// getCheckedGoodsModel reads the model back from this tag.
		checkBox.setTag(shoppingCartGoodsModel);
		// Defaults to unchecked only on first sight of this CheckBox instance.
		if (!childCheckFlagMap.containsKey(checkBox)) {
			childCheckFlagMap.put(checkBox, false);
		}
		final ArrayList<CheckBox> tempCbs = checkBoxs;
		final int tempPos = pos;
		// Toggles the goods flag, then sets the shop flag to whether every goods flag in the shop
		// is true. For example, with 2 of 3 checked, checking the third makes it true, and
		// unchecking any makes it false.
		checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				Boolean isChecked = childCheckFlagMap.get(cb);
				if(isChecked) {
					isChecked = false;
				} else {
					isChecked = true;
				}
				cb.setChecked(isChecked);
				
				childCheckFlagMap.put(cb, isChecked);
				
				boolean isAllCheck = true;
				for (int i = 0; i < tempCbs.size(); i++) {
					if(!childCheckFlagMap.get(tempCbs.get(i))) {
						isAllCheck = false;
					}
				}
				
				fatherCheckFlagMap.put(tempPos, isAllCheck);
				notifyDataSetChanged();
			}
			
		});
		
		// Both buttons share one listener class and are told apart by view id in onClick.
		NumDecrease.setOnClickListener(new NumChangeOnClickListener(checkBox, shoppingCartGoodsModel, itemNum));
		numIncrease.setOnClickListener(new NumChangeOnClickListener(checkBox, shoppingCartGoodsModel, itemNum));
		
		//是否可以编辑
		if (isDelete()) {
			numLayout.setVisibility(View.GONE);
			deleteImg.setVisibility(View.VISIBLE);

		} else {
			deleteImg.setVisibility(View.GONE);
			numLayout.setVisibility(View.VISIBLE);
		}
		
		//设置商品图片
		String newUrl = Tools.getSmallPicUrl(shoppingCartGoodsModel.getGoodspicurl(), 1);
		// The same default drawable is shown while loading and on failure.
		Picasso.with(context).load(newUrl).error(R.drawable.goods_shop_list_default_img)
				.placeholder(R.drawable.goods_shop_list_default_img).into(itemImg);
		itemNum.setText(shoppingCartGoodsModel.getNum());
		itemName.setText(shoppingCartGoodsModel.getGoodsname());
		itemPrice.setText(shoppingCartGoodsModel.getSkuPrice());
		// The specification line is hidden when it is null, empty or the literal text "null".
		if (shoppingCartGoodsModel.getSpecification() != null
				&& !shoppingCartGoodsModel.getSpecification().equals("")
				&& !shoppingCartGoodsModel.getSpecification().equals("null")) {
			guigeText.setVisibility(View.VISIBLE);
			guigeText.setText(shoppingCartGoodsModel.getSpecification());
		} else {
			guigeText.setVisibility(View.GONE);
		}
		
		deleteImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Stores the cart code and shop position on the dialog; doSomething reads the code
				// back after confirmation.
				ShoppingCartGoodsModel shoppingCartGoodsModel = (ShoppingCartGoodsModel) v.getTag();
				customDialog.setObjectKey(shoppingCartGoodsModel.getCartcode());
				customDialog.setPos(tempPos);
				customDialog.show();
				
			}
		
		});
		
	}
	
	//记录价格
	class NumChangeOnClickListener implements OnClickListener {
		
		ShoppingCartGoodsModel shoppingCartGoodsModel;
		TextView itemNum;
		CheckBox checkBox;
		
		/**
		 * Holds the goods row's checkbox, model and count view so a tap can update the count and
		 * report price changes.
		 */
		public NumChangeOnClickListener(CheckBox checkBox, ShoppingCartGoodsModel shoppingCartGoodsModel, TextView itemNum) {
			
			this.shoppingCartGoodsModel = shoppingCartGoodsModel;
			this.itemNum = itemNum;
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View v) {
			
			// The count is parsed from the model, which must hold an integer string, not from the
			// TextView.
			int goodsNum = Integer.parseInt(shoppingCartGoodsModel.getNum());
			Message msg = new Message();
			switch (v.getId()) {
			case R.id.edit_num_down:
				// The count never drops below 1; at 1 the count stays and arg2 remains 0.
				if (goodsNum != 1) {
					goodsNum = goodsNum - 1;
					msg.arg2 = 2;
				}
				break;
			case R.id.edit_num_up:
				goodsNum = goodsNum + 1;
				msg.arg2 = 1;
				break;
			}
			// Posts only for a checked row, reading widget state rather than childCheckFlagMap.
			// Example: price "12.5", count 3, tap up gives count 4 and a message with arg2=1 and
			// obj 12.5.
			if (checkBox.isChecked()) {
				double d = Double.parseDouble(shoppingCartGoodsModel.getSkuPrice());
				BigDecimal priceBig = new BigDecimal(d);
				msg.obj = priceBig.doubleValue();
				mHandler.sendMessage(msg);
			}
			
			itemNum.setText(String.valueOf(goodsNum));
			// Writing back to the model makes the new count visible to getCheckedGoodsModel
			// callers.
			shoppingCartGoodsModel.setNum(String.valueOf(goodsNum));
			
		}
		
	}
	
	// Mirrors a header's checked change onto its shop's goods checkboxes, changing widgets only,
	// not the flag maps.
	class ItemCheckAllListener implements OnCheckedChangeListener {
		
		int pos;
		
		public ItemCheckAllListener(int pos) {
			
			this.pos = pos;
			
		}
		
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			
			// The header's tag must be a Boolean; when true, a check also reports overall state
			// through isParentBoxAllCheck.
			boolean isSendHandler = (Boolean) v.getTag();
			ArrayList<CheckBox> checkBoxs = checkBoxMap.get(pos);
			boolean isChildAllCheck = isChildAllCheck(checkBoxs);
			if (isChecked) {
				// Cascades a check only if some goods are still unchecked; goods tags are set to
				// false first.
				if (!isChildAllCheck) {
					for (int i = 0; i < checkBoxs.size(); i++) {
						checkBoxs.get(i).setTag(false);
						checkBoxs.get(i).setChecked(true);
					}
	
					if (isSendHandler) {
						isParentBoxAllCheck();
					}
					
					v.setTag(true);
				}
			} else {
				// Cascades an uncheck only when every goods checkbox was checked, then always
				// reports the overall state.
				if (isChildAllCheck) {
					for (int i = 0; i < checkBoxs.size(); i++) {
						checkBoxs.get(i).setTag(false);
						checkBoxs.get(i).setChecked(false);
					}
					isParentBoxAllCheck();
					v.setTag(true);
				}
			}
			
		}
		
	}
	
	// Walks positions 0 to keys.size()-1 and collects models whose goods flag is TRUE, ordered by
	// shop then inflation order. Only goods whose rows have been inflated can appear, and
	// Boolean.TRUE.equals treats missing flags as unchecked.
	public ArrayList<ShoppingCartGoodsModel> getCheckedGoodsModel() {
		checkedGoodsModel.clear();
		for (int i = 0; i < keys.size(); i++) {
			ArrayList<CheckBox> cbs = checkBoxMap.get(i);
			if (cbs == null) {
				continue;
			}
			for (CheckBox cb : cbs) {
				if (Boolean.TRUE.equals(childCheckFlagMap.get(cb))) {
					checkedGoodsModel.add((ShoppingCartGoodsModel) cb.getTag());
				}
			}
		}
		return checkedGoodsModel;
	}

	// Sets every shop flag and every known goods flag and widget, then rebinds so headers pick up
	// the new flags.
	private void setAllCheckFlags(boolean isChecked) {
		for (int i = 0; i < keys.size(); i++) {
			fatherCheckFlagMap.put(i, isChecked);
		}
		for (Map.Entry<CheckBox, Boolean> entry : childCheckFlagMap.entrySet()) {
			entry.getKey().setChecked(isChecked);
			entry.setValue(isChecked);
		}
		notifyDataSetChanged();
	}

	// Reads widget state; null entries are skipped, and an empty list counts as all checked.
	private boolean isChildAllCheck(ArrayList<CheckBox> checkBoxs) {
		boolean isChildAllCheck = true;
		for (int i = 0; i < checkBoxs.size(); i++) {
			CheckBox checkBox = checkBoxs.get(i);
			if (checkBox != null) {
				if (!checkBox.isChecked()) {
					isChildAllCheck = false;
				}
			}
		}
		
		return isChildAllCheck;
		
	}

	// Sends what=1 with a Boolean obj to mHandler1, saying whether every recorded header widget is
	// checked.
	private void isParentBoxAllCheck() {
		boolean isAllCheck = true;
		
		for (Map.Entry<Integer, CheckBox> entry : fatherCheckBoxMap.entrySet()) {
			CheckBox checkBox = entry.getValue();
			if (!checkBox.isChecked()) {
				isAllCheck = false;
			}
		}
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = isAllCheck;
		mHandler1.sendMessage(msg);
		
	}

	public boolean isDelete() {
		
		return isDelete;
		
	}

	public void setDelete(boolean isDelete) {
		
		this.isDelete = isDelete;
		
	}

	// Checks everything only if not all headers are checked, and unchecks only if all are; with
	// three shops and one unchecked, passing false does nothing. With no recorded headers nothing
	// happens.
	public void parentSelectAll(boolean isChecked) {

		boolean isItemAllCheck = isParentAllCheck(fatherCheckBoxMap);
		if (isChecked) {
			if (!isItemAllCheck && fatherCheckBoxMap.size() > 0) {
				for (Map.Entry<Integer, CheckBox> entry : fatherCheckBoxMap.entrySet()) {
					CheckBox checkBox = entry.getValue();
					checkBox.setTag(false);
					checkBox.setChecked(true);
				}
				setAllCheckFlags(true);
			}
		} else {
			if (isItemAllCheck && fatherCheckBoxMap.size() > 0) {
				for (Map.Entry<Integer, CheckBox> entry : fatherCheckBoxMap.entrySet()) {
					CheckBox checkBox = entry.getValue();
					checkBox.setTag(false);
					checkBox.setChecked(false);
				}
				setAllCheckFlags(false);
			}
		}
		
	}

	// An empty map counts as all checked.
	private boolean isParentAllCheck(
			Map<Integer, CheckBox> fatherCheckBoxMap) {
		
		boolean isAllCheck = true;
		if (fatherCheckBoxMap.size() > 0) {
			for (Map.Entry<Integer, CheckBox> entry : fatherCheckBoxMap.entrySet()) {
				CheckBox checkBox = entry.getValue();
				if (!checkBox.isChecked()) {
					isAllCheck = false;
				}
			}
			return isAllCheck;
		} else {
			return isAllCheck;
		}
		
	}

	// A new task is built per confirmation, since an AsyncTask can run only once. The dialog
	// closes without waiting for the result.
	@Override
	public void doSomething() {
		
		DeleteGoodsAsyncTask deleteGoodsAsyncTask = new DeleteGoodsAsyncTask();
		deleteGoodsAsyncTask.setCartcode(customDialog.getObjectKey());
		deleteGoodsAsyncTask.setDeleteGoodsListener(this);
		deleteGoodsAsyncTask.execute((Void) null);
		customDialog.dismiss();

	}
	
	@Override
	public void deleteGoodResult(String resultCode) {
		
		if (resultCode.equals("0")) {
			mHandler1.sendEmptyMessage(2);
		}
		
	}
	
	private class ItemViewHolder {
		/**
		 * -1 makes the first bind treat the holder as showing a new position.
		 */
		int position = -1;
		CheckBox selectAll;
		TextView itemType;
		TextView editText;
		LinearLayout shopCartGoodsLayout;
	}

}
