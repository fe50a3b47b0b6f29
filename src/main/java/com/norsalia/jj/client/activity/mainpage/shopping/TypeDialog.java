/*
 * Dialog that lists ApplyReturnModel entries and reports the one the user taps. The constructor
 * inflates the layout and finds the list. setApplyReturnModels then attaches a new adapter for the
 * given entries and installs the click handler, so the list shows nothing until it is called. A
 * tap passes the tapped entry to the listener set through setChooseTypeListener and then dismisses
 * the dialog.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norsalia.jj.client.activity.mainpage.shopping.adapter.ApplyTypeAdapter;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ApplyReturnModel;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

public class TypeDialog extends Dialog{
	private Context context;
	private LayoutInflater mInflater;
	private View dialogView;
	private ListView resonList;
	private ApplyTypeAdapter applyTypeAdapter;
	private ArrayList<ApplyReturnModel> applyReturnModels;
	private ChooseTypeListener chooseTypeListener;
	@SuppressLint("InflateParams")
	public TypeDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Inflated with a null parent because the dialog has no parent view yet; the root view
		// then becomes the dialog content.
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
	public void setApplyReturnModels(
			final ArrayList<ApplyReturnModel> applyReturnModels) {
		this.applyReturnModels = applyReturnModels;
		// Each call replaces the adapter and the click handler, so calling it again swaps the
		// entries shown.
		applyTypeAdapter = new ApplyTypeAdapter(context, applyReturnModels);
		resonList.setAdapter(applyTypeAdapter);
		resonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int positon, long arg3) {
				ApplyReturnModel applyReturnModel = (ApplyReturnModel)((Adapter) parent.getAdapter()).getItem(positon);
				// The listener field is read at tap time, so it may be set before or after the
				// entries, as long as it is set before the first tap.
				chooseTypeListener.ChooseTypeResult(applyReturnModel);
				dismiss();
			}
		});
	}

	public ChooseTypeListener getChooseTypeListener() {
		return chooseTypeListener;
	}
	public void setChooseTypeListener(ChooseTypeListener chooseTypeListener) {
		this.chooseTypeListener = chooseTypeListener;
	}
	public interface ChooseTypeListener {
		void ChooseTypeResult(ApplyReturnModel applyReturnModel);
	}
}
