// Stands in for the Bluetooth lock and the door/lift controllers: plays their side of lib_common/lock through Robolectric's Bluetooth shadows.
package com.mivinor.stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.SystemClock;
import com.mivinor.lib_common.helper.DefinitionHelper;
import com.mivinor.lib_common.lock.Tea;
import com.mivinor.lib_common.utils.CommonUtils;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The device side of the two exchanges in lib_common/lock, checked with the app's own crypto (Tea,
 * CommonUtils) and the keys of DefinitionHelper. A {@link Lock} opens for the phone's GATT server
 * (OpenLockService); a {@link Controller} is set up by the phone as central (BluetoothLeTool, DeviceService).
 * Licences are lowercase hex as the packets carry them, trailing 00 bytes left out ("1234").
 */
public final class StandInDevice {
    private static final UUID FFE0 = uuid("ffe0"), FFE2 = uuid("ffe2"), FFE6 = uuid("ffe6");
    private static final UUID FFC0 = uuid("ffc0"), FFC1 = uuid("ffc1"), FFC2 = uuid("ffc2"), FFC3 = uuid("ffc3");
    private static final byte[] MCU_ID = {(byte) 0xd4, 0x67, 0x68, 0x2e};

    private StandInDevice() {
    }

    /** A lock: finds the phone by its advertised name "4"+project+licence+"S", connects and checks the key it is sent. */
    public static final class Lock {
        public final BluetoothDevice device;
        private final String project, licence, floor;
        private final int type;
        /** The phone's ffe3 notifications, in order. */
        public final List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
        /** The 40-byte command of the last accepted key; how often the lock opened. */
        public volatile byte[] command;
        public volatile int opened;
        private byte[] challenge;

        public Lock(String mac, String project, String licence, String floor, int type) {
            this.device = adapter().getRemoteDevice(mac);
            this.project = project;
            this.licence = licence;
            this.floor = floor;
            this.type = type;
        }

        /**
         * Connects to the phone's server and writes its 18-byte challenge to ffe2. False when the phone is
         * not advertising for this lock or refuses the connection.
         */
        public boolean connectTo(BluetoothGattServer phone) {
            ShadowBluetoothLeAdvertiser advertiser = shadowOf(adapter().getBluetoothLeAdvertiser());
            if (phone == null || advertiser.getAdvertisementRequestCount() == 0
                    || !("4" + project + licence + "S").equals(adapter().getName())) {
                return false;
            }
            ShadowNotifyingGattServer server = Shadow.extract(phone);
            server.setNotificationListener((d, value) -> onNotified(phone, d, value));
            server.notifyConnection(device);
            if (server.isConnectionCancelled(device) || phone.getService(FFE0) == null) {
                return false;
            }
            challenge = CommonUtils.getCharacteristicToken(random(8));
            received.clear();
            server.notifyOnCharacteristicWriteRequest(device, 1, phone.getService(FFE0).getCharacteristic(FFE2), false, true, 0, challenge);
            return true;
        }

        private void onNotified(BluetoothGattServer phone, BluetoothDevice to, byte[] value) {
            if (!to.equals(device)) {
                return;
            }
            received.add(value);
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            synchronized (received) {
                received.forEach(b -> all.write(b, 0, b.length));
            }
            byte[] step2 = all.toByteArray();
            if (step2.length == 60 && accepts(step2)) {
                opened++;
                Shadow.<ShadowNotifyingGattServer>extract(phone).notifyOnCharacteristicWriteRequest(device, 2,
                        phone.getService(FFE0).getCharacteristic(FFE6), false, false, 0, new byte[]{1});
            }
        }

        /** Step 2: 55 AA 3B C1, mcu id, TEA_KT(Rinv) reversed, 31, ENC2(Rinv, D), 00, XOR, 00. */
        private boolean accepts(byte[] step2) {
            byte[] rinv = reversed(challenge, 8);
            byte[] d = CommonUtils.testDecryptData(rinv, Arrays.copyOfRange(step2, 17, 57));
            long auth = 0;
            for (int i = 20; i < 28; i++) {
                auth = auth << 8 | (d[i] & 0xff);
            }
            boolean ok = startsWith(step2, 0, 0x55, 0xaa, 0x3b, 0xc1) && Arrays.equals(MCU_ID, Arrays.copyOfRange(step2, 4, 8))
                    && Arrays.equals(rinv, new Tea().decrypt(reversed(step2, 8), 0, DefinitionHelper.TEA_KEY_BLUETOOTH_TOKEN, 32))
                    && step2[16] == 0x31 && step2[58] == CommonUtils.getLast(Arrays.copyOf(step2, 59))
                    && startsWith(d, 0, 1, 1, 0, type == 3 || type == 5 ? 5 : 0)
                    && Arrays.equals(hex3(project), Arrays.copyOfRange(d, 5, 8))
                    && Arrays.equals(hex3(licence), Arrays.copyOfRange(d, 9, 12))
                    && Arrays.equals(MCU_ID, Arrays.copyOfRange(d, 12, 16)) && auth == auth(floor, type);
            if (ok) {
                command = d;
            }
            return ok;
        }

        /** The floors a key of this type and floor may open, as the lock reads them. */
        private static long auth(String floor, int type) {
            if (type == 5) {
                return Long.parseLong(floor, 16);
            }
            if (type == 3) {
                return -1L;
            }
            return type == 100 || type == 101 ? Long.MIN_VALUE : 1L << (Integer.parseInt(floor) - 1);
        }
    }

    /** A door or lift controller: advertises ffc0, serves its ffc1 challenge and acts on the setting the phone writes. */
    public static final class Controller {
        public final BluetoothDevice device;
        private final String project;
        /** The lock licences it holds (code 0 adds, code 2 clears). */
        public final Set<String> licences = Collections.synchronizedSet(new LinkedHashSet<>());
        /** Every decrypted 40-byte setting it acted on, in order. */
        public final List<byte[]> settings = Collections.synchronizedList(new ArrayList<>());
        /** Clock set by code 3 (epoch seconds); last lift byte of code 7 (1 open, 0 close); -1 before. */
        public volatile long clock = -1;
        public volatile int lift = -1;
        /** True once the phone has dropped the link of the last session. */
        public volatile boolean disconnected;
        private byte[] challenge, token;
        private final ByteArrayOutputStream ffc3 = new ByteArrayOutputStream();

        public Controller(String mac, String name, String project) {
            this.device = adapter().getRemoteDevice(mac);
            this.project = project;
            shadowOf(device).setName(name);
            shadowOf(device).setGattConnectionInterceptor(this::accept);
        }

        /** Advertises service ffc0: scans running now get the result, and so does every scan started later. */
        public void advertise(int rssi) {
            ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                    ClassParameter.from(byte[].class, new byte[]{3, 3, (byte) 0xc0, (byte) 0xff}));
            ScanResult result = new ScanResult(device, record, rssi, SystemClock.elapsedRealtimeNanos());
            ShadowBluetoothLeScanner scanner = shadowOf(adapter().getBluetoothLeScanner());
            scanner.addScanResult(result);
            for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
                callback.onScanResult(1, result);
            }
        }

        private void accept(BluetoothGatt gatt) {
            BluetoothGattService service = new BluetoothGattService(FFC0, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic c1 = new BluetoothGattCharacteristic(FFC1, BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            challenge = CommonUtils.getCharacteristicToken(random(8));
            c1.setValue(challenge);
            service.addCharacteristic(c1);
            for (UUID id : new UUID[]{FFC2, FFC3}) {
                service.addCharacteristic(new BluetoothGattCharacteristic(id, BluetoothGattCharacteristic.PROPERTY_WRITE,
                        BluetoothGattCharacteristic.PERMISSION_WRITE));
            }
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            shadow.addDiscoverableService(service);
            shadow.setGattCallback(new Link(shadow.getGattCallback()));
            disconnected = false;
            token = null;
        }

        /**
         * Sits between the shadow and the app's callback: sees each write and answers its status. It passes
         * on only the first disconnect, because ShadowBluetoothGatt.disconnect reports it before it clears its
         * state and DeviceService's callback would call disconnect again, for ever.
         */
        private final class Link extends BluetoothGattCallback {
            private final BluetoothGattCallback app;

            Link(BluetoothGattCallback app) {
                this.app = app;
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (disconnected) {
                        return;
                    }
                    disconnected = true;
                }
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value, int status) {
                app.onCharacteristicRead(gatt, ch, value, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
                app.onCharacteristicWrite(gatt, ch, written(ch.getUuid(), ch.getValue()) ? status : BluetoothGatt.GATT_FAILURE);
            }
        }

        /** ffc2: 55 AA 12 C5 00 00 00 00, TEA_KT(T) reversed, 03, XOR, with T the reversed challenge. ffc3: ENC2(T, S) in two chunks. */
        private synchronized boolean written(UUID id, byte[] value) {
            if (FFC2.equals(id)) {
                byte[] t = reversed(challenge, 8);
                boolean ok = value.length == 18 && startsWith(value, 0, 0x55, 0xaa, 0x12, 0xc5, 0, 0, 0, 0) && value[16] == 3
                        && value[17] == CommonUtils.getLast(value)
                        && Arrays.equals(t, new Tea().decrypt(reversed(value, 8), 0, DefinitionHelper.TEA_KEY_BLUETOOTH_TOKEN, 32));
                token = ok ? t : null;
                ffc3.reset();
                return ok;
            }
            if (!FFC3.equals(id) || token == null) {
                return false;
            }
            ffc3.write(value, 0, value.length);
            return ffc3.size() < 40 || ffc3.size() == 40 && act(CommonUtils.testDecryptData(token, ffc3.toByteArray()));
        }

        /** S: 01 01 02 code, r, project; code 0 licence at 16..18; 2 clears; 3 clock at 16..19 (little-endian); 7 lift byte at 16. */
        private boolean act(byte[] s) {
            if (!startsWith(s, 0, 1, 1, 2) || !Arrays.equals(hex3(project), Arrays.copyOfRange(s, 5, 8))) {
                return false;
            }
            settings.add(s);
            switch (s[3]) {
                case 0:
                    String hex = String.format("%02x%02x%02x", s[16], s[17], s[18]);
                    licences.add(hex.replaceAll("(00)+$", ""));
                    return true;
                case 2:
                    licences.clear();
                    return true;
                case 3:
                    clock = (s[16] & 0xffL) | (s[17] & 0xffL) << 8 | (s[18] & 0xffL) << 16 | (s[19] & 0xffL) << 24;
                    return true;
                case 7:
                    lift = s[16];
                    return true;
                default:
                    return false;
            }
        }
    }

    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    private static byte[] random(int n) {
        byte[] bytes = new byte[n];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    /** The 8 bytes from {@code from}, last first. */
    private static byte[] reversed(byte[] bytes, int from) {
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) {
            out[i] = bytes[from + 7 - i];
        }
        return out;
    }

    /** Up to 6 hex characters as 3 bytes, left-aligned as the packets hold them. */
    private static byte[] hex3(String hex) {
        byte[] out = new byte[3];
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            out[i / 2] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        return out;
    }

    private static boolean startsWith(byte[] bytes, int from, int... expected) {
        for (int i = 0; i < expected.length; i++) {
            if (bytes[from + i] != (byte) expected[i]) {
                return false;
            }
        }
        return true;
    }
}
