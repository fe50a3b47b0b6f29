/*
 * Runs the app's launch sequence as a chain of background tasks, each started from the previous
 * one's callback. It fetches server parameters, then the welcome picture, shows that picture,
 * checks the app version and may offer an update. After a two-second wait it either logs in again
 * with the saved account or opens the guide or main screen. Alongside this chain, the push
 * registration ID is registered with the server. Intermediate results are kept in fields and in
 * static fields of CommonApplication, and every path ends by starting another activity and
 * finishing this one, or by exiting the process.
 */
package com.norsalia.jj.client.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norsalia.jj.client.activity.mainpage.analysis.WelcomePicAnalysis;
import com.norsalia.jj.client.activity.mainpage.bbs.net.GetUserDetailInfoAsyncTask;
import com.norsalia.jj.client.activity.mainpage.model.VersionListModel;
import com.norsalia.jj.client.activity.mainpage.model.WelcomePageModel;
import com.norsalia.jj.client.activity.mainpage.net.DeviceBindAsyncTask;
import com.norsalia.jj.client.activity.mainpage.net.DeviceRegisterAsyncTask;
import com.norsalia.jj.client.activity.mainpage.net.GetVersionDetailAsyncTask;
import com.norsalia.jj.client.activity.mainpage.user.model.UserDetailInfoModel;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.ImageUtils;
import com.norsalia.jj.client.common.SharedPerfenceUtils;
import com.norsalia.jj.client.common.UpdateUtils;
import com.norsalia.jj.client.common.XFJYUtils;
import com.norsalia.jj.client.common.XmlUtils;
import com.norsalia.jj.client.common.analysis.LoginInfoAnslysis;
import com.norsalia.jj.client.common.net.GetInfoThread;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.common.view.UpdateNoticeDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jj.client.model.HeadModel;
import com.norsalia.jj.client.model.UserModel;
import com.norsalia.jy.base.utils.FileUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each implemented listener interface is one step of the launch chain, so these callbacks are
 * where control resumes after each background task completes.
 */
public class WelcomePage extends Activity implements GetVersionDetailAsyncTask.GetVersionDetailListener, GetParameterFromNet.GetParameterListener,
        GetInfoThread.onGetInfoListener, UpdateNoticeDialog.ToDoListener, UpdateNoticeDialog.CancelBtnListener, UpdateUtils.DownloadListener,
        GetUserDetailInfoAsyncTask.GetUserDetailListener, DeviceBindAsyncTask.DeviceBindListener,DeviceRegisterAsyncTask.DeviceRegisterListener{

    /**
     * 欢迎界面图片
     */
    private ImageView welcomeImg;

    /**
     * 广告图片
     */
    private ImageView adImg;

    /**
     * Persisted storage for the saved login record and the guide flag, read by LoadAsyncTask and
     * cleared on any failed auto-login.
     */
    private SharedPerfenceUtils sp;

    /**
     * Written on the background thread in LoadAsyncTask.doInBackground and read afterwards in
     * onPostExecute on the main thread; getResult uses its own local of the same name instead.
     */
    private UserModel userModel;
    /**
     * Set only when the server returned a usable picture URL, and read by the ad image's click
     * listener.
     */
    private WelcomePageModel baseWelcomePageModel;
    /**
     * Stays null until a non-null version result arrives; cancelUpdate treats null as permission
     * to continue the launch.
     */
    private VersionListModel baseVersionListModel;//版本更新类

    /**
     * Holds the saved password hash between the auto-login request and its response, so it can be
     * written back into the returned user record.
     */
    private String md5Pass;

    /**
     * Passed as the request flag to GetInfoThread; getResult receives it but does not branch on
     * it.
     */
    private int loginFlag = 1;

    /**
     * 版本更新提示
     */
    private UpdateNoticeDialog customDialog;
    /**
     * 接口请求失败提示
     */
    private CustomDialog customDialog2;

    /**
     * Version type sent with both version-check requests.
     */
    private String versionType = "0";

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status and navigation flags exist only from KitKat onward, so older
        // devices keep the default opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_welcome);

        // The default welcome image is shown at once, while the ad image stays hidden until
        // mHandler receives a downloaded bitmap.
        welcomeImg = (ImageView) findViewById(R.id.welcome_img);
        welcomeImg.setVisibility(View.VISIBLE);
        adImg = (ImageView) findViewById(R.id.ad_img);
        adImg.setVisibility(View.GONE);

        sp = new SharedPerfenceUtils(this);

        // Starts the main chain; every later screen decision flows from getParameterResult.
        getParameter();

        // The registration ID is stored globally so that, after a successful login, getResult can
        // bind the same ID to the user key.
        CommonApplication.deviceToken = JPushInterface.getRegistrationID(WelcomePage.this);
        DeviceRegisterAsyncTask  deviceRegisterAsyncTask = new DeviceRegisterAsyncTask(CommonApplication.deviceToken,"1");
        deviceRegisterAsyncTask.setDeviceRegisterListener(this);
        deviceRegisterAsyncTask.execute(new Void[]{null});
    }

    private void getParameter() {
        GetParameterFromNet getParameterFromNet = new GetParameterFromNet();
        getParameterFromNet.setGetParameterListener(this);
        getParameterFromNet.execute(new Void[]{null});
    }

    /**
     * Builds the login body from the saved account and hash; when no location is known yet, both
     * coordinates are sent as empty strings, and logintype is always "2".
     */
    private Map<String, Object> getParams(String userName, String secretKey) {
        String longitude = "";
        String latitude = "";
        if (CommonApplication.baseLocation != null) {
            longitude = String.valueOf(CommonApplication.baseLocation.getLongitude());
            latitude = String.valueOf(CommonApplication.baseLocation.getLatitude());
        }

        Map<String, Object> bodyParams = new HashMap<String, Object>();
        bodyParams.put("account", userName);
        bodyParams.put("verifytype", CommonApplication.getVerifyType());
        bodyParams.put("password", secretKey);
        bodyParams.put("logintype", "2");
        bodyParams.put("loginlongitude", longitude);
        bodyParams.put("loginlatitude", latitude);
        bodyParams.put("mac", CommonApplication.MAC_ADDRESS);

        return bodyParams;
    }

    /**
     * Fire-and-forget detail fetch; its result only reaches CommonApplication through
     * getUserDetailResult, possibly after this activity has finished.
     */
    private void getUserInfo() {
        GetUserDetailInfoAsyncTask getUserDetailInfoAsyncTask = new GetUserDetailInfoAsyncTask();
        getUserDetailInfoAsyncTask.setUserDetailListener(this);
        getUserDetailInfoAsyncTask.execute(new Void[]{null});
    }

    /**
     * Handles the auto-login response: code "0" stores credentials and starts follow-up requests,
     * "100005" reports a login elsewhere, any other code shows the server's description, and an
     * unparsable result shows a generic failure; every branch opens MainTabActivity and finishes,
     * and every non-"0" branch clears the saved user.
     */
    @Override
    public void getResult(String result, int flag) {

        LoginInfoAnslysis loginInfoAnslysis = new LoginInfoAnslysis(result);
        UserModel userModel = loginInfoAnslysis.getLoginInfo();
        if (userModel != null) {
            if (userModel.getResultCode().equals("0")) {
                // The hash is copied from the saved record into the new model before saving, so
                // the next launch can auto-login again with it.
                userModel.setUserMd5Pass(md5Pass);

                CommonApplication.USER_KEY = userModel.getUserKey();
                CommonApplication.SECRER_KEY = userModel.getSecretKey();
                CommonApplication.SECRET_TYPE = userModel.getSecretType();
                CommonApplication.USER_NAME = userModel.getAccountName();
                CommonApplication.SHOP_KEY = userModel.getShopkey();
                // State 1 marks a logged-in session; LoadAsyncTask sets 2 when there is no saved
                // user.
                CommonApplication.USER_LOGIN_STATE = 1;

                Intent intent = new Intent(WelcomePage.this, MainTabActivity.class);
                CommonApplication.startActvityWithAnim(WelcomePage.this, intent);

                sp.saveUserInfo(userModel);

                getUserInfo();

                // Binds the push registration ID obtained in onCreate to the user key that was
                // just returned.
                DeviceBindAsyncTask DeviceBindAsyncTask1 = new DeviceBindAsyncTask(CommonApplication.deviceToken,"1",userModel.getUserKey());
                DeviceBindAsyncTask1.setDeviceBindListener(this);
                DeviceBindAsyncTask1.execute(new Void[]{null});

                // The tasks started above keep running after finish, and their callbacks still
                // reach this activity object.
                finish();
            } else if (userModel.getResultCode().equals("100005")) {
                Toast.makeText(this, "账户在异地登录，请重新登录", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(WelcomePage.this, MainTabActivity.class);
                CommonApplication.startActvityWithAnim(WelcomePage.this, intent);

                // Clearing the record makes the next launch's LoadAsyncTask take the no-user path
                // instead of retrying the same login.
                sp.clearUserInfo();
                finish();
            } else {
                Toast.makeText(this, userModel.getResuleDesc(), Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(WelcomePage.this, MainTabActivity.class);
                CommonApplication.startActvityWithAnim(WelcomePage.this, intent);

                sp.clearUserInfo();
                finish();
            }
        } else {
            Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(WelcomePage.this, MainTabActivity.class);
            CommonApplication.startActvityWithAnim(WelcomePage.this, intent);

            sp.clearUserInfo();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush resume and pause hooks are paired with the activity lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * 接受消息，handler
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {

        // Runs on the main thread because the handler is created during construction, so it can
        // touch views; it receives the bitmap from DownloadImgThread, fades in the ad, and only
        // then continues the chain with the version check.
        @Override
        public void handleMessage(Message msg) {
            Bitmap bmp = (Bitmap) msg.obj;
            BitmapDrawable bd = new BitmapDrawable(bmp);

            adImg.setBackgroundDrawable(bd);

            adImg.setVisibility(View.VISIBLE);

            Animation alphaAnim = AnimationUtils.loadAnimation(WelcomePage.this,R.anim.image_alpha_anim_in);
            adImg.startAnimation(alphaAnim);

            adImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (baseWelcomePageModel.getDataUrl() != null && !baseWelcomePageModel.getDataUrl().equals("")) {
                        if (!baseWelcomePageModel.getDataUrl().equals("null")) {

                        } else {

                        }
                    }
                }
            });

            // Same version check as the no-picture branch of GetWelcomePage, so both paths
            // converge on getVersionDetailResult.
            GetVersionDetailAsyncTask getVersionDetailAsyncTask = new GetVersionDetailAsyncTask(versionType);
            getVersionDetailAsyncTask.setGetVersionDetailListener(WelcomePage.this);
            getVersionDetailAsyncTask.execute(new Void[]{null});
        }
    };

    /**
     * The user accepted the update, so a download dialog opens for the URL stored on the notice
     * dialog and the notice is dismissed.
     */
    @Override
    public void doSomething() {
        UpdateUtils updateUtils = new UpdateUtils(WelcomePage.this, customDialog.getUrl());
        updateUtils.setDownlaodListener(this);
        updateUtils.showDownloadDialog();
        customDialog.dismiss();
    }

    /**
     * Declining the update notice and cancelling the download both resolve through cancelUpdate.
     */
    @Override
    public void cancel() {
        cancelUpdate();
    }

    @Override
    public void downloadCancel() {
        cancelUpdate();
    }

    /**
     * Continues the launch when no version model exists or its isDownload is "1"; for any other
     * value it finishes this activity without opening another. For example, isDownload "0" plus a
     * declined update closes the launcher.
     */
    private void cancelUpdate() {
        if (baseVersionListModel != null) {
            if (baseVersionListModel.getIsDownload().equals("1")) {
                new LoadAsyncTask().execute(new Void[]{null});
            } else {
                finish();
            }
        } else {
            new LoadAsyncTask().execute(new Void[]{null});
        }
    }

    @Override
    public void getParameterResult() {
        if (CommonApplication.SERVER_NAME != null && !CommonApplication.SERVER_NAME.equals("") && CommonApplication.SERVER_PASS != null && !CommonApplication.SERVER_PASS.equals("")) {
            new GetWelcomePage().execute(new Void[]{null});
        } else {
            // The dialog is built once and then reused, so repeated failures from retries show the
            // same instance.
            if (customDialog2 == null) {
                customDialog2 = new CustomDialog(WelcomePage.this, R.style.myDialogTheme);
                customDialog2.setContentText("手机网络有问题哦~");
                customDialog2.setOkCancelBtnText("重试", "退出");
                customDialog2.setToDoListener(new CustomDialog.ToDoListener() {

                    @Override
                    public void doSomething() {
                        customDialog2.dismiss();
                        // Retry re-runs the parameter fetch, which calls back into this method
                        // again.
                        getParameter();
                    }
                });
                customDialog2.setCanceledOnTouchOutside(false);
                customDialog2.setCancelBtnListener(new CustomDialog.CancelBtnListener() {

                    @Override
                    public void cancel() {
                        customDialog2.cancel();
                        // Nulling the field means that, if it is ever shown again, a fresh dialog
                        // and fresh listeners are built.
                        customDialog2 = null;
                        finish();
                        // Finishing alone would leave the process alive, so the process is ended
                        // explicitly.
                        System.exit(0);
                    }
                });
            }
            customDialog2.show();
        }
    }

    @Override
    public void getVersionDetailResult(VersionListModel result) {
        if (result != null) {
            baseVersionListModel = result;
            CommonApplication.MAIN_SEARCH_HINTSTR = baseVersionListModel.getHintName();

            if (!result.getVersioncode().equals(CommonApplication.VERSION_NAME)) {
                // Built only on the first mismatch, so later calls reuse the text and URL from
                // that first result.
                if (customDialog == null) {
                    customDialog = new UpdateNoticeDialog(WelcomePage.this, R.style.myDialogTheme);
                    customDialog.setContentText(result.getVersiondesc(), result.getVersioncode());
                    customDialog.setToDoListener(WelcomePage.this);
                    customDialog.setUrl(result.getVersionurl());
                    customDialog.setCanceledOnTouchOutside(false);
                    customDialog.setCancelBtnListener(WelcomePage.this);
                }
                customDialog.show();
            } else {
                new LoadAsyncTask().execute(new Void[]{null});
            }
        } else {
            new LoadAsyncTask().execute(new Void[]{null});
        }
    }

    @Override
    public void getUserDetailResult(UserDetailInfoModel userDetailInfoModel) {
        // A null result leaves any earlier user details in place.
        if (userDetailInfoModel != null) {
            CommonApplication.userInfoDetail = userDetailInfoModel;
        }
    }

    @Override
    public void deviceBindResult(String resultCode) {

    }

    @Override
    public void deviceRegisterResult(String resultCode) {

    }

    /**
     * 下载图片线程
     */
    class DownloadImgThread extends Thread {

        private String url;

        public DownloadImgThread(String url) {
            this.url = url;
        }

        /**
         * Derives a cache path from the URL, decodes the cached file when it exists, and falls
         * back to downloading if decoding throws; the bitmap is then posted to mHandler because
         * views must only be changed on the main thread.
         */
        @Override
        public void run() {
            super.run();
            Bitmap bmp;
            String savePath = XFJYUtils.getMainImgCacheDir(url);

            if (!FileUtils.getInstance().isFileExist(savePath)) {
                bmp = ImageUtils.getInstance().downloadImage(url, savePath);
            } else {
                try {
                    bmp = ImageUtils.getInstance().getImageByPath(savePath);
                } catch (Exception e) {
                    bmp = ImageUtils.getInstance().downloadImage(url, savePath);
                    e.printStackTrace();
                }
            }

            // Only obj is set; handleMessage handles every message the same way and does not read
            // what.
            Message msg = new Message();
            msg.obj = bmp;
            mHandler.sendMessage(msg);
        }
    }

    private class GetWelcomePage extends AsyncTask<Void, Void, WelcomePageModel> {

        @Override
        protected WelcomePageModel doInBackground(Void... arg0) {
            WelcomePageModel welcomePageModel = null;
            HeadModel headModel = new HeadModel(XFJYUtils.U_COVER_MODULAY, XFJYUtils.INTERFACE_QUERY_WELCOME);
            String s = XmlUtils.createXML(headModel, new HashMap<String, Object>(), true, true, null, null);

            try {
                String returnXml = CommonApplication.getInfo(s, false);
                if (returnXml != null) {
                    WelcomePicAnalysis welcomePicAnalysis = new WelcomePicAnalysis(returnXml);
                    welcomePageModel = welcomePicAnalysis.getWelcomePage();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return welcomePageModel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(WelcomePageModel result) {
            super.onPostExecute(result);
            if (result != null) {
                // The literal string "null" is treated the same as a missing or empty URL.
                if (result.getPicUrl() != null && !result.getPicUrl().equals("") && !result.getPicUrl().equals("null")) {
                    // The model is stored before the thread starts, so it is already set by the
                    // time the click listener can use it.
                    baseWelcomePageModel = result;
                    final String picUrl = result.getPicUrl();
                    new DownloadImgThread(picUrl).start();
                } else {
                    welcomeImg.setBackgroundResource(R.drawable.welcome);
                    GetVersionDetailAsyncTask getVersionDetailAsyncTask = new GetVersionDetailAsyncTask(versionType);
                    getVersionDetailAsyncTask.setGetVersionDetailListener(WelcomePage.this);
                    getVersionDetailAsyncTask.execute(new Void[]{null});
                }
            } else {
                welcomeImg.setBackgroundResource(R.drawable.welcome);
                // This path skips both the version check and the auto-login.
                startActivity(new Intent(WelcomePage.this, MainTabActivity.class));
                overridePendingTransition(org.norsalia.xfjy.base.R.anim.push_left_in,
                        org.norsalia.xfjy.base.R.anim.push_left_out);

                Toast.makeText(WelcomePage.this, "网络交互有问题", 3000).show();

                finish();
            }
        }
    }

    /**
     * 延时后读取已保存的用户信息，决定自动登录或进入引导页/主页
     */
    public class LoadAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Sleeps two seconds so the splash stays visible, writes the bundled logo to its file path
         * if that file is absent, and returns whether a saved user record exists; an interruption
         * returns false, which leads to the no-user path.
         */
        @Override
        protected Boolean doInBackground(Void... arg0) {
            Boolean b;
            try {
                Thread.sleep(2000);
                if (!FileUtils.getInstance().isFileExist(XFJYUtils.APP_LOGO_DIR)) {
                    Bitmap bmp = BitmapFactory.decodeResource(WelcomePage.this.getResources(), R.drawable.app_logo_114);
                    ImageUtils.getInstance().saveBitmap(bmp, XFJYUtils.APP_LOGO_DIR);
                }

                userModel = sp.getUserInfo();

                if (userModel != null) {
                    b = true;
                } else {
                    b = false;
                }
            } catch (InterruptedException e) {
				Log.e("InterruptedException",e.getMessage());
                b = false;
            }

            return b;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // With no saved user, the guide flag picks between GuidePageActivity and an anonymous
            // MainTabActivity session with login state 2.
            if (result == false) {
                boolean isGuide = sp.getGuideStatus();
                if (isGuide) {
                    Intent intent = new Intent(WelcomePage.this, GuidePageActivity.class);
                    CommonApplication.startActvityWithAnim(WelcomePage.this, intent);
                    WelcomePage.this.finish();
                } else {
                    CommonApplication.USER_LOGIN_STATE = 2;
                    startActivity(new Intent(WelcomePage.this, MainTabActivity.class));
                    overridePendingTransition(org.norsalia.xfjy.base.R.anim.push_left_in,
                            org.norsalia.xfjy.base.R.anim.push_left_out);
                    WelcomePage.this.finish();
                }
            } else {
                // The saved hash is also kept in md5Pass so getResult can write it back into the
                // stored record.
                md5Pass = userModel.getUserMd5Pass();
                String userName = userModel.getAccountName();
                CommonApplication.USER_NAME = userName;
                HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_LOGIN_MODULAR, XFJYUtils.INTERFACE_USER_LOGIN);
                // The login response arrives in getResult, which opens the main screen and
                // finishes this activity.
                GetInfoThread getInfoThread = new GetInfoThread(getParams(userName, md5Pass), headModel, true, loginFlag, true, true);
                getInfoThread.setOnResultListener(WelcomePage.this);
                getInfoThread.execute(new Void[]{null});
            }
        }
    }
}
