// Small stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): only the members this app calls; no header/footer views or attributes.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view. Pulling down while the content is at its top starts a refresh
 * (onRefresh); pulling up while it is at its end starts loading more (onLoadMore), unless
 * load-more is off or there is no more data. One operation runs at a time until its finish call.
 * As in 1.1.x: refresh is on by default; load-more turns on when a load-more listener is set,
 * unless setEnableLoadMore was called; a successful refresh finish clears the no-more-data state.
 * The content follows the finger while pulling; no header or footer is drawn.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;
    private boolean mRefreshing = false;
    private boolean mLoading = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    /** Pull distance that starts the operation on release. */
    private final float mTriggerDistance;
    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDragDirection;

    private final Runnable mFinishRefreshAction = new Runnable() {
        @Override
        public void run() {
            finishRefresh(true);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends the refresh after delayed milliseconds. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        removeCallbacks(mFinishRefreshAction);
        postDelayed(mFinishRefreshAction, delayed);
        return this;
    }

    /** Ends the refresh now; a successful one also clears the no-more-data state. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        removeCallbacks(mFinishRefreshAction);
        mRefreshing = false;
        if (success) {
            mNoMoreData = false;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        mLoading = false;
        return this;
    }

    /** Ends loading and stops further load-more until the next successful refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        return this;
    }

    /** Sets or clears the no-more-data state; false lets load-more run again. */
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    /** Ends a running refresh or load-more without changing the no-more-data state. */
    @Override
    public RefreshLayout closeHeaderOrFooter() {
        removeCallbacks(mFinishRefreshAction);
        mRefreshing = false;
        mLoading = false;
        return this;
    }

    /** Starts a refresh as a pull-down would; false when refresh is off or an operation is running. */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts loading more as a pull-up would; false when load-more is off, there is no more data, or an operation is running. */
    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mRefreshing || mLoading) {
            return false;
        }
        mLoading = true;
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY() - mDownY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    startDrag(dy);
                }
                if (mDragDirection != 0 && getChildCount() > 0) {
                    getChildAt(0).setTranslationY(mDragDirection > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragDirection > 0 && dy >= mTriggerDistance) {
                    autoRefresh();
                } else if (mDragDirection < 0 && -dy >= mTriggerDistance) {
                    autoLoadMore();
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private boolean startDrag(float dy) {
        if (mRefreshing || mLoading) {
            return false;
        }
        if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !mNoMoreData && !canContentScroll(1)) {
            mDragDirection = -1;
        }
        return mDragDirection != 0;
    }

    private void endDrag() {
        mDragDirection = 0;
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(0);
        }
    }

    /** Whether the content, or a visible view inside it, can still scroll vertically that way (negative: up). */
    private boolean canContentScroll(int direction) {
        return getChildCount() > 0 && canScroll(getChildAt(0), direction);
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        // a list or scroll view answers for its rows itself
        if (view instanceof ViewGroup && !(view instanceof androidx.core.view.ScrollingView
                || view instanceof android.widget.AbsListView || view instanceof android.widget.ScrollView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
