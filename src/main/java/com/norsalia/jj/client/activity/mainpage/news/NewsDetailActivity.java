/*
 * Shows one news item with its comments, keyed by the "newskey" intent extra. onCreate starts
 * GetNewsInfo, which builds an XML request, fetches and parses it into a NewsModel; setNewsInfo
 * then fills the views and reveals the layouts that initView hid. At the same time getCommentList
 * fetches comments, which arrive through getCommentResult. Sending a comment runs SendNewsComment;
 * on success it reloads the comments and the comment count, and the count is also requested on
 * every onResume. The shared newsModel field stays null until the detail load succeeds, and
 * sharing waits for it.
 */
package com.norsalia.jj.client.activity.mainpage.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.news.adapter.NewsCommentAdapter;
import com.norsalia.jj.client.activity.mainpage.news.analysis.AddCommentAnalysis;
import com.norsalia.jj.client.activity.mainpage.news.analysis.NewsDetailAnalysis;
import com.norsalia.jj.client.activity.mainpage.news.model.NewsCommentModel;
import com.norsalia.jj.client.activity.mainpage.news.model.NewsModel;
import com.norsalia.jj.client.activity.mainpage.news.net.GetCommentCountFromNet;
import com.norsalia.jj.client.activity.mainpage.news.net.GetNewsCommentFromNet;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.DefineTextWatcher;
import com.norsalia.jj.client.common.ImageUtils;
import com.norsalia.jj.client.common.ShareUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.view.ChooseShareDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.utils.AsyncImageLoader;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻详情
 *
 */
@SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener,
        GetNewsCommentFromNet.GetCommentListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnKeyListener,
        ChooseShareDialog.ShareItemOnClickListener, GetCommentCountFromNet.GetCommentNumberListener,
        AsyncImageLoader.ImageCallback {

    // Read from the "newskey" extra in onCreate; every request uses it, and it is passed on to
    // MoreCommentActivity under the extra "newsKey".
    private String newsKey;
    private TextView newsCommentNum;
    private TextView comefromText;
    private NetworkImageView newsImg; // 详情图片
    private TextView newsTitle; // 标题
    private TextView newsAddTime; // 日期
    private TextView newsintro; // 简介
    private TextView newsInfo; // 文章内容
    private TextView moreComment; // 更多评论
    // Null until GetNewsInfo returns a parsed model; the share button does nothing while it is
    // null.
    private NewsModel newsModel;
    private EditText commentEdit;
    private Button sendButton;
    // Prefix that onKey compares against the caret position; it starts empty.
    private String atStr = "";
    private BitmapCache bitmapCache; // 缓存工具类
    private ImageLoader imLoader;
    // 加载吐司
    private Dialog loadingDialog;
    // 评论列表
    private DefineListView hotCommentListView;
    private ScrollView scrollView;// 主题内容
    private LinearLayout newsCommentLayout;// 评论
    // Null means the next non-empty comment result builds a new adapter; otherwise results go
    // through refreshList.
    private NewsCommentAdapter newsCommentAdapter = null;
    private WebView webView;
    // Incremented by imageGetter each time an inline image is decoded from the disk cache.
    int imgIndex = 0;
    
    // 分享
	private ShareUtils shareUtils1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmapCache = BitmapCache.getInstance(this);
        // Combines the application's request queue with the bitmap cache; setNewsInfo uses it for
        // newsImg.setImageUrl.
        imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
        Bundle bundle = getIntent().getExtras();
        newsKey = bundle.getString("newskey");
        // The layout must be set before initBaseView and initView, because both look up views from
        // it.
        setContentView(R.layout.news_detail);
        setClickListener(this);
        initBaseView();
        initView();

        // The detail load and the comment load run concurrently, so either may finish first.
        GetNewsInfo gnf = new GetNewsInfo();
        gnf.execute((Void) null);
        getCommentList(true);
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.detail_scroll);
        // The body and comment area stay hidden until setNewsInfo reveals them, so a failed detail
        // load leaves them hidden.
        scrollView.setVisibility(View.GONE);
        newsCommentLayout = (LinearLayout) findViewById(R.id.news_comment_layout);
        newsCommentLayout.setVisibility(View.GONE);

        setTitleText("新闻详情");
        showLeftRightImg(R.drawable.bbs_return, R.drawable.bbs_title_share);
        // One dialog is shared by the detail load and comment sending.
        loadingDialog = Common.LoadingDialog(this); // 加载吐司初始化
        hotCommentListView = (DefineListView) findViewById(R.id.hot_comment_list);
       
        newsTitle = (TextView) findViewById(R.id.title_txt);
        newsAddTime = (TextView) findViewById(R.id.date_txt);
        newsintro = (TextView) findViewById(R.id.describe_txt);
        newsInfo = (TextView) findViewById(R.id.ask_txt);
        newsCommentNum = (TextView) findViewById(R.id.num_txt);
        newsCommentNum.setOnClickListener(this);
        moreComment = (TextView) findViewById(R.id.more_commentNum);
        moreComment.setOnClickListener(this);

        newsImg = (NetworkImageView) findViewById(R.id.picture_img);
        commentEdit = (EditText) findViewById(R.id.comment_input_edit);
        commentEdit.addTextChangedListener(new DefineTextWatcher(this, commentEdit, -1)); // 输入提示
        sendButton = (Button) findViewById(R.id.send_comment_btn);
        sendButton.setVisibility(View.VISIBLE);
        // This is the same view as sendButton.
        findViewById(R.id.send_comment_btn).setOnClickListener(this);

        comefromText = (TextView) findViewById(R.id.come_from_text);

        webView = (WebView) findViewById(R.id.content_webview);
        // JavaScript is enabled for the HTML body that setNewsInfo passes to loadData.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //适应手机屏幕大小
        webView.getSettings().setLoadsImagesAutomatically(true);  //自动加载图片
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);

    }

    /**
     * 设置网络请求
     */
    private String getNewsDetailRequest() {
        // The body carries only the news key; sendCommentRequest differs from this request in the
        // third createXML argument and in its head constant.
        com.norsalia.jj.client.model.HeadModel headModel = new com.norsalia.jj.client.model.HeadModel(
                XFJYUtils.NEWS_MODULAY, XFJYUtils.QUERY_NEWS_INFO);
        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("newskey", newsKey);
        String requestXml = XmlUtils
                .createXML(headModel, bodyMap, false, true, null, null);
        return requestXml;
    }
    
    /**
     * 显示新闻内容
     */
    public void setNewsInfo(NewsModel model) {
        String newsPic = model.getNewsPic();
        // A null or empty picture URL shows the bundled placeholder image instead of a network
        // image.
        if (newsPic != null && !newsPic.equals("")) {
            newsImg.setImageUrl(newsPic, imLoader);
        } else {
            newsImg.setImageResource(R.drawable.goods_shop_list_default_img);
        }
        newsTitle.setText(model.getNewsTitle());
        newsAddTime.setText(model.getAddTime());
        newsintro.setText(model.getNewsintro());
        // The article HTML is rendered in the WebView; a null body leaves it empty.
        if (model.getNewsinfo() != null) {
            webView.loadData(model.getNewsinfo(), "text/html; charset=UTF-8", null);
        }

        // The source text gets a trailing space; a null source hides the view entirely.
        if (model.getComefrom() != null) {
            comefromText.setText(model.getComefrom() + " ");
        } else {
            comefromText.setVisibility(View.GONE);
        }
        scrollView.setVisibility(View.VISIBLE);
        newsCommentLayout.setVisibility(View.VISIBLE);
    }

    // onPreExecute shows the dialog on the UI thread, doInBackground fetches and parses off it,
    // and onPostExecute stores and displays the model. On IOException the model is null, so only
    // the dialog is dismissed and the content stays hidden.
    class GetNewsInfo extends AsyncTask<Void, Void, NewsModel> {

        @Override
        protected NewsModel doInBackground(Void... arg0) {
            NewsModel model = null;
            try {
                // The second getInfo argument is false here but true when sending a comment.
                String resulXml = CommonApplication.getInfo(
                        getNewsDetailRequest(), false);
                NewsDetailAnalysis newsDetailAnalysis = new NewsDetailAnalysis(resulXml);
                model = newsDetailAnalysis.getNewsModel();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return model;
        }

        @Override
        protected void onPostExecute(NewsModel result) {
            super.onPostExecute(result);
            if (result != null) {
                newsModel = result;
                setNewsInfo(result);
            }
            // The dialog is dismissed whether or not a model arrived.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

    }

    /**
     * 获取评论列表网络请求
     *
     * @param flag true 刷新 false 加载更多.
     */
    private void getCommentList(boolean flag) {
        // True drops the adapter so the next result replaces the list. The request arguments are
        // the same fixed "1", "1", "3" either way, so the flag only decides between a new adapter
        // and refreshList.
        if (flag) {
            newsCommentAdapter = null;
        }
        GetNewsCommentFromNet gcfn = new GetNewsCommentFromNet(newsKey, "1", "1", "3");
        gcfn.setGetCommentListener(this);
        gcfn.execute((Void) null);
    }

    /**
     * 获取 新闻评论 回调 接口
     */
    @Override
    public void getCommentResult(ArrayList<NewsCommentModel> list) {
        // A null or empty result changes nothing, so items already shown stay visible even after a
        // refresh has set the adapter to null.
        if (list != null && list.size() > 0) {
            if (newsCommentAdapter == null) {
                newsCommentAdapter = new NewsCommentAdapter(this, list);
                hotCommentListView.setAdapter(newsCommentAdapter);
            } else {
                newsCommentAdapter.refreshList(list);
            }
        }

    }

    /**
     * 得到发送评论请求
     *
     * @param inputComment 评论内容
     */
    public String sendCommentRequest(String inputComment) {
        com.norsalia.jj.client.model.HeadModel headModel = new com.norsalia.jj.client.model.HeadModel(
                XFJYUtils.NEWS_MODULAY, XFJYUtils.ADD_NEWS_COMMENT_INFO);
        HashMap<String, Object> bodyMap = new HashMap<String, Object>();
        // The request carries the news key, the typed text and the current user key.
        bodyMap.put("commentnewskey", newsKey);
        bodyMap.put("commentcontent", inputComment);
        bodyMap.put("commentuserkey", CommonApplication.USER_KEY);
        String requestXml = XmlUtils.createXML(headModel, bodyMap, true,
                true, null, null);
        return requestXml;
    }

    /**
     * 发送评论
     * 
     */
    class SendNewsComment extends AsyncTask<String, Void, String> {

        /**
         * Posts the prebuilt request XML and returns the raw response. An IOException returns
         * null, and then onPostExecute skips parsing and shows no toast.
         */
        @Override
        protected String doInBackground(String... requestXml) {
            String resultXml = null;
            try {
                resultXml = CommonApplication.getInfo(requestXml[0], true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultXml;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                AddCommentAnalysis acAnalysis = new AddCommentAnalysis(result);
                // Result code "0" counts as success; any other code shows the failure toast and
                // keeps the typed text.
                if (acAnalysis.getResultCode().equals("0")) {
                    commentEdit.setText("");
                    Toast.makeText(NewsDetailActivity.this, "评论发送成功", Toast.LENGTH_SHORT).show();
                    // After a successful send, the comment list is rebuilt and a fresh count
                    // request updates the count label through GetCommentNumberResult.
                    getCommentList(true);
                    GetCommentCountFromNet gcn = new GetCommentCountFromNet("news", newsKey);
                    gcn.setGetCommentNumberListener(NewsDetailActivity.this);
    				gcn.execute((Void) null);
                } else {
                    Toast.makeText(NewsDetailActivity.this, "评论发送失败", Toast.LENGTH_SHORT).show();
                }
            }
            // Dismissed in every case, including a null response.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onClick calls show right after execute, so the dialog appears for the send.
            if (loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down or up both reload the same first request; only adapter reuse differs.
        getCommentList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getCommentList(false);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Assumes the listener is attached to an EditText, since the cast fails otherwise.
        EditText edit = (EditText) v;
        int index = edit.getSelectionStart();
        
        // When the caret sits exactly at the end of the prefix, for example atStr "@ab " of length
        // 4 with the caret at 4, and the text contains the prefix, characters 0 to 4 are deleted.
        // Pressing delete elsewhere only refocuses the field.
        if (atStr.length() == index || keyCode == KeyEvent.KEYCODE_DEL) {
            if (edit.getText().toString().contains(atStr)) {
                Editable editable = edit.getEditableText();
                if (atStr.length() == index) {
                    editable.delete(0, index);
                }
            }
            edit.requestFocus();
        }
        // Returning false lets the key event continue to normal handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.send_comment_btn:
                // Without a user key no request is sent; the user is sent to the login or register
                // page instead.
                if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) {
                    // 请先登录
                    Toast.makeText(NewsDetailActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(NewsDetailActivity.this, ChooseLoginRegistPage.class);
                    CommonApplication.startActvityWithAnim(this, loginIntent);
                    return;
                } else {
                    String inputComment = commentEdit.getText().toString();
                    // Only an exactly empty string is rejected, so whitespace-only text is still
                    // sent.
                    if (inputComment.equals("")) {
                        Toast.makeText(NewsDetailActivity.this, "请输入你的评论内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SendNewsComment smc = new SendNewsComment();
                    smc.execute(sendCommentRequest(inputComment));
                    loadingDialog.show();
                }
                break;
            case R.id.title_right_img:
            	// Sharing is ignored until the news detail has loaded.
            	if (newsModel == null) {
            		break;
            	}
            	// The share URL is built from the model's key and passed through
            	// Tools.removeInfoType. The title serves as both share title and text, and the
            	// news picture URL as the image.
            	String shareUrl = XFJYUtils.getNewsShareUrl(newsModel.getNewsKey());
            	shareUrl = Tools.removeInfoType(shareUrl);
            	
            	// ShareUtils is created on first use and reused for later shares.
            	if(shareUtils1 ==null) {
					shareUtils1 = new ShareUtils(NewsDetailActivity.this);
				}
				
				shareUtils1.showShare(NewsDetailActivity.this, newsModel.getNewsTitle(), newsModel.getNewsTitle(), shareUrl, newsModel.getNewsPic());
                

                break;

            case R.id.num_txt:
                // The count label and the more-comments link both open MoreCommentActivity with
                // the same key.
                Intent intent = new Intent(this, MoreCommentActivity.class);
                intent.putExtra("newsKey", newsKey);
                CommonApplication.startActvityWithAnim(this, intent);
                break;
            case R.id.more_commentNum:
                Intent moreIntent = new Intent(this, MoreCommentActivity.class);
                moreIntent.putExtra("newsKey", newsKey);
                CommonApplication.startActvityWithAnim(this, moreIntent);
                break;

        }
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, so the count label is refreshed
		// each time.
		GetCommentCountFromNet gcn = new GetCommentCountFromNet("news", newsKey);
		gcn.setGetCommentNumberListener(this);
		gcn.execute((Void) null);
  	}
 
	// Both share callbacks are empty.
	@Override
	public void shareFriendClick() {
		
	}

	@Override
	public void shareToZoneClick() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Switches on resultCode rather than requestCode; result code 20 from a returning activity
	    // reloads the comments.
	    switch (resultCode) {
			case 20:
				getCommentList(true);
				break;
		    default:
		    	break;	
		}
	}

	@Override
	public void GetCommentNumberResult(String containResult) {
		// A null count leaves the label's previous text unchanged.
		if(containResult != null){
			newsCommentNum.setText(containResult + "条评论");
		}
		
	}
    
	// Maps an inline image URL to a cache file: the name between the last "/" and the last ".",
	// plus ".jpg". For example, ".../img/a1.png" gives IMAGE_CACHE_DIR + "a1.jpg". A cached file
	// is decoded at its intrinsic size. Otherwise a download starts and null is returned, so the
	// image is missing for this render.
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			String saveName = source.substring(source.lastIndexOf("/")+1, source.lastIndexOf("."));
			String savePath = XFJYUtils.IMAGE_CACHE_DIR + saveName + ".jpg";
			Drawable drawable = null;
			File file = new File(savePath);
			if(file.exists()) {
				drawable = Drawable.createFromPath(savePath);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				imgIndex++;
			}else {
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader(NewsDetailActivity.this);
				// The download reports back through onImageLoaded with this same savePath.
				asyncImageLoader.downloadImage(source, NewsDetailActivity.this, savePath);
			}
			
			return drawable;
		}
	};
	
	/**
	 * 异步下载图片回调
	 */
	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl,String savePath) {
		if(bitmap != null) {
			// Saves the bitmap to savePath, then re-parses the body into newsInfo. That render
			// calls imageGetter again, which now finds the file; each completed download triggers
			// a full re-render.
			ImageUtils.getInstance().saveBitmap(bitmap, savePath);
			newsInfo.setText(Html.fromHtml(newsModel.getNewsinfo(), imageGetter, null));
		}
	}
}
