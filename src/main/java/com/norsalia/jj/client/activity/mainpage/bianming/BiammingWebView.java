/*
 * Shows a web page given by intent extras in a WebView and steers its links: tel: links open a
 * confirm dialog that calls the number through doSomething, login.do links open the login page for
 * a result, and all others load in the same WebView. A loading dialog is shown when each page
 * starts and dismissed when it finishes or fails. The title bar's left image steps back through
 * history or closes the screen, and the right image shares the page. After login returns result
 * code 20, the user name and key are written into the URL, which is then reloaded.
 */
package com.norsalia.jj.client.activity.mainpage.bianming;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ShareUtils;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.Tools;

/**
 * 便民服务WebView总类
 */
@SuppressLint("JavascriptInterface")
public class BiammingWebView extends BaseActivity implements View.OnClickListener, CustomDialog.ToDoListener{
	private WebView webView;
	private String url;
	private String title;
	/**
	 * Only 1 adds the share image to the title bar; any other value, including the default 0 when
	 * the extra is absent, shows just the back image.
	 */
	private int flag = 0;
	private CustomDialog takePhoneDialog;
	// 分享
	private ShareUtils shareUtils1;
	private String sharePicUrl;

	// 弹出对话框
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianming_webview);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		flag = getIntent().getIntExtra("flag", 0);
		// May be null; onClick treats null, "" and the text "null" alike as no picture.
		sharePicUrl = getIntent().getExtras().getString("sharePicUrl");
		setClickListener(this);
		initBaseView();
		initView();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		// Created before any loadUrl call because the WebViewClient callbacks below use it without
		// a null check.
		dialog = Common.LoadingDialog(this);

		if (flag == 1) {
			showLeftRightImg(R.drawable.bbs_return, R.drawable.bbs_title_share);
		} else {
			showLeftImg(R.drawable.bbs_return);
		}
		setTitleText(title);
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = webView.getSettings();
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webSettings.setJavaScriptEnabled(true);
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Stays false unless a back press went back in history, so on the first page the
				// back key falls through to normal handling.
				boolean b = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					if (webView.canGoBack()) {
						webView.goBack();
						b = true;
					}
				}
				return b;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("tel:")) {
					// Takes the text after the last colon, so "tel:12345" gives "12345".
					String phoneNumber = url.substring(url.lastIndexOf(":") + 1);
					// Built once and reused; only the number and text change per click.
					if (takePhoneDialog == null) {
						takePhoneDialog = new CustomDialog(
								BiammingWebView.this, R.style.myDialogTheme);
						takePhoneDialog.setToDoListener(BiammingWebView.this);
					}
					takePhoneDialog.setPhoneNumber(phoneNumber);
					takePhoneDialog.setContentText("是否拨打：" + phoneNumber);
					takePhoneDialog.show();
				} else if (url.contains("login.do")) {
					Intent intent = new Intent(BiammingWebView.this,
							ChooseLoginRegistPage.class);
					CommonApplication.startActvityResultWithAnim(
							BiammingWebView.this, intent, 20);
				} else {
					webView.loadUrl(url);
				}
				// Returning true stops the WebView's own navigation, so every ordinary link is
				// loaded explicitly by the loadUrl call above.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Guarded because both an error and a finish can arrive for one load, and the
				// dialog may already be gone.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			};

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.title_right_img:
			if (shareUtils1 == null) {
				shareUtils1 = new ShareUtils(this);
			}
			// Passing null as the picture lets a share go ahead with no image.
			if (this.sharePicUrl != null && !this.sharePicUrl.equals("")
					&& !this.sharePicUrl.equals("null")) {
				shareUtils1.showShare(BiammingWebView.this, this.title,
						this.title, Tools.removeInfoType(this.url), this.sharePicUrl);
			} else {
				shareUtils1.showShare(BiammingWebView.this, this.title,
						this.title, Tools.removeInfoType(this.url), null);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void doSomething() {
		// ACTION_CALL dials at once with no dialer screen, which needs the CALL_PHONE permission.
		Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ takePhoneDialog.getPhoneNumber()));
		startActivity(intentPhone);
		takePhoneDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code; both happen to be 20.
		if (resultCode == 20) {
			if (url.contains("mobile=")) {
				// String.replace fills every empty parameter, so "mobile=&userkey=" becomes
				// "mobile=<name>&userkey=<key>". The field itself changes, so a later share also
				// uses the filled URL.
				url = url.replace("mobile=", "mobile=" + CommonApplication.USER_NAME);
			}
			if (url.contains("userkey=")) {
				url = url.replace("userkey=", "userkey=" + CommonApplication.USER_KEY);
			}
			webView.loadUrl(url);
		}
	}
}
