/*
 * Shows a list of entries, each with a remote logo, a title and a description, taken from a model
 * list that the caller supplies. Logos are fetched by NetworkImageView through a Volley
 * ImageLoader built on the application's request queue and a BitmapCache obtained from
 * getInstance. getView recycles rows through a holder stored in each row's tag and rebinds the
 * three views for every position.
 */
package com.norsalia.jj.client.activity.mainpage.bianming.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.bianming.model.BianmingListModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.main.R;

import java.util.ArrayList;

/** 
 * 便民的列表容器适配器
 */  
public class BianmingListAdapter extends BaseAdapter {  
	
    private LayoutInflater mInflater;
    private ImageLoader imLoader;
    private BitmapCache bitmapCache;
    /**
     * Stored by reference, not copied, so the caller's later changes to this list are what getView
     * reads; it may be null.
     */
    ArrayList<BianmingListModel> bianmingListModels;

    public BianmingListAdapter(Context context, ArrayList<BianmingListModel> bianmingListModels) {  
        this.mInflater = LayoutInflater.from(context);  
        this.bianmingListModels = bianmingListModels;
        bitmapCache = BitmapCache.getInstance(context);
        // All rows share this one loader, so they share its cache and send their requests on
        // CommonApplication.mQueue.
        imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
    }  
    
    private class HotTieViewHolder {
    	private NetworkImageView item_img;	// 店铺的logo
    	private TextView item_title;	// 店铺的标题
    	private TextView item_desc;		// 店铺描述
    }  

    public int getCount() {  
    	// Gives 0 for a null or empty list, and the list size otherwise.
    	return (bianmingListModels != null && bianmingListModels.size() > 0) ? bianmingListModels.size() : 0 ; 
    }  
    
    public Object getItem(int position) {  
    	// For a null or empty list the result is the boxed Integer 0, not a BianmingListModel, so
    	// callers that cast the result should check getCount first.
    	return (bianmingListModels != null && bianmingListModels.size() > 0) ?
    			bianmingListModels.get(position) : 0;  
    }  
    
    public long getItemId(int position) {  
        return position;  
    }
    
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {  
    	HotTieViewHolder holder;  
        // A new row is inflated only when nothing is being recycled; its three child views are
        // cached in the holder and set as the row's tag.
        if (convertView == null) {  
        	holder = new HotTieViewHolder();
            convertView = mInflater.inflate(R.layout.bianming_list_main_item, null);
            holder.item_img = (NetworkImageView) convertView.findViewById(R.id.item_img);
            holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            holder.item_desc = (TextView) convertView.findViewById(R.id.item_desc);
            convertView.setTag(holder);
        } else  {  
            holder = (HotTieViewHolder) convertView.getTag();  
        }  
        BianmingListModel model = bianmingListModels.get(position);
        String logo = model.getConvelogo();
        String title = model.getConvename();
        String desc = model.getConvedesc();
        // Only a non-null, non-empty logo URL is handed to the NetworkImageView, which then loads
        // it through imLoader.
        if(logo != null && !logo.equals("")){
        	holder.item_img.setImageUrl(logo, imLoader);
        }
        holder.item_title.setText(title);
        holder.item_desc.setText(desc);
        
        return convertView;
    }
}
