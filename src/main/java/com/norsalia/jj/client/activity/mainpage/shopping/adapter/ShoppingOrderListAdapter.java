/*
 * Shows the order-confirmation list with one row per shop key, and nests one inflated goods view
 * per item inside each row's LinearLayout. The minus and plus buttons on a goods view change the
 * quantity on its model, then recompute that shop's item count and price total. Row views and
 * holders are cached by position in two maps, so each position is inflated only once and then
 * reused. Every total recomputation passes the whole goods map to the SureOrderListener, so
 * setSureOrderListener must be called before the list is first drawn.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class ShoppingOrderListAdapter extends BaseAdapter implements ShoppingGoodsListAdapter.ChooseNumListener {

    /**
     * Keyed by shopKey.
     */
    private Map<String, ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsMap; //商品数据


    /**
     * Returns the live field, so callers see remark boxes registered later and can read each
     * shop's remark by its key.
     */
    public Map<String, EditText> getEditTextMap() {
        return editTextMap;
    }

    /**
     * Holds the first remark EditText bound for each shop key; later binds of the same key leave
     * it in place.
     */
    private Map<String, EditText> editTextMap;//防止重复

    private LayoutInflater mInflater;   //渲染器
    /**
     * Row views by position, never cleared, so the convertView Android passes in is ignored and
     * the same view is reused for that position.
     */
    private Map<Integer, View> viewMaps;
    /**
     * getTotalPrice looks up the row labels here, so it only works for positions getView has
     * already bound.
     */
    private Map<Integer, ItemViewHolder> itemViewHolders;
    /**
     * Row order: position n shows the shop whose key is keyLists.get(n), and that key selects its
     * goods list in the map.
     */
    private ArrayList<String> keyLists;
    private ImageLoader imLoader;
    private BitmapCache bitmapCache;
    private Context context;
    private SureOrderListener sureOrderListener;

    @SuppressLint("UseSparseArrays")
    public ShoppingOrderListAdapter(Context context, final Map<String, ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsMap, final ArrayList<String> keyLists) {
        this.keyLists = keyLists;
        bitmapCache = BitmapCache.getInstance(context);
        // Goods images load through the app-wide request queue and are cached in the shared
        // BitmapCache.
        imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
        this.shoppingCartGoodsMap = shoppingCartGoodsMap;
        mInflater = LayoutInflater.from(context);
        viewMaps = new HashMap<>();
        itemViewHolders = new HashMap<>();
        editTextMap = new HashMap<>();
        this.context = context;

    }

    @Override
    public int getCount() {
        return keyLists.size();
    }

    @Override
    public Object getItem(int position) {
        return keyLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;  //控件持有者

        // Caches by position, not by recycling: a new view is inflated only the first time a
        // position is shown.
        if (viewMaps.get(pos) == null) {
            //初始化控件持有者
            //初始化数据持有者
            itemViewHolder = new ItemViewHolder();
            convertView = mInflater.inflate(R.layout.order_shop_list_item, null);
            itemViewHolder.goods_number = (TextView) convertView.findViewById(R.id.goods_number);
            itemViewHolder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            itemViewHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            itemViewHolder.goodsContentLayout = (LinearLayout) convertView.findViewById(R.id.goods_content_layout);
            itemViewHolder.remarkEditText = (EditText) convertView.findViewById(R.id.remark_edit);


            convertView.setTag(itemViewHolder);
            // Both maps are filled together, so the holder stays reachable by position for later
            // total updates.
            itemViewHolders.put(pos, itemViewHolder);
            viewMaps.put(pos, convertView);
        } else {
            convertView = viewMaps.get(pos);
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        String shopKey = keyLists.get(pos);
        // Only the first binding per shop key is kept, so repeated getView calls never swap the
        // remark box.
        if (!editTextMap.containsKey(shopKey)) {

            editTextMap.put(shopKey, itemViewHolder.remarkEditText);
        }

        ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels = shoppingCartGoodsMap.get(shopKey);
        itemViewHolder.shop_name.setText(shoppingCartGoodsModels.get(0).getShopName());
        // On the first bind the child count grows from 0 up to the list size, so one view is added
        // per goods item (3 items give 3 children); on later binds the count already equals the
        // size and nothing is added.
        for (int i = 0; i < shoppingCartGoodsModels.size(); i++) {
            if (itemViewHolder.goodsContentLayout.getChildCount() < shoppingCartGoodsModels.size()) {
                View view = mInflater.inflate(R.layout.shopping_cart_item_detail, null);
                initGoodsViewData(view, shoppingCartGoodsModels.get(i), pos, shopKey);
                itemViewHolder.goodsContentLayout.addView(view);
            }
        }
        // Totals are recomputed on every bind, which also fires the confirm-order callback.
        getTotalPrice(pos, shoppingCartGoodsModels);

        return convertView;
    }


    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is dropped here and never reaches the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public void chooseNum(int pos, ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels) {
        String shopKey = keyLists.get(pos);
        shoppingCartGoodsMap.put(shopKey, shoppingCartGoodsModels);
    }

    /**
     * Binds one goods view: hides its checkbox, shows the specification only when present, loads
     * the image or a default, and wires both quantity buttons to listeners that share this model.
     */
    private void initGoodsViewData(View view, final ShoppingCartGoodsModel shoppingCartGoodsModel, int pos, final String shopKey) {

        //隐藏选框
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        checkBox.setVisibility(View.GONE);
        //图片
        NetworkImageView itemImg = (NetworkImageView) view.findViewById(R.id.item_img);
        //名字
        TextView itemName = (TextView) view.findViewById(R.id.item_title);
        //价格
        TextView itemPrice = (TextView) view.findViewById(R.id.item_price);
        //数量
        final TextView itemNum = (TextView) view.findViewById(R.id.edit_num);
        //数量减
        ImageView NumDecrease = (ImageView) view.findViewById(R.id.edit_num_down);
        //数量加
        ImageView numIncrease = (ImageView) view.findViewById(R.id.edit_num_up);
        //规格
        TextView guigeText = (TextView) view.findViewById(R.id.guige_text);
        if (shoppingCartGoodsModel.getSpecification() != null) {
            guigeText.setVisibility(View.VISIBLE);
            guigeText.setText(shoppingCartGoodsModel.getSpecification() + "");
        } else {
            guigeText.setVisibility(View.GONE);
        }

        NumDecrease.setOnClickListener(new NumChangeOnClickListener(shopKey, pos, shoppingCartGoodsModel, itemNum));
        numIncrease.setOnClickListener(new NumChangeOnClickListener(shopKey, pos, shoppingCartGoodsModel, itemNum));

        final String goodsPicUrl = shoppingCartGoodsModel.getGoodspicurl();
        // A null or empty URL falls back to the bundled default image instead of a network load.
        if (null != goodsPicUrl && !goodsPicUrl.equals("")) {
            itemImg.setImageUrl(goodsPicUrl, imLoader);
        } else {
            itemImg.setImageResource(R.drawable.goods_shop_list_default_img);
        }

        itemNum.setText(shoppingCartGoodsModel.getNum());
        itemName.setText(shoppingCartGoodsModel.getGoodsname());
        itemPrice.setText(shoppingCartGoodsModel.getSkuPrice());
    }

    /**
     * One instance per button; onClick tells minus from plus by view id and edits the shared model
     * in place.
     */
    class NumChangeOnClickListener implements View.OnClickListener {//数量加减

        ShoppingCartGoodsModel shoppingCartGoodsModel;
        TextView itemNum;
        int pos;
        String shopKey;

        public NumChangeOnClickListener(String shopKey, int pos, ShoppingCartGoodsModel shoppingCartGoodsModel, TextView itemNum) {

            this.shoppingCartGoodsModel = shoppingCartGoodsModel;
            this.itemNum = itemNum;
            this.pos = pos;
            this.shopKey = shopKey;
        }

        @Override
        public void onClick(View v) {
            String goods_num = shoppingCartGoodsModel.getNum();
            // The model's quantity must be an integer string; anything else makes parseInt throw.
            int currNum = Integer.parseInt(goods_num);
            Message msg = new Message();
            switch (v.getId()) {

                case R.id.edit_num_down:
                    // Quantity never drops below 1: 3 becomes 2, but 1 stays 1.
                    if (currNum != 1) {
                        currNum--;
                        msg.arg2 = 2;
                    }
                    break;

                case R.id.edit_num_up:
                    currNum++;
                    msg.arg2 = 1;
                    break;

                default:

                    break;
            }
            // The value is written to both the label and the model even when unchanged, so the two
            // stay in step.
            itemNum.setText(String.valueOf(currNum));
            shoppingCartGoodsModel.setNum(String.valueOf(currNum));
            // Looks up the list by shop key at click time, so a list replaced by chooseNum is the
            // one that gets totalled.
            ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels = shoppingCartGoodsMap.get(shopKey);

            getTotalPrice(pos, shoppingCartGoodsModels);
        }
    }

    public SureOrderListener getSureOrderListener() {
        return sureOrderListener;
    }

    public void setSureOrderListener(SureOrderListener listener){//回调
        this.sureOrderListener = listener;
    }

    /**
     * 确认订单回调接口
     */
    public interface SureOrderListener {
         void sureResult(Map<String, ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsMap);
    }


    /**
     * Sums the quantities and price × quantity over the shop's goods, skipping null or empty
     * quantities; for example, prices 2.5×2 and 10×1 give 3 items and 15.0, which
     * Tools.decimalPrice then formats. Each sku price must parse as a float.
     */
    private void getTotalPrice(int pos, ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels) {
        int totalNum = 0;
        float totalPrice = 0;
        for (int i = 0; i < shoppingCartGoodsModels.size(); i++) {
            ShoppingCartGoodsModel shoppingCartGoodsModel = shoppingCartGoodsModels.get(i);
            float goodsPrice = Float.parseFloat(shoppingCartGoodsModel.getSkuPrice());
            String currNum = shoppingCartGoodsModel.getNum();
            if (currNum != null && !currNum.equals("")) {

                int currNumInt = Integer.parseInt(currNum);
                totalNum += currNumInt;
                totalPrice += goodsPrice * currNumInt;
            }
        }
        // Present only if getView has bound this position, because the holder map is filled there.
        ItemViewHolder itemViewHolder = itemViewHolders.get(pos);
        itemViewHolder.goods_number.setText("总共" + totalNum + "件商品");
        itemViewHolder.goods_price.setText("合计:￥" + Tools.decimalPrice(totalPrice) + "元");
        // Reports the whole map, not just this shop, after every recompute.
        sureOrderListener.sureResult(shoppingCartGoodsMap);
    }

    //控件缓存
    private class ItemViewHolder {
        private LinearLayout goodsContentLayout;
        private TextView shop_name;
        private TextView goods_number;
        private TextView goods_price;
        private EditText remarkEditText;//备注
    }
}
