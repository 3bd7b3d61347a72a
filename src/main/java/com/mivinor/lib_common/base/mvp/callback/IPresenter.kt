/*
 * Presenter contract, generic over an IBaseView subtype, for binding a view and receiving start
 * and destroy lifecycle calls.
 */
package com.mivinor.lib_common.base.mvp.callback

interface IPresenter<T : IBaseView> {
    /**
     * 与Presneter绑定
     */
    fun attachView(view: T)

    /**
     * 获取View
     */
    fun getView(): T

    /**
     * Presneter生命周期销毁
     */
    fun onDestroy()

    /**
     * Presneter生命周期启动
     */
    fun onStart()


}
