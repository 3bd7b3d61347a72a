/*
 * Stores the signed-in user's data in SharedPreferences through SharedPreferenceUtils. Each string
 * field is a preference key, and each getter and setter reads or writes that key, so the object
 * holds no user values itself. init creates a single shared instance lazily with double-checked
 * locking, and instance() returns it, or null until init has run. Menu permissions are saved as
 * one JSON string under the keywords key: setSP_keywords writes it, and it can be read whole or
 * filtered by a menu keyword.
 */
package com.mivinor.lib_common.constant;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivinor.lib_common.bean.BuildBean;
import com.mivinor.lib_common.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * Class Describe：持久化存储用户信息
 */
public class UserInfoCons {
    /**
     * volatile makes sure other threads never see a half-built instance during the double-checked
     * locking in init.
     */
    private static volatile UserInfoCons instance;
    //手机号
    String SP_mobile = "mobile";


    //token
    String SP_token = "token";
    //user
    String SP_userId = "userId";

    String SP_userName = "userName";
    //项目id
    String SP_defaultBuildingId = "defaultBuildingId";
    //项目名称/厂名
    String SP_defaultBuildingName = "defaultBuildingName";

    String SP_avatar = "avatar";
    String SP_accid = "accid";

    String SP_service_phone = "servicePhone";
    //消息数
    String SP_badge = "badge";

    //租户状态
    String SP_status = "status";
    //租户状态name
    String SP_statusName = "statusName";

    //    H5 标识
    String SP_isDeviceConfig = "isDeviceConfig";
    String SP_isPasswordConfig = "isPasswordConfig";//无线+调试密码
    //    用户权限
    String SP_keyUserType = "keyUserType";
    String SP_keyUserTypeName = "keyUserTypeName";
    //蓝牙
    String SP_isBluetoothOpen = "isBluetoothOpen";
    String SP_leaveId = "leaveId";
    //位置权限
    String SP_location_pms = "isTipLocationPermission";
    //读写权限
    String SP_read_write_pms = "isTipReadWritePermission";

    String SP_privilegeType = "privilegeType";//权限类型

    String SP_keywords = "keywords";

    String SP_enterpriseId = "enterpriseId";

    String SP_registrationId = "registrationId";

    //只有对应项目绑定成功才会有的字段
    String SP_project_license = "license";//当前项目下 个人授权码,有授权码就是绑定
    String SP_ic_begin_sector = "icBeginSector";//当前项目下 IC卡起始扇区

    /**
     * Only the first call creates the instance; later calls return it and ignore their context,
     * which the constructor does not use anyway.
     */
    public static UserInfoCons init(Context context) {
        if (instance == null) {
            synchronized (UserInfoCons.class) {
                if (instance == null) {
                    instance = new UserInfoCons(context);
                }
            }
        }
        return instance;
    }

    /**
     * Public, so extra objects can be created, but they all read and write the same preference
     * keys.
     */
    public UserInfoCons(Context context) {
    }

    /**
     * Null until init has been called.
     */
    public static UserInfoCons instance() {
        return instance;
    }

    public String getSP_token() {
        return SharedPreferenceUtils.getStringData(SP_token);
    }

    public void setSP_token(String token) {
        SharedPreferenceUtils.putString(SP_token, token);
    }

    public void deleteToken() {
        SharedPreferenceUtils.removeString(SP_token);
    }

    public String getSP_mobile() {
        return SharedPreferenceUtils.getStringData(SP_mobile);
    }

    public void setSP_mobile(String mobile) {
        SharedPreferenceUtils.putString(SP_mobile, mobile);
    }

    public void deleteMobile() {
        SharedPreferenceUtils.removeString(SP_mobile);
    }

    /**
     * Returns -1 when no user id is stored.
     */
    public int getSP_userId() {
        return SharedPreferenceUtils.getInt(SP_userId, -1);
    }

    public void setSP_userId(int userId) {
        SharedPreferenceUtils.putInt(SP_userId, userId);
    }

    public String getSP_userName() {
        return SharedPreferenceUtils.getStringData(SP_userName);
    }

    public void setSP_userName(String name) {
        SharedPreferenceUtils.putString(SP_userName, name);
    }

    public List<BuildBean.BuildingAbstract.AppMenuRight> getSP_keywords() {
        // Parses the whole stored JSON array into menu-right objects.
        return SharedPreferenceUtils.parseArray(SharedPreferenceUtils.getStringData(SP_keywords), BuildBean.BuildingAbstract.AppMenuRight.class);
    }

    /**
     * Returns the rightList of the first entry whose keywords equals name; for example, stored
     * [{"keywords":"door","rightList":[...]}] with name "door" parses that rightList, and any
     * other name returns an empty list.
     */
    public List<BuildBean.BuildingAbstract.AppMenuRight.AppRight> getSP_right_keywords(String name) {
        JSONArray jsonArray = JSON.parseArray(SharedPreferenceUtils.getStringData(SP_keywords));
        List<BuildBean.BuildingAbstract.AppMenuRight.AppRight> list = new ArrayList<>();
        // 尚未保存菜单权限时返回空列表
        if (jsonArray == null) {
            return list;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Object keywords = jsonObject.get("keywords");
            if (keywords != null) {
                // keywords is the raw JSON value, so a non-string keyword never equals a String name,
                // and a null name never matches.
                if (keywords.equals(name)) {
                    // An entry saved without a rightList keeps the empty list.
                    if (jsonObject.get("rightList") != null)
                        list = JSON.parseArray(jsonObject.get("rightList").toString(), BuildBean.BuildingAbstract.AppMenuRight.AppRight.class);
                    // Stops at the first match, so later entries with the same keyword are
                    // ignored.
                    break;
                }
            }
        }
        return list;
    }

    public void setSP_keywords(List<BuildBean.BuildingAbstract.AppMenuRight> right) {
        // Serialises the list with fastjson, which getSP_keywords and getSP_right_keywords parse
        // back.
        SharedPreferenceUtils.put(SP_keywords, JSON.toJSONString(right));
    }

    public String getSP_project_license() {
        return SharedPreferenceUtils.getStringData(SP_project_license);
    }

    public void setSP_project_license(String name) {
        SharedPreferenceUtils.putString(SP_project_license, name);
    }

    public int getSP_ic_begin_sector() {
        return SharedPreferenceUtils.getInt(SP_ic_begin_sector);
    }

    public void setSP_ic_begin_sector(int sector) {
        SharedPreferenceUtils.putInt(SP_ic_begin_sector, sector);
    }

    public Long getSP_defaultBuildingId() {
        return SharedPreferenceUtils.getLongData(SP_defaultBuildingId);
    }

    public void setSP_defaultBuildingId(Long id) {
        SharedPreferenceUtils.putLong(SP_defaultBuildingId, id);
    }

    public String getSP_defaultBuildingName() {
        return SharedPreferenceUtils.getStringData(SP_defaultBuildingName);
    }

    public void setSP_defaultBuildingName(String name) {
        SharedPreferenceUtils.putString(SP_defaultBuildingName, name);
    }

    public String getSP_avatar() {
        return SharedPreferenceUtils.getStringData(SP_avatar);
    }

    public void setSP_avatar(String avatar) {
        SharedPreferenceUtils.putString(SP_avatar, avatar);
    }

    public String getSP_accid() {
        return SharedPreferenceUtils.getStringData(SP_accid);
    }

    public void setSP_accid(String accid) {
        SharedPreferenceUtils.putString(SP_accid, accid);
    }

    public String getSP_service_phone() {
        return SharedPreferenceUtils.getStringData(SP_service_phone);
    }

    public void setSP_service_phone(String servicePhone) {
        SharedPreferenceUtils.putString(SP_service_phone, servicePhone);
    }

    public String getSP_badge() {
        return SharedPreferenceUtils.getStringData(SP_badge);
    }

    public void setSP_badge(String badge) {
        SharedPreferenceUtils.putString(SP_badge, badge);
    }

    public String getSP_status() {
        return SharedPreferenceUtils.getStringData(SP_status);
    }

    public void setSP_status(String status) {
        SharedPreferenceUtils.putString(SP_status, status);
    }

    public String getSP_statusName() {
        return SharedPreferenceUtils.getStringData(SP_statusName);
    }

    public void setSP_statusName(String statusName) {
        SharedPreferenceUtils.putString(SP_statusName, statusName);
    }

    public Boolean getSP_isDeviceConfig() {
        return SharedPreferenceUtils.getBoolean(SP_isDeviceConfig);
    }

    public void setSP_isDeviceConfig(Boolean flag) {
        SharedPreferenceUtils.putBoolean(SP_isDeviceConfig, flag);
    }

    public Boolean getSP_isPasswordConfig() {
        return SharedPreferenceUtils.getBoolean(SP_isPasswordConfig);
    }

    public void setSP_isPasswordConfig(Boolean flag) {
        SharedPreferenceUtils.putBoolean(SP_isPasswordConfig, flag);
    }

    public int getSP_keyUserType() {
        // Returns -1 when no user type is stored.
        return SharedPreferenceUtils.getInt(SP_keyUserType, -1);
    }

    public void setSP_keyUserType(int type) {
        SharedPreferenceUtils.putInt(SP_keyUserType, type);
    }

    public String getSP_keyUserTypeName() {
        return SharedPreferenceUtils.getStringData(SP_keyUserTypeName);
    }

    public void setSP_keyUserTypeName(String typeName) {
        SharedPreferenceUtils.putString(SP_keyUserTypeName, typeName);
    }

    public Boolean getSP_isBluetoothOpen() {
        return SharedPreferenceUtils.getBoolean(SP_isBluetoothOpen);
    }

    public void setSP_isBluetoothOpen(Boolean flag) {
        SharedPreferenceUtils.putBoolean(SP_isBluetoothOpen, flag);
    }

    public String getSP_leaveId() {
        return SharedPreferenceUtils.getStringData(SP_leaveId);
    }

    public void setSP_leaveId(String leaveId) {
        SharedPreferenceUtils.putString(SP_leaveId, leaveId);
    }

    public Short getSP_privilegeType() {
        // Returns 0 when no privilege type is stored.
        return SharedPreferenceUtils.getShort(SP_privilegeType, Short.valueOf("0"));
    }

    public void setSP_privilegeType(Short type) {
        // A null type is ignored, so the value stored earlier stays in place.
        if (type != null)
            SharedPreferenceUtils.putShort(SP_privilegeType, type);
    }

    public Boolean getSP_location_pms() {
        return SharedPreferenceUtils.getBoolean(SP_location_pms);
    }

    public void setSP_location_pms(boolean flag) {
        SharedPreferenceUtils.putBoolean(SP_location_pms, flag);
    }

    public Boolean getSP_read_write_pms() {
        return SharedPreferenceUtils.getBoolean(SP_read_write_pms);
    }

    public void setSP_read_write_pms(boolean flag) {
        SharedPreferenceUtils.putBoolean(SP_read_write_pms, flag);
    }


    public String getSP_registrationId() {
        return SharedPreferenceUtils.getStringData(SP_registrationId);
    }

    public void setSP_registrationId(String registrationId) {
        SharedPreferenceUtils.putString(SP_registrationId, registrationId);
    }

    public void deleteRegistrationId() {
        SharedPreferenceUtils.removeString(SP_registrationId);
    }

    public Long getSP_enterpriseId() {
        return SharedPreferenceUtils.getLongData(SP_enterpriseId);
    }

    /**
     * Saved as a long under the enterpriseId key and read back as a Long by getSP_enterpriseId.
     */
    public void setSP_enterpriseId(Long id) {
        SharedPreferenceUtils.putLong(SP_enterpriseId, id);
    }
}
