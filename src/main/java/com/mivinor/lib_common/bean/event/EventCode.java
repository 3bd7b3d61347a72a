/*
 * Integer codes for EventBus messages, numbered one after another from 10001 to 10018. Each value
 * must stay unique so receivers can tell events apart by code, and a new code would take the next
 * free number, 10019.
 */
package com.mivinor.lib_common.bean.event;

/**
 * Discribe：用于EventBus事件通信
 */
public interface EventCode {
    int EVENT_ADD = 10001;
    int BLUE_TOOTH_STATE = 10002;//蓝牙打开/断开状态（状态码）
    int BIND_DEVICE = 10003;//钥匙绑定
    int NO_KEY = 10004;
    int OPEN_KEY_SUCCESS = 10005;
    int BLUETOOTH_INFO = 10006;
    int APP_START = 10007;
    int PAYMENT_SUCCESS = 10008;//扫码支付成功通知
    int CHOOSE_BUSINESS = 10009;
    int AUDIT_PAY_RESULT = 10010;
    int AUDIT_REFUND_RESULT = 10011;
    int AUDIT_CONTRACT_RESULT = 10012;//电子合同
    int LAUNCHER_ADVER_FINISH_MAIN_POP = 10013;//开机广告页结束通知首页弹开门提示框
    int UP_SHOW_CLICK_INFO = 10014;//点击消息跳转列表是否显示已读和未读
    int READ_MESSAGE = 10015;
    int BLUE_TOOTH_OPEN = 10016;//蓝牙开关打开
    int REFRESH_DEVICE = 10017;//刷新设备列表
    int UN_REFRESH_DEVICE = 10018;
}
