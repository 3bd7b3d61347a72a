package com.mivinor.lib_common.bean;

/**
 * Page states; BaseMvpActivity sets NORMAL when online and ERROR when offline.
 */
public enum PageState {
    NORMAL, //正常
    EMPTY, //空数据
    ERROR //接口权限/无网/异常
}
