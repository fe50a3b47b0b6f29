/*
 * Turns a list of shop orders into list rows, and each row holds a nested list of that order's
 * goods. getView inflates each row once and caches it by position. It then sets the status label,
 * the pickup code, and whether the accept and reprint controls show, based on the order status and
 * print flag. Tapping accept runs UpdateDeliveryAsyncTask, and tapping reprint runs
 * PrintOrderDetailsAsyncTask. Both report back through this adapter's listener callbacks, which
 * show a toast and, on success, send empty message 0 to the caller's handler. Tapping a goods row
 * opens OrderManageDetailActivity for the order stored in that nested list's tag.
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
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.shopping.OrderManageDetailActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShopOrderListModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.PrintOrderDetailsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.UpdateDeliveryAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.model.PrintModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ShopAllOrderListAdapter extends BaseAdapter implements UpdateDeliveryAsyncTask.UpdateDeliveryListener, PrintOrderDetailsAsyncTask.PrintOrderDetailsListener {

    /**
     * Owned by the caller. It receives empty message 0 after an accept or print succeeds, so the
     * owner can reload its data.
     */
    private Handler mHandler;
    private LayoutInflater mInflater;
    /**
     * The same list object the caller passed in, not a copy. refreshList appends into it, so the
     * caller's list grows too.
     */
    private ArrayList<ShopOrderListModel> orderListGoodsModels;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, View> viewMaps = new HashMap<Integer, View>();
    private Context context;

    @SuppressLint("UseSparseArrays")
    public ShopAllOrderListAdapter(Context context, ArrayList<ShopOrderListModel> orderListGoodsModels, Handler mHandler) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.orderListGoodsModels = orderListGoodsModels;
        this.mHandler = mHandler;
    }

    /**
     * Appends each order of the new page after the existing ones instead of replacing them, then
     * redraws. An empty argument only triggers a redraw.
     */
    public void refreshList(ArrayList<ShopOrderListModel> orderListGoodsModels)
    {
        for (int i = 0; i < orderListGoodsModels.size(); i++) {

            this.orderListGoodsModels.add(orderListGoodsModels.get(i));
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
        // The id is just the position, so it is not stable across appends or reorders.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //---取得当前行数据---//
        final ShopOrderListModel myOrderListGoodsModel = orderListGoodsModels.get(position);
        ArrayList<MyOrderGoodsModel> goodsModels = myOrderListGoodsModel.getShopGoodListModels();

        ItemViewHolder itemViewHolder = null;
        // The recycled convertView from the ListView is ignored. A position gets a freshly
        // inflated row the first time it is shown, and afterwards always the same cached View.
        // Every field below is therefore rebound on each call.
        if (viewMaps.get(position) == null) {
            itemViewHolder = new ItemViewHolder();
            convertView = mInflater.inflate(R.layout.wait_deal_list_main, null);

            itemViewHolder.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
            itemViewHolder.payStatus = (TextView) convertView.findViewById(R.id.payment_state);
            itemViewHolder.orderDate = (TextView) convertView.findViewById(R.id.order_date);
            itemViewHolder.nickName = (TextView) convertView.findViewById(R.id.nickname);
            itemViewHolder.payPrice = (TextView) convertView.findViewById(R.id.pay_price);
            itemViewHolder.pickOrder = (TextView) convertView.findViewById(R.id.pick_order);
            itemViewHolder.printOrder = (TextView) convertView.findViewById(R.id.print_order);
            itemViewHolder.printTip = (TextView) convertView.findViewById(R.id.print_tip);

            itemViewHolder.happyinessCode = (TextView) convertView.findViewById(R.id.happyiness_code);

            itemViewHolder.goodsListView = (DefineListView) convertView.findViewById(R.id.shop_payment_list);
            itemViewHolder.shopAllOrderItemAdapter = new ShopAllOrderItemAdapter(context, goodsModels, myOrderListGoodsModel);
            itemViewHolder.goodsListView.setAdapter(itemViewHolder.shopAllOrderItemAdapter);
            convertView.setTag(itemViewHolder);
            viewMaps.put(position, convertView);
        } else {
            convertView = viewMaps.get(position);
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Read once into finals so the click listeners below capture this row's values rather than
        // reading the list again later.
        final String payStatus = myOrderListGoodsModel.getOrderstatus();
        final String happyinesscode = myOrderListGoodsModel.getHappyinesscode();
        final String ordercode = myOrderListGoodsModel.getOrdercode();
        final String isPrint = myOrderListGoodsModel.getIsprint();


        itemViewHolder.orderNumber.setText(myOrderListGoodsModel.getOrdercode());
        // Hidden first because a cached row may still show them from an earlier state. Only status
        // "1" turns the accept control back on.
        itemViewHolder.pickOrder.setVisibility(View.GONE);
        itemViewHolder.happyinessCode.setVisibility(View.GONE);

        // Each status from "0" to "5" sets its own label. Statuses "1", "2" and "3" also show the
        // pickup code, and "1" additionally shows the accept control. Any other value leaves the
        // label text from the previous bind.
        if (payStatus.equals("0")) {
            itemViewHolder.payStatus.setText("待付款");
        }

        if (payStatus.equals("1")) {
            itemViewHolder.payStatus.setText("待接单");
            itemViewHolder.pickOrder.setVisibility(View.VISIBLE);
            itemViewHolder.happyinessCode.setVisibility(View.VISIBLE);
            itemViewHolder.happyinessCode.setText(happyinesscode);
        }

        if (payStatus.equals("2")) {
            itemViewHolder.payStatus.setText("已接单");
            itemViewHolder.happyinessCode.setVisibility(View.VISIBLE);
            itemViewHolder.happyinessCode.setText(happyinesscode);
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

        // The print hint applies only to status "2". With isprint "2", the reprint control and a
        // printer-failure tip show. With "-1", only a tip about the missing cloud-print service
        // shows. For example, status "2" with isprint "0", or any other status, hides both.
        if (payStatus.equals("2") && isPrint.equals("2")) {
            itemViewHolder.printOrder.setVisibility(View.VISIBLE);
            itemViewHolder.printTip.setVisibility(View.VISIBLE);
            itemViewHolder.printTip.setText("注意：订单打印失败，请检查打印机再次打印小票。");
        }else if (payStatus.equals("2") && isPrint.equals("-1")){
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

        // Pushes this order's current goods into the nested adapter, since the cached row may hold
        // an older list.
        itemViewHolder.shopAllOrderItemAdapter.refleash(goodsModels);

        itemViewHolder.goodsListView.setOnItemClickListener(new MyOrderGoodsItemClickListener());
        // The order is stored on the nested list so the shared item listener can find which order
        // was tapped.
        itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);

        itemViewHolder.pickOrder.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                Date now = new Date();
                // Formats the click time as yyyy/MM/dd HH:mm:ss in the device's default time zone.
                // It is sent along with the order code and the fixed arguments "0", "", "".
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                UpdateDeliveryAsyncTask updateDeliveryAsyncTask = new UpdateDeliveryAsyncTask(myOrderListGoodsModel.getOrdercode(), dateFormat.format(now),
                        "0", "", "");
                // The result arrives in updateDeliveryResult on this adapter.
                updateDeliveryAsyncTask.setUpdateDeliveryListener(ShopAllOrderListAdapter.this);
                updateDeliveryAsyncTask.execute(new Void[]{null});
            }
        });
        itemViewHolder.printOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the order code captured when this row was bound. The outcome comes back
                // through printOrderResult.
                PrintOrderDetailsAsyncTask printOrderDetailsAsyncTask =
                        new PrintOrderDetailsAsyncTask(context , ordercode);
                printOrderDetailsAsyncTask.setPrintOrderDetailsListener(ShopAllOrderListAdapter.this);
                printOrderDetailsAsyncTask.execute(new Void[0]);
            }
        });
        return convertView;
    }

    @Override
    public void updateDeliveryResult(String resultCode) {

        if (resultCode != null) {
            if (resultCode.equals("000000")) {
                Toast.makeText(context, "商家发货成功", Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessage(0);
                notifyDataSetChanged();
            } else if (resultCode.equals("900009")) {
                Toast.makeText(context, "商家该笔订单有退款无法接单，请自行联系用户解决", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(context, "商家发货失败", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, "操作失败，请检查网络连接", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void printOrderResult(PrintModel printModel) {
        if(printModel != null){
            if(printModel.getResultcode().equals("0")){

                Tools.showToast(context , "打印成功！");
                mHandler.sendEmptyMessage(0);
                notifyDataSetChanged();
            }else{

                Tools.showToast(context , printModel.getResultdesc());
            }
        }
    }

    /**
     * One class serves every row. It reads the order from the tag that getView set on the nested
     * list, not from the tapped goods position.
     */
    class MyOrderGoodsItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ShopOrderListModel myOrderListGoodsModel = (ShopOrderListModel)parent.getTag();
            Intent intent = new Intent(context, OrderManageDetailActivity.class);
            intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
            intent.putExtra("orderstatus", myOrderListGoodsModel.getOrderstatus());
            // Casts context to Activity, so the adapter must be built with an Activity context.
            CommonApplication.startActvityWithAnim((Activity)context,intent);
        }

    }

    /**
     * Stored as the tag of each row's root view so a cached row can find its child views without
     * further lookups.
     */
    private class ItemViewHolder {

        TextView orderNumber;
        TextView payStatus;
        TextView orderDate;
        TextView nickName;
        TextView payPrice;
        TextView pickOrder;
        TextView printOrder;
        TextView printTip;
        TextView happyinessCode;

        DefineListView goodsListView;
        ShopAllOrderItemAdapter shopAllOrderItemAdapter;


    }

}
