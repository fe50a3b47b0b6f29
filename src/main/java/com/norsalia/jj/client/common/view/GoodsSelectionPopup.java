/*
 * Offers a full-screen menu of goods sort options and reports the choice to a Handler. The
 * constructor sets up the window and calls initView. initView shows the goods section, hides the
 * shop section and wires the six option labels; when flag is "0" it also hides the new-goods
 * option and its divider. A tap highlights the chosen label, greys the other five, sends an empty
 * message whose what code identifies the option, and dismisses the popup.
 */
package com.norsalia.jj.client.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsalia.jj.client.main.R;

public class GoodsSelectionPopup extends PopupWindow implements
		OnClickListener {
	private LayoutInflater mInflater;
	private View view;
	private Context context;
	/**
	 * Only goods_layout is shown here; initView hides shop_layout and no other code in this class
	 * shows it.
	 */
	private LinearLayout goods_layout, shop_layout;
	private TextView priceDes, saleDes, newGoods, highBuy, saleAes, priceAes;
	private View line;
	/**
	 * Receives one empty message per choice: 1 for price high to low, 2 for sales high to low, 3
	 * for new goods, 4 for the high_buy label, 5 for price low to high and 9 for sales low to
	 * high.
	 */
	private Handler mHandler;
	/**
	 * Must be non-null; only "0" hides the new-goods option, and any other value shows it.
	 */
	private String flag;

	@SuppressLint("InflateParams")
	public GoodsSelectionPopup(Context context, Handler mHandler, String flag) {
		this.setOutsideTouchable(true);
		this.context = context;
		this.mHandler = mHandler;
		this.flag = flag;
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.goods_select_dialog, null);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(context.getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.half_transparent));
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		initView();
	}

	private void initView() {
		goods_layout = (LinearLayout) view.findViewById(R.id.goods_layout);
		shop_layout = (LinearLayout) view.findViewById(R.id.shop_layout);
		goods_layout.setVisibility(View.VISIBLE);
		shop_layout.setVisibility(View.GONE);
		priceDes = (TextView) view.findViewById(R.id.price_des);
		saleDes = (TextView) view.findViewById(R.id.sale_des);
		newGoods = (TextView) view.findViewById(R.id.new_goods);
		highBuy = (TextView) view.findViewById(R.id.high_buy);
		priceAes = (TextView) view.findViewById(R.id.price_aes);
		saleAes = (TextView) view.findViewById(R.id.sale_aes);
		line = view.findViewById(R.id.line);
		priceDes.setOnClickListener(this);
		saleDes.setOnClickListener(this);
		newGoods.setOnClickListener(this);
		highBuy.setOnClickListener(this);
		priceAes.setOnClickListener(this);
		saleAes.setOnClickListener(this);
		// The divider line is hidden and shown together with newGoods.
		if (flag.equals("0")) {
			newGoods.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			newGoods.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case recolors all six labels, so only the last pick stays highlighted if the same
		// popup is shown again; the highlight comes from this module's colors and the grey from
		// the base library's.
		switch (v.getId()) {
		case R.id.price_des://价格从高到低
			priceDes.setTextColor(context.getResources().getColor(
					R.color.title_bar_bg));
			priceAes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			saleDes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			saleAes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			newGoods.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			highBuy.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			// Code 1 carries no data, so the receiver tells the options apart by the what value
			// alone.
			mHandler.sendEmptyMessage(1);
			// The message is queued before the window closes; the handler processes it later on
			// its own looper.
			this.dismiss();
			break;
		case R.id.sale_des://销量从高倒低
			saleDes.setTextColor(context.getResources().getColor(
					R.color.title_bar_bg));
			saleAes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			priceAes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			priceDes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			newGoods.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			highBuy.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			// Code 2 is sent for sales high to low.
			mHandler.sendEmptyMessage(2);
			this.dismiss();
			break;
		case R.id.price_aes://价格从低到高 
			priceDes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			priceAes.setTextColor(context.getResources().getColor(
					R.color.title_bar_bg));
			saleDes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			saleAes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			newGoods.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			highBuy.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			// Code 5, not 3, because 3 belongs to the new-goods option.
			mHandler.sendEmptyMessage(5);
			this.dismiss();
			break;
		case R.id.sale_aes://销量从低到高
			priceDes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			priceAes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			saleDes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			saleAes.setTextColor(context.getResources().getColor(
					R.color.title_bar_bg));
			saleDes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			newGoods.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			highBuy.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			// Code 9 is sent for sales low to high.
			mHandler.sendEmptyMessage(9);
			this.dismiss();
			break;
		case R.id.new_goods:
			newGoods.setTextColor(context.getResources().getColor(
					R.color.title_bar_bg));
			priceDes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			saleDes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			 highBuy.setTextColor(context.getResources().getColor(
			 org.norsalia.xfjy.base.R.color.drak_gray));
			 saleAes.setTextColor(context.getResources().getColor(
			 org.norsalia.xfjy.base.R.color.drak_gray));
			 priceAes.setTextColor(context.getResources().getColor(
			 org.norsalia.xfjy.base.R.color.drak_gray));
			// Code 3 can only come from here when flag is not "0", since the label is gone
			// otherwise.
			mHandler.sendEmptyMessage(3);
			this.dismiss();
			break;
		case R.id.high_buy:
			highBuy.setTextColor(context.getResources().getColor(
					R.color.title_bar_bg));
			priceDes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			saleDes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			newGoods.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			saleAes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			priceAes.setTextColor(context.getResources().getColor(
					org.norsalia.xfjy.base.R.color.drak_gray));
			// Code 4 is sent for the high_buy label.
			mHandler.sendEmptyMessage(4);
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
