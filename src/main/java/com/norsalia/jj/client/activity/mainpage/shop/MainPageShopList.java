/*
 * An Activity that only sets up the shared base layout through initBaseView and adds no content or
 * behaviour of its own.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.os.Bundle;

import com.norsalia.jj.client.common.BaseActivity;

/**
    * @ClassName: MainPageShopList
    * @Description: 主页商家列表
    */
public class MainPageShopList extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBaseView();
		
	}

}
