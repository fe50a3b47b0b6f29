/*
 * Runs a forum topic detail screen: it shows the topic in a list header, loads replies page by
 * page, and lets a user reply, like, collect, share, report or add the author as a friend.
 * onCreate starts GetTopicInfo, which fills the header through setTopicInfo, and getReplyList,
 * whose pages come back to getReplyResult and feed BBSHotDetailItemAdapter. Network helpers report
 * back through the listener methods this class implements, and those methods update shared fields
 * such as isGooded, isCollected and currentPage. To attach images, a picked image goes through a
 * worker thread that compresses, saves and uploads it; the result returns through onUploadDone and
 * mHandler, which adds a thumbnail and records the server path in imgPathLists. The send button
 * then posts either a top-level reply carrying those paths or a sub-reply, depending on the
 * mention prefix held in atStr.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.bbs.adapter.BBSHotDetailItemAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.analysis.BBSTopicInfoAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSReplyModel;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSTopicModel;
import com.norsalia.jj.client.activity.mainpage.bbs.model.ChildReplyModel;
import com.norsalia.jj.client.activity.mainpage.bbs.net.AddCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.AddFriendsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.AddGoodAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.ChangePointsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetBbsCommentCountFromNet;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetGoodsCount;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetReplyFromNet;
import com.norsalia.jj.client.activity.mainpage.bbs.net.ISCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.IsGoodedAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.analysis.ShopCancelAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.DefineTextWatcher_new;
import com.norsalia.jj.client.common.ImageLoaderUtils;
import com.norsalia.jj.client.common.ImageUtils;
import com.norsalia.jj.client.common.ShareUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.common.view.ChooseFriendsDialog;
import com.norsalia.jj.client.common.view.ChooseMediaDialog;
import com.norsalia.jj.client.common.view.ImagePagerActivity;
import com.norsalia.jj.client.common.view.NoticeDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSPointsModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.utils.UploadUtil;
import com.norsalia.jy.base.view.UseCameraActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 论坛话题详细
 */
public class BBSHotDetailInfo extends Activity implements View.OnClickListener,GetReplyFromNet.GetReplyListener,PullToRefreshBase.OnRefreshListener<ListView>,BBSHotDetailItemAdapter.CommentBtnClickListener
,View.OnKeyListener,AddGoodAsyncTask.AddGoodListener,GetGoodsCount.GetGoodsListener,ChooseFriendsDialog.ChooseFriendListener,AddFriendsAsyncTask.AddFriendListener
  ,AddCollectAsyncTask.AddCollectListener,ISCollectAsyncTask.GetIsCollectListener,IsGoodedAsyncTask.GetIsGoodedListener,CancelCollectDialog.DoCancelListener,CancelCollectDialog.CancelBtnListener,ChangePointsAsyncTask.ChangePointsListener
  ,GetBbsCommentCountFromNet.GetBbsCommentNumberListener,UploadUtil.OnUploadProcessListener,ChooseMediaDialog.ChooseListener{
	/**
	 * Topic shown in the header. It starts as the model passed in the intent and is replaced by
	 * the server copy once GetTopicInfo succeeds; report, collect, share and the points logic all
	 * read their keys from it.
	 */
	private BBSTopicModel bbsTopicModel;
	private ListView mCommentListView;
	private TextView titleText;
	private ImageView backImg,operateImg;
	private LayoutInflater mInflater;
	private View headView;
	private TextView  authorName,addTime,topicTitle,topicContent,fromMobType,bottomReply,bottomZan,
	              praisenum;
	private ImageView  authorImg,hot_gif,istop_img,zanImg,showJpImg,userSexImg,addTakeImg,add_take_img1,addChooseImg;
	private LinearLayout reply_layout,zan_layout;
	private EditText commentEdit;
	private  LinearLayout   imageLayout,operateLayout,news_comment_layout,imagesLayout,add_img_layout;
	private BBSReplyModel bbsReplyModel;
	private ChildReplyModel childReplyModel;
	private BBSHotDetailItemAdapter bbsHotDetailItemAdapter = null; 
	private PullToRefreshListView newsRefreshView;
	/**
	 * Page size for loading replies. A page that returns at least this many rows is taken to mean
	 * more rows may exist.
	 */
	private int dataNum = 20;
	/**
	 * Zero-based index of the next reply page to request. A refresh resets it, and getReplyResult
	 * advances it after each full page.
	 */
	private int currentPage = 0;
	private String topickey;
	/**
	 * Inclusive 1-based row range sent to GetReplyFromNet, derived in getReplyList from
	 * currentPage and dataNum.
	 */
	private int fromNum = 0;
	private int toNum = 0;
	private String atStr = "";
	private ChooseFriendsDialog chooseFriendDialog = null;
	
	private PopupWindow  popupwindow;
	private View customView;
	private TextView collectText,locationText;
	/**
	 * Collection state reported by the server. In the collect menu item it chooses between adding
	 * a collection and asking to cancel it.
	 */
	private boolean isCollected = false;
	/**
	 * Like state reported by the server. Once it is true, the like button only shows a toast.
	 */
	private boolean isGooded = false;
    private CancelCollectDialog cancelCollectedDialog;
    /**
     * Holds 1 while the toggle shows its default icon and the image panel is closed, and 2 after
     * showZx has opened the panel.
     */
    private int isShowJp = 1;
    /**
     * URLs of the topic images from the last setTopicInfo call; the image pager and the share
     * action read them.
     */
    private String[] imgUrls;
    private ChangePointsToast changePointsToast = null;
    private Dialog loadingDialog;
    /**
     * Local file the next picked image is saved to before upload. The add-image clicks set it, and
     * both the worker thread and mHandler read it.
     */
    private String picPath = "";
    /**
     * Server paths of uploaded images, in upload order. They are joined into the topicpic field of
     * a top-level reply and cleared after a successful send.
     */
    ArrayList<String> imgPathLists = new ArrayList<String>();
    private ShareUtils shareUtils1;
    private ChooseMediaDialog chooseMediaDialog;
    private HorizontalScrollView hs;
    private NoticeDialog noticeDialog;
    
    @SuppressLint("HandlerLeak")
	private Handler mHandler1 = new Handler(){
    	public void handleMessage(Message msg){
    		switch(msg.what){
    		case 0:
    			operateLayout.setVisibility(View.GONE);
    			news_comment_layout.setVisibility(View.VISIBLE);
    			break;
    		}
    	}
    };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras. The serialized topic model may be absent, in
		// which case only the topic_key string identifies the topic.
		bbsTopicModel = (BBSTopicModel) getIntent().getExtras().getSerializable("bbsTopicModel");
		topickey = getIntent().getExtras().getString("topic_key");
		setContentView(R.layout.bbs_hot_detail_main);
		initView();
		new GetTopicInfo().execute(new Void[]{null});
		
		// When a model was passed, its key takes precedence over the topic_key extra for the first
		// reply page and for everything after it.
		if(bbsTopicModel != null){
			topickey = bbsTopicModel.getTopickey();
		}
		// The first reply page, rows 1 to 20, is requested alongside the topic detail, so both can
		// arrive in either order.
		getReplyList(true);
	}
	
	/**
	 * Binds the layout views, attaches the topic header to the list and builds the popup menu. For
	 * a logged-in user it also asks for the like and collect states.
	 */
	@SuppressLint("InflateParams")
	private void initView(){
		loadingDialog = Common.LoadingDialog(BBSHotDetailInfo.this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("帖子详情");
		backImg = (ImageView) findViewById(R.id.title_left_img);
		operateImg = (ImageView) findViewById(R.id.title_right_img);
		backImg.setOnClickListener(this);
		mInflater = LayoutInflater.from(this);
		headView = mInflater.inflate(R.layout.bbs_hot_detail_head, null);
		hot_gif = (ImageView) headView.findViewById(R.id.hot_gif);
		istop_img = (ImageView) headView.findViewById(R.id.istop_img);
		locationText = (TextView) headView.findViewById(R.id.location_text);
		newsRefreshView = (PullToRefreshListView) findViewById(R.id.comment_list);
		newsRefreshView.setOnRefreshListener(this);
		newsRefreshView.setPullLoadEnabled(false);
		newsRefreshView.setScrollLoadEnabled(true);
		mCommentListView = newsRefreshView.getRefreshableView();
		mCommentListView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		mCommentListView.setDividerHeight(5);
		mCommentListView.setVerticalScrollBarEnabled(false);
		mCommentListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);	
		mCommentListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		mCommentListView.setCacheColorHint(0);
		mCommentListView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		// The header is added here, before getReplyResult calls setAdapter, so the topic sits
		// above the replies; older platforms throw if a header is added after an adapter is set.
		mCommentListView.addHeaderView(headView);
		
		authorImg = (ImageView) headView.findViewById(R.id.author_head_img);
		authorImg.setOnClickListener(this);
		authorName = (TextView) headView.findViewById(R.id.author_name_text);
		addTime = (TextView) headView.findViewById(R.id.date_txt);
		headView.findViewById(R.id.report_txt).setOnClickListener(this);
		topicTitle = (TextView) headView.findViewById(R.id.title_txt);
		topicContent  = (TextView) headView.findViewById(R.id.topic_content);
		fromMobType = (TextView) headView.findViewById(R.id.come_from);
		praisenum = (TextView) headView.findViewById(R.id.tie_zan_count);
		praisenum.setOnClickListener(this);
		imageLayout = (LinearLayout) headView.findViewById(R.id.img_layout);
	
		operateLayout = (LinearLayout) findViewById(R.id.operate_layout);
		
		news_comment_layout = (LinearLayout) findViewById(R.id.news_comment_layout);
		bottomZan = (TextView) findViewById(R.id.zan_text);
		bottomReply = (TextView) findViewById(R.id.reply_text);
		zanImg = (ImageView) findViewById(R.id.zan_img);
		reply_layout =  (LinearLayout) findViewById(R.id.reply_layout);
		reply_layout.setOnClickListener(this);
		zan_layout =  (LinearLayout) findViewById(R.id.zan_layout);
		zan_layout.setOnClickListener(this);
		showJpImg = (ImageView) findViewById(R.id.show_jp_img);
		showJpImg.setOnClickListener(this);
		commentEdit = (EditText) findViewById(R.id.comment_input_edit);
		commentEdit.setOnKeyListener(this);
		commentEdit.addTextChangedListener(new DefineTextWatcher_new(this,commentEdit,-1,showJpImg));
		findViewById(R.id.send_comment_btn).setOnClickListener(this);
		userSexImg = (ImageView) headView.findViewById(R.id.user_sex);
		addTakeImg = (ImageView) findViewById(R.id.add_take_img);
		add_take_img1 = (ImageView) findViewById(R.id.add_take_img1);
		imagesLayout = (LinearLayout) findViewById(R.id.imgs_layout);
		 addChooseImg = (ImageView) findViewById(R.id.add_choose_img);
		 hs = (HorizontalScrollView) findViewById(R.id.bbs_img_scroll_view);
		 add_img_layout = (LinearLayout) findViewById(R.id.add_img_layout);
		 add_take_img1.setOnClickListener(this);
		addTakeImg.setOnClickListener(this);
		addChooseImg.setOnClickListener(this);
		initmPopupWindowView();
		// The menu button toggles the popup. popupwindow is already built at this point because
		// initmPopupWindowView ran just above.
		operateImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					// 显示窗口
					popupwindow.showAsDropDown(v, 0, 0); // 设置layout在PopupWindow中显示的位置
				}
				
			}
		});
		// Like and collect states exist only for a logged-in user, so guests keep the default
		// false for both.
		if(CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")){
			getIsGooded();
			getIsCollected();
		}
	}
	/**
	 * Builds the drop-down menu with share and collect entries, and sends both entries to onClick.
	 * A touch on the menu root dismisses it, and returning false leaves the event unconsumed.
	 */
	@SuppressLint("InflateParams")
	protected void initmPopupWindowView() {
        customView = getLayoutInflater().inflate(R.layout.shopmenu, null,
                false);
        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         popupwindow.setOutsideTouchable(true);
         customView.setOnTouchListener(new View.OnTouchListener() {  
             @SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View arg0, MotionEvent arg1) {        
                 if (popupwindow != null && popupwindow.isShowing()) {  
                   popupwindow.dismiss();  
                     }  
                 return false;  
                 }  
           });  
         


        TextView shareText = (TextView) customView.findViewById(R.id.share_text);
        collectText = (TextView) customView.findViewById(R.id.collect_text);
        shareText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        
	}
	/**
	 * Asks the server whether this user collected the topic; the answer arrives in
	 * getIsCollectResult.
	 */
	private void getIsCollected(){
		ISCollectAsyncTask isCollectAsyncTask = new ISCollectAsyncTask("bbs",CommonApplication.USER_KEY,topickey);
		isCollectAsyncTask.setGetIsCollectListener(this);
		isCollectAsyncTask.execute(new Void[]{null});
	}
	
	/**
	 * Asks the server whether this user liked the topic; the answer arrives in getIsGoodedResult.
	 */
	private void getIsGooded(){
		IsGoodedAsyncTask isGoodedAsyncTask = new IsGoodedAsyncTask("bbs", CommonApplication.USER_KEY,topickey);
				isGoodedAsyncTask.setIsGoodedListener(this);
				isGoodedAsyncTask.execute(new Void[]{null});
	}
	/**
	 * Builds the XML request for the topic detail. Coordinates are added only when a location fix
	 * exists, and browsekey only when the user is logged in.
	 */
	private String getTopicDetailRequest(){
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY,XFJYUtils.QUERY_TOPIC_INFO);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topickey", topickey);
		 if(CommonApplication.baseLocation != null){
			  params.put("longitude", CommonApplication.baseLocation.getLongitude());
				params.put("latitude", CommonApplication.baseLocation.getLatitude());
		  }
		 if(CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")){
			 params.put("browsekey", CommonApplication.USER_KEY);
		 }
		return XmlUtils.createXML(headModel, params, false, true, null, null); 
	}
	/**
	 * Shows a message, and confirming it closes the activity. The text is set only when the dialog
	 * is first built, so later calls show the first message again.
	 */
	private void showNoticeDialog(String str){
		if(noticeDialog == null){
			noticeDialog = new NoticeDialog(this, R.style.myDialogTheme);
			noticeDialog.setSureBtnListener(new NoticeDialog.SureBtnListener() {
				
				@Override
				public void sure() {
					finish();
					noticeDialog.dismiss();
				}
			});
			noticeDialog.setNoticeStr(str);
		}
		noticeDialog.show();
	}

	/**
	 * Single click dispatcher, keyed by view id, for the header, the bottom bar, the image panel
	 * and the popup menu entries.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_img:
			int pos = (Integer) v.getTag();
			if(imagesLayout != null){
				if(imagesLayout.getChildCount() >= pos + 1){
					imagesLayout.removeView((View)v.getTag());
				}
			}
			String tempPicPath = mapPosAndPath.get(pos);
			mapPosAndPath.remove(pos);
			if(imgPathLists.contains(tempPicPath)){
				imgPathLists.remove(tempPicPath);
			}
			break;
		case R.id.report_txt://举报
			Intent reportIntent = new Intent(this,BBSReportActivity.class);
			// A report passes the author key, topic key and plate key taken from bbsTopicModel.
			reportIntent.putExtra("author_key", bbsTopicModel.getUserkey());
			reportIntent.putExtra("topic_key", bbsTopicModel.getTopickey());
			reportIntent.putExtra("topic_type_key", bbsTopicModel.getPlatekey());
			CommonApplication.startActvityWithAnim(BBSHotDetailInfo.this, reportIntent);
			break;
		case R.id.reply_layout://点击评论图标
			 operateLayout.setVisibility(View.GONE);
			news_comment_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.author_head_img:
			showChooseFriendDialog(bbsTopicModel.getUserkey());
			break;
		case R.id.show_jp_img:
		      if(isShowJp == 1){
					showZx();
		      }else{
		    	add_img_layout.setVisibility(View.GONE);
		    	isShowJp = 1;
		    	  showJpImg.setImageResource(R.drawable.zx);
		      }
			break;
		case R.id.send_comment_btn://发送评论
			// Guests are sent to the login page instead of posting.
			if(CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")){
				Intent loginIntent = new Intent(BBSHotDetailInfo.this,ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(BBSHotDetailInfo.this, loginIntent);
			}else{
			String commentContent = commentEdit.getText().toString();
			// Empty text is allowed when at least one image has already been uploaded.
			if(commentContent.equals("") && imgPathLists.size() == 0){
				Toast.makeText(this, "请输入你的评论内容", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(commentContent.length() > 2000){
				Toast.makeText(this, "评论内容不得超过2000字", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// With no mention prefix, the input always goes out as a top-level reply carrying any
			// uploaded images.
			if(atStr == null || atStr.equals("")){
				new SendComment(true,false).execute(new String[]{sendCommentRequest(commentContent)});
			}else{
				// Text shorter than the prefix means the mention was edited away, so the input
				// goes out as a top-level reply. For example, atStr "@abc:" has 5 characters and
				// the input "hi" has 2.
				if(commentContent.length() < atStr.length()){
					new SendComment(true,false).execute(new String[]{sendCommentRequest(commentContent)});
				}else{
					
					// For example, the input "@abc:hello" gives str1 "hello"; the input "@abc:"
					// alone gives an empty string and is rejected.
					String str1 = commentContent.substring(atStr.length());
				      if(str1.equals("")){
				    	  Toast.makeText(BBSHotDetailInfo.this, "请输入你的评论内容", Toast.LENGTH_SHORT).show();
				    	 return;
				      }
				      
					String str = commentContent.substring(0, atStr.length());
					// A set bbsReplyModel targets a top-level reply; SonCommentListClick clears
					// it, so a tapped child reply is used instead. Sub-replies send only the text
					// after the prefix.
					if(childReplyModel != null || bbsReplyModel != null){
						if(str.contains(atStr)){
							String commentStr = commentContent.substring(atStr.length());
							if(bbsReplyModel != null){
								new SendComment(false,false).execute(new String[]{sendSonCommentRequest(bbsReplyModel.getReplykey(),bbsReplyModel.getFromuser(),commentStr)});
							}else{
								new SendComment(false,false).execute(new String[]{sendSonCommentRequest(childReplyModel.getReplykey(),childReplyModel.getFromuser(),commentStr)});
							}
						}else{
							// The leading characters no longer match the mention, so the whole
							// input is posted as a top-level reply.
							new SendComment(true,false).execute(new String[]{sendCommentRequest(commentContent)});
						}
					}
				}
			}
		  }
			break;
		case R.id.add_take_img:
			// The file name is derived from the child count. With only the trailing add view
			// present the count is 1, which gives a name ending in "bbs_img2.jpg".
			picPath = XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY+ "bbs_img" + (imagesLayout.getChildCount()+1) + ".jpg";
			takePhoto();
			break;
		case R.id.add_choose_img:
			picPath = XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY+ "bbs_img" + (imagesLayout.getChildCount()+1) + ".jpg";
			choosePhoto();
			break;
		case R.id.add_take_img1:
			picPath = XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY+ "bbs_img" + (imagesLayout.getChildCount()+1) + ".jpg";
			showPhotoDialog(picPath);
			break;
		case R.id.zan_layout://点击点赞点赞按钮
			if(CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")){
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(BBSHotDetailInfo.this,ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(BBSHotDetailInfo.this, loginIntent);
				return;
			}
			// The like request is sent only when not already liked; its result goes to
			// addGoodResult.
			if(!isGooded){
				AddGoodAsyncTask addGoodAsyncTask = new AddGoodAsyncTask(topickey,"resultcode","bbs");
				addGoodAsyncTask.setAddGoodListener(this);
				addGoodAsyncTask.execute(new Void[]{null});
			}else{
				Toast.makeText(BBSHotDetailInfo.this, "您已赞过,不能重复点赞", Toast.LENGTH_SHORT).show();
		    	// Only the count text becomes unclickable; the zan_layout listener stays attached.
		    	bottomZan.setClickable(false);
			}
			break;
		case R.id.title_left_img://返回
			finish();
			break;
		
			
		case R.id.collect_text://收藏
			if(popupwindow != null && popupwindow.isShowing()){
				popupwindow.dismiss();
			}
			if(CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")){
				Intent loginIntent = new Intent(BBSHotDetailInfo.this,ChooseLoginRegistPage.class);
				CommonApplication.startActvityWithAnim(BBSHotDetailInfo.this, loginIntent);
				return;
			}
			// When not yet collected, the topic's title, plate, key, author and time are sent, and
			// every other field is an empty string; the result goes to AddCollectResult.
			if(!isCollected){
				AddCollectAsyncTask addCollectAsyncTask = new AddCollectAsyncTask(this, "bbs", bbsTopicModel.getTitle(), "","",
						"",bbsTopicModel.getPlatekey(),CommonApplication.USER_KEY,bbsTopicModel.getTopickey(),"",
						bbsTopicModel.getUserkey(),"","",
						"",bbsTopicModel.getAddtime(),"","","");
				addCollectAsyncTask.setAddCollectListener(this);
				addCollectAsyncTask.execute(new Void[]{null});
			}else{
				// The confirm dialog is built once and then reused; confirming calls doCancel.
				if(cancelCollectedDialog == null){
					cancelCollectedDialog = new CancelCollectDialog(BBSHotDetailInfo.this, R.style.myDialogTheme);
					cancelCollectedDialog.setContentText("是否取消收藏？");
					cancelCollectedDialog.setDoCancelListener(this);
				}
				cancelCollectedDialog.show();
			}
			break;
		case R.id.share_text:
			if(popupwindow != null && popupwindow.isShowing()){
				popupwindow.dismiss();
			}
			
			String localPath = "";
			// The first topic image URL is used as the share image, and the app logo path is used
			// when the topic has no images.
			if(imgUrls != null && imgUrls.length != 0){
				String url = imgUrls[0];
				localPath = url;
			}else{
				localPath = XFJYUtils.APP_LOGO_DIR;
			}
			String shareUrl = Tools.removeInfoType(XFJYUtils.GetBBSShareUrl(topickey,bbsTopicModel.getTitle(),localPath));
			
			if(shareUtils1 == null){
				shareUtils1 = new ShareUtils(this);
			}
			shareUtils1.showShare(this, bbsTopicModel.getTitle(), bbsTopicModel.getTitle(), shareUrl, localPath);
			break;
		}
	}
	/**
	 * Opens the camera-or-gallery chooser. The user's choice calls back into takePhoto or
	 * choosePhoto.
	 */
	private void showPhotoDialog(String path){
		picPath = path;
		if(chooseMediaDialog == null){
			chooseMediaDialog = new ChooseMediaDialog(BBSHotDetailInfo.this, R.style.myDialogTheme);
			chooseMediaDialog.setDialogTitle("选择图片方式");
			chooseMediaDialog.setChooseListener(this);
		}
		chooseMediaDialog.show();
	}
	

	/**
	 * The last child of imagesLayout is the add control, so the count minus one is the number of
	 * thumbnails. With 10 thumbnails the count is 11, 10 < 10 fails, and the limit toast appears.
	 */
	@Override
	public void takePhoto() {
		if(imagesLayout.getChildCount()-1 < 10){
			Intent takePhotoIntent = new Intent(BBSHotDetailInfo.this,UseCameraActivity.class);
			takePhotoIntent.putExtra("img_path", picPath);
	        CommonApplication.startActvityResultWithAnim(BBSHotDetailInfo.this, takePhotoIntent, TAKE_PHOTO_REQUEST);
			}else{
				Toast.makeText(BBSHotDetailInfo.this, "最多可上传10张图片", Toast.LENGTH_SHORT).show();
			}
		if(chooseMediaDialog != null && chooseMediaDialog.isShowing()){
			chooseMediaDialog.dismiss();
		}
	}
	

	/**
	 * Opens the system picker for any image type; the result lands in onActivityResult under
	 * CHOOSE_PHOTO_REQUEST. It applies the same 10-image limit as takePhoto.
	 */
	@Override
	public void choosePhoto() {
		if(imagesLayout.getChildCount()-1 < 10){
		Intent photoAlarmIntent = new Intent();
		photoAlarmIntent.setType("image/*");
		photoAlarmIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(photoAlarmIntent, CHOOSE_PHOTO_REQUEST);
		}else{
			Toast.makeText(BBSHotDetailInfo.this, "最多可上传10张图片", Toast.LENGTH_SHORT).show();
		}
		if(chooseMediaDialog != null && chooseMediaDialog.isShowing()){
			chooseMediaDialog.dismiss();
		}
	}
	
	

	/**
	 * Opens the image panel in place of the keyboard and marks isShowJp as 2. It shows the
	 * thumbnail strip when at least one thumbnail exists, and the empty add panel otherwise.
	 */
	private void showZx(){
		isShowJp = 2;
		showJpImg.setImageResource(R.drawable.jp);
		InputMethodManager imm1=(InputMethodManager)
		 this.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Hides the soft keyboard using whichever view currently has focus, so the panel is not
		// covered.
		imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
		InputMethodManager.HIDE_NOT_ALWAYS);
		if(imagesLayout.getChildCount()>1){
			hs.setVisibility(View.VISIBLE);
			add_img_layout.setVisibility(View.GONE);
		}else{
			hs.setVisibility(View.GONE);
			add_img_layout.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Requires a login and refuses the user's own key. The friend dialog opens only after the
	 * topic model is loaded.
	 */
	private void showChooseFriendDialog(String userKey){
		if(CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")){
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent loginIntent = new Intent(BBSHotDetailInfo.this,ChooseLoginRegistPage.class);
			CommonApplication.startActvityWithAnim(BBSHotDetailInfo.this, loginIntent);
			return;
		}else{
			if(bbsTopicModel != null){
				if(!CommonApplication.USER_KEY.equals(userKey)){
					showFriendDialog(userKey);
				}else{
					Toast.makeText(BBSHotDetailInfo.this, "您不能加自己为好友", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
	}
	/**
	 * The dialog is built once, but the target user is set on every call, so sendPrivate always
	 * reads the most recent one.
	 */
	private void showFriendDialog(String toUserKey){
		if(chooseFriendDialog == null){
			chooseFriendDialog = new ChooseFriendsDialog(BBSHotDetailInfo.this, R.style.myDialogTheme);
			chooseFriendDialog.setChooseFriendListener(this);
		}
		chooseFriendDialog.setDialogTitle("提示");
		chooseFriendDialog.setToUserId(toUserKey);
		chooseFriendDialog.show();
	}
	/**
	 * Fills the header from a topic model: avatar, relative time, badges, sex icon, images, title,
	 * HTML content and counts.
	 */
	@SuppressLint("InflateParams")
	private void setTopicInfo(BBSTopicModel bbsTopicModel){
		String userHeadUrl = bbsTopicModel.getUserpic();
		if(userHeadUrl != null && !userHeadUrl.equals("")){
			ImageLoaderUtils.getInstance().setImageRoundBackground(userHeadUrl, authorImg);
		}else{
			authorImg.setImageResource(R.drawable.user_icon_default);
		}
		String systemTime = bbsTopicModel.getSystemTime();
		String addtime = bbsTopicModel.getAddtime();
		
	      String delayTime = CommonApplication.TimeDelayDetail(addtime, systemTime);
		authorName.setText(bbsTopicModel.getNickname());
		addTime.setText(delayTime);
		String locationStr = bbsTopicModel.getLocation();
		String distanceStr = bbsTopicModel.getDistance();
		
		// A blank, null or "null" distance is shown as 0, so a location X with no distance renders
		// as "X  |  0m".
		if(locationStr != null && !locationStr.equals("")){
			if(distanceStr == null || distanceStr.equals("") || distanceStr.equals("null")){
				distanceStr = "0";
			}
			locationText.setVisibility(View.INVISIBLE);
			locationText.setText(locationStr + "  |  " + distanceStr+"m");
		}else{
			locationText.setVisibility(View.INVISIBLE);
		}
		// The hot and top badges appear only when their flags equal "0"; any other value,
		// including null, hides them.
		if(bbsTopicModel.getIshot() != null &&  bbsTopicModel.getIshot().equals("0")){
			hot_gif.setVisibility(View.VISIBLE);
		}else{
			hot_gif.setVisibility(View.GONE);
		}
		if(bbsTopicModel.getIstop() != null && bbsTopicModel.getIstop().equals("0")){
			istop_img.setVisibility(View.VISIBLE);
		}else{
			istop_img.setVisibility(View.GONE);
		}
		String userSexStr = bbsTopicModel.getSex();
		
		// A sex value of "0" or "1" picks an icon, and any other value hides the icon.
		if (userSexStr != null && userSexStr.equals("0")) {
			userSexImg.setImageResource(R.drawable.girl);
		} else if (userSexStr != null && userSexStr.equals("1")) {
			userSexImg.setImageResource(R.drawable.man);
		} else {
			userSexImg.setVisibility(View.GONE);
		}
		String topicPicUrls = bbsTopicModel.getTopicpic();
		// Each topic image spans the full screen width, with a 5dp gap below it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonApplication.SEREEN_WIDTH,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, Tools.dip2px(this, 5));
		if(topicPicUrls != null && !topicPicUrls.equals("") && !topicPicUrls.equals("null")){
			imageLayout.setVisibility(View.VISIBLE);
			// The URL field is comma-separated; for example, "a.jpg,b.jpg" yields two images with
			// indexes 0 and 1.
			imgUrls = topicPicUrls.split(",");
			for(int i = 0;i < imgUrls.length;i++){
				final int index = i;
				String url = imgUrls[i];
				String newurl = Tools.getSmallPicUrl(url, 2);
				View  bbsDetailView = mInflater.inflate(R.layout.bbs_detail_imageview_layout, null);
				ImageView networkImageView = (ImageView) bbsDetailView.findViewById(R.id.bbs_detail_img);
				networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				networkImageView.setLayoutParams(lp);
				networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
				// Off Wi-Fi, an image loads only when ISSHOWIMGINWIFI is false, and otherwise only
				// the placeholder is shown. On Wi-Fi the image always loads.
				imageLayout.addView(networkImageView);if(!Tools.isWifiActive(BBSHotDetailInfo.this)){
		      		if(!CommonApplication.ISSHOWIMGINWIFI){			 
		      			Picasso.with(BBSHotDetailInfo.this).load(newurl).placeholder(R.drawable.goods_shop_list_default_img).error(R.drawable.goods_shop_list_default_img).into(networkImageView);
						}else{
							networkImageView.setImageResource(R.drawable.goods_shop_list_default_img);
							}			           		    			   			      		   	  
		      		 }else{
		      			Picasso.with(BBSHotDetailInfo.this).load(newurl).placeholder(R.drawable.goods_shop_list_default_img).error(R.drawable.goods_shop_list_default_img).into(networkImageView);
						}
				
				// A tap opens the pager on the full URL list. The index is copied into a final
				// local so each listener keeps its own position.
				networkImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BBSHotDetailInfo.this, ImagePagerActivity.class);
						intent.putExtra("image_urls", imgUrls);
						intent.putExtra("image_index", index);
						startActivity(intent);
					}
				});
			}
		}else{
			imageLayout.setVisibility(View.GONE);
		}
		topicTitle.setText(bbsTopicModel.getTitle());
		topicContent.setText(Html.fromHtml(bbsTopicModel.getContent()));
		fromMobType.setText("来自于"+bbsTopicModel.getFromtype());
		bottomZan.setText(bbsTopicModel.getPraisenum());
		bottomReply.setText(bbsTopicModel.getCommentsnum());
	}
	
	/**
	 * Receives one page of replies. A null list leaves the adapter untouched, but the refresh
	 * indicators are still completed.
	 */
	@Override
	public void getReplyResult(ArrayList<BBSReplyModel> bbsReplyModels) {
		boolean hasMoreData = false;
		if(bbsReplyModels != null){
			// A refresh nulls the adapter, so the first page after it builds a fresh adapter;
			// later pages go through refreshList.
			if(bbsHotDetailItemAdapter == null){
				bbsHotDetailItemAdapter = new BBSHotDetailItemAdapter(BBSHotDetailInfo.this,bbsReplyModels,mHandler1);
				bbsHotDetailItemAdapter.setCommentBtnClickListener(this);
				mCommentListView.setAdapter(bbsHotDetailItemAdapter);
			}else{
				bbsHotDetailItemAdapter.refreshList(bbsReplyModels);
			}
			// For example, 20 rows fill a page, so currentPage advances and scroll loading stays
			// enabled; 7 rows end the loading.
			if(bbsReplyModels.size() >= dataNum){
				currentPage ++;
				hasMoreData = true;
			}else{
				hasMoreData = false;
			}
		}
		newsRefreshView.onPullDownRefreshComplete();
		newsRefreshView.onPullUpRefreshComplete();
		newsRefreshView.setHasMoreData(hasMoreData);
		newsRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
		
	}
	/**
	 * Builds a top-level reply request. The image paths are joined with a trailing comma, so
	 * ["a","b"] becomes "a,b,".
	 */
	public String sendCommentRequest(String commentContent){
		StringBuffer urlBuffer = new StringBuffer();
		for(int i = 0;i < imgPathLists.size();i++){
			urlBuffer.append(imgPathLists.get(i) + ",");
		}
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY,XFJYUtils.ADD_REPLY_TOPIC);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topickey", topickey);
		params.put("fromuser", CommonApplication.USER_KEY);
		params.put("comefrom", CommonApplication.MOBILE_TYPE);
		params.put("content", commentContent);
		params.put("topicpic", urlBuffer.toString());
		 // Coordinates are sent only when a location fix exists, but the location string is always
		 // included.
		 if(CommonApplication.baseLocation != null){
			  params.put("longitude", CommonApplication.baseLocation.getLongitude());
				params.put("latitude", CommonApplication.baseLocation.getLatitude());
		  }
		 params.put("location", CommonApplication.getAddStr());
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}
	
	/**
	 * Builds a sub-reply request addressed to the author of the given reply; it carries neither
	 * images nor a location.
	 */
	public String sendSonCommentRequest(String replyKey,String toUser,String replycontent){
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY,XFJYUtils.ADD_SON_REPLY);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fromuser", CommonApplication.USER_KEY);
		params.put("touser", toUser);
		params.put("replykey", replyKey);
		params.put("topickey", topickey);
		params.put("replycontent", replycontent);
		params.put("comefrom", CommonApplication.MOBILE_TYPE);
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}
	/**
	 * Builds the request that removes the collection for the current user and this topic.
	 */
	private String cancelCollectRequestStr(){
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_DELETE_SHOP_COLLECT);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "bbs");
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("objectkey", topickey);
		String requestStr = XmlUtils.createXML(headModel, params, false, true, null, null);
		return requestStr;
	}
	/**
	 * The fixed codes are passed through unchanged. The result goes to changePointsResult, which
	 * shows a toast only when isShowNotice is true.
	 */
	public void  changePoints(String userId,boolean isShowNotice){
		ChangePointsAsyncTask changePointsAsyncTask = new ChangePointsAsyncTask("6", userId,"3","6",CommonApplication.SECRER_KEY,isShowNotice);
		changePointsAsyncTask.setChangePointsListener(this);
		changePointsAsyncTask.execute(new Void[]{null});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getReplyList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getReplyList(false);
	}

	/**
	 * Derives the row range from the page index. For example, page 0 gives rows 1 to 20 and page 1
	 * gives rows 21 to 40.
	 */
	public void getReplyList(boolean isRefresh) {
		if(isRefresh){
			currentPage = 0;
			bbsHotDetailItemAdapter = null;
		}
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum-1;
		GetReplyFromNet getReplyFromNet = new GetReplyFromNet(topickey,String.valueOf(fromNum),String.valueOf(toNum));
		getReplyFromNet.setReplyListener(this);
    	getReplyFromNet.execute(new Void[]{null});
	}

	@Override
	public void CommentBtnClick(BBSReplyModel bbsReplyModel) {
		this.bbsReplyModel = bbsReplyModel;
		operateLayout.setVisibility(View.GONE);
		news_comment_layout.setVisibility(View.VISIBLE);
		showJpImg.setVisibility(View.GONE);
		if(!bbsReplyModel.getFromuser().equals(CommonApplication.USER_KEY)){
			atStr = "@"+bbsReplyModel.getFromname()+":";
			commentEdit.setText(atStr);
			commentEdit.setSelection(commentEdit.getText().length());
			commentEdit.requestFocus();
		}else{
		  operateLayout.setVisibility(View.VISIBLE);
		news_comment_layout.setVisibility(View.GONE);
			Toast.makeText(BBSHotDetailInfo.this, "不能回复您自己", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
			EditText editText = (EditText)v;
			int index = editText.getSelectionStart();
			if(atStr.length() == index || keyCode == KeyEvent.KEYCODE_DEL){
				if(((EditText) v).getText().toString().contains(atStr)){
					Editable editable = editText.getEditableText();
					if(atStr.length() == index){
					editable.delete(0, index);
					}
				}
				editText.requestFocus();
			}
		
		return false;
	}

	/**
	 * Prepares a reply to a child reply, shows the keyboard and opens the comment input. A child
	 * reply written by the user only shows a toast.
	 */
	@Override
	public void SonCommentListClick(ChildReplyModel childReplyModel,int position) {
		showJpImg.setVisibility(View.GONE);
		this.childReplyModel = childReplyModel;
		if(!childReplyModel.getFromuser().equals(CommonApplication.USER_KEY)){
			// Clearing the top-level target makes the send path use childReplyModel.
			this.bbsReplyModel = null;
			atStr = "@"+childReplyModel.getFromusername()+":";
			commentEdit.setText(atStr);
			commentEdit.setSelection(commentEdit.getText().length());
			commentEdit.requestFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  //强制显示键盘
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
			operateLayout.setVisibility(View.GONE);
			news_comment_layout.setVisibility(View.VISIBLE);
		}else{
			Toast.makeText(BBSHotDetailInfo.this, "不能回复您自己", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * After a successful like, this re-reads the like count and the like state, so both the icon
	 * and the number come from the server.
	 */
	@Override
	public void addGoodResult(String result) {
		if(result != null){
			if(result.equals("0")){// add success
		    	 GetGoodsCount getGoodsCount = new GetGoodsCount("bbs", topickey);
		    	 getGoodsCount.setGetGoodsListener(this);
		    	 getGoodsCount.execute(new Void[]{null});
		    	 getIsGooded();
			}else if(result.equals("020002")){
				Toast.makeText(BBSHotDetailInfo.this, "您已赞过", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows the server's like count in the bottom bar.
	 */
	@Override
	public void getGoodsResult(String result) {
		if(result != null){
    		bottomZan.setText(result);
    	}
	}

	/**
	 * Sends a friend request to the user chosen in the dialog and closes the dialog.
	 */
	@Override
	public void addFriend(String toUserKey) {
		AddFriendsAsyncTask addFriendsAsyncTask = new AddFriendsAsyncTask(this,toUserKey);
		addFriendsAsyncTask.setAddFriendListener(this);
		addFriendsAsyncTask.execute(new Void[]{null});
		chooseFriendDialog.dismiss();
	}

	/**
	 * Opens a private message to the user whose key was last set in the friend dialog.
	 */
	@Override
	public void sendPrivate() {
		Intent intent = new Intent(this,SendPrivateMessage.class);
		intent.putExtra("toUserKey", chooseFriendDialog.getToUserId());
		CommonApplication.startActvityWithAnim(this, intent);
		chooseFriendDialog.dismiss();
	}

	/**
	 * Only success gives feedback; other result codes are silent.
	 */
	@Override
	public void addFriendResult(String resultCode) {
		if(resultCode.equals("0")){
			Toast.makeText(BBSHotDetailInfo.this, "好友添加成功", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called by the adapter when a reply author's avatar is tapped; it applies the same login and
	 * self checks as the topic author's avatar.
	 */
	@Override
	public void HeadClick(String toUserKey) {
		showChooseFriendDialog(toUserKey);
	}

	/**
	 * On success, the state is re-read from the server rather than set locally; on any other code,
	 * the state is marked as not collected.
	 */
	@Override
	public void AddCollectResult(String resultCode) {
		if(resultCode.equals("0")){
			collectText.setText("取消收藏");
		 Toast.makeText(BBSHotDetailInfo.this, "收藏成功", Toast.LENGTH_SHORT).show();
		 getIsCollected();
		}else{
			isCollected = false;
			collectText.setText("收藏");
		}
	}

	/**
	 * "0" means collected, and any other code, including null, means not collected. The menu text
	 * follows the state.
	 */
	@Override
	public void getIsCollectResult(String resultCode) {
		if(resultCode != null && resultCode.equals("0")){
    		isCollected = true;
    		collectText.setText("取消收藏");
    	}else{
    		isCollected = false;
    		collectText.setText("收藏");
    	}
	}

	/**
	 * The states are re-checked on every resume, for example after returning from the login page.
	 * On first launch this repeats the checks already made in initView.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")){
			
			if(topickey != null){
				getIsCollected();
				getIsGooded();
			}
		}
	}

	/**
	 * "020002" marks the topic as liked; any other code, including null, marks it as not liked.
	 * The icon follows the state.
	 */
	@Override
	public void getIsGoodedResult(String resultCode) {
		if(resultCode != null && resultCode.equals("020002")){
    		isGooded = true;
    		zanImg.setImageResource(R.drawable.yizan);
    	}else{
    		isGooded = false;
    		zanImg.setImageResource(R.drawable.bbs_zan);
    	}
	}

	@Override
	public void cancelBtn() {
		cancelCollectedDialog.dismiss();
	}

	/**
	 * Confirming the dialog sends the cancel request; the state changes only after the server
	 * reports success.
	 */
	@Override
	public void doCancel(String objectKey) {
		cancelCollectedDialog.dismiss();
		new CancelShopCollectAsyncTask().execute(new String[]{cancelCollectRequestStr()});
	}

	/**
	 * The toast appears only for the commenting user's own award. A result of "0" shows the points
	 * earned, and "020012" and other codes each get their own message.
	 */
	@Override
	public void changePointsResult(BBSPointsModel sourceModel,boolean isShowNotice) {
		if(isShowNotice){
			String resultCode = sourceModel.getResultcode();
			if(changePointsToast == null){
				changePointsToast = new ChangePointsToast(this);
			}
			if(resultCode != null && resultCode.equals("0")){
				changePointsToast.setContentText("恭喜获得"+sourceModel.getPoints()+"个积分");
			}else if("020012".equals(resultCode)){
				changePointsToast.setContentText("今天可获得积分已达上限");
			}else{
				changePointsToast.setContentText("积分获取失败");
			}
			changePointsToast.show();
		}
	}
	
	/**
	 * Request codes for the camera and gallery activities started by takePhoto and choosePhoto.
	 */
	private final static int TAKE_PHOTO_REQUEST = 3;
    private final static int CHOOSE_PHOTO_REQUEST = 4;
	  /**
	   * Both a camera result and a gallery pick are passed to orpIntent; gallery results are
	   * matched by request code.
	   */
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	
	    	switch (resultCode) {
			case 16:// 拍照之后的回调
				if (data != null) {
					orpIntent(data); 
				}
				break;
			default:
				break;
			}
	    	if(requestCode == CHOOSE_PHOTO_REQUEST){
	    		if(data != null){
	    			orpIntent(data);
	    		}
	    	}
	  }
	  /**
	   * Image decoding and upload run on a new thread so the UI thread is not blocked; all UI work
	   * comes back through mHandler.
	   */
	  private void orpIntent(Intent intent) {
			MyThread myThread = new MyThread(intent);
			myThread.start();
		}
		class MyThread extends Thread {
			Intent intent;

			public MyThread(Intent intent) {
				this.intent = intent;
			}

			@Override
			public void run() {
				getImgToUpload(intent);
			}
		}
		/**
		 * Runs on the worker thread. It resolves a file path from the result, compresses the
		 * image, saves it to picPath and uploads that file; the outcome arrives in onUploadDone.
		 */
		private void getImgToUpload(Intent data) {
			// Message 2 shows the loading dialog on the UI thread.
			mHandler.sendEmptyMessage(2);
			 String imgPath = "";
			if (data != null) {
				Uri mImageCaptureUri = data.getData();
				     if (mImageCaptureUri != null) {

				         // 获取图片的路径
				         ContentResolver cr = this.getContentResolver();
				         // A content URI is resolved through its DATA column when that column
				         // exists, and through ImageUtils otherwise.
				         Cursor cursor = cr.query(mImageCaptureUri,
				                 null, null, null, null);
				         if (cursor == null) {
				         	imgPath = ImageUtils.getInstance().getPath(this, mImageCaptureUri);
				         } else {
				         cursor.moveToFirst();
				         /* 将Cursor准备好 */

				                     if(cursor.getColumnCount() > 0){

				                         if(cursor.getColumnIndex(MediaStore.Images.Media.DATA)!=-1){
				                        	 imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				                         }else{
				                        	 imgPath = ImageUtils.getInstance().getPath(this, mImageCaptureUri);
				                         }
				                         
				                     }
				         }
				     } else {
				    	 // With no URI, the path is read from the "image_path" extra.
				    	 Bundle extras = data.getExtras();
				             if (extras != null) {
				            	 imgPath = extras.getString("image_path");
				             }
				     }
				     if (imgPath != null) {
					// A file that cannot be decoded posts message 1, which closes the loading
					// dialog and shows a failure toast.
					Bitmap image = ImageUtils.getInstance().getSmallBitmap(imgPath);
					if (image == null) {
						mHandler.sendEmptyMessage(1);
						return;
					}
					// When no target file was chosen, the compressed image overwrites its own
					// source path.
					if (picPath == null || picPath.equals("")) {
						picPath = imgPath;
					}
					// The compressed copy is what gets uploaded, and mHandler later builds the
					// thumbnail from this same file.
					ImageUtils.getInstance().saveBitmap(image, picPath);
					image.recycle();
				        Map<String, String> params = new HashMap<String, String>();
			      		params.put("fileTypeName", "bbs");
			      		UploadUtil uploadUtil = UploadUtil.getInstance();
			      		uploadUtil.setOnUploadProcessListener(this);
			      		uploadUtil.uploadFile(picPath, "img", XFJYUtils.WEBSERVICE_MEDIA_URL, params);
				     }
			}
		}
	  
	  
	  @SuppressLint("UseSparseArrays")
	  private Map<Integer,String> mapPosAndPath = new HashMap<Integer, String>();
	  /**
	   * Tags come from an increasing counter and are never reused within one screen, even after
	   * deletes.
	   */
	  private int imgTagSeq = 0;
	  @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
			public void  handleMessage(Message msg){
				switch (msg.what) {
				case 0:
					String localPicPath = (String) msg.obj;
					int widthAndHeight = Tools.dip2px(BBSHotDetailInfo.this, 50);
					try {
		    			// The thumbnail is cut from the local saved file at picPath into a 50dp
		    			// square.
		    			Bitmap bitmap = ImageUtils.revitionImageSize(picPath);
		    			Bitmap smallImg = ThumbnailUtils.extractThumbnail(bitmap, widthAndHeight, widthAndHeight);
		    			BitmapDrawable bd = new BitmapDrawable(smallImg);
		    			bd.setBounds(0, 0, 0, 0);
		    			View imageItem = mInflater.inflate(R.layout.send_topic_image_item, null);
		    			ImageView imgView = (ImageView) imageItem.findViewById(R.id.image);
		    			imgView.setBackgroundDrawable(bd);
		    			// Inserting at count minus one keeps the add control as the last child;
		    			// for example, with 3 children the new thumbnail goes to index 2.
		    			int pos = imagesLayout.getChildCount()-1;
		    			int tag = imgTagSeq++;
		    			ImageView delImg = (ImageView)imageItem.findViewById(R.id.delete_img);
		    			delImg.setTag(tag);
		    			delImg.setOnClickListener(new DelOnClickListener(imageItem));
		    			imagesLayout.addView(imageItem, pos);
		    			
		    			//保存Tag和对应的图片路径
		    			if(!mapPosAndPath.containsKey(tag)){
		    			mapPosAndPath.put(tag, localPicPath);
		    			}else{
		    				mapPosAndPath.remove(tag);
		    				mapPosAndPath.put(tag, localPicPath);
		    			}
		    			// The strip is visible once any thumbnail exists.
		    			if(imagesLayout.getChildCount() > 1){
		    				hs.setVisibility(View.VISIBLE);
		    				add_img_layout.setVisibility(View.GONE);
		    			}else{
		    				hs.setVisibility(View.GONE);
		    				add_img_layout.setVisibility(View.VISIBLE);
		    			}
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			Toast.makeText(BBSHotDetailInfo.this, "图片加载失败", Toast.LENGTH_SHORT).show();
		    		}
					// The loading dialog closes whether the thumbnail was built or an IOException
					// occurred.
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					break;
				case 1:
					if(loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					Toast.makeText(BBSHotDetailInfo.this, "图片上传失败", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					if(!loadingDialog.isShowing()){
						loadingDialog.show();
					}
					break;
				}
			}
		};
	  /**
	   * Deletes one thumbnail and its uploaded path, looking the path up through the tag stored on
	   * the delete icon.
	   */
	  private class DelOnClickListener implements View.OnClickListener {
			private View view;

			public DelOnClickListener(View view) {
				this.view = view;
			}

			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if(imagesLayout != null){
					// The view is removed only while at least one thumbnail plus the add control
					// exist.
					if(imagesLayout.getChildCount() >= 1+1){
						imagesLayout.removeView(this.view);
					}
				}
				String tempPicPath = mapPosAndPath.get(pos);
				mapPosAndPath.remove(pos);
				if(imgPathLists.contains(tempPicPath)){
					imgPathLists.remove(tempPicPath);
				}
				
			}
		}
	  /**
	   * Posts a prepared reply request off the UI thread. On success it resets the input and image
	   * state, reloads replies and the count, and may award points.
	   */
	  class SendComment extends AsyncTask<String, Void, String>{
		   public boolean isAddPoint;
		   private boolean isChildReply;
		   public SendComment(boolean isAddPoint,boolean isChildReply){
			   this.isAddPoint = isAddPoint;
			   this.isChildReply = isChildReply;
		   }
		@Override
		protected String doInBackground(String... params) {
				String result = null;
				try {
					// An IOException leaves the result null; onPostExecute then only closes the
					// loading dialog.
					result = CommonApplication.getInfo(params[0], true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
				if(result != null){
					GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
					
					if(getResultCodeAnalysis.getResultCode().equals("0")){
						commentEdit.setText("");
						imgPathLists.clear();
						mapPosAndPath.clear();
						if(imagesLayout.getChildCount() > 1){
							// Removes every thumbnail and keeps the trailing add control.
							imagesLayout.removeViews(0, imagesLayout.getChildCount()-1);
						}
						// Requests rows from currentPage without resetting it, so the adapter is
						// refreshed instead of rebuilt.
						getReplyList(false);
						getCommentNumFromNet();
						operateLayout.setVisibility(View.VISIBLE);
						hs.setVisibility(View.GONE);
						add_img_layout.setVisibility(View.GONE);
						isShowJp = 1;
						news_comment_layout.setVisibility(View.GONE);
						Toast.makeText(BBSHotDetailInfo.this, "评论发送成功", Toast.LENGTH_SHORT).show();
						// Points go to both the commenter, with a toast, and the topic author,
						// silently. On the top-level path this happens only when the commenter is
						// not the author.
						if(isAddPoint){
							if(isChildReply){
									changePoints(CommonApplication.USER_KEY,true);
									changePoints(bbsTopicModel.getUserkey(),false);
							}else{
								if(!CommonApplication.USER_KEY.equals(bbsTopicModel.getUserkey())){
									changePoints(CommonApplication.USER_KEY,true);
									changePoints(bbsTopicModel.getUserkey(),false);
								}
							}
						}
					}else{
						Toast.makeText(BBSHotDetailInfo.this, "评论发送失败", Toast.LENGTH_SHORT).show();
					}
				}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!loadingDialog.isShowing()){
				loadingDialog.show();
			}
		}
	}
	  /**
	   * Re-reads the reply count; the result arrives in GetBbsCommentNumberResult.
	   */
	  private void getCommentNumFromNet(){
		GetBbsCommentCountFromNet getCommentCountFromNet = new GetBbsCommentCountFromNet(topickey);
		getCommentCountFromNet.setGetCommentNumberListener(this);
		getCommentCountFromNet.execute(new Void[]{null});
	  }
	@Override
	public void GetBbsCommentNumberResult(String commentNumber) {
		bottomReply.setText(commentNumber);
	}
	
	/**
	 * Sends the cancel-collection request. On a "0" result it marks the topic as not collected and
	 * restores the menu text.
	 */
	class CancelShopCollectAsyncTask extends AsyncTask<String,Void,String>{

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			try {
				result = CommonApplication.getInfo(cancelCollectRequestStr(),true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null){
				ShopCancelAnalysis shopCancelAnalysis = new ShopCancelAnalysis(result);
				if(shopCancelAnalysis.getResultCode().equals("0")){
					isCollected = false;
					collectText.setText("收藏");
					Toast.makeText(BBSHotDetailInfo.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				}
			}
		} 

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}
	/**
	 * Loads the topic detail in the background and shows the loading dialog until the result
	 * arrives.
	 */
	class GetTopicInfo extends AsyncTask<Void,Void,BBSTopicModel>{
		@Override
		protected BBSTopicModel doInBackground(Void... params) {
			BBSTopicModel topicModel = null;
			try {
				String  resultXml = CommonApplication.getInfo(getTopicDetailRequest(), false);
				BBSTopicInfoAnalysis bbsTopicInfoAnalysis = new BBSTopicInfoAnalysis(resultXml);
				topicModel = bbsTopicInfoAnalysis.getTopicModel();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return topicModel;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}
		@Override
		protected void onPostExecute(BBSTopicModel bbsTopicModel) {
			super.onPostExecute(bbsTopicModel);
			if(bbsTopicModel != null){
				// A "0" result replaces the stored model and fills the header; any other result
				// shows its description and closes the screen on confirm. A null model, from an
				// IOException, leaves the header empty.
				if(bbsTopicModel.getResultcode().equals("0")){		
					BBSHotDetailInfo.this.bbsTopicModel = bbsTopicModel;
					setTopicInfo(bbsTopicModel);
				}else{
					showNoticeDialog(bbsTopicModel.getResultdesc());
				}
			}
			loadingDialog.dismiss();
		}
	}
	/**
	 * Progress and size callbacks are accepted but do nothing.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
		
	}
	@Override
	public void initUpload(int fileSize) {
		
	}
	/**
	 * A response code of 1 means the upload succeeded, and message holds the server path; any
	 * other code posts message 1.
	 */
	@Override
	public void onUploadDone(int responseCode, String message,String path) {
		if(responseCode == 1){
			if(imgPathLists.contains(message)){
				imgPathLists.remove(message);
			}
			// Removing any earlier copy before adding keeps each path once, at the end of the
			// list.
			imgPathLists.add(message);
			// A new Message has what set to 0, so it reaches the thumbnail case in mHandler with
			// the server path as obj.
			Message msg = new Message();
			msg.obj = message;
			mHandler.sendMessage(msg);
		}else{
			mHandler.sendEmptyMessage(1);
		}
	}
	
}
