/*
 * Shows the user's inbox and outbox as two pull-to-refresh lists inside a ViewPager, with a
 * sliding cursor image under the two tab labels. Both pages use the same request builder,
 * background task and adapter field. currentIndex (2 for inbox, 1 for outbox) chooses the
 * request's index parameter, the list that receives a new adapter, and the refresh view that gets
 * reset. Selecting a page, pulling down or resuming reloads from page 0, and scrolling to the end
 * loads the next page of 10. An external Handler message hands over a label TextView and switches
 * the adapter in and out of delete mode.
 */
package com.norsalia.jj.client.activity.mainpage.bbs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.jj.client.activity.mainpage.bbs.adapter.ReceiveMessageListAdapter;
import com.norsalia.jj.client.activity.mainpage.bbs.analysis.BBSMessageAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSMessageModel;
import com.norsalia.jj.client.activity.mainpage.user.adapter.UserFavViewAdapter;
import com.norsalia.jj.client.common.CommonApplication;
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

/*
 * 我的消息里边的 fragment
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class MyMessageFragment extends Fragment implements View.OnClickListener , PullToRefreshBase.OnRefreshListener<ListView>{
	
	private int offset = 0;// 动画图片偏移量
	private ImageView cursor;
	// Label received through messageHandler; refreshList sets its text back to the manage label
	// whenever it is set.
	TextView text;
	private TextView sendMessage;
	
	private PullToRefreshListView receiveMessageRefreshView;
	
	private PullToRefreshListView sendMessageRefreshView;

	private View receive_view;			//收件箱页面
	
	private View send_view;				//发件箱页面
	
	private LayoutInflater mInflater;
	
	private ArrayList<View> views;
	
	private ListView receive_ListView;
	
	private ListView send_listView;
	
	private int fromNum = 0;
	
	private int toNum = 0;
	
	// Page size for message requests.
	private int dataNum = 10;
	
	private int currentPage = 0;
	
	// 2 selects the inbox and 1 the outbox; it is sent as the "index" request parameter and also
	// decides which list and refresh view a result goes to.
	private int currentIndex = 2;
	
	// 0 means normal mode and 1 means delete mode; messageHandler toggles it and every refreshList
	// puts it back to 0.
	private int status = 0;
	
	private Dialog loadingDialog;
	
	private boolean isShowLoading;
	
	// One adapter serves whichever tab is showing; refreshList(true) discards it, so the next
	// result builds a new adapter for the current tab.
	private ReceiveMessageListAdapter receiveListAdapter;
	
	private TextView receiveMessage;
	
	private ViewPager messageViewPager;

	
	public static MyMessageFragment getInstance(Context context){
		MyMessageFragment myMessageFragment = new MyMessageFragment();
		return myMessageFragment;
	}
	
	private View myMessageView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		myMessageView = inflater.inflate(R.layout.bbs_my_message, null);
		initView();
		return myMessageView; 
	}
	
	private void initView(){
		loadingDialog = Common.LoadingDialog(getActivity());
		// Order matters: position 0 is the inbox and position 1 the outbox, matching
		// onPageSelected and onClick.
		views = new ArrayList<View>();
		mInflater = LayoutInflater.from(getActivity());
		cursor = (ImageView)myMessageView.findViewById(R.id.cursor);
		messageViewPager = (ViewPager)myMessageView.findViewById(R.id.message_viewpager);
		// The same layout is inflated twice, so both pages have views with the same ids, and each
		// is looked up inside its own page.
		receive_view = mInflater.inflate(R.layout.bbs_message_list, null);
		send_view = mInflater.inflate(R.layout.bbs_message_list, null);

		views.add(receive_view);
		views.add(send_view);
		messageViewPager.setAdapter(new UserFavViewAdapter(views));
		messageViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		// Both refresh views report to this fragment, so a pull on either calls the same
		// refreshList, which acts on currentIndex and not on the view that was pulled.
		receiveMessageRefreshView = (PullToRefreshListView)receive_view.findViewById(R.id.message_lsit);
		receiveMessageRefreshView.setOnRefreshListener(this);
		receiveMessageRefreshView.setPullLoadEnabled(false);
		receiveMessageRefreshView.setScrollLoadEnabled(true);
		receive_ListView = receiveMessageRefreshView.getRefreshableView();
		receive_ListView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		receive_ListView.setDividerHeight(0);
		receive_ListView.setVerticalScrollBarEnabled(false);
		receive_ListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		receive_ListView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
        receive_ListView.setCacheColorHint(0);
        
		sendMessageRefreshView = (PullToRefreshListView)send_view.findViewById(R.id.message_lsit);
		sendMessageRefreshView.setOnRefreshListener(this);
		sendMessageRefreshView.setPullLoadEnabled(false);
		sendMessageRefreshView.setScrollLoadEnabled(true);
		send_listView = sendMessageRefreshView.getRefreshableView();
		send_listView.setSelector(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
		send_listView.setDividerHeight(0);
		send_listView.setVerticalScrollBarEnabled(false);
		send_listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		send_listView.setDivider(getResources().getDrawable(org.norsalia.xfjy.base.R.drawable.transparent));
        send_listView.setCacheColorHint(0);
		receiveMessage = (TextView)myMessageView.findViewById(R.id.receive_message);
		sendMessage = (TextView)myMessageView.findViewById(R.id.send_message);

		receiveMessage.setOnClickListener(this);
		sendMessage.setOnClickListener(this);
		// The inbox starts highlighted, matching the starting currentIndex of 2.
		receiveMessage.setTextColor(Color.RED);
		InitImageView();
		
	}
	
	// Same 1-based inclusive range scheme as pages of 10: page 0 asks for rows 1 to 10, and page 2
	// asks for rows 21 to 30.
	private String getReceiveListRequestStr(){
		fromNum = currentPage * dataNum + 1;
		toNum = fromNum + dataNum - 1;
		HeadModel headModel = new HeadModel(
				XFJYUtils.BBS_MODULAY, XFJYUtils.QUERY_RECEIVE_LIST_DETAIL);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("myuserkey", CommonApplication.USER_KEY);
		params.put("index", currentIndex);
		String requestStr = XmlUtils.createXML(headModel, params, false, true,
				String.valueOf(fromNum),String.valueOf(toNum));
		return requestStr;
	}
	
	// Ends both pull animations on the given tab's view, stamps the time and sets whether scroll
	// loading may continue.
	public void setRefreshViewState(PullToRefreshListView refreshView , boolean hasMoreData) {
		refreshView.onPullDownRefreshComplete();
		refreshView.onPullUpRefreshComplete();
		refreshView.setLastUpdatedLabel(CommonApplication.formatDateTime());
		refreshView.setHasMoreData(hasMoreData);
	}
	
	/*
	 * 设置tab的下边的下划线初始位置 
	 */
	private void InitImageView() {
		cursor = (ImageView) myMessageView.findViewById(R.id.cursor);
		// The cursor's width comes from the decoded drawable, not from the ImageView's size.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.banner_change).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor under the first half of the screen: with screenW 720 and bmpW 120,
		// offset is (360 - 120) / 2 = 120.
		offset = (screenW / 2 - bmpW) / 2; // 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);// 将图片移动到初始位置
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/*
	 * 下划线出现的位置坐标
	 */
	private int screenW;
	// Both values are set in InitImageView, and onPageSelected uses them with offset to place the
	// cursor.
	private int bmpW;

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// With the numbers above, one = 120 * 2 + 120 = 360, which is half the screen width,
			// the same spot within the second half.
			int one = offset * 2 + bmpW;
			Animation animation = null;
			switch (arg0) {
			case 0:
				// currentIndex changes before refreshList, so the new request and the new adapter
				// target the tab just selected.
				currentIndex = 2;
				receiveMessage.setTextColor(Color.RED);
				sendMessage.setTextColor(Color.BLACK);
				refreshList(true);
				// Slides the cursor from the second tab's position back toward the first tab.
				animation = new TranslateAnimation(one, offset / 2, 0, 0);
				break;
			case 1:
				currentIndex = 1;
				receiveMessage.setTextColor(Color.BLACK);
				sendMessage.setTextColor(Color.RED);
				refreshList(true);
				animation = new TranslateAnimation(offset, one, 0, 0);
				break;
			default:
				break;
			}
			animation.setFillAfter(true);// true表示图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}
		
	}
	
	// Apart from paging, every reload also leaves delete mode and restores the label, so a newly
	// built adapter never starts half-managed.
	public void refreshList(boolean isRefresh){
		if(isRefresh){
			currentPage = 0;
			receiveListAdapter = null;
		}
		status = 0;
		if(null != text){
			text.setText("管理");
		}
		new GetReceiveListMessage().execute(getReceiveListRequestStr());
	}
	
	class GetReceiveListMessage extends AsyncTask<String, Void, ArrayList<BBSMessageModel>>{

		@Override
		protected ArrayList<BBSMessageModel> doInBackground(String... params) {
			ArrayList<BBSMessageModel> messageList;
			try {
				String resultXml = CommonApplication.getInfo(params[0], false);
				BBSMessageAnalysis messageAnalysis = new BBSMessageAnalysis(resultXml);
				messageList = messageAnalysis.getMessageList();
			} catch (IOException e) {
				messageList = null;
				e.printStackTrace();
			}
			return messageList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<BBSMessageModel> messageModels) {
			super.onPostExecute(messageModels);
			boolean hasMoreData = true;
			// A null result leaves the page index and the adapter as they were.
			if (null != messageModels) {
				currentPage++;
				if(null == receiveListAdapter){
					// The adapter is given the tab index, and it is attached to the list of the
					// tab that is current when the result arrives.
					receiveListAdapter = new ReceiveMessageListAdapter(getActivity(), messageModels, currentIndex);
					if(currentIndex == 2){
						receive_ListView.setAdapter(receiveListAdapter);
					}else{
						send_listView.setAdapter(receiveListAdapter);
					}
				}else{
					receiveListAdapter.refreshMessageList(messageModels);
				}
				// Fewer than 10 rows turns scroll loading off for that tab's view.
				if (messageModels.size() >= dataNum) {
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}
			}
			// The refresh view is chosen by currentIndex, the same way the list was chosen above.
			if(currentIndex == 2){
				setRefreshViewState(receiveMessageRefreshView,hasMoreData);
			}else{
				setRefreshViewState(sendMessageRefreshView,hasMoreData);
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (null == receiveListAdapter && isShowLoading) {
				loadingDialog.show();
			}
		}
		
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshList(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshList(true);
	}
	
	// msg.obj must be a TextView, and it is stored even when no adapter exists yet. With an
	// adapter present, each message flips status and the label between its manage and cancel
	// texts, and sets the adapter's delete flag to match.
	private Handler messageHandler = new Handler(){
		public void handleMessage(Message msg) {
			text = (TextView) msg.obj;
			if(null != receiveListAdapter){
				if(status == 0){
					text.setText("取消");
					receiveListAdapter.setIsDelete(true);
					status = 1;
				}else{
					text.setText("管理");
					receiveListAdapter.setIsDelete(false);
					status = 0;
				}
				// Redraws the rows so the change in delete mode shows at once.
				receiveListAdapter.notifyDataSetChanged();
			}
		};
	};

	public Handler getMessageHandler() {
		return messageHandler;
	}

	public void setMessageHandler(Handler messageHandler) {
		this.messageHandler = messageHandler;
	}

	@Override
	public void onClick(View v) {
		// The labels only move the pager; onPageSelected then does the highlighting, the cursor
		// animation and the reload.
		switch (v.getId()) {
		case R.id.receive_message:
			messageViewPager.setCurrentItem(0,true);
			break;
		case R.id.send_message:
			messageViewPager.setCurrentItem(1,true);
			break;
		}
	}
}
