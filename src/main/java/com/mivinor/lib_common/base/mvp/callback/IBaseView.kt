package com.mivinor.lib_common.base.mvp.callback

/**
 * Loading, error and close hooks that a presenter can call on its view without knowing the
 * concrete screen.
 */
interface IBaseView {
    fun showLoading()
    fun hideLoading()
    fun isShowDialog():Boolean
    fun finishActivity()
    fun showNetError(errorMsg: String?)
}
