package com.mivinor.lib_common.base.mvp.callback;

/**
 * Loading, error and close hooks that a presenter can call on its view without knowing the
 * concrete screen. Declared in Java so Kotlin screens may override showNetError with String or
 * String? and read isShowDialog as a call or as a property.
 */
public interface IBaseView {
    void showLoading();

    void hideLoading();

    boolean isShowDialog();

    void finishActivity();

    void showNetError(String errorMsg);
}
