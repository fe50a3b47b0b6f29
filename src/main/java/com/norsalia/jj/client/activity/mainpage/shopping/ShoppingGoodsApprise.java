/*
 * Lets a buyer rate a purchased item on four star bars, write a review, attach up to five photos
 * and submit everything through AddGoodsAppriseAsyncTask. Photos come from a camera screen or the
 * system picker, chosen in ChooseMediaDialog. onActivityResult hands each result to a worker
 * thread that shrinks the image, saves it to picPath and uploads it with UploadUtil. Upload
 * callbacks post to mHandler, which adds a thumbnail with a delete button to imagesLayout. picPath
 * is shared across this whole chain, so one photo's pick, save and upload must finish before
 * another starts; imgUrlMaps maps local paths to upload replies and feeds affixurl on submit.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.net.AddGoodsAppriseAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ImageUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.view.ChooseMediaDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.utils.UploadUtil;
import com.norsalia.jy.base.view.UseCameraActivity;

import java.util.HashMap;
import java.util.Map;

public class ShoppingGoodsApprise extends BaseActivity implements View.OnClickListener, AddGoodsAppriseAsyncTask.AddGoodAppriseListener, ChooseMediaDialog.ChooseListener, UploadUtil.OnUploadProcessListener{
	/**
	 * Only CHOOSE_PHOTO_REQUEST is tested in onActivityResult; camera results are matched there by
	 * resultCode instead.
	 */
	private static final int TAKE_PHOTO_REQUEST = 3;
	private static final int CHOOSE_PHOTO_REQUEST = 4;
	private LinearLayout imagesLayout;
	private ImageView img1,img2,img3,img4,img5;
	private ImageView add_take_img1;
	/**
	 * Maps each local picture path to the message its upload returned; the values are joined into
	 * affixurl on submit, and deleting a thumbnail removes its entry.
	 */
	Map<String, String> imgUrlMaps = new HashMap<String, String>();
	private ChooseMediaDialog chooseMediaDialog;
	private TextView submit;
	private RatingBar scoreBar,agreeBar,speedBar,attitudeBar;
	private TextView goodsName,goods_spec;
	private NetworkImageView goodsImg;
	private EditText contentText;
	private TextView scoreText;
	private String goodsname,goodspec,ordercode,scoreBarStr,agreeBarStr,attitudeBarStr,speedBarStr,shopkey,skukey,tradetypeStr;
	private ImageView testImg;
	private String affixurl = null;//图片标识
	/**
	 * Target file for the current photo: set when a picker is opened, overwritten by the worker
	 * thread with the shrunken image, then used as the imgUrlMaps key and as the thumbnail source.
	 */
	private String picPath = "";
	private String goodskey;
	private String flag;
	private Dialog loadingDialog;
	private ImageLoader imLoader;
	private BitmapCache bitmapCache;
	private String goodpic;
	private ImageView group_buy_img;
	private CheckBox checkBox;
	/**
	 * Set at submit to "0" when the anonymity box is checked and to "1" otherwise.
	 */
	private String isanonymity = "";
	
	@SuppressLint("UseSparseArrays") 
	private Map<Integer, String> mapPosAndPath = new HashMap<Integer, String>();
	private LayoutInflater mInflater; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		// The launching intent must carry extras, because getExtras() is dereferenced directly; a
		// missing key only leaves its field null.
		flag = getIntent().getExtras().getString("flag");
		ordercode = getIntent().getExtras().getString("ordercode");
		goodskey = getIntent().getExtras().getString("goodskey");
		shopkey = getIntent().getExtras().getString("shopkey");
		skukey = getIntent().getExtras().getString("skukey");
		goodsname = getIntent().getExtras().getString("goodname");
		goodpic = getIntent().getExtras().getString("goodimg");
		goodspec = getIntent().getExtras().getString("goodspec");
		tradetypeStr = getIntent().getExtras().getString("tradetype");
		bitmapCache = BitmapCache.getInstance(this);
		// Volley loader for the goods picture, sharing the application request queue and
		// BitmapCache.
		imLoader = new ImageLoader(CommonApplication.mQueue,bitmapCache);
		setContentView(R.layout.write_purchase_comments);
		
		setClickListener(this);
		initBaseView();
		initView();
		setGoodsInfo();
	}
	
	private void initView() {
		loadingDialog = Common.LoadingDialog(this);
		setTitleText("写评价");
		showLeftImg(R.drawable.bbs_return);
		scoreText = (TextView)findViewById(R.id.score_text);
		contentText = (EditText) findViewById(R.id.contentText);
		scoreBar = (RatingBar)findViewById(R.id.ratingBar); //综合评分
		agreeBar = (RatingBar)findViewById(R.id.agree_ratingBar);//描述相符分数
		attitudeBar = (RatingBar) findViewById(R.id.attitude_ratingBar);//服务分数
		speedBar = (RatingBar)findViewById(R.id.speed_ratingBar);//送货分数
		checkBox = (CheckBox) findViewById(R.id.bottom_all_select);
		
		goodsImg = (NetworkImageView)findViewById(R.id.goods_img);
		goodsName = (TextView)findViewById(R.id.goods_name);
		goods_spec = (TextView) findViewById(R.id.goods_spec);
		submit = (TextView)findViewById(R.id.submit);
		img1 = (ImageView)findViewById(R.id.add_pic1);
		img2 = (ImageView)findViewById(R.id.add_pic2);
		img3 = (ImageView)findViewById(R.id.add_pic3);
		img4 = (ImageView)findViewById(R.id.add_pic4);
		img5 = (ImageView)findViewById(R.id.add_pic5);
		
		group_buy_img = (ImageView) findViewById(R.id.group_buy_img);
		add_take_img1 = (ImageView) findViewById(R.id.add_take_img1);
		add_take_img1.setOnClickListener(this);
		imagesLayout = (LinearLayout) findViewById(R.id.imgs_layout);
		
		// The label truncates the rating to an int, so 3.5 stars shows as 3分.
		scoreText.setText(new StringBuilder().append((int) scoreBar.getRating()).append("分").toString());
		scoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() { 
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) { 
				scoreText.setText(new StringBuilder().append((int) rating).append("分").toString());
			}
		});
		
		if (tradetypeStr != null && tradetypeStr.equals("1")) {
			//如果是团购，显示相关的提示
			group_buy_img.setVisibility(View.VISIBLE);
		}
		
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	
	private void setGoodsInfo(){
		goodsName.setText(goodsname);
		goods_spec.setText(goodspec);
		// With no picture URL the goods image falls back to the logo drawable.
		if(goodpic!=null){
			goodsImg.setImageUrl(goodpic, imLoader);
		}else{
			goodsImg.setBackgroundResource(R.drawable.logo);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_img:
			// The delete button's tag is the whole thumbnail item set in mHandler, so its index in
			// imagesLayout identifies which picture to drop.
			int pos = imagesLayout.indexOfChild((View) v.getTag());
			if (pos >= 0) {
				imagesLayout.removeViewAt(pos);
			}
			// 清除集合中的地址和对象
			String tempPicPath = mapPosAndPath.get(pos);
			mapPosAndPath.remove(pos);
			// Shifts later entries down one so keys keep matching child indexes; e.g. with
			// pictures at 0, 1, 2, deleting 1 moves the path at key 2 to key 1.
			for (int i = pos + 1; mapPosAndPath.containsKey(i); i++) {
				mapPosAndPath.put(i - 1, mapPosAndPath.remove(i));
			}
			// imgUrlMaps is keyed by local path, so removing it here drops the uploaded value from
			// the next submit.
			if (imgUrlMaps.containsKey(tempPicPath)) {
				imgUrlMaps.remove(tempPicPath);
			}
			break;
		case R.id.add_take_img1: // 添加一张图片
			// A timestamped name gives every added picture its own file and imgUrlMaps key; the
			// add_pic slots use fixed names, so re-picking a slot overwrites the same key.
			picPath = XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + "bbs_img" + System.currentTimeMillis() + ".jpg";
			showPhotoDialog(picPath);
			break;
		case R.id.title_left_img:
			finish();
			break;
		case R.id.add_pic1:
			testImg = img1;
			showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + "add_pic1.jpg");
			break;
		case R.id.add_pic2:
			testImg = img2;
			showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + "add_pic2.jpg");
			break;
		case R.id.add_pic3:
			testImg = img3;
			showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + "add_pic3.jpg");
			break;
		case R.id.add_pic4:
			testImg = img4;
			showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + "add_pic4.jpg");
			break;
		case R.id.add_pic5:
			testImg = img5;
			showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + "add_pic5.jpg");
			break;
		case R.id.submit:
			String commentText = contentText.getText().toString().trim();
			// Ratings are sent as float strings, e.g. 4 stars becomes "4.0".
			scoreBarStr = String.valueOf(scoreBar.getRating());
			agreeBarStr = String.valueOf(agreeBar.getRating());
			attitudeBarStr = String.valueOf(attitudeBar.getRating());
			speedBarStr = String.valueOf(speedBar.getRating());
			// A missing SKU key is sent as "0".
			if(skukey==null){
				skukey = "0";
			}
			
			StringBuffer urlBuffer = new StringBuffer();
			// Every uploaded value is followed by a comma, so two pictures give "a,b,"; with no
			// pictures affixurl keeps whatever value it already held.
			for (String url : imgUrlMaps.values()) {
				urlBuffer.append(url + ",");
			}
			if (!urlBuffer.toString().equals("")) {
				affixurl = urlBuffer.toString();
			}
			
			if (checkBox.isChecked()) {
				isanonymity = "0";
			}else {
				isanonymity = "1";
			}
			
			// Checks run in order and only the first failure is shown: empty text, then each of
			// the four bars at zero.
			if(commentText.equals("")){
				Toast.makeText(this, "请填写评价内容", Toast.LENGTH_SHORT).show();
			}else if(scoreBar.getRating() == 0){
				Toast.makeText(this, "评分不能为0", Toast.LENGTH_SHORT).show();
			}
			else if(agreeBar.getRating() == 0){
				Toast.makeText(this, "评分不能为0", Toast.LENGTH_SHORT).show();
			}
			else if(attitudeBar.getRating() == 0){
				Toast.makeText(this, "评分不能为0", Toast.LENGTH_SHORT).show();
			}
			else if(speedBar.getRating() == 0){
				Toast.makeText(this, "评分不能为0", Toast.LENGTH_SHORT).show();
			}
			else{
				// Without pictures an empty attachment string is sent; the outcome comes back
				// through addAppriseResult.
				if(affixurl==null){
					AddGoodsAppriseAsyncTask addGoodsAppriseAsyncTask = new AddGoodsAppriseAsyncTask(this, ordercode, goodskey, goodsname, commentText, speedBarStr, attitudeBarStr, agreeBarStr, shopkey, scoreBarStr, isanonymity, "", skukey);
					addGoodsAppriseAsyncTask.setAddGoodAppriseListener(this);
					addGoodsAppriseAsyncTask.execute((Void) null);
				}else{
					AddGoodsAppriseAsyncTask addGoodsAppriseAsyncTask = new AddGoodsAppriseAsyncTask(this, ordercode, goodskey, goodsname, commentText, speedBarStr, attitudeBarStr, agreeBarStr, shopkey, scoreBarStr, isanonymity, affixurl, skukey);
					addGoodsAppriseAsyncTask.setAddGoodAppriseListener(this);
					addGoodsAppriseAsyncTask.execute((Void) null);
				}
			}
			break;
		default:
			break;
		}
	}


	/** 选择图片 */
	private void showPhotoDialog(String path) {
		// The dialog is built once and reused; its choices call back into takePhoto or
		// choosePhoto, which read this picPath.
		picPath = path;
		if (chooseMediaDialog == null) {
			chooseMediaDialog = new ChooseMediaDialog(this, R.style.myDialogTheme);
			chooseMediaDialog.setDialogTitle("选择图片方式");
			chooseMediaDialog.setChooseListener(this);
		}
		chooseMediaDialog.show();
	}
	
	
	@Override
	public void addAppriseResult(String resultCode) {
		// "0" means success. With flag "0" the activity held in JumpCache.tempActivity is also
		// finished and the reference cleared; otherwise the order list is reopened with
		// appriseFlag "1". Any other code keeps this screen open for a retry.
		if (resultCode.equals("0")) {
			if ("0".equals(flag)) {
				Toast.makeText(this, "增加商品评价信息成功！", Toast.LENGTH_SHORT).show();
				if (JumpCache.tempActivity != null) {
					JumpCache.tempActivity.finish();
					JumpCache.tempActivity = null;
				}
				finish();
			}else {
				Toast.makeText(this, "增加商品评价信息成功！", Toast.LENGTH_SHORT).show();
				finish();
				Intent myorderIntent = new Intent(this,MyOrderListActivity_New.class);
				myorderIntent.putExtra("appriseFlag", "1");
				CommonApplication.startActvityWithAnim(this, myorderIntent);
			}
		}else {
			Toast.makeText(this, "增加商品评价信息失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {  
		@SuppressWarnings("deprecation")
		@SuppressLint("InflateParams") 
        public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String localPicPath = (String) msg.obj;
				
				int widthAndHeight = Tools.dip2px(ShoppingGoodsApprise.this, 50);
				// The thumbnail is decoded from the current picPath rather than msg.obj; both hold
				// the same value when the message comes from onUploadDone.
				Bitmap bitmap = ImageUtils.getInstance().getImageByPath(picPath);
				
				// Scales and centre-crops to a 50dp square, converted to pixels for this screen's
				// density.
				Bitmap smallImg = ThumbnailUtils.extractThumbnail(bitmap, widthAndHeight, widthAndHeight);
				
				BitmapDrawable bd = new BitmapDrawable(smallImg);
				bd.setBounds(0, 0, 0, 0);

				// 布局
				View imageItem = mInflater.inflate(R.layout.send_topic_image_item,
						null); // 将图片显示到界面上
				// 添加点击事件,删除图片
				
				// 添加图片到布局里面
				ImageView imgView = (ImageView) imageItem
						.findViewById(R.id.image);
				imgView.setBackgroundDrawable(bd);

				// The new item goes before the last existing child and pos doubles as its
				// mapPosAndPath key; e.g. with one picture plus that last child, childCount is 2
				// and the item lands at index 1.
				int pos = imagesLayout.getChildCount() - 1;
				
				ImageView delImg = (ImageView) imageItem.findViewById(R.id.delete_img);
				// Tagging the delete button with its item lets onClick find the item's current
				// index even after earlier items are removed.
				delImg.setTag(imageItem);
				delImg.setOnClickListener(ShoppingGoodsApprise.this);
				imagesLayout.addView(imageItem, pos);
				if (!mapPosAndPath.containsKey(pos)) {
					mapPosAndPath.put(pos, localPicPath);
				}else {
					mapPosAndPath.remove(pos);
					mapPosAndPath.put(pos, localPicPath);
				}
				// Closes the dialog opened by orpIntent or by message 2.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case 1:
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Toast.makeText(ShoppingGoodsApprise.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
				break;
			}
        }
    };
    
	@Override
	public void onUploadDone(int responseCode, String message, String path) {
		// Response code 1 counts as success and message is stored as this picture's uploaded
		// value; a new Message has what 0, which routes it to the thumbnail case.
		if (responseCode == 1) {
			if (imgUrlMaps.containsKey(picPath)) {
				imgUrlMaps.remove(picPath);
			}
			imgUrlMaps.put(picPath, message);
			Message msg = new Message();
			msg.obj = picPath;
			mHandler.sendMessage(msg);
		}else{
			mHandler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public void onUploadProcess(int uploadSize) {
		
	}

	@Override
	public void initUpload(int fileSize) {
		// Upload start shows the loading dialog through the handler.
		mHandler.sendEmptyMessage(2);
		
	}
	
	@Override
	public void takePhoto() {
		 // The camera screen receives picPath as its output path; onActivityResult then processes
		 // its result only when the returned resultCode is 16.
		 Intent takePhotoIntent = new Intent(this, UseCameraActivity.class);
		 takePhotoIntent.putExtra("img_path", picPath);
     CommonApplication.startActvityResultWithAnim(this, takePhotoIntent, TAKE_PHOTO_REQUEST);
     if (chooseMediaDialog.isShowing()) {
    	 chooseMediaDialog.dismiss();
     }
	}
	
	@Override
	public void choosePhoto() {
		// One child of imagesLayout is excluded from the count, matching the insert position in
		// mHandler; with six children, i.e. five pictures, the picker is refused.
		if (imagesLayout.getChildCount() - 1 < 5) {
			Intent photoAlarmIntent = new Intent();
			photoAlarmIntent.setType("image/*");
			photoAlarmIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(photoAlarmIntent, CHOOSE_PHOTO_REQUEST);
		}else{
			Toast.makeText(this, "最多可上传5张图片", Toast.LENGTH_SHORT).show();
		}
		if (chooseMediaDialog.isShowing()) {
			chooseMediaDialog.dismiss();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying resultCode 16 is processed here regardless of request code; picker
		// results are processed by request code below.
		switch (resultCode) {
		case 16:
			if (data != null) {
				orpIntent(data);
			}
			break;
		default:
			break;
		}
		if (requestCode == CHOOSE_PHOTO_REQUEST) {
			if (data != null) {
				orpIntent(data);
			}
		}
	}
	
	private void orpIntent(Intent intent) {
		// The dialog is shown on the main thread while decoding and uploading run on MyThread.
		loadingDialog.show();
		new MyThread(intent).start();
	}
	
	/**
	 * Carries the result intent to getImgToUpload off the main thread.
	 */
	class MyThread extends Thread {

		Intent intent;

		public MyThread(Intent intent) {
			this.intent = intent;
		}

		@Override
		public void run() {
			getImgToUpload(intent);
		};

	}
	
	private void getImgToUpload(Intent data) {
		Uri mImageCaptureUri;
		String imgPath = "";
		if (data != null) {

			// A URI is resolved to a file path through the content resolver; without one, the path
			// is read from the "image_path" extra.
			mImageCaptureUri = data.getData();

			if (mImageCaptureUri != null) {
				ContentResolver cr = this.getContentResolver();
				Cursor cursor = cr.query(mImageCaptureUri, null, null, null,
						null);
				// When the resolver returns no cursor, ImageUtils resolves the path from the URI
				// itself.
				if (cursor == null) {
					imgPath = ImageUtils.getInstance().getPath(this, mImageCaptureUri);
				} else {
				cursor.moveToFirst();
				// 部分手机cursor.getColumnIndex(MediaStore.Images.Media.DATA)可能为-1，此时改用ImageUtils解析路径
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// The DATA column of the first row is used when present; otherwise ImageUtils
					// resolves the path from the URI.
					if (cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1) {
						imgPath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
					} else {
						imgPath = ImageUtils.getInstance().getPath(
								this, mImageCaptureUri);
					}

				}
				}

			} else {

				Bundle extras = data.getExtras();
				if (extras != null) {
					imgPath = extras.getString("image_path");
				}
			}

			// A null bitmap, e.g. from an empty or unreadable path, reports failure through
			// message 1 and skips the upload.
			Bitmap image = ImageUtils.getInstance().getSmallBitmap(imgPath);
			if (image == null) {
				mHandler.sendEmptyMessage(1);
				return;
			}
			// The shrunken copy overwrites picPath and is the file that gets uploaded; the bitmap
			// is recycled once written.
			ImageUtils.getInstance().saveBitmap(image, picPath);
			image.recycle();
			
			
			Map<String, String> map = new HashMap<String, String>();
			UploadUtil uploadUtil = UploadUtil.getInstance();
			map.put("fileTypeName", "bbs");
			// 上传图片
			uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
			// Uploads the file under the field name "img"; progress and completion return through
			// initUpload and onUploadDone.
			uploadUtil.uploadFile(
					this.picPath,
					"img",
					XFJYUtils.WEBSERVICE_MEDIA_URL,
					null);
		}

	}

}
