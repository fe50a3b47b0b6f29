/*
 * Adapter for a list of orders awaiting review, with one row per order that shows the shop name,
 * the total item count, the amount paid and a nested list of that order's goods. getView builds or
 * reuses a cached row for the position, fills the order-level fields, then calls setAppriseList to
 * rebuild the goods rows inside it. Each goods row opens the order detail screen, and its review
 * button opens the review screen through AppriseClickListener. The hosting context must be an
 * Activity, because both click paths cast it to one.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.JumpCache;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingGoodsApprise;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingOrderDetailActivity_NEW;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WaitAppriseListAdapter_NEW extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private BitmapCache bitmapCache;
    private ImageLoader imLoader;
    /**
     * Holds one inflated row per position for the adapter's whole lifetime; getView uses this map
     * instead of convertView, so a position always gets back the same view object.
     */
    private Map<Integer, View> viewMaps;
    /**
     * Refers to the caller's list and does not copy it, so refreshList appends to that same list.
     */
    private ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels;
    /**
     * Not used for rendering; AppriseClickListener forwards it unchanged as the "flag" extra to
     * the review screen.
     */
    private String flag;


    /**
     * Builds a Volley ImageLoader over the application-wide request queue and the shared
     * BitmapCache, so goods images load asynchronously and come from the cache when present.
     */
    @SuppressLint("UseSparseArrays")
    public WaitAppriseListAdapter_NEW(Context context, ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels, String flag) {
        this.context = context;
        this.flag = flag;
        bitmapCache = BitmapCache.getInstance(context);
        imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);

        mInflater = LayoutInflater.from(context);
        this.myOrderListGoodsModels = myOrderListGoodsModels;
        viewMaps = new HashMap<Integer, View>();
    }

    /**
     * Appends the new orders after the existing ones rather than replacing them, then notifies the
     * list to redraw; rows already cached for earlier positions stay valid because those positions
     * keep their data.
     */
    public void refreshList(ArrayList<MyOrderListGoodsModel> tempOrderListGoodsModels) {
        for (int i = 0; i < tempOrderListGoodsModels.size(); i++) {
            myOrderListGoodsModels.add(tempOrderListGoodsModels.get(i));
        }
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return myOrderListGoodsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return myOrderListGoodsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        View itemView;
        // The first visit to a position inflates the row and stores its holder as the tag; later
        // visits take both from viewMaps, and the binding below runs on every call either way.
        if (viewMaps.get(position) == null) {
            itemViewHolder = new ItemViewHolder();
            itemView = mInflater.inflate(R.layout.waiting_apprise_list_new, null);
            itemViewHolder.itemType = (TextView) itemView.findViewById(R.id.shop_name);
            itemViewHolder.goodsNum = (TextView) itemView.findViewById(R.id.goods_number);
            itemViewHolder.goodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
            itemViewHolder.group_icon = (TextView) itemView.findViewById(R.id.group_icon);
            itemViewHolder.goodsListView = (LinearLayout) itemView.findViewById(R.id.apprise_shop_goods_list);

            itemView.setTag(itemViewHolder);

            viewMaps.put(position, itemView);
        } else {
            itemView = viewMaps.get(position);
            itemViewHolder = (ItemViewHolder) itemView.getTag();
        }

        MyOrderListGoodsModel myOrderListGoodsModel = myOrderListGoodsModels.get(position);
        ArrayList<MyOrderGoodsModel> goodsModels = myOrderListGoodsModel.getGoodsModels();
        String totalMoney = myOrderListGoodsModel.getTransactionamount();
        MyOrderGoodsModel myOrderGoodsModel;

        // Sums the purchase counts of all goods in the order, so counts "2" and "3" give 5; a
        // count that is not an integer string throws NumberFormatException, and an order with no
        // goods shows 0.
        int num = 0;
        for (int i = 0; i < goodsModels.size(); i++) {
            myOrderGoodsModel = goodsModels.get(i);
            num += Integer.parseInt(myOrderGoodsModel.getPurchasenum());
        }

        itemViewHolder.goodsNum.setText("共计" + num + "件商品");
        itemViewHolder.itemType.setText(myOrderListGoodsModel.getShopname());

        itemViewHolder.goodsPrice.setText("实付:¥" + totalMoney);

        String tradeStr = myOrderListGoodsModel.getTradetype();


        // Only trade type "1" shows the group icon, and a null trade type is treated as not "1".
        if (tradeStr != null && tradeStr.equals("1")) {
            itemViewHolder.group_icon.setVisibility(View.VISIBLE);
        }

        // Goods rows are rebuilt on every bind, so they always match the current model of this
        // position.
        setAppriseList(goodsModels, myOrderListGoodsModel, itemViewHolder.goodsListView);

        return itemView;
    }

    @SuppressLint("InflateParams")
    private void setAppriseList(ArrayList<MyOrderGoodsModel> goodsModels, final MyOrderListGoodsModel myOrderListGoodsModel, LinearLayout goodsListView) {
        // The container belongs to a cached row that is bound again on each getView call, so
        // without this clear every redraw would append a further copy of the goods.
        goodsListView.removeAllViews();
        for (int i = 0; i < goodsModels.size(); i++) {
            final MyOrderGoodsModel myOrderGoodsModel = goodsModels.get(i);
            View view = mInflater.inflate(R.layout.waiting_apprise_list_item, null);
            view.setId(0);
            view.setTag(myOrderGoodsModel);

            NetworkImageView itemImg = (NetworkImageView) view.findViewById(R.id.goods_img);
            itemImg.setErrorImageResId(R.drawable.goods_shop_list_default_img);
            itemImg.setDefaultImageResId(R.drawable.goods_shop_list_default_img);
            TextView itemName = (TextView) view.findViewById(R.id.goods_name);
            TextView itemPrice = (TextView) view.findViewById(R.id.goods_price);
            TextView itemNum = (TextView) view.findViewById(R.id.goods_num);
            TextView appriseImg = (TextView) view.findViewById(R.id.goto_apprise);
            TextView goodsSpec = (TextView) view.findViewById(R.id.goods_spec);
            ImageView group_buy_img = (ImageView) view.findViewById(R.id.group_buy_img);
            String tradeType = myOrderListGoodsModel.getTradetype();

            String isComment = myOrderGoodsModel.getIscomment();

            // The review button shows only when the item's comment flag is "1"; any other value or
            // null hides it.
            if (isComment != null && isComment.equals("1")) {
                appriseImg.setVisibility(View.VISIBLE);
            } else {
                appriseImg.setVisibility(View.GONE);
            }

            if (tradeType != null && tradeType.equals("1")) {
                group_buy_img.setVisibility(View.VISIBLE);
            }

            String goodsPicUrl = myOrderGoodsModel.getGoodspic();
            // A null or empty picture URL falls back to the default drawable; otherwise
            // Tools.getSmallPicUrl derives the URL that gets loaded, and the same drawable is used
            // while loading and on error.
            if (goodsPicUrl != null && !goodsPicUrl.equals("")) {
                String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
                itemImg.setImageUrl(newUrl, imLoader);
            } else {
                itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
            }
            itemNum.setText("数量:" + myOrderGoodsModel.getPurchasenum());
            itemName.setText(myOrderGoodsModel.getGoodsname());
            goodsSpec.setText(myOrderGoodsModel.getGoodsspec());
            itemPrice.setText("¥" + myOrderGoodsModel.getTranamount());
            // The listener receives the order-level code, shop key and trade type, while the
            // item-level fields come from the button's tag set on the next line, which must be in
            // place before a click.
            appriseImg.setOnClickListener(new AppriseClickListener(myOrderListGoodsModel.getOrdercode(), myOrderListGoodsModel.getShopkey(), myOrderListGoodsModel.getTradetype()));
            appriseImg.setTag(myOrderGoodsModel);

            // Tapping anywhere on a goods row opens the order detail screen with the order code,
            // the status and the whole serialized order model.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShoppingOrderDetailActivity_NEW.class);
                    intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
                    intent.putExtra("orderstatus", myOrderListGoodsModel.getOrderstatus());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MyOrderListGoodsModel", myOrderListGoodsModel);
                    intent.putExtras(bundle);
                    CommonApplication.startActvityWithAnim((Activity) context, intent);
                }
            });
            goodsListView.addView(view);
        }
    }

    /**
     * Opens the same order detail screen as the goods-row tap, but reads the order from the tag of
     * the AdapterView that was clicked, so that tag must hold a MyOrderListGoodsModel.
     */
    class WaitAppriseGoodsItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) parent.getTag();
            Intent intent = new Intent(context, ShoppingOrderDetailActivity_NEW.class);
            intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
            intent.putExtra("orderstatus", myOrderListGoodsModel.getOrderstatus());
            Bundle bundle = new Bundle();
            bundle.putSerializable("MyOrderListGoodsModel", myOrderListGoodsModel);
            intent.putExtras(bundle);
            CommonApplication.startActvityWithAnim((Activity) context, intent);

        }

    }

    /**
     * Caches the row's subviews so a reused row needs no findViewById calls; itemType holds the
     * shop-name view.
     */
    private class ItemViewHolder {
        TextView itemType;
        TextView goodsPrice;
        TextView goodsNum;
        TextView group_icon;
        LinearLayout goodsListView;
    }


    /**
     * Captures the order-level values once per button, so one order's values are shared by all of
     * that order's goods rows.
     */
    private class AppriseClickListener implements View.OnClickListener {
        private String orderCode, shopkey, tradeType;


        public AppriseClickListener(String orderCode, String shopKey, String tradeType) {
            this.orderCode = orderCode;
            this.shopkey = shopKey;
            this.tradeType = tradeType;
        }

        @Override
        public void onClick(View v) {
            // Reads the goods item from the clicked view's tag, which setAppriseList sets on the
            // review button.
            MyOrderGoodsModel myOrderGoodsModel = (MyOrderGoodsModel) v.getTag();

            Intent intent = new Intent(context, ShoppingGoodsApprise.class);
            intent.putExtra("ordercode", this.orderCode);
            intent.putExtra("flag", flag);
            intent.putExtra("goodskey", myOrderGoodsModel.getGoodskey());
            intent.putExtra("skukey", myOrderGoodsModel.getSkukey());
            intent.putExtra("shopkey", shopkey);
            intent.putExtra("goodimg", myOrderGoodsModel.getGoodspic());
            intent.putExtra("goodname", myOrderGoodsModel.getGoodsname());
            intent.putExtra("goodspec", myOrderGoodsModel.getGoodsspec());
            intent.putExtra("tradetype", tradeType);
            // Stores the hosting activity in JumpCache's static field before starting the review
            // screen.
            JumpCache.tempActivity = (Activity) context;
            context.startActivity(intent);
        }

    }

}
