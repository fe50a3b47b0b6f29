/*
 * Backs a list of shopping orders awaiting payment or already paid, inflating one row per order
 * with its shop name, total item count, amount paid and a nested goods list. Row buttons start
 * network tasks: the pay button runs a pay check whose result either toasts the first failing item
 * or opens the payment type screen, and the cancel button opens a confirmation dialog whose
 * confirm runs a close-order task. The ordercode field carries the clicked order from the pay
 * click to the pay-check callback, and a successful close sends message 0 to the owner's Handler.
 * Tapping a goods line opens the order detail screen.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingOrderDetailActivity_NEW;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingPaymentType;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.MyOrderListGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shopping.model.PayCheckInfoModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.CloseOrderAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.GetPayCheckAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 待付款的适配器
 */
public class WaitPaymentListAdapter extends BaseAdapter implements CancelCollectDialog.DoCancelListener, CancelCollectDialog.CancelBtnListener, CloseOrderAsyncTask.CloseOrderListener, GetPayCheckAsyncTask.GetPayCheckListener {
    private LayoutInflater mInflater;
    /**
     * Keyed by list position and holding the row view first inflated for that position; getView
     * reuses it instead of convertView, so each position keeps its own view, holder and goods
     * adapter for the adapter's lifetime.
     */
    private Map<Integer, View> viewMaps;
    private Context context;
    /**
     * The caller's own list instance, so orders appended by refreshList also appear in the
     * caller's list.
     */
    private ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels;
    private CancelCollectDialog cancelOrderDialog;//撤销订单的窗口
    /**
     * Order code of the most recent pay click; getPayCheckResult reads it, so it always refers to
     * whichever order was clicked last.
     */
    private String ordercode;
    /**
     * Receives an empty message with what = 0 after an order is closed successfully.
     */
    private Handler mHandler;

    @SuppressLint("UseSparseArrays")
    public WaitPaymentListAdapter(Context context, ArrayList<MyOrderListGoodsModel> myOrderListGoodsModels, Handler mHandler) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.myOrderListGoodsModels = myOrderListGoodsModels;
        viewMaps = new HashMap<Integer, View>();
        this.mHandler = mHandler;
    }

    /**
     * 刷新列表里面的内容数据
     */
    public void refreshList(ArrayList<MyOrderListGoodsModel> tempOrderListGoodsModels) {
        // Appends rather than replaces; the new orders take positions after the existing ones,
        // which have no cached views yet, so getView inflates fresh rows for them.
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
        // The position doubles as the id, so ids shift if the list order changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;
        View itemView;
        // A row is inflated only the first time its position is shown; later calls take the cached
        // view and its holder from the tag, and the data below is rebound on every call.
        if (viewMaps.get(position) == null) {
            itemViewHolder = new ItemViewHolder();
            itemView = mInflater.inflate(R.layout.waiting_payment_list_main, null);
            itemViewHolder.itemType = (TextView) itemView.findViewById(R.id.shop_name);
            itemViewHolder.goodsNum = (TextView) itemView.findViewById(R.id.goods_number);
            itemViewHolder.goodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
            itemViewHolder.goToPay = (TextView) itemView.findViewById(R.id.goto_apprise);
            itemViewHolder.payState = (TextView) itemView.findViewById(R.id.payment_state);
            itemViewHolder.group_icon = (TextView) itemView.findViewById(R.id.group_icon);
            itemViewHolder.cancelOrder = (TextView) itemView.findViewById(R.id.cancel_order);
            itemViewHolder.goodsListView = (DefineListView) itemView.findViewById(R.id.shop_payment_list);
            itemView.setTag(itemViewHolder);
            viewMaps.put(position, itemView);
        } else {
            itemView = viewMaps.get(position);
            itemViewHolder = (ItemViewHolder) itemView.getTag();
        }
        MyOrderListGoodsModel myOrderListGoodsModel = myOrderListGoodsModels.get(position);
        ArrayList<MyOrderGoodsModel> goodsModels = myOrderListGoodsModel.getGoodsModels();
        String totalMoney = myOrderListGoodsModel.getTransactionamount();
        int num = 0;
        // Item count is the sum of each goods entry's purchase number, e.g. entries "2" and "3"
        // give "共计5件商品"; a non-numeric value makes Integer.parseInt throw NumberFormatException.
        for (int i = 0; i < goodsModels.size(); i++) {
            MyOrderGoodsModel myOrderGoodsModel = goodsModels.get(i);
            num += Integer.parseInt(myOrderGoodsModel.getPurchasenum());
        }
        itemViewHolder.goodsNum.setText("共计" + num + "件商品");
        itemViewHolder.itemType.setText(myOrderListGoodsModel.getShopname());
        itemViewHolder.goodsPrice.setText("实付：" + "\u00A5" + totalMoney);
        String tradeStr = myOrderListGoodsModel.getTradetype();//下单来源
        // A trade type of "1" marks a group-buy order and shows the group icon; other values leave
        // the icon's visibility unchanged.
        if (tradeStr != null && tradeStr.equals("1")) {
            itemViewHolder.group_icon.setVisibility(View.VISIBLE);
        }
        // Status 0 shows "待付款"; status 1 shows "已付款" and turns the pay button into "确认收货"; any
        // other value leaves both texts as they were.
        int orderStatus = Integer.parseInt(myOrderListGoodsModel.getOrderuserstatus());//订单的状态
        if (orderStatus == 0) {
            itemViewHolder.payState.setText("待付款");
        }
        if (orderStatus == 1) {
            itemViewHolder.payState.setText("已付款");
            itemViewHolder.goToPay.setText("确认收货");
        }
        // The goods adapter is built once per holder, so a cached row keeps the goods list and
        // order model from its first bind.
        if (itemViewHolder.waitPaymentItemAdapter == null) {
            WaitPaymentItemAdapter waitPaymentItemAdapter = new WaitPaymentItemAdapter(context, goodsModels, myOrderListGoodsModel);
            itemViewHolder.waitPaymentItemAdapter = waitPaymentItemAdapter;
        }
        itemViewHolder.goodsListView.setAdapter(itemViewHolder.waitPaymentItemAdapter);
        // Each button and the goods list are tagged with the row's order model so the shared
        // listener classes can tell which order was clicked.
        itemViewHolder.goToPay.setOnClickListener(new GoToPayListener());
        itemViewHolder.goToPay.setTag(myOrderListGoodsModel);
        itemViewHolder.cancelOrder.setOnClickListener(new CancelOrderListener());//取消订单
        itemViewHolder.cancelOrder.setTag(myOrderListGoodsModel);
        itemViewHolder.goodsListView.setOnItemClickListener(new WaitPayGoodsItemClickListener());
        itemViewHolder.goodsListView.setTag(myOrderListGoodsModel);
        return itemView;
    }

    /**
     * 待支付的点击事件
     */
    class GoToPayListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) v.getTag();
            // Saved in the field because the pay-check callback receives only the check results,
            // not the order code.
            ordercode = myOrderListGoodsModel.getOrdercode();
            // Registers this adapter as the task's listener, so the outcome is handled in
            // getPayCheckResult.
            GetPayCheckAsyncTask getPayCheckAsyncTask = new GetPayCheckAsyncTask(context, ordercode);
            getPayCheckAsyncTask.setGetPayCheckListener(WaitPaymentListAdapter.this);
            getPayCheckAsyncTask.execute((Void) null);
        }
    }

    class CancelOrderListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) v.getTag();
            // One dialog is created lazily and reused for every row.
            if (cancelOrderDialog == null) {
                cancelOrderDialog = new CancelCollectDialog(context, R.style.myDialogTheme);
                cancelOrderDialog.setContentText("是否取消此订单？");
                cancelOrderDialog.setDoCancelListener(WaitPaymentListAdapter.this);
            }
            // The dialog is re-keyed with the clicked order's code on each click, so confirming
            // cancels the order shown last.
            cancelOrderDialog.setObjectKey(myOrderListGoodsModel.getOrdercode());
            cancelOrderDialog.show();
        }
    }


    @Override
    public void cancelBtn() {
        //取消撤销订单
        cancelOrderDialog.dismiss();
    }

    @Override
    public void doCancel(String orderCode) {
        ///撤销订单
        cancelOrderDialog.dismiss();
        // Closes the order whose code the dialog passes in; the result arrives in closeOrderResult
        // because this adapter is set as the listener.
        CloseOrderAsyncTask closeOrderAsyncTask = new CloseOrderAsyncTask(context, orderCode);
        closeOrderAsyncTask.setCloseOrderListener(this);
        closeOrderAsyncTask.execute((Void) null);
    }

    @Override
    public void closeOrderResult(String resultCode) {
        // "000000" means the close succeeded, "900010" that it was refused, "900015" that it is
        // still being processed; any other code is reported as a failure.
        if (resultCode.equals("000000")) {//撤销订单成功
            Toast.makeText(context, "撤销订单成功", Toast.LENGTH_SHORT).show();
            // Tells the owner to react to the closed order, for example by reloading the list.
            mHandler.sendEmptyMessage(0);
        } else if (resultCode.equals("900010")) {//拒绝此撤销订单
            Toast.makeText(context, "拒绝此撤销订单", Toast.LENGTH_SHORT).show();
        } else if (resultCode.equals("900015")) {
            Toast.makeText(context, "该订单后台正在处理中", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "撤销订单失败", Toast.LENGTH_SHORT).show();
        }
    }

    private class ItemViewHolder {
        TextView itemType;//店铺的名称
        TextView goodsNum;//多少件商品
        TextView goodsPrice;//实付款
        TextView goToPay;//去支付或确认收货
        TextView payState;//支付状态
        TextView group_icon;//拼团
        TextView cancelOrder;//撤销订单
        DefineListView goodsListView;
        WaitPaymentItemAdapter waitPaymentItemAdapter;//商品列表的适配器
    }


    class WaitPayGoodsItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The parent is the nested goods list, whose tag holds the order model set in getView.
            MyOrderListGoodsModel myOrderListGoodsModel = (MyOrderListGoodsModel) parent.getTag();
            Intent intent = new Intent(context, ShoppingOrderDetailActivity_NEW.class);
            intent.putExtra("ordercode", myOrderListGoodsModel.getOrdercode());
            intent.putExtra("orderstatus", myOrderListGoodsModel.getOrderstatus());
            intent.putExtra("goodskey", myOrderListGoodsModel.getGoodskey());
            Bundle bundle = new Bundle();
            // The whole order model is also passed serialized, alongside its code, status and
            // goods key as separate extras.
            bundle.putSerializable("MyOrderListGoodsModel", myOrderListGoodsModel);
            intent.putExtras(bundle);
            // Requires the context given to the constructor to be an Activity, otherwise the cast
            // throws ClassCastException.
            CommonApplication.startActvityWithAnim((Activity) context, intent);
        }
    }

    @Override
    public void getPayCheckResult(ArrayList<PayCheckInfoModel> payCheckInfoModel) {
        // A null result means the check itself failed and shows "校验失败".
        if (payCheckInfoModel != null) {//返回一个集合，判断下是否有下架、无效等的商品提示
            // Any entry means at least one item failed; only the first entry's goods name and
            // check code are reported.
            if (payCheckInfoModel.size() != 0) {
                String goodName = payCheckInfoModel.get(0).getGoodsname();
                String result = payCheckInfoModel.get(0).getCheckinfo();
                // Each known check code maps to a toast naming the goods: taken off sale, invalid,
                // over purchase limit, out of stock or over the user's limit; unknown or null
                // codes show the generic failure text.
                if (result != null && result.equals("100010")) {
                    Toast.makeText(context, goodName + "已下架", Toast.LENGTH_SHORT).show();
                } else if (result != null && result.equals("100015")) {//无效
                    Toast.makeText(context, goodName + "无效", Toast.LENGTH_SHORT).show();
                } else if (result != null && result.equals("100012")) {//超过限购数量
                    Toast.makeText(context, goodName + "超过限购数量", Toast.LENGTH_SHORT).show();
                } else if (result != null && result.equals("100013")) {//库存不足
                    Toast.makeText(context, goodName + "库存不足", Toast.LENGTH_SHORT).show();
                } else if (result != null && result.equals("100018")) {//超过用户限购数量
                    Toast.makeText(context, goodName + "超过用户限购数量", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "校验失败", Toast.LENGTH_SHORT).show();
                }
            } else {//都校验成功
                // An empty list means every item passed, so the payment type screen opens for the
                // order code saved at the last pay click.
                Intent intent = new Intent(context, ShoppingPaymentType.class);
                intent.putExtra("orderValue", ordercode);
                context.startActivity(intent);
            }
        } else {
            Toast.makeText(context, "校验失败", Toast.LENGTH_SHORT).show();
        }
    }
}
