/*
 * Shows one shop's page for the shop key passed in the Intent: header pictures, name, description,
 * address and phone, a collect toggle, entries to its goods lists, a map and a call, and a
 * two-level list of goods types. onCreate builds the views and then starts the shop-detail and
 * type-list network tasks. Their results, and those of the collect, uncollect and unread-count
 * tasks, come back through listener methods this activity implements, which write into the views
 * and into baseShopModel, phoneNumber and isCollected. onResume re-queries the collected state and
 * unread count on every return. A popup menu opened from the title bar's right image holds share
 * and message entries handled by the same onClick.
 */
package com.norsalia.jj.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.norsalia.jj.client.activity.ChooseLoginRegistPage;
import com.norsalia.jj.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.jj.client.activity.mainpage.net.QueryTypeListAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel;
import com.norsalia.jj.client.activity.mainpage.shop.net.AddShopsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.DeleteShopsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopDetailAsyncTask;
import com.norsalia.jj.client.activity.mainpage.shop.net.GetShopIsCollectAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.message.MessageTypeActivity;
import com.norsalia.jj.client.activity.mainpage.user.model.NotReadNumModel;
import com.norsalia.jj.client.activity.mainpage.user.net.GetNotReadNewsNumFromNet_New;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ImageLoaderUtils;
import com.norsalia.jj.client.common.ShareUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.view.CancelCollectDialog;
import com.norsalia.jj.client.common.view.CancelReturnDialog;
import com.norsalia.jj.client.common.view.NoticeDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.mainpage.type.FatherTypeListAdapter;
import com.norsalia.jj.client.mainpage.type.SecondTypeListAdapter;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.jy.base.view.DefineListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopDetailNew extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        GetNotReadNewsNumFromNet_New.GetNotReadNewsNumListener, GetShopIsCollectAsyncTask.GetIsShopCollectedListener,
        GetShopDetailAsyncTask.GetShopDetailListener, AddShopsCollectAsyncTask.AddShopsCollectListener,
        DeleteShopsCollectAsyncTask.DeleteShopsCollectListener, CancelReturnDialog.CancelReturnListeners,
        CancelCollectDialog.DoCancelListener, CancelCollectDialog.CancelBtnListener {
    /**
     * Read from the "shopKey" Intent extra in onCreate and passed unchanged to every task and
     * child activity that needs the shop.
     */
    private String shopKey;
    /**
     * Stays null until getShopDetailResult runs, so share, collect and map actions check it first
     * and do nothing or show a toast before the detail has arrived.
     */
    private ShopModel baseShopModel;
    /**
     * Set true only by a "0" answer to the collected query, and set false by any other answer or
     * by a successful delete; collect_layout reads it to choose between adding and asking to
     * remove.
     */
    private boolean isCollected = false;// 是否已经收藏的标志
    private TextView titleText;// 标题
    private ImageView backImg, operateImg;// 返回图片，功能图片
    private LinearLayout collect_layout;// 收藏layout
    private TextView collectText, newGoods, outsideNewsNumber, viewMap, shopAddress,
            shoppingDetail;// 收藏文字,最新，查看地图
    private ImageView collectImg, callImg,shareShopImg;// 收藏图标,拨打电话

    private TextView messageText, newsNumber;//用于弹窗的text
    private TextView allGoods, shopDesc,shop_name;// 全部商品，商家说明，商家名称
    private ImageView shop_logo,shop_head_img;// 商家海报与头像
    private DefineListView fatherTypeList;// 一级分类List
    private NoticeDialog noticeDialog;// 提示信息Dialog
    private PopupWindow popupwindow;
    private View customView;
    private CancelReturnDialog cancelReturnDialog;// 拨打电话Dialog
    private CancelCollectDialog cancelCollectedDialog;// 取消收藏Dialog
    /**
     * Empty until setShopDetail copies the service phone from a successful detail result; call_img
     * and cancelReturn read it.
     */
    private String phoneNumber = "";// 服务电话

    private FatherTypeListAdapter fatherTypeListAdapter;// 一级分类Adapter
    /**
     * Looked up by parent type key in setSecondTypeList before building a new child adapter.
     */
    private Map<String, SecondTypeListAdapter> secondTypeListMap;// 存放二级分类的map

    /**
     * Created lazily on the first share tap and then reused.
     */
    private ShareUtils shareUtils1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before initView, and initView before the two tasks, because
        // the task callbacks write into views that initView looks up.
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced directly, so the launching Intent must carry extras with a
        // "shopKey" entry.
        shopKey = getIntent().getExtras().getString("shopKey");
        setContentView(R.layout.main);
        initView();
        getShopDetailInfo();
        getTypeList();
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("卖家店铺");

        shop_logo = (ImageView) findViewById(R.id.shop_logo);
        shop_head_img = (ImageView) findViewById(R.id.shop_head);
        shop_name = (TextView) findViewById(R.id.shop_name);
        // shareShopImg and operateImg are both found by R.id.title_right_img, so they are the same
        // view, and the listener set on operateImg below replaces the one set here; a tap on that
        // image toggles the popup.
        shareShopImg = (ImageView) findViewById(R.id.title_right_img);
        shareShopImg.setOnClickListener(this);
        shopDesc = (TextView) findViewById(R.id.shop_desc);
        outsideNewsNumber = (TextView) findViewById(R.id.outside_news_number);

        backImg = (ImageView) findViewById(R.id.title_left_img);
        operateImg = (ImageView) findViewById(R.id.title_right_img);
        collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
        collect_layout.setOnClickListener(this);
        backImg.setOnClickListener(this);

        collectText = (TextView) findViewById(R.id.collect_text);
        collectImg = (ImageView) findViewById(R.id.collect_img);
        collectImg.setOnClickListener(this);
        newGoods = (TextView) findViewById(R.id.new_goods);
        allGoods = (TextView) findViewById(R.id.all_goods_txt);
        shopAddress = (TextView) findViewById(R.id.shop_address);
        shoppingDetail = (TextView) findViewById(R.id.shopping_detail);

        newGoods.setOnClickListener(this);
        allGoods.setOnClickListener(this);
        shoppingDetail.setOnClickListener(this);
        callImg = (ImageView) findViewById(R.id.call_img);
        callImg.setOnClickListener(this);
        viewMap = (TextView) findViewById(R.id.look_map);
        viewMap.setOnClickListener(this);
        // Adds an underline to the map link text by setting the paint's underline flag.
        viewMap.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 加下划线

        // The popup has to be built here, before any callback runs, because it inflates
        // newsNumber, which getNotReadNewsNum_New and queryNotReadNewsNumResult change.
        initmPopupWindowView();
        operateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the popup: a second tap on the same image closes it, and otherwise it
                // opens anchored below the image with no offset.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    popupwindow.showAsDropDown(v, 0, 0);
                }
            }
        });
        secondTypeListMap = new HashMap<String, SecondTypeListAdapter>();
        fatherTypeList = (DefineListView) findViewById(R.id.father_type_list);
        fatherTypeList.setOnItemClickListener(this);
        childTypeList = (DefineListView) findViewById(R.id.child_type_list);

    }

    private DefineListView childTypeList;// 二级分类

    /**
     * 获取一级根类
     */
    private void getTypeList() {
        QueryTypeListAsyncTask queryTypeListAsyncTask = new QueryTypeListAsyncTask(this);
        queryTypeListAsyncTask.setGetTypeListListener(new QueryTypeListAsyncTask.GetTypeListListener() {
            @Override
            public void getTypeListResult(ArrayList<GoodsTypeModel> fatherTypeAttrList) {
                // A null result leaves both lists unchanged.
                if (fatherTypeAttrList != null) {
                    // Selects the first parent's children only when the list has at least one
                    // entry, which avoids get(0) on an empty list.
                    if (fatherTypeAttrList.size() > 0) {// 初始化第一个二级分类
                        setSecondTypeList(fatherTypeAttrList.get(0));
                    }
                    if (fatherTypeListAdapter == null) {
                        fatherTypeListAdapter = new FatherTypeListAdapter(ShopDetailNew.this, fatherTypeAttrList);
                        fatherTypeList.setAdapter(fatherTypeListAdapter);
                    } else {
                        Toast.makeText(ShopDetailNew.this, "类别获取失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        queryTypeListAsyncTask.execute();
    }

    /**
     * 设置二级分类
     *
     * @param fatherGoodsType
     */
    private void setSecondTypeList(GoodsTypeModel fatherGoodsType) {
        // Finds a child adapter by the parent's type key; when none is found, a new one is built
        // from that parent's child types. Either way the result becomes the child list's adapter,
        // so each call replaces what the child list shows.
        String fatherGoodsTypeKey = fatherGoodsType.getTypeKey();
        SecondTypeListAdapter adapter = secondTypeListMap.get(fatherGoodsTypeKey);

        if (adapter == null) {// Map里没有缓存的Adapter，新建一个
            adapter = new SecondTypeListAdapter(this, fatherGoodsType.getChileGoodsTypes());
            childTypeList.setAdapter(adapter);
        } else {// 使用Map里缓存的Adapter
            childTypeList.setAdapter(adapter);
        }
    }

    /**
     * 获取商店信息详情
     */
    private void getShopDetailInfo() {
        GetShopDetailAsyncTask getShopDetailAsyncTask = new GetShopDetailAsyncTask(this, shopKey);
        getShopDetailAsyncTask.setGetShopDetailListener(this);
        getShopDetailAsyncTask.execute((Void) null);
    }

    /*
     * 点击事件监听(non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // One handler serves the page's own views and the two popup entries, which
        // initmPopupWindowView registers with this activity.
        switch (v.getId()) {
            case R.id.share_text:
                // The popup is closed first so it is not left open over the share sheet.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                if (shareUtils1 ==null){
                    shareUtils1 = new ShareUtils(this);
                }
                // Before the detail has arrived there is no name, picture or sub-type key to
                // share, so the tap does nothing.
                if (baseShopModel == null) {
                    break;
                }
                // The share link is built from shopKey and the shop's sub-service type key and
                // then passed through Tools.removeInfoType; the shop name serves as both title and
                // text, and the shop picture as the image.
                String shareUrl = XFJYUtils.getShareShopUrl(shopKey,baseShopModel.getSubservicetypekey());
                shareUrl = Tools.removeInfoType(shareUrl);
                shareUtils1.showShare(this,baseShopModel.getShopName(),baseShopModel.getShopName(),shareUrl,baseShopModel.getShopPic());

                break;
            case R.id.message_text:
                popupwindow.dismiss();

                // A logged-in user is taken as one whose CommonApplication.USER_KEY is non-null
                // and non-empty; anyone else is sent to the login/register page with request code
                // 1.
                if (CommonApplication.USER_KEY != null &&!CommonApplication.USER_KEY.equals("")){
                    Intent messageIntent = new Intent(this, MessageTypeActivity.class);
                    startActivity(messageIntent);
                }else{
                    Intent loginIntent = new Intent(this,ChooseLoginRegistPage.class);
                    CommonApplication.startActvityResultWithAnim(this, loginIntent, 1);
                }
                break;
            case R.id.title_left_img://返回
                finish();
                break;
            case R.id.new_goods:
                Intent newIntent = new Intent(this, AllGoodsActivity_New.class);
                newIntent.putExtra("shopKey", shopKey);
                // "2" is passed as the sort column, the value the existing comments label newest.
                newIntent.putExtra("sortcol", "2");// 最新
                startActivity(newIntent);
                break;
            case R.id.collect_layout:
                //首先关闭弹窗
                if (popupwindow!=null&&popupwindow.isShowing()){
                    popupwindow.dismiss();
                }

                // Collecting needs a login and a loaded shop; without a login the user is told to
                // log in and sent to the login page.
                if (CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")) {//已登录
                    if (baseShopModel == null) {
                        break;
                    }
                    // When not yet collected, the add task runs straight away with the user key,
                    // the shop's second-level type key, shop key, name and picture; when already
                    // collected, the user must confirm the removal in a dialog first.
                    if (isCollected == false) {// 未收藏
                        AddShopsCollectAsyncTask addShopsCollectAsyncTask = new AddShopsCollectAsyncTask(this,
                                CommonApplication.USER_KEY, baseShopModel.getTwotypekey(), baseShopModel.getShopKey(),
                                baseShopModel.getShopName(), baseShopModel.getShopPic());
                        addShopsCollectAsyncTask.setAddShopsCollectListener(this);
                        addShopsCollectAsyncTask.execute((Void) null);
                    } else {
                        // The confirm dialog is created once, with its text and listener, and
                        // reused on later taps.
                        if (cancelCollectedDialog == null) {
                            cancelCollectedDialog = new CancelCollectDialog(this, R.style.myDialogTheme);
                            cancelCollectedDialog.setContentText("是否取消收藏？");
                            cancelCollectedDialog.setDoCancelListener(this);
                        }
                        cancelCollectedDialog.show();// 显示是否取消收藏的Dialog
                    }
                } else {
                    Tools.showToast(this, "请先登录");
                    Intent loginIntent = new Intent(this,ChooseLoginRegistPage.class);
                    CommonApplication.startActvityResultWithAnim(this, loginIntent, 1);
                }
                break;
            case R.id.look_map:
                // The map needs a non-null latitude; longitude, name and address are passed along
                // unchecked.
                if (baseShopModel != null && baseShopModel.getLatitude() != null) {
                    Intent showMapIntent = new Intent(this, ShopAddressMap.class);
                    showMapIntent.putExtra("lat", baseShopModel.getLatitude());
                    showMapIntent.putExtra("lng", baseShopModel.getLongitude());
                    showMapIntent.putExtra("name", baseShopModel.getShopName());
                    showMapIntent.putExtra("address", baseShopModel.getShopAddress());
                    startActivity(showMapIntent);
                } else {
                    Tools.showToast(this, "商家位置获取失败");
                }
                break;
            case R.id.call_img:
                // Without a phone number only a toast is shown; with one, a confirm dialog shows
                // the number, and cancelReturn makes the call after the user confirms.
                if (phoneNumber == null || phoneNumber.equals("")) {
                    Tools.showToast(this, "商家电话缺失");
                } else {
                    // Built once, so the number shown is the one known when the dialog was first
                    // created.
                    if (cancelReturnDialog == null) {
                        cancelReturnDialog = new CancelReturnDialog(this, R.style.myDialogTheme);
                        cancelReturnDialog.setContentText("是否拨打：" + phoneNumber);
                        cancelReturnDialog.setCancelReturnListeners(this);
                    }
                    cancelReturnDialog.show();
                }
                break;
            case R.id.all_goods_txt:// 全部商品
                Intent allIntent = new Intent(this, AllGoodsActivity_New.class);
                allIntent.putExtra("shopKey", shopKey);
                allIntent.putExtra("sortcol", "2");// 全部商品采用最新排序。
                // An empty search string is sent together with the newest sort, so the goods page
                // opens unfiltered.
                allIntent.putExtra("searchstr", "");// 查询字符串设置为空
                startActivity(allIntent);
                break;
            case R.id.shopping_detail:// 购物详情
                Intent shoppingIntent = new Intent(this, ShoppingDetailInfo.class);
                shoppingIntent.putExtra("shopKey", shopKey);
                startActivity(shoppingIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取商店详情(non-Javadoc)
     *
     * @see com.norsalia.jj.client.activity.mainpage.shop.net.
     * GetShopDetailAsyncTask.GetShopDetailListener#getShopDetailResult(com.norsalia.jj.client.activity.mainpage.shop.model.ShopModel)
     */
    @Override
    public void getShopDetailResult(ShopModel shopModel) {
        // Stored before setShopDetail runs, so the action guards see the model, whatever result
        // code it carries.
        this.baseShopModel = shopModel;
        setShopDetail(shopModel);
    }

    /**
     * 设置商店详情
     *
     * @param shopModel
     */
    @SuppressWarnings("deprecation")
    private void setShopDetail(ShopModel shopModel) {
        if (shopModel != null) {
            // Result code "0" means success: name, description, address and phone are taken from
            // the model and both pictures are loaded.
            if (shopModel.getResultCode().equals("0")) {
                shop_name.setText(shopModel.getShopName());

                shopDesc.setText(shopModel.getShopDesc());
                phoneNumber = shopModel.getServicetel();
                shopAddress.setText(shopModel.getShopAddress());

                String shopHeadImgPic = shopModel.getHeadPic();
                // The shop's head picture goes into shop_logo through Picasso, with the same
                // default drawable as placeholder and as error image.
                Picasso.with(this).load(Tools.getSmallPicUrl(shopHeadImgPic,2)).placeholder(R.drawable.goods_shop_list_default_img)
                        .error(R.drawable.goods_shop_list_default_img).into(shop_logo);

                String shopLogoPic = shopModel.getShopLogo();
                // A null or empty logo URL falls back to the default user icon instead of starting
                // a load.
                if (shopLogoPic != null && !shopLogoPic.equals("")) {
                    String newPic = Tools.getSmallPicUrl(shopLogoPic,1);
                    ImageLoaderUtils.getInstance().setImageRoundBackground(newPic, shop_head_img);
                } else {
                    shop_head_img.setImageResource(R.drawable.user_icon_default);
                }

            } else if (shopModel.getResultCode().equals("090001")) {
                showDialog("找不到该商家");
            } else if (shopModel.getResultCode().equals("090001")) {
                showDialog("该商家已失效");
            }
            // 商家状态：0表示正常，1表示失效，默认为0
            if (shopModel.getStatus() != null && shopModel.getStatus().equals("1")) {
                showDialog("该商家已失效");
            }
        } else {
            showDialog("店铺信息获取失败");
        }
    }

    /**
     * 显示提示信息Dialog
     *
     * @param noticeStr
     */
    private void showDialog(String noticeStr) {
        // Nothing is shown once the activity is finishing, since a dialog cannot be shown on a
        // window that is being torn down.
        if (!this.isFinishing()) {
            if (noticeDialog == null) {
                noticeDialog = new NoticeDialog(this, R.style.myDialogTheme);
                // Confirming any notice closes the whole page, because every notice shown means
                // the shop cannot be used.
                noticeDialog.setSureBtnListener(new NoticeDialog.SureBtnListener() {

                    @Override
                    public void sure() {
                        finish();
                        noticeDialog.dismiss();
                    }
                });
                noticeDialog.setNoticeStr(noticeStr);
            }
            noticeDialog.show();
        }
    }

    /**
     * 通过网络获取是否已经收藏
     */
    private void getIsShopCollected() {
        GetShopIsCollectAsyncTask getShopIsCollectAsyncTask = new GetShopIsCollectAsyncTask(CommonApplication.USER_KEY, shopKey);
        getShopIsCollectAsyncTask.setGetIsShopCollectListener(this);
        getShopIsCollectAsyncTask.execute((Void) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The collected query runs only when USER_KEY is not empty; the unread count method makes
        // its own login check.
        if (!CommonApplication.USER_KEY.equals("")) {
            getIsShopCollected();
        }
        getNotReadNewsNum_New();// 获取新的消息数量
    }

    /**
     * 获取未读消息数量
     */
    private void getNotReadNewsNum_New() {
        if (CommonApplication.USER_KEY != null && !CommonApplication.USER_KEY.equals("")) {
            GetNotReadNewsNumFromNet_New getNotReadNewsNumFromNet_new = new GetNotReadNewsNumFromNet_New(CommonApplication.USER_KEY);
            getNotReadNewsNumFromNet_new.setGetNotReadNewsNumListener(this);
            getNotReadNewsNumFromNet_new.execute((Void) null);
        } else {
            newsNumber.setVisibility(View.GONE);
            outsideNewsNumber.setVisibility(View.GONE);
        }
    }

    /**
     * 获取是否收藏的回调(non-Javadoc)
     *
     * @see com.norsalia.jj.client.activity.mainpage.shop.net.GetShopIsCollectAsyncTask.GetIsShopCollectedListener#getIsShopCollectedResult(java.lang.String)
     */
    @Override
    public void getIsShopCollectedResult(String resultCode) {
        // Only code "0" counts as collected; null or any other code resets the button to the
        // not-collected look.
        if (resultCode != null && resultCode.equals("0")) {
            isCollected = true;
            collectImg.setBackgroundResource(R.drawable.shop_collected);
            collectText.setText("已收藏");
            collectText.setTextColor(getResources().getColor(R.color.title_bar_bg));
        } else {
            isCollected = false;
            collectImg.setBackgroundResource(R.drawable.shop_not_collect);
            collectText.setText("收藏");
            collectText.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.middle_gray));
        }
    }

    /**
     * 查询未读消息数量的回调
     *
     * @param notReadNumModel (non-Javadoc)
     * @see com.norsalia.jj.client.activity.mainpage.user.net.GetNotReadNewsNumFromNet_New.GetNotReadNewsNumListener#queryNotReadNewsNumResult(com.norsalia.jj.client.activity.mainpage.user.model.NotReadNumModel)
     */
    @Override
    public void queryNotReadNewsNumResult(NotReadNumModel notReadNumModel) {
        // Both badges are hidden when the count is null or exactly "0" and shown for any other
        // string, for example "3"; only visibility changes here, not the badge text.
        String countStr = notReadNumModel.getCount();
        if (countStr == null || countStr.equals("0")) {
            newsNumber.setVisibility(View.GONE);
            outsideNewsNumber.setVisibility(View.GONE);
        } else {
            newsNumber.setVisibility(View.VISIBLE);
            outsideNewsNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消收藏回调(non-Javadoc)
     *
     * @param resultCode
     * @see com.norsalia.jj.client.activity.mainpage.shop.net.DeleteShopsCollectAsyncTask.DeleteShopsCollectListener#deleteShopsCollectResult(java.lang.String)
     */
    @Override
    public void deleteShopsCollectResult(String resultCode) {
        // On success the state flips to not collected; on any other code isCollected is left true
        // and the button is set back to the collected look.
        if (resultCode.equals("0")) {
            isCollected = false;
            collectImg.setBackgroundResource(R.drawable.shop_not_collect);
            Tools.showToast(this, "取消收藏成功");
            collectText.setText("收藏");
            collectText.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.middle_gray));
        } else {
            collectImg.setBackgroundResource(R.drawable.collected);
            Tools.showToast(this, "取消收藏失败");
            collectText.setText("已收藏");
            collectText.setTextColor(getResources().getColor(R.color.title_bar_bg));
        }
    }

    /**
     * 添加到收藏回调(non-Javadoc)
     *
     * @param resultCode
     * @see com.norsalia.jj.client.activity.mainpage.shop.net.AddShopsCollectAsyncTask.AddShopsCollectListener#AddShopsCollectResult(java.lang.String)
     */
    @Override
    public void AddShopsCollectResult(String resultCode) {
        // The collected state is queried again after every add, and isCollected changes only when
        // that query answers; the look set below reflects the add result in the meantime.
        getIsShopCollected();// 重新获取是否已经收藏
        if (resultCode.equals("0")) {
            Tools.showToast(this, "收藏成功");
            collectImg.setBackgroundResource(R.drawable.shop_collected);
            collectText.setText("已收藏");
            collectText.setTextColor(getResources().getColor(R.color.title_bar_bg));
        } else {
            collectImg.setBackgroundResource(R.drawable.shop_not_collect);
            collectText.setText("收藏");
            collectText.setTextColor(getResources().getColor(org.norsalia.xfjy.base.R.color.middle_gray));
        }
    }

    /*
     * 点击取消按钮，关闭Dialog
     * @see com.norsalia.jj.client.common.view.CancelCollectDialog.CancelBtnListener#cancelBtn()
     */
    @Override
    public void cancelBtn() {
        // Only closes the confirm dialog; the collected state is unchanged.
        cancelCollectedDialog.dismiss();
    }

    /*
     * 点击确认按钮，取消收藏
     * @see com.norsalia.jj.client.common.view.CancelCollectDialog.DoCancelListener#doCancel(java.lang.String)
     */
    @Override
    public void doCancel(String objectKey) {
        // Reached only through the dialog that collect_layout opens after checking that
        // baseShopModel is non-null; the objectKey argument is ignored, and the shop key comes
        // from the model.
        cancelCollectedDialog.dismiss();
        DeleteShopsCollectAsyncTask deleteShopsCollectAsyncTask = new DeleteShopsCollectAsyncTask(this, CommonApplication.USER_KEY,
                baseShopModel.getShopKey());
        deleteShopsCollectAsyncTask.setDeleteShopsCollectListener(this);
        deleteShopsCollectAsyncTask.execute((Void) null);

    }

    /*
     * 点击确定拨打电话(non-Javadoc)
     * @see com.norsalia.jj.client.common.view.CancelReturnDialog.CancelReturnListeners#cancelReturn(java.lang.String)
     */
    @Override
    public void cancelReturn(String orderCode) {
        // Called when the user confirms the call dialog; the number is trimmed, and a non-empty
        // result is dialed at once with ACTION_CALL rather than opened in the dialer.
        cancelReturnDialog.dismiss();
        phoneNumber = phoneNumber.trim();
        if (phoneNumber != null && !phoneNumber.equals("")) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    /*
     * 一级列表监听事件触发(non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // Marks the tapped row as selected in the parent adapter, then shows that parent's child
        // types; the adapter exists whenever a row can be tapped, since the list gets rows only
        // from it.
        fatherTypeListAdapter.setSelectPos(pos);
        GoodsTypeModel fatherType = (GoodsTypeModel) fatherTypeListAdapter.getItem(pos);
        setSecondTypeList(fatherType);// 设置二级类别
    }

    /**
     * 初始化弹窗的控件
     */
    @SuppressLint("InflateParams")
    protected void initmPopupWindowView() {
        // Inflated with a null parent, so the popup uses WRAP_CONTENT for both width and height
        // instead of layout parameters from a parent.
        customView = getLayoutInflater().inflate(R.layout.shopmenu, null, false);
        popupwindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

        // Lets a touch outside the popup close it.
        popupwindow.setOutsideTouchable(true);

        customView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // A touch that reaches the popup's root view closes it; returning false leaves the
                // event unconsumed.
                if(popupwindow!=null&&popupwindow.isShowing()){
                    popupwindow.dismiss();
                }
                return false;
            }
        });


        // Share and message entries route to this activity's onClick under R.id.share_text and
        // R.id.message_text; newsNumber is the popup's unread badge, whose visibility is set by
        // the unread-count code.
        TextView shareText		= (TextView) customView.findViewById(R.id.share_text);
        messageText		= (TextView) customView.findViewById(R.id.message_text);
        newsNumber		= (TextView) customView.findViewById(R.id.news_number);

        shareText.setOnClickListener(this);
        messageText.setOnClickListener(this);

    }

}
