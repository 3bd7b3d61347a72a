/*
 * Scans for one BLE lock and connects to it through a DeviceService. startBleScan stores the
 * request data and listener on the service, stops any scan still running, and starts a scan whose
 * callback keeps only results advertising a service UUID containing "ffc0" and a MAC equal to the
 * target address. On a match it stops the scan and asks the service to connect. A 5-second timer
 * reports "device not found" unless that scan has already ended or been replaced. The static
 * isLeScan and scanCallback fields are the shared state tying start, stop and the timer together.
 */
package com.mivinor.lib_common.lock;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.mivinor.lib_common.MyApplication;
import com.mivinor.lib_common.bean.BleBaseBean;
import com.mivinor.lib_common.helper.DefinitionHelper;
import com.mivinor.lib_common.listener.OnOpenLockListener;
import com.mivinor.lib_common.utils.LogUtils;
import com.mivinor.lib_common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothLeTool {

    // 各标识，Characteristic 的 UUID
    public final static String SERVER_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public final static String CHARACTERISTICC_1 = "0000ffc1-0000-1000-8000-00805f9b34fb";
    public final static String CHARACTERISTICC_2 = "0000ffc2-0000-1000-8000-00805f9b34fb";
    public final static String CHARACTERISTICC_3 = "0000ffc3-0000-1000-8000-00805f9b34fb";
    public final static String DES_E3 = "00002902-0000-1000-8000-00805f9b34fb"; // 设置通知用到的 Descriptor 的 UUID
    public final static String SERVER_C = "0000ffc0-0000-1000-8000-00805f9b34fb";

    public static final String CHARACTERISTICE_WRITE_E2 = "0000ffe2-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTICE_NOTIY_E3 = "0000ffe3-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTICE_READ_E1 = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTICE_4 = "0000ffe4-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTICE_5 = "0000ffe5-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTICE_6 = "0000ffe6-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTICE_7 = "0000ffe7-0000-1000-8000-00805f9b34fb";

    public static final String SETTING_CODE = "c";  //设置指令

    /**
     * Set by startBleScan and cleared by stopBleScan; the timeout checks it to see whether the
     * scan already ended.
     */
    public static boolean isLeScan;
    public static boolean isConnect;

    //--------------------当前设备设置相关--------------------
    public static final byte SETTING_ADD = 0x00;//添加用户码
    public static final byte SETTING_DELETE_ALL = 0x02;//删除所有用户码
    public static final byte SETTING_SET_TIME = 0x03;//设置锁的时间
    public static final byte SETTING_MIC_GAIN = 0x04;//设置麦克风增益
    public static final byte SETTING_RESTART = 0x06;//重启设备mcu
    public static final byte SETTING_LADDER = 0x07;
    public static final byte SETTING_IC_CARD = 0x08;//IC卡

    private static List<Integer> rssiArray = new ArrayList<>();
    private static List<String> macArray = new ArrayList<>();
    private static ScanCallback scanCallback;
    private static ScanCallback leScanCallbackDevice;
    private static ScanCallback leScanCallbackForSetting;//扫描对锁相关封装操作的回调
    public static long timeDif_key100 = Long.MIN_VALUE;

    /**
     * Returns false when there is no service, the API level is below 18, the phone lacks the BLE
     * feature, or the adapter is missing or off. The toast appears only when code is 101.
     */
    public static boolean checkBluetoothAvailable(DeviceService mDeviceService, int code) {
        // 先判断 SDK 版本
        if (mDeviceService == null || DefinitionHelper.CURRENT_API_VERSION < Build.VERSION_CODES.JELLY_BEAN_MR2
                || !MyApplication.Companion.get().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {   // 判断手机是否支持 BLE
            if (code == 101) {
                ToastUtils.showToast("该设备不支持Ble");
            }
            return false;
        }
        if (mDeviceService.mBluetoothAdapter == null || !mDeviceService.mBluetoothAdapter.isEnabled()) {
            if (code == 101) {
                ToastUtils.showToast("该设备不支持Ble");
            }
            return false;
        }
        return true;
    }

    /**
     * 直接搜索目标设备进行连接，直接根据 MAC 地址连接设备
     */
    private static ScanCallback getLeScanCallbackForSetting(DeviceService mDeviceService, BluetoothSettingData settingData) {
        // When this check fails, the callback built by an earlier call is returned unchanged.
        if (DefinitionHelper.CURRENT_API_VERSION >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            leScanCallbackForSetting = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    BluetoothDevice device = result.getDevice();
                    String mac = device.getAddress();
                    List<ParcelUuid> serviceUuids = result.getScanRecord().getServiceUuids();
                    LogUtils.i("yyj测试--找到设备--" + result.getDevice().getAddress());
                    // 筛选设备
                    if (serviceUuids == null) {
                        return;
                    }
                    // Compares the UUID list's string form, so any UUID containing "ffc0" passes.
                    // The MAC loses its colons before an ignore-case compare, so
                    // "AA:BB:CC:11:22:33" matches address "aabbcc112233".
                    if (serviceUuids.toString().contains("ffc0")) {
                        if (mac.replace(":", "").equalsIgnoreCase(settingData.address)) {
                            LogUtils.i("yyj测试--找到设备");
                            // Stopping first keeps later results from this scan from starting a
                            // second connection.
                            stopBleScan(mDeviceService);
                            mDeviceService.connectDevice(mac);
                        }
                    }
                }
            };
        }
        return leScanCallbackForSetting;
    }


    /**
     * bean must be a BluetoothSettingData, or the cast below throws ClassCastException.
     */
    public static void startBleScan(DeviceService mDeviceService, BleBaseBean bean, OnOpenLockListener listener) { // 搜索要连接的设备
        mDeviceService.setBleData(bean);
        mDeviceService.setOnOpenLockListener(listener);
        if (isLeScan) stopBleScan(mDeviceService);
        isLeScan = true;
        scanCallback = getLeScanCallbackForSetting(mDeviceService, (BluetoothSettingData) bean);
        // Captured so the timer can tell whether a newer startBleScan has replaced this scan's
        // callback.
        ScanCallback callback = scanCallback;
        // With the adapter off no scan starts, yet isLeScan stays true, so the timer still reports
        // an error after 5 s.
        if (mDeviceService.mBluetoothAdapter != null && mDeviceService.mBluetoothAdapter.isEnabled()) {
            mDeviceService.mBluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
            // 直接搜索目标设备进行连接，直接根据 MAC 地址连接设备
        }
        // The calling thread must have a Looper; the timer runs on that thread.
        new Handler(Looper.myLooper()).postDelayed(() -> {
            // Example: a scan started at 0 s and replaced at 3 s leaves callback != scanCallback,
            // so this timer is silent, and the new scan's own timer fires at 8 s.
            if (isLeScan && callback == scanCallback) {
                listener.onError("未搜索到设备");
                BluetoothLeTool.stopBleScan(mDeviceService);
            }
        }, 5000);
    }

    public static void connect(DeviceService mDeviceService, BluetoothSettingData settingData) {
        // The address is passed on as stored, with no colon handling.
        mDeviceService.connectDevice(settingData.address);
    }


    /**
     * Always stops the most recently started callback, and clears isLeScan even when the adapter
     * is off.
     */
    public static void stopBleScan(DeviceService mDeviceService) {
        if (mDeviceService.mBluetoothAdapter != null && mDeviceService.mBluetoothAdapter.isEnabled()) {
            mDeviceService.mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            LogUtils.i("yyj测试--停止扫描");
        }
        isLeScan = false;
    }

}
