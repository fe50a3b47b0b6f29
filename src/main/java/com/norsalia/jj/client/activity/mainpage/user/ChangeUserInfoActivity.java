/*
 * Lets the signed-in user view and edit their profile: nickname, sex, head image, real name, ID
 * card number, birthday and address. Each resume reloads the profile through
 * GetUserDetailInfoAsyncTask and fills the labels. Text fields are edited in ChangeInfoActivity;
 * sex and birthday are picked in dialogs here, and the save button sends the labels' text through
 * UpdateUserAsyncTask. A new head image goes from camera or gallery to the crop screen, is
 * uploaded with UploadUtil, and then has its returned URL registered by ChangeHeadPic, whose
 * result reaches setHeadImgHandler.
 */
package com.norsalia.jj.client.activity.mainpage.user;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.mainpage.bbs.net.GetUserDetailInfoAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.analysis.GetResultCodeAnalysis;
import com.norsalia.jj.client.activity.mainpage.user.model.UserDetailInfoModel;
import com.norsalia.jj.client.activity.mainpage.user.net.UpdateUserAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ImageLoaderUtils;
import com.norsalia.jj.client.common.ImageUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.ChooseMediaDialog;
import com.norsalia.jj.client.common.view.ChooseSexDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.UploadUtil;
import com.norsalia.jy.base.view.UseCameraActivity;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ChangeUserInfoActivity extends BaseActivity implements View.OnClickListener, GetUserDetailInfoAsyncTask.GetUserDetailListener,ChooseMediaDialog.ChooseListener,UploadUtil.OnUploadProcessListener,ChooseSexDialog.ChooseSexListener,UpdateUserAsyncTask.UpdateInfoListener{
	private TextView nick_name,user_name,card_num,home_address,birthday_text,save_button,user_sex;
	private ImageView user_head_icon;
	private LinearLayout user_sex_layout;
	private DatePickerDialog datePickerDialog = null;

	/**
	 * DATE_PICKER_ID must stay 0, because onClick opens the birthday picker with showDialog(0).
	 */
	private static final int DATE_PICKER_ID = 0, TAKE_PHOTO_REQUEST = 3,CHOOSE_PHOTO_REQUEST = 4;

	/**
	 * Set when the date dialog is first built. onDateSet uses them as the upper bound for a
	 * birthday, and they keep the zero-based month from Calendar.
	 */
	private int currentYear, currentMonth, currentDay;

	private ChooseMediaDialog chooseMediaDialog;
	private ChooseSexDialog chooseSexDialog;
	/**
	 * Local file shared by the camera screen, the gallery path and the upload. It is built from
	 * USER_KEY when the activity object is created, so each user has their own cached head file.
	 */
	private String picPath = XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + ".jpg";
	private Dialog loadingDialog;
	/**
	 * what 1 ends an upload attempt. A Bitmap in obj is shown as a round head image, and a null
	 * obj (sent by onUploadDone on failure) shows the upload-failed toast.
	 */
	private Handler setHeadImgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
				break;
			case 1:
				Bitmap smallImg = (Bitmap)msg.obj;
				if ( smallImg != null ) {
					ImageUtils.getInstance().getSmallBitMapFromBmp(smallImg);
					user_head_icon.setImageBitmap(ImageUtils.getInstance().toRoundBitmap(smallImg));
				}else {
					Toast.makeText(ChangeUserInfoActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				}
				if (!loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			default:
				break;
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_user_info_main);
		// Registers this activity for the base title bar, which is why onClick also handles
		// title_left_img to close the page.
		setClickListener(this);
		initBaseView();
		initView();

	}
	private void initView() {
		setTitleText("资料修改");
		showLeftImg(R.drawable.bbs_return);
		loadingDialog = Common.LoadingDialog(this);
		nick_name = (TextView) findViewById(R.id.nick_name);
		user_head_icon = (ImageView) findViewById(R.id.user_head_icon);
		user_sex = (TextView) findViewById(R.id.user_sex);
		user_name = (TextView) findViewById(R.id.user_name);
		card_num = (TextView) findViewById(R.id.card_num);
		birthday_text = (TextView) findViewById(R.id.birthday_text);
		home_address = (TextView) findViewById(R.id.home_address);
		save_button = (TextView) findViewById(R.id.save_button);
		user_sex_layout = (LinearLayout) findViewById(R.id.user_sex_layout);
		nick_name.setOnClickListener(this);
		user_head_icon.setOnClickListener(this);
		user_sex.setOnClickListener(this);
		user_name.setOnClickListener(this);
		card_num.setOnClickListener(this);
		birthday_text.setOnClickListener(this);
		home_address.setOnClickListener(this);
		save_button.setOnClickListener(this);
		user_sex_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_left_img:
			finish();
			break;
		case R.id.nick_name:
			// The changeType extra tells ChangeInfoActivity which field to edit: 0 nickname, 1
			// user name, 2 address, 3 ID card.
			startIntent(ChangeInfoActivity.class,0);
			break;
		case R.id.user_head_icon:
			if ( chooseMediaDialog == null ) {
				chooseMediaDialog = new ChooseMediaDialog(ChangeUserInfoActivity.this, R.style.myDialogTheme);
				chooseMediaDialog.setChooseListener(this);
			}
			chooseMediaDialog.show();
			break;
		case R.id.user_sex_layout:
			if ( chooseSexDialog == null ) {
				chooseSexDialog = new ChooseSexDialog(ChangeUserInfoActivity.this, R.style.myDialogTheme);
				chooseSexDialog.setChooseSexListener(this);
			}
			chooseSexDialog.show();
			break;
		case R.id.user_name:
			startIntent(ChangeInfoActivity.class,1);
			break;
		case R.id.card_num:
			startIntent(ChangeInfoActivity.class,3);
			break;
		case R.id.birthday_text:
			showDialog(0);
			break;
		case R.id.home_address:
			startIntent(ChangeInfoActivity.class,2);
			break;
		case R.id.save_button:
			updateUserInfo();
			break;
		}

	}
	/**
	 * Sends whatever the labels currently show, so the placeholder text a label gets from
	 * getUserDetailResult is also sent for any field the user never filled. Only an empty birthday
	 * is turned into null.
	 */
	private void updateUserInfo(){
		String nickname = nick_name.getText().toString();
		String idcard = card_num.getText().toString();
		String username = user_name.getText().toString();
		String address = home_address.getText().toString();
		String birthday = birthday_text.getText().toString();
		if(birthday.equals("")){
			birthday = null;
		}
		// 1 表示男性，0 表示女性，-1 表示未填写
		int sex = -1;
		String str = user_sex.getText().toString();
		// The label text is mapped back to the server code: "男" becomes 1, "女" becomes 0, and
		// anything else, such as the placeholder, becomes -1.
		if(str.trim().equals("男")){
			sex = 1;
		}else if(str.trim().equals("女")){
			sex = 0;
		}

		UpdateUserAsyncTask updateUserAsyncTask = new UpdateUserAsyncTask(ChangeUserInfoActivity.this, sex, nickname,
				CommonApplication.USER_KEY,birthday,idcard, username, address);
		updateUserAsyncTask.setUpdateInfoListener(this);
		updateUserAsyncTask.execute(new Void[]{null});
	}
	private void startIntent(Class jumpTo,int flag){
		Intent intent = new Intent(this, jumpTo);
		intent.putExtra("changeType", flag);
		startActivity(intent);
	}

	/**
	 * Runs on every onResume, so returning from ChangeInfoActivity shows the freshly saved values.
	 * It also replaces any sex or birthday picked here but not yet saved.
	 */
	private void getUserInfo() {
		GetUserDetailInfoAsyncTask getUserDetailInfoAsyncTask = new GetUserDetailInfoAsyncTask();
		getUserDetailInfoAsyncTask.setUserDetailListener(this);
		getUserDetailInfoAsyncTask.execute(new Void[] { null });
	}
	@Override
	public void getUserDetailResult(UserDetailInfoModel userDetailInfoModel) {
		// Each missing field gets the "请填写" placeholder instead of a value.
		if (userDetailInfoModel.getNickName()!=null) {
			nick_name.setText(userDetailInfoModel.getNickName());
		}else {
			nick_name.setText("请填写");
		}
		if (userDetailInfoModel.getSex()!=null) {
			// Only "1" shows as male. Any other non-null code shows as female.
			if (userDetailInfoModel.getSex().equals("1")) {
				user_sex.setText("男");
			}else {
				user_sex.setText("女");
			}
		}else {
			user_sex.setText("请填写");
		}
		if (userDetailInfoModel.getHeadImgUrl()!=null) {
			ImageLoaderUtils.getInstance().setImageRoundBackground(userDetailInfoModel.getHeadImgUrl(), user_head_icon);
		}
		if (userDetailInfoModel.getUserName()!=null) {
			user_name.setText(userDetailInfoModel.getUserName());
		}else {
			user_name.setText("请填写");
		}
		if (userDetailInfoModel.getIdCard()== null||userDetailInfoModel.getIdCard().equals("")) {
			card_num.setText("请填写");
		}else{
			// An 18-character ID is masked as 6 leading characters, 8 asterisks and the last 4
			// (indices 14 to 17), which keeps the length at 18. A non-empty ID of any other length
			// leaves the label unchanged.
			if (userDetailInfoModel.getIdCard().length() == 18) {
				String idcard = userDetailInfoModel.getIdCard();
				card_num.setText(idcard.substring(0, 6)+"********"+idcard.substring(14, 18));
			}
		}
		if (userDetailInfoModel.getBirthday()!=null) {
			birthday_text.setText(userDetailInfoModel.getBirthday());
		}else {
			birthday_text.setText("请填写");
		}
		if (userDetailInfoModel.getAddress()!=null) {
			home_address.setText(userDetailInfoModel.getAddress());
		}else {
			home_address.setText("请填写");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		getUserInfo();
	}

	@Override
	public void takePhoto() {
		// The camera screen saves to picPath and sends back "image_path". Request code 16 here
		// matches the case 16 branch in onActivityResult.
		Intent takePhotoIntent = new Intent(this, UseCameraActivity.class);
		takePhotoIntent.putExtra("img_path", picPath);
		CommonApplication.startActvityResultWithAnim(this, takePhotoIntent, 16);
		if ( chooseMediaDialog.isShowing() ) {
			chooseMediaDialog.dismiss();
		}
	}
	@Override
	public void choosePhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);       
		intent.addCategory(Intent.CATEGORY_OPENABLE);         
		// Asks only for JPEG images. The chosen URI comes back under CHOOSE_PHOTO_REQUEST.
		intent.setType("image/jpeg");        
		startActivityForResult(intent, CHOOSE_PHOTO_REQUEST);
		if ( chooseMediaDialog.isShowing() ) {
			chooseMediaDialog.dismiss();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switch tests the result code, not the request code, so case 16 runs when the camera
		// screen finishes with code 16. It then hands the saved file to the crop screen.
		switch (resultCode) {
		case 16: {
			// 相机页面返回的拍照结果
			String path = data.getStringExtra("image_path");
			Uri imageUri = Uri.fromFile(new File( path ) );
			cropImageUri(imageUri, 240, 240, TAKE_PHOTO_REQUEST);
			break;
		}

		default:
			break;
		}

		if ( requestCode == CHOOSE_PHOTO_REQUEST ) {
			if ( data!= null ) {
				Uri imageUri = data.getData();
				String path = ImageTools.getImageAbsolutePath(ChangeUserInfoActivity.this, imageUri);
				// A scaled-down copy of the picked image is written to picPath before cropping, so
				// the fallback upload path points to this image.
				ImageUtils.getInstance().saveBitmap(ImageUtils.getInstance().getSmallBitmap(path), picPath);
				imageUri = Uri.fromFile(new File( path ) );
				// Both camera and gallery images are cropped under TAKE_PHOTO_REQUEST, so both
				// sources reach getImgToUpload through one branch.
				cropImageUri(imageUri, 240, 240, TAKE_PHOTO_REQUEST);
			}
		}else if ( requestCode == TAKE_PHOTO_REQUEST ) {
			getImgToUpload(data);
		}
	}
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode){
		// Requests a square crop (aspect 1:1) scaled to outputX by outputY, which is 240 by 240
		// here, in JPEG format. The result comes back through onActivityResult with the given
		// requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Finds the cropped file's path in this order: the MediaStore DATA column of the returned URI,
	 * then ImageUtils.getPath when the query returns no cursor or no DATA column, then the
	 * "image_path" extra, then picPath when that extra is missing.
	 */
	private void getImgToUpload(Intent data){
		String imgPath = "";
		if ( data != null ) {
			Uri mImageCaptureUri = data.getData(); 
			if (mImageCaptureUri != null) {
				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null);
				if (cursor == null) {
					imgPath = ImageUtils.getInstance().getPath(this, mImageCaptureUri);
				} else {
				cursor.moveToFirst();
				if ( cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1 ) {
					imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				}else{
					imgPath = ImageUtils.getInstance().getPath(this, mImageCaptureUri);
				}
				}
			}else {
				Bundle extras = data.getExtras();
				if ( extras != null ) {
					imgPath = extras.getString("image_path");
					if(imgPath==null){
						imgPath = picPath;
					}
				}

			}
			if (imgPath != null) {
				Bitmap image = ImageUtils.getInstance().getSmallBitmap(imgPath);
				// If the image cannot be decoded, nothing is uploaded and no message is shown.
				if (image == null) {
					return;
				}
				ImageUtils.getInstance().saveBitmap(image, picPath);
				// The bitmap is already saved to picPath, so it is recycled here to free its
				// memory before the upload.
				image.recycle();
				// 上传至服务器
				Map<String, String> params = new HashMap<String,String>();
				// Extra form field sent with the upload, telling the media service which category
				// the file belongs to.
				params.put("fileTypeName", "center");

				UploadUtil uploadUtil = UploadUtil.getInstance();
				uploadUtil.setPath(imgPath);
				uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
				// Uploads the resolved path when it is non-empty. It is empty only when the crop
				// result had no URI and no extras, and then the copy in picPath is uploaded.
				if(imgPath!=null&&!imgPath.equals("")){
					uploadUtil.uploadFile( imgPath,"img",XFJYUtils.WEBSERVICE_MEDIA_URL, params);
				}else{
					uploadUtil.uploadFile( picPath,"img",XFJYUtils.WEBSERVICE_MEDIA_URL, params);
				}
			}
		}
	}
	@Override
	public void onUploadDone(int responseCode, String message, String path) {
		// A responseCode of 1 means the upload worked, and message holds the stored image URL.
		// That URL becomes the headportrait value in the request ChangeHeadPic sends.
		if ( responseCode == 1 ) {
			ChangeHeadPic changeHeadPic = new ChangeHeadPic(picPath);
			changeHeadPic.execute( getChangeUserHeadRequest(message) );
		}else{
			setHeadImgHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void initUpload(int fileSize) {

	}

	/**
	 * Second step of a head image change: it posts the XML request built by
	 * getChangeUserHeadRequest and, when the server answers result code "0", loads the image from
	 * path and sends it to setHeadImgHandler as what 1.
	 */
	class ChangeHeadPic extends AsyncTask<String, Void, String>{

		public String path;
		public ChangeHeadPic(String path){
			this.path = path;
		}
		@Override
		protected String doInBackground(String... params) {
			String changeHeadPicResponse = null;
			try {
				// An IOException leaves the response null, which onPostExecute reports as an
				// upload failure.
				changeHeadPicResponse =  CommonApplication.getInfo(params[0],true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return changeHeadPicResponse;

		}	
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null ) {
				GetResultCodeAnalysis getResultCodeAnalysis = new GetResultCodeAnalysis(result);
				if (getResultCodeAnalysis.getResultCode().equals("0")) {
					Toast.makeText(ChangeUserInfoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					if(picPath != null){
						// Decodes the local copy at path (picPath when this task is created)
						// rather than downloading from the new URL.
						Bitmap bitmap = ImageUtils.getInstance().getImageByPath(path);
						Message msg = new Message();
						msg.what = 1;							
						msg.obj = bitmap;
						setHeadImgHandler.sendMessage(msg);
					}
				}else {
					Toast.makeText(ChangeUserInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				}

			}else {
				Toast.makeText(ChangeUserInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
			}
		}	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();


		}
	}

	/**
	 * Builds the XML body for the user-center update-head-image interface, which links USER_KEY to
	 * the uploaded image URL.
	 */
	private String getChangeUserHeadRequest(String headUrl) {
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_UPDATE_USER_HEAD_PIC);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userkey", CommonApplication.USER_KEY);
		params.put("headportrait", headUrl);
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	public void showDatePicker1() {
		datePickerDialog.show();
	}
	/**
	 * Activity keeps dialogs made here, so this runs only the first time showDialog(0) is called.
	 * The "today" bound is captured once and not updated on later openings.
	 */
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_PICKER_ID:
			Calendar c = Calendar.getInstance();
			currentYear = c.get(Calendar.YEAR);
			currentMonth = c.get(Calendar.MONTH);
			currentDay = c.get(Calendar.DAY_OF_MONTH);
			dialog = new DatePickerDialog(this, onDateSetListener, currentYear, currentMonth, currentDay);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Rejects any date after the captured day by comparing year, then month, then day. For
			// example, the same year with monthOfYear equal to currentMonth + 1 is rejected.
			boolean isOk = true;
			if ( year > currentYear ) {
				isOk = false;
			}else if ( year == currentYear && monthOfYear > currentMonth ) {
				isOk = false;
			}else if ( year == currentYear && monthOfYear == currentMonth  &&  dayOfMonth > currentDay) {
				isOk = false;
			}
			if (!isOk) {
				Toast.makeText(ChangeUserInfoActivity.this, "出生日期不能超过当前时间", Toast.LENGTH_SHORT).show();
				// A rejected date is replaced with today's date. Month indexes start at 0, so one
				// is added before display: index 2 is shown as 3.
				birthday_text.setText(new StringBuilder().append(currentYear).append("-").append(currentMonth + 1).append("-").append(currentDay)); 
			}else {
				birthday_text.setText(new StringBuilder().append(year).append("-").append(
						(monthOfYear + 1)).append("-").append(dayOfMonth));
			}

		}
	};

	@Override
	public void chooseMan() {
		chooseSexDialog.dismiss();
		user_sex.setText("男");
	}

	@Override
	public void chooseWoman() {
		chooseSexDialog.dismiss();
		user_sex.setText("女");
	}

	@Override
	public void updateResult(String resultCode) {
		// Only result code "0" shows a message and closes the page. Any other code leaves the page
		// open with no message.
		if (resultCode.equals("0")) {
			Toast.makeText(ChangeUserInfoActivity.this, "资料修改成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	}


}
