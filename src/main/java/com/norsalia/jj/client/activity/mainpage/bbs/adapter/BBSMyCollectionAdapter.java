/*
 * Binds a user's saved forum posts to plain text rows that show the title, author, board name and
 * release time. The constructor keeps the caller's list, and refreshCollectList appends to it and
 * notifies the view. getView reads the list by position through a holder cached in each row's tag.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSCollectModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * @Desc: 我的收藏adapter
 */
@SuppressLint("InflateParams")
public class BBSMyCollectionAdapter extends BaseAdapter {

	private LayoutInflater		mInflater;
	/**
	 * Shared with the caller, since the constructor stores the reference itself.
	 */
	ArrayList<BBSCollectModel>	collectModels;

	public BBSMyCollectionAdapter(Context context, ArrayList<BBSCollectModel> collectModels) {
		mInflater = LayoutInflater.from(context);
		this.collectModels = collectModels;
	}

	/**
	 * Appends without clearing, so repeated calls build up rows; a null argument throws
	 * NullPointerException at the loop.
	 */
	public void refreshCollectList(ArrayList<BBSCollectModel> collectModels) {
		for (BBSCollectModel bbsCollectModel : collectModels) {
			this.collectModels.add(bbsCollectModel);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list means zero rows.
		return collectModels != null ? collectModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list yields the boxed Integer 0; otherwise a position outside the list throws
		// from ArrayList.get.
		return collectModels != null ? collectModels.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCollectionViewHolder myCollectionViewHolder;
		// Only a new row inflates the layout and looks up the four text views; recycled rows reuse
		// the holder from the tag, and every bind resets all four texts.
		if (convertView == null) {
			myCollectionViewHolder = new MyCollectionViewHolder();
			convertView = mInflater.inflate(R.layout.bbs_my_collection_item, null);
			myCollectionViewHolder.collectTitle = (TextView) convertView
					.findViewById(R.id.tie_name);
			myCollectionViewHolder.collectDate = (TextView) convertView
					.findViewById(R.id.tie_time);
			myCollectionViewHolder.collectAuthor = (TextView) convertView
					.findViewById(R.id.tie_author);
			myCollectionViewHolder.collectBroad = (TextView) convertView
					.findViewById(R.id.tie_broad);

			convertView.setTag(myCollectionViewHolder);
		} else {
			myCollectionViewHolder = (MyCollectionViewHolder) convertView.getTag();
		}

		BBSCollectModel bbsCollectModel = collectModels.get(position);
		myCollectionViewHolder.collectTitle.setText(bbsCollectModel.getBbstitle());
		myCollectionViewHolder.collectAuthor.setText(bbsCollectModel.getNickName());
		myCollectionViewHolder.collectBroad.setText(bbsCollectModel.getBbstypename());
		myCollectionViewHolder.collectDate.setText(bbsCollectModel.getReleasetime());
		return convertView;
	}

	/**
	 * Caches the four text views found at inflation so binds skip findViewById.
	 */
	private class MyCollectionViewHolder {
		private TextView	collectTitle;
		private TextView	collectAuthor;
		private TextView	collectBroad;
		private TextView	collectDate;
	}
}
