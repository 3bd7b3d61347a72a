/*
 * Base fragment for MVP screens. initData can register with EventBus, then gets and attaches the
 * presenter, then hands control to the subclass's initMvpData. onDestroy cancels toasts, lets the
 * presenter clean up, unregisters from EventBus under the same bindEvent check, and drops the
 * presenter. The class also shows network errors as toasts and throttles clicks with its own
 * static timestamp.
 */
package com.mivinor.lib_common.base.mvp;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivinor.lib_common.base.BaseFragment;
import com.mivinor.lib_common.base.mvp.callback.IPresenter;
import com.mivinor.lib_common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe：MVP 基类Fragment
 */
public abstract class BaseMvpFragment<P extends IPresenter> extends BaseFragment {
    public P mPresenter;


    /**
     * 返回当前页面的 Presenter，可为 null
     *
     * @return IPresenter
     */
    public abstract P getPresenter();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration depends on bindEvent, so that method must give the same answer here and in
        // onDestroy for register and unregister to pair up.
        if (bindEvent())
            EventBus.getDefault().register(this);

        mPresenter = getPresenter();
        if (mPresenter != null)
            mPresenter.attachView(this);
        initMvpData(savedInstanceState);
        bindEvent();
    }

    @Override
    public boolean isShowDialog() {
        // True while the inherited loadView spinner is not on screen.
        return !loadView.isShown();
    }

    /**
     * 初始化MVP
     *
     * @param savedInstanceState 保存值
     */
    public abstract void initMvpData(Bundle savedInstanceState);

    /**
     * 绑定event
     *
     * @return bool
     */
    protected boolean bindEvent() {
        // Defaults to no EventBus registration; subclasses return true to receive events.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
        // As in the activity base, the presenter cleans up first.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (bindEvent())
            EventBus.getDefault().unregister(this);
        mPresenter = null;
    }

    /**
     * 显示toast
     *
     * @param msg 提示信息
     */
    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void finishActivity() {
        // getActivity is null once the fragment is detached, and then nothing is finished.
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * 请求网络错误
     */
    @Override
    public void showNetError(String msg) {
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showToast(msg);
        else
            ToastUtils.showToast("网络不稳定");
    }

    /**
     * Separate from the activity's timestamp, and shared by all fragments of this base.
     */
    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 1000;

    /**
     * 避免按钮快速点击
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag;
        if ((currentTime - lastClickTime) <= MIN_DELAY_TIME) {
            flag = true;
        } else {
            lastClickTime = currentTime;
            flag = false;
        }
        return flag;
    }
}
