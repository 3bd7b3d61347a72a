/*
 * Drives MainActivity and the screens it launches, namely the building picker, message list and
 * details, Service grid, key list and version check, against the seeded server. Before each test
 * the seed user is signed in; home builds MainActivity and waits until the title and weather rows
 * appear, and started checks and builds whichever activity was launched next. Several tests change
 * server state first, such as the default building, latest version or update level, then observe
 * how the screens follow. The main field holds the MainActivity controller so tests can pause and
 * resume Home around the picker.
 */
package com.mivinor.buildmanager.home;

import static com.mivinor.buildmanager.network.StandInServerRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.mivinor.buildmanager.MainActivity;
import com.mivinor.buildmanager.R;
import com.mivinor.buildmanager.activity.BuildingActivity;
import com.mivinor.buildmanager.activity.MessageActivity;
import com.mivinor.buildmanager.activity.MessageDetailsActivity;
import com.mivinor.buildmanager.fragment.ServiceFragment;
import com.mivinor.buildmanager.network.StandInServerRule;
import com.mivinor.lib_common.base.BaseParamBean;
import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.helper.KeyOBHelper;
import com.mivinor.lib_common.utils.GsonParamUtils;
import com.mivinor.moduleuser.activity.MyKeyActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.function.Supplier;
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

/** Home, building picker, messages, Service and Mine pages as MainActivity hosts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * server.server exposes the server's own fields, which the version tests set before opening
     * Home.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by home and by the new-user test; pausing and resuming it plays leaving Home for the
     * picker and coming back.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void signedIn() throws Exception {
        // The new-user Service test signs in a second time with another number on top of this.
        server.signIn(StandInServerRule.SEED_PHONE);
    }

    /** The row of a list that shows the text, or null. */
    private static View row(Activity screen, int listId, String text) {
        // Searches the whole decor view, so rows inside any fragment of the window are found.
        return row(screen.getWindow().getDecorView(), listId, text);
    }

    private static View row(View root, int listId, String text) {
        return StandInServerRule.row(root, listId, text);
    }

    private static String text(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    /** Starts the main screen as the app does after login and waits until Home shows the building. */
    private MainActivity home() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = main.get();
        // The weather row is matched with its trailing spaces exactly as shown; waiting on both
        // title and weather means the building and its weather have both loaded.
        waitFor(() -> "明远大厦".equals(text(screen, R.id.tv_title)) && row(screen, R.id.rv_weather, "今天   ") != null);
        return screen;
    }

    /** Creates the activity the app starts next (ARouter starts it from its interceptor thread), with its intent. */
    private Activity started(Class<? extends Activity> expected) {
        // The start arrives from another thread, so this polls with peek, which leaves the intent
        // queued for the get below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails at once if a different screen than the expected one was launched.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void homeShowsKeysBuildingWeatherAndLastNotice() {
        // Clearing the stored keys first shows that the key checked below was stored by this Home
        // load.
        KeyOBHelper.INSTANCE.keyRemoveAll();
        MainActivity screen = home();
        waitFor(() -> row(screen, R.id.rv_lock, "东门") != null);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_lock).getVisibility());
        // Building 1 lists three keys, and loading them stores the key with that id in
        // KeyOBHelper.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_lock)).getAdapter().getItemCount());
        assertNotNull(KeyOBHelper.INSTANCE.getOneKeyCondition("A1B2C3D40201"));
        assertEquals("端午节期间物业前台正常值班，服务热线24小时畅通。", text(screen, R.id.tv_notice_content));
        // two buildings: the title has the drop-down arrow
        assertNotNull(((TextView) screen.findViewById(R.id.tv_title)).getCompoundDrawables()[2]);
        View today = row(screen, R.id.rv_weather, "今天   ");
        assertEquals("云", String.valueOf(((TextView) today.findViewById(R.id.tv_weather)).getText()));
        assertEquals("21°C", String.valueOf(((TextView) today.findViewById(R.id.tv_low)).getText()));
        // the third day comes with an icon address and temperatures in ℃
        View third = ((RecyclerView) screen.findViewById(R.id.rv_weather)).getChildAt(2);
        assertEquals("小雨", String.valueOf(((TextView) third.findViewById(R.id.tv_weather)).getText()));
        assertEquals("25°C", String.valueOf(((TextView) third.findViewById(R.id.tv_high)).getText()));
        UserInfoCons cons = UserInfoCons.instance();
        // Loading Home stores the default building 1, the service phone, the mobile and a token.
        assertEquals(1L, (long) cons.getSP_defaultBuildingId());
        assertEquals("057155550101", cons.getSP_service_phone());
        assertEquals("13800000001", cons.getSP_mobile());
        assertNotNull(cons.getSP_token());
    }

    @Test
    public void pullToRefreshShowsTheDefaultBuildingSetElsewhere() {
        MainActivity screen = home();
        BaseParamBean params = new BaseParamBean();
        params.setMobile(UserInfoCons.instance().getSP_mobile());
        params.setToken(UserInfoCons.instance().getSP_token());
        // The default building is changed on the server directly, not through the app, so only a
        // refresh can reveal it.
        params.setBuildingId(2L);
        StandInServerRule.call((http, cb) -> http.setDefaultBuilding(GsonParamUtils.beanToMd5(params), cb));

        // autoRefresh returns true when it starts a refresh; the title then changes to the second
        // building.
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.srl_refresh)).autoRefresh());
        waitFor(() -> "滨江花园".equals(text(screen, R.id.tv_title)));
        // the weather follows: today is sunny at the second building
        waitFor(() -> "晴".equals(String.valueOf(((TextView) row(screen, R.id.rv_weather, "今天   ").findViewById(R.id.tv_weather)).getText())));
    }

    /** Chooses 滨江花园 in the picker that Home's title opens; Home stays paused. */
    private void chooseTheSecondBuilding(MainActivity screen) {
        screen.findViewById(R.id.tv_title).performClick();
        // Robolectric does not pause Home by itself when another activity starts, so the test
        // pauses it to match the real sequence.
        main.pause();
        Activity picker = started(BuildingActivity.class);
        waitFor(() -> row(picker, R.id.rv_all_build, "滨江花园") != null);
        row(picker, R.id.rv_all_build, "滨江花园").performClick();
        // Picking a row finishes the picker; the caller then checks building 2 was stored locally.
        waitFor(picker::isFinishing);
    }

    @Test
    public void buildingChosenInThePickerBecomesTheTitleOnReturn() {
        MainActivity screen = home();
        chooseTheSecondBuilding(screen);
        assertEquals(2L, (long) UserInfoCons.instance().getSP_defaultBuildingId());

        // Resuming Home makes it reload the building list, and the notice switches to the second
        // building's.
        main.resume();
        // Home reloads the list; the title follows the server's default building
        waitFor(() -> "滨江花园".equals(text(screen, R.id.tv_title)));
        assertEquals("北门门禁已升级，请在App中刷新钥匙后使用。", text(screen, R.id.tv_notice_content));
    }

    @Test
    public void searchNarrowsTheBuildingsAndNoMatchShowsTheEmptyList() {
        home().findViewById(R.id.tv_title).performClick();
        Activity picker = started(BuildingActivity.class);
        RecyclerView list = picker.findViewById(R.id.rv_all_build);
        EditText search = picker.findViewById(R.id.et_search_build);

        search.setText("滨江");
        // The picker search narrows the list to one building, and a term with no match shows the
        // common empty-data string as its only row.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && row(picker, R.id.rv_all_build, "滨江花园") != null);
        search.setText("不存在的楼盘");
        waitFor(() -> row(picker, R.id.rv_all_build, app.getString(R.string.common_empty_data)) != null);
        assertNull(row(picker, R.id.rv_all_build, "滨江花园"));
    }

    @Test
    public void noticeOpenedFromTheListComesBackRead() {
        home().findViewById(R.id.layout_message).performClick();
        Activity messages = started(MessageActivity.class);
        waitFor(() -> row(messages, R.id.rv_msg, "电梯维保通知") != null && row(messages, R.id.rv_msg, "端午节物业服务安排") != null);
        // Both notices start with the new-message marker visible; opening one must hide it on that
        // row only.
        assertEquals(View.VISIBLE, row(messages, R.id.rv_msg, "电梯维保通知").findViewById(R.id.iv_new_msg).getVisibility());

        row(messages, R.id.rv_msg, "电梯维保通知").performClick();
        Activity details = started(MessageDetailsActivity.class);
        waitFor(() -> "电梯维保通知".equals(text(details, R.id.tv_title)));
        // The details screen shows the notice's time, its text and an image list of two entries.
        assertEquals("2024-05-06 09:30:00", text(details, R.id.tv_time));
        assertTrue(text(details, R.id.tv_content).startsWith("5月8日"));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv_image)).getAdapter().getItemCount());

        // The message list is still alive behind the details screen, and its opened row must lose
        // the marker.
        waitFor(() -> row(messages, R.id.rv_msg, "电梯维保通知") != null
                && row(messages, R.id.rv_msg, "电梯维保通知").findViewById(R.id.iv_new_msg).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(messages, R.id.rv_msg, "端午节物业服务安排").findViewById(R.id.iv_new_msg).getVisibility());
    }

    /** The Service page's view (Home has a list with the same id, rv_life). */
    private static View servicePage(MainActivity screen) {
        // Filters by fragment type because Home has a list with the same id; get throws if no
        // ServiceFragment is attached.
        return screen.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof ServiceFragment).findFirst().get().getView();
    }

    @Test
    public void serviceGridIsEmptyWhileNoBuildingRightsAreStored() {
        server.signIn("13900000002"); // a new user: the server has no building for them
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tapping the Service tab shows the page; with no building for this user, no rights are
        // stored and both grids stay empty.
        main.get().findViewById(R.id.rb_service).performClick();
        waitFor(() -> servicePage(main.get()).isShown());
        assertEquals(0, ((RecyclerView) servicePage(main.get()).findViewById(R.id.rv_life)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) servicePage(main.get()).findViewById(R.id.rv_manager)).getAdapter().getItemCount());
    }

    @Test
    public void serviceGridShowsOnlyTheItemsTheRightsAllow() {
        MainActivity screen = home();
        screen.findViewById(R.id.rb_service).performClick();
        View service = servicePage(screen);
        waitFor(() -> row(service, R.id.rv_manager, "电梯管理") != null && row(service, R.id.rv_life, "服务热线") != null);
        // Building 1's rights give two device-management items.
        assertEquals(2, ((RecyclerView) service.findViewById(R.id.rv_manager)).getAdapter().getItemCount());

        // the second building grants keys, visitors and the hotline, but no device management
        screen.findViewById(R.id.rb_main).performClick();
        chooseTheSecondBuilding(screen);
        main.resume();
        screen.findViewById(R.id.rb_service).performClick();

        // After the second building is chosen and Home resumes, the management grid empties and
        // the life grid has three items, one of which opens MyKeyActivity.
        waitFor(() -> ((RecyclerView) service.findViewById(R.id.rv_manager)).getAdapter().getItemCount() == 0);
        assertEquals(3, ((RecyclerView) service.findViewById(R.id.rv_life)).getAdapter().getItemCount());
        row(service, R.id.rv_life, "我的钥匙").performClick();
        started(MyKeyActivity.class);
    }

    /**
     * The version check lives on the Mine page, reached through rb_mine.
     */
    private void checkVersion(MainActivity screen) {
        screen.findViewById(R.id.rb_mine).performClick();
        screen.findViewById(R.id.tv_version_up).performClick();
    }

    @Test
    public void versionCheckSaysAlreadyLatest() {
        // With the server reporting version 1 the app says it is already the latest; the Mine page
        // shows the phone masked in the middle.
        server.server.latestVersion = "1";
        MainActivity screen = home();
        checkVersion(screen);
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("138****0001", text(screen, R.id.tv_user_phone));
    }

    /** Waits for a showing update dialog other than the earlier one (MainActivity's permission dialog shows too). */
    private static AlertDialog updateDialogOtherThan(AlertDialog earlier) {
        // Candidates are showing AlertDialogs with that exact message, and the earlier dialog is
        // skipped so a second check finds the new one.
        Supplier<AlertDialog> find = () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d != earlier && d.isShowing() && d instanceof AlertDialog
                        && "!)!)!".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                .map(d -> (AlertDialog) d).findFirst().orElse(null);
        waitFor(() -> find.get() != null);
        return find.get();
    }

    @Test
    public void newerVersionIsOfferedOptionallyOrForced() {
        server.server.latestVersion = "2";
        // Update level 1 gives an optional dialog: cancelable, with its negative button visible.
        server.server.updateLevel = 1;
        MainActivity screen = home();
        checkVersion(screen);
        AlertDialog optional = updateDialogOtherThan(null);
        assertTrue(optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(optional).isCancelable());
        optional.dismiss();

        // Level 3 makes the dialog non-cancelable and hides the negative button.
        server.server.updateLevel = 3;
        screen.findViewById(R.id.tv_version_up).performClick();
        AlertDialog forced = updateDialogOtherThan(optional);
        assertFalse(shadowOf(forced).isCancelable());
        assertNotEquals(View.VISIBLE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts an ACTION_VIEW intent while the forced dialog stays showing.
        assertTrue(forced.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }
}
