/*
 * Exercises the lock layer directly, without screens. OpenLockService makes the phone a GATT
 * server that a StandInDevice.Lock connects into within 3 s. BluetoothLeTool.startBleScan, with
 * DeviceService, makes the phone scan for a controller for up to 5 s and connect out to it.
 * Outcome gathers the OnOpenLockListener callbacks behind a latch. idle advances the main looper's
 * clock, so the 3 s and 5 s timeouts fire exactly when the tests say. Thread.sleep and await cover
 * work done on other threads. PROJECT, enableBluetooth and idle are shared with BluetoothJobsTest.
 */
package com.mivinor.buildmanager.ble;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import com.mivinor.lib_common.bean.LockBean;
import com.mivinor.lib_common.lock.BluetoothLeTool;
import com.mivinor.lib_common.lock.BluetoothSettingData;
import com.mivinor.lib_common.lock.DeviceService;
import com.mivinor.lib_common.lock.OpenLockService;
import com.mivinor.lib_common.listener.OnOpenLockListener;
import com.mivinor.stubdevice.ShadowNotifyingGattServer;
import com.mivinor.stubdevice.StandInDevice;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

/** lib_common/lock against the stand-in lock and controller (gaps/lib_common-ble.md 6.2). */
@RunWith(RobolectricTestRunner.class)
public class LockServicesTest {
    /**
     * The project licence that every key, lock and controller in these tests is built with.
     */
    static final String PROJECT = "0a0b0c";

    /** What a service reported through OnOpenLockListener. */
    static final class Outcome implements OnOpenLockListener {
        /**
         * The latch opens on the first callback of either kind; later callbacks are still counted
         * but no longer awaited.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Callbacks may arrive off the test thread, hence the concurrent list and the volatile
         * counter.
         */
        final List<String> errors = new CopyOnWriteArrayList<>();
        volatile int successes;

        @Override
        public void onSuccess() {
            successes++;
            done.countDown();
        }

        @Override
        public void onError(String msg) {
            errors.add(msg);
            done.countDown();
        }

        Outcome await() throws InterruptedException {
            // Fails the test after 3 s without a callback, and returns this so counts can be read
            // in the same expression.
            assertTrue("no callback within 3 s", done.await(3, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void bluetoothOn() {
        enableBluetooth();
    }

    /** Bluetooth switched on, with the permissions the key and device screens ask for. */
    public static void enableBluetooth() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Enables the shadow default adapter that both services reach.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by the given time and runs every message that falls
        // due. Real time does not pass, so work on other threads still needs waiting for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static LockBean key(String licence, String floor, int type) {
        LockBean bean = new LockBean();
        bean.setProject_lincense(PROJECT);
        bean.setLincense(licence);
        bean.setFloor(floor);
        bean.setType(type);
        bean.setTimeDif(0);
        // The same key id and a time offset of 0 for every key built here.
        bean.setId(10101);
        return bean;
    }

    private static OpenLockService lockService() {
        OpenLockService service = Robolectric.buildService(OpenLockService.class).create().get();
        // onBind is what starts the service's Bluetooth setup that these tests rely on. The
        // returned binder is not needed.
        service.onBind(new Intent());
        return service;
    }

    @Test
    public void lockOpensForItsKey() throws Exception {
        OpenLockService phone = lockService();
        Outcome outcome = new Outcome();
        phone.startScan(key("1234", "3", 2), outcome);
        StandInDevice.Lock lock = new StandInDevice.Lock("A1:B2:C3:D4:01:01", PROJECT, "1234", "3", 2);
        assertTrue(lock.connectTo(phone.getBluetoothGattServer()));

        assertEquals(1, outcome.await().successes);
        assertEquals(Collections.emptyList(), outcome.errors);
        // Three messages reached the lock, and it opened once.
        assertEquals(3, lock.received.size());
        assertEquals(1, lock.opened);
    }

    @Test
    public void lockStaysShutForAnotherFloor() throws Exception {
        OpenLockService phone = lockService();
        Outcome outcome = new Outcome();
        // The key is for floor 2 while the lock is on floor 3.
        phone.startScan(key("1234", "2", 2), outcome);
        StandInDevice.Lock lock = new StandInDevice.Lock("A1:B2:C3:D4:01:02", PROJECT, "1234", "3", 2);
        assertTrue(lock.connectTo(phone.getBluetoothGattServer()));

        // Real time for the exchange to finish on the other threads: all three messages still
        // arrive, but the lock stays shut and no success is reported.
        Thread.sleep(700);
        assertEquals(3, lock.received.size());
        assertEquals(0, lock.opened);
        assertEquals(0, outcome.successes);
    }

    @Test
    public void lockThatNeverConnectsGivesTheErrorAndNothingIsSent() {
        OpenLockService phone = lockService();
        Outcome outcome = new Outcome();
        phone.startScan(key("1234", "1", 1), outcome);
        // 3050 ms is 50 ms past the 3 s connect window.
        idle(3050);

        assertEquals(Collections.singletonList("三秒内没有设备链接"), outcome.errors);
        assertEquals(0, outcome.successes);
        // The GATT server never answered anything.
        assertTrue(shadowOf(phone.getBluetoothGattServer()).getResponses().isEmpty());
        StandInDevice.Lock late = new StandInDevice.Lock("A1:B2:C3:D4:01:03", PROJECT, "1234", "1", 1);
        assertFalse("the phone no longer advertises", late.connectTo(phone.getBluetoothGattServer()));
        assertTrue(late.received.isEmpty());
    }

    @Test
    public void aSecondStartClosesTheFirstServerAndGetsItsOwnThreeSeconds() throws Exception {
        OpenLockService phone = lockService();
        Outcome outcome = new Outcome();
        phone.startScan(key("1234", "3", 2), new Outcome());
        BluetoothGattServer first = phone.getBluetoothGattServer();
        // 2000 ms of the first start's 3 s window pass before the second start.
        idle(2000);
        phone.startScan(key("1234", "3", 2), outcome);
        assertTrue(shadowOf(first).isClosed());
        // 3500 ms after the first start but only 1500 ms after the second, so no error shows that
        // the window restarted with the second start.
        idle(1500);
        assertEquals(Collections.emptyList(), outcome.errors);
        assertTrue(new StandInDevice.Lock("A1:B2:C3:D4:01:04", PROJECT, "1234", "3", 2).connectTo(phone.getBluetoothGattServer()));
        assertEquals(1, outcome.await().successes);
    }

    @Test
    public void readRequestIsAnsweredWithSuccess() {
        OpenLockService phone = lockService();
        phone.startScan(key("1234", "3", 2), new Outcome());
        BluetoothGattServer server = phone.getBluetoothGattServer();
        phone.getServerCallback().onCharacteristicReadRequest(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("A1:B2:C3:D4:01:05"), 1, 0,
                server.getService(UUID.fromString(BluetoothLeTool.SERVER_UUID)).getCharacteristic(UUID.fromString(BluetoothLeTool.CHARACTERISTICE_READ_E1)));
        // The read on the E1 characteristic is answered once, with GATT_SUCCESS.
        assertEquals(Collections.singletonList(BluetoothGatt.GATT_SUCCESS), Shadow.<ShadowNotifyingGattServer>extract(server).statuses);
    }

    @Test
    public void bindWhileDiscoveringAsksToBeDiscoverable() {
        // With the adapter discovering, binding the lock service must start the system request to
        // become discoverable.
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
        lockService();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    private static DeviceService deviceService() {
        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        service.onBind(new Intent());
        return service;
    }

    /** Scans for the controller, lets the phone read ffc1 and waits for the result and the dropped link. */
    static Outcome setUp(StandInDevice.Controller device, byte code, String mac, long timeDif, Object data) throws Exception {
        Outcome outcome = new Outcome();
        // idle(50) lets the phone's delayed read of ffc1 run. The result is then awaited for up to
        // 3 s, and the dropped link for up to 2 s of real time.
        BluetoothLeTool.startBleScan(deviceService(), new BluetoothSettingData(code, PROJECT, mac, timeDif, data, (byte) 1, (byte) 0), outcome);
        idle(50);
        outcome.await();
        for (long end = System.currentTimeMillis() + 2000; !device.disconnected && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertTrue("the phone dropped the link", device.disconnected);
        return outcome;
    }

    private static StandInDevice.Controller controller(String mac) {
        StandInDevice.Controller device = new StandInDevice.Controller(mac, "东门门禁", PROJECT);
        // Advertises at -60 so the scan in setUp finds it.
        device.advertise(-60);
        return device;
    }

    @Test
    public void addKeyThenFormat() throws Exception {
        StandInDevice.Controller door = controller("A1:B2:C3:D4:01:11");
        Outcome added = setUp(door, BluetoothLeTool.SETTING_ADD, "A1B2C3D40111", Long.MIN_VALUE, "1236");
        assertEquals(Collections.emptyList(), added.errors);
        assertEquals(1, added.successes);
        // The added licence is the only one the controller holds.
        assertEquals(Collections.singletonList("1236"), new ArrayList<>(door.licences));

        Outcome formatted = setUp(door, BluetoothLeTool.SETTING_DELETE_ALL, "A1B2C3D40111", Long.MIN_VALUE, null);
        assertEquals(Collections.emptyList(), formatted.errors);
        assertTrue(door.licences.isEmpty());
        // One settings frame per exchange: the add and the format.
        assertEquals(2, door.settings.size());
    }

    @Test
    public void timeSyncSetsTheClock() throws Exception {
        StandInDevice.Controller door = controller("A1:B2:C3:D4:01:12");
        Outcome outcome = setUp(door, BluetoothLeTool.SETTING_SET_TIME, "A1B2C3D40112", 3600, null);
        assertEquals(Collections.emptyList(), outcome.errors);
        // the device is set to server time: the phone's clock plus the offset the caller worked out
        assertEquals(System.currentTimeMillis() / 1000 + 3600, door.clock, 5);
    }

    @Test
    public void liftOpenSendsTheOpenByte() throws Exception {
        StandInDevice.Controller lift = controller("A1:B2:C3:D4:02:11");
        // The MAC is passed in lower case here, unlike the other calls, and the lift is still
        // found.
        Outcome outcome = setUp(lift, BluetoothLeTool.SETTING_LADDER, "a1b2c3d40211", Long.MIN_VALUE, (byte) 1);
        assertEquals(Collections.emptyList(), outcome.errors);
        assertEquals(1, lift.lift);
        assertEquals(7, lift.settings.get(0)[3]);
    }

    @Test
    public void deviceNotFoundWithinFiveSeconds() {
        // Created but never advertised, so the scan cannot find it.
        new StandInDevice.Controller("A1:B2:C3:D4:01:19", "远处门禁", PROJECT);
        Outcome outcome = new Outcome();
        BluetoothLeTool.startBleScan(deviceService(), new BluetoothSettingData(BluetoothLeTool.SETTING_SET_TIME, PROJECT, "A1B2C3D40119", 0, null), outcome);
        // 4900 ms is still inside the 5 s scan window; the extra 100 ms reaches its end, where the
        // error comes and the scan is stopped.
        idle(4900);
        assertTrue(outcome.errors.isEmpty());
        idle(100);
        assertEquals(Collections.singletonList("未搜索到设备"), outcome.errors);
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    private static BluetoothSettingData timeSync(String mac) {
        return new BluetoothSettingData(BluetoothLeTool.SETTING_SET_TIME, PROJECT, mac, 0, null);
    }

    @Test
    public void scanWithBluetoothOffGivesTheError() {
        Outcome off = new Outcome(), switchedOff = new Outcome();
        // With Bluetooth off and BLE scanning not always available, the scan cannot run, yet the 5
        // s not-found error still comes.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BluetoothLeTool.startBleScan(deviceService(), timeSync("A1B2C3D40119"), off);
        idle(5000);
        assertEquals(Collections.singletonList("未搜索到设备"), off.errors);

        enableBluetooth();
        BluetoothLeTool.startBleScan(deviceService(), timeSync("A1B2C3D40119"), switchedOff);
        // Bluetooth is switched off after the scan has started, and the result is the same error
        // after 5 s.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        idle(5000);
        assertEquals(Collections.singletonList("未搜索到设备"), switchedOff.errors);
    }

    @Test
    public void aSecondScanStopsTheFirstAndGetsItsOwnFiveSeconds() {
        DeviceService phone = deviceService();
        Outcome outcome = new Outcome();
        BluetoothLeTool.startBleScan(phone, timeSync("A1B2C3D40119"), new Outcome());
        idle(3000);
        BluetoothLeTool.startBleScan(phone, timeSync("A1B2C3D40119"), outcome);
        // Starting again after 3000 ms leaves one active scan, not two.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().size());
        // The second scan's error waits its own full 5 s, counted from its own start.
        idle(4900);
        assertTrue(outcome.errors.isEmpty());
        idle(100);
        assertEquals(Collections.singletonList("未搜索到设备"), outcome.errors);
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void linkLostBeforeTheExchangeEndsGivesTheError() throws Exception {
        StandInDevice.Controller door = controller("A1:B2:C3:D4:01:13");
        Outcome dropped = new Outcome(), undiscovered = new Outcome();
        BluetoothLeTool.startBleScan(deviceService(), timeSync("A1B2C3D40113"), dropped);
        // A failed connection change is simulated for the device's GATT link, and must end in the
        // connection-failure error.
        shadowOf(door.device).simulateGattConnectionChange(BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
        idle(5000);
        assertEquals(Collections.singletonList("设备连接失败"), dropped.errors);

        BluetoothLeTool.startBleScan(deviceService(), timeSync("A1B2C3D40113"), undiscovered);
        // The second GATT opened for this device, which belongs to the second scan.
        BluetoothGatt gatt = shadowOf(door.device).getBluetoothGatts().get(1);
        // A failed service discovery must give the same connection-failure error.
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE);
        idle(5000);
        assertEquals(Collections.singletonList("设备连接失败"), undiscovered.errors);
    }
}
