/*
 * Binds a list of ShopModel entries to shop rows for an AdapterView. Each row shows the name, the
 * address, the distance in whole kilometres, the comment and collect counts, a shop picture loaded
 * with Picasso, and up to three condition thumbnails loaded through a Volley ImageLoader backed by
 * BitmapCache. Rows are inflated once per position and kept in a map, and their child views are
 * held in an ItemViewHolder set as the row tag. Tapping a thumbnail opens ImagePagerActivity on
 * that image, and tapping the shop picture or name opens ShopDetailInfo_New with the shop key,
 * while refleashShopList appends entries and triggers a redraw.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shop.ShopDetailInfo_New;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.ImagePagerActivity;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.AsyncImageLoader;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class ShopListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list passed to the constructor, held by reference; refleashShopList adds to this same
     * list, so the caller's list gains the appended entries too.
     */
    private ArrayList<ShopModel> shopModels;
    private LayoutInflater mInflater;
    private AsyncImageLoader loader;
    /**
     * Row views keyed by list position; a position's view is inflated on first use and returned
     * again on later calls, so the number of stored rows grows with the positions shown.
     */
    private Map<Integer, View> convertViews;
    private BitmapCache bitmapCache;
    /**
     * Volley image loader for the thumbnails, sending requests through the application's shared
     * queue and caching bitmaps in BitmapCache.
     */
    private ImageLoader imLoader;


    @SuppressLint("UseSparseArrays")
    public ShopListAdapter(Context context,
                           ArrayList<ShopModel> shopModels) {
        // The context must be an Activity, because the click handlers cast it to Activity before
        // starting screens and any other context throws ClassCastException on tap.
        this.context = context;
        convertViews = new HashMap<>();
        loader = new AsyncImageLoader(context);
        loader.setCache2File(false);
        this.shopModels = shopModels;
        mInflater = LayoutInflater.from(context);
        bitmapCache = BitmapCache.getInstance(context);
        imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);

    }

    /**
     * 刷新数据
     *
     * @param shopModels
     */
    public void refleashShopList(ArrayList<ShopModel> shopModels) {
        // Appends the new entries after the existing ones rather than replacing them;
        // notifyDataSetChanged then makes the view call getCount and getView again.
        for (ShopModel shopModel : shopModels) {
            this.shopModels.add(shopModel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shopModels != null ? shopModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty; otherwise a position outside the list
        // throws IndexOutOfBoundsException.
        return shopModels != null && shopModels.size() > 0 ? shopModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        View itemView;
        // The recycled convertView is not used; the row is looked up by position instead, so each
        // position gets its own view and holder.
        if (convertViews.get(position) == null) {
            itemViewHolder = new ItemViewHolder();
            itemView = mInflater.inflate(R.layout.main_page_shop_item_new, null);
            convertViews.put(position, itemView);
            itemViewHolder.shopImg = (ImageView) itemView.findViewById(R.id.shop_img);
            itemViewHolder.shopName = (TextView) itemView.findViewById(R.id.shop_name);
            itemViewHolder.shopDistance = (TextView) itemView.findViewById(R.id.shop_distance);
            itemViewHolder.shopAddress = (TextView) itemView.findViewById(R.id.shop_address);
            itemViewHolder.messageNum = (TextView) itemView.findViewById(R.id.message_num);
            itemViewHolder.collectNum = (TextView) itemView.findViewById(R.id.collect_text);

            itemViewHolder.img_layout = (LinearLayout) itemView.findViewById(R.id.img_layout);
            itemViewHolder.img_num_txt = (TextView) itemView.findViewById(R.id.img_num_txt);
            // Storing the holder as the tag lets later calls for this position skip the
            // findViewById lookups.
            itemView.setTag(itemViewHolder);
        } else {
            itemView = convertViews.get(position);
            itemViewHolder = (ItemViewHolder) itemView.getTag();
        }

        final ShopModel shopModel = shopModels.get(position);
        String name = shopModel.getShopName();
        String address = shopModel.getShopAddress();
        String shopPicUrl = shopModel.getShopPic();
        String shopDistance = shopModel.getShopDistance();
        String messageStr = shopModel.getTotalcomment();
        String collectNum = shopModel.getCollectnum();

        String contidionImgs = shopModel.getShopcontidion();
        // The distance is parsed as an integer and divided by 1000 with integer division, e.g.
        // "2500" gives "距离:2km" and "800" gives "距离:0km"; null, empty or the text "null" shows as
        // unknown, and any other non-integer text makes parseInt throw NumberFormatException.
        if ((shopDistance != null) && (!shopDistance.equals("")) && (!shopDistance.equals("null"))) {
            itemViewHolder.shopDistance.setText("距离:" + Integer.parseInt(shopDistance) / 1000 + "km");
        } else {
            itemViewHolder.shopDistance.setText("距离:未知");
        }
        // Missing counts display as "0" instead of being left blank.
        if (collectNum != null) {
            itemViewHolder.collectNum.setText(collectNum);
        } else {
            itemViewHolder.collectNum.setText("0");
        }
        if (messageStr != null) {
            itemViewHolder.messageNum.setText(messageStr);
        } else {
            itemViewHolder.messageNum.setText("0");

        }

        // A null address shows as the text "null" after the prefix, through string concatenation.
        itemViewHolder.shopAddress.setText("地址:" + address);
        itemViewHolder.shopName.setText(name);

        // The condition field holds comma-separated image URLs.
        if ((contidionImgs != null) && (!contidionImgs.equals(""))
                && (!contidionImgs.equals("null"))) {
            // Clearing first is needed because the row view is kept per position and rebound on
            // every call; without it the thumbnails would pile up each time the row is shown.
            itemViewHolder.img_layout.removeAllViews();
            itemViewHolder.img_layout.setVisibility(View.VISIBLE);

            final String[] strs = contidionImgs.split(",");
            // Only the first three URLs get thumbnails; above three, a label shows the total, e.g.
            // five URLs give three images and "共5张".
            if (strs.length > 3) {
                itemViewHolder.img_num_txt.setVisibility(View.VISIBLE);
                itemViewHolder.img_num_txt.setText("共" + strs.length + "张");
            } else {
                itemViewHolder.img_num_txt.setVisibility(View.GONE);
            }
            for ( int i = 0, strsLength = strs.length; i < strsLength; i++ ) {
                if (i < 3) {

                    String url = strs[i];
                    NetworkImageView networkImageView = new NetworkImageView(context);
                    networkImageView.setErrorImageResId(R.drawable.goods_shop_list_default_img);
                    networkImageView.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
                    LinearLayout.LayoutParams lp;
                    if (strs.length >= 5) {
                        // Each thumbnail is a third of the screen width wide and a fifth of it
                        // tall, with weight 1 so the thumbnails share the row, plus 10-pixel
                        // margins.
                        lp = new LinearLayout.LayoutParams(CommonApplication.SEREEN_WIDTH / 3, CommonApplication.SEREEN_WIDTH / 5, 1);
                    } else {
                        lp = new LinearLayout.LayoutParams(CommonApplication.SEREEN_WIDTH / 3, CommonApplication.SEREEN_WIDTH / 5, 1);
                    }
                    lp.setMargins(10, 10, 10, 10);
                    networkImageView.setLayoutParams(lp);
                    networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
                    itemViewHolder.img_layout.addView(networkImageView);
                    // An empty entry, such as one produced by two adjacent commas, keeps the
                    // default drawable.
                    if (url != null && !url.equals("")) {
                        networkImageView.setImageUrl(Tools.getSmallPicUrl(url, 1), imLoader);
                    } else {
                        networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
                    }
                    // Copied into a final local so the anonymous listener captures this
                    // iteration's index.
                    final int index = i;
                    networkImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            // The viewer receives the full URL array, not only the three shown,
                            // and starts at the tapped index.
                            intent.putExtra("image_urls", strs);
                            intent.putExtra("image_index", index);
                            CommonApplication.startActvityWithAnim((Activity) context, intent);
                        }
                    });

                }
            }
        } else {
            itemViewHolder.img_layout.setVisibility(View.GONE);
            itemViewHolder.img_num_txt.setVisibility(View.GONE);
        }
        // The placeholder shows while loading and the error drawable shows if the request fails.
        Picasso.with(context).load(Tools.getSmallPicUrl(shopPicUrl,2)).error(R.drawable.goods_shop_list_default_img).placeholder(R.drawable.goods_shop_list_default_img).into(itemViewHolder.shopImg);
        itemViewHolder.shopImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent appriseIntent = new Intent(context,
                        ShopDetailInfo_New.class);
                appriseIntent.putExtra("shopKey", shopModel.getShopKey());
                CommonApplication.startActvityWithAnim((Activity) context, appriseIntent);
            }
        });

        itemViewHolder.shopName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent shopIntent = new Intent(context,
                        ShopDetailInfo_New.class);
                shopIntent.putExtra("shopKey", shopModel.getShopKey());
                CommonApplication.startActvityWithAnim((Activity) context, shopIntent);
            }
        });

        return itemView;
    }

    class GoodsOnClick implements OnClickListener {
        String[] picStrs;

        public GoodsOnClick(String[] picStrs) {
            super();
            this.picStrs = new String[]{};
            this.picStrs = picStrs;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            intent.putExtra("image_urls", picStrs);
            context.startActivity(intent);
        }

    }

    /**
     * Caches the row's child views so that binding does not repeat the findViewById lookups.
     */
    private class ItemViewHolder {
        ImageView shopImg;
        TextView shopName;
        TextView shopDistance;
        TextView shopAddress;
        TextView messageNum;
        TextView collectNum;
        LinearLayout img_layout;
        TextView img_num_txt;

    }
}
