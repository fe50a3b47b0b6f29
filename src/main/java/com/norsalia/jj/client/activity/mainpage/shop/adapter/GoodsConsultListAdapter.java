/*
 * Backs the shop-side list of product inquiries, caching rows per position and hiding each row's
 * delete icon on bind. A confirmed delete sends the message key with the shop key to
 * DeleteConsultInfoFromNet. Rows whose reply status is "1" also show a reply button. Tapping it
 * puts the row's model on a lazily built RefuseDialog, whose text arrives in doSomething(String)
 * and is sent with the message, goods and shop keys through AddShopReplyAsyncTask. Delete and
 * reply results are reported by toast and, on code "0", by an empty message to the caller's
 * Handler.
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
import com.norsalia.jj.client.activity.mainpage.shop.net.AddShopReplyAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.model.MessageModel;
import com.norsalia.jj.client.activity.mainpage.user.net.DeleteConsultInfoFromNet;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.common.view.RefuseDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品咨询列表适配器
 *
 */
@SuppressLint("UseSparseArrays")
public class GoodsConsultListAdapter extends BaseAdapter implements RefuseDialog.ToDoListenerRefuse, CustomDialog.ToDoListener, AddShopReplyAsyncTask.AddShopReplyListener, DeleteConsultInfoFromNet.DeleteConsultInfoListener {
	private ArrayList<MessageModel> messageModels = null;
	private Context context = null;
    private  Handler mHandler;
    /**跟用户相关的View-----------*/
    @SuppressLint("UseSparseArrays")
	private Map<Integer,View> viewMaps = new HashMap<Integer,View>();
	/**
	 * Maps a position to its delete icon; it is filled on the first bind of a position and read by
	 * getDelView.
	 */
	private Map<Integer ,View> delViewMaps ;      
	private CustomDialog customDialog;
    /**
     * Created on the first reply click and reused afterwards; it carries the model of the row
     * being replied to until the reply result arrives.
     */
    private RefuseDialog refuseDialog;
    
    /**
     * 构造方法
     * @param context 上下文
     * @param messageModels 商店消息
     * @param mHandler 操作成功后接收通知的Handler
     */
	public GoodsConsultListAdapter(Context context, ArrayList<MessageModel> messageModels, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
		this.delViewMaps = new HashMap<Integer, View>();
		this.messageModels = messageModels;
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		// Confirming this dialog calls the no-argument doSomething, which is the delete path.
		customDialog.setToDoListener(GoodsConsultListAdapter.this);
		customDialog.setContentText("确定要删除该消息？");
	}
	
	/**
	 * 添加新的数据到适配器
	 * @param userSysMessageModels
	 */
	public void refreshList(ArrayList<MessageModel> userSysMessageModels){
		// Appends the new items and keeps the existing ones.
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
	 * Returns null for a position that has not been bound yet.
	 */
	public View getDelView(int pos) {
		return delViewMaps.get(pos);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;	
		// A position keeps its first view and holder for the life of the adapter.
		if (viewMaps.get(position) == null) {
			view = LayoutInflater.from(context).inflate(R.layout.goods_consult_item, null);
			holder = new ViewHolder();
			holder.good_name= (TextView) view.findViewById(R.id.good_name);
			holder.userAsk = (TextView) view.findViewById(R.id.ask_content);
			holder.askTime = (TextView) view.findViewById(R.id.ask_time);
			holder.shopReply = (TextView) view.findViewById(R.id.answer_content);
			holder.replyTime = (TextView) view.findViewById(R.id.answer_time);
			holder.noAnswer = (TextView) view.findViewById(R.id.no_answer);
			holder.good_img = (ImageView) view.findViewById(R.id.good_img);
			holder.replyImg = (ImageView) view.findViewById(R.id.reply_icon);
			holder.replyBtn = (TextView) view.findViewById(R.id.reply_button);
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
		
		// Hidden on every bind, whatever state the cached row had.
		holder.delete_icon.setVisibility(View.GONE);
		
    	// Declared final so the reply button's anonymous listener can capture it.
    	final MessageModel messageModel = messageModels.get(position);
		String replystatus = messageModel.getReplystatus();
		String msginfo = messageModel.getMsginfo();
		holder.userAsk.setText(msginfo);
		holder.good_name.setText(messageModel.getGoodsname());
		holder.askTime.setText(messageModel.getTime());
		
		holder.delete_icon.setTag(messageModel);
		// A new listener on each bind, so the delete key always belongs to this row.
		holder.delete_icon.setOnClickListener(new DeleteOnClickListener(messageModel));
		//1:无商铺回复,可回复.0:商铺已回复了
		if (replystatus.equals("1")) {
			
			holder.replyBtn.setVisibility(View.VISIBLE);
			holder.shop_reply_layout.setVisibility(View.GONE);
			holder.noAnswer.setVisibility(View.VISIBLE);
			holder.noAnswer.setText("您有一条新的商品咨询！");
		} else {
			holder.shopReply.setText(messageModel.getReplyinfo());
		}
		
		Picasso.with(context)
		.load(Tools.getSmallPicUrl(messageModel.getGoodspics(), 1))
		.placeholder(R.drawable.goods_shop_list_default_img)
		.error(R.drawable.goods_shop_list_default_img)
		.into(holder.good_img);

		// Replaces the previous listener on each bind; every click points the one shared dialog at
		// this row's model before showing it.
		holder.replyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (refuseDialog == null) {
					refuseDialog = new RefuseDialog(context, R.style.myDialogTheme, 2);

				}
				refuseDialog.setMessageModel(messageModel);
				refuseDialog.setToDoListenerRefuse(GoodsConsultListAdapter.this);
				refuseDialog.show();
			}
		});

		return view;
	}
	
	 class DeleteOnClickListener implements View.OnClickListener {
		 MessageModel messageModel;
		 public DeleteOnClickListener (MessageModel messageModel) {
			 this.messageModel = messageModel;
		 }
		@Override
		public void onClick(View v) {
			
			// Hides the icon, stores the message key on the shared dialog and waits for the user
			// to confirm.
			v.setVisibility(View.GONE);
			customDialog.setObjectKey(messageModel.getMsgkey());
			customDialog.show();
		}
	 }
	 
	
	
	final class ViewHolder {
		
		public TextView good_name;
		public TextView userAsk;
		public TextView shopReply;
		public TextView askTime;
		public TextView replyTime;
		public TextView noAnswer;
		public ImageView good_img;
		public ImageView replyImg;
		public TextView replyBtn;
		public TextView delete_icon;
		public LinearLayout shop_reply_layout;
	}
	
	/** ---------信息删除-------*/
	@Override
	public void doSomething() {
		// Dismissed before the request; the key read back is the one set by the most recent delete
		// click.
		customDialog.dismiss();
		
		// The third argument is empty and the fourth carries the shop key, the reverse of the
		// user-side adapter.
		DeleteConsultInfoFromNet deleteConsultInfoFromNet = new DeleteConsultInfoFromNet(context, customDialog.getObjectKey(), "", CommonApplication.SHOP_KEY);	
		// Set before execute so that deleteConsultResult receives the result.
		deleteConsultInfoFromNet.setDeleteConsultInfoListener(GoodsConsultListAdapter.this);
		deleteConsultInfoFromNet.execute((Void)null);
		
	}

	@Override
	public void deleteConsultResult(String resultCode) {
		// Only "0" is success, and then the Handler gets what 0 while the adapter leaves its list
		// unchanged. Null or any other code shows the failure toast.
		if (resultCode != null && resultCode.equals("0")) {
			Toast.makeText(context, "消息删除成功", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessage(0);
		} else {
			Toast.makeText(context, "消息删除失败", Toast.LENGTH_SHORT).show();
		}
	}


	
	/** ---------回复咨询-------*/
	@Override
	public void doSomething(String refuseReasonStr) {
		// Called by RefuseDialog with the typed text, which must be non-null. The model is the one
		// the last reply click stored on the dialog.
		MessageModel messageModel = refuseDialog.getMessageModel();
		
		// Empty text only shows a toast and leaves the dialog open, because the dialog is
		// dismissed only in addShopReplyResult.
		if (!refuseReasonStr.equals("")) {//回复内容不为空
		    AddShopReplyAsyncTask addShopReplyAsyncTask = new AddShopReplyAsyncTask(context, messageModel.getMsgkey(), messageModel.getGoodskey(), CommonApplication.SHOP_KEY, refuseReasonStr);
		    addShopReplyAsyncTask.setAddShopReplyListener(this);
		    addShopReplyAsyncTask.execute();
		} else {
			Toast.makeText(context, "请输入回复内容!", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void addShopReplyResult(String resultCode) {
		// The dialog closes on every result, including a failed one.
		refuseDialog.dismiss();
		// Null means no usable response and gets the network message. "0" is success and triggers
		// the Handler with what 0 plus a redraw. Any other code is reported as a failure.
		if (resultCode != null) {
			if (resultCode.equals("0")) {
				Tools.showToast(context, "添加回复成功!");
				mHandler.sendEmptyMessage(0);
				notifyDataSetChanged();
			} else {
				Tools.showToast(context, "添加回复失败!");
			}
		} else {
			Tools.showToast(context, "请求失败，请检查网络连接!");
		}
	}
	
}
