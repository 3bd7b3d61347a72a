package com.mivinor.lib_common.listener;

/**
 * dialog 回调事件
 *
 * @param <T> 回调传递数据类型
 */
public interface IDialogResultListener<T> {
    void onDataResult(T data);
}
