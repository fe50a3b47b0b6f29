/*
 * Shows top-level goods types; each row holds the type's name, a "view more" area and an embedded
 * grid of its child types fed by AllTypeChildAdapter. Child adapters are created once per type key
 * and kept in childTypeGridAdapterMap. A recycled row that shows the same type again therefore
 * gets the same adapter and its cached cells. Tapping the "view more" area or a child cell starts
 * AllGoodsActivity_New, passing the shop key from the constructor and the chosen type's key as
 * extras.
 */
package com.norsalia.jj.client.activity.mainpage.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.activity.mainpage.shop.AllGoodsActivity_New;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.view.DefineGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllTypeFatherAdapter extends BaseAdapter {

    private ArrayList<GoodsTypeModel> goodsTypeModels;
    private LayoutInflater mInflater;
    private String shopKey;
    /**
     * Maps each type key to the child adapter built for it. Keys are never removed, and two types
     * with the same key would share the adapter built from the first one's children.
     */
    private Map<String,AllTypeChildAdapter> childTypeGridAdapterMap;
    private Context context;

    public AllTypeFatherAdapter(Context context,ArrayList<GoodsTypeModel> goodsTypeModels,String shopKey) {
        this.goodsTypeModels = goodsTypeModels;
        mInflater = LayoutInflater.from(context);
        this.shopKey = shopKey;
        this.context = context;
        childTypeGridAdapterMap = new HashMap<String, AllTypeChildAdapter>();
    }
    @Override
    public int getCount() {
        // No null check, so the list passed to the constructor must not be null.
        return goodsTypeModels.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsTypeModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder = null;
        // Only a fresh inflation looks up the three child views; a recycled row reads them from
        // its tag.
        if(convertView == null) {
            itemViewHolder = new ItemViewHolder();
            convertView = mInflater.inflate(R.layout.all_type_main,null);
            itemViewHolder.type_name = (TextView) convertView.findViewById(R.id.type_name);
            itemViewHolder.viewMoreGoods = (LinearLayout) convertView.findViewById(R.id.view_more_goods);
            itemViewHolder.three_type_grid = (DefineGridView) convertView.findViewById(R.id.two_type_grid);

            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        final GoodsTypeModel goodsTypeModel = goodsTypeModels.get(pos);
        itemViewHolder.type_name.setText(goodsTypeModel.getTypename());
        // This local hides the field of the same name; it holds the current type's children, not
        // the top-level list.
        ArrayList<GoodsTypeModel> goodsTypeModels = goodsTypeModel.getChileGoodsTypes();

        // The lookup goes by type key rather than position, so the adapter stays matched to its
        // type when rows are recycled across positions.
        AllTypeChildAdapter childTypeGridAdapter  = childTypeGridAdapterMap.get(goodsTypeModel.getTypeKey());
        if(childTypeGridAdapter == null) {
            childTypeGridAdapter = new AllTypeChildAdapter(context, goodsTypeModels);
            childTypeGridAdapterMap.put(goodsTypeModel.getTypeKey(), childTypeGridAdapter);
        }

        // Setting the adapter on every bind makes the embedded grid show the children of whichever
        // type this row now holds.
        itemViewHolder.three_type_grid.setAdapter(childTypeGridAdapter);

        // The model is stored on the view so the click handler reads the type the row currently
        // shows.
        itemViewHolder.viewMoreGoods.setTag(goodsTypeModel);
        // A new listener replaces the old one on every bind. It reads the type from the tag and
        // passes shopKey and the type key as the "shopKey" and "type" extras.
        itemViewHolder.viewMoreGoods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoodsTypeModel goodsTypeModel = (GoodsTypeModel) v.getTag();
                Intent intent = new Intent(context, AllGoodsActivity_New.class);
                intent.putExtra("shopKey",shopKey);
                intent.putExtra("type",goodsTypeModel.getTypeKey());
                context.startActivity(intent);
            }
        });

        // The child grid's item listener, also replaced on every bind, takes the tapped child type
        // from the grid's own adapter, so the "type" extra is the child's key, not the parent's.
        itemViewHolder.three_type_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
                // Here pos is the tapped child cell's index and hides the outer row position.
                GoodsTypeModel goodsTypeModel = (GoodsTypeModel) ((Adapter)adapterView.getAdapter()).getItem(pos);
                Intent intent = new Intent(context, AllGoodsActivity_New.class);
                intent.putExtra("shopKey",shopKey);
                intent.putExtra("type",goodsTypeModel.getTypeKey());
                context.startActivity(intent);

            }

        });

        return convertView;
    }

    private class ItemViewHolder {
         private TextView type_name;
         private DefineGridView three_type_grid;
         private LinearLayout viewMoreGoods;
    }
}
