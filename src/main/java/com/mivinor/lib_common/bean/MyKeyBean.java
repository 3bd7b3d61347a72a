package com.mivinor.lib_common.bean;

import com.mivinor.lib_common.base.BaseResBean;
import com.mivinor.lib_common.entity.KeyInfoEntity;

import java.util.List;

/**
 * Response of appKey/queryKeyUserAppKeyList: the user's keys, parsed straight into the stored
 * entity. A Java bean so that data reaches Kotlin callers as a platform type.
 */
public class MyKeyBean extends BaseResBean {
    private List<KeyInfoEntity> data;

    public List<KeyInfoEntity> getData() {
        return data;
    }

    public void setData(List<KeyInfoEntity> data) {
        this.data = data;
    }
}
