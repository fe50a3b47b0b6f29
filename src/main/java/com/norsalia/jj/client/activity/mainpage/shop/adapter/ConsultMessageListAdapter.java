/*
 * Backs a list of a user's product inquiries, where each row shows the goods name, picture,
 * question, time and shop reply state, plus a delete icon that getView hides on every bind.
 * Tapping the icon stores the row's message key on one shared confirm dialog. Confirming calls
 * doSomething, which sends that key with the user key to DeleteConsultInfoFromNet.
 * deleteConsultResult reports the outcome with a toast and, on success, an empty message to the
 * caller's Handler. Row views are built once per position and kept in viewMaps, and delViewMaps
 * keeps each position's delete icon for getDelView.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.user.model.MessageModel;
import com.norsalia.jj.client.activity.mainpage.user.net.DeleteConsultInfoFromNet;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品咨询列表适配器
 *
 */
@SuppressLint("UseSparseArrays")
public class ConsultMessageListAdapter extends BaseAdapter implements CustomDialog.ToDoListener, DeleteConsultInfoFromNet.DeleteConsultInfoListener{
	private List<MessageModel> messageModels = null;
	private Context context = null;
	/**
	 * Maps a position to its delete icon and is filled the first time that position is bound, so a
	 * position never bound gives null from getDelView.
	 */
	private Map<Integer,View> delViewMaps = new HashMap<Integer, View>();
    private  Handler mHandler;
    //跟用户相关的View-----------
    private Map<Integer,View> viewMaps = new HashMap<Integer,View>();
    /**
     * One dialog is shared by all rows; it holds the message key of the row being deleted between
     * the click and the confirm.
     */
    private CustomDialog customDialog;
    
    /**
     * 构造方法
     * @param context 上下文
     * @param messageModels 商店消息
     * @param mHandler 删除成功后接收通知的Handler
     */
	public ConsultMessageListAdapter(Context context, List<MessageModel>messageModels, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		this.messageModels = messageModels;
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		// Registering the adapter makes a confirm on this dialog call doSomething below.
		customDialog.setToDoListener(this);
		customDialog.setContentText("确定要删除该消息？");
	}
	
	/**
	 * 添加新的数据到适配器
	 * @param userSysMessageModels
	 */
	public void refreshList(ArrayList<MessageModel> userSysMessageModels){
		// Appends to the existing list instead of replacing it; notifyDataSetChanged then makes
		// the list ask for its rows again.
		for (MessageModel userSysMessageModel : userSysMessageModels) {
			messageModels.add(userSysMessageModel);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return messageModels.size();
	}

	@Override
	public Object getItem(int position) {
		return messageModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	/**
	 * Gives callers the delete icon of a bound position, which getView leaves hidden.
	 */
	public View getDelView(int position){
		return delViewMaps.get(position);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// Views are looked up by position rather than by convertView, so a position keeps the same
		// view and holder across calls.
		if (null == viewMaps.get(position)) {
			view = LayoutInflater.from(context).inflate(R.layout.goods_consult_item, null);
			holder = new ViewHolder();
			/**得到各个控件的对象*/
			holder.goodName= (TextView) view.findViewById(R.id.good_name);
			holder.userAsk = (TextView) view.findViewById(R.id.ask_content);
			holder.askTime = (TextView) view.findViewById(R.id.ask_time);
			holder.shopReply = (TextView) view.findViewById(R.id.answer_content);
			holder.replyTime = (TextView) view.findViewById(R.id.answer_time);
			holder.noAnswer = (TextView) view.findViewById(R.id.no_answer);
			holder.goodImg = (ImageView) view.findViewById(R.id.good_img);
			holder.replyImg = (ImageView) view.findViewById(R.id.reply_icon);
			holder.delete_icon = (TextView) view.findViewById(R.id.delete_icon);
			holder.shop_reply_layout = (LinearLayout) view.findViewById(R.id.shop_reply_layout);
			
			/**给view对象设置一个标签，可以理解为为View设置一个Object类型的私有属性*/
			view.setTag(holder);
			viewMaps.put(position, view);
		} else {
			/**取出保存的视图*/
			view = viewMaps.get(position);	
			/**取出viewHolder*/
			holder = (ViewHolder) view.getTag();
		}
		
		if (!delViewMaps.containsKey(position)) {
			delViewMaps.put(position, holder.delete_icon);
		}
		
		// Hidden on every bind, so it stays hidden unless something shows it after getView
		// returns.
		holder.delete_icon.setVisibility(View.GONE);
		
		MessageModel messageModel = messageModels.get(position);
		String lookup = messageModel.getIslookup();
		//0.新商家回复，1.无商家回复
		String replystatus = messageModel.getReplystatus();
		
		// replystatus and lookup must be non-null because equals is called on them. Status "0"
		// fills the reply text and shows the new-reply notice only when lookup is "1". Status "1"
		// shows the no-reply notice and hides the reply block. Any other status leaves the notice
		// and reply views as this cached row last had them.
		if (replystatus.equals("0")) { //0.新商家回复
			holder.shopReply.setText(messageModel.getReplyinfo());
			if (lookup.equals("1")) {
				holder.noAnswer.setVisibility(View.VISIBLE);
				holder.noAnswer.setText("您有一条新的商家回复！");
			} else if (lookup.equals("0")) {
				holder.noAnswer.setVisibility(View.GONE);
			}
		} else if (replystatus.equals("1")) { //1.无商家回复
			holder.noAnswer.setVisibility(View.VISIBLE);
			holder.noAnswer.setText("商家暂无回复...");
			holder.shop_reply_layout.setVisibility(View.GONE);
		}
		
		holder.delete_icon.setTag(messageModel);
		// A new listener on each bind captures this row's model, so the key handed to the dialog
		// matches the row shown.
		holder.delete_icon.setOnClickListener(new DeleteOnClickListener(messageModel));
		// Picasso loads the small picture variant asynchronously and shows the default goods image
		// while loading and on failure.
		Picasso.with(context)
		.load(Tools.getSmallPicUrl(messageModel.getGoodspics(), 1))
		.placeholder(R.drawable.goods_shop_list_default_img)
		.error(R.drawable.goods_shop_list_default_img)
		.into(holder.goodImg);

		holder.goodName.setText(messageModel.getGoodsname());
		holder.askTime.setText(messageModel.getTime());
		holder.userAsk.setText(messageModel.getMsginfo());
		
		return view;
	}
	
	 class DeleteOnClickListener implements View.OnClickListener {
		 MessageModel messageModel;
		 public DeleteOnClickListener (MessageModel messageModel) {
			 this.messageModel = messageModel;
		 }
		@Override
		public void onClick(View v) {
			
			// Hides the tapped icon, stores the row's message key on the shared dialog and opens
			// it; nothing is deleted until the user confirms.
			v.setVisibility(View.GONE);
			customDialog.setObjectKey(messageModel.getMsgkey());
			customDialog.show();
		}
	 }
	
	final class ViewHolder {
		public TextView goodName;
		public TextView userAsk;
		public TextView shopReply;
		public TextView askTime;
		public TextView replyTime;
		public TextView noAnswer;
		public ImageView goodImg;
		public ImageView replyImg;
		public TextView delete_icon;
		public LinearLayout shop_reply_layout;
		
	}
	
	@Override
	public void doSomething() {
		// Called on confirm; the dialog is dismissed before the request starts.
		customDialog.dismiss();
		
		// The key read back is the one stored by the most recent delete click; the user key goes
		// in the third argument and the fourth is empty, the reverse of the shop-side adapter.
		DeleteConsultInfoFromNet deleteConsultInfoFromNet = new DeleteConsultInfoFromNet(context, customDialog.getObjectKey(), CommonApplication.USER_KEY, "");	
		// The listener is set before execute so that deleteConsultResult receives the result.
		deleteConsultInfoFromNet.setDeleteConsultInfoListener(this);
		deleteConsultInfoFromNet.execute((Void)null);
		
	}

	@Override
	public void deleteConsultResult(String resultCode) {
		// Only "0" counts as success, and then the Handler gets an empty message with what 0; the
		// adapter itself does not remove the row. Null or any other code shows the failure toast.
		if (resultCode != null && resultCode.equals("0")) {
			Toast.makeText(context, "消息删除成功", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(0);
		} else {
			Toast.makeText(context, "消息删除失败", Toast.LENGTH_SHORT).show();
		}
	}

	
}
