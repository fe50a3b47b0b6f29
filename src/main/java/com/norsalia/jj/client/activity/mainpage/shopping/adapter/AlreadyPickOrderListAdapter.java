/*
 * Shows a list of shop orders, one row per ShopOrderListModel, and nests a DefineListView of that
 * order's goods in each row, driven by a ShopAllOrderItemAdapter. getView builds a row once per
 * position, keeps it in viewMaps, and rebinds it from the current model on every call. Tapping a
 * goods row opens OrderManageDetailActivity for that order. Tapping print runs a
 * PrintOrderDetailsAsyncTask with this adapter as its listener, and printOrderResult reports the
 * outcome with a toast, a message to the handler given at construction, and a redraw.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shopping.OrderManageDetailActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShopOrderListModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.PrintOrderDetailsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.model.PrintModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe:已接单
 */

public class AlreadyPickOrderListAdapter extends BaseAdapter implements PrintOrderDetailsAsyncTask.PrintOrderDetailsListener {

    /**
     * Inflated row views keyed by list position; each position is inflated once and that same View
     * is returned on later calls, so convertView is never used and no row is shared between
     * positions.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, View> viewMaps = new HashMap<>();
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The caller's list itself is kept, so the appends made by refreshList also show up in the
     * caller's list.
     */
    private ArrayList<ShopOrderListModel> orderListGoodsModels;
    /**
     * Gets an empty message with what 0 after each successful print, so it must be non-null by
     * then.
     */
    private Handler mHandler;

    @SuppressLint("UseSparseArrays")
    public AlreadyPickOrderListAdapter(Context context, ArrayList<ShopOrderListModel> tempOrderGoodsModels,Handler mHandler) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.orderListGoodsModels = tempOrderGoodsModels;
        this.mHandler = mHandler ;
    }

    /**
     * Appends rather than replaces: passing two orders to a list of five gives seven rows. A null
     * argument throws, and an empty one only triggers a redraw.
     */
    public void refreshList(ArrayList<ShopOrderListModel> tempOrderListGoodsModels) {
        for (int i = 0; i < tempOrderListGoodsModels.size(); i++) {
            orderListGoodsModels.add(tempOrderListGoodsModels.get(i));
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return orderListGoodsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return orderListGoodsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShopOrderListModel myOrderListGoodsModel = orderListGoodsModels.get(position);
        ArrayList<MyOrderGoodsModel> goodsModels = myOrderListGoodsModel.getShopGoodListModels();
        ItemViewHolder itemViewHolder;
        View itemView;
        // First request for this position: inflate, look up the views, and create the goods
        // adapter for this order's goods; that adapter keeps the order model given here for its
        // group-buy flag.
        if (viewMaps.get(position) == null) {
            itemViewHolder = new ItemViewHolder();
            itemView = mInflater.inflate(R.layout.already_pick_order_main, null);
            itemViewHolder.orderNumber = (TextView) itemView.findViewById(R.id.order_number);
            itemViewHolder.payStatus = (TextView) itemView.findViewById(R.id.payment_state);
            itemViewHolder.orderDate = (TextView) itemView.findViewById(R.id.order_date);
            itemViewHolder.nickName = (TextView) itemView.findViewById(R.id.nickname);
            itemViewHolder.payPrice = (TextView) itemView.findViewById(R.id.pay_price);
            itemViewHolder.printOrder=(TextView)itemView.findViewById(R.id.print_order);
            itemViewHolder.printTip=(TextView)itemView.findViewById(R.id.print_tip);
            itemViewHolder.happyinessCode = (TextView) itemView.findViewById(R.id.happyiness_code);
            itemViewHolder.goodsListView = (DefineListView) itemView.findViewById(R.id.shop_payment_list);
            itemViewHolder.shopAllOrderItemAdapter = new ShopAllOrderItemAdapter(context, goodsModels, myOrderListGoodsModel);
            itemViewHolder.goodsListView.setAdapter(itemViewHolder.shopAllOrderItemAdapter);
            itemView.setTag(itemViewHolder);
            viewMaps.put(position, itemView);
        } else {
            // Later requests return the cached row and its holder unchanged, and everything below
            // rebinds it.
            itemView = viewMaps.get(position);
            itemViewHolder = (ItemViewHolder) itemView.getTag();
        }
        // getOrderstatus and getIsprint must be non-null, since equals is called on them directly;
        // a status code outside "0" to "5" leaves the status text as it was.
        final String payStatus = myOrderListGoodsModel.getOrderstatus();
        String happyinesscode = myOrderListGoodsModel.getHappyinesscode();
        final String ordercode = myOrderListGoodsModel.getOrdercode();
        final String isPrint = myOrderListGoodsModel.getIsprint();
        itemViewHolder.orderNumber.setText(myOrderListGoodsModel.getOrdercode());
        if (payStatus.equals("0")) {
            itemViewHolder.payStatus.setText("待付款");
        }
        if (payStatus.equals("1")) {
            itemViewHolder.payStatus.setText("待接单");
            // The print block below always sets printOrder's visibility afterwards, so this
            // setting does not last: for example, status "2" with isprint "1" ends with the print
            // button gone.
            itemViewHolder.printOrder.setVisibility(View.VISIBLE);
            itemViewHolder.happyinessCode.setVisibility(View.VISIBLE);
            itemViewHolder.happyinessCode.setText(happyinesscode);
        }
        if (payStatus.equals("2")) {
            itemViewHolder.payStatus.setText("已接单");
            itemViewHolder.happyinessCode.setVisibility(View.VISIBLE);
            itemViewHolder.happyinessCode.setText(happyinesscode);
            itemViewHolder.printOrder.setVisibility(View.VISIBLE);

        }
        if (payStatus.equals("3")) {
            itemViewHolder.payStatus.setText("待退款");
            itemViewHolder.happyinessCode.setVisibility(View.VISIBLE);
            itemViewHolder.happyinessCode.setText(happyinesscode);

        }
        if (payStatus.equals("4")) {
            itemViewHolder.payStatus.setText("已完成");
        }
        if (payStatus.equals("5")) {
            itemViewHolder.payStatus.setText("已关闭");
        }
        //小票是否打印标志
        if (isPrint.equals("2")) {
            // isprint "2" shows the button with a reprint warning, "-1" hides the button and shows
            // a notice instead, and any other value hides both.
            itemViewHolder.printOrder.setVisibility(View.VISIBLE);
            itemViewHolder.printTip.setVisibility(View.VISIBLE);
            itemViewHolder.printTip.setText("注意：订单打印失败，请检查打印机再次打印小票。");
        } else if(isPrint.equals("-1")) {
            itemViewHolder.printOrder.setVisibility(View.GONE);
            itemViewHolder.printTip.setVisibility(View.VISIBLE);
            itemViewHolder.printTip.setText("注意：未开通云打印服务，请进入PC商家自助平台打印小票。");
        }else {
            itemViewHolder.printOrder.setVisibility(View.GONE);
            itemViewHolder.printTip.setVisibility(View.GONE);
        }
        itemViewHolder.orderDate.setText(myOrderListGoodsModel.getAddtime());
        itemViewHolder.nickName.setText(myOrderListGoodsModel.getUsername());
        itemViewHolder.payPrice.setText("￥" + myOrderListGoodsModel.getTransactionamount());
        // Passes the current goods list to the row's goods adapter, which matters when a cached
        // row's order now has different goods.
        itemViewHolder.shopAllOrderItemAdapter.refleash(goodsModels);
        itemViewHolder.goodsListView.setOnItemClickListener(new MyOrderGoodsItemClickListener());
        // The order model is stored as the tag so that MyOrderGoodsItemClickListener can tell
        // which order was tapped.
        itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);

        // Each bind sets a new listener that captures this bind's ordercode, so the button prints
        // the order that is currently shown.
        itemViewHolder.printOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PrintOrderDetailsAsyncTask printOrderDetailsAsyncTask = new PrintOrderDetailsAsyncTask(context,ordercode);
                printOrderDetailsAsyncTask.setPrintOrderDetailsListener(AlreadyPickOrderListAdapter.this);
                printOrderDetailsAsyncTask.execute();

            }
        });

        return itemView;
    }

    @Override
    public void printOrderResult(PrintModel printModel) {
        if(printModel!=null){
            if(printModel.getResultcode().equals("0")){
                Tools.showToast(context, "打印成功！");
                mHandler.sendEmptyMessage(0);
                notifyDataSetChanged();
            }else{
                Tools.showToast(context, printModel.getResultdesc());
            }
        }
    }

    private class ItemViewHolder {
        TextView orderNumber, payStatus, orderDate, happyinessCode, nickName, payPrice,printOrder,printTip;
        DefineListView goodsListView;
        ShopAllOrderItemAdapter shopAllOrderItemAdapter;
    }


    class MyOrderGoodsItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Reads the order from the tag set in getView, then starts the detail screen with its
            // ordercode and orderstatus as extras.
            ShopOrderListModel myOrderListGoodsModel = (ShopOrderListModel) arg0.getTag();
            Intent intent = new Intent(context, OrderManageDetailActivity.class);
            intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
            intent.putExtra("orderstatus", myOrderListGoodsModel.getOrderstatus());
            CommonApplication.startActvityWithAnim((Activity) context, intent);
        }

    }
}
