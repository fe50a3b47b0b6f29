/*
 * Lets the user file a new refund request, or edit one already submitted when the "flag" extra is
 * "1". onCreate reads the order and refund values from the intent extras and pre-fills the form
 * when editing. It then starts two GetApplyTypeAsyncTask fetches, whose results build the type and
 * reason dialogs. Choosing an entry in a dialog sets refundtype or applycause through the listener
 * callbacks. Proof images are picked from the gallery, uploaded through UploadUtil, and the
 * returned URLs are collected in affixUrls via mHandler. submitApply validates the form and runs
 * either UserRefundAsyncTask or UserChangeRefundAsyncTask, whose result callback closes the screen
 * on success.
 */
package com.norsalia.jj.client.activity.mainpage.shopping;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.shopping.analysis.GetApplyReturnAnalysis;
import com.norsalia.jj.client.activity.mainpage.shopping.model.ApplyReturnModel;
import com.norsalia.jj.client.activity.mainpage.shopping.net.UserChangeRefundAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shopping.net.UserRefundAsyncTask;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ImageUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.utils.UploadUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 申请退货/退款(flag 0：新的申请；flag 1：修改已提交的申请)
 */
public class ApplyReturnActivity extends BaseActivity implements View.OnClickListener,
		TypeDialog.ChooseTypeListener, ResonDialog.ChooseReasonListener,
		UserRefundAsyncTask.UserRefundListener, UserChangeRefundAsyncTask.ChangeRefundListener,
		UploadUtil.OnUploadProcessListener {

	/**
	 * 申请类型
	 */
	private static final String CATEGORY_TYPE = "0";
	/**
	 * 申请原因
	 */
	private static final String CATEGORY_REASON = "1";
	/**
	 * 从相册选择凭证图片
	 */
	private static final int CHOOSE_PHOTO_REQUEST = 4;
	/**
	 * 最多上传的凭证图片数
	 */
	private static final int MAX_AFFIX_NUM = 3;

	/**
	 * Form views looked up in initView; they are null until it has run, so any code that touches
	 * them must run after setContentView and initView.
	 */
	private TextView applyTypeText;
	private TextView applyReasonText;
	private EditText refundMoneyEdit;
	private TextView refundMaxText;
	private EditText refundExplainEdit;
	private LinearLayout affixImgsLayout;
	private TextView addAffixText;
	private TextView submitText;

	/**
	 * Each dialog is created lazily when its category list arrives. Null means that fetch has not
	 * finished or returned nothing, and onClick then shows a failure toast instead of a dialog.
	 */
	private TypeDialog typeDialog;
	private ResonDialog resonDialog;

	/**
	 * Copied from the intent extras in onCreate. Only flag "1" means editing an existing request;
	 * any other value, including null, means a new one.
	 */
	private String flag;
	private String refundstatus;
	private String ordercode;
	private String goodsordercode;
	private String oredershopcode;
	/**
	 * Kept as the raw string because it both pre-fills the amount field and is parsed again by
	 * getRefundMaxMoney at submit time.
	 */
	private String refundMaxMoney;
	private String skukey;
	private String orderstatus;
	private String refundkey;
	/** 修改申请时带过来的原因名称 */
	private String applyReasonName;

	/** 选中的申请类型编号 */
	private String refundtype;
	/** 选中的申请原因编号 */
	private String applycause;

	/** 已上传的凭证图片地址 */
	private ArrayList<String> affixUrls = new ArrayList<String>();

	/**
	 * Loads the proof thumbnails in showAffixImgs through the application's shared request queue
	 * and a bitmap cache.
	 */
	private ImageLoader imLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras is used directly, so the launching intent must carry extras.
		Bundle bundle = getIntent().getExtras();
		flag = bundle.getString("flag");
		refundstatus = bundle.getString("refundstatus");
		refundMaxMoney = bundle.getString("refundMaxMoney");
		orderstatus = bundle.getString("orderstatus");
		// 新的申请
		ordercode = bundle.getString("ordercode");
		goodsordercode = bundle.getString("goodsordercode");
		oredershopcode = bundle.getString("oredershopcode");
		skukey = bundle.getString("skukey");
		// 修改申请
		refundkey = bundle.getString("refundkey");
		applyReasonName = bundle.getString("applyreason");
		// The "applytype" extra holds the existing explanation text, not a type code; it fills the
		// explanation field when editing.
		String refundExplainStr = bundle.getString("applytype");
		String affixurl = bundle.getString("affixurl");

		// The loader must exist before showAffixImgs runs, which the edit branch below can call.
		imLoader = new ImageLoader(CommonApplication.mQueue, BitmapCache.getInstance(this));
		setContentView(R.layout.apply_return_money);
		setClickListener(this);
		initBaseView();
		initView();

		// Editing restores only the reason name, explanation and images. refundtype stays null, so
		// the user must pick a type again before submitting; applycause is recovered later from
		// the reason name.
		if (isChangeApply()) {
			if (applyReasonName != null) {
				applyReasonText.setText(applyReasonName);
			}
			if (refundExplainStr != null) {
				refundExplainEdit.setText(refundExplainStr);
			}
			// Stored URLs arrive as one comma-separated string. Each piece is trimmed and blank
			// pieces are dropped, so "a.jpg, ,b.jpg" yields two entries.
			if (affixurl != null && !affixurl.equals("")) {
				String[] urls = affixurl.split(",");
				for (int i = 0; i < urls.length; i++) {
					if (!urls[i].trim().equals("")) {
						affixUrls.add(urls[i].trim());
					}
				}
				showAffixImgs();
			}
		}
		// Two separate tasks use the same request builder and differ only in categoryflag. The
		// type result feeds typeDialog and the reason result feeds resonDialog.
		new GetApplyTypeAsyncTask(CATEGORY_TYPE).execute(getApplyTypeRequestStr(CATEGORY_TYPE));
		new GetApplyTypeAsyncTask(CATEGORY_REASON).execute(getApplyTypeRequestStr(CATEGORY_REASON));
	}

	private void initView() {
		setTitleText(isChangeApply() ? "修改退款申请" : "申请退款");
		showLeftImg(R.drawable.bbs_return);
		applyTypeText = (TextView) findViewById(R.id.apply_type_text);
		applyReasonText = (TextView) findViewById(R.id.apply_reason_text);
		refundMoneyEdit = (EditText) findViewById(R.id.refund_money_edit);
		refundMaxText = (TextView) findViewById(R.id.refund_max_text);
		refundExplainEdit = (EditText) findViewById(R.id.refund_explain_edit);
		affixImgsLayout = (LinearLayout) findViewById(R.id.affix_imgs_layout);
		addAffixText = (TextView) findViewById(R.id.add_affix_text);
		submitText = (TextView) findViewById(R.id.apply_submit);

		applyTypeText.setOnClickListener(this);
		applyReasonText.setOnClickListener(this);
		addAffixText.setOnClickListener(this);
		submitText.setOnClickListener(this);

		// With a maximum supplied, the amount field starts at that maximum, so the default request
		// is a full refund. An empty or missing value leaves both views as the layout defines
		// them.
		if (refundMaxMoney != null && !refundMaxMoney.equals("")) {
			refundMoneyEdit.setText(refundMaxMoney);
			refundMaxText.setText("最多可退￥" + refundMaxMoney);
		}
	}

	/**
	 * 是否是修改申请
	 */
	private boolean isChangeApply() {
		return "1".equals(flag);
	}

	/**
	 * 申请类型/申请原因的请求报文
	 * 
	 * @param categoryflag 0：申请类型，1：申请原因
	 */
	private String getApplyTypeRequestStr(String categoryflag) {
		// Builds the XML request with the refund module header and the query-return-type command,
		// sending the category flag together with orderstatus from the intent.
		HeadModel headModel = new HeadModel(XFJYUtils.REFUND_MODULAY, XFJYUtils.QUERY_APPLY_RETURN_TYPE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("categoryflag", categoryflag);
		params.put("orderstatus", orderstatus);
		return XmlUtils.createXML(headModel, params, false, true, null, null);
	}

	/**
	 * 获取申请类型/申请原因
	 */
	class GetApplyTypeAsyncTask extends AsyncTask<String, Void, ArrayList<ApplyReturnModel>> {

		/**
		 * Tells onPostExecute which dialog should receive the fetched list.
		 */
		private String categoryflag;

		public GetApplyTypeAsyncTask(String categoryflag) {
			this.categoryflag = categoryflag;
		}

		@Override
		protected ArrayList<ApplyReturnModel> doInBackground(String... requestStrs) {
			ArrayList<ApplyReturnModel> applyReturnModels = null;
			try {
				// Runs on the background thread. A null reply and an IOException both give a null
				// result, which onPostExecute ignores.
				String resultXml = CommonApplication.getCartInfo(requestStrs[0]);
				if (resultXml != null) {
					applyReturnModels = new GetApplyReturnAnalysis(resultXml).GetApplyReturnModels();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return applyReturnModels;
		}

		@Override
		protected void onPostExecute(ArrayList<ApplyReturnModel> applyReturnModels) {
			super.onPostExecute(applyReturnModels);
			// A failed fetch leaves the matching dialog null, so tapping its field later only
			// shows a toast.
			if (applyReturnModels == null) {
				return;
			}
			if (CATEGORY_TYPE.equals(categoryflag)) {
				// The dialog is created once, with its listener; later results only replace its
				// list.
				if (typeDialog == null) {
					typeDialog = new TypeDialog(ApplyReturnActivity.this, R.style.myDialogTheme);
					typeDialog.setChooseTypeListener(ApplyReturnActivity.this);
				}
				typeDialog.setApplyReturnModels(applyReturnModels);
			} else {
				if (resonDialog == null) {
					resonDialog = new ResonDialog(ApplyReturnActivity.this, R.style.myDialogTheme);
					resonDialog.setChooseReasonListener(ApplyReturnActivity.this);
				}
				resonDialog.setApplyReturnModels(applyReturnModels);
				// 修改申请时按原因名称找回原因编号
				if (applycause == null && applyReasonName != null) {
					// The first model whose name equals the passed name wins. If none matches,
					// applycause stays null and submitApply asks for a reason. A reason already
					// chosen in the dialog is never overwritten.
					for (ApplyReturnModel applyReturnModel : applyReturnModels) {
						if (applyReasonName.equals(applyReturnModel.getCategoryname())) {
							applycause = applyReturnModel.getCategorytype();
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// title_left_img is the left title image set by showLeftImg and acts as back; the clicks
		// reach here through setClickListener and the listeners set in initView.
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		case R.id.apply_type_text:
			if (typeDialog != null) {
				typeDialog.show();
			} else {
				Toast.makeText(this, "申请类型获取失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.apply_reason_text:
			if (resonDialog != null) {
				resonDialog.show();
			} else {
				Toast.makeText(this, "申请原因获取失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.add_affix_text:
			// The gallery picker opens only while fewer than MAX_AFFIX_NUM (3) images are
			// attached. The picked image comes back in onActivityResult under
			// CHOOSE_PHOTO_REQUEST.
			if (affixUrls.size() < MAX_AFFIX_NUM) {
				Intent photoAlarmIntent = new Intent();
				photoAlarmIntent.setType("image/*");
				photoAlarmIntent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(photoAlarmIntent, CHOOSE_PHOTO_REQUEST);
			} else {
				Toast.makeText(this, "最多可上传" + MAX_AFFIX_NUM + "张图片", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.apply_submit:
			submitApply();
			break;
		default:
			break;
		}
	}

	@Override
	public void ChooseTypeResult(ApplyReturnModel applyReturnModel) {
		// Stores the code that submitApply sends and shows the matching name, so the label matches
		// what will be submitted.
		refundtype = applyReturnModel.getCategorytype();
		applyTypeText.setText(applyReturnModel.getCategoryname());
	}

	@Override
	public void ChooseReasonResult(ApplyReturnModel applyReturnModel) {
		applycause = applyReturnModel.getCategorytype();
		applyReasonText.setText(applyReturnModel.getCategoryname());
	}

	/**
	 * 检查并提交退款申请
	 */
	private void submitApply() {
		// Both texts are trimmed, so an amount of spaces counts as empty and the explanation is
		// sent without outer whitespace.
		String refundMoneyStr = refundMoneyEdit.getText().toString().trim();
		String refundExplainStr = refundExplainEdit.getText().toString().trim();
		String info = null;
		// Checks run in order and stop at the first problem: type, reason, empty amount, then
		// amount range. info holds the message to show, and null means every check passed.
		if (refundtype == null || refundtype.equals("")) {
			info = "请选择申请类型";
		} else if (applycause == null || applycause.equals("")) {
			info = "请选择申请原因";
		} else if (refundMoneyStr.equals("")) {
			info = "请输入退款金额";
		} else {
			float refundMoney;
			try {
				// Unparseable text becomes -1, so it falls into the same branch as zero or
				// negative input. For example, "abc" gives -1 and is rejected; with a maximum of
				// "20", "25" is rejected as too large and "12.5" passes.
				refundMoney = Float.parseFloat(refundMoneyStr);
			} catch (NumberFormatException e) {
				refundMoney = -1;
			}
			if (refundMoney <= 0) {
				info = "请输入正确的退款金额";
			} else if (refundMoney > getRefundMaxMoney()) {
				info = "退款金额不能超过" + refundMaxMoney + "元";
			} else {
				// Only an accepted amount is reformatted through Tools.decimalPrice, and that
				// formatted text is what gets sent.
				refundMoneyStr = Tools.decimalPrice(refundMoney);
			}
		}
		if (info != null) {
			Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
			return;
		}
		String affixurl = getAffixUrlStr();
		// Editing sends the refund key and current status with the changed fields. A new request
		// instead sends the user key, the order, goods, shop and sku codes, and a local timestamp.
		if (isChangeApply()) {
			UserChangeRefundAsyncTask changeRefundAsyncTask = new UserChangeRefundAsyncTask(refundkey,
					refundstatus, refundMoneyStr, refundExplainStr, refundtype, applycause, affixurl);
			changeRefundAsyncTask.setChangeRefundListener(this);
			changeRefundAsyncTask.execute((Void) null);
		} else {
			// Timestamp from the device clock, formatted as yyyy-MM-dd HH:mm:ss with the China
			// locale.
			String refundtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			UserRefundAsyncTask userRefundAsyncTask = new UserRefundAsyncTask(this, CommonApplication.USER_KEY,
					ordercode, goodsordercode, oredershopcode, refundMoneyStr, refundstatus, refundExplainStr,
					refundtype, applycause, affixurl, skukey, refundtime);
			userRefundAsyncTask.setUserRefundListener(this);
			userRefundAsyncTask.execute((Void) null);
		}
	}

	/**
	 * 最多可退的金额，没有时不限制
	 */
	private float getRefundMaxMoney() {
		// Any parse failure, including a null or empty refundMaxMoney, returns Float.MAX_VALUE, so
		// the upper-bound check in submitApply never rejects.
		try {
			return Float.parseFloat(refundMaxMoney);
		} catch (Exception e) {
			return Float.MAX_VALUE;
		}
	}

	/**
	 * 凭证图片地址，逗号分隔
	 */
	private String getAffixUrlStr() {
		// Reverses the parsing done in onCreate by joining with commas and no spaces, e.g. [a, b]
		// gives "a,b". An empty list gives an empty string, which is still sent.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < affixUrls.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(affixUrls.get(i));
		}
		return sb.toString();
	}

	@Override
	public void userRefundResult(String resultCode) {
		// The new-request service reports success as "0", while the edit service below uses
		// "000000". On failure the screen stays open, so the user can submit again.
		if (resultCode != null && resultCode.equals("0")) {
			Toast.makeText(this, "退款申请提交成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, "退款申请提交失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void changeRefundResult(String resultCode) {
		// Code "900005" gets its own message; any other code, or null, counts as a generic
		// failure.
		if (resultCode != null && resultCode.equals("000000")) {
			Toast.makeText(this, "修改退款申请成功", Toast.LENGTH_SHORT).show();
			finish();
		} else if (resultCode != null && resultCode.equals("900005")) {
			Toast.makeText(this, "无法退款", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "修改退款申请失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示凭证图片，点击图片删除
	 */
	private void showAffixImgs() {
		// Rebuilds the whole strip from affixUrls on every change instead of adding or removing
		// single views, so the layout always mirrors the list.
		affixImgsLayout.removeAllViews();
		// Thumbnails are 60dp squares with a 5dp right gap, converted to pixels for the screen
		// density.
		int size = Tools.dip2px(this, 60);
		int margin = Tools.dip2px(this, 5);
		for (int i = 0; i < affixUrls.size(); i++) {
			final String url = affixUrls.get(i);
			NetworkImageView imgView = new NetworkImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = margin;
			imgView.setLayoutParams(params);
			imgView.setScaleType(NetworkImageView.ScaleType.CENTER_CROP);
			imgView.setImageUrl(url, imLoader);
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by value, so the first equal entry is dropped, and then the strip is
					// redrawn from the list.
					affixUrls.remove(url);
					showAffixImgs();
				}
			});
			affixImgsLayout.addView(imgView);
		}
		// The add button hides once three images are attached and reappears after one is removed.
		addAffixText.setVisibility(affixUrls.size() < MAX_AFFIX_NUM ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful gallery pick that returns data is handled; a cancelled pick does
		// nothing.
		if (requestCode == CHOOSE_PHOTO_REQUEST && resultCode == RESULT_OK && data != null) {
			Uri uri = data.getData();
			// The content URI is resolved to a file path because uploadFile takes a path. If
			// resolving fails, a toast is shown and nothing is uploaded.
			String imgPath = ImageUtils.getInstance().getPath(this, uri);
			if (imgPath == null || imgPath.equals("")) {
				Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			// The file goes to the media service under the form field "img", with file type
			// "refund". This activity is set as the listener just before the upload, so the result
			// arrives in onUploadDone.
			params.put("fileTypeName", "refund");
			UploadUtil uploadUtil = UploadUtil.getInstance();
			uploadUtil.setOnUploadProcessListener(this);
			uploadUtil.uploadFile(imgPath, "img", XFJYUtils.WEBSERVICE_MEDIA_URL, params);
		}
	}

	/**
	 * Upload results reach the views only through this handler. Message what 0 adds the URL in obj
	 * and redraws the strip; what 1 shows a failure toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String url = (String) msg.obj;
				// A URL already attached is not added twice, but the strip is still redrawn.
				if (!affixUrls.contains(url)) {
					affixUrls.add(url);
				}
				showAffixImgs();
				break;
			case 1:
				Toast.makeText(ApplyReturnActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onUploadDone(int responseCode, String message, String path) {
		// Success needs the success code and a non-blank message. The trimmed message is taken as
		// the uploaded image's URL.
		if (responseCode == UploadUtil.UPLOAD_SUCCESS_CODE && message != null && !message.trim().equals("")) {
			Message msg = mHandler.obtainMessage(0, message.trim());
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Progress callbacks are left empty; only the final result in onUploadDone changes the screen.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}
}
