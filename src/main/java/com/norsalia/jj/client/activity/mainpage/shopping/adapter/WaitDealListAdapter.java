/*
 * Shows a merchant's pending orders as list rows, each holding a nested list of the order's goods
 * and a button that reports the order as shipped. getView builds one row view per position on
 * first request and reuses it afterwards, binding order fields, a per-row goods adapter and click
 * handlers. Pressing the button starts an UpdateDeliveryAsyncTask with this adapter as its
 * listener, so the result comes back through updateDeliveryResult. That method shows a toast and,
 * on success, notifies the Handler given at construction. Tapping a goods entry opens the order
 * detail screen for the order stored on the nested list's tag.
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
import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.WaitDealOrderModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.UpdateDeliveryAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WaitDealListAdapter extends BaseAdapter implements
        UpdateDeliveryAsyncTask.UpdateDeliveryListener {

    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<WaitDealOrderModel> myOrderListGoodsModels;
    // Row views are kept per position rather than recycled
    private Map<Integer, View> viewMaps;

    @SuppressLint("UseSparseArrays")
    public WaitDealListAdapter(Context context,
                               ArrayList<WaitDealOrderModel> myOrderListGoodsModels, Handler mHandler) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.myOrderListGoodsModels = myOrderListGoodsModels;
        viewMaps = new HashMap<Integer, View>();
        this.mHandler = mHandler;

    }

    /**
     * Appends rather than replaces: each model in the argument is added to the end of the backing
     * list, so 10 rows plus a page of 5 gives 15. Row views already cached for earlier positions
     * stay in use.
     */
    public void refreshList(ArrayList<WaitDealOrderModel> tempOrderListGoodsModels) {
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

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        View itemView;
        // The convertView argument is ignored. A row is inflated only when no view is cached for
        // this position, so each position keeps its own view and holder for the adapter's
        // lifetime.
        if (viewMaps.get(position) == null) {
            itemViewHolder = new ItemViewHolder();
            itemView = mInflater.inflate(R.layout.wait_deal_list_main, null);
            itemViewHolder.orderNumber = (TextView) itemView
                    .findViewById(R.id.order_number);
            itemViewHolder.payStatus = (TextView) itemView
                    .findViewById(R.id.payment_state);
            itemViewHolder.orderDate = (TextView) itemView
                    .findViewById(R.id.order_date);
            itemViewHolder.nickName = (TextView) itemView
                    .findViewById(R.id.nickname);
            itemViewHolder.payPrice = (TextView) itemView
                    .findViewById(R.id.pay_price);
            itemViewHolder.pickOrder = (TextView) itemView
                    .findViewById(R.id.pick_order);

            itemViewHolder.goodsListView = (DefineListView) itemView
                    .findViewById(R.id.shop_payment_list);
            itemView.setTag(itemViewHolder);
            viewMaps.put(position, itemView);
        } else {
            itemView = viewMaps.get(position);
            itemViewHolder = (ItemViewHolder) itemView.getTag();
        }

        final WaitDealOrderModel myOrderListGoodsModel = myOrderListGoodsModels.get(position);
        ArrayList<WaitDealGoodsModel> goodsModels = myOrderListGoodsModel.getWaitGoodsModels();

        // The goods adapter is created only on the first bind of a position, so it keeps the goods
        // list and order model read on that first bind.
        if (itemViewHolder.myListItemAdapter == null) {
            WaitDealItemAdapter waitPaymentItemAdapter = new WaitDealItemAdapter(
                    context, goodsModels, myOrderListGoodsModel);
            itemViewHolder.myListItemAdapter = waitPaymentItemAdapter;
        }

        String totalMoney = myOrderListGoodsModel.getTransactionamount();
        String payStatus = myOrderListGoodsModel.getPaystatus();
        // Statuses "0", "1" and "2" pick the label, and any other value leaves whatever text the
        // cached row already had. Only status "2" disables the ship button and swaps its
        // background, and no branch re-enables it.
        if (payStatus.equals("1")) {
            itemViewHolder.payStatus.setText("待发货");
        } else if (payStatus.equals("0")) {
            itemViewHolder.payStatus.setText("待付款");
        } else if (payStatus.equals("2")) {
            itemViewHolder.payStatus.setText("退款中");
            itemViewHolder.pickOrder.setBackgroundResource(R.drawable.no_buy);
            itemViewHolder.pickOrder.setEnabled(false);
        }
        itemViewHolder.orderNumber.setText(myOrderListGoodsModel.getOrdercode());
        itemViewHolder.orderDate.setText(myOrderListGoodsModel.getPaytime());
        itemViewHolder.nickName.setText(myOrderListGoodsModel.getUsername());
        itemViewHolder.payPrice.setText("￥" + totalMoney);
        itemViewHolder.goodsListView.setAdapter(itemViewHolder.myListItemAdapter);
        itemViewHolder.goodsListView.setOnItemClickListener(new WaitPayGoodsItemClickListener());
        // The goods click listener reads the order back from this tag, so the tag must be set on
        // every bind.
        itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);
        itemViewHolder.pickOrder.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                Date now = new Date();
                // The time is formatted when the button is pressed, so the timestamp sent is the
                // click time rather than the bind time.
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy/MM/dd HH:mm:ss");
                UpdateDeliveryAsyncTask updateDeliveryAsyncTask = new UpdateDeliveryAsyncTask(
                        myOrderListGoodsModel.getOrdercode(),
                        dateFormat.format(now), "0", "", "");
                // The listener is registered before execute so the result can reach
                // updateDeliveryResult.
                updateDeliveryAsyncTask
                        .setUpdateDeliveryListener(WaitDealListAdapter.this);
                updateDeliveryAsyncTask.execute((Void) null);
            }
        });
        return itemView;
    }

    /**
     * A null code gets a message asking the user to check the network connection. "000000" is
     * handled as success and "900009" as an order with a refund that cannot be taken. Any other
     * code is reported as a failed shipment.
     */
    @Override
    public void updateDeliveryResult(String resultCode) {
        if (resultCode != null) {
            if (resultCode.equals("000000")) {
                Toast.makeText(context, "商家发货成功", Toast.LENGTH_SHORT).show();
                // Tells the owner through the Handler that a shipment succeeded, using message
                // code 0.
                mHandler.sendEmptyMessage(0);

                // Only re-binds the existing rows; the backing list itself is not changed here.
                notifyDataSetChanged();
            } else if (resultCode
                    .equals("900009")) {
                Toast.makeText(context, "商家该笔订单有退款无法接单，请自行联系用户解决",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "商家发货失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "操作失败，请检查网络连接", Toast.LENGTH_SHORT).show();
        }

    }

    private class ItemViewHolder {

        TextView orderNumber, payStatus, orderDate, nickName, payPrice,
                pickOrder;

        DefineListView goodsListView;

        WaitDealItemAdapter myListItemAdapter;
    }

    class WaitPayGoodsItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        //商家查看订单详情
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // parent is the nested goods list, whose tag getView set to this order.
            WaitDealOrderModel myOrderListGoodsModel = (WaitDealOrderModel) parent
                    .getTag();
            Intent in = new Intent(context,
                    OrderManageDetailActivity.class);
            in.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
            in.putExtra("orderstatus", myOrderListGoodsModel.getPaystatus());
            // The cast requires the adapter to have been built with an Activity as its context.
            CommonApplication.startActvityWithAnim((Activity) context, in);

        }

    }

    /**
     * Assigned from the constructor argument and used only after a successful shipment.
     */
    private Handler mHandler;

}
