/*
 * Hosts the shop's main web page inside an embedded web runtime and links it to native Android
 * features. On init the activity builds a container, hands it to WebviewModeListener and starts
 * EntryProxy, which later calls onCoreInitEnd to create the page from the user config's shop and
 * mobile values. Lifecycle, key, menu, configuration and unclaimed activity results are forwarded
 * to the same proxy. Event-bus subscribers either log out or save a new shop id before opening
 * another screen. File inputs on the page park a callback in mUploadMessage or
 * mUploadMessagesAboveL, selectImage lets the user choose camera, album or file, and
 * onActivityResult answers the pending callback and clears it.
 */
package com.lanravex.bossapp_shop.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.base.BaseActivity;
import com.lanravex.bossapp_shop.config.Constants;
import com.lanravex.bossapp_shop.config.DDsingle;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.ui.dialog.LoadingDialog;
import com.lanravex.bossapp_shop.ui.presenter.HomeActivityPresenter;
import com.lanravex.bossapp_shop.ui.view.IHomeActivityView;
import com.lanravex.bossapp_shop.util.EventHelper;
import com.lanravex.bossapp_shop.util.FileUtils;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.SpUtil;
import com.lanravex.bossapp_shop.widget.TitleBarView;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * HomeActivity.java(主界面)
 *
 */
public class HomeActivity extends BaseActivity<HomeActivityPresenter> implements IHomeActivityView{

    private static final String IS_START_SERVER = "is_start_server";
    /**
     * Created once in init; most hooks below call it without a null check, so they rely on init
     * having run first.
     */
    EntryProxy mEntryProxy = null;
    /**
     * Holds the container and, once onCoreInitEnd has run, the IWebview that onClick navigates
     * back in.
     */
    WebviewModeListener wm;
    TitleBarView titleBarView;
    LoadingDialog mLoadingDialog;
    private long preTime;
    /**
     * Pending single-Uri callback from the older openFileChooser overloads; it is answered once,
     * then set to null so the next file input can register again.
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser; like mUploadMessage it is answered once
     * and then nulled, and the answer is null when nothing was picked.
     */
    ValueCallback<Uri[]> mUploadMessagesAboveL;

    @Override
    protected void initListener() {

    }

    @Override
    protected void init() {
        // Base setup runs first, then the activity registers with the event bus so the @Subscribe
        // methods below receive events until onDestroy unregisters it.
        super.init();
        EventHelper.register(this);
        // The guard keeps a second call from creating another runtime and adding another container
        // to the layout.
        if (mEntryProxy == null) {
            FrameLayout fl = new FrameLayout(this);
            fl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            wm = new WebviewModeListener(this, fl);
            mEntryProxy = EntryProxy.init(this, wm);
            // Starts the runtime in webview mode with this activity's saved state; the page itself
            // is created later, when the runtime calls wm.onCoreInitEnd.
            mEntryProxy.onCreate(this, savedInstanceState, SDK.IntegratedMode.WEBVIEW, null);
            LinearLayout mainview = (LinearLayout) findViewById(R.id.activity_main);
            // The frame is sized to match its parent in both directions before being appended to
            // the activity_main layout.
            mainview.addView(fl);

            titleBarView = (TitleBarView) findViewById(R.id.home_titile);
            titleBarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected HomeActivityPresenter setPresenter() {
        return new HomeActivityPresenter(this);
    }

    @Override
    protected void initData(HomeActivityPresenter homeActivityPresenter) {
        // The loading dialog shown here stays up until the page reports 100% progress in
        // onProgressChanged, or until out_success hides it.
        out_loading();

    }

    @Override
    public void out_loading() {
        // One dialog instance is reused, so repeated calls show the same dialog rather than
        // stacking new ones.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(HomeActivity.this);
        }
        mLoadingDialog.show();
        mLoadingDialog.hideTitle();
    }

    @Override
    public void out_success() {
        hideDialog();
        // Clears the login flag and the stored is_bind flag before opening LoginActivity; finish
        // removes this screen so back does not return to it.
        User.setIsLogin(false);
        LogUtil.i("退出登录----------推送解除绑定");
        SpUtil.putBoolean("is_bind", false);
        startActivity(LoginActivity.class);
        finish();
    }

    // 隐藏加载Dialog
    public void hideDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void onClick(View view) {
        // Back walks the page's own history first and closes the activity only when there is
        // nothing left to go back to; other views go to the base class handler.
        if (view.getId() == R.id.back) {
            WebView webView = wm.webview.obtainWebview();
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            super.onClick(view);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exit(String type) {
        // Only the exact string EXIT triggers the presenter's logout; any other String event
        // posted on the bus is ignored.
        if (type.equals("EXIT")) {
            LogUtil.d("弹出退出提示");
            getPresenter().logout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toCoupons(EventHelper.ToCoupons toCoupons) {

        // The chosen shop id is written to the config file before DDsingle reloads its user
        // config, so both sources agree before the next screen opens; foodManageH5 and shopDetect
        // use the same order.
        User userConfig = User.getUserConfig();
        userConfig.shop_id = toCoupons.shop_id;
        userConfig.writeToConfigFile();
        DDsingle.getInstance().initUserConfig();

        Intent intent = new Intent(this, CouponsListActivity.class);
        // The event's index travels as dinein_flag for CouponsListActivity to read.
        intent.putExtra("dinein_flag", toCoupons.index);
        startActivity(intent);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void foodManageH5(EventHelper.FoodManageH5 foodmanagh5) {

        User userConfig = User.getUserConfig();
        userConfig.shop_id = foodmanagh5.shop_id;
        userConfig.writeToConfigFile();
        DDsingle.getInstance().initUserConfig();

        LogUtil.d("菜品管理shopid:"+User.getUserConfig().shop_id+"          "+foodmanagh5.shop_id);
        Intent intent = new Intent(this, FoodManageActivity.class);
        startActivity(intent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shopDetect(EventHelper.ShopDetect shopdetect) {

        User userConfig = User.getUserConfig();
        userConfig.shop_id = shopdetect.shop_id;
        userConfig.writeToConfigFile();
        DDsingle.getInstance().initUserConfig();

        LogUtil.d("终端检测shopid:"+User.getUserConfig().shop_id+"          "+shopdetect.shop_id);
        Intent intent = new Intent(this, WebviewInfoDisplayActivity.class);
        intent.putExtra("title", "店铺自检");
        // The shop id in the query is read from the config just saved rather than from the event.
        intent.putExtra("url", "https://op.takeout-shop.example/checkdevice/index.html?shopid=" + User.getUserConfig().shop_id);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu creation is left entirely to the runtime; its return value decides whether a menu
        // is shown.
        return mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onCreateOptionMenu, menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are passed on to the runtime after the base class has handled them.
        mEntryProxy.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mEntryProxy.onResume(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 带有该标志组合的Intent不转交给EntryProxy
        if (intent.getFlags() != (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)) {
            // The test is exact equality, so an intent carrying these three flags plus any other
            // flag is still forwarded.
            mEntryProxy.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The runtime is stopped here on destroy, and the bus registration made in init ends here.
        mEntryProxy.onStop(this);
        EventHelper.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The runtime sees each key event first; the default Activity handling runs only when it
        // returns false. onKeyUp and onKeyLongPress follow the same rule.
        boolean retvalue = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyDown, new Object[]{keyCode, event});
        if (!retvalue) {
            retvalue = super.onKeyDown(keyCode, event);
        }
        return retvalue;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean retvalue = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyUp, new Object[]{keyCode, event});
        if (!retvalue) {
            retvalue = super.onKeyUp(keyCode, event);
        }
        return retvalue;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean retvalue = mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onKeyLongPress, new Object[]{keyCode, event});
        if (!retvalue) {
            retvalue = super.onKeyLongPress(keyCode, event);
        }
        return retvalue;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        float scales = 1.0F;
        if (newConfig.fontScale != scales)//非默认值
            getResources();
        try {
            // Only the orientation is passed to the runtime; any exception from it or from the
            // base call is printed and swallowed.
            int ori = getResources().getConfiguration().orientation;    //获取屏幕方向
            if (mEntryProxy != null) {
                mEntryProxy.onConfigurationChanged(this, ori);
            }
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //还原字体大小
    public Resources getResources() {
        // Each resource lookup goes through here, so a system font scale such as 1.3 is replaced
        // by a default configuration, whose fontScale is 1.0, and text keeps its default size.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1.0f) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Answers the multi-Uri callback for camera and album results. A taken photo yields the Uri
     * saved in openCarcme, an album pick yields the returned data string parsed back into a Uri,
     * and any other case, cancellation included, yields null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                results = new Uri[]{mPhotoFileUri};
            }
        }
        if (requestCode == REQUEST_CHOOSE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // The callback is cleared right after it is answered; onShowFileChooser and
        // ReOnCancelListener rely on null meaning nothing is pending.
        mUploadMessagesAboveL.onReceiveValue(results);
        mUploadMessagesAboveL = null;
    }

    /**
     * Runs when the chooser dialog is dismissed without a choice and answers whichever callback is
     * pending with null, so the page's file input is released and a later openFileChooser call is
     * not ignored by its pending check.
     */
    class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            if (mUploadMessagesAboveL != null) {
                mUploadMessagesAboveL.onReceiveValue(null);
                mUploadMessagesAboveL = null;
            }

        }

    }

    public void selectImage() {
        // The chooser is offered only when FileUtils.checkSDcard passes; otherwise nothing is
        // shown.
        if (!FileUtils.checkSDcard(HomeActivity.this)) {
            return;
        }
        String[] selectPicTypeStr = {"拍照", "相册", "文件"};
        new AlertDialog.Builder(HomeActivity.this)
                .setOnCancelListener(new ReOnCancelListener())
                .setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item index follows selectPicTypeStr: 0 is camera, 1 is album, 2 is
                        // any file. Each option starts an activity whose result comes back to
                        // onActivityResult.
                        switch (which) {
                            case 0:
                                openCarcme();
                                break;
                            case 1:
                                chosePicture();
                                break;
                            case 2:
                                choseFile();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * 选择相册中的照片
     */
    public void chosePicture() {
        // Restricts the pick to images; the result arrives with REQUEST_CHOOSE, which routes it
        // through afterChosePic on the single-Uri path.
        Intent choose = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        choose.setType("image/*");
        startActivityForResult(Intent.createChooser(choose, null), REQUEST_CHOOSE);
    }

    /**
     * 选择文件
     */
    public void choseFile() {
        // Its result goes through REQUEST_CODE_FILE_PICKER; the single-Uri path hands on the
        // picked URI as it is.
        Intent choose = new Intent(Intent.ACTION_GET_CONTENT);
        choose.addCategory(Intent.CATEGORY_OPENABLE);
        choose.setType("*/*");
        startActivityForResult(Intent.createChooser(choose, "file Chooser"), REQUEST_CODE_FILE_PICKER);
    }


    /**
     * Used only for album results on the single-Uri path; it returns the picked content Uri
     * unchanged when it passes the format check, and otherwise returns null after a toast.
     */
    public Uri afterChosePic(Intent data) {
        if (data != null) {
            String path = data.getData().getPath();
            String type = getContentResolver().getType(data.getData());
            // The URI path suffix is checked, and case matters only as listed; a URI without one,
            // such as the gallery's, passes when its type is png or jpeg. For example, ".Jpg" is
            // rejected.
            if ((path == null || (!path.endsWith(".png") && !path.endsWith(".PNG") && !path.endsWith(".jpg") && !path.endsWith(".JPG")))
                    && !"image/png".equals(type) && !"image/jpeg".equals(type)) {
                Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
                return null;
            } else {
                return data.getData();
            }
        }
        return null;
    }

    //相机需要
    private Uri mPhotoFileUri;

    /**
     * Asks for camera and storage write permission through RxPermissions; the lambda's granted is
     * true only when both are granted.
     */
    public void openCarcme() {

        // 去拍照之前先获取权限。
        RxPermissions.getInstance(HomeActivity.this).request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                // A millisecond timestamp name gives each photo its own file in
                // Constants.DD_PHOTO_PATH, and mkdirs creates the folder on first use.
                String fileName = System.currentTimeMillis() + ".jpg";
                String mCurrentPhotoPath = Constants.DD_PHOTO_PATH;
                File file = new File(mCurrentPhotoPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file_img = new File(file, fileName);

                Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mPhotoFileUri = FileProvider.getUriForFile(HomeActivity.this, "io.dcloud.HBuilder.fileprovider", file_img);
                    photo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    photo.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                } else {
                    mPhotoFileUri = Uri.fromFile(file_img);
                }
                // The camera writes the image to this Uri and may return no data, which is why
                // onActivityResult uses mPhotoFileUri rather than the result intent.
                photo.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoFileUri);

                startActivityForResult(photo, REQUEST_CAMERA);
            } else {
                // Oups permission denied
                toast("拍照权限被拒绝，无法调用相机!");
            }
        });

    }

    /**
     * Receives the runtime's core status calls: onCoreReady initializes the SDK, and onCoreInitEnd
     * creates the page, attaches it to the container and installs the key and chrome hooks.
     */
    class WebviewModeListener implements ICore.ICoreStatusListener {

        LinearLayout btns = null;
        Activity activity = null;
        ViewGroup mRootView = null;
        IWebview webview = null;
        ProgressDialog pd = null;

        public WebviewModeListener(Activity activity, ViewGroup rootView) {
            this.activity = activity;
            mRootView = rootView;
            btns = new LinearLayout(activity);
            // The container is painted white, and each global layout pass is forwarded to the
            // created webview.
            mRootView.setBackgroundColor(Color.WHITE);
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    webview.onRootViewGlobalLayout(mRootView);
                }
            });

        }

        @Override
        public void onCoreInitEnd(ICore core) {
            LogUtil.d("shop_id:" + DDsingle.getInstance().getUserConfig().shop_id);

            // The start address carries the shop_id and mobile values that DDsingle holds at this
            // moment, plus isInitH5Url set to 1.
            String postData = "https://op.takeout-shop.example/mwebapp/index.html" + "?shop_id=" + DDsingle.getInstance().getUserConfig().shop_id + "&mobile=" + DDsingle.getInstance().getUserConfig().mobile + "&isInitH5Url="+1;
            LogUtil.d("访问链接:" + postData);

            webview = SDK.createWebview(activity, postData, "TestAppid", new IWebviewStateListener() {
                @Override
                public Object onCallBack(int pType, Object pArgs) {
                    // Subscribe to webview callback message
                    switch (pType) {
                        case -1:
                            // Callback after the webview is created
                            IWebview ws = (IWebview) pArgs;
                            // The new view starts invisible and is made visible only on callback
                            // type 1, so nothing is shown until the page has loaded.
                            ws.obtainFrameView().obtainMainView().setVisibility(View.INVISIBLE);
                            SDK.attach(mRootView, ws);
                            break;
                        case 1:
                            // Callbacks after the webpage is loaded
                            webview.obtainFrameView().obtainMainView().setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    return null;
                }
            });

            // The Android WebView behind the page gets its own back-key handling.
            final WebView webviewInstance = webview.obtainWebview();
            webviewInstance.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Only the key-up of back is consumed, and only while the page has history;
                    // every other key event returns false and is left to normal key dispatch.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {//表示按返回键 时的操作
                        if (webviewInstance.canGoBack()) {
                            webviewInstance.goBack();//后退
                            return true;    //已处理
                        }
                    }
                    return false;
                }

            });

            webviewInstance.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);

                    // Reaching 100 dismisses the loading dialog opened by initData; lower values
                    // leave it shown.
                    if (newProgress >= 100) {
                        hideDialog();
                    }
                }


                // These forms are not annotated as overrides because older WebViews call
                // openFileChooser by name. While a single-Uri request is pending a new one is
                // ignored; otherwise it is stored and the chooser dialog is shown. The shorter and
                // longer forms delegate here.
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    LogUtil.d("openFileChooser");
                    if (mUploadMessage != null) {
                        return;
                    }
                    mUploadMessage = uploadMsg;
                    selectImage();
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    openFileChooser(uploadMsg, "");
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    openFileChooser(uploadMsg, acceptType);
                }
                //For Android > 5.0

                @Override
                public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    // An earlier request still pending is answered with nothing; this one takes
                    // its place.
                    if (mUploadMessagesAboveL != null) {
                        mUploadMessagesAboveL.onReceiveValue(null);
                    }
                    mUploadMessagesAboveL = filePathCallback;
                    selectImage();

                    // Returning true tells the WebView the request is taken and the callback will
                    // be answered later.
                    return true;
                }

            });
        }

        @Override
        public void onCoreReady(ICore core) {
            try {
                // Features are requested only after the SDK is initialized with the core; an
                // exception from either is printed and not rethrown.
                SDK.initSDK(core);
                SDK.requestAllFeature();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onCoreStop() {
            return false;
        }
    }

    /**
     * These request codes tell which chooser option produced a result; both file-chooser paths in
     * onActivityResult branch on them.
     */
    private static final int REQUEST_CAMERA = 100001;
    private static final int REQUEST_CHOOSE = 200002;
    private static final int REQUEST_CODE_FILE_PICKER = 200003;

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        LogUtil.d("android.os.Build.VERSION.SDK_INT: " + android.os.Build.VERSION.SDK_INT);

        // A pending multi-Uri callback is answered first: the file option goes to the two-argument
        // handler, camera and album results to the three-argument one, and both clear it.
        if (mUploadMessagesAboveL != null) {
            if (requestCode == REQUEST_CODE_FILE_PICKER) {
                onActivityResultAboveL(resultCode, intent);
            } else {
                onActivityResultAboveL(requestCode, resultCode, intent);
            }
        }

        // With no single-Uri callback waiting, the result is forwarded to the runtime, even when a
        // multi-Uri pick was answered above, and the method returns before the base class sees it.
        if (mUploadMessage == null) {
            mEntryProxy.onActivityExecute(this, ISysEventListener.SysEventType.onActivityResult, new Object[]{requestCode, resultCode, intent});
            LogUtil.d("提前返回");
            return;
        }

        // A successful photo answers with the Uri prepared in openCarcme.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            Uri result = mPhotoFileUri;
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        // A successful album pick is format-checked, so a rejected file answers with null.
        if (requestCode == REQUEST_CHOOSE && resultCode == Activity.RESULT_OK) {
            Uri result = afterChosePic(intent);
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        // A cancelled pick, or one through the file option, still answers the page.
        if (mUploadMessage != null) {
            // For example, a file picked with RESULT_OK answers with its data Uri, while a
            // cancelled camera shot arrives with RESULT_CANCELED, skips both blocks above and
            // answers null.
            mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null);
            mUploadMessage = null;
        }

        // The base class sees the result only on this single-Uri path.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Answers the multi-Uri callback for the file option. A multi-select ClipData fills the array
     * first, one Uri per item, so three items give an array of three.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int resultCode, Intent data) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                        LogUtil.d("ClipData.Item:" + item.toString());
                        LogUtil.d("item.getUri():" + item.getUri().getPath());
                    }
                }
                // A data string replaces the ClipData array. getRealPathFromUri yields null here,
                // so this branch hands the intent to the three-argument handler as an album
                // result, which answers with the parsed data string, and then returns. The array
                // is used only when the data string is null.
                if (dataString != null) {
                    try {
                        String path = getRealPathFromUri(this, Uri.parse(dataString));
                        if (path != null) {
                            results = new Uri[]{Uri.fromFile(new File(path))};
                        } else {
                            onActivityResultAboveL(REQUEST_CHOOSE, Activity.RESULT_OK, data);
                            return;
                        }
                    } catch (Exception e) {
                        LogUtil.d("异常: " + e.toString());
                    }
                }
            }
        }
        // Reached when nothing was picked, when the data string is null, or after a caught
        // exception; it answers with the ClipData array or null.
        mUploadMessagesAboveL.onReceiveValue(results);
        mUploadMessagesAboveL = null;
    }

    // 查询结果不返回，始终得到null
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // Looks up the media store's file path column for the given Uri; the cursor is closed
            // in finally whatever happens.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            cursor.getString(column_index);
        } catch (Throwable e) {
            // Any failure, such as a missing column or a null cursor, also ends in null.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


}
