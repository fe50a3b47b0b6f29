/*
 * Shows a themed share dialog with two destinations, a friend and the friends' zone, plus a cancel
 * button. The constructor inflates the layout and wires the buttons, and taps on the destinations
 * go to a ShareItemOnClickListener.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norsalia.jj.client.main.R;

public class ChooseShareDialog extends Dialog implements View.OnClickListener
{

	private LayoutInflater mInflater;
	private View shareView;
	private ShareItemOnClickListener shareItemOnClickListener;

	@SuppressLint("InflateParams")
	public ChooseShareDialog(Context context, int theme)
	{
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		// Touching outside does not close this dialog, so within the dialog only the cancel button
		// closes it; this setting does not change how the back key behaves.
		this.setCanceledOnTouchOutside(false);
		shareView = mInflater.inflate(R.layout.choose_share_dialog, null);
		setContentView(shareView);
		initView();
	}

	private void initView()
	{
		shareView.findViewById(R.id.cancel_btn).setOnClickListener(this);
		shareView.findViewById(R.id.share_to_friend).setOnClickListener(this);
		shareView.findViewById(R.id.share_to_friend_zone).setOnClickListener(
				this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cancel_btn:
			this.dismiss();
			break;
		// Both destination taps are forwarded without dismissing the dialog, and a missing
		// listener makes them do nothing.
		case R.id.share_to_friend_zone:
			if (shareItemOnClickListener != null)
			{
				shareItemOnClickListener.shareToZoneClick();
			}
			break;
		case R.id.share_to_friend:
			if (shareItemOnClickListener != null)
			{
				shareItemOnClickListener.shareFriendClick();
			}
			break;
		default:
			break;
		}

	}

	public ShareItemOnClickListener getShareItemOnClickListener()
	{
		return shareItemOnClickListener;
	}

	public void setShareItemOnClickListener(
			ShareItemOnClickListener shareItemOnClickListener)
	{
		this.shareItemOnClickListener = shareItemOnClickListener;
	}

	public interface ShareItemOnClickListener
	{
		public void shareToZoneClick();

		public void shareFriendClick();
	}

}
