/*
 * Keeps a single checked RadioButton among all radio buttons in its subtree, however deeply
 * nested, by tracking the checked id in mCheckedId. Buttons are found when a child is added
 * through addView, given an id if they lack one and hooked to one shared CheckedStateTracker;
 * buttons added later inside an already-attached nested layout are not found. The
 * mProtectFromCheckedChange flag makes the tracker ignore callbacks caused by this class's own
 * setChecked calls.
 */
package com.norsalia.jj.client.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的 RadioGroup
 * 系统的 RadioGroup 只管理直接子 View 中的 RadioButton，这里会管理所有层级中的 RadioButton，
 * 同一时间只有一个被选中
 */
public class MultiRadioGroup extends LinearLayout {

	/** 当前选中的 RadioButton 的 id，-1 表示没有选中 */
	private int mCheckedId = -1;
	/** 防止在改变选中状态时重复回调 */
	private boolean mProtectFromCheckedChange = false;
	/** 子 RadioButton 选中状态变化的监听 */
	private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener;
	/** 选中项变化的监听 */
	private OnCheckedChangeListener mOnCheckedChangeListener;

	public MultiRadioGroup(Context context) {
		super(context);
		init();
	}

	public MultiRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mChildOnCheckedChangeListener = new CheckedStateTracker();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局中设置了 checked 的 RadioButton
		if (mCheckedId != -1) {
			// During inflation addView has already recorded the last checked button; this
			// re-applies its checked state once all children exist.
			setCheckedStateForView(mCheckedId, true);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		bindRadioButtons(child);
	}

	/**
	 * 找出 view 及其所有子 View 中的 RadioButton 并加以管理
	 */
	private void bindRadioButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// An id is needed because the group tracks and finds buttons by id.
				button.setId(View.generateViewId());
			}
			button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
			if (button.isChecked()) {
				mProtectFromCheckedChange = true;
				// If two buttons arrive checked, the earlier one is unchecked and the later one
				// wins, notifying the listener.
				if (mCheckedId != -1 && mCheckedId != button.getId()) {
					setCheckedStateForView(mCheckedId, false);
				}
				mProtectFromCheckedChange = false;
				setCheckedId(button.getId());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				bindRadioButtons(group.getChildAt(i));
			}
		}
	}

	/**
	 * 选中指定 id 的 RadioButton，-1 表示清除选中
	 */
	public void check(int id) {
		// Checking the current id again does nothing, whereas check(-1) always clears the
		// selection and notifies the listener with -1.
		if (id != -1 && id == mCheckedId) {
			return;
		}
		if (mCheckedId != -1) {
			setCheckedStateForView(mCheckedId, false);
		}
		if (id != -1) {
			setCheckedStateForView(id, true);
		}
		setCheckedId(id);
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		// findViewById searches the whole subtree, so ids must be unique within the group for the
		// right button to change.
		View checkedView = findViewById(viewId);
		if (checkedView != null && checkedView instanceof RadioButton) {
			mProtectFromCheckedChange = true;
			((RadioButton) checkedView).setChecked(checked);
			mProtectFromCheckedChange = false;
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	/**
	 * 选中项变化时的回调
	 */
	public interface OnCheckedChangeListener {
		public void onCheckedChanged(MultiRadioGroup group, int checkedId);
	}

	/**
	 * 跟踪子 RadioButton 的选中状态：一个被选中时取消其他的选中
	 */
	private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mProtectFromCheckedChange) {
				return;
			}
			if (!isChecked) {
				// 选中项只能由另一个 RadioButton 的选中来取消
				if (buttonView.getId() == mCheckedId) {
					// An uncheck from outside clears the stored id without calling the group
					// listener.
					mCheckedId = -1;
				}
				return;
			}
			mProtectFromCheckedChange = true;
			// Unchecks the previous button under protection, then records and reports the new id.
			if (mCheckedId != -1 && mCheckedId != buttonView.getId()) {
				setCheckedStateForView(mCheckedId, false);
			}
			mProtectFromCheckedChange = false;
			setCheckedId(buttonView.getId());
		}
	}

}
