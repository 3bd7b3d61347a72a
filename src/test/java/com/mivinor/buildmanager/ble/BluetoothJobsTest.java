/*
 * Runs the Bluetooth jobs end to end through the app's own screens. The @Before switches Bluetooth
 * on and signs in. Screens are opened through open, which records each controller so closeScreens
 * destroys them newest first. The services a screen binds are created first through bindable, so
 * Robolectric hands the screen the instance the test holds and can reach. StandInDevice locks
 * connect to the phone's GATT server, while controllers advertise to its scans. Outcomes are then
 * checked on the device objects, on toasts and dialogs, and on the server, through unlockReports
 * or a device-list query. Main-looper delays are driven with idle, while work on other threads is
 * awaited with waitFor.
 */
package com.mivinor.buildmanager.ble;

import static com.mivinor.buildmanager.ble.LockServicesTest.PROJECT;
import static com.mivinor.buildmanager.ble.LockServicesTest.idle;
import static com.mivinor.buildmanager.network.StandInServerRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivinor.buildmanager.MainActivity;
import com.mivinor.buildmanager.R;
import com.mivinor.buildmanager.fragment.HomeFragment;
import com.mivinor.buildmanager.network.StandInServerRule;
import com.mivinor.lib_common.bean.params.QueryDeviceListParams;
import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.view.UnlockDialog;
import com.mivinor.lib_common.helper.KeyOBHelper;
import com.mivinor.lib_common.network.client.RetrofitClient;
import com.mivinor.lib_common.lock.BleScanService;
import com.mivinor.lib_common.lock.DeviceService;
import com.mivinor.lib_common.lock.OpenLockService;
import com.mivinor.lib_common.utils.GsonParamUtils;
import com.mivinor.lib_common.view.BleTipDialog;
import com.mivinor.moduledevice.activity.AccessControlActivity;
import com.mivinor.moduledevice.activity.LadderControlActivity;
import com.mivinor.moduleuser.activity.MyKeyActivity;
import com.mivinor.stubdevice.StandInDevice;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The Bluetooth jobs through the real screens, with the stand-in server and the stand-in lock and controllers. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothJobsTest {
    @Rule
    public final StandInServerRule rule = new StandInServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in the order their screens were opened; closeScreens walks this list backwards.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Set by home(); the tests that read it call home() first.
     */
    private MainActivity main;

    @Before
    public void signedInWithBluetoothOn() throws Exception {
        LockServicesTest.enableBluetooth();
        rule.signIn(StandInServerRule.SEED_PHONE);
    }

    /** Screens are closed after each test, so that none stays registered with EventBus for the next. */
    @After
    public void closeScreens() {
        // Reverse order closes screens opened on top, such as AccessControlActivity, before the
        // MainActivity beneath them.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so a screen that binds a
        // service has bound it once this returns.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The service a screen binds, created as the system would create it. */
    private <T extends Service> T bindable(Class<T> type) {
        // The service is built through its controller so that onCreate has run. Its onBind binder
        // is then registered for the component, and any later bindService for this class connects
        // to this very instance. Every caller registers it before opening the screen that binds
        // it.
        T service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(new Intent()));
        return service;
    }

    /** Opens the main screen as after login; returns the lock service its Home binds. */
    private OpenLockService home() {
        OpenLockService phone = bindable(OpenLockService.class);
        main = open(MainActivity.class, null);
        RecyclerView keys = main.findViewById(R.id.rv_lock);
        // Waits until Home shows key rows and UserInfoCons holds PROJECT as the project licence,
        // the value the lock and controller objects in these tests are built with.
        waitFor(() -> keys.getChildCount() > 0 && PROJECT.equals(UserInfoCons.instance().getSP_project_license()));
        return phone;
    }

    /** The row of a list that shows the text, or null. */
    private static View row(Activity screen, int listId, String text) {
        // Searches the whole decor view of the screen, so lists inside fragments are found too.
        return StandInServerRule.row(screen.getWindow().getDecorView(), listId, text);
    }

    /** Taps a button in the row that shows the text, once the list shows it. */
    private static void tap(Activity screen, int listId, String text, int buttonId) {
        waitFor(() -> row(screen, listId, text) != null);
        // The row is looked up again because the lookup inside the lambda is not kept; waitFor has
        // only proved that it now exists.
        row(screen, listId, text).findViewById(buttonId).performClick();
    }

    /** Creates the screen the app started, with its intent. */
    private Activity started() throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The class comes from the started intent's component. It is opened with that same intent
        // so the extras reach the new screen; a non-Activity class would fail in asSubclass.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Lets the phone read the device (30 ms later), then answers "yes" to the question that follows. */
    private static void confirm() {
        // Advancing the main looper 50 ms covers the 30 ms delay before the read. The question
        // dialog only shows once that read has answered.
        idle(50);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BleTipDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The building's device as the server lists it, or null. */
    private static JsonObject serverDevice(long id, boolean bind) {
        // Queries the building's device list with the stored mobile and token, for building 1 and
        // one bind state, pages of 50. A device past the first 50 would come back as null.
        QueryDeviceListParams params = new QueryDeviceListParams();
        params.setMobile(UserInfoCons.instance().getSP_mobile());
        params.setToken(UserInfoCons.instance().getSP_token());
        params.setBuildingId(1L);
        params.setBind(bind);
        params.setPageSize(50);
        // The params are signed by GsonParamUtils.beanToMd5 before the call; call returns the raw
        // response so its JSON can be walked below.
        String body = StandInServerRule.call((http, cb) -> http.queryBuildingDevice(GsonParamUtils.beanToMd5(params), cb)).body;
        for (JsonElement device : JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("buildingDeviceList")) {
            // Matching is by the server's numeric device id, not by name or MAC.
            if (device.getAsJsonObject().get("id").getAsLong() == id) {
                return device.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * In these tests, tab 0 is used with the bound list rv_bind and tab 1 with the unbound list
     * rv_unbind.
     */
    private AccessControlActivity gateDevices(int tab) {
        home();
        // Registered before the access-control screen opens, since that screen binds DeviceService
        // while it is being created.
        bindable(DeviceService.class);
        AccessControlActivity gates = open(AccessControlActivity.class, null);
        ((TabLayout) gates.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        return gates;
    }

    /** Taps the first key on Home (东门, licence 4660 = hex 1234, floor 1, type 1) and lets the east gate's lock answer. */
    private StandInDevice.Lock tapKeyAtTheEastGate() {
        OpenLockService phone = home();
        ((RecyclerView) main.findViewById(R.id.rv_lock)).getChildAt(0).performClick();
        StandInDevice.Lock eastGate = new StandInDevice.Lock("A1:B2:C3:D4:01:01", PROJECT, "1234", "1", 1);
        // connectTo returns whether the lock reached the phone's GATT server; a false here means
        // the phone was not advertising.
        assertTrue(eastGate.connectTo(phone.getBluetoothGattServer()));
        return eastGate;
    }

    @Test
    public void keyTapOnHomeOpensTheLockAndTheServerHasTheReport() {
        StandInDevice.Lock eastGate = tapKeyAtTheEastGate();
        waitFor(() -> !rule.server.unlockReports().isEmpty());
        JsonObject report = rule.server.unlockReports().get(0);
        // Key 5001 is the key behind the first Home row; status 1 is the value the report carries
        // after a successful open.
        assertEquals(5001, report.get("keyId").getAsLong());
        assertEquals(1, report.get("status").getAsInt());
        assertEquals(1, eastGate.opened);
        assertEquals("开锁成功", ShadowToast.getTextOfLatestToast());
        assertTrue("the unlock advert dialog shows", ShadowDialog.getLatestDialog() instanceof UnlockDialog);
    }

    @Test
    public void aSecondUnlockPlaysTheSoundAgain() {
        // Every media source reports 1000 ms of length, so the shadow player can prepare the
        // unlock sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        OpenLockService phone = home();
        HomeFragment page = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof HomeFragment).findFirst().get();
        // The check at the end of each round then shows whether the player really reached STARTED
        // for that unlock.
        shadowOf(page.getMMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a real player
        for (int unlock = 1; unlock <= 2; unlock++) {
            ((RecyclerView) main.findViewById(R.id.rv_lock)).getChildAt(0).performClick();
            assertTrue(new StandInDevice.Lock("A1:B2:C3:D4:01:01", PROJECT, "1234", "1", 1).connectTo(phone.getBluetoothGattServer()));
            // Copied into an effectively final local so the lambda can read the round number;
            // round n expects n toasts in all.
            int toasts = unlock;
            waitFor(() -> ShadowToast.shownToastCount() == toasts);
            assertEquals("开锁成功", ShadowToast.getTextOfLatestToast());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(page.getMMediaPlayer()).getState());
            ShadowDialog.getLatestDialog().dismiss();
            // Dismisses the advert dialog and advances 4 s of main-looper time, well past the 1000
            // ms sound, before the next tap.
            idle(4000);
        }
    }

    @Test
    public void unlockThatCannotBeReportedIsKeptWithTheKey() {
        tapKeyAtTheEastGate();
        // From here on the client targets port 1 on localhost, so the report cannot reach the
        // server rule. The unlock must stay stored with the key, which is looked up by its MAC
        // without colons.
        System.setProperty(RetrofitClient.SERVER_URL_PROPERTY, "http://127.0.0.1:1/");
        waitFor(() -> KeyOBHelper.INSTANCE.getOneKeyCondition("A1B2C3D40101").userUnlockEntity.size() == 1);
        assertEquals(1, KeyOBHelper.INSTANCE.getOneKeyCondition("A1B2C3D40101").userUnlockEntity.get(0).getStatus());
    }

    @Test
    public void lockThatNeverConnectsGivesTheErrorAndNoReport() {
        home();
        ((RecyclerView) main.findViewById(R.id.rv_lock)).getChildAt(0).performClick();
        // 3050 ms passes the 3 s window in which a lock must connect.
        idle(3050);
        waitFor(() -> "开锁失败".equals(ShadowToast.getTextOfLatestToast()));
        // A further second lets any late work run before checking that nothing was reported.
        idle(1000);
        assertTrue(rule.server.unlockReports().isEmpty());
    }

    @Test
    public void scannedDeviceIsBoundAndMovesToTheBoundList() throws Exception {
        AccessControlActivity gates = gateDevices(1);
        // Registered before the nearby-device screen is started, since that screen binds the scan
        // service.
        BleScanService scanner = bindable(BleScanService.class);
        tap(gates, R.id.rv_unbind, "西门门禁", R.id.tv_choose_device);
        Activity nearby = started();
        // The listener is set once the nearby screen's scan is running, so the advert below is not
        // sent too early.
        waitFor(() -> scanner.getListener() != null);
        StandInDevice.Controller westGate = new StandInDevice.Controller("A1:B2:C3:D4:01:02", "西门门禁", PROJECT);
        westGate.advertise(-59);
        // a held bind button pauses the list, still after half a second; letting go redraws it
        waitFor(() -> row(nearby, R.id.rv_nearbydevice, "A1:B2:C3:D4:01:02") != null);
        View bind = row(nearby, R.id.rv_nearbydevice, "A1:B2:C3:D4:01:02").findViewById(R.id.btn_bind);
        bind.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // 600 ms passes the half second after which a held button pauses the list; the device that
        // advertises next must not appear.
        idle(600);
        new StandInDevice.Controller("A1:B2:C3:D4:01:09", "门禁", PROJECT).advertise(-70);
        idle(10);
        assertNull(row(nearby, R.id.rv_nearbydevice, "A1:B2:C3:D4:01:09"));
        bind.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Cancelling the touch and waiting past the half second again must redraw the list with
        // the device it held back.
        idle(600);
        assertNotNull(row(nearby, R.id.rv_nearbydevice, "A1:B2:C3:D4:01:09"));

        tap(nearby, R.id.rv_nearbydevice, "A1:B2:C3:D4:01:02", R.id.btn_bind);
        // The row shows the signal label the app gives an RSSI of -59.
        assertEquals("强", ((TextView) row(nearby, R.id.rv_nearbydevice, "A1:B2:C3:D4:01:02").findViewById(R.id.tv_signal)).getText());
        waitFor(() -> row(gates, R.id.rv_bind, "西门门禁") != null);
        // Binding stores the device's MAC, without colons, on server device 102 in the bound list.
        assertEquals("A1B2C3D40102", serverDevice(102, true).get("mac").getAsString());
    }

    @Test
    public void timeSyncSetsTheServerTimeAlsoLongAfterTheListLoaded() throws Exception {
        AccessControlActivity gates = gateDevices(0);
        LadderControlActivity lifts = open(LadderControlActivity.class, null);
        StandInDevice.Controller eastGate = new StandInDevice.Controller("A1:B2:C3:D4:01:01", "东门门禁", PROJECT);
        StandInDevice.Controller lift = new StandInDevice.Controller("A1:B2:C3:D4:02:01", "1号电梯", PROJECT);
        eastGate.advertise(-59);
        lift.advertise(-59);
        waitFor(() -> row(gates, R.id.rv_bind, "东门门禁") != null && row(lifts, R.id.rv_bind, "1号电梯") != null);
        // Real time passes 4 s, so the time sync runs long after both lists loaded rather than
        // right after.
        Thread.sleep(4000);
        tap(gates, R.id.rv_bind, "东门门禁", R.id.iv_refresh);
        idle(50);
        waitFor(() -> eastGate.clock != -1);
        // The gate's clock must be within 2 s of now, in seconds since the epoch.
        assertEquals(System.currentTimeMillis() / 1000, eastGate.clock, 2d);
        // The lift's sync only starts after the gate's link has dropped.
        waitFor(() -> eastGate.disconnected);
        tap(lifts, R.id.rv_bind, "1号电梯", R.id.iv_refresh);
        idle(50);
        waitFor(() -> lift.clock != -1);
        assertEquals(System.currentTimeMillis() / 1000, lift.clock, 2d);
    }

    @Test
    public void addingAKeyBurnsItIntoTheDeviceAndTheServerShowsItBurned() throws Exception {
        AccessControlActivity gates = gateDevices(0);
        StandInDevice.Controller eastGate = new StandInDevice.Controller("A1:B2:C3:D4:01:01", "东门门禁", PROJECT);
        eastGate.advertise(-59);
        tap(gates, R.id.rv_bind, "东门门禁", R.id.iv_add_device);
        // The key screen the refresh row started is opened, and the named key is added from its
        // list.
        tap(started(), R.id.rv_key, "东门(访客)", R.id.btn_add);
        confirm();

        // Licence 1235 is now stored in the controller, and the server's burned count for device
        // 101 rises to 2.
        assertTrue(eastGate.licences.contains("1235"));
        waitFor(() -> serverDevice(101, true).get("burnedNum").getAsInt() == 2);
    }

    @Test
    public void formattingClearsTheDeviceAndTheServerMac() {
        AccessControlActivity gates = gateDevices(1);
        StandInDevice.Controller garage = new StandInDevice.Controller("A1:B2:C3:D4:01:03", "车库门禁", PROJECT);
        // The garage controller starts with one licence stored, so formatting has something to
        // clear.
        garage.licences.add("1237");
        garage.advertise(-59);
        tap(gates, R.id.rv_unbind, "车库门禁", R.id.tv_choose_device);
        confirm();

        assertTrue(garage.licences.isEmpty());
        // After formatting, the unbound device 103 on the server no longer carries a mac field.
        waitFor(() -> !serverDevice(103, false).has("mac"));
    }

    @Test
    public void liftOpenSendsCodeSevenWithTheOpenByte() {
        home();
        bindable(DeviceService.class);
        LadderControlActivity lifts = open(LadderControlActivity.class, null);
        StandInDevice.Controller lift = new StandInDevice.Controller("A1:B2:C3:D4:02:01", "1号电梯", PROJECT);
        lift.advertise(-59);
        tap(lifts, R.id.rv_bind, "1号电梯", R.id.tv_open);
        idle(50);

        waitFor(() -> "梯控设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The fourth byte of the first setting frame the lift received is code 7, and the lift
        // records the open byte 1.
        assertEquals(7, lift.settings.get(0)[3]);
        assertEquals(1, lift.lift);
    }

    @Test
    public void bluetoothSwitchedOffAndOnReachesHomeAndMyKeys() {
        home();
        MyKeyActivity myKeys = open(MyKeyActivity.class, null);
        // the key list arrives first: drawing it sets the tips anew
        waitFor(() -> ((RecyclerView) myKeys.findViewById(R.id.rv_mykey)).getChildCount() > 0);
        TextView homeTip = main.findViewById(R.id.tv_card_tips);
        for (int state : new int[]{BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON}) {
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
            idle(10);
            // Off must show the tip on both Home and My Keys; on must hide it on both.
            int shown = state == BluetoothAdapter.STATE_OFF ? View.VISIBLE : View.GONE;
            assertEquals(shown, homeTip.getVisibility());
            assertEquals(shown, myKeys.findViewById(R.id.rl_limit).getVisibility());
        }
        // After the loop the tip is hidden but keeps the text it was given for Bluetooth off.
        assertEquals("蓝牙未开启，请检查系统设置", homeTip.getText().toString());
    }
}
