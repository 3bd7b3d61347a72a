/*
 * Base activity for MVP screens. initView lays a hidden loading spinner over the content, gets the
 * presenter from the subclass and attaches this activity to it, and runs the subclass's init. It
 * then either marks the page normal and loads data, or marks it as an error, depending on whether
 * the network is available. showLoading and hideLoading toggle that spinner, and onDestroy lets
 * the presenter clean up before stopping it. isFastClick throttles clicks with a timestamp shared
 * by every activity built on this class.
 */
package com.mivinor.lib_common.base.mvp;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivinor.lib_common.base.BaseActivity;
import com.mivinor.lib_common.base.mvp.callback.IPresenter;
import com.mivinor.lib_common.bean.PageState;
import com.mivinor.lib_common.utils.NetWorkUtils;
import com.mivinor.lib_common.utils.ToastUtils;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public abstract class BaseMvpActivity<P extends IPresenter> extends BaseActivity {
    protected P mPresenter;

    private QMUILoadingView loadView;

    /**
     * 返回当前页面的 Presenter，可为 null
     *
     * @return IPresenter
     */
    public abstract P getPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        if (loadView == null) {
            loadView = new QMUILoadingView(this);
        }
        loadView.setVisibility(View.GONE);
        loadView.setSize(60);
        loadView.setColor(Color.BLACK);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // The spinner fills the window and sits over the layout already set, so it covers the page
        // while visible.
        addContentView(loadView, lp);

        // The presenter is attached before init and loadData, so both can use mPresenter;
        // getPresenter may return null, and then nothing is attached.
        mPresenter = getPresenter();
        if (mPresenter != null)
            mPresenter.attachView(this);
        init();
        BaseNetWork();
    }


    /**
     * Picks the start path once: with network it sets NORMAL and calls loadData, and without it it
     * sets ERROR and calls the ErrorLayout hook instead of loading.
     */
    private void BaseNetWork() {
        if (NetWorkUtils.isNetworkAvailable()) {
            changePageState(PageState.NORMAL);
            loadData();
        } else {
            changePageState(PageState.ERROR);
            ErrorLayout();
        }
    }

    /**
     * Empty hook that subclasses can override to show their own offline layout.
     */
    public void ErrorLayout() {
    }

    /**
     * 页面数据请求
     */
    protected abstract void loadData();

    protected abstract void init();

    /**
     * Returns the trimmed text, or an empty string when the view is null.
     */
    public String getString(TextView tv) {
        if (tv != null)
            return tv.getText().toString().trim();
        else return "";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = null;
        // loadView is only created in initView, so this assumes initView has already run.
        loadView.stop();
    }

    @Override
    public void showNetError(String msg) {
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showToast(msg);
        else
            ToastUtils.showToast("网络不稳定");
    }


    @Override
    public void showLoading() {
        loadView.setVisibility(View.VISIBLE);
        loadView.start();
    }

    @Override
    public void hideLoading() {
        loadView.stop();
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean isShowDialog() {
        // True whenever the spinner is not on screen; isShown is also false when the view or a
        // parent is hidden.
        return !loadView.isShown();
    }

    /**
     * Static, so one fast click in any activity of this base also blocks clicks in another within
     * the window.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;

    /**
     * 避免按钮快速点击
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag;
        // With the last accepted click at 5000 ms, a click at 5800 gives 800 <= 1000 and is
        // reported fast without moving the timestamp, while a click at 6001 is accepted and
        // becomes the new timestamp.
        if ((currentTime - lastClickTime) <= MIN_DELAY_TIME) {
            flag = true;
        } else {
            lastClickTime = currentTime;
            flag = false;
        }
        return flag;
    }
}
