/*
 * Shows the replies of a forum topic as rows with an avatar, name, relative time, floor label,
 * content, sex icon, up to four picture thumbnails, nested child replies and a bar for loading the
 * rest. Row views are cached per position, and getView records each reply's position and registers
 * it by reply key; refreshList later uses that registry to swap updated replies into place. Taps
 * on reply, child reply and avatar go to a CommentBtnClickListener, and reply and child-reply taps
 * go through only when a user key is present. A tap on the "more replies" bar starts a
 * GetChildReplyFromNet request, whose result comes back through childReplyResult.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.bbs.BBSReportActivity;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSReplyModel;
import com.norsalia.jj.client.activity.mainpage.bbs.model.ChildReplyModel;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetChildReplyFromNet;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ImageLoaderUtils;
import com.norsalia.jj.client.common.view.ImagePagerActivity;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 描述：热帖话题详情Item Adapter
 *
 */
@SuppressLint("InflateParams")
public class BBSHotDetailItemAdapter extends BaseAdapter implements GetChildReplyFromNet.ChildReplyListener{
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Holds one row view per position, built once and reused for every later getView of that
     * position.
     */
    private Map<Integer,View> viewMaps;
    private ArrayList<BBSReplyModel> bbsReplyModels;
    /**
     * Holds the replies already bound, keyed by reply key. getView fills it and refreshList reads
     * it to find where an updated reply sits.
     */
    private Map<String,BBSReplyModel> bbsReplyModelMap ;
    private int imgWidth=0;  //图片的宽度
    private ImageLoader imLoader;
    private BitmapCache bitmapCache;
    
    @SuppressLint("UseSparseArrays")
    public BBSHotDetailItemAdapter(Context context,ArrayList<BBSReplyModel> bbsReplyModels,Handler mHandler) {
        this.context =  context ;
        mInflater = LayoutInflater.from(context);
        viewMaps = new HashMap<Integer, View>();
        this.bbsReplyModels = bbsReplyModels;
        bbsReplyModelMap = new HashMap<String, BBSReplyModel>();
        // The screen width minus twice the dip2px(15) margin, split into five. For example, a 1080
        // px screen with dip2px returning 45 gives (1080 - 90) / 5 = 198 px per thumbnail.
        imgWidth = (CommonApplication.SEREEN_WIDTH - Tools.dip2px(context, 15)*2)/5; //满屏显示5张图片
        bitmapCache = BitmapCache.getInstance(context);
		// This single Volley loader serves every thumbnail in every row, backed by the BitmapCache
		// instance and the application's request queue.
		imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
    }
    
    /**
     * 
     * 描述：刷新添加的评论
     *
     */
    public void refreshList(ArrayList<BBSReplyModel> tempBbsReplyModels){
        // An incoming reply whose key has already been bound replaces the old entry at its
        // recorded position, and an unseen key is appended. For example, with A, B, C shown and
        // input B', D, B' goes to index 1 and D to index 3. Replies in the list that were never
        // bound are not in the map, so their keys count as unseen. A null argument throws.
        for(int i=0;i<tempBbsReplyModels.size();i++){
            BBSReplyModel bbsReplyModel = tempBbsReplyModels.get(i);
            String replyKey = bbsReplyModel.getReplykey();
            if(bbsReplyModelMap.containsKey(replyKey)){
                BBSReplyModel tempBBSReplyModel = bbsReplyModelMap.get(replyKey);
                bbsReplyModels.remove(tempBBSReplyModel.getPosition());
                bbsReplyModels.add(tempBBSReplyModel.getPosition(), bbsReplyModel);
            }else{
                bbsReplyModels.add(bbsReplyModel);
            }
        }
        // Makes the list call getView for visible positions, which binds the updated models onto
        // the cached views.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.bbsReplyModels!=null ? this.bbsReplyModels.size():0;
    }

    @Override
    public Object getItem(int position) {
        return this.bbsReplyModels!=null ? this.bbsReplyModels.get(position):0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailItemViewHoder detailItemViewHoder=null;
        // On a position's first request the row is inflated and its holder is stored as the view's
        // tag. Every later request reuses both, whatever convertView the list passes in.
        if (viewMaps.get(position)==null) {
            detailItemViewHoder = new DetailItemViewHoder();
            convertView = mInflater.inflate(R.layout.bbs_hot_detail_content_item,null);
             //详情主题发表人头像
            detailItemViewHoder.hostPic = (ImageView)convertView.findViewById(R.id.logo);
            //详情主题发表人姓名
            detailItemViewHoder.hostName = (TextView)convertView.findViewById(R.id.name_txt);
            //详情主题发表人日期
            detailItemViewHoder.hostDate = (TextView)convertView.findViewById(R.id.date_txt);
            detailItemViewHoder.hostReport = (TextView)convertView.findViewById(R.id.report_txt);
            detailItemViewHoder.hostDegress = (TextView)convertView.findViewById(R.id.host_txt);
            detailItemViewHoder.hostContent = (TextView)convertView.findViewById(R.id.content_txt);
            detailItemViewHoder.comeFrom = (TextView)convertView.findViewById(R.id.come_from);
            detailItemViewHoder.replyText = (TextView)convertView.findViewById(R.id.reply_txt);
            detailItemViewHoder.childReplyList = (ListView)convertView.findViewById(R.id.son_reply_list);
            detailItemViewHoder.showAllReply = (TextView)convertView.findViewById(R.id.show_all_son_reply);
            detailItemViewHoder.locationText = (TextView)convertView.findViewById(R.id.location_text);
            detailItemViewHoder.childReplyLayout = (LinearLayout)convertView.findViewById(R.id.child_reply_layout);
            detailItemViewHoder.replyLayout = (LinearLayout)convertView.findViewById(R.id.reply_layout);
            detailItemViewHoder.fg = (ImageView)convertView.findViewById(R.id.fg);
            detailItemViewHoder.userSex = (ImageView)convertView.findViewById(R.id.user_sex_comment);
            detailItemViewHoder.imgLayout = (LinearLayout)convertView.findViewById(R.id.img_layout);
            detailItemViewHoder.img_num_txt = (TextView)convertView.findViewById(R.id.img_num_txt);
            convertView.setTag(detailItemViewHoder);
            viewMaps.put(position, convertView);
       }else{
           convertView = viewMaps.get(position);
           detailItemViewHoder = (DetailItemViewHoder)convertView.getTag();
       }
        final BBSReplyModel bbsReplyModel = bbsReplyModels.get(position);
        // Storing the position here is what lets refreshList replace this reply in place. A reply
        // gets a position only once its row has been bound.
        bbsReplyModel.setPosition(position);
        final String commentPicUrl = bbsReplyModel.getTopicaffix();
        String systemTime = bbsReplyModel.getSystemTime();
        String addTime = bbsReplyModel.getAddTime();
        // Builds the relative-time text from the reply's add time and the system time carried on
        // the same model.
        String delayTime = CommonApplication.TimeDelay(addTime, systemTime);
        detailItemViewHoder.hostReport.setTag(bbsReplyModel);
        detailItemViewHoder.hostReport.setOnClickListener(new ReportOnClick());
        // A reply re-bound under the same key overwrites the earlier map entry, so the map always
        // holds the most recently bound model for that key.
        bbsReplyModelMap.put(bbsReplyModel.getReplykey(), bbsReplyModel);
        String picUrl = bbsReplyModel.getHeadPic();
        // A null or empty avatar URL falls back to the default user icon instead of starting a
        // load.
        if(picUrl != null && !picUrl.equals("")){
        	ImageLoaderUtils.getInstance().setImageRoundBackground(picUrl,detailItemViewHoder.hostPic);
        }else{
        	detailItemViewHoder.hostPic.setImageResource(R.drawable.user_icon_default);
        }
        detailItemViewHoder.hostPic.setTag(bbsReplyModel.getFromuser());
        detailItemViewHoder.hostPic.setOnClickListener(new HeadImgOnClick());
        detailItemViewHoder.hostName.setText(bbsReplyModel.getFromname());
        detailItemViewHoder.hostDate.setText(delayTime);
        if(bbsReplyModel.getContent() != null){
            // Content goes through ToDBC before it is shown. A reply with null content has its
            // content view hidden.
            detailItemViewHoder.hostContent.setText(CommonApplication.ToDBC(bbsReplyModel.getContent()));
        }else{
            detailItemViewHoder.hostContent.setVisibility(View.GONE);
        }
        detailItemViewHoder.comeFrom.setText("来自于"+bbsReplyModel.getComefrom());
        //用户性别
        String sexStr =bbsReplyModel.getSex();
        
        // 用户地理位置,用户与其他用户的距离
        String locationStr = bbsReplyModel.getLocation();
        String distanceStr = bbsReplyModel.getDistance();
        // A distance that is missing, empty or the text "null" becomes "0". For example, location
        // "X" with a null distance gives "X  |  0m".
        if(locationStr != null && !locationStr.equals("")){
        	if(distanceStr != null && !distanceStr.equals("") && !distanceStr.equals("null")){
        	}else{
        		distanceStr = "0";
        	}
        	detailItemViewHoder.locationText.setVisibility(View.INVISIBLE);
        	detailItemViewHoder.locationText.setText(locationStr + "  |  " + distanceStr +"m");
        }else{
        	detailItemViewHoder.locationText.setVisibility(View.INVISIBLE);
        }
        // "0" maps to the girl icon and "1" to the man icon. Any other value, including null,
        // hides the icon.
        if(sexStr != null &&sexStr.equals("0")){
        	detailItemViewHoder.userSex.setImageResource(R.drawable.girl);
        }else if(sexStr != null && sexStr.equals("1")){
        	detailItemViewHoder.userSex.setImageResource(R.drawable.man);
        }else{
        	detailItemViewHoder.userSex.setVisibility(View.GONE);
        }
        
        String hostDegressText = "";
        // The first three floors get fixed labels and every later one gets its number plus the
        // floor suffix. For example, position 4 shows "5楼".
        switch (position+1){
        case 1:
        	hostDegressText="沙发";
        	break;
        case 2:
        	hostDegressText="板凳";
        	break;
        case 3:
        	hostDegressText="地板";
        	break;
        default:
        	hostDegressText=(position+1)+"楼";
        	break;
        }
        detailItemViewHoder.hostDegress.setText(hostDegressText);
        detailItemViewHoder.replyText.setOnClickListener(new SendCommentOnClick(bbsReplyModel));  
        
        final ArrayList<ChildReplyModel> childReplyModels =bbsReplyModel.getChildReplyModels();
        // A new ChildReplyListAdapter is made on each bind. The list's tag gets the reply key,
        // which MoreChildReplyOnClick reads later, and that tag is set only when the reply has
        // child replies.
        if(childReplyModels !=null && childReplyModels.size()>0){
            detailItemViewHoder.fg.setVisibility(View.VISIBLE);
            detailItemViewHoder.childReplyLayout.setVisibility(View.VISIBLE);
            ChildReplyListAdapter childReplyListAdapter = new ChildReplyListAdapter(context, childReplyModels);
            detailItemViewHoder.childReplyList.setOnItemClickListener(new ChildReplyOnItemClick()); //点击评论的评论列表项
            detailItemViewHoder.childReplyList.setAdapter(childReplyListAdapter);
            detailItemViewHoder.childReplyList.setTag(bbsReplyModel.getReplykey());
        }else{
            detailItemViewHoder.childReplyLayout.setVisibility(View.GONE);
            detailItemViewHoder.fg.setVisibility(View.GONE);
        }
        // Integer.valueOf throws NumberFormatException if the count is null or not numeric. With a
        // count of 5 the bar shows 3 remaining. The bar appears only when there are more than two
        // child replies.
        int childReplyCount =Integer.valueOf(bbsReplyModel.getCount());
        int remainReplyCount =childReplyCount - 2;
        if(childReplyCount>2){
            detailItemViewHoder.replyLayout.setVisibility(View.VISIBLE);
            detailItemViewHoder.showAllReply.setTag(detailItemViewHoder.childReplyList);
            detailItemViewHoder.showAllReply.setText("剩余"+remainReplyCount+"回复");
            detailItemViewHoder.replyLayout.setOnClickListener(new MoreChildReplyOnClick());
            //点击时从该标记取出子评论列表,异步加载
            detailItemViewHoder.replyLayout.setTag(detailItemViewHoder.childReplyList);
        }else{
            detailItemViewHoder.replyLayout.setVisibility(View.GONE);
        }
        //img_layout
        if(commentPicUrl == null || commentPicUrl.equals("") || commentPicUrl.equals("null")){
        	detailItemViewHoder.imgLayout.setVisibility(View.GONE);
        	detailItemViewHoder.img_num_txt.setVisibility(View.GONE);
        }else{
        	// The row view is cached and bound again on each call, so old thumbnails are cleared
        	// first; otherwise every rebind would add another set.
        	detailItemViewHoder.imgLayout.removeAllViews();
        	detailItemViewHoder.imgLayout.setVisibility(View.VISIBLE);
        	// Picture URLs are separated by commas. The total count label appears only when there
        	// are more than three, for example "a,b,c,d,e" shows 5.
        	final String[] strs = commentPicUrl.split(",");
        	if(strs.length>3){
        		detailItemViewHoder.img_num_txt.setVisibility(View.VISIBLE);
        		detailItemViewHoder.img_num_txt.setText("共"+strs.length+"张");
        	}else{
        		detailItemViewHoder.img_num_txt.setVisibility(View.GONE);
        	}
        	for (int i = 0,j=strs.length; i < j; i++) {
        		// Only the first four URLs get a thumbnail view. Every URL is still passed to the
        		// pager on tap.
        		if(i<4){
        			String url = strs[i];
        			final int indexs = i;
        			String newurl = Tools.getSmallPicUrl(url, 1);
        			NetworkImageView networkImageView = new NetworkImageView(context);
        			LinearLayout.LayoutParams lp;
        			// With four or more pictures each thumbnail gets weight 1 so the row shares
        			// its width. With fewer, the thumbnails keep their fixed imgWidth size.
        			if(strs.length >= 4){
        				lp = new LinearLayout.LayoutParams(imgWidth, imgWidth, 1f);
        			}else{
        				lp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
        			}
        			lp.setMargins(0, 0, 15, 0);
        			networkImageView.setLayoutParams(lp);
        			networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        			networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
        			detailItemViewHoder.imgLayout.addView(networkImageView);
        			// On Wi-Fi a non-empty URL is always loaded. Off Wi-Fi, ISSHOWIMGINWIFI set to
        			// true keeps only the placeholder; otherwise the image loads as it would on
        			// Wi-Fi.
        			if(Tools.isWifiActive(context)){
        				if(url != null && !url.equals("")){
        					networkImageView.setImageUrl(newurl,imLoader);
        				}else{
        					networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
        				}
        			}else{
        				if(CommonApplication.ISSHOWIMGINWIFI){
        					networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
        				}else{
        					if(url != null && !url.equals("")){
        						networkImageView.setImageUrl(newurl,imLoader);
        					}else{
        						networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
        					}
        				}
        			}
        			// A tap opens the pager with the whole URL array and this thumbnail's loop
        			// index, so the user can page past the four shown. The context must be an
        			// Activity for the cast.
        			networkImageView.setOnClickListener(new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					Intent intent = new Intent(context, ImagePagerActivity.class);
        					intent.putExtra("image_urls", strs);
        					intent.putExtra("image_index", indexs);
        					CommonApplication.startActvityWithAnim((Activity)context, intent);
        				}
        			});
        		}
			}
        	
        }
        return convertView;
    }
    
    private class DetailItemViewHoder{
        //主题发表者头像
        ImageView hostPic;
        ImageView fg;
        ImageView userSex;
        //主题发表者名称
        TextView hostName;
        //主题发表者日期
        TextView hostDate;
        //楼层
        TextView hostDegress;
        //主题发表者评论
        TextView hostContent;
        //来源
        TextView comeFrom;
        //主题的回复
        TextView replyText;
        //多个评论的显示
        ListView childReplyList;
        //举报
        TextView hostReport;
        //主题的剩余回复
        TextView showAllReply;
        //显示地理位置
        TextView locationText;
        //子评论区域,查看更多回复区域
        LinearLayout childReplyLayout,replyLayout;
        //加载图片的地方
        LinearLayout imgLayout;
        //加载图片的个数
        TextView img_num_txt;
        
    }
    
    /**
     * This must be set before any reply, child-reply or avatar tap, because those handlers call
     * the listener without a null check.
     */
    public void setCommentBtnClickListener(CommentBtnClickListener commentBtnClickListener){
        this.commentBtnClickListener = commentBtnClickListener;
    }
    
    private CommentBtnClickListener commentBtnClickListener;
    
    /**
     * This callback receives a tapped reply, a tapped child reply with its index in the child
     * list, or the user key of a tapped avatar.
     */
    public interface CommentBtnClickListener{
        public void CommentBtnClick(BBSReplyModel bbsReplyModel);
        public void SonCommentListClick(ChildReplyModel childReplyModel,int position);
        public void HeadClick(String userkey);
    }
    
    /**
     * 
     * 描述：点击“我要回复按钮回调”
     *
     */
    class SendCommentOnClick implements View.OnClickListener {
        
        public SendCommentOnClick(BBSReplyModel bbsReplyModel) {
            this.bbsReplyModel =bbsReplyModel;
        }

        BBSReplyModel bbsReplyModel;

        @Override
        public void onClick(View arg0) {
            //判断是否登录
            if(CommonApplication.USER_KEY ==null || CommonApplication.USER_KEY.equals("")){
                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                Intent loginIntent = new Intent(context,ChooseLoginRegistPage.class);
                CommonApplication.startActvityWithAnim((Activity) context, loginIntent);
            }else{
                commentBtnClickListener.CommentBtnClick(bbsReplyModel);
            }
        }
        
    }
    /**
     * 
     * 描述：给评论评论时异步加载数据
     *
     */
    class MoreChildReplyOnClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // This relies on a chain of tags: the tapped view is the reply layout, its tag is the
            // child DefineListView, and that list's tag is the reply key set in getView.
            LinearLayout replyLayout =(LinearLayout) v;
            DefineListView listView = (DefineListView) v.getTag();
            String replyKey = (String) listView.getTag();
            GetChildReplyFromNet getChildReplyFromNet = new GetChildReplyFromNet(replyKey, listView,replyLayout);
            getChildReplyFromNet.setChildReplyListener(BBSHotDetailItemAdapter.this);
            // The loaded child replies come back through childReplyResult on this adapter, which
            // is registered just above.
            getChildReplyFromNet.execute(new Void[]{null});
        }
        
    }
    /**
     * 
     * 描述：子评论点击监听
     *
     */
    class ChildReplyOnItemClick implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position,
                long arg3) {
            // The model comes from the tapped child list's own adapter, and the position is its
            // index within that child list.
            ChildReplyModel childReplyModel =(ChildReplyModel) ((Adapter)arg0.getAdapter()).getItem(position);
          //判断是否登录
            if(CommonApplication.USER_KEY ==null || CommonApplication.USER_KEY.equals("")){
                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                Intent loginIntent = new Intent(context,ChooseLoginRegistPage.class);
                CommonApplication.startActvityWithAnim((Activity) context, loginIntent);
            }else{
               commentBtnClickListener.SonCommentListClick(childReplyModel,position);
            }
        }
        
    }
    /**
     * 
     * 描述：点击日志头像，进行链接
     *
     */
    class HeadImgOnClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The tag holds the reply author's user key, set on the avatar in getView.
            String toUserKey = (String) v.getTag();
            commentBtnClickListener.HeadClick(toUserKey);
        }
        
    }
    /**
     * 
     * 描述：点击举报当前评论
     *
     */
    class ReportOnClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The tag holds the reply bound in getView. Its author, reply and topic keys go to the
            // report screen as extras.
            BBSReplyModel bbsReplyModel = (BBSReplyModel) v.getTag();
            Intent reportIntent = new Intent(context,BBSReportActivity.class);
            reportIntent.putExtra("author_key", bbsReplyModel.getFromuser());
            reportIntent.putExtra("reply_key", bbsReplyModel.getReplykey());
            reportIntent.putExtra("topic_key", bbsReplyModel.getTopickey());
            CommonApplication.startActvityWithAnim((Activity) context, reportIntent);
        }
    }
    @Override
    public void childReplyResult(LinearLayout replyLayout,
            DefineListView listView, ArrayList<ChildReplyModel> childReplyModels) {
        // A null or empty result leaves the list and the "more" bar as they were, so the user can
        // tap again. A non-empty result replaces the list's adapter and hides the bar.
        if(childReplyModels != null && childReplyModels.size()>0){
            ChildReplyListAdapter childReplyListAdapter = new ChildReplyListAdapter(context,childReplyModels);
            listView.setAdapter(childReplyListAdapter);
            replyLayout.setVisibility(View.GONE);
        }
    }
}
