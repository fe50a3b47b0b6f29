/*
 * An Activity that shows a web page in a WebView, set up from the intent extras. Both the starting
 * URL and each link the page follows go through urlFilter. A URL containing "login.do" opens the
 * login screen for a result. A URL without "jumptype" is loaded with app parameters appended.
 * Other "jumptype" URLs have a key parsed out of their query and open a native goods, shop,
 * payment or forum screen. When login returns result code 20, the user's name and key are inserted
 * into the page URL and it is reloaded. With flag 1, a title-bar button shares the page through
 * ShareUtils.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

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
import com.norsalia.jj.client.activity.mainpage.bbs.BBSHotDetailInfo;
import com.norsalia.jj.client.activity.mainpage.bbs.BBSLocalDiscountActivity;
import com.norsalia.jj.client.activity.mainpage.shopping.ShoppingPaymentType;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ShareUtils;
import com.norsalia.jj.client.common.view.ChooseShareDialog;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.Tools;

@SuppressLint("JavascriptInterface")
public class JumpToGoodsShopWebView extends BaseActivity implements View.OnClickListener,
		ChooseShareDialog.ShareItemOnClickListener, CustomDialog.ToDoListener {

	private String url;
	private WebView webView;
	private Dialog dialog;
	private ShareUtils shareUtils1;
	private String shareUrl;
	private String title;
	private CustomDialog takePhoneDialog;
	/**
	 * Only the value 1 shows the share button in the title bar; any other value shows just the
	 * back button.
	 */
	private int flag=0;
	/**
	 * Picture used when sharing. It also goes into the activitypic parameter of reloaded pages.
	 */
	private String sharePicUrl;//活动分享图片
	private String activityKey;//活动key
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianming_webview);
		url = getIntent().getStringExtra("url");
		shareUrl = getIntent().getStringExtra("shareUrl");
		title = getIntent().getStringExtra("title");
		flag= getIntent().getIntExtra("flag", 0);
		sharePicUrl=getIntent().getExtras().getString("sharePicUrl");
		activityKey=getIntent().getExtras().getString("activityKey");
		setClickListener(this);
		initBaseView();
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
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
		// The starting URL goes through the same filter as followed links, so it may open a native
		// screen or the login screen instead of loading.
		urlFilter(url);
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN of the back key is handled, and only when the WebView has
				// history. Otherwise false is returned so the activity's own back handling runs.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

						webView.goBack();
						return true;
					}
				}
				return false;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				urlFilter(url);
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The loading dialog is shown when a page starts and dismissed when it finishes.
				// The isShowing checks skip a second show or dismiss when these callbacks repeat.
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left title button steps back through web history first and finishes the activity
		// only when there is none.
		case R.id.title_left_img:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.title_right_img:
			if (shareUtils1 == null) {
				shareUtils1 = new ShareUtils(JumpToGoodsShopWebView.this);
			}
			
			  // The picture is used only when it is non-null, non-empty and not the text "null".
			  // An empty title gets a fixed default, stored in the field so later shares reuse it.
			  if (sharePicUrl != null && !sharePicUrl.equals("") && !sharePicUrl.equals("null")) {
				  if (title ==null || title.equals("")) {
					  title = "活动";
				  }
				  shareUtils1.showShare(this, title, title, Tools.removeInfoType(shareUrl), sharePicUrl);
			  } else {
				  if (title ==null || title.equals("")) {
					  title = "活动";
				  }
				  shareUtils1.showShare(this, title, title, Tools.removeInfoType(shareUrl),null);
			  }
			break;
		}
	}

	@Override
	public void shareToZoneClick() {
	}

	@Override
	public void shareFriendClick() {
	}

	@Override
	public void doSomething() {
		// Dials the number held by takePhoneDialog, then dismisses that dialog.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + takePhoneDialog.getPhoneNumber()));
		startActivity(intent);
		takePhoneDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for result code 20 after the login screen, which urlFilter starts with
		// request code 20. Names are inserted right after the parameter name, so
		// "mobile=&userkey=" becomes "mobile=<name>&userkey=<key>".
		if (resultCode == 20) {// 登陆成功
			if (url.contains("mobile=")) {
				url = url.replace("mobile=", "mobile=" + CommonApplication.USER_NAME);
			}
			if (url.contains("userkey=")) {
				url = url.replace("userkey=", "userkey=" + CommonApplication.USER_KEY);
			}
			// Loads directly and so bypasses urlFilter.
			webView.loadUrl(url+"&infoType=6&activityname="+title+"&activitypic="+sharePicUrl);
		}
	}

	/**
	 * Compares the link's host with the host of the url field, ignoring case. A link with no host
	 * gives false.
	 */
	private boolean isSameHost(String link) {
		String linkHost = Uri.parse(link).getHost();
		String pageHost = Uri.parse(this.url).getHost();
		return linkHost != null && linkHost.equalsIgnoreCase(pageHost);
	}

	private void urlFilter(String url) {
		// Here the parameter url shadows the field. The reassignments below change only this local
		// copy, while isSameHost still reads the field.
		if (url.contains("login.do")) {
			Intent intent = new Intent(this, ChooseLoginRegistPage.class);
			CommonApplication.startActvityResultWithAnim(this, intent, 20);
		} else {
			if (!url.contains("jumptype")) {
				String userKey="";
				// The user key is sent only when a user is logged in and the link is on the same
				// host as the page. Otherwise the userkey parameter is left empty.
				if (CommonApplication.USER_KEY!=null&&!CommonApplication.USER_KEY.equals("")&&isSameHost(url)) {
					userKey=CommonApplication.USER_KEY;
				}
				url = url+"&infoType=6"+"&userkey="+userKey+"&appversion="+CommonApplication.SERVER_NAME;
				webView.loadUrl(url);
			}else {
				if (url.contains("/cate/food.do")) {
					String goodsKey="";
					// The query is split on "&", and the text after the first "=" of a segment
					// containing "goodkey=" is taken; the last match wins, and the key is empty if
					// none matches. For example, "food.do?jumptype=1&goodkey=A1" gives "A1".
					String[] strs = url.split("&");
					for (int i=0;i<strs.length;i++) {
						if (strs[i].contains("goodkey=")) {
							goodsKey=strs[i].substring(strs[i].indexOf("=")+1);
						}
					}
					Intent goodsIntent = new Intent(this, GoodsItemDetail.class);
					goodsIntent.putExtra("goodsKey", goodsKey);
					goodsIntent.putExtra("activityKey", activityKey);
					CommonApplication.startActvityWithAnim(this, goodsIntent);
				}else if (url.contains("/shopInfo/queryShopInfo.do")) {
					String shopkey="";
					String[] strs = url.split("&");
					for (int i=0;i<strs.length;i++) {
						if (strs[i].contains("shopkey=")) {
							shopkey=strs[i].substring(strs[i].indexOf("=")+1);
						}
					}
					// The two shop paths open different detail screens, each passing the shopkey
					// parsed the same way as goodkey.
					Intent appriseIntent = new Intent(this, ShopDetailInfo_New.class);
					appriseIntent.putExtra("shopKey", shopkey);
					CommonApplication.startActvityWithAnim(this, appriseIntent);
				}else if (url.contains("/shopInfo/showShopDetail.do")) {
					String shopkey="";
					String[] strs = url.split("&");
					for (int i=0;i<strs.length;i++) {
						if (strs[i].contains("shopkey=")) {
							shopkey=strs[i].substring(strs[i].indexOf("=")+1);
						}
					}
					Intent appriseIntent = new Intent(this, ShopDetailInfo.class);
					appriseIntent.putExtra("shopKey", shopkey);
					CommonApplication.startActvityWithAnim(this, appriseIntent);
				}else if (url.contains("/payment/showPayPage.do")) {
					String codeValue="";
					String[] strs = url.split("&");
					for (int i=0;i<strs.length;i++) {
						if (strs[i].contains("codeValue=")) {
							codeValue=strs[i].substring(strs[i].indexOf("=")+1);
						}
					}
					Intent payIntent = new Intent(this, ShoppingPaymentType.class);
					payIntent.putExtra("orderValue", codeValue);
					CommonApplication.startActvityWithAnim(this, payIntent);
					// This activity finishes after opening payment, so the payment screen replaces
					// the web page.
					finish();
				}else if (url.contains("jumptype=6")) {
					// plateKey is checked first, so a URL with both keys opens the plate screen.
					// The activity finishes even when neither key is present.
					if (url.contains("plateKey")) {
						String plateKey="";
						String[] strs = url.split("&");
						for (int i=0;i<strs.length;i++) {
							if (strs[i].contains("plateKey=")) {
								plateKey=strs[i].substring(strs[i].indexOf("=")+1);
							}
						}
						Intent payIntent = new Intent(this, BBSLocalDiscountActivity.class);
						payIntent.putExtra("plateKey", plateKey);
						CommonApplication.startActvityWithAnim(this, payIntent);
					}else if (url.contains("topicKey")) {
						String topicKey="";
						String[] strs = url.split("&");
						for (int i=0;i<strs.length;i++) {
							if (strs[i].contains("topicKey=")) {
								topicKey=strs[i].substring(strs[i].indexOf("=")+1);
							}
						}
						Intent payIntent = new Intent(this, BBSHotDetailInfo.class);
						payIntent.putExtra("topic_key", topicKey);
						CommonApplication.startActvityWithAnim(this, payIntent);
					}
					finish();
				}else {
					// The separator depends on whether a query exists. For example,
					// "p.do?jumptype=2" becomes "p.do?jumptype=2&infotype=6&activityname=...".
					url=url+(url.contains("?")?"&":"?")+"infotype=6&activityname="+title+"&activitypic="+sharePicUrl+"&appversion="+CommonApplication.SERVER_NAME;
					webView.loadUrl(url);
				}
			}
			
		}
	}
}
