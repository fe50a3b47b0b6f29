/*
 * Lists question-and-answer pairs, each row showing a problem and its answer. The adapter holds
 * the caller's list by reference. refreshProblemsList appends a further batch to that list and
 * redraws. Rows are recycled by storing a ProblemViewHolder as the row's tag.
 */
package com.norsalia.jj.client.activity.mainpage.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.user.model.UserProbleamModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/**
 * 
 * 问题列表适配器
 *
 */
@SuppressLint("InflateParams") public class UserProbleamAdapter extends BaseAdapter {
	
	private ArrayList<UserProbleamModel> mProbleamModels;
	private LayoutInflater mInflater;
	
	
	public UserProbleamAdapter(Context context,ArrayList<UserProbleamModel> mProbleamModels) {
		this.mProbleamModels=mProbleamModels;
		this.mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends to the shared list, so the caller's list grows as well. A null argument throws in
	 * the for-each.
	 */
	public void refreshProblemsList(ArrayList<UserProbleamModel> mProbleamModels){
		for(UserProbleamModel mProbleamModel : mProbleamModels){
			this.mProbleamModels.add(mProbleamModel);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows instead of throwing.
		return mProbleamModels != null ? mProbleamModels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null is returned only for a null or empty list. Other out-of-range positions still
		// throw.
		return mProbleamModels != null && mProbleamModels.size() > 0 ? mProbleamModels.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProblemViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ProblemViewHolder();
			convertView = mInflater.inflate(R.layout.user_probleam_help_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.ask_probleam);
			viewHolder.context = (TextView) convertView.findViewById(R.id.answer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProblemViewHolder) convertView.getTag();
		}
		
		// No null check is needed here because getView is only asked for positions below getCount.
		UserProbleamModel mProbleamModel = mProbleamModels.get(position);
		
		String title = mProbleamModel.getProblem();
		String content = mProbleamModel.getAnswer();
		
		viewHolder.title.setText(title);
		viewHolder.context.setText(content);
		return convertView;
	}

	/**
	 * Holds the question and answer views. The field named context is the answer text.
	 */
	private class ProblemViewHolder {
		private TextView title;
		private TextView context;
	}
}
