/*
 * Shows a news item's comments as list rows and lets the user like a comment. getView inflates one
 * row per position, keeps it in viewMaps, and rebinds it from its NewsCommentModel on every call.
 * The like-count label doubles as the like button. A click checks the login, then for a comment
 * not yet liked starts an AddGoodAsyncTask with this adapter as its listener. addGoodTextResult
 * then raises the model's count, marks it liked and calls notifyDataSetChanged so getView redraws
 * the row. The context must be an Activity, because the login path casts it.
 */
package com.norsalia.jj.client.activity.mainpage.news.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.bbs.net.AddGoodAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetGoodsCount;
import com.norsalia.jj.client.activity.mainpage.bbs.net.IsGoodedAsyncTask;
import com.norsalia.jj.client.activity.mainpage.news.model.NewsCommentModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ImageLoaderUtils;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论列表Adapter
 */
@SuppressLint("UseSparseArrays")
public class NewsCommentAdapter extends BaseAdapter implements AddGoodAsyncTask.AddGoodTextListener,IsGoodedAsyncTask.GetIsGoodedViewListener,GetGoodsCount.GetGoodsViewListener 
{
	/**
	 * Held by reference, so refreshList and addGoodTextResult also change the list the caller
	 * passed in.
	 */
	private ArrayList<NewsCommentModel> newsCommentModels;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Row views keyed by position and kept for the adapter's lifetime; getView reuses these and
	 * ignores convertView.
	 */
	private Map<Integer, View> viewMaps;

	public NewsCommentAdapter(Context context,ArrayList<NewsCommentModel> newsCommentModels)
	{
		this.context = context;
		this.newsCommentModels = newsCommentModels;
		mInflater = LayoutInflater.from(context);
		viewMaps = new HashMap<Integer, View>();
	}

	/**
	 * Appends each new model to the end of the current list, for example a further page of
	 * comments, then redraws.
	 */
	public void refreshList(ArrayList<NewsCommentModel> newsCommentModels)
	{
		for (NewsCommentModel newsCommentModel : newsCommentModels)
		{
			this.newsCommentModels.add(newsCommentModel);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return newsCommentModels != null ? newsCommentModels.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return newsCommentModels != null ? newsCommentModels.get(position) : 0;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View retView = null;

		CommentViewHolder commentViewHolder = null;

		// The first request for a position inflates and caches a row; later requests get that same
		// view back and only rebind its data.
		if (viewMaps.get(position) == null)
		{
			commentViewHolder = new CommentViewHolder();

			retView = mInflater.inflate(R.layout.news_comment_item, null);

			commentViewHolder.headImg = (ImageView) retView
					.findViewById(R.id.head);
			commentViewHolder.nickName = (TextView) retView
					.findViewById(R.id.nickname);
			commentViewHolder.praise = (TextView) retView
					.findViewById(R.id.zan_num);
			commentViewHolder.commenttime = (TextView) retView
					.findViewById(R.id.comment_time);
			commentViewHolder.commentcontent = (TextView) retView
					.findViewById(R.id.comment_content);

			retView.setTag(commentViewHolder);
			viewMaps.put(position, retView);
		} else
		{
			retView = viewMaps.get(position);
			commentViewHolder = (CommentViewHolder) retView.getTag();
		}

		NewsCommentModel commentModel = newsCommentModels.get(position);

		ImageLoaderUtils.getInstance().setImageRoundBackground(commentModel.getHeadportrait(),
				commentViewHolder.headImg);

		commentViewHolder.nickName.setText(commentModel.getNickname());
		// This text is replaced a few lines down by getCommentNum, so the count shown is the one
		// parsed from the praise tag.
		commentViewHolder.praise.setText(commentModel.getPraise());
		commentViewHolder.commenttime.setText(commentModel.getCommenttime());
		// Comment content passes through CommonApplication.ToDBC before it is displayed.
		commentViewHolder.commentcontent.setText(CommonApplication.ToDBC(commentModel.getCommentcontent()));
		
		//显示当前帖子的赞的数量
		commentViewHolder.praise.setText(commentModel.getCommentNum());
		
		// Only "1" shows the liked icon; null, empty or any other value shows the plain one.
		String isGoodedStr = commentModel.getIsGooded();
		
		if (isGoodedStr!=null&&!isGoodedStr.equals(""))
		{
			if (isGoodedStr.equals("1"))
			{
				//用已赞的图标
				commentViewHolder.praise.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.yizan), null);
			}else
			{
				commentViewHolder.praise.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.bbs_zan), null);
			}
			
		}
		else
		{
			//显示未点击的图片
			commentViewHolder.praise.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.bbs_zan), null);
		}
		
		//赞按钮监听事件
		commentViewHolder.praise.setTag(commentModel);
		// The model travels on the view's tag and the position on the listener, so the click and
		// its callback find the same row. setOnClickListener also makes the view clickable again,
		// undoing any earlier setClickable(false).
		commentViewHolder.praise.setOnClickListener(new OnPraiseClickListener(position));

		return retView;
	}

	private class CommentViewHolder
	{
		ImageView headImg;
		TextView nickName;
		TextView praise;
		TextView commenttime;
		TextView commentcontent;
	}
	
	/**
	 * 点赞按钮的监听事件
	 */
	class OnPraiseClickListener implements View.OnClickListener
	{

		/**
		 * Row position, handed to AddGoodAsyncTask so addGoodTextResult can find the model again.
		 */
		int pos;

		public OnPraiseClickListener(int pos)
		{
			this.pos = pos;
		}

		@Override
		public void onClick(View v)
		{
			// The model stored on the tag by getView.
			NewsCommentModel commentModel = (NewsCommentModel) v.getTag();

			//没有登录则进入登录界面
			if (CommonApplication.USER_KEY == null ||
					CommonApplication.USER_KEY.equals(""))
			{
				// Without a user key, shows a toast and opens the login page for a result with
				// request code 1; no like is sent.
				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(context, ChooseLoginRegistPage.class);
				CommonApplication.startActvityResultWithAnim((Activity)context,loginIntent, 1);
			} else
			{
				// A null value does nothing, "0" sends a like, and any other value shows a toast
				// and disables the button.
				String isgooded = commentModel.getIsGooded();
				
				if (isgooded != null)
				{
					if (isgooded.equals("0"))
					{
						//如果的未被赞过
						
						//添加赞
						AddGoodAsyncTask addGoodAsyncTask = new AddGoodAsyncTask(commentModel.getCommentkey(),"resultcode","newsReply");
						// The clicked view and position go with the task and come back in
						// addGoodTextResult.
						addGoodAsyncTask.setGoodNumText(v);
						addGoodAsyncTask.setPos(pos);
						addGoodAsyncTask.setAddGoodTextListener(NewsCommentAdapter.this);
						addGoodAsyncTask.execute(new Void[]{null});
						
						
					}
					else
					{
						Toast.makeText(context, "您已赞过,不能重复点赞", Toast.LENGTH_SHORT).show();
						//如果已经赞过了则不能按赞按钮了
						v.setClickable(false);
					}
				}
			}
		}
	}

	/**
	 * Called back by AddGoodAsyncTask. On "0" the count is parsed and raised by one: "5" becomes
	 * "6", while null, empty or "null" becomes "1". The model is then marked "1" and the list
	 * redrawn, which swaps in the liked icon. On "020002" only a toast is shown; other results are
	 * ignored.
	 */
	@Override
	public void addGoodTextResult(String result, View v,int pos)
	{
		//更新UI界面
		if (result!=null)
		{
			if (result.equals("0"))
			{
				NewsCommentModel newsCommentModel = newsCommentModels.get(pos);
				
				int commentNum = 0;
				
				if (newsCommentModel.getCommentNum()!=null&&!newsCommentModel.getCommentNum().equals("")&&!newsCommentModel.getCommentNum().equals("null"))
				{
					commentNum = Integer.parseInt(newsCommentModel.getCommentNum());
				}
				
				++commentNum;
				
				//改变对象中的数据
				
				newsCommentModel.setCommentNum(String.valueOf(commentNum));
				
				newsCommentModel.setIsGooded("1");
				
				//刷新了列表
				
				this.notifyDataSetChanged();
				
			}else if (result.equals("020002"))
			{
				Toast.makeText(context, "您已赞过", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}

	@SuppressLint("NewApi")
	@Override
	public void getIsGoodedViewResult(String resultCode, View v)
	{
		// Shows the liked icon only when resultCode is "020002", otherwise the plain one, drawn at
		// the left of the label.
		TextView tempText = (TextView)v;
		
		if (resultCode!=null&&resultCode.equals("020002"))
		{
			tempText.setCompoundDrawablesWithIntrinsicBounds(v.getResources().getDrawable(R.drawable.yizan), null, null, null);
		}else
		{
			//没有被赞过
			tempText.setCompoundDrawablesWithIntrinsicBounds(v.getResources().getDrawable(R.drawable.bbs_zan), null, null, null);
		}
		
	}

	@Override
	public void getGoodsViewResult(String result, View view)
	{
		//获的帖子的赞的数量，并显示到界面上
		
		if (result!=null)
		{
			// Writes the returned count text into the given view; a null result leaves the view
			// unchanged.
			TextView textview = (TextView)view;
			
			textview.setText(result);
			
		}
	}

}
