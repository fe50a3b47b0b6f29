/*
 * Shows each ReceiveAddressModel's area name as a TextView row built in code and recycled through
 * convertView. The flag passed to the constructor decides whether rows carry a trailing drawable.
 */
package com.norsalia.jj.client.activity.mainpage.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.shopping.model.ReceiveAddressModel;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;

import java.util.ArrayList;

public class AreaListAdapter_New extends BaseAdapter {

    ArrayList<ReceiveAddressModel> receiveAddressModels;
    Context context;
    /**
     * Set once in the constructor and read only when a row is first created.
     */
    boolean flag;

    public AreaListAdapter_New(Context context, ArrayList<ReceiveAddressModel> receiveAddressModels, boolean flag) {
        this.receiveAddressModels = receiveAddressModels;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return receiveAddressModels.size();
    }

    @Override
    public Object getItem(int position) {
        return receiveAddressModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView areaText;
        if (convertView == null) {
            areaText = new TextView(context);
            areaText.setTextColor(context.getResources().getColor(R.color.forget_pass_gray));
            // The value is in scaled pixels, as setTextSize(float) uses sp.
            areaText.setTextSize(16);
            areaText.setBackgroundResource(R.drawable.white_gray_common_bg);
            // 10dp of padding per side, converted to pixels by Tools.dip2px.
            areaText.setPadding(Tools.dip2px(context, 10), Tools.dip2px(context, 10), Tools.dip2px(context, 10), Tools.dip2px(context, 10));
            // The drawable is added only while a view is created and is never removed, so with the
            // fixed flag every row of one adapter either shows it or does not.
            if (flag) {
                areaText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.food_detail_go), null);
            }
            convertView = areaText;
            // The view is its own tag, so the else branch gets back the same TextView.
            convertView.setTag(areaText);
        } else {
            areaText = (TextView) convertView.getTag();
        }
        final ReceiveAddressModel receiveAddressModel = receiveAddressModels.get(position);
        areaText.setText(receiveAddressModel.getAreaName());
        return convertView;
    }

}
