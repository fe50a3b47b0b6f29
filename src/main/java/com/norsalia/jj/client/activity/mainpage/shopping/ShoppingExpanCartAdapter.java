/*
 * Adapts a shopping cart, grouped by shop, into an expandable list. Each group row is a shop with
 * a checkbox and an edit/done toggle, and each child row is a cart item with its own checkbox, a
 * quantity stepper and a delete button. Groups live in grouds and items in chiles, keyed by shop
 * key; keys mirrors the known shop keys, and callers share all of them through getGroups and
 * getChilds. Check, quantity and delete changes are reported to the registered listeners, which
 * are called directly, so they must be set before rows are tapped. A delete goes through a
 * confirmation dialog whose callback runs an async request and updates the collections only on
 * success.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.DeleteGoodsAsyncTask;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingExpanCartAdapter extends BaseExpandableListAdapter implements CustomDialog.ToDoListener{
	
	/**
	 * Called when a shop checkbox is tapped, with the group index, its new state and the live
	 * collections, so the host can propagate the state to that shop's items.
	 */
	public interface ischeck{
		public void ischekgroup(int groupPosition,boolean ischeck,Map<String, List<GroupBean>> chiles,List<GroupFatherBean> grouds);
	}
	
	/**
	 * Called after a child checkbox tap, once the item's own flag has already been updated.
	 */
	public interface isChildcheck{
		public void ischekgroup(int groupPosition,int childPosition,boolean isChecked,Map<String, List<GroupBean>> chiles,List<GroupFatherBean> grouds);
	}
	
	/**
	 * Fired after a quantity step or a successful delete so the host can recompute totals.
	 */
	public interface NumChangeListener{
		public void numChange();
	}

	Context context;
	List<GroupFatherBean> grouds;
	/**
	 * Maps shop key to that shop's items; every group's shop key must be present, or child lookups
	 * dereference null.
	 */
	Map<String, List<GroupBean>> chiles;
	/**
	 * Shop keys already shown, used by loadMore to decide between appending to a shop and creating
	 * a new one.
	 */
	private List<String> keys;
	ischeck ischeck;
	isChildcheck isChildcheck;
	NumChangeListener numChangeListener;
	/**
	 * Per shop key, true means the shop's rows show delete buttons and the header reads 完成, false
	 * means they show the quantity stepper.
	 */
	private Map<String, Boolean> isShowDeleteMap=new HashMap<String, Boolean>();//保存Item编辑 完成的
	
	private CustomDialog customDialog;
	
	public ShoppingExpanCartAdapter(Context context, List<String> keys,List<GroupFatherBean> grouds,Map<String, List<GroupBean>> chiles) {
		super();
		this.context = context;
		this.grouds = grouds;
		this.chiles = chiles;
		this.keys = keys;
		
		// One dialog is shared by all rows; it carries the cart code and positions of the pending
		// delete from the tap to doSomething.
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("是否删除该商品?");
	}
	
	public void setischek(ischeck ischeck) {
		this.ischeck = ischeck;
	}
	
	public void setisChildchek(isChildcheck isChildcheck) {
		this.isChildcheck = isChildcheck;
	}

	public void setNumChangeListener(NumChangeListener numChangeListener) {
		this.numChangeListener = numChangeListener;
	}

	public List<GroupFatherBean> getGroups(){
		return grouds;
	}
	
	public Map<String, List<GroupBean>> getChilds(){
		return chiles;
	}
	
	/**父item的类*/
	public static class ViewHolder {
		private TextView goods_type;
		private CheckBox check_box;
		private TextView edit_text;
	}
	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Merges another page of items. Known keys get the new items appended to their existing list;
	 * new keys get a group built from their first item's shop key and name, checked per
	 * isSelectAll, and are appended at the end. Example: keys [A] and tempkeys [A, B] grow A's
	 * list and add B as the last group. A new key needs a non-empty list in tempChiles.
	 */
	public void loadMore(List<String> tempkeys,boolean isSelectAll,Map<String, List<GroupBean>> tempChiles){
		for(String key : tempkeys){
			if(keys.contains(key)){
				List<GroupBean> tempBeans = tempChiles.get(key);
				List<GroupBean> newBeans = chiles.get(key);
				for(int i=0;i<tempBeans.size();i++){
					GroupBean tempBean = tempBeans.get(i);
					newBeans.add(tempBean);
				}
				chiles.put(key, newBeans);
			}else{
				GroupFatherBean gfb = new GroupFatherBean();
				gfb.setIscheck(isSelectAll);
				gfb.setShopKey(tempChiles.get(key).get(0).getShoppingCartGoodsModel().getShopKey());
				gfb.setShopName(tempChiles.get(key).get(0).getShoppingCartGoodsModel().getShopName());
				grouds.add(gfb);
				
				keys.add(key);
				chiles.put(key, tempChiles.get(key));
			}
		}
		notifyDataSetChanged();
	}
	
	/**获得父项的数量*/
	@Override
	public int getGroupCount() {
		return grouds.size();
	}
	
	/**获得某个父项的子项数目*/
	@Override
	public int getChildrenCount(int groupPosition) {
		// Resolved through the group's shop key, not through keys, so the order of keys does not
		// matter here.
		String shopKey = grouds.get(groupPosition).getShopKey();
		return chiles.get(shopKey).size();
	}

	/**获得某个父项*/
	@Override
	public Object getGroup(int groupPosition) {
		
		return grouds.get(groupPosition);
	}

	/**获得某个父项的某个子项*/
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String shopKey = grouds.get(groupPosition).getShopKey();
		return chiles.get(shopKey).get(childPosition);
	}

	/**获得父项的id*/
	@Override
	public long getGroupId(int groupPosition) {
		
		// Ids are plain positions, and hasStableIds returns false, so the list does not rely on
		// them across changes.
		return groupPosition;
	}

	/**获得子项的id*/
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	/**选项中的每一个选项是否是独立的*/
	@Override
	public boolean hasStableIds() {
	
		return false;
	}
	
	/**设置父项内容*/
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		if(convertView ==null){
			convertView =LayoutInflater.from(context).inflate(R.layout.shopping_cart_item_head,null);
			holder =new ViewHolder();
			convertView.setTag(holder);
			holder.goods_type =(TextView)convertView.findViewById(R.id.goods_type);
			holder.check_box =(CheckBox)convertView.findViewById(R.id.check_box);
			holder.edit_text = (TextView)convertView.findViewById(R.id.edit_text);	
		}
		// Read back from the tag so that new and recycled views take the same path.
		holder =(ViewHolder)convertView.getTag();
		// Keeps the checkbox from taking the row's focus, so taps elsewhere on the row still reach
		// the list for expanding and collapsing.
		holder.check_box.setFocusable(false);
		final String shopKey = grouds.get(groupPosition).getShopKey();
		// Shops seen for the first time start in stepper mode.
		if(!isShowDeleteMap.containsKey(shopKey)){//默认为编辑状态
			isShowDeleteMap.put(shopKey, false);
		}
		
		String shopName = grouds.get(groupPosition).getShopName();
		holder.goods_type.setText(shopName);
		if(grouds.get(groupPosition).isIscheck()){
			holder.check_box.setChecked(true);
		}else{
			holder.check_box.setChecked(false);
		}
		holder.goods_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// State is driven by clicks rather than check-change events, so setChecked during
		// rebinding reports nothing.
		holder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		
		holder.check_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb =(CheckBox)v;
				// Only the checked case writes the group flag here; the unchecked case leaves the
				// flag to the ischeck listener.
				if(cb.isChecked()){
					grouds.get(groupPosition).setIscheck(true);
					ischeck.ischekgroup(groupPosition,true,chiles,grouds);
				}else{
					ischeck.ischekgroup(groupPosition,false,chiles,grouds);
				}
			}
		});
		
		// Toggles this shop's mode and redraws everything, so its child rows swap between the
		// delete button and the stepper.
		holder.edit_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView editText = (TextView)v;
				if(isShowDeleteMap.get(shopKey)){//完成状态
					isShowDeleteMap.put(shopKey, false);
					editText.setText("编辑");
				}else{//编辑状态
					isShowDeleteMap.put(shopKey, true);
					editText.setText("完成");
				}
				notifyDataSetChanged();
			}
		});
		
		if(isShowDeleteMap.get(shopKey)){//完成状态
			holder.edit_text.setText("完成");
		}else{//编辑状态
			holder.edit_text.setText("编辑");
		}
		return convertView;
	}

	/**设置子项目内容*/
	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolderChile viewholder =null;
		if(convertView ==null){
			convertView =LayoutInflater.from(context).inflate(R.layout.shopping_cart_expan_child,null);
			viewholder =new ViewHolderChile();
			convertView.setTag(viewholder);
			viewholder.child_check_box =(CheckBox)convertView.findViewById(R.id.child_check_box);
			viewholder.item_title =(TextView)convertView.findViewById(R.id.item_title);
			viewholder.item_price =(TextView)convertView.findViewById(R.id.item_price);
			viewholder.edit_num =(TextView)convertView.findViewById(R.id.edit_num);
			viewholder.delete_button =(TextView)convertView.findViewById(R.id.delete_button);
			viewholder.item_img =(ImageView)convertView.findViewById(R.id.item_img);
			viewholder.edit_num_down =(ImageView)convertView.findViewById(R.id.edit_num_down);
			viewholder.edit_num_up =(ImageView)convertView.findViewById(R.id.edit_num_up);
			viewholder.child_check_box =(CheckBox)convertView.findViewById(R.id.child_check_box);
			viewholder.guige_text =(TextView)convertView.findViewById(R.id.guige_text);
			viewholder.num_layout = (LinearLayout)convertView.findViewById(R.id.num_layout);
		}
		// The items of this row's shop, used below for the check state.
		List<GroupBean> itemBeans = chiles.get(grouds.get(groupPosition).getShopKey());
		
		viewholder =(ViewHolderChile)convertView.getTag();
		viewholder.child_check_box.setFocusable(false);
		viewholder.delete_button.setFocusable(false);
		viewholder.edit_num_down.setFocusable(false);
		viewholder.edit_num_up.setFocusable(false);
		
		final ShoppingCartGoodsModel shoppingCartGoodsModel = chiles.get(grouds.get(groupPosition).getShopKey()).get(childPosition).getShoppingCartGoodsModel();
		viewholder.item_title.setText(shoppingCartGoodsModel.getGoodsname());
		
		// Picasso shows the default image while loading and when the load fails.
		String newUrl = Tools.getSmallPicUrl(shoppingCartGoodsModel.getGoodspicurl(), 1);
		Picasso.with(context)
		.load(newUrl)
		.error(R.drawable.goods_shop_list_default_img)
		.placeholder(R.drawable.goods_shop_list_default_img)
		.into(viewholder.item_img);
		
		viewholder.edit_num.setText(shoppingCartGoodsModel.getNum());
		viewholder.item_title.setText(shoppingCartGoodsModel.getGoodsname());
		viewholder.item_price.setText(shoppingCartGoodsModel.getSkuPrice());
		
		// The specification line is hidden when it is null, empty or the literal text "null".
		if(shoppingCartGoodsModel.getSpecification()!=null && !shoppingCartGoodsModel.getSpecification().equals("")
				&& !shoppingCartGoodsModel.getSpecification().equals("null")){
			viewholder.guige_text.setVisibility(View.VISIBLE);
			viewholder.guige_text.setText(shoppingCartGoodsModel.getSpecification());
		}else{
			viewholder.guige_text.setVisibility(View.GONE);
		}
		// Positions are captured at bind time and kept in the shared dialog for the delete
		// callback.
		viewholder.delete_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customDialog.setObjectKey(shoppingCartGoodsModel.getCartcode());
				customDialog.setPos(childPosition);
				customDialog.setGroupPos(groupPosition);
				customDialog.show();
			}
		});
		
		// The key comes from the item's model, while the map is filled from group keys. If it is
		// absent, only the delete button is hidden and the stepper keeps its recycled visibility.
		if(isShowDeleteMap.containsKey(shoppingCartGoodsModel.getShopKey())){
			boolean isShowDelete = isShowDeleteMap.get(shoppingCartGoodsModel.getShopKey());
			if(isShowDelete){//完成状态
				viewholder.delete_button.setVisibility(View.VISIBLE);
				viewholder.num_layout.setVisibility(View.GONE);
			}else{//编辑状态
				viewholder.delete_button.setVisibility(View.GONE);
				viewholder.num_layout.setVisibility(View.VISIBLE);
			}
		}else{
			viewholder.delete_button.setVisibility(View.GONE);
		}
		
		
		if(itemBeans.get(childPosition).isIscheck()){
			viewholder.child_check_box.setChecked(true);
		}else{
			viewholder.child_check_box.setChecked(false);
		}
		
		// The item's flag is written before the listener is told, so the listener sees the new
		// state.
		viewholder.child_check_box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String shopKey = grouds.get(groupPosition).getShopKey();
				CheckBox cb =(CheckBox)v;
				if(cb.isChecked()){
					chiles.get(shopKey).get(childPosition).setIscheck(true);
					isChildcheck.ischekgroup(groupPosition,childPosition,true,chiles,grouds);
				}else{
					chiles.get(shopKey).get(childPosition).setIscheck(false);
					isChildcheck.ischekgroup(groupPosition,childPosition,false,chiles,grouds);
				}
			}
		});
		
		// Each stepper button carries the quantity view, so a click reads the number currently
		// shown rather than a value captured at bind time.
		viewholder.edit_num_down.setTag(viewholder.edit_num);
		viewholder.edit_num_up.setTag(viewholder.edit_num);
		
		viewholder.edit_num_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView editNum = (TextView)v.getTag();
				// The shown text must be an integer, or parseInt throws NumberFormatException.
				int currentNum = Integer.parseInt(editNum.getText().toString());
				// The floor is 1: from 3 the quantity becomes 2, and from 1 it stays 1, but the
				// model, the text and the listener are updated in both cases.
				if(currentNum!=1){
					currentNum--;
				}
				shoppingCartGoodsModel.setNum(currentNum+"");
				editNum.setText(currentNum+"");
				numChangeListener.numChange();
			}
		});
		
		viewholder.edit_num_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView editNum = (TextView)v.getTag();
				int currentNum = Integer.parseInt(editNum.getText().toString());
				// There is no upper bound on the quantity.
				currentNum++;
				shoppingCartGoodsModel.setNum(currentNum+"");
				editNum.setText(currentNum+"");
				numChangeListener.numChange();
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the child row's views in the row's tag so that recycled rows skip the lookups.
	 */
	public static class ViewHolderChile {
		private CheckBox child_check_box;
		private TextView item_title;
		private TextView item_price;
		private TextView edit_num;
		private TextView delete_button;
		private ImageView item_img;
		private ImageView edit_num_up;
		private ImageView edit_num_down;
		private TextView guige_text;
		private LinearLayout num_layout;
	}

	/**
	 * Runs when the delete dialog is confirmed; it sends the stored cart code to the server.
	 */
	@Override
	public void doSomething() {
		DeleteGoodsAsyncTask deleteGoodsAsyncTask = new DeleteGoodsAsyncTask();
		deleteGoodsAsyncTask.setCartcode(customDialog.getObjectKey());
		deleteGoodsAsyncTask.setDeleteGoodsListener(new DeleteGoodsAsyncTask.DeleteGoodsListener() {
			@Override
			public void deleteGoodResult(String resultCode) {
				// Only result code "0" changes the cart; any other code leaves the list as it is.
				if(resultCode.equals("0")){
					// Read at result time from the shared dialog, so these are the positions of
					// the most recent delete tap.
					int groupPosition = customDialog.getGroupPos();
					int childPosition = customDialog.getPos();
					
					List<GroupBean> itemBeans = chiles.get(grouds.get(groupPosition).getShopKey());
					itemBeans.remove(childPosition);
					
					// Removing a shop's last item drops the shop from grouds, keys and chiles, and
					// switches every shop back to stepper mode.
					if(itemBeans.size()==0){//没有商品了，把商店删除
						String shopKey = grouds.remove(groupPosition).getShopKey();
						keys.remove(shopKey);
						chiles.remove(shopKey);
						
						//把所有商品都设置为编辑状态
						for (Map.Entry<String, Boolean> entry : isShowDeleteMap.entrySet()) {
							// Replacing the value of an existing key does not change the map's
							// structure, so iterating over entrySet does not throw
							// ConcurrentModificationException.
							isShowDeleteMap.put(entry.getKey(), false);
						}
					}
					numChangeListener.numChange();	
					notifyDataSetChanged();
					// Broadcasts the action "cartnumber" so that receivers elsewhere can refresh
					// the cart count.
					Intent intent = new Intent("cartnumber");
					context.sendBroadcast(intent);
				}
			}
		});
		// The dialog is dismissed right after the request starts, without waiting for its result.
		deleteGoodsAsyncTask.execute((Void)null);
		customDialog.dismiss();
	}

}
