/*
 * Shows a dialog holding a list of ApplyReturnModel reasons and reports the one the user taps. The
 * constructor inflates the layout and finds the ListView. setApplyReturnModels binds the list and
 * installs the item click handler. A tap passes the chosen model to ChooseReasonListener, then
 * dismisses the dialog, so the listener must be set before the user can tap.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.ApplyTypeAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ApplyReturnModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ResonDialog extends Dialog {
	private ListView resonList;
	private Context context;
	private View dialogView;
	private LayoutInflater mInflater;
	private ApplyTypeAdapter applyTypeAdapter;
	private ArrayList<ApplyReturnModel> applyReturnModels;
	private ChooseReasonListener chooseReasonListener;

	/**
	 * The content view is set from the inflated layout before initView, which searches that same
	 * view for the list.
	 */
	public ResonDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		dialogView = mInflater.inflate(R.layout.refund_reason_pop_layout, null);
		setContentView(dialogView);
		initView();
	}

	private void initView() {
		resonList = (ListView) dialogView.findViewById(R.id.reason_list);
	}

	public ArrayList<ApplyReturnModel> getApplyReturnModels() {
		return applyReturnModels;
	}

	/**
	 * Each call installs a new adapter over the given list and replaces the click handler; the
	 * dialog keeps the caller's list by reference.
	 */
	public void setApplyReturnModels(
			ArrayList<ApplyReturnModel> applyReturnModels) {
		this.applyReturnModels = applyReturnModels;
		applyTypeAdapter = new ApplyTypeAdapter(context, applyReturnModels);
		resonList.setAdapter(applyTypeAdapter);
		resonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read back from the adapter at the tapped position, so it is exactly
				// the model shown in that row.
				ApplyReturnModel applyReturnModel = (ApplyReturnModel) parent
						.getAdapter().getItem(position);
				chooseReasonListener.ChooseReasonResult(applyReturnModel);
				dismiss();
			}
		});
	}
	
	/**
	 * Implemented by the caller to receive the chosen reason model.
	 */
	public interface ChooseReasonListener {
		public void ChooseReasonResult(ApplyReturnModel applyReturnModel);
	}

	public ChooseReasonListener getChooseReasonListener() {
		return chooseReasonListener;
	}

	public void setChooseReasonListener(
			ChooseReasonListener chooseReasonListener) {
		this.chooseReasonListener = chooseReasonListener;
	}
}
