/*
 * Dialog base that builds a presenter and swaps one state view inside R.id.container. showView,
 * reachable through BaseView, clears the container, asks the matching hook for a view, fades it in
 * over 500 ms and, for the error state, wires error_retry to loadDataFromServer. A separate
 * loading popup can be shown and hidden by name, and dismiss calls the presenter's detachView.
 */
package com.lanravex.bossapp_shop.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanravex.bossapp_shop.R;
import com.lanravex.bossapp_shop.exception.ApiHttpException;
import com.lanravex.bossapp_shop.ui.dialog.LoadingDialog;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.ToastUtil;

/**
 * 带Presenter的对话框，和BaseActivity一样在R.id.container里切换视图：0成功 1错误 2空 3等待
 */
public abstract class RxBaseDialog<P extends BasePresenter> extends BaseDialog implements BaseView, View.OnClickListener {
    // No initializers: the BaseDialog constructor runs the hooks before field initializers would.
    private P presenter;
    private ViewGroup mContainer;
    private LoadingDialog mLoadingDialog;

    public RxBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Assigned only after the BaseDialog constructor returns, so anything that constructor
        // runs sees a null presenter; onClick and dismiss check for null.
        presenter = setPresenter();
    }

    protected abstract P setPresenter();

    public P getPresenter() {
        return presenter;
    }

    /**
     * Overrides should call super, or showView finds no container and only logs.
     */
    @Override
    protected void initView() {
        mContainer = (ViewGroup) findViewById(R.id.container);
    }

    /**
     * Returns null by default, so showView(0) logs and leaves the container empty until a subclass
     * overrides it.
     */
    protected View setSuccessView() {
        return null;
    }

    protected View setLoadingView() {
        return View.inflate(mContext, R.layout.loading_view, null);
    }

    protected View setEmptyView() {
        return View.inflate(mContext, R.layout.empty_view, null);
    }

    /**
     * Toasts only when an exception is given; showView(1) without one passes null, so no toast
     * appears.
     */
    protected View setErrorView(ApiHttpException e) {
        if (e != null) {
            ToastUtil.toastS(e.getMessage());
        }
        return View.inflate(mContext, R.layout.error_view, null);
    }

    @Override
    public void showView(int viewState) {
        showView(viewState, null);
    }

    @Override
    public void showView(int viewState, ApiHttpException e) {
        if (mContainer == null) {
            LogUtil.e("msg from >> " + getClass().getSimpleName() + " : 没有找到Container，需要在布局里声明Container");
            return;
        }
        // Cleared first so at most one state view sits in the container; a null result still
        // leaves it empty.
        mContainer.removeAllViews();
        View view = null;
        // Codes outside 0 to 3 match no case and leave view null, so they log and show nothing.
        switch (viewState) {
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
        if (view == null) {
            LogUtil.e("msg from >> " + getClass().getSimpleName() + " : ViewChange -> view is null");
            return;
        }
        // Starts transparent so the view does not flash at full opacity before the animator's
        // first frame.
        view.setAlpha(0.0f);
        mContainer.addView(view);
        ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(500).start();
        // Retry is wired only for the error state; a custom error layout without error_retry
        // simply gets no listener.
        if (viewState == 1) {
            View retryView = view.findViewById(R.id.error_retry);
            if (retryView != null) {
                retryView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error_retry && presenter != null) {
            presenter.loadDataFromServer();
        }
    }

    public void showLoadingDialog(String title) {
        // Dismisses any earlier loading dialog first, because the field is replaced and the old
        // one could not be closed later.
        hideLoadingDialog();
        mLoadingDialog = new LoadingDialog(mContext).setTitle(title);
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 关闭时取消还在进行的请求
     */
    @Override
    public void dismiss() {
        // Detaches after closing so pending requests stop reporting to the dialog; with
        // RxPresenter this clears its subscriptions.
        super.dismiss();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
