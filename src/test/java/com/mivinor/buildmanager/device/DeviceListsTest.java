/*
 * Exercises the door and lift device screens and the key-burning screen under Robolectric, using
 * the seeded data behind StandInServerRule. Each test first calls signIn, which stores the chosen
 * building's menu rights and license in UserInfoCons, then opens a screen through JumpHelper and
 * builds the launched activity with started, which records its controller in opened. The Before
 * method makes any bind to DeviceService connect to the one shared lockService, so the burn test
 * can drive the listener a screen registered there. Every recorded screen is paused, stopped and
 * destroyed after each test, which also releases its service connections.
 */
package com.mivinor.buildmanager.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.mivinor.buildmanager.R;
import com.mivinor.buildmanager.network.StandInServerRule;
import com.mivinor.lib_common.arouter.JumpHelper;
import com.mivinor.lib_common.bean.BuildBean;
import com.mivinor.lib_common.bean.BuildingLock;
import com.mivinor.lib_common.bean.params.BuildParams;
import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.lock.DeviceService;
import com.mivinor.lib_common.utils.GsonParamUtils;
import com.mivinor.lib_common.utils.JsonUtil;
import com.mivinor.lib_common.view.BleTipDialog;
import com.mivinor.moduledevice.activity.AddSecretKeyActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import org.robolectric.shadows.ShadowToast;

/** The door and lift device screens (server side) against the stand-in server, opened as the service page opens them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListsTest {
    /**
     * Applied around every test; the tests reach the server through server.signIn and through the
     * rule's static helpers call, row and waitFor.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    /**
     * Its shadow supplies the queue of started activity intents and the list of bound service
     * connections.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One service instance backs every binding in a test, so getMListener returns whatever
     * listener the last screen handed to the lock service.
     */
    private final DeviceService lockService = new DeviceService();
    /**
     * Holds the controllers built by started, in opening order, so closeScreens can tear them all
     * down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void routerAndDeviceService() {
        // With this mapping, Robolectric returns the binder around lockService whenever the app
        // binds to DeviceService; the device screens bind to it, and the test that counts bound
        // connections depends on it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DeviceService.class),
                new DeviceService.LocalBinder(lockService));
    }

    @After
    public void closeScreens() {
        // Runs after each test and is also called directly by the service-unbinding test, which
        // then clears the list so this later run closes nothing twice.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /** Signs the seed user in with the given building chosen, storing its rights as the home page does. */
    private void signIn(long buildingId) {
        // The server sign-in leaves the mobile and token in UserInfoCons, and the building-list
        // request below is built from them.
        server.signIn(StandInServerRule.SEED_PHONE);
        UserInfoCons cons = UserInfoCons.instance();
        BuildParams params = new BuildParams();
        params.setMobile(cons.getSP_mobile());
        params.setToken(cons.getSP_token());
        // The building list is fetched straight from the server with the stored session, since no
        // home page runs in these tests.
        String body = StandInServerRule.call((http, cb) -> http.queryBuildingList(GsonParamUtils.beanToMd5(params), cb)).body;
        for (BuildBean.BuildingAbstract building : JsonUtil.getResponseObject(body, BuildBean.class).getData()) {
            // Only the building with the matching id writes its values; if no building matches,
            // nothing is stored and earlier values stay in place.
            if (building.getBuildingId() == buildingId) {
                cons.setSP_defaultBuildingId(buildingId);
                // These menu rights decide which controls the device screens show, as the last
                // test checks by overwriting them.
                cons.setSP_keywords(building.getAppMenuRightList());
                cons.setSP_project_license(building.getLicense());
            }
        }
    }

    /** Creates the activity the app started last, with its intent. */
    private Activity started() throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start; if nothing was started the intent is null and getComponent throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The class comes from the intent, so the one helper serves the door, lift and key
        // screens.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume so its lists load and its views
        // can be clicked.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private Activity doors() throws Exception {
        JumpHelper.INSTANCE.startAccessControlActivity();
        return started();
    }

    private static int rows(Activity screen, int listId) {
        // Counts adapter items, including rows that are not laid out, whereas row finds only views
        // that are shown.
        return ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
    }

    private static SmartRefreshLayout refresher(Activity screen, int listId) {
        // Relies on each list sitting directly inside its SmartRefreshLayout; any other parent
        // makes this cast fail.
        return (SmartRefreshLayout) screen.findViewById(listId).getParent();
    }

    private static String tab(Activity screen, int index) {
        // Tab titles carry the totals, for example the bound tab reads 已绑定(12) for building 1
        // before any paging.
        return String.valueOf(((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index).getText());
    }

    /** The shown row of a list that contains the text, or null. */
    private static View row(Activity screen, int listId, String text) {
        return StandInServerRule.row(screen.getWindow().getDecorView(), listId, text);
    }

    private static BleTipDialog question(String text) {
        // Waits until the newest dialog is a showing BleTipDialog, then asserts its content text,
        // so a dialog with a different question fails here.
        StandInServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BleTipDialog && ShadowDialog.getLatestDialog().isShowing());
        BleTipDialog dialog = (BleTipDialog) ShadowDialog.getLatestDialog();
        assertEquals(text, ((android.widget.TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        return dialog;
    }

    @Test
    public void bothTabsListTheDoorDevicesWithTheirCountsAndPageToTheEnd() throws Exception {
        signIn(1);
        Activity doors = doors();
        // The first page holds 10 of the 12 bound devices, while the tab title already shows the
        // total of 12.
        StandInServerRule.waitFor(() -> rows(doors, R.id.rv_bind) == 10 && "已绑定(12)".equals(tab(doors, 0)));
        assertNotNull(row(doors, R.id.rv_bind, "东门门禁"));
        assertEquals(View.VISIBLE, doors.findViewById(R.id.et_search_build).getVisibility());
        assertEquals(View.VISIBLE, row(doors, R.id.rv_bind, "东门门禁").findViewById(R.id.tv_unbind).getVisibility());

        // autoLoadMore returns true when it starts a load; one more page takes the list from 10 to
        // 12 rows, after which the next call returns false because the end was reached.
        assertTrue(refresher(doors, R.id.rv_bind).autoLoadMore());
        StandInServerRule.waitFor(() -> !refresher(doors, R.id.rv_bind).isLoading());
        assertEquals(12, rows(doors, R.id.rv_bind));
        assertFalse("the end of the list stops paging", refresher(doors, R.id.rv_bind).autoLoadMore());

        ((TabLayout) doors.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The 3 unbound devices fit in the first page, yet one load-more is still accepted; it
        // adds no rows and only then does paging stop.
        StandInServerRule.waitFor(() -> rows(doors, R.id.rv_unbind) == 3 && "未绑定(3)".equals(tab(doors, 1)));
        assertNotNull(row(doors, R.id.rv_unbind, "西门门禁"));
        assertTrue(refresher(doors, R.id.rv_unbind).autoLoadMore());
        StandInServerRule.waitFor(() -> !refresher(doors, R.id.rv_unbind).isLoading());
        assertEquals(3, rows(doors, R.id.rv_unbind));
        assertFalse(refresher(doors, R.id.rv_unbind).autoLoadMore());
    }

    @Test
    public void searchShowsOnlyMatchesAndAClearedSearchTheFirstPageThatPagesAgain() throws Exception {
        signIn(1);
        Activity doors = doors();
        StandInServerRule.waitFor(() -> rows(doors, R.id.rv_bind) == 10);
        assertTrue(refresher(doors, R.id.rv_bind).autoLoadMore());
        StandInServerRule.waitFor(() -> rows(doors, R.id.rv_bind) == 12);

        EditText search = doors.findViewById(R.id.et_search_build);
        search.setText("东门");
        // A search term narrows the bound list to the single matching row, and a term that matches
        // nothing puts the empty-data row in both lists.
        StandInServerRule.waitFor(() -> rows(doors, R.id.rv_bind) == 1 && row(doors, R.id.rv_bind, "东门门禁") != null);
        search.setText("无此设备");
        StandInServerRule.waitFor(() -> row(doors, R.id.rv_bind, "暂无数据") != null && row(doors, R.id.rv_unbind, "暂无数据") != null);

        // Clearing the text reloads from the first page, so the list drops back to 10 rows and
        // paging is enabled again.
        search.setText("");
        StandInServerRule.waitFor(() -> rows(doors, R.id.rv_bind) == 10);
        assertTrue("a new search pages again", refresher(doors, R.id.rv_bind).autoLoadMore());
        StandInServerRule.waitFor(() -> rows(doors, R.id.rv_bind) == 12);
    }

    @Test
    public void unbindingAsksFirstThenMovesTheDeviceToTheUnboundList() throws Exception {
        signIn(1);
        Activity doors = doors();
        TabLayout tabs = doors.findViewById(R.id.tab_layout);
        // Opening the unbound tab first loads its count of 3, so the move can be checked as 12 to
        // 11 bound and 3 to 4 unbound.
        tabs.getTabAt(1).select();
        StandInServerRule.waitFor(() -> "未绑定(3)".equals(tab(doors, 1)));
        tabs.getTabAt(0).select();
        StandInServerRule.waitFor(() -> row(doors, R.id.rv_bind, "东门门禁") != null);

        row(doors, R.id.rv_bind, "东门门禁").findViewById(R.id.tv_unbind).performClick();
        // Cancel closes the question without unbinding, so the row is still there for the second,
        // confirmed try.
        question("是否解绑设备").findViewById(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        row(doors, R.id.rv_bind, "东门门禁").findViewById(R.id.tv_unbind).performClick();
        question("是否解绑设备").findViewById(R.id.tv_confirm).performClick();

        // One confirmed unbind updates both tab counts and shows the success toast.
        StandInServerRule.waitFor(() -> "已绑定(11)".equals(tab(doors, 0)) && "未绑定(4)".equals(tab(doors, 1)));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertNull(row(doors, R.id.rv_bind, "东门门禁"));
        tabs.getTabAt(1).select();
        StandInServerRule.waitFor(() -> row(doors, R.id.rv_unbind, "东门门禁") != null);
        assertEquals(4, rows(doors, R.id.rv_unbind));
    }

    @Test
    public void liftTabsListTheLiftsAndUnbindingMovesOne() throws Exception {
        signIn(1);
        JumpHelper.INSTANCE.startLadderControlActivity();
        Activity lifts = started();
        // Building 1 has one bound lift; after unbinding it the bound tab shows 0 with an
        // empty-data row and the unbound tab reaches 2.
        StandInServerRule.waitFor(() -> row(lifts, R.id.rv_bind, "1号电梯") != null && "已绑定(1)".equals(tab(lifts, 0)));
        assertEquals(1, rows(lifts, R.id.rv_bind));

        row(lifts, R.id.rv_bind, "1号电梯").findViewById(R.id.tv_unbind).performClick();
        question("是否解绑设备").findViewById(R.id.tv_confirm).performClick();
        StandInServerRule.waitFor(() -> "已绑定(0)".equals(tab(lifts, 0)) && row(lifts, R.id.rv_bind, "暂无数据") != null);
        ((TabLayout) lifts.findViewById(R.id.tab_layout)).getTabAt(1).select();
        StandInServerRule.waitFor(() -> row(lifts, R.id.rv_unbind, "1号电梯") != null && "未绑定(2)".equals(tab(lifts, 1)));
        ((EditText) lifts.findViewById(R.id.et_search_build)).setText("无此设备");
        StandInServerRule.waitFor(() -> row(lifts, R.id.rv_unbind, "暂无数据") != null);
    }

    @Test
    public void aSwipedPageSelectsItsTabAndClosedListsUnbindTheDeviceService() throws Exception {
        signIn(1);
        Activity doors = doors();
        JumpHelper.INSTANCE.startLadderControlActivity();
        // started is evaluated after the lift screen is launched, so the array holds the door
        // screen and then the lift screen.
        for (Activity screen : new Activity[]{doors, started()}) {
            ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
            // Moving the pager to page 1 must select tab 1 on both screens.
            assertEquals(1, ((TabLayout) screen.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        }
        // With both screens open four service connections are bound, and closing the screens must
        // leave none.
        assertEquals(4, shadowOf(app).getBoundServiceConnections().size());
        // Closed early so the connection count can be checked inside the test; clearing the list
        // leaves nothing for the After run.
        closeScreens();
        opened.clear();
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }

    /** The east gate's burned/unburned key count as its row shows it. */
    private static String burned(Activity doors) {
        View eastGate = row(doors, R.id.rv_bind, "东门门禁");
        // Returns null while the row is not shown, so the waitFor condition below stays false
        // instead of throwing.
        return eastGate == null ? null : ((android.widget.TextView) eastGate.findViewById(R.id.tv_number)).getText().toString();
    }

    @Test
    public void aConfirmedBurnIsReportedAndTheLockShowsAsAdded() throws Exception {
        // Location and Bluetooth permissions plus an enabled adapter let the key screen go as far
        // as the Bluetooth write.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        signIn(1);
        Activity doors = doors();
        StandInServerRule.waitFor(() -> row(doors, R.id.rv_bind, "东门门禁") != null);
        // The count reads 1/1 before the burn and 2/0 after it.
        assertEquals("1/1", burned(doors));
        row(doors, R.id.rv_bind, "东门门禁").findViewById(R.id.iv_add_device).performClick();
        AddSecretKeyActivity keys = (AddSecretKeyActivity) started();
        StandInServerRule.waitFor(() -> row(keys, R.id.rv_key, "东门(访客)") != null);
        RecyclerView list = keys.findViewById(R.id.rv_key);
        // The visitor lock is item 1 of the key adapter's data; keeping the object lets the test
        // watch its status change.
        BuildingLock visitorLock = (BuildingLock) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(1);

        // the key write fails on the device: nothing is reported
        row(keys, R.id.rv_key, "东门(访客)").findViewById(R.id.btn_add).performClick();
        // Calling onError on the listener the key screen gave lockService plays a failed device
        // write; only the failure toast follows.
        lockService.getMListener().onError("设备通讯失败");
        StandInServerRule.waitFor(() -> "密钥添加失败".equals(ShadowToast.getTextOfLatestToast()));

        // the Bluetooth write succeeds (reported through the listener the screen gave the lock service); the user confirms
        row(keys, R.id.rv_key, "东门(访客)").findViewById(R.id.btn_add).performClick();
        lockService.getMListener().onSuccess();
        question("密钥是否添加成功").findViewById(R.id.tv_confirm).performClick();

        // The test expects the lock object to reach status 2 once the confirmed burn is reported
        // to the server.
        StandInServerRule.waitFor(() -> visitorLock.getStatus() == 2);
        StandInServerRule.waitFor(() -> "2/0".equals(burned(doors)));
    }

    @Test
    public void aUserWithoutTheRightsSeesNoSearchBoxAndNoUnbindButton() throws Exception {
        // Building 2's stored rights are replaced by a single gateDevice entry, so the door screen
        // still opens but hides the search box and both row actions.
        signIn(2);
        BuildBean.BuildingAbstract.AppMenuRight doorsWithoutRights = new BuildBean.BuildingAbstract.AppMenuRight();
        doorsWithoutRights.setKeywords("gateDevice"); // saved without a rightList
        UserInfoCons.instance().setSP_keywords(java.util.Collections.singletonList(doorsWithoutRights));
        Activity doors = doors();
        StandInServerRule.waitFor(() -> row(doors, R.id.rv_bind, "北门门禁") != null);
        assertEquals("已绑定(1)", tab(doors, 0));
        assertEquals(View.GONE, doors.findViewById(R.id.et_search_build).getVisibility());
        View northGate = row(doors, R.id.rv_bind, "北门门禁");
        assertEquals(View.GONE, northGate.findViewById(R.id.tv_unbind).getVisibility());
        assertEquals(View.GONE, northGate.findViewById(R.id.iv_add_device).getVisibility());
    }
}
