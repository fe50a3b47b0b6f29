/*
 * Loads a list of goods for the main page banner and turns it into swipeable pages with dot
 * indicators. getSpecialInfoFromServer sends the request, with clienttype 0, through GetInfoThread
 * tagged with flag 5. getResult parses the reply, inflates one page per goods item with its
 * picture and name, adds one dot per item to viewGroup, and sets the ViewPager adapter.
 * GuidePageChangeListener later reads the goodsModels and imageViews fields that getResult wrote,
 * moving the focused dot and the desc text to the selected page.
 */
package com.norsalia.jj.client.activity.mainpage.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.adapter.AdViewPagerAdapter;
import com.norsalia.jj.client.activity.mainpage.analysis.GetSpecicalInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.jj.client.activity.mainpage.shop.model.GoodsModel_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.net.GetInfoThread;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetMainPageSpecicalInfo implements GetInfoThread.onGetInfoListener {

	private Context context;
	/**
	 * Must match the flag checked in getResult, or the reply is ignored.
	 */
	private final int GET_SPECICAL_FLAG = 5;
	private ViewPager adViewPager;
	//创建imageview数组
	private ImageView[] imageViews;
	//广告小圆点的容器
	private ViewGroup viewGroup;
	
	/**
	 * Filled by getResult and read by the page listener by page index.
	 */
	private ArrayList<GoodsModel_New> goodsModels;
	private ImageView imageView;
	private LayoutInflater mInflater;
	/**
	 * Pages handed to AdViewPagerAdapter in the same order as goodsModels, so page i shows goods
	 * i.
	 */
	private ArrayList<View> adViews;
	
	/**
	 * Shows the name of the goods on the current page, starting with the first.
	 */
	private TextView desc;
	
	public GetMainPageSpecicalInfo(Context context,ViewPager adViewPager,ViewGroup viewGroup,TextView desc){
		this.context = context;
		this.adViewPager = adViewPager;
		mInflater = LayoutInflater.from(context);
		adViews = new ArrayList<View>();
		this.viewGroup = viewGroup;
		this.desc = desc;
	}

	public void getSpecialInfoFromServer(){
		HeadModel headModel = new HeadModel(XFJYUtils.U_GOODS_MODULAY,XFJYUtils.INTERFACE_MAIN_PAGE_SPECICAL);
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("clienttype", 0);
		GetInfoThread getInfoThread = new GetInfoThread(datas,headModel,true,GET_SPECICAL_FLAG,false,true);
		getInfoThread.setOnResultListener(this);
		getInfoThread.execute((Void) null);
		}

	@Override
	public void getResult(String result, int flag) {
		if((result != null) && (flag == GET_SPECICAL_FLAG)){
			GetSpecicalInfoAnalysis getSpecicalInfoAnalysis = new GetSpecicalInfoAnalysis(result);
			goodsModels = getSpecicalInfoAnalysis.getSpecicalInfo();
			if((goodsModels != null) && (goodsModels.size() > 0)){
				// The first item's name is set up front, since onPageSelected only fires when the
				// page changes.
				desc.setText(goodsModels.get(0).getGoodsName());
				for (GoodsModel_New goodsModel : goodsModels) {
					View adView = getAdView();
					adView.setTag(goodsModel);
					ImageView ad_img = (ImageView) adView.findViewById(R.id.ad_img);
					TextView ad_desc = (TextView) adView.findViewById(R.id.ad_desc);
					ad_img.setScaleType(ImageView.ScaleType.FIT_XY);
					
					String picUrl = goodsModel.getGoodsPics();
					Picasso.with(context)
							.load(Tools.getSmallPicUrl(picUrl,1)).placeholder(R.drawable.goods_shop_list_default_img)
							.error(R.drawable.goods_shop_list_default_img)
							.into(ad_img);
					ad_desc.setText(goodsModel.getGoodsName());
					// The model is kept on the image itself, so the click handler reads the item
					// it was bound to from v.getTag().
					ad_img.setTag(goodsModel);
					ad_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GoodsModel_New tempModel = (GoodsModel_New) v.getTag();
							Intent goodsDetailIntent = new Intent(context, GoodsItemDetail.class);
							goodsDetailIntent.putExtra("goodsKey", tempModel.getGoodsKey());
							goodsDetailIntent.putExtra("typeStr", tempModel.getGoodsType());
							goodsDetailIntent.putExtra("shopKey",tempModel.getShopKey());
							goodsDetailIntent.putExtra("goodsModel", tempModel);
							// The cast needs context to be an Activity.
							CommonApplication.startActvityWithAnim((Activity) context, goodsDetailIntent);
						}
					});
					adViews.add(adView);
				}
				
				// One dot is built per page. For example, 3 goods give 3 dots of 10 by 10 pixels
				// with 5 pixels on either side, and the first dot is focused.
				imageViews = new ImageView[goodsModels.size()];
				//广告的小圆点
				for(int i=0;i<goodsModels.size();i++){
					
					imageView = new ImageView(context);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
					lp.setMargins(5, 0, 5, 0);
					imageView.setLayoutParams(lp);
					imageViews[i] = imageView;
					if(i==0){
						//默认选中第一张图片
						imageViews[i].setImageResource(R.drawable.banner_dot_focus);
					}else{
						imageViews[i].setImageResource(R.drawable.banner_dot_custom);
					}
				     viewGroup.addView(imageViews[i]);
				}
				
				AdViewPagerAdapter adViewPagerAdapter = new AdViewPagerAdapter(adViews);
				adViewPager.setOnPageChangeListener(new GuidePageChangeListener());
				adViewPager.setAdapter(adViewPagerAdapter);
			}
		}
	}
	
	@SuppressLint("InflateParams")
	private View getAdView() {
		// Each call inflates a fresh view, so every goods item gets its own page.
		View view = mInflater.inflate(R.layout.main_page_adimg_layout, null);
		return view;
	}
	
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// For example, with 3 pages, selecting position 2 focuses dot 2, sets dots 0 and 1
			// back to plain, and sets desc to the third item's name.
			if((goodsModels != null) && (goodsModels.size() > 0)){
				for(int i=0;i<imageViews.length;i++){
					  imageViews[position].setImageResource(R.drawable.banner_dot_focus);
					  if(position !=i){
						  imageViews[i].setImageResource(R.drawable.banner_dot_custom);
					  }
				  }
				desc.setText(goodsModels.get(position).getGoodsName());
			}
		}
	}
	
}
