package com.mivinor.lib_common.bean;

import com.mivinor.lib_common.base.BaseResBean;

/**
 * Response of appKey/getAppKeyPassword: data is the password. A Java bean so that data reaches
 * Kotlin callers as a platform type (used both as String and String?).
 */
public class KeyPasswordBean extends BaseResBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
