/*
 * Base fragment that keeps one inflated root view for its lifetime, adds a loading spinner to the
 * host activity, and calls loadData once per created view. Lifecycle order drives it: onCreateView
 * inflates, onViewCreated runs initData and setListener, onActivityCreated adds the spinner and
 * marks the view ready, and each onResume goes through prepareFetchData.
 */
package com.mivinor.lib_common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.mivinor.lib_common.base.mvp.callback.IBaseView;
import com.mivinor.lib_common.bean.event.EventMessage;
import com.mivinor.lib_common.utils.DeviceUtils;
import com.mivinor.lib_common.utils.ToastUtils;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends RxFragment implements IBaseView {

    /**
     * Together these gate loadData; onDestroyView resets both, so a rebuilt view loads again.
     */
    public boolean mIsFirstVisible = true;
    public boolean isViewCreated = false;

    protected View mRootView;


    public FragmentActivity act;
    public Context context;

    protected QMUILoadingView loadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept root may still sit in its old container, so it is detached before being returned
        // again; act and context are set only on the first inflation.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            this.act = getActivity();
            context = act;
        }
        return mRootView;
    }


    public abstract int getLayoutId();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created once per fragment instance and added centered over the whole activity content,
        // hidden until showLoading. Because onViewCreated runs earlier, a showLoading call from
        // initData does nothing.
        if (loadView == null) {
            loadView = new QMUILoadingView(getActivity());
            loadView.setVisibility(View.GONE);
            loadView.setSize(120);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            this.getActivity().addContentView(loadView, layoutParams);
        }
        isViewCreated = true;
    }

    private ViewGroup mTopBarLayout;

    /**
     * The bar last passed to setTopBarLayout; with the setter it forms Kotlin's topBarLayout property.
     */
    protected ViewGroup getTopBarLayout(){
        return mTopBarLayout;
    }

    /**
     * act must already be set by onCreateView; the status bar height is added to the current top
     * padding, so a second call on the same container adds it twice.
     */
    protected void setTopBarLayout(ViewGroup mTopBarContainer){
        mTopBarLayout = mTopBarContainer;
        int h = DeviceUtils.getStatusBarHeight(act);
        mTopBarContainer.setPadding(mTopBarContainer.getPaddingLeft(),h+mTopBarContainer.getPaddingTop(),mTopBarContainer.getPaddingRight(),mTopBarContainer.getPaddingBottom());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        setListener();
    }

    protected abstract void initData(Bundle savedInstanceState);
    protected abstract void setListener();

    @Override
    public void onResume() {
        super.onResume();
        prepareFetchData();
    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage eventMessage) {

    }

    @Override
    public void showNetError(String errorMsg) {

    }

    @Override
    public void showLoading() {
        if (null != loadView) {
            loadView.setVisibility(View.VISIBLE);
            loadView.start();
        }
    }

    @Override
    public void hideLoading() {
        if (loadView != null) {
            loadView.stop();
            loadView.setVisibility(View.GONE);

        }

    }



    protected void showToast(String msg) {
        ToastUtils.show(msg);
    }



    /**
     * Runs loadData only when the view is ready and it has not yet run for this view. Example: the
     * first resume loads, resuming after leaving the screen does not, and after onDestroyView and
     * a new view the next resume loads again.
     */
    public void prepareFetchData() {
        if (isViewCreated) {
            if (mIsFirstVisible) {
                loadData();
                mIsFirstVisible = false;
            }
        }
    }


    protected abstract void loadData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        mIsFirstVisible = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRootView = null;
    }
}
