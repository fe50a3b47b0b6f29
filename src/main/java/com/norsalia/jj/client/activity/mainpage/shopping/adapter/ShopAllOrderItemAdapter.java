/*
 * Lists the goods of one order inside an order row, showing each item's picture, name, spec,
 * quantity and amount, plus a group-buy badge and a refund icon. Rows are recycled through
 * convertView, with an ItemViewHolder kept in the view's tag, and every bind sets each field
 * again. refleash can swap the goods list, while the parent order model from the constructor stays
 * fixed and supplies the trade type for every row.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShopOrderListModel;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;

public class ShopAllOrderItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<MyOrderGoodsModel> myOrderGoodsModels;
    /**
     * Parent order; only its trade type is read, and it is never replaced after construction.
     */
    private ShopOrderListModel myOrderListGoodsModel;

    @SuppressLint("UseSparseArrays")
    public ShopAllOrderItemAdapter(Context context, ArrayList<MyOrderGoodsModel> tempOrderGoodsModels,
                                   ShopOrderListModel myOrderListGoodsModel) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.myOrderGoodsModels = tempOrderGoodsModels;
        this.myOrderListGoodsModel = myOrderListGoodsModel;
    }

    /**
     * Swaps in the new list reference without copying, then redraws; a null list would make
     * getCount throw.
     */
    public void refleash(ArrayList<MyOrderGoodsModel> tempList) {
        this.myOrderGoodsModels = tempList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myOrderGoodsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return myOrderGoodsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        // With no view to recycle, inflate the row, look up its children once, and store them in a
        // holder as the tag; otherwise reuse that holder.
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();
            convertView = mInflater.inflate(R.layout.waiting_receive_list_item, null);
            itemViewHolder.itemImg = (ImageView) convertView.findViewById(R.id.goods_img);
            itemViewHolder.itemName = (TextView) convertView.findViewById(R.id.goods_name);
            itemViewHolder.itemPrice = (TextView) convertView.findViewById(R.id.goods_price);
            itemViewHolder.itemNum = (TextView) convertView.findViewById(R.id.goods_num);
            itemViewHolder.itemSpec = (TextView) convertView.findViewById(R.id.goods_spec);
            itemViewHolder.return_money_icon = (ImageView) convertView.findViewById(R.id.return_money_icon);
            itemViewHolder.group_buy_img = (ImageView) convertView.findViewById(R.id.group_buy_img);

            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        MyOrderGoodsModel myOrderGoodsModel = myOrderGoodsModels.get(position);
        String goodsPicUrl = myOrderGoodsModel.getGoodspic();
        String tradeType = myOrderListGoodsModel.getTradetype();
        String refundStatus = myOrderGoodsModel.getRefundstatus();
        String isRefund = myOrderGoodsModel.getIsrefund();
        // A null or empty picture url shows the default image directly, which also clears any
        // picture left on a recycled row. Otherwise Picasso loads the small-picture url from
        // Tools.getSmallPicUrl, showing the default image while loading and on error.
        if (goodsPicUrl != null && !goodsPicUrl.equals("")) {
            String newUrl = Tools.getSmallPicUrl(goodsPicUrl, 1);
            Picasso
                    .with(context)
                    .load(newUrl)
                    .placeholder(R.drawable.goods_shop_list_default_img)
                    .error(R.drawable.goods_shop_list_default_img)
                    .into(itemViewHolder.itemImg);
        } else {
            itemViewHolder.itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
        }
        // A null spec shows the fixed no-spec text, while an empty string is shown as is.
        if (myOrderGoodsModel.getGoodsspec() != null) {
            itemViewHolder.itemSpec.setText(myOrderGoodsModel.getGoodsspec());
        }else {
            itemViewHolder.itemSpec.setText("无规格");
        }
        // Compared from the literal side, so a null trade type hides the badge instead of
        // throwing.
        if ("1".equals(tradeType)) {
            itemViewHolder.group_buy_img.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.group_buy_img.setVisibility(View.GONE);
        }
        // Visibility is set on every path because recycled rows keep their last state. The icon
        // shows only when isrefund is "0" and refundstatus is neither "6" nor "7". Status "2" or
        // "3" uses the receive-style background, and any other, such as "1", uses the money-style
        // one. isrefund must be non-null, and so must refundstatus when isrefund is "0".
        if (isRefund.equals("0")) {
            if (refundStatus.equals("6") || refundStatus.equals("7")) {
                itemViewHolder.return_money_icon.setVisibility(View.GONE);
            } else {
                itemViewHolder.return_money_icon.setVisibility(View.VISIBLE);
                if(refundStatus.equals("2") || refundStatus.equals("3")){
                    itemViewHolder.return_money_icon.setBackgroundResource(R.drawable.return_receive_icon);
                }else{
                    itemViewHolder.return_money_icon.setBackgroundResource(R.drawable.return_money_icon);
                }
            }
        } else if (isRefund.equals("1")) {
            itemViewHolder.return_money_icon.setVisibility(View.GONE);
        } else {
            itemViewHolder.return_money_icon.setVisibility(View.GONE);
        }
        // Quantity, name and amount are set as they are, and a null quantity or amount is joined
        // into the text as "null".
        itemViewHolder.itemNum.setText("数量:" + myOrderGoodsModel.getPurchasenum());
        itemViewHolder.itemName.setText(myOrderGoodsModel.getGoodsname());
        itemViewHolder.itemPrice.setText("¥" + myOrderGoodsModel.getTranamount());
        return convertView;
    }

    private class ItemViewHolder {
        ImageView itemImg,return_money_icon,group_buy_img;
        TextView itemName, itemNum, itemPrice,itemSpec;
    }

}
