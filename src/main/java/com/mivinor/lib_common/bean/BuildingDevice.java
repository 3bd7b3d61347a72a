/*
 * Holds one device row with its Bluetooth flag and lock list. The getters and setters are plain
 * and do no checks, so any value, null included, is stored as given.
 */
package com.mivinor.lib_common.bean;

import java.util.ArrayList;

/**
 * One building device (door or lift controller) of DeviceListBean's page. A Java bean so that its
 * mac reaches callers as a platform type (they use it both as String and as String?).
 */
public class BuildingDevice {
    /**
     * Primitive fields default to 0 or false when never set, so an unset id reads as 0, not null.
     */
    private long id;
    private String mac;
    private String name;
    private String position;
    private String typeName;
    private int burnedNum;
    private int unBurnedNum;
    //设备蓝牙是否开启，与全局标识相与后代表是否连接蓝牙
    private boolean isBlueToothOpened;
    /**
     * Kept as an ArrayList, the type JumpHelper.startAddSecretKeyActivity takes for keyInfo, so
     * the list can be passed on without conversion.
     */
    private ArrayList<BuildingLock> buildingLockList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getBurnedNum() {
        return burnedNum;
    }

    public void setBurnedNum(int burnedNum) {
        this.burnedNum = burnedNum;
    }

    public int getUnBurnedNum() {
        return unBurnedNum;
    }

    public void setUnBurnedNum(int unBurnedNum) {
        this.unBurnedNum = unBurnedNum;
    }

    /**
     * Because the getter has an is-prefix and the setter is setBlueToothOpened, Kotlin sees one
     * property named isBlueToothOpened.
     */
    public boolean isBlueToothOpened() {
        return isBlueToothOpened;
    }

    public void setBlueToothOpened(boolean blueToothOpened) {
        isBlueToothOpened = blueToothOpened;
    }

    /**
     * Returns the stored list itself, so changes made through it change this device.
     */
    public ArrayList<BuildingLock> getBuildingLockList() {
        return buildingLockList;
    }

    public void setBuildingLockList(ArrayList<BuildingLock> buildingLockList) {
        this.buildingLockList = buildingLockList;
    }
}
