/*
 * Shows the comments of one news item in a pull-to-refresh list and lets a logged-in user post a
 * new one. onCreate reads the newsKey extra, sets up the views and loads the first page. Pull-down
 * reloads from page zero and pull-up asks for the next page; both go through getCommentList, whose
 * GetNewsCommentFromNet task calls back into getCommentResult. Posting builds request XML in
 * sendCommentRequest and sends it with the inner SendNewsComment task, which on success clears the
 * input and reloads the list. currentPage and newsCommentAdapter are shared by these paths and
 * decide whether a result builds a new adapter or goes into the existing one.
 */
package com.norsalia.jj.client.activity.mainpage.news;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.news.adapter.NewsCommentAdapter;
import com.norsalia.jj.client.activity.mainpage.news.analysis.AddCommentAnalysis;
import com.norsalia.jj.client.activity.mainpage.news.model.NewsCommentModel;
import com.norsalia.jj.client.activity.mainpage.news.net.GetNewsCommentFromNet;
import com.norsalia.jj.client.common.BaseActivity;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.DefineTextWatcher;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.common.view.PullToRefreshBase;
import com.norsalia.jy.base.common.view.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreCommentActivity extends BaseActivity implements View.OnClickListener, GetNewsCommentFromNet.GetCommentListener, PullToRefreshBase.OnRefreshListener<ListView> {
    
	private EditText commentEdit;
	private Button sendButton;
	private ListView commentsListView;
	private Dialog loadingDialog;
	/**
	 * Page size: each request asks for this many comments, and a reply of at least this many is
	 * taken to mean more pages exist.
	 */
	private int dataNum = 20;
	/**
	 * Zero-based index of the next page to fetch. It is reset by a refresh and advanced only in
	 * getCommentResult when a full page arrives.
	 */
	private int currentPage = 0;
	private int fromNum = 0, toNum = 0;
	private NewsCommentAdapter newsCommentAdapter = null;
	private PullToRefreshListView commentRefreshView;
	
	/** 资讯关键字  */
	private String newsKey;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_more_comment);
        
        // getExtras() is used without a null check, so the starting intent must carry extras
        // holding newsKey.
        newsKey = getIntent().getExtras().getString("newsKey");
        
        setClickListener(this);
        initBaseView();
        initView();
        // The first page is requested only after the views exist, because the callback writes into
        // the list and refresh view.
        getCommentList(true);
    }

    /** 初始化界面  */
	private void initView() {
		setTitleText("更多评论");
		showLeftImg(R.drawable.bbs_return);
		loadingDialog = Common.LoadingDialog(this);
		commentRefreshView = (PullToRefreshListView) findViewById(R.id.news_more_comment_list);
		commentRefreshView.setOnRefreshListener(this);
		commentRefreshView.setPullLoadEnabled(false);
		commentRefreshView.setScrollLoadEnabled(true);
		commentsListView = commentRefreshView.getRefreshableView();

		commentsListView.setSelector(getResources().getDrawable(
				org.norsalia.xfjy.base.R.drawable.transparent));
		commentsListView.setDividerHeight(5);
		commentsListView.setVerticalScrollBarEnabled(false);
		
		commentsListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		commentsListView.setDivider(getResources()
				.getDrawable(R.drawable.main_page_fg));
		commentsListView.setCacheColorHint(0);
		commentsListView.setSelector(org.norsalia.xfjy.base.R.drawable.transparent);
		
		commentEdit = (EditText) findViewById(R.id.comment_input_edit);
		sendButton = (Button) findViewById(R.id.send_comment_btn);
		sendButton.setVisibility(View.VISIBLE);
		
		findViewById(R.id.send_comment_btn).setOnClickListener(this);
		commentEdit.addTextChangedListener(new DefineTextWatcher(this, commentEdit, -1));

	}
    
	/**
	 * 获取评论列表
	 * @param isRefresh 为真，刷新列表，否则，添加更多评论到列表
	 */
	private void getCommentList(boolean isRefresh) {
		if (isRefresh) {
			// A refresh restarts at page zero and drops the adapter, so the next result builds a
			// new adapter instead of going into the old one.
			currentPage = 0;
			newsCommentAdapter = null;
		}
		
		// The range is counted from 1 and spans dataNum positions: page 0 gives 1 to 20 and page 1
		// gives 21 to 40.
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		
		GetNewsCommentFromNet getNewsCommentFromNet = new GetNewsCommentFromNet(newsKey, "2", String.valueOf(fromNum), String.valueOf(toNum));
		getNewsCommentFromNet.setGetCommentListener(this);
		getNewsCommentFromNet.execute(new Void[]{null});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_img://点击左边按钮，返回上一级
			finish();
			break;
		case R.id.send_comment_btn://发表评论
			// A null or empty USER_KEY counts as not logged in. The login page is then started
			// with request code 1 instead of sending.
			if (CommonApplication.USER_KEY == null || CommonApplication.USER_KEY.equals("")) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				Intent loginIntent = new Intent(this, ChooseLoginRegistPage.class);
				CommonApplication.startActvityResultWithAnim(this, loginIntent, 1);
			} else {
				String commentContent = commentEdit.getText().toString();
				// Only an exactly empty string is rejected, so text made only of spaces is still
				// sent.
				if (commentContent.equals("")) {
					Toast.makeText(this, "请输入你的评论内容", Toast.LENGTH_SHORT).show();
				} else {
					// The request XML is built on the UI thread and passed as the task's single
					// argument, which doInBackground reads as params[0].
					new SendNewsComment().execute(sendCommentRequest(commentContent));
					loadingDialog.show();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 方法功能描述：拼接发表评论请求xml
	 * 参数说明：@param commentContent 评论内容
	 * 返回值说明：xml
	 */
	public String sendCommentRequest(String commentContent) {
		HeadModel headModel = new HeadModel(XFJYUtils.NEWS_MODULAY,XFJYUtils.ADD_NEWS_COMMENT_INFO);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("commentnewskey", newsKey);
		params.put("commentcontent", commentContent);
		params.put("commentuserkey", CommonApplication.USER_KEY);
		
		// No range values are given here, unlike the paged list requests.
		String resultStr = XmlUtils.createXML(headModel,  params, true, true,null,null);
		return resultStr;
	} 

	/**
	 * 类功能描述：发送评论
	 */
	class SendNewsComment extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// An IOException leaves result null; onPostExecute then shows no toast and only
				// closes the dialog.
				result = CommonApplication.getInfo(params[0], true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if (result != null) {
				AddCommentAnalysis addCommentAnalysis = new AddCommentAnalysis(result);
				// Result code "0" is treated as success, and any other code shows the failure
				// toast.
				if (addCommentAnalysis.getResultCode().equals("0")) {//发表成功
					commentEdit.setText("");//清空输入框
					Toast.makeText(MoreCommentActivity.this, "评论发送成功", Toast.LENGTH_SHORT).show();
					// Reloading from page zero rebuilds the list so that the new comment can
					// appear.
					getCommentList(true);//重新获取评论列表
				} else {
					Toast.makeText(MoreCommentActivity.this, "评论发送失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			// Closing is guarded by isShowing, so a dialog that is already gone is left alone.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 加载最新数据
		getCommentList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 加载更多数据
		getCommentList(false);
	}

	@Override
	public void getCommentResult(ArrayList<NewsCommentModel> newsCommentModels) {
		// hasMoreData stays false when the fetch returns null, so a failed load also stops further
		// paging.
		boolean hasMoreData = false;
		if (newsCommentModels != null) {
			if (newsCommentAdapter == null) {
				newsCommentAdapter = new NewsCommentAdapter(this, newsCommentModels);
				commentsListView.setAdapter(newsCommentAdapter);
			} else {
				newsCommentAdapter.refreshList(newsCommentModels);
			}

			// With dataNum 20, a reply of 20 comments moves currentPage from 0 to 1, so the next
			// load asks for 21 to 40. A reply of 12 leaves the page unchanged and marks the end.
			if (newsCommentModels.size() >= dataNum) {
				currentPage++;
				hasMoreData = true;
			} else {
				hasMoreData = false;
			}
		}
		
		// Both refresh indicators are reset whichever direction started the load, since one
		// callback serves both.
		commentRefreshView.onPullDownRefreshComplete();
		commentRefreshView.onPullUpRefreshComplete();
		commentRefreshView.setHasMoreData(hasMoreData);
		commentRefreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch checks resultCode, not requestCode, so any returning activity that reports 20
		// triggers a reload from page zero.
		switch (resultCode) {
		case 20:
			getCommentList(true);
			break;
		default:
			break;
		}
	}
}
