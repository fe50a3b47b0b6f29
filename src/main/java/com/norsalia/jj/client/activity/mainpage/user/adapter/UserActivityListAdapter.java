/*
 * Binds the user's joined activities into a list. Each row shows the name, description, a time
 * range and a picture loaded through Picasso. A null list at construction becomes empty.
 * refreshList appends later pages to the same list and redraws.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.user.model.MyActivityModel;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;

/**
 * 我的活动列表适配器
 */
@SuppressLint("InflateParams")
public class UserActivityListAdapter extends BaseAdapter {

	private ArrayList<MyActivityModel> myActivityModels;
	private Context context;
	private LayoutInflater mInflater;

	public UserActivityListAdapter(Activity context, ArrayList<MyActivityModel> myActivityModels) {
		this.context = context;
		// Falling back to an empty list lets getCount return 0 and lets refreshList append without
		// a null check.
		this.myActivityModels = myActivityModels != null ? myActivityModels : new ArrayList<MyActivityModel>();
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 加载下一页：追加数据并刷新列表
	 */
	public void refreshList(ArrayList<MyActivityModel> myActivityModels) {
		// Items are appended after the existing ones, never replacing them.
		for (MyActivityModel myActivityModel : myActivityModels) {
			this.myActivityModels.add(myActivityModel);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myActivityModels.size();
	}

	@Override
	public Object getItem(int position) {
		return myActivityModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_activity_list_item, null);
			holder = new ViewHolder();
			holder.activityImg = (ImageView) convertView.findViewById(R.id.activity_img);
			holder.activityName = (TextView) convertView.findViewById(R.id.activity_name);
			holder.activityDesc = (TextView) convertView.findViewById(R.id.activity_desc);
			holder.activityTime = (TextView) convertView.findViewById(R.id.activity_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyActivityModel myActivityModel = myActivityModels.get(position);
		holder.activityName.setText(myActivityModel.getCamname());
		String desc = myActivityModel.getCamdesc();
		// A null description shows as empty text so a recycled row does not keep the previous
		// description.
		holder.activityDesc.setText(desc != null ? desc : "");
		// 活动时间
		String begintime = myActivityModel.getBegintime();
		String endtime = myActivityModel.getEndtime();
		// The time line is shown only when both begin and end are non-empty; if either is missing,
		// the whole line is hidden.
		if (begintime != null && !begintime.equals("") && endtime != null && !endtime.equals("")) {
			holder.activityTime.setVisibility(View.VISIBLE);
			holder.activityTime.setText("活动时间:" + begintime + " 至 " + endtime);
		} else {
			holder.activityTime.setVisibility(View.GONE);
		}
		// 活动图片
		String picUrl = myActivityModel.getCampic();
		if (picUrl != null && !picUrl.equals("")) {
			// The picture URL goes through Tools.getSmallPicUrl with argument 2 before loading;
			// the default image covers both loading and failure.
			Picasso.with(context).load(Tools.getSmallPicUrl(picUrl, 2))
					.placeholder(R.drawable.goods_shop_list_default_img)
					.error(R.drawable.goods_shop_list_default_img)
					.into(holder.activityImg);
		} else {
			// Without a URL the default image is set directly, replacing whatever a recycled row
			// showed.
			holder.activityImg.setImageResource(R.drawable.goods_shop_list_default_img);
		}
		return convertView;
	}

	final class ViewHolder {
		private ImageView activityImg;
		private TextView activityName;
		private TextView activityDesc;
		private TextView activityTime;
	}

}
