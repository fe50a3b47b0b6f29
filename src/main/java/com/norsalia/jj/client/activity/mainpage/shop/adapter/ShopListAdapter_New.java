/*
 * Binds SearchShopModel shops to list rows showing name, distance, address, sales and popularity
 * counts, up to three thumbnails and a main image. Rows are inflated once per position and cached,
 * then rebound on each getView call. Thumbnails load through a Volley ImageLoader backed by
 * BitmapCache, and the main image through Picasso. Clicks on a row open the shop detail screen, an
 * image pager or a map, all using the Context given to the constructor.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shop.ShopAddressMap;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo_New;
import com.norsalia.jj.client.activity.mainpage.model.SearchShopModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.ImagePagerActivity;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.AsyncImageLoader;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 商家列表自定义适配器(新)
 *
 */
public class ShopListAdapter_New extends BaseAdapter{
	/**
	 * Row views keyed by position; a position's row is built once and reused, and the convertView
	 * passed in is ignored.
	 */
	private Map<Integer, View> convertViews;
	private ArrayList<SearchShopModel> shopModels; //商家数据
				
	private LayoutInflater mInflater;
	private AsyncImageLoader loader;
	private Context context;
	private BitmapCache bitmapCache;
	private ImageLoader imLoader;
			
	/**
	 * The Volley ImageLoader shares the application request queue CommonApplication.mQueue and the
	 * BitmapCache instance, so thumbnails fetched here go through that shared cache.
	 */
	@SuppressLint("UseSparseArrays")
	public ShopListAdapter_New(Context mcontext, ArrayList<SearchShopModel> shopModels) {
        this.context = mcontext;
		this.convertViews = new HashMap<Integer, View>();
		this.loader = new AsyncImageLoader(mcontext);
		loader.setCache2File(false);
		this.shopModels = shopModels;
		mInflater = LayoutInflater.from(mcontext);
		this.bitmapCache = BitmapCache.getInstance(mcontext);
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
	}
	
	/**
	 * Appends to the existing list rather than replacing it, so earlier rows and their cached
	 * views stay in place.
	 */
	public void refleashShopList(ArrayList<SearchShopModel> smodels){
		for(SearchShopModel model : smodels) {
			shopModels.add(model);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shopModels!=null?shopModels.size():0;	
	} 		
	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise an out-of-range position makes get
		// throw.
		return shopModels!=null&&shopModels.size()>0?shopModels.get(position):null;	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
				
	/**
	 * ViewHodler
	 */
	private class ItemViewHolder{
		ImageView shopImg;        //商家图片
		ImageView addressIcon;    //地址图标
		TextView shopName;        //商家名称
		TextView shopDistance;    //商家距离
		TextView shopAddress;     //商家地址
		TextView messageNum;      //销售数量
		TextView collectNum;      //人气数量
		LinearLayout img_layout;
		TextView img_num_txt;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View convertView1;
		ItemViewHolder itemViewHolder = null;
		if(convertViews.get(Integer.valueOf(position))==null){    
            itemViewHolder = new ItemViewHolder();
            convertView1 = mInflater.inflate(R.layout.main_page_shop_item_new, null);
            convertViews.put(Integer.valueOf(position), convertView1);
            itemViewHolder.shopImg = (ImageView)convertView1.findViewById(R.id.shop_img);
            itemViewHolder.shopName = (TextView)convertView1.findViewById(R.id.shop_name);
            itemViewHolder.shopDistance = (TextView)convertView1.findViewById(R.id.shop_distance);
            itemViewHolder.shopAddress = (TextView)convertView1.findViewById(R.id.shop_address);
            itemViewHolder.messageNum = (TextView)convertView1.findViewById(R.id.message_num);
            itemViewHolder.collectNum = (TextView)convertView1.findViewById(R.id.collect_text);
            itemViewHolder.img_layout = (LinearLayout)convertView1.findViewById(R.id.img_layout);
            itemViewHolder.img_num_txt = (TextView)convertView1.findViewById(R.id.img_num_txt);
            itemViewHolder.addressIcon =(ImageView)convertView1.findViewById(R.id.address_icon);
			convertView1.setTag(itemViewHolder);
		}else{
			convertView1 = convertViews.get(Integer.valueOf(position));
			 itemViewHolder = (ItemViewHolder) convertView1.getTag();   
		}
		SearchShopModel shopModel = (SearchShopModel) shopModels.get(position);
		String name = shopModel.getShop_name();
		String address = shopModel.getShop_address();
        String shopPicUrl = shopModel.getShop_pic();
        String shopDistance = shopModel.getDist();
        itemViewHolder.shopDistance.setText(shopDistance);
		String messageStr = shopModel.getSale_number();
		String collectNum = shopModel.getVisit_cou();
		String contidionImgs = shopModel.getShop_pics();
        // Overwrites the raw value set just above. The label shows unknown when the shop has no
        // location or the distance is empty or the text "null"; otherwise the value must parse as
        // a double.
        if(shopModel.getLoc()==null||shopModel.getLoc().equals("")||shopDistance==null||shopDistance.equals("")||shopDistance.equals("null")){
            itemViewHolder.shopDistance.setText("距离:未知");
        }
        else{
            // Rounds to two decimals, e.g. "1.2345" becomes "距离:1.231Km" minus the extra digit,
            // that is "距离:1.23Km".
            itemViewHolder.shopDistance.setText("距离:"+String.format("%.2f",Double.valueOf(shopDistance).doubleValue())+"Km");
        }

        // A missing count shows as 0 instead of the text "null"; the same rule applies to sales
        // below.
        if(collectNum != null) {
        	itemViewHolder.collectNum.setText("人气："+collectNum);
        }else {
        	itemViewHolder.collectNum.setText("人气：0");
        }
		if(messageStr!=null){
			itemViewHolder.messageNum.setText("销售："+messageStr);
		}else{
			itemViewHolder.messageNum.setText("销售：0");
		}
        itemViewHolder.shopAddress.setText("地址:"+address);
		itemViewHolder.shopName.setText(name);
        String[] strs ;
        if(contidionImgs!=null&&!contidionImgs.equals("")&&!contidionImgs.equals("null")){
            // The row may be a cached view being bound again after a data change, so old
            // thumbnails are removed first or they would pile up.
            itemViewHolder.img_layout.removeAllViews();
            itemViewHolder.img_layout.setVisibility(View.VISIBLE);
            // Pictures are one comma-separated string, e.g. "a,b,c,d" gives four URLs; with more
            // than three, the label reads "共4张" while only the first three are drawn.
            strs = contidionImgs.split(",");
            if(strs.length>3){
                itemViewHolder.img_num_txt.setVisibility(View.VISIBLE);
                itemViewHolder.img_num_txt.setText("共"+strs.length+"张");
            }else{
                itemViewHolder.img_num_txt.setVisibility(View.GONE);
            }
            for (int i = 0, strsLength = strs.length; i < strsLength; i++) {
                if (i < 3) {
                    final String url = strs[i];
                    NetworkImageView networkImageView = new NetworkImageView(context);
                    networkImageView.setErrorImageResId(R.drawable.goods_shop_list_default_img);
                    networkImageView.setDefaultImageResId(R.drawable.goods_shop_list_default_img);

                    LinearLayout.LayoutParams lp = null;
                    if (strs.length >= 5) {
                        // Each thumbnail is a third of the screen wide and a fifth high with
                        // weight 1, so up to three share the row width.
                        lp = new LinearLayout.LayoutParams(
                                CommonApplication.SEREEN_WIDTH / 3, CommonApplication.SEREEN_WIDTH / 5, 1.0f);

                    } else {
                        lp = new LinearLayout.LayoutParams(
                                CommonApplication.SEREEN_WIDTH / 3, CommonApplication.SEREEN_WIDTH / 5, 1.0f);
                    }
                    lp.setMargins(10, 10, 10, 10);
                    networkImageView.setLayoutParams(lp);
                    networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The default image is shown before any network load starts; an empty URL
                    // keeps it, and the error resource covers a failed load.
                    networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
                    itemViewHolder.img_layout.addView(networkImageView);
                    if (url != null && !url.equals("")) {
                        networkImageView.setImageUrl(Tools.getSmallPicUrl(url, 1), imLoader);
                    } else {
                        networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
                    }
                    // The full URL array and this index go to the pager, so it opens at the tapped
                    // picture while letting the user swipe through all of them, including any
                    // beyond the three shown.
                    final int index = i;
                    networkImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImagePagerActivity.class);
							intent.putExtra("image_urls", strs);
							intent.putExtra("image_index", index);
							// The cast needs the adapter to be built with an Activity as its
							// context; any other Context throws ClassCastException on click.
							CommonApplication.startActvityWithAnim((Activity) context,intent);
						}
					});
				}
			}
        }else{
            itemViewHolder.img_layout.setVisibility(View.GONE);
            itemViewHolder.img_num_txt.setVisibility(View.GONE);
        }
        
		// Reads shopPicUrl from the model bound for this position, so a reused row gets that
		// shop's picture, with the default image while loading or on error.
		Picasso.with(context).load(Tools.getSmallPicUrl(shopPicUrl,2)).error(R.drawable.goods_shop_list_default_img).placeholder(R.drawable.goods_shop_list_default_img).into(itemViewHolder.shopImg);
		itemViewHolder.shopImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The image and the name both open the detail screen with the same shopKey extra.
				Intent appriseIntent = new Intent(context, ShopDetailInfo_New.class);
				appriseIntent.putExtra("shopKey", shopModel.getShop_key());
				CommonApplication.startActvityWithAnim((Activity) context, appriseIntent);
			}
		});
		
		itemViewHolder.shopName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent shopIntent = new Intent(context, ShopDetailInfo_New.class);
				shopIntent.putExtra("shopKey", shopModel.getShop_key());
				CommonApplication.startActvityWithAnim((Activity) context, shopIntent);
			}
		});
		
		itemViewHolder.addressIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String loc = shopModel.getLoc();
				// Location is expected as "lat,lng", e.g. "30.5,114.3" gives lat "30.5" and lng
				// "114.3"; without a comma a toast is shown instead of the map.
				if(loc!=null&&!loc.equals("")&&loc.contains(",")){
					String[] latlng = loc.split(",");
					String lat = latlng[0];
					String lng = latlng[1];
					Intent showMapIntent = new Intent(context, ShopAddressMap.class);
					showMapIntent.putExtra("lat", lat);
					showMapIntent.putExtra("lng", lng);
					showMapIntent.putExtra("name", shopModel.getShop_name());
					showMapIntent.putExtra("address", shopModel.getShop_address());
					context.startActivity(showMapIntent);
				}else{
					Tools.showToast(context, "商家位置获取失败");
				}
			}
		});
		return convertView1;
	}
				
	/**
	 * Opens the image pager with the given URLs but no image_index extra, unlike the thumbnail
	 * click above.
	 */
	class GoodsOnClick implements View.OnClickListener {
		String[] picStrs ;
		
		public GoodsOnClick(String[] picStrs) {
			this.picStrs = picStrs;
		}
		@Override
		public void onClick(View arg0) {			
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", this.picStrs);
			context.startActivity(intent);
		}
	}
				
}
