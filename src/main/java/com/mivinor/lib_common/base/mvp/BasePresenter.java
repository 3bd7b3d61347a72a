/*
 * Base presenter that keeps the attached view in mRootView. onStart adds the presenter as a
 * lifecycle observer when the view is a LifecycleOwner, and onDestroy(owner) removes it on
 * ON_DESTROY.
 */
package com.mivinor.lib_common.base.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.mivinor.lib_common.base.mvp.callback.IBaseView;
import com.mivinor.lib_common.base.mvp.callback.IPresenter;

public class BasePresenter<V extends IBaseView> implements IPresenter<V>, LifecycleObserver {

    public V mRootView;


    /**
     * mRootView is still null here, so this onStart call adds no observer; registering needs
     * another onStart call after attachView.
     */
    public BasePresenter() {
        onStart();
    }

    /**
     * 开启 {@link Lifecycle}
     */
    @Override
    public void onStart() {
        if (mRootView instanceof LifecycleOwner) {
            ((LifecycleOwner) mRootView).getLifecycle().addObserver(this);
        }
    }

    /**
     * 关闭 {@link Lifecycle}
     *
     * @param owner owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        // Runs on the owner's ON_DESTROY and detaches the presenter from that lifecycle.
        owner.getLifecycle().removeObserver(this);
    }

    /**
     * View 与 Presenter 绑定
     *
     * @param rootView v
     */
    @Override
    public void attachView(V rootView) {
        this.mRootView = rootView;
    }

    /**
     * 获取 V （view层）
     */
    public V getView() {
        return mRootView;
    }

    /**
     * Empty hook called by the base activity and fragment in their own onDestroy, apart from the
     * lifecycle callback.
     */
    @Override
    public void onDestroy() {
    }
}
