/*
 * Base class that gives every activity a fixed start-up order, a presenter, and a container that
 * swaps between success, error, empty and loading views with a fade-in. onCreate calls the layout,
 * presenter and data hooks in order, and the error view's retry button leads through onClick and
 * processClick to presenter.loadDataFromServer. Each activity registers with ActivityManage in
 * init and unregisters in destroy, where the presenter is also detached. A single loading dialog
 * is kept for subclasses and fragments, and onResume and onPause report page start and end to the
 * Umeng analytics SDK.
 */
package com.lanravex.bossapp_shop.base;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.config.ActivityManage;
import com.lanravex.bossapp_shop.config.YouMengMap;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.exception.NotFindContainerException;
import com.lanravex.bossapp_shop.exception.NotFindSuccessViewException;
import com.lanravex.bossapp_shop.ui.activity.SplashActivity;
import com.lanravex.bossapp_shop.ui.dialog.LoadingDialog;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity<P extends BasePresenter> extends Activity implements BaseView, View.OnClickListener {

    /**
     * 当前界面的viewState，初值为0
     */
    private int currentViewState = 0;
    /**
     * 用于初始化当前界面状态的布局，FramLayout或RelativeLayout
     */
    private ViewGroup mContainer;
    /**
     * Presenter变量
     */
    private P presenter;
    /**
     * The one loading dialog currently held; each showLoadingDialog call replaces it.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Set first thing in onCreate, so every hook called afterwards can read it.
     */
    protected Bundle savedInstanceState;
    /**
     * Found by id back in initView and null if the layout lacks it; its clicks go to back() rather
     * than processClick.
     */
    private View mBackView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState=savedInstanceState;
        initTitle();
        setContentView(setLayoutId());
        init();
        presenter = setPresenter();
        initView();
        initData(presenter);
        initListener();
        initClickListener();
    }

    protected void initTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Both lookups give null if the ids are absent; a null container makes showView log and return
     * without changes.
     */
    protected void initView() {
        mBackView = findViewById(R.id.back);
        mContainer = (ViewGroup) findViewById(R.id.container);
    }

    /**
     * Lets a subclass show state views elsewhere; a later initView call would overwrite it.
     */
    public void setContainerView(ViewGroup container) {
        this.mContainer = container;
    }

    /**
     * 返回当前界面的标识
     *
     * @return 0标识成功视图，1表示错误视图，2表示空视图，3表示等待视图
     */
    public int getCurrentViewState() {
        return currentViewState;
    }

    /**
     * 显示视图
     *
     * @return 返回需要显识的View
     */
    private View changeView(ApiHttpException e) {
        // Any state other than 0 to 3 yields null, which showView handles like a missing success
        // view.
        View view = null;
        // 0成功 1错误 2空 3等待
        switch (currentViewState) {
            case 0:
                view = setSuccessView();
                break;
            case 1:
                view = setErrorView(e);
                break;
            case 2:
                view = setEmptyView();
                break;
            case 3:
                view = setLoadingView();
                break;
        }
        return view;
    }

    /**
     * 设置成功视图
     *
     * @return 返回成功视图，该方法要求必需被重写
     */
    protected View setSuccessView() {
        // With no override this returns null, so showView(0) logs and leaves the container empty.
        return null;
    }

    /**
     * 返回加载中视图，如果对加载视图的样式要求，可以重写此方法
     *
     * @return 加载中视图View
     */
    protected View setLoadingView() {
        return View.inflate(this, R.layout.loading_view, null);
    }

    /**
     * 返回空数据视图，如果对当前界面的空数据视图有要求可以重写此方法
     *
     * @return 空数据视图View
     */
    protected View setEmptyView() {
        return View.inflate(this, R.layout.empty_view, null);
    }

    /**
     * 返回错误视图，如果对当前界面的错误视图有要求可以重写此方法
     *
     * @return 错误视图View
     */
    protected View setErrorView(ApiHttpException e) {
        // Without an exception the error view appears with no toast.
        if(e!= null) {
            toast(e.getMessage());
        }
        return View.inflate(this, R.layout.error_view, null);
    }

    /**
     * 设置布局文件Id，需要外部去写
     *
     * @return int，布局文件的Id
     */
    protected abstract int setLayoutId();

    /**
     * 显示View，不带异常
     *
     */
    @Override
    public void showView(int viewState) {
        showView(viewState, null);
    }

    /**
     * 显示View
     *
     * @param viewState 标识状态
     * @param e         异常
     */
    @Override
    public void showView(int viewState, ApiHttpException e) {
        LogUtil.d("baseActivity : showView 0");
        // The exception is thrown and caught at once, so it only prints a stack trace, and the
        // method returns with the state unchanged.
        if (mContainer == null) {
            try {
                throw new NotFindContainerException("没有找到Container，需要在布局里声明Container");
            } catch (NotFindContainerException e1) {
                e1.printStackTrace();
                LogUtil.d("baseActivity : showView 1 " + e1.toString());
                return;
            }
        }
        // Stored before the view is built, so changeView sees it and getCurrentViewState reports
        // the new state even if no view is found.
        currentViewState = viewState;
        String viewName = "";
        if (viewState == 0) {
            viewName = "成功视图";
        }else if(viewState == 1){
            viewName = "错误视图";
        }else if(viewState == 2){
            viewName = "空视图";
        }else if(viewState == 3){
            viewName = "等待视图";
        }else{
            viewName = "";
        }
        LogUtil.i("msg from >> " + getClass().getSimpleName() + " : ViewChange -> " + viewName);
        // Old views go before the new one is built, so a null view leaves the container empty;
        // BaseFragment instead keeps the old content in that case.
        mContainer.removeAllViews();
        LogUtil.d("baseActivity : showView 2");
        View view = changeView(e);
        if (view == null) {
            try {
                throw new NotFindSuccessViewException("没有找到成功视图，需要覆写setSuccessView方法！");
            } catch (NotFindSuccessViewException e1) {
                e1.printStackTrace();
                LogUtil.e("msg from >> " + getClass().getSimpleName() + " : ViewChange -> view is null");
                return;
            }
        }
            // The view starts fully transparent and fades to opaque over 500 ms.
            view.setAlpha(0.0f);
            mContainer.addView(view);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
            animator.setDuration(500).start();
        LogUtil.d("baseActivity : showView 3");
        // Only the error view gets retry wiring; a tap reaches onClick, then processClick.
        if (currentViewState == 1) {
            TextView retryView= (TextView) view.findViewById(R.id.error_retry);
            if(retryView!=null) {
                retryView.setOnClickListener(this);
            }
        }
    }

    private void initClickListener() {
        if(mBackView!=null) {
            mBackView.setOnClickListener(this);
        }
    }

    /**
     * SplashActivity opens with no transition and all others slide in from the right; the
     * addActivity call is paired with removeActivity in destroy.
     */
    protected void init() {
        if(this instanceof SplashActivity){
            overridePendingTransition(0,0);
        }else {
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        ActivityManage.getInstance().addActivity(this);
    }

    private Window mWindow;

    /**
     * On API 21 and above, content is laid out behind the status and navigation bars, and both
     * bars are drawn transparent by the window.
     */
    private void initStateBar() {
            if (Build.VERSION.SDK_INT >= 21) {
                mWindow = getWindow();
                //TranslucentStatusBar
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                //沉浸式主题
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                mWindow.setStatusBarColor(Color.TRANSPARENT);
                mWindow.setNavigationBarColor(Color.TRANSPARENT);

            }
    }

    private void initLeakCanary() {
    }

    /**
     * Plays the reverse slide of the one set in init.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.back_in_from_left,R.anim.back_out_to_right);
    }

    public void toast(String content) {
        ToastUtil.toastS(content);
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * 开放的方法用于返回Presenter
     *
     * @return P对象
     */
    protected abstract P setPresenter();

    /**
     * 数据初始化方法
     */
    protected abstract void initData(P presenter);

    /**
     * 监听事件方法
     */
    protected abstract void initListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy();
    }

    /**
     * Runs from onDestroy: detaches the presenter when there is one and removes this activity from
     * ActivityManage.
     */
    public void destroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        ActivityManage.getInstance().removeActivity(this);
        initLeakCanary();
    }
    /**
     * ****************************************************Friendly UtilMethod - start
     */
    public void startActivity(Class<? extends Activity> cls) {
        startActivity(cls, false);
    }

    /**
     * 跳转到某个界面，可以选择是否调用finish()
     *
     * @param cls      要跳转的界面的class
     * @param finished 是否关闭当前界面
     * @See 配合finish()函数使用，默认为false，true为跳转后关闭当前界面
     */
    public void startActivity(Class<? extends Activity> cls, boolean finished) {
        // When finished is true the current activity closes right after the new one is started.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        if (finished) {finish();}
    }

    @Override
    public void onClick(View v) {
        // Compared by identity, so only the stored back view calls back(); every other click,
        // retry included, goes to processClick.
        if(v==mBackView){
            back();
        }else{
            processClick(v);
        }
    }

    protected void back() {
        finish();
    }

    /**
     * Subclasses that override this should call super to keep the error-view retry working.
     */
    protected void processClick(View v){
        if(v.getId()==R.id.error_retry){
            if(presenter!=null){
                presenter.loadDataFromServer();
            }
        }
    }

    /**
     * ****************************************************Friendly UtilMethod - end
     */
    public void showLoadingDialog(String title) {
        // Each call makes a new dialog and replaces the stored one, dismissing the one before, so
        // hideLoadingDialog leaves none on screen.
        hideLoadingDialog();
        mLoadingDialog=new LoadingDialog(this).setTitle(title);
        mLoadingDialog.show();
    }
    /**
     * Uses a default title.
     */
    public void showLoadingDialog() {
        showLoadingDialog("操作中...");
    }
    public void hideLoadingDialog(){
        if(mLoadingDialog!=null){
            mLoadingDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
/**
 *   umeng统计sdk
 */
        MobclickAgent.onResume(this);
        // The page name is looked up by class; it must match the name passed to onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(YouMengMap.getPageName(getClass()));
    }

    @Override
    protected void onPause() {
        super.onPause();
/**
 * umeng统计sdk 统计页面用法如下：在每一个 Activity 的 onResume 方法里调用
 * MobclickAgent.onResume(mContext) ；在每一个 Activity 的 onPause 方法里调用
 * MobclickAgent.onPause(mContext)
 */
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(YouMengMap.getPageName(getClass()));
    }

}
