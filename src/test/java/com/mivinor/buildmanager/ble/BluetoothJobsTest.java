package com.mivinor.buildmanager.ble;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.mivinor.buildmanager.MainActivity;
import com.mivinor.buildmanager.R;
import com.mivinor.buildmanager.network.StandInServerRule;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mivinor.lib_common.bean.params.QueryDeviceListParams;
import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.lock.BleScanService;
import com.mivinor.lib_common.lock.DeviceService;
import com.mivinor.lib_common.lock.OpenLockService;
import com.mivinor.lib_common.utils.GsonParamUtils;
import com.mivinor.lib_common.view.BleTipDialog;
import com.mivinor.moduledevice.activity.AccessControlActivity;
import com.mivinor.moduledevice.activity.LadderControlActivity;
import java.util.ArrayList;
import com.mivinor.stubdevice.StandInDevice;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Bluetooth jobs through the real screens, with the stand-in server and the stand-in lock and controllers. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothJobsTest {
    @Rule
    public final StandInServerRule rule = new StandInServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithBluetoothOn() {
        new LockServicesTest().bluetoothOn();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String token = rule.login("13800000001");
        UserInfoCons.instance().setSP_mobile("13800000001");
        UserInfoCons.instance().setSP_token(token);
    }

    /** Runs the main looper (and so the server's replies) until the condition holds, at most 10 s. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("waited 10 s for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The service the screen binds, created as the system would create it. */
    private <T extends android.app.Service> T bindable(Class<T> type) {
        T service = Robolectric.buildService(type).create().get();
        IBinder binder = service.onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), binder);
        return service;
    }

    private MainActivity home() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView keys = main.findViewById(R.id.rv_lock);
        waitFor("the keys and the building", () -> keys.getChildCount() > 0 && "0a0b0c".equals(UserInfoCons.instance().getSP_project_license()));
        return main;
    }

    @Test
    public void keyTapOnHomeOpensTheLockAndTheServerHasTheReport() throws Exception {
        OpenLockService phone = bindable(OpenLockService.class);
        MainActivity main = home();
        RecyclerView keys = main.findViewById(R.id.rv_lock);
        keys.getChildAt(0).performClick();

        StandInDevice.Lock eastGate = new StandInDevice.Lock("A1:B2:C3:D4:01:01", "0a0b0c", "1234", "1", 1);
        assertTrue(eastGate.connectTo(phone.getBluetoothGattServer()));
        waitFor("the unlock report", () -> !rule.server.unlockReports().isEmpty());
        JsonObject report = rule.server.unlockReports().get(0);
        assertEquals(5001, report.get("keyId").getAsLong());
        assertEquals(1, report.get("status").getAsInt());
        assertEquals(1, eastGate.opened);
        assertEquals("开锁成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockThatNeverConnectsGivesTheErrorAndNoReport() throws Exception {
        bindable(OpenLockService.class);
        MainActivity main = home();
        ((RecyclerView) main.findViewById(R.id.rv_lock)).getChildAt(0).performClick();

        waitFor("the error", () -> "开锁失败".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(rule.server.unlockReports().isEmpty());
    }

    /** The row of a list that shows the text, or null. */
    static View row(Activity screen, int listId, String text) {
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a button in the row that shows the text, once the list shows it. */
    static void tap(Activity screen, int listId, String text, int buttonId) throws InterruptedException {
        waitFor(text, () -> row(screen, listId, text) != null);
        row(screen, listId, text).findViewById(buttonId).performClick();
    }

    /** Creates the activity the app started last, with its intent. */
    private Activity started() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers "yes" in the confirmation the screen shows after the Bluetooth step. */
    static void confirm() throws InterruptedException {
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof BleTipDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The building's device as the server lists it, or null. */
    private JsonObject serverDevice(long id, boolean bind) {
        QueryDeviceListParams params = new QueryDeviceListParams();
        params.setMobile(UserInfoCons.instance().getSP_mobile());
        params.setToken(UserInfoCons.instance().getSP_token());
        params.setBuildingId(1L);
        params.setBind(bind);
        params.setPageSize(50);
        String body = StandInServerRule.call((http, cb) -> http.queryBuildingDevice(GsonParamUtils.beanToMd5(params), cb)).body;
        for (JsonElement device : JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("buildingDeviceList")) {
            if (device.getAsJsonObject().get("id").getAsLong() == id) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    private AccessControlActivity gateDevices() throws InterruptedException {
        home();
        bindable(DeviceService.class);
        return Robolectric.buildActivity(AccessControlActivity.class).setup().get();
    }

    @Test
    public void scannedDeviceIsBoundAndMovesToTheBoundList() throws Exception {
        AccessControlActivity gates = gateDevices();
        BleScanService scanner = bindable(BleScanService.class);
        tap(gates, R.id.rv_unbind, "西门门禁", R.id.tv_choose_device);
        Activity nearby = started();
        waitFor("the scan", () -> scanner.getListener() != null);

        StandInDevice.Controller westGate = new StandInDevice.Controller("A1:B2:C3:D4:01:02", "西门门禁", LockServicesTest.PROJECT);
        westGate.advertise(-59);
        westGate.advertise(-59);
        tap(nearby, R.id.rv_nearbydevice, "A1:B2:C3:D4:01:02", R.id.btn_bind);
        assertEquals("强", ((android.widget.TextView) row(nearby, R.id.rv_nearbydevice, "A1:B2:C3:D4:01:02").findViewById(R.id.tv_signal)).getText());
        waitFor("the bound list", () -> row(gates, R.id.rv_bind, "西门门禁") != null);
        assertEquals("A1B2C3D40102", serverDevice(102, true).get("mac").getAsString());
    }

    @Test
    public void addingAKeyBurnsItIntoTheDeviceAndTheServerShowsItBurned() throws Exception {
        AccessControlActivity gates = gateDevices();
        StandInDevice.Controller eastGate = new StandInDevice.Controller("A1:B2:C3:D4:01:01", "东门门禁", LockServicesTest.PROJECT);
        eastGate.advertise(-59);
        tap(gates, R.id.rv_bind, "东门门禁", R.id.iv_add_device);
        Activity keys = started();
        tap(keys, R.id.rv_key, "东门(访客)", R.id.btn_add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        confirm();

        assertTrue(eastGate.licences.contains("1235"));
        waitFor("the burn report", () -> serverDevice(101, true).get("burnedNum").getAsInt() == 2);
    }

    @Test
    public void formattingClearsTheDeviceAndTheServerMac() throws Exception {
        AccessControlActivity gates = gateDevices();
        StandInDevice.Controller garage = new StandInDevice.Controller("A1:B2:C3:D4:01:03", "车库门禁", LockServicesTest.PROJECT);
        garage.licences.add("1237");
        garage.advertise(-59);
        tap(gates, R.id.rv_unbind, "车库门禁", R.id.tv_choose_device);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        confirm();

        assertTrue(garage.licences.isEmpty());
        waitFor("the cleared MAC", () -> !serverDevice(103, false).has("mac"));
    }

    @Test
    public void liftOpenSendsCodeSevenWithTheOpenByte() throws Exception {
        home();
        bindable(DeviceService.class);
        LadderControlActivity lifts = Robolectric.buildActivity(LadderControlActivity.class).setup().get();
        StandInDevice.Controller lift = new StandInDevice.Controller("A1:B2:C3:D4:02:01", "1号电梯", LockServicesTest.PROJECT);
        lift.advertise(-59);
        tap(lifts, R.id.rv_bind, "1号电梯", R.id.tv_open);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

        waitFor("the toast", () -> "梯控设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, lift.settings.get(0)[3]);
        assertEquals(1, lift.lift);
    }
}
