/*
 * Lets the user write a comment with a star score, text and up to five photos, for an object whose
 * key, name and type arrive in the launching intent's extras. Tapping a photo slot records the
 * target ImageView and that slot's cache file path, then offers camera or gallery. The returned
 * image is resolved to a file, shrunk, saved over the slot's file and uploaded. A successful
 * upload stores the returned string per slot and shows a thumbnail through mHandler. Send builds
 * an XML request that includes the collected image strings and posts it on a background task. The
 * activity finishes when the server answers "0".
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.shop.analysis.AddCommentAnalysis;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.DefineTextWatcher;
import com.norsalia.jj.client.common.ImageUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.ChooseMediaDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.UploadUtil;
import com.norsalia.jy.base.view.UseCameraActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ShopWriteComment extends BaseActivity implements View.OnClickListener,
		ChooseMediaDialog.ChooseListener, UploadUtil.OnUploadProcessListener {
	private RatingBar scoreBar;
	private EditText contentText;
	private TextView scoreText,write_comment_title;
	private ImageView img1, img2, img3, img4, img5, testImg;
	private ChooseMediaDialog chooseMediaDialog;
	/**
	 * Request codes passed to startActivityForResult and checked in onActivityResult.
	 */
	private static final int TAKE_PHOTO_REQUEST = 3; // 拍照标识
	private static final int CHOOSE_PHOTO_REQUEST = 4; // 选择照片
	/**
	 * picPath is the cache file of the slot tapped last. takePhoto, getImgToUpload, onUploadDone
	 * and mHandler all read it, so they act on that slot.
	 */
	private String picPath = "", type, commentobjectkey,objectName;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_comments);
		// The launching intent must carry extras; the key, display name and type feed the request
		// and the title.
		commentobjectkey = getIntent().getExtras().getString("commentobjectkey");
		objectName = getIntent().getExtras().getString("name");
		type = getIntent().getExtras().getString("type");
		setClickListener(this);
		initBaseView();
		initView();
	}

	private void initView() {
		loadingDialog = Common.LoadingDialog(this);
		setTitleText("写评论");
		showLeftImg(R.drawable.bbs_return);
		scoreText = (TextView) findViewById(R.id.score_text);
		img1 = (ImageView) findViewById(R.id.add_pic1);
		img2 = (ImageView) findViewById(R.id.add_pic2);
		img3 = (ImageView) findViewById(R.id.add_pic3);
		img4 = (ImageView) findViewById(R.id.add_pic4);
		img5 = (ImageView) findViewById(R.id.add_pic5);
		write_comment_title = (TextView) findViewById(R.id.write_comment_title);
		write_comment_title.setText(objectName);
		scoreBar = (RatingBar) findViewById(R.id.ratingBar);
		// The score is shown truncated to an integer, so a rating of 3.5 reads "3分 ".
		scoreText.setText(new StringBuilder().append((int) scoreBar.getRating())
				.append("分 ").toString());
		scoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				scoreText.setText(String.valueOf((int) rating) + "分");
			}
		});
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);

		contentText = (EditText) findViewById(R.id.contentText);
		contentText.addTextChangedListener(new DefineTextWatcher(this,
				contentText, -1));

		findViewById(R.id.send_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.add_pic1:
			// testImg is the ImageView that later receives the thumbnail. Each slot has its own
			// file; for slot 1 it is IMAGE_CACHE_DIR + USER_KEY + "add_pic1.jpg", so retaking a
			// photo overwrites that slot's file.
			testImg = img1;
			showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY
					+ "add_pic1.jpg");
			break;

		case R.id.add_pic2:
			testImg = img2;
			showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY
					+ "add_pic2.jpg");
			break;

		case R.id.add_pic3:
			testImg = img3;
			showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY
					+ "add_pic3.jpg");
			break;

		case R.id.add_pic4:
			testImg = img4;
			showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY
					+ "add_pic4.jpg");
			break;

		case R.id.add_pic5:
			testImg = img5;
			showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY
					+ "add_pic5.jpg");
			break;

		case R.id.send_btn:
			// Trimming makes whitespace-only text count as empty.
			String commentText = contentText.getText().toString().trim();
			if (commentText.equals("")) {
				Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
			} else {
				new SendCommentAsyncTask().execute(sendCommentRequest(commentText));
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 显示选择框
	 */
	private void showPhotoDialog(String path) {
		// The dialog is built once and reused, with this activity as its listener.
		picPath = path;
		if (chooseMediaDialog == null) {
			chooseMediaDialog = new ChooseMediaDialog(this, R.style.myDialogTheme);
			chooseMediaDialog.setDialogTitle("选择图片方式");
			chooseMediaDialog.setChooseListener(this);
		}
		chooseMediaDialog.show();
	}

	/***
	 * 拍照
	 */
	@Override
	public void takePhoto() {
		Intent intent = new Intent(this, UseCameraActivity.class);

		// The camera screen receives the target file path under "img_path".
		intent.putExtra("img_path", picPath);
		CommonApplication.startActvityResultWithAnim(this, intent,
				TAKE_PHOTO_REQUEST);
		if (chooseMediaDialog.isShowing()) {
			chooseMediaDialog.dismiss();
		}
	}

	/***
	 * 选取相册
	 */
	@Override
	public void choosePhoto() {

		Intent alarmIntent = new Intent();
		alarmIntent.setType("image/*");
		alarmIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(alarmIntent, CHOOSE_PHOTO_REQUEST);
		if (chooseMediaDialog.isShowing()) {
			chooseMediaDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 16: 拍照成功的返回码
		switch (resultCode) {
		case 16:
			getImgToUpload(data);
			break;
		}

		if (requestCode == CHOOSE_PHOTO_REQUEST) {
			getImgToUpload(data);
		}
	}

	/**
	 * 图片上传
	 * 
	 */
	class ImageToUpLoad extends AsyncTask<Intent, Void, Void> {

		@Override
		protected Void doInBackground(Intent... arg0) {

			// Only the first Intent passed in is processed.
			getImgToUpload(arg0[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}

	}

	/***
	 * 获取到上传的数据
	 */
	private void getImgToUpload(Intent data) {
		// Resolves the image path in one of three ways: from a content Uri through the DATA
		// column, from ImageUtils.getPath, or, when there is no Uri, from the "image_path" extra.
		// A null Intent does nothing.
		String imgPath = "";

		if (data != null) {
			Uri mImageCaptureUri = data.getData();
			if (mImageCaptureUri != null) {

				ContentResolver cr = getContentResolver();

				Cursor cursor = cr.query(mImageCaptureUri, null, null, null,
						null);
				if (cursor == null) {
					imgPath = ImageUtils.getInstance().getPath(this,
							mImageCaptureUri);
				} else {
				// The loop ends with the first row's DATA value when that column exists, and
				// otherwise with the path from ImageUtils.
				cursor.moveToFirst();

				for (int i = 0; i < cursor.getColumnCount(); i++) {
					if (cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1) {
						imgPath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
					} else {
						imgPath = ImageUtils.getInstance().getPath(this,
								mImageCaptureUri);
					}
				}
				}

			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					imgPath = extras.getString("image_path");

				}

			}
			Bitmap image = ImageUtils.getInstance().getSmallBitmap(imgPath);
			// An unreadable path yields no bitmap, so nothing is saved or uploaded.
			if (image == null) {
				return;
			}
			// 保存压缩后的图片
			ImageUtils.getInstance().saveBitmap(image, picPath);
			// The shrunken bitmap is recycled once written to picPath and must not be used after
			// this.
			image.recycle();

			UploadUtil uploadUtil = UploadUtil.getInstance();
			uploadUtil.setOnUploadProcessListener(this);
			// The file is uploaded to the media URL under the form field "img".
			uploadUtil.uploadFile(picPath, "img", XFJYUtils.WEBSERVICE_MEDIA_URL, null);
		}

	}

	@Override
	public void onUploadDone(int responseCode, String message, String path) {

		// 1: 上传成功
		if (responseCode == 1) {
			// Keying by slot path means re-uploading into a slot replaces its earlier entry, so
			// the map holds at most five.
			if (imgUrlMaps.containsKey(picPath)) {
				imgUrlMaps.remove(picPath);
			}
			// The upload's message string is stored as that slot's image reference, and it later
			// goes into affixurl.
			imgUrlMaps.put(picPath, message);

			mHandler.sendEmptyMessage(0);

		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {
		mHandler.sendEmptyMessage(1);
	}

	Map<String, String> imgUrlMaps = new HashMap<String, String>();

	/**
	 * The Handler is created with the activity, on the main thread, so the thumbnail and dialog
	 * updates run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 0:
				Bitmap bitmap = ImageUtils.getInstance().getImageByPath(picPath);
				// The saved image is center-cropped to a 100×100 thumbnail for the tapped slot.
				Bitmap smallImg = ThumbnailUtils
						.extractThumbnail(bitmap, 100, 100);
				testImg.setImageBitmap(smallImg);

				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			}
		}

	};

	/***
	 * 拼装发表评论的请求
	 * 
	 * @param commentText
	 * @return
	 */
	private String sendCommentRequest(String commentText) {

		// Values are joined with a trailing comma, for example "a,b,", in HashMap order rather
		// than slot order.
		StringBuffer urlBuffer = new StringBuffer();
		for (String url : imgUrlMaps.values()) {
			urlBuffer.append(url + ",");
		}

		HeadModel headModel = new HeadModel(
				XFJYUtils.INTERFACE_USER_CENTER_MODULAY,
				XFJYUtils.INTERFACE_ADD_C0MMENT);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("commentcontent", commentText);
		params.put("commentuser", CommonApplication.USER_KEY);
		params.put("commentobjectkey", commentobjectkey);
		// The float rating is sent as text, for example "4.0".
		params.put("grade", scoreBar.getRating() + "");
		
		// affixurl is left out when no photo has been uploaded.
		if(!urlBuffer.toString().equals(""))
			params.put("affixurl", urlBuffer.toString());
		String resultStr = XmlUtils.createXML(headModel, params, true, true,
				null, null);
		return resultStr;
	}

	/**
	 * Posts the built XML off the main thread; an IOException leaves the result null, and then no
	 * message is shown.
	 */
	class SendCommentAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String result = null;
			try {
				result = CommonApplication.getInfo(arg0[0], true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {

				AddCommentAnalysis addCommentAnalysis = new AddCommentAnalysis(
						result);
				// A request code of "0" shows success and closes the screen; any other code shows
				// a failure toast and keeps the input.
				if (addCommentAnalysis.getRequestCode().equals("0")) {
					Toast.makeText(ShopWriteComment.this, "评论发表成功",
							Toast.LENGTH_SHORT).show();
					finish();
				}else
				Toast.makeText(ShopWriteComment.this, "评论发表失败",
						Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

}
