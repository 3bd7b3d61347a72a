/*
 * Request data for one lock setting operation: the child code choosing the operation, a product
 * id, the target address, a time difference and an operation-specific payload, plus two optional
 * section bytes. BluetoothLeTool compares address with the scanned MAC after removing colons,
 * ignoring case, so it is expected without separators.
 */
package com.mivinor.lib_common.lock;

import com.mivinor.lib_common.bean.BleBaseBean;

/**
 * 参数设置对象的封装
 */
public class BluetoothSettingData extends BleBaseBean {

    /**
     * 子代码--用以区分操作的具体类型
     */
    public byte childCode;
    /**
     * 产品标识
     */
    public String projectID;
    /**
     * 目标设备地址
     */
    public String address;
    /**
     * 时间差值
     */
    public long timeDif;

    /**
     * 操作对应数据
     */
    public Object data;

    /**
     * Left at 0 unless the seven-argument constructor is used.
     */
    public byte section;
    public byte section_setting;

    public BluetoothSettingData(byte childCode, String projectID, String address, long timeDif, Object data) {
        this.childCode = childCode;
        this.projectID = projectID;
        this.address = address;
        this.timeDif = timeDif;
        this.data = data;
    }

    public BluetoothSettingData(byte childCode, String projectID, String address, long timeDif, Object data, byte section, byte section_setting) {
        // Delegates to the five-argument constructor, then sets the two section bytes.
        this(childCode, projectID, address, timeDif, data);
        this.section = section;
        this.section_setting = section_setting;
    }
}
