/*
 * Displays one shop's detail page for the "shopKey" string carried in the launching intent's
 * extras. onCreate binds the views and starts four background requests: shop detail, top goods,
 * collection count and review scores. When a user key is set it also asks whether this user has
 * collected the shop. Each request reports back through one of the listener methods implemented
 * here, which fill in the views. The detail reply stores parentShopModel, which the collect, share
 * and call actions need before they do anything, while isCollected decides whether the collect
 * menu item adds a collection or asks to remove it.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.shop.adapter.ShopImgAdapter;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopCollectNumModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopCommentScoreModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.activity.mainpage.shop.model.TopGoodsModel;
import com.norsalia.jj.client.activity.mainpage.shop.net.AddShopsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.DeleteShopsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopDetailAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopIsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopScoreAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetTopGoodsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.ShopCollectNumAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ShareUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.common.view.CancelReturnDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineGridView;

import java.util.ArrayList;

/**
 * The activity is the listener for every async task and dialog it creates, so each result lands in
 * a method of this class and works on the same fields.
 */
@SuppressLint({ "WrongViewCast", "CutPasteId" })
public class ShoppingDetailInfo extends Activity implements View.OnClickListener,GetShopDetailAsyncTask.GetShopDetailListener,GetTopGoodsAsyncTask.GetTopGoodsListener,
ShopCollectNumAsyncTask.ShopCollectNumListener,GetShopScoreAsyncTask.ShopScoreInfoListener,GetShopIsCollectAsyncTask.GetIsShopCollectedListener,
AddShopsCollectAsyncTask.AddShopsCollectListener,CancelCollectDialog.DoCancelListener,CancelCollectDialog.CancelBtnListener,DeleteShopsCollectAsyncTask.DeleteShopsCollectListener, 
CancelReturnDialog.CancelReturnListeners, CancelReturnDialog.CancelDialogListeners{


	private TextView titleText;
	private ImageView backImg;
    // Key of the shop being shown; it is read in onCreate and sent with every request.
    private String shopKey;
    private DefineGridView shopImgGrid;
    private ImageView shopImg;
    private TextView shopName;
    private ImageView collectImg;
    private TextView collectNum;
    private TextView satisfied_score;//满意度
    private TextView service_score;//服务态度
    private TextView delivery_score;//配送速度
    private TextView addressInfo;
    private TextView telephoneInfo;
    private LinearLayout img_layout;
    private View customView ;
    private PopupWindow popupwindow;
    // Stays null until getShopDetailResult runs; the collect, share and phone handlers break out
    // early while it is null.
    private ShopModel parentShopModel;
    private ImageView operateImg;
    private TextView collectText;//收藏或者取消收藏
    private CancelCollectDialog cancelCollectedDialog;
    // Set from the server's collected-state reply and cleared after a successful delete; it picks
    // between the add request and the remove dialog.
    private boolean isCollected = false;
    private LinearLayout tel_layout;
    private ShareUtils shareUtils1;
    private CancelReturnDialog cancelReturnDialog;
    private ImageView shareImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is dereferenced without a check, so the launching intent must carry extras.
		Bundle bundle = this.getIntent().getExtras();
		shopKey = bundle.getString("shopKey");
		// The layout must be set before initView looks up views, and the views must exist before
		// getShopDetailInfo starts requests whose callbacks write into them.
		setContentView(R.layout.shopping_detail_main_new);
		initView();
		getShopDetailInfo();
	}
	
	 // Each request has its own callback that fills only its own views, so the page does not
	 // depend on which reply comes first.
	 private void getShopDetailInfo(){
		   GetShopDetailAsyncTask getShopDetailAsyncTask = new GetShopDetailAsyncTask(this, shopKey);
		   getShopDetailAsyncTask.setGetShopDetailListener(this);
		   getShopDetailAsyncTask.execute((Void) null);
		  
		   GetTopGoodsAsyncTask getTopGoodsAsyncTask = new GetTopGoodsAsyncTask("0",shopKey,"");
		   getTopGoodsAsyncTask.setGetTopGoodsListener(this);
		   getTopGoodsAsyncTask.execute((Void) null);
		   
		   ShopCollectNumAsyncTask ShopCollectNumAsyncTask = new ShopCollectNumAsyncTask(shopKey);
		   ShopCollectNumAsyncTask.setShopCollectNumListener(this);
		   ShopCollectNumAsyncTask.execute((Void) null);
								
		   // The score task is started through startGetShopScoreInfo rather than execute like the
		   // other tasks.
		   GetShopScoreAsyncTask getShopScoreAsyncTask = new GetShopScoreAsyncTask(this, shopKey,"",true);
		   getShopScoreAsyncTask.setShopScoreInfoListener(this);
		   getShopScoreAsyncTask.startGetShopScoreInfo();
	 }
	  
	  private void initView() {
		  
		  titleText = (TextView)findViewById(R.id.title_text);
		  titleText.setText("店铺详情");
		  backImg = (ImageView)findViewById(R.id.title_left_img);
		  operateImg = (ImageView)findViewById(R.id.title_right_img);
		  
		  backImg.setOnClickListener(this);
		  // This looks up the same title_right_img view as operateImg, so the listener set on
		  // operateImg below replaces this one.
		  shareImg = (ImageView)findViewById(R.id.title_right_img);
		  shareImg.setOnClickListener(this);
		  shopImgGrid = (DefineGridView)findViewById(R.id.shop_img_grid);
		  shopImg =(ImageView)findViewById(R.id.item_img);
		  shopName = (TextView)findViewById(R.id.item_title);
		  collectImg = (ImageView)findViewById(R.id.collect_img);
		  collectImg.setOnClickListener(this);
		  collectNum = (TextView)findViewById(R.id.collect_num);
		  satisfied_score = (TextView)findViewById(R.id.satisfied_score);
		  service_score = (TextView)findViewById(R.id.service_score);
		  delivery_score = (TextView)findViewById(R.id.delivery_score);
		  addressInfo = (TextView)findViewById(R.id.address_info);
		  telephoneInfo = (TextView)findViewById(R.id.tel_info);
		  img_layout = (LinearLayout)findViewById(R.id.img_layout);
		  tel_layout = (LinearLayout)findViewById(R.id.tel_layout);
		  tel_layout.setOnClickListener(this);
		  
		  initmPopupWindowView();  
		  // A tap on the title's right image toggles the popup menu; when shown, it drops below
		  // the image, shifted by 10 dp that dip2px converts to pixels.
		  operateImg.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (popupwindow!=null&&popupwindow.isShowing()){
	                    popupwindow.dismiss();
	                }else {
	                    popupwindow.showAsDropDown(v, Tools.dip2px(ShoppingDetailInfo.this, 10),0);
	                }
	            }
	        });
		  // Collected state is fetched only when a user key is set; otherwise the menu keeps the
		  // collect label from its layout.
		  if(!CommonApplication.USER_KEY.equals("")){
			  getIsShopCollected();
		  }
	 }
	 
	 @SuppressLint("InflateParams")
	protected void initmPopupWindowView() {
		 // 获取自定义布局文件的视图
	        customView = getLayoutInflater().inflate(R.layout.shopmenu, null, false);
	        // 创建PopupWindow实例,宽度和高度随内容自适应
	        popupwindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        // Touches outside the popup dismiss it.
	        popupwindow.setOutsideTouchable(true);
	        TextView shareText = (TextView)customView.findViewById(R.id.share_text);
	        collectText = (TextView)customView.findViewById(R.id.collect_text);
	        // 自定义view添加触摸事件
	        customView.setOnTouchListener(new View.OnTouchListener() {
	            @SuppressLint("ClickableViewAccessibility")
				@Override
	            public boolean onTouch(View v, MotionEvent event) {
	            	// Any touch on the menu dismisses the popup; returning false leaves the event
	            	// unconsumed, so the share or collect item still gets its click.
	            	if (popupwindow!=null&&popupwindow.isShowing()){
	            		popupwindow.dismiss();
	            	}
	                return false;
	            }
	        });   
	          // 为按钮绑定事件
	        shareText.setOnClickListener(this);
	        collectText.setOnClickListener(this);
		
	}	
	 
	 // The server's answer arrives in getIsShopCollectedResult, which sets isCollected and the
	 // menu label.
	 private void getIsShopCollected(){
		   GetShopIsCollectAsyncTask getShopIsCollected = new GetShopIsCollectAsyncTask(CommonApplication.USER_KEY,shopKey);
		   getShopIsCollected.setGetIsShopCollectListener(this);
		   getShopIsCollected.execute((Void) null);
	 }

	@Override
	public void onClick(View v) {
        
		switch (v.getId()) {
		  case R.id.title_left_img:
               finish();
			   break;
		  case R.id.collect_text:
			   if (popupwindow!=null&&popupwindow.isShowing()){
               	popupwindow.dismiss();
               }
			   // Collecting needs a non-null, non-empty user key; without one a toast asks the
			   // user to log in and the login/register page is started with request code 1.
			   if(!(CommonApplication.USER_KEY== null)&&!CommonApplication.USER_KEY.equals("")){
	               // The add request sends the shop's type key, key, name and picture from the
	               // detail model, so nothing happens until the detail reply has arrived.
	               if(parentShopModel==null) break;
	               if(!isCollected){
	            	    AddShopsCollectAsyncTask addShopsCollectAsyncTask = new AddShopsCollectAsyncTask(this, CommonApplication.USER_KEY, parentShopModel.getTwotypekey(), parentShopModel.getShopKey(),parentShopModel.getShopName(),parentShopModel.getShopPic());
	   		            addShopsCollectAsyncTask.setAddShopsCollectListener(this);
	   		            addShopsCollectAsyncTask.execute((Void) null);
	   		        } else {
	   		        	// The confirmation dialog is built once and reused; its confirm path leads
	   		        	// to doCancel.
	   		        	if(cancelCollectedDialog == null){
	   		        		cancelCollectedDialog = new CancelCollectDialog(this, R.style.myDialogTheme);
	   		        	    cancelCollectedDialog.setContentText("是否取消收藏？");
	   		        	    cancelCollectedDialog.setDoCancelListener(this);
	   		        	}
	   		        	cancelCollectedDialog.show();
	   		        }				  
			   }else{
				    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				    Intent intent_Login = new Intent(this,ChooseLoginRegistPage.class);
					CommonApplication.startActvityResultWithAnim(this, intent_Login, 1);
			   }
			   
			   break;
		  case R.id.share_text:
			   if (popupwindow!=null&&popupwindow.isShowing()){
  	            	popupwindow.dismiss();
  	           }
			   if(parentShopModel==null) break;
			   // The share link is built from shopKey and passed through Tools.removeInfoType; the
			   // description, name and logo come from the detail model.
			   String shareUrl = Tools.removeInfoType(XFJYUtils.getShareShopUrlNew(shopKey));
			   if(shareUtils1==null){
				   shareUtils1 = new ShareUtils(ShoppingDetailInfo.this);
			   }
			   shareUtils1.showShare(ShoppingDetailInfo.this, parentShopModel.getShopDesc(), parentShopModel.getShopName(), shareUrl, parentShopModel.getShopLogo());
			   break;
		  case R.id.tel_layout:
			  if(parentShopModel==null) break;
			  // The dialog is built only on the first tap, so its text keeps the phone number
			  // parentShopModel held at that moment; confirming it reaches cancelReturn.
			  if(cancelReturnDialog==null){
					  cancelReturnDialog= new CancelReturnDialog(this,R.style.myDialogTheme);
			          cancelReturnDialog.setContentText("是否拨打："+parentShopModel.getServicetel());
			          cancelReturnDialog.setCancelReturnListeners(ShoppingDetailInfo.this);
				  }
				  cancelReturnDialog.show();		  
		      break;
		  default:		  
			   break;
		}
		
	}
	@Override
	public void getShopDetailResult(ShopModel shopModel) {
		parentShopModel = shopModel;
		shopName.setText(shopModel.getShopName());
		String shopHeadImgPic = shopModel.getShopLogo();
		Picasso.with(this).load(shopHeadImgPic).placeholder(R.drawable.goods_shop_list_default_img).error(R.drawable.goods_shop_list_default_img).into(shopImg);
		addressInfo.setText(shopModel.getShopAddress());
		// With no service phone the phone row is made unclickable, so the call dialog cannot be
		// opened, and the number text keeps its layout value.
		if((shopModel.getServicetel()==null)||shopModel.getServicetel().equals("")){
			tel_layout.setClickable(false);
		}else {
			telephoneInfo.setText(shopModel.getServicetel());
		}
		
	}
	@Override
	public void getTopGoodsResult(ArrayList<TopGoodsModel> newsModels) {
		// Each item's affurl is appended followed by a comma, so two items "a" and "b" give
		// "a,b,"; the adapter receives both the list and this string.
		String affurls = "";
		for(int i=0;i<newsModels.size();i++){
			TopGoodsModel newsModel = newsModels.get(i);
			affurls += newsModel.getAffurl()+",";
		}
		// With no goods, the whole image section is hidden instead of showing an empty grid.
		if(newsModels!=null&&newsModels.size()>0){
		    ShopImgAdapter shopImgAdapter = new ShopImgAdapter(this,newsModels,affurls);
		    shopImgGrid.setAdapter(shopImgAdapter);
		}else{
			img_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void queryShopCollectNumResult(ShopCollectNumModel shopCollectNumModel) {
	    String count = shopCollectNumModel.getCount();
	    // A null or empty count leaves the current text in place.
	    if(!(count==null)&&!count.equals("")){
	    	collectNum.setText(count);
	    }
		
	}

	@Override
	public void getScoreReqult(ShopCommentScoreModel shopCommentScoreModel) {
		if(shopCommentScoreModel != null){
			String satisfiedScoreStr = shopCommentScoreModel.getDescribematch();
			String serviceScoreStr = shopCommentScoreModel.getServiceattitude();
			String deliveryScore = shopCommentScoreModel.getDeliveryspeed();
			satisfied_score.setText(satisfiedScoreStr);
			service_score.setText(serviceScoreStr);
			delivery_score.setText(deliveryScore);
			// Scores are compared as strings, lexicographically, against "4.5": "4.3" sorts before
			// it and turns green, while "4.5" or "4.8" keep the layout's color.
			if(!(satisfiedScoreStr==null)){
				if(satisfiedScoreStr.compareTo("4.5")<0){
					satisfied_score.setTextColor(getResources().getColor(R.color.green_color));
				}
			}
			if(!(serviceScoreStr==null)){
				if(serviceScoreStr.compareTo("4.5")<0){
					service_score.setTextColor(getResources().getColor(R.color.green_color));
				}
			}
			if(!(deliveryScore==null)){
				if(deliveryScore.compareTo("4.5")<0){
					delivery_score.setTextColor(getResources().getColor(R.color.green_color));
				}
			}
			
		}
		
	}

	@Override
	public void getIsShopCollectedResult(String resultCode) {
		// A code of "0" means the shop is collected, and the menu offers removal; any other code,
		// including null, means not collected.
		if((!(resultCode==null))&&(resultCode.equals("0"))){
		    isCollected = true;
		    collectText.setText("取消收藏");
		}else{
			isCollected = false;
			collectText.setText("收藏");
		}
	}

	@Override
	public void AddShopsCollectResult(String resultCode) {
		// isCollected is not set here; the follow-up collected-state query updates it, so the next
		// menu tap uses the server's view of the collection.
		getIsShopCollected();
		// "0" means the add succeeded; any other code restores the collect label without a toast.
		if(resultCode.equals("0")){
			Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
		    collectText.setText("取消收藏");
		}else{
			collectText.setText("收藏");
		}
	}

	@Override
	public void cancelBtn() {
		// The dialog's cancel path only closes it and leaves the collection unchanged.
		cancelCollectedDialog.dismiss();
	}

	@Override
	public void doCancel(String objectKey) {
		cancelCollectedDialog.dismiss();
		// The delete uses the shop key from the detail model, which exists because the collect
		// menu item breaks out while the model is null.
		DeleteShopsCollectAsyncTask deleteShopsCollectedAsyncTask = new DeleteShopsCollectAsyncTask(this, CommonApplication.USER_KEY, parentShopModel.getShopKey());
		deleteShopsCollectedAsyncTask.setDeleteShopsCollectListener(this);
		deleteShopsCollectedAsyncTask.execute((Void) null);
	}

	@Override
	public void deleteShopsCollectResult(String resultCode) {
		// Only "0" clears isCollected and restores the collect label; any other code keeps the
		// current state and shows a failure toast.
		if(resultCode.equals("0")){
			isCollected = false;
			collectText.setText("收藏");
			Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "取消收藏失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void cancelDialog() {
		// Closing the call dialog without confirming places no call.
		cancelReturnDialog.dismiss();
	}

	@Override
	public void cancelReturn(String orderCode) {
		// The dialog is dismissed before the call starts, and the number is trimmed, so "  123 "
		// dials "123"; a number that is empty after trimming places no call.
		cancelReturnDialog.dismiss();
		String phoneNumber = parentShopModel.getServicetel();
		phoneNumber = phoneNumber.trim();
		if(!(phoneNumber==null)&&!(phoneNumber.equals(""))){
			// ACTION_CALL places the call directly instead of opening the dialer, which requires
			// the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri     
		              .parse("tel:" + phoneNumber));   
		        startActivity(intent);
		}	
	}

}
