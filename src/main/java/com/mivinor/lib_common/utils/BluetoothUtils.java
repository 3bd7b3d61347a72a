package com.mivinor.lib_common.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.mivinor.lib_common.bean.event.EventCode;
import com.mivinor.lib_common.bean.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Whether the phone's Bluetooth can be used for the locks.
 */
public class BluetoothUtils {

    private BluetoothUtils() {
    }

    /**
     * True only when the phone has a Bluetooth adapter and it is switched on. Without an adapter
     * a toast says so. When it is switched off, EventCode.BLUE_TOOTH_STATE is posted with data 1,
     * which the key screens show as their "Bluetooth is off" tip.
     */
    public static boolean canUseBluetooth(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            ToastUtils.showToast("您的手机不支持蓝牙功能");
            return false;
        }
        if (!adapter.isEnabled()) {
            EventBus.getDefault().post(new EventMessage<>(EventCode.BLUE_TOOTH_STATE, 1));
            return false;
        }
        return true;
    }
}
