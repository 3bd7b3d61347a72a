/*
 * Base screen that wraps the subclass layout from getContentViewId inside a shared shell holding
 * an error page, then runs initView and setListener; changePageState switches between the content
 * and the error page. It also hides the soft keyboard on taps outside a focused EditText, drops a
 * repeat launch of the same target within 500 ms, and registers with EventBus only when bindEvent
 * returns true.
 */
package com.mivinor.lib_common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mivinor.lib_common.R;
import com.mivinor.lib_common.base.mvp.callback.IBaseView;
import com.mivinor.lib_common.bean.PageState;
import com.mivinor.lib_common.bean.event.EventMessage;
import com.mivinor.lib_common.utils.DeviceUtils;
import com.mivinor.lib_common.utils.LogUtils;
import com.mivinor.lib_common.utils.NetWorkUtils;
import com.mivinor.lib_common.utils.ToastUtils;
import com.mivinor.lib_common.utils.manager.AppManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends RxAppCompatActivity implements IBaseView {

    private View mViewMain;

    /**
     * Last launch target and its uptime, overwritten on every checked launch.
     */
    private String mActivityJumpTag;
    private long mActivityJumpTime;


    LinearLayout errorLayout;                       //错误布局

    public BaseLayoutInterface layoutInterface;      //点击重试

    private QMUITopBar errorTitle;

    LinearLayout mRootBaseView;

    protected Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.FlymeSetStatusBarLightMode(this.getWindow(), false);
        // Sets the base shell as the content first, because initBaseView looks up the shell's
        // views and adds the subclass layout into it.
        super.setContentView(R.layout.activity_base);
        if (Build.VERSION.SDK_INT!=Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        AppManager.getAppManager().addActivity(this);
        context = this;
        // Runs before initView, so subclasses can already find their own views there.
        initBaseView();

        if (bindEvent()){
            EventBus.getDefault().register(this);
        }
        initView();
        setListener();
    }

    /**
     * Adds the status bar height to the current top padding so the bar clears the translucent
     * status bar; a second call on the same bar adds it again.
     */
    public void setTopbar(QMUITopBar base_top_bar){
        int h = DeviceUtils.getStatusBarHeight(context);
        base_top_bar.setPadding(base_top_bar.getPaddingLeft(),h+base_top_bar.getPaddingTop(),base_top_bar.getPaddingRight(),base_top_bar.getPaddingBottom());

    }

    private void initBaseView() {
        mRootBaseView = findViewById(R.id.activity_base_root);

        errorLayout = findViewById(R.id.state_layout_error);
        errorTitle = findViewById(R.id.error_title);
        setTopbar(errorTitle);
        findViewById(R.id.base_iv_back).setOnClickListener((v)-> finish());
        // Inflated without a parent, so the layout root's own params are dropped; the MATCH_PARENT
        // params below replace them.
        mViewMain = getLayoutInflater().inflate(getContentViewId(), null);
        QMUITopBar qmui_topbar = mViewMain.findViewById(R.id.qmui_topbar);
        if (qmui_topbar!=null){
            setTopbar(qmui_topbar);
        }
        ImageView iv_back = mViewMain.findViewById(R.id.iv_back);
        if (iv_back!=null){
            iv_back.setOnClickListener((v)-> finish());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        if (mRootBaseView!=null){
            mRootBaseView.addView(mViewMain, layoutParams);
        }

    }


    /**
     * 改变页面状态
     */
    public void changePageState(PageState state) {
        switch (state) {

            case NORMAL:
                // 内容页可见
                errorLayout.setVisibility(View.GONE);
                errorTitle.setVisibility(View.GONE);
                mViewMain.setVisibility(View.VISIBLE);
                break;

            case ERROR:
                // 内容页隐藏,标题可见

                mViewMain.setVisibility(View.GONE);
                errorTitle.setVisibility(View.VISIBLE);

                // 本地错误页可见
                errorLayout.setVisibility(View.VISIBLE);
                // Retries only when a reload interface is set and the network is available,
                // switching to NORMAL before calling onErrorClickListener; without network the tap
                // is only logged and the error page stays. The listener is set again on every
                // switch to ERROR.
                errorLayout.setOnClickListener(view -> {
                    //重新尝试连接网络
                    if (layoutInterface!=null){
                        if (NetWorkUtils.isNetworkAvailable()){
                            changePageState(PageState.NORMAL);
                            layoutInterface.onErrorClickListener();
                        }else {
                            LogUtils.i("dev测试---Base--无网络");
                        }
                    }

                });
                break;

        }
    }

    /**
     * 设置数据重试接口
     *
     */
    public void setReloadInterface(BaseLayoutInterface baseLayoutInterface) {
        this.layoutInterface = baseLayoutInterface;
    }




    /**
     * 获取内容布局
     */
    public abstract int getContentViewId();


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN; the event is always passed on, so the touched view still
        // receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * True only when the focused view is an EditText and the touch falls outside it; a null focus
     * fails instanceof. Example: an EditText at (100, 200) sized 300x80 spans 100<x<400 and
     * 200<y<280, so a tap at (50, 250) hides the keyboard; the strict comparisons count a touch on
     * the edge as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }




    protected void showToast(String msg) {
        ToastUtils.showToast(msg);
    }


    //---------------------------------华为手机------------------------------------
    private static String getEmuiVersion() {
        // Reads the property by reflection on android.os.SystemProperties; on any failure the
        // stack trace is printed and the initial value is returned.
        String emuiVersion = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get", String.class);
            emuiVersion = (String) get.invoke(clazz, "ro.build.version.emui");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emuiVersion;
    }

    public static boolean isEmui3_1() {
        return "EmotionUI_3.1".equals(getEmuiVersion());
    }

    /**
     * True only if a running process named like this package has IMPORTANCE_FOREGROUND; a null
     * process list gives false.
     */
    public boolean isRunForeground() {
        ActivityManager mActivityManager = ((ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE));
        String currentPackageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(currentPackageName)) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage eventMessage) {

    }

    // 是否使用事件架构
    protected boolean bindEvent() {
        // Return true to register in onCreate and unregister in onDestroy; the answer must stay
        // the same between the two calls. EventBus refuses to register a class with no @Subscribe
        // method, and the empty onReceiveEvent supplies one.
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bindEvent()) {
            EventBus.getDefault().unregister(this);
        }
        AppManager.getAppManager().finishActivity(this);
    }

    /***
     * 初始化view
     */
    protected abstract void initView();
    /***
     * 设置监听
     */
    protected abstract void setListener();

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A launch rejected by the check is dropped silently, and no result is delivered.
        if (startActivitySelfCheck(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }

    }

    /**
     * Keys on the component class name, else the action; an intent with neither always passes and
     * leaves the stored tag alone.
     */
    protected boolean startActivitySelfCheck(Intent intent) {
        boolean canJump = true;
        String flag;
        if (intent.getComponent() != null) {
            flag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            flag = intent.getAction();
        } else {
            return canJump;
        }

        //500毫秒内重复跳转同一目标则拦截
        if (flag.equals(mActivityJumpTag) && mActivityJumpTime >= (SystemClock.uptimeMillis()-500L)) {
            canJump = false;
        }

        mActivityJumpTag = flag;
        mActivityJumpTime = SystemClock.uptimeMillis();
        return canJump;
    }
}
