/*
 * Base fragment that loads its data lazily: initData and initListener run once, only after the
 * host activity is created and while the fragment is visible to the user, which is checked from
 * setUserVisibleHint and again from onResume. The presenter is made in onCreate and detached and
 * released in destroy. As in BaseActivity, showView swaps the success, error, empty and loading
 * views inside a container with a fade-in, and a retry tap reloads through the presenter. Loading
 * dialogs are delegated to the host, which must be a BaseActivity.
 */
package com.lanravex.bossapp_shop.base;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.exception.NotFindContainerException;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView, View.OnClickListener {

    /**
     * Set true in onActivityCreated; until then lazyLoad does nothing.
     */
    public boolean isPrepared;
    /**
     * Mirrors the most recent user-visible hint.
     */
    public boolean isVisible;
    private int currentViewState = 0;
    protected Context mContext;
    protected Activity mActivity;

    public Bundle savedInstanceState;
    private ViewGroup mContainer;
    /**
     * Cleared after the first lazy load; resetData sets it again so the next visible moment
     * reloads.
     */
    public boolean isFirst = true;
    private P presenter;

    private boolean hasLoadData = true;


    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mActivity = getActivity();
    }

    public boolean isHasLoadData() {
        return hasLoadData;
    }

    public void setHasLoadData(boolean hasLoadData) {
        this.hasLoadData = hasLoadData;
    }

    /**
     * 由ViewPager的对应界面显示操作调用
     *
     * @param isVisibleToUser 标识这个Fragment是否对用户可见，是个布尔值，false不可见，true可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            //对用户可见的时候可以进行数据的初始化操作
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    protected void lazyLoad() {
        // All three must hold: view ready, visible, and not yet loaded.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
        // initData gets the presenter made in onCreate, and listeners are attached after the data
        // call.
        initData(presenter);
        isFirst = false;
        initListener();
    }

    /**
     * Does not load by itself; loading waits for the next visible hint or onResume.
     */
    public void resetData(){
        isFirst = true;
    }


    /**
     * 可见时重新触发懒加载
     */
    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated comes before onResume, so a fragment still holding the default true
        // hint does its first load here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This field holds the arguments bundle, not the saved instance state.
        this.savedInstanceState = getArguments();
        // Creates the presenter before the view exists, so it is ready for initData.
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied.
        View view = inflater.inflate(setLayoutId(), null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }
    public void setContainerView(ViewGroup container) {
        this.mContainer = container;
    }
    /**
     * Subclasses that override this need super or setContainerView, or showView logs and returns.
     */
    protected void initView(View view) {
        mContainer = (ViewGroup) view.findViewById(R.id.container);
    }

    public int getCurrentViewState() {
        return currentViewState;
    }

    /**
     * 显示视图
     *
     * @return 返回需要显识的View
     */
    private View changeView(ApiHttpException e) {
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
        // With no override, showView(0) logs and returns, leaving the previous content in place.
        return null;
    }

    /**
     * 返回加载中视图，如果对加载视图的样式要求，可以重写此方法
     *
     * @return 加载中视图View
     */
    protected View setLoadingView() {
        return View.inflate(mContext, R.layout.loading_view, null);
    }

    /**
     * 返回空数据视图，如果对当前界面的空数据视图有要求可以重写此方法
     *
     * @return 空数据视图View
     */
    protected View setEmptyView() {
        return View.inflate(mContext, R.layout.empty_view, null);
    }

    /**
     * 返回错误视图，如果对当前界面的错误视图有要求可以重写此方法
     *
     * @return 错误视图View
     */
    protected View setErrorView(ApiHttpException e) {
        if (e != null) {
            ToastUtil.toastS(e.getMessage());
        }
        return View.inflate(mContext, R.layout.error_view, null);
    }

    /**
     * 设置布局文件Id，需要外部去写
     *
     * @return int，布局文件的Id
     */
    protected abstract int setLayoutId();

    /**
     * 显示View，不带异常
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
        if (mContainer == null) {
            try {
                throw new NotFindContainerException("没有找到Container，需要在布局里声明Container");
            } catch (NotFindContainerException e1) {
                e1.printStackTrace();
                return;
            }
        }
        currentViewState = viewState;
        String viewName = "";
        if (viewState == 0) {
            viewName = "成功视图";
        } else if (viewState == 1) {
            viewName = "错误视图";
        } else if (viewState == 2) {
            viewName = "空视图";
        } else if (viewState == 3) {
            viewName = "等待视图";
        } else {
            viewName = "";
        }
        LogUtil.i("msg from >> " + getClass().getSimpleName() + " : ViewChange -> " + viewName);
        // The view is built before the old ones are removed, so a null view leaves the current
        // content showing.
        View view = changeView(e);
        if (view == null) {
            LogUtil.e("msg from >> " + getClass().getSimpleName() + " : ViewChange -> view is null");
            return;
        }
        view.setAlpha(0.0f);
        mContainer.removeAllViews();
        mContainer.addView(view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        animator.setDuration(500).start();
        if (currentViewState == 1) {
            TextView retryView = (TextView) view.findViewById(R.id.error_retry);
            if (retryView != null) {
                retryView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    /**
     * After this, mActivity, mContext and presenter are null, so startActivity, the loading
     * helpers and retry clicks must not be used.
     */
    protected void destroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        mActivity = null;
        mContext = null;
        presenter = null;
    }

    protected void init() {
        initPresenter();
    }

    /**
     * Creates the presenter only once, even if init runs again.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = setPresenter();
        }
    }

    /**
     * 开放的方法用于返回Presenter
     *
     * @return P对象
     */
    protected abstract P setPresenter();

    /**
     * Starts the activity through the host, so it needs an attached and not yet destroyed
     * fragment.
     */
    public void startActivity(Class<? extends Activity> mClass) {
        Intent intent = new Intent(mActivity, mClass);
        mActivity.startActivity(intent);
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * 数据初始化方法
     */
    public abstract void initData(P presenter);

    /**
     * 监听事件方法
     */
    protected abstract void initListener();

    @Override
    public void onClick(View v) {
        // There is no back view here, so every click goes straight to processClick.
        processClick(v);
    }

    /**
     * The host is cast to BaseActivity, so any other host makes these three helpers throw
     * ClassCastException.
     */
    public void showLoading() {
        ((BaseActivity) mActivity).showLoadingDialog();
    }
    public void showLoading(String msg) {
        ((BaseActivity) mActivity).showLoadingDialog(msg);
    }
    public void hideLoading(){
        ((BaseActivity) mActivity).hideLoadingDialog();
    }

    /**
     * A retry tap on the error view asks the presenter to load from the server again.
     */
    protected void processClick(View view){
        if(view.getId()==R.id.error_retry){
            getPresenter().loadDataFromServer();
        }
    }
}
