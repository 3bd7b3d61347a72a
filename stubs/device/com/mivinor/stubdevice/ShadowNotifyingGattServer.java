// Test shadow for the phone's BluetoothGattServer: hands the ffe3 notifications to the stand-in lock (StandInDevice).
package com.mivinor.stubdevice;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGattServer;

/**
 * Robolectric's own shadow leaves notifyCharacteristicChanged to the framework, which fails without a
 * Bluetooth stack. Here a notification reaches the central that listens on this server (true), or
 * nobody (false).
 */
@Implements(value = BluetoothGattServer.class, minSdk = 26)
public class ShadowNotifyingGattServer extends ShadowBluetoothGattServer {
    private volatile BiConsumer<BluetoothDevice, byte[]> listener;
    /** The status of each response the phone sent, in order. */
    public final List<Integer> statuses = new CopyOnWriteArrayList<>();

    public void setNotificationListener(BiConsumer<BluetoothDevice, byte[]> listener) {
        this.listener = listener;
    }

    @Implementation
    protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm) {
        BiConsumer<BluetoothDevice, byte[]> l = listener;
        if (l == null) {
            return false;
        }
        l.accept(device, characteristic.getValue().clone());
        return true;
    }

    @Implementation
    protected boolean sendResponse(BluetoothDevice device, int requestId, int status, int offset, byte[] value) {
        statuses.add(status);
        return super.sendResponse(device, requestId, status, offset, value);
    }
}
