package com.norsalia.jj.client.activity.mainpage.shopping;

import com.norsalia.jj.client.activity.mainpage.bianming.BiammingWebView;

/**
 * 配送状态界面
 * 
 * 用网页界面显示订单详情传来的配送状态网页(url)，标题为传来的title
 */
public class DispatchStatusActivity extends BiammingWebView {

}
