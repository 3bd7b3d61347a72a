/*
 * Route path strings for the app's pages, each written as /group/Name; changing a value changes
 * the path that every user of that constant asks for.
 */
package com.mivinor.lib_common.arouter;

public class ARouterConstant {

    //app容器
    public static final String WebViewActivity = "/app/WebViewActivity";                    //公用web页面
    /**
     * Each value is a compile-time constant string, so Java copies it into every class that reads
     * it, and those classes must be recompiled to pick up a change.
     */
    public static final String MainActivity = "/app/MainActivity";                          //首页面
    public static final String LaunchActivity = "/app/LaunchActivity";                      //第一次进app
    public static final String LauncherAdverActivity = "/app/LauncherAdverActivity";        //广告
    public static final String NewLaunchActivity = "/app/NewLaunchActivity";                //以后打开app

    //消息中心
    public static final String MessageActivity = "/app/MessageActivity";                    //消息中心页
    public static final String MessageDetailsActivity = "/app/MessageDetailsActivity";      //消息中心详情


    //身份认证模块
    public static final String LoginActivity = "/app/LoginActivity";                        //登录
    /**
     * The path group does not follow the section headings here: LoginActivity and BuildingActivity
     * use /app while their neighbours use /user, so check the value itself when adding or matching
     * a page.
     */
    public static final String BuildingActivity = "/app/BuildingActivity";                     //选择楼栋
    public static final String AccountCancelActivity = "/user/AccountCancelActivity";          //注销账号
    public static final String UserFeedBackActivity = "/user/UserFeedBackActivity";         //意见反馈
    public static final String AboutActivity = "/user/AboutActivity";                       //关于
    public static final String AccountNextActivity = "/user/AccountNextActivity";           //账号管理后的界面


    //访客模块
    public static final String VisitorInfoActivity = "/visitor/VisitorInfoActivity";            //访客信息登记
    public static final String VisitorRecordActivity = "/visitor/VisitorRecordActivity";        //访客记录


    //门禁控制模块
    public static final String AddSecretKeyActivity = "/device/AddSecretKeyActivity";      //添加密钥
    public static final String AddKeyActivity = "/device/AddKeyActivity";                  //生成钥匙
    public static final String DeviceActivity = "/device/DeviceActivity";                  //设备
    public static final String AccessControlActivity = "/device/AccessControlActivity";    //门禁操作
    /**
     * Listed with the door control pages, but its path uses the /user group rather than /device.
     */
    public static final String MyKeyActivity = "/user/MyKeyActivity";                       //我的钥匙
    public static final String BindDeviceActivity = "/device/BindDeviceActivity";           //绑定设备
    public static final String LadderControlActivity = "/device/LadderControlActivity";           //梯控

}
