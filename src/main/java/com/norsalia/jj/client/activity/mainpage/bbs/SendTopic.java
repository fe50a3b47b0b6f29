/*
 * Builds the forum screen for posting a new topic, with a title, body text and up to ten uploaded
 * images. A picked or captured photo comes back through onActivityResult and goes to a worker
 * thread. That thread resolves its file path, resizes it into picPath and uploads it. onUploadDone
 * records the returned address in imgPathLists and posts to mHandler, which adds a thumbnail on
 * the main thread. Deleting a thumbnail drops its address again through mapPosAndPath. Publishing
 * turns the title, the body and the remaining addresses into an XML request, sends it on an
 * AsyncTask, and on success closes the screen and asks for a points award.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.bbs.net.ChangePointsAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.DefineTextWatcher;
import com.norsalia.jj.client.common.ImageUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.ChangePointsDialog;
import com.norsalia.jj.client.common.view.ChooseMediaDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSPointsModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.utils.UploadUtil;
import com.norsalia.jy.base.view.UseCameraActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布主题Activity
 */
@SuppressLint("HandlerLeak")
public class SendTopic extends BaseActivity implements View.OnClickListener,
		ChooseMediaDialog.ChooseListener, UploadUtil.OnUploadProcessListener,
		ChangePointsAsyncTask.ChangePointsListener {

	/** 拍照请求 */
	private final static int TAKE_PHOTO_REQUEST = 3;
	/** 选择照片 */
	private final static int CHOOSE_PHOTO_REQUEST = 4;

	private LinearLayout imagesLayout;// 添加图片 的layout
	private EditText topicContentText;// 内容
	private TextView blockNameTxt;// 版块名称
	private ImageView addTakeImg;// 拍照
	private ImageView add_take_img1;// 拍照
	private ImageView addChooseImg;// 选择
	/**
	 * Target file that the next resized image is saved to and uploaded from; it is set before each
	 * camera or gallery request.
	 */
	private String picPath = "";
	// 上传后返回的图片地址集合
	ArrayList<String> imgPathLists = new ArrayList<String>();

	private HorizontalScrollView hs;// 水平滚动视图
	private LinearLayout add_img_layout;// 添加图片的布局

	private LayoutInflater mInflater;
	private String blockKey;// 版块KEY
	private String blockName;// 版块名称
	private Dialog loadingDialog;

	private EditText topicTitleText;// 主题标题
	private ImageView showJpImg;// 显示 键盘 或者隐藏 图标
	/**
	 * Drives the toggle icon: with 1 a click hides the keyboard and shows the photo panel, with 2
	 * it brings the keyboard back.
	 */
	private int isShowJp = 1;// 1=当前显示键盘 2=当前显示图片

	private ChooseMediaDialog chooseMediaDialog;
	private ChangePointsDialog changePointsDialog;// 成功获得积分提醒
	private ChangePointsToast changePointsToast;

	/**
	 * Maps each thumbnail's unique key to the address its upload returned, so that a delete can
	 * remove that address from imgPathLists.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> mapPosAndPath = new HashMap<Integer, String>();
	/**
	 * Only ever incremented, so a key is never reused after a thumbnail is deleted.
	 */
	private int nextImgKey = 0;// 图片唯一标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		// The launching intent must carry extras with blockKey and blockName, because getExtras()
		// is dereferenced directly.
		blockKey = getIntent().getExtras().getString("blockKey");
		blockName = getIntent().getExtras().getString("blockName");
		setContentView(R.layout.bbs_send_note);
		setClickListener(this);
		initBaseView();
		initView();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		loadingDialog = Common.LoadingDialog(this);
		setTitleText("发帖");
		showLeftImgAndRightText(R.drawable.bbs_return, "发表");
		addTakeImg = (ImageView) findViewById(R.id.add_take_img);
		add_take_img1 = (ImageView) findViewById(R.id.add_take_img1);
		imagesLayout = (LinearLayout) findViewById(R.id.imgs_layout);
		addChooseImg = (ImageView) findViewById(R.id.add_choose_img);
		hs = (HorizontalScrollView) findViewById(R.id.bbs_img_scroll_view);
		add_img_layout = (LinearLayout) findViewById(R.id.add_img_layout);
		blockNameTxt = (TextView) findViewById(R.id.bbs_block_name);
		blockNameTxt.setText(blockName);

		add_take_img1.setOnClickListener(this);
		addTakeImg.setOnClickListener(this);
		addChooseImg.setOnClickListener(this);
		topicTitleText = (EditText) findViewById(R.id.tie_title);
		topicTitleText.setOnFocusChangeListener(new EditTextHasFoucsListener());
		// Only acts when the title already has focus, since the first focus is handled by
		// EditTextHasFoucsListener; returning false lets the EditText still process the touch.
		topicTitleText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				if (topicTitleText.isFocused()) {
					disMissPhotoView();
					showJp(v);
				}
				return false;
			}
		});

		topicContentText = (EditText) findViewById(R.id.tie_content);
		topicContentText
				.setOnFocusChangeListener(new EditTextHasFoucsListener());
		showJpImg = (ImageView) findViewById(R.id.show_jp_img);
		showJpImg.setOnClickListener(this);
		topicTitleText.addTextChangedListener(new DefineTextWatcher(this,
				topicTitleText, -1));
		topicContentText.addTextChangedListener(new DefineTextWatcher(this,
				topicContentText, -1));
	}

	// 隐藏 照片控件
	private void disMissPhotoView() {
		hs.setVisibility(View.GONE);
		add_img_layout.setVisibility(View.GONE);
	}

	// 点击edittext时显示软键盘
	private void showJp(View v) {
		isShowJp = 1;
		disMissPhotoView();
		showJpImg.setImageResource(R.drawable.zx);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		((InputMethodManager) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
	}

	// 隐藏软键盘，显示照片控件
	private void showZx() {
		// Hides the keyboard, then shows either the thumbnail strip or the empty add-image panel.
		isShowJp = 2;
		showJpImg.setImageResource(R.drawable.jp);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

		// imagesLayout always holds one fixed trailing child, so more than one child means at
		// least one thumbnail exists.
		if (imagesLayout.getChildCount() > 1) {
			hs.setVisibility(View.VISIBLE);
			add_img_layout.setVisibility(View.GONE);
		} else {
			hs.setVisibility(View.GONE);
			add_img_layout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_img:
			// 点击删除 图片
			int pos = (Integer) v.getTag();
			if (imagesLayout != null) {
				if (imagesLayout.getChildCount() >= pos + 1) {
					imagesLayout.removeView((View) v.getTag());
				}
			}
			String tempPicPath = mapPosAndPath.get(pos);
			mapPosAndPath.remove(pos);
			if (imgPathLists.contains(tempPicPath)) {
				imgPathLists.remove(tempPicPath);
			}
			break;
		case R.id.show_jp_img:

			// While the photo panel is shown, the keyboard goes to the content field once a title
			// exists, otherwise to the title field.
			if (isShowJp == 1) {
				showZx();
			} else if (!topicTitleText.getText().toString().equals("")) {
				showJp(topicContentText);
			} else {
				showJp(topicTitleText);
			}

			break;
		case R.id.add_take_img:
			// Names the file after the next child count; with two thumbnails plus the fixed child
			// (3 children) the name ends in bbs_img4.jpg.
			picPath = XFJYUtils.IMAGE_CACHE_DIR
					+ CommonApplication.USER_KEY
					+ "bbs_img"
					+ (imagesLayout.getChildCount() + 1) + ".jpg";
			takePhoto();
			break;
		case R.id.add_choose_img:
			picPath = XFJYUtils.IMAGE_CACHE_DIR
					+ CommonApplication.USER_KEY
					+ "bbs_img"
					+ (imagesLayout.getChildCount() + 1) + ".jpg";
			choosePhoto();
			break;

		case R.id.add_take_img1:
			picPath = XFJYUtils.IMAGE_CACHE_DIR
					+ CommonApplication.USER_KEY
					+ "bbs_img"
					+ (imagesLayout.getChildCount() + 1) + ".jpg";
			showPhotoDialog(picPath);
			break;

		case R.id.title_left_img:
			finish();
			break;

		case R.id.title_right_text:
			String titleText = topicTitleText.getText().toString();
			String contentText = topicContentText.getText().toString();
			if (titleText.trim().equals("")) {
				Toast.makeText(this, "请填写帖子标题", Toast.LENGTH_SHORT).show();
				break;
			}
			if (contentText.trim().equals("")) {
				Toast.makeText(this, "请填写帖子内容", Toast.LENGTH_SHORT).show();
			} else {
				String topicRequest = sengTopicRequest(titleText, contentText);
				new SendTopicAsyncTask().execute(topicRequest);
			}
			break;
		}
	}

	// 输入框获得焦点时隐藏照片控件并显示软键盘
	class EditTextHasFoucsListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean isFocus) {
			if (isFocus) {
				disMissPhotoView();
				showJp(v);
			}
		}
	}

	/*
	 * 展示选择图片对话框
	 */
	private void showPhotoDialog(String path) {
		this.picPath = path;
		if (chooseMediaDialog == null) {
			chooseMediaDialog = new ChooseMediaDialog(this, R.style.myDialogTheme);
			chooseMediaDialog.setDialogTitle("选择图片方式");
			chooseMediaDialog.setChooseListener(this);
		}
		chooseMediaDialog.show();
	}

	@Override
	public void takePhoto() {
		// Subtracting the fixed child counts thumbnails; with 11 children (10 images) the request
		// is refused with a toast.
		if (imagesLayout.getChildCount() - 1 < 10) {
			Intent takePhotoIntent = new Intent(this, UseCameraActivity.class);
			takePhotoIntent.putExtra("img_path", picPath);
			CommonApplication.startActvityResultWithAnim(this, takePhotoIntent,
					TAKE_PHOTO_REQUEST);
		} else {
			Toast.makeText(this, "最多可上传10张图片", Toast.LENGTH_SHORT).show();
		}

		// Dismisses the chooser whether or not the limit was hit, so one tap always closes it.
		if (chooseMediaDialog != null && chooseMediaDialog.isShowing()) {
			chooseMediaDialog.dismiss();
		}
	}

	@Override
	public void choosePhoto() {
		if (imagesLayout.getChildCount() - 1 < 10) {
			Intent photoAlarmIntent = new Intent();
			photoAlarmIntent.setType("image/*");
			photoAlarmIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(photoAlarmIntent, CHOOSE_PHOTO_REQUEST);
		} else {
			Toast.makeText(this, "最多可上传10张图片", Toast.LENGTH_SHORT).show();
		}

		if (chooseMediaDialog != null && chooseMediaDialog.isShowing()) {
			chooseMediaDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 16 is handled as the camera screen's result for any request code.
		switch (resultCode) {
		case 16:
			if (data != null) {
				orpIntent(data);
			}
			break;
		}

		// Gallery picks are accepted whenever data is present, regardless of the result code.
		if (requestCode == CHOOSE_PHOTO_REQUEST) {
			if (data != null) {
				orpIntent(data);
			}
		}
	}

	// 处理图片
	private void orpIntent(Intent intent) {
		// Path lookup, decoding, saving and uploading are blocking, so they run off the main
		// thread.
		new MyThread(intent).start();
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
	};

	private void getImgToUpload(Intent data) {

		// Message 2 asks the main-thread handler to show the loading dialog, since dialogs cannot
		// be shown from this thread.
		mHandler.sendEmptyMessage(2);

		String imgPath = "";
		if (data != null) {

			// A gallery pick returns a content Uri; the camera screen returns no Uri and passes
			// the file path in the image_path extra instead.
			Uri mImageCaptureUri = data.getData();
			if (mImageCaptureUri != null) {
				ContentResolver cr = this.getContentResolver();
				Cursor cursor = cr.query(mImageCaptureUri, null, null,
						null, null);
				// With no cursor, or no MediaStore DATA column, ImageUtils resolves the path from
				// the Uri; otherwise the DATA column of the first row is used.
				if (cursor == null) {
					imgPath = ImageUtils.getInstance().getPath(this,
							mImageCaptureUri);
				} else {
				cursor.moveToFirst();
				if (cursor.getColumnCount() > 0) {
					if (cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1)
						imgPath = cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Images.Media.DATA));
					else
						imgPath = ImageUtils.getInstance().getPath(this,
								mImageCaptureUri);
				}
				}

			} else {
				Bundle extras = data.getExtras();
				if (null != extras) {
					imgPath = extras.getString("image_path");
				}
			}

			if (imgPath != null) {
				Bitmap image;
				try {
					image = ImageUtils.revitionImageSize(imgPath);
					// If no target name was prepared, the resized bitmap is written back over the
					// source path.
					if (picPath == null || picPath.equals("")) {
						picPath = imgPath;
					}
					ImageUtils.getInstance().saveBitmap(image, picPath);
					image.recycle();
					Map<String, String> params = new HashMap<String, String>();
					params.put("fileTypeName", "bbs");
					UploadUtil uploadUtil = UploadUtil.getInstance();
					// Registers this activity for the result, so onUploadDone receives the
					// server's answer for this file.
					uploadUtil.setOnUploadProcessListener(this);
					uploadUtil.uploadFile(picPath,
							"img",
							XFJYUtils.WEBSERVICE_MEDIA_URL, params);

				} catch (IOException e) {
					e.printStackTrace();
					// Message 1 closes the loading dialog and shows an upload-failure toast on the
					// main thread.
					mHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Built during activity construction, so it handles messages on the main looper, where views
	 * may be changed.
	 */
	private Handler mHandler = new Handler() {

		@SuppressLint("InflateParams")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// Message 0 comes from onUploadDone with the uploaded address as obj; the
				// thumbnail itself is decoded from the local picPath.
				String localPicPath = (String) msg.obj;
				int i = Tools.dip2px(SendTopic.this, 50);
				try {
					// The thumbnail is a square of 50dp converted to pixels.
					Bitmap bitmap = ImageUtils.revitionImageSize(picPath);
					// 生成缩略图
					Bitmap smallImg = ThumbnailUtils.extractThumbnail(bitmap,
							i, i);
					BitmapDrawable bd = new BitmapDrawable(smallImg);
					bd.setBounds(0, 0, 0, 0);
					View imageItem = mInflater.inflate(
							R.layout.send_topic_image_item, null);
					ImageView imgView = (ImageView) imageItem
							.findViewById(R.id.image);
					imgView.setBackgroundDrawable(bd);

					// 取出当前的索引
					int pos = imagesLayout.getChildCount() - 1;
					// The delete button carries this key rather than a position, so deletes stay
					// correct after other thumbnails are removed.
					int key = nextImgKey++;
					ImageView delImg = (ImageView) imageItem
							.findViewById(R.id.delete_img);
					delImg.setTag(key);
					delImg.setOnClickListener(new DelOnClickListener(imageItem));

					imagesLayout.addView(imageItem, pos);

					if (!mapPosAndPath.containsKey(key)) {
						mapPosAndPath.put(key, localPicPath);
					} else {
						mapPosAndPath.remove(key);
						mapPosAndPath.put(key, localPicPath);
					}

					if (imagesLayout.getChildCount() > 1) {
						hs.setVisibility(View.VISIBLE);
						add_img_layout.setVisibility(View.GONE);
					} else {
						hs.setVisibility(View.GONE);
						add_img_layout.setVisibility(View.VISIBLE);
					}

				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(SendTopic.this, "图片加载失败",
							Toast.LENGTH_SHORT).show();
				}
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;

			// Upload or decode failure: closes the loading dialog and informs the user.
			case 1:
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Toast.makeText(SendTopic.this, "图片上传失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
				break;
			default:
				break;
			}
		}
	};

	// 删除按钮的Click
	private class DelOnClickListener implements View.OnClickListener {

		private View view = null;

		public DelOnClickListener(View v) {
			view = v;
		}

		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			// Removes the view only while at least one thumbnail exists besides the fixed child.
			if (null != imagesLayout && imagesLayout.getChildCount() >= 2) {
				imagesLayout.removeView(view);
			}
			// Looks up the address by key and removes it from the upload list, so a deleted image
			// is left out of topicpic.
			String tempPicPath = mapPosAndPath.get(pos);
			mapPosAndPath.remove(pos);
			if (imgPathLists.contains(tempPicPath)) {
				imgPathLists.remove(tempPicPath);
			}
		}
	}

	// 根据发表的文字 生成xml
	private String sengTopicRequest(String title, String topicContent) {
		StringBuffer urlBuffer = new StringBuffer();
		// Joins the addresses with a trailing comma each; for a and b the result is a,b, with the
		// final comma kept.
		for (int i = 0; i < imgPathLists.size(); i++) {
			String url = imgPathLists.get(i);
			urlBuffer.append(url + ",");
		}

		// Line breaks in the body are sent as <br> tags.
		String newContent = topicContent.replaceAll("\n", "<br>");
		// 头部：模块和功能
		HeadModel headModel = new HeadModel(XFJYUtils.BBS_MODULAY,
				XFJYUtils.ADD_TOPIC_INFO);
		// 信息内容
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("title", title);
		params.put("topiccontent", newContent);
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("fromtype", CommonApplication.MOBILE_TYPE);
		params.put("platekey", blockKey);
		// Coordinates are only sent when a location is known; the location text is always added.
		if (CommonApplication.baseLocation != null) {
			params.put("longitude",
					CommonApplication.baseLocation.getLongitude());
			params.put("latitude", CommonApplication.baseLocation.getLatitude());
		}
		params.put("location", CommonApplication.getAddStr());
		// topicpic is omitted entirely when no image has been uploaded.
		if (!urlBuffer.toString().equals(""))
			params.put("topicpic", urlBuffer.toString());
		// 生成xml
		return XmlUtils.createXML(headModel, params, true, true, null,
				null);
	}

	class SendTopicAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String info = null;
			try {
				// On IOException the result stays null, and onPostExecute then only dismisses the
				// loading dialog without a toast.
				info = CommonApplication.getInfo(params[0], true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return info;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(
						result);
				// Result code 0 means the post was accepted; the screen is closed and a points
				// request is started afterwards.
				if (getResultCodeAnalysis.getResultCode().equals("0")) {
					SendTopic.this.setResult(0);
					SendTopic.this.finish();
					changePoints();
				} else {
					Toast.makeText(SendTopic.this, "帖子发送失败",
							Toast.LENGTH_SHORT).show();
				}
			}
			loadingDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}
	}

	private void changePoints() {
		ChangePointsAsyncTask changePointsAsyncTask = new ChangePointsAsyncTask(
				"5", CommonApplication.USER_KEY, "3", "5",
				CommonApplication.SECRER_KEY, true);
		changePointsAsyncTask.setChangePointsListener(this);
		changePointsAsyncTask.execute((Void) null);
	}

	private void showPointsDialog(String showStr) {
		// changePointsDialog is not assigned anywhere in this class, so a new ChangePointsToast is
		// created on every call.
		if (changePointsDialog == null) {
			changePointsToast = new ChangePointsToast(this);
		}
		changePointsToast.setContentText(showStr);
		changePointsToast.show();
	}

	@Override
	public void changePointsResult(BBSPointsModel sourceModel,
			boolean isShowNotice) {
		String resultCode = sourceModel.getResultcode();
		// A null result code falls through to the failure message.
		if (resultCode != null && resultCode.equals("0")) {
			String points = sourceModel.getPoints();
			showPointsDialog("恭喜您获得了" + points + " 个积分");
		} else if ("020012".equals(resultCode)) {
			showPointsDialog("发帖成功," + "今天可获得积分已达上限");
		} else {
			showPointsDialog("积分获取失败");
		}

	}

	@Override
	public void onUploadDone(int responseCode, String message, String path) {

		if (responseCode == 1) {
			// 去掉重复的地址后再添加
			if (imgPathLists.contains(message)) {
				imgPathLists.remove(message);
			}
			imgPathLists.add(message);
			// A new Message has what equal to 0, which selects the thumbnail branch in mHandler.
			Message msg = new Message();
			msg.obj = message;
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendEmptyMessage(1);
		}

	}

	/**
	 * Upload progress is ignored; the loading dialog is the only progress shown.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
