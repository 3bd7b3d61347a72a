/*
 * Drives the app's advert paths against the rule's server. MainActivity's home fetches adverts and
 * stores one per position in ObjectBox. The launch screen then hands a stored position-20 advert
 * to LauncherAdverActivity. Show and click records stay in local boxes until a screen stops and
 * uploads them. Each test starts signed in, with positions 20 and 21 empty and the record boxes
 * cleared. Background work is awaited with waitFor, which polls in real time. Countdowns run on
 * Robolectric's paused main looper, whose clock idle(seconds) advances.
 */
package com.mivinor.buildmanager.adverts;

import static com.mivinor.buildmanager.network.StandInServerRule.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivinor.buildmanager.MainActivity;
import com.mivinor.buildmanager.R;
import com.mivinor.buildmanager.activity.LaunchActivity;
import com.mivinor.buildmanager.activity.LauncherAdverActivity;
import com.mivinor.buildmanager.activity.WebViewActivity;
import com.mivinor.buildmanager.ble.LockServicesTest;
import com.mivinor.buildmanager.network.StandInServerRule;
import com.mivinor.lib_common.arouter.JumpHelper;
import com.mivinor.lib_common.base.BaseParamBean;
import com.mivinor.lib_common.bean.AdvDownLoadBean;
import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.entity.AdvDownLoadEntity;
import com.mivinor.lib_common.entity.AdvInfoClickEntity;
import com.mivinor.lib_common.entity.AdvInfoShowEntity;
import com.mivinor.lib_common.entity.ShowTimeEntity;
import com.mivinor.lib_common.helper.AdvHelper;
import com.mivinor.lib_common.helper.ObjectBox;
import com.mivinor.lib_common.lock.OpenLockService;
import com.mivinor.lib_common.utils.SharedPreferenceLauchUtils;
import com.mivinor.lib_common.utils.GsonParamUtils;
import com.mivinor.lib_common.utils.SharedPreferenceUtils;
import com.mivinor.lib_common.view.UnlockDialog;
import com.stx.xhb.androidx.XBanner;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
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

/** Issue 6: the launcher advert, the home banner and the unlock advert against the stand-in's advert server. */
@RunWith(RobolectricTestRunner.class)
public class AdvertJobsTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Empties the three record boxes as well, so counts such as the single click record asserted
     * later start from zero.
     */
    @Before
    public void signedInWithNoAdvertStored() {
        server.signIn(StandInServerRule.SEED_PHONE);
        AdvHelper.INSTANCE.clearAdv(20L);
        AdvHelper.INSTANCE.clearAdv(21L);
        ObjectBox.get().boxFor(ShowTimeEntity.class).removeAll();
        ObjectBox.get().boxFor(AdvInfoShowEntity.class).removeAll();
        ObjectBox.get().boxFor(AdvInfoClickEntity.class).removeAll();
    }

    /**
     * Both positions are cleared again after the test, so a stored advert cannot send a later
     * launch screen to the advert screen.
     */
    @After
    public void noAdvertLeftForOtherTests() {
        AdvHelper.INSTANCE.clearAdv(20L);
        AdvHelper.INSTANCE.clearAdv(21L);
    }

    /** Opens main as after login; its home asks the advert server. */
    private ActivityController<MainActivity> home() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Both positions being present shows that home's advert answer has arrived and been
        // stored. The controller is returned so callers can still drive main's lifecycle.
        waitFor(() -> AdvHelper.INSTANCE.queryPositionAdv(20L) != null && AdvHelper.INSTANCE.queryPositionAdv(21L) != null);
        return main;
    }

    /** The next launch with consent stored and a token: the advert screen the launch screen opens. */
    private ActivityController<LauncherAdverActivity> nextLaunch() {
        // Storing this flag lets the launch screen route at once instead of showing the consent
        // dialog, which the class assertion below depends on.
        SharedPreferenceLauchUtils.putBoolean(app, LaunchActivity.IS_AGREE_USER_PROTOCOL, false);
        // Clears earlier starts, so next() returns the launch screen's own intent.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = next();
        assertEquals(LauncherAdverActivity.class, shadowOf(next).getIntentClass());
        // The advert screen is built from the very intent the launch screen sent, so its extras
        // reach it.
        return Robolectric.buildActivity(LauncherAdverActivity.class, next).setup();
    }

    private static void idle(int seconds) {
        // Advances Robolectric's main-looper clock and runs every task that falls due, so
        // one-second countdown ticks happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The next screen the app starts (ARouter starts it after its interceptor thread). */
    private Intent next() {
        // Polls in real time because the start comes from another thread. peek leaves the intent
        // queued, and get then removes it, so the next call sees the following start.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private Class<?> nextScreen() {
        return shadowOf(next()).getIntentClass();
    }

    /** True when no screen was started within a third of a second. */
    private boolean noneStarted() {
        try {
            // The real-time sleep gives background threads time to post a start. The idle below
            // then runs those posts without advancing the looper clock.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of a false "nothing started".
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).peekNextStartedActivity() == null;
    }

    /** A launcher advert stored as home stores it. */
    private static void storeLauncherAdvert(int putType, int remain, Integer playHour) {
        // Plan 41 differs from the server's plan 31, so the tests that call this run on this
        // advert alone, without home. A null playHour stores a null hour list.
        AdvDownLoadBean advert = new AdvDownLoadBean();
        advert.setAppPlanId(41);
        advert.setPutType((short) putType);
        advert.setShowType((short) 1);
        advert.setRemain(remain);
        advert.setPlayHours(playHour == null ? null : Collections.singletonList(playHour));
        advert.setLinkOpenType((short) 1);
        AdvDownLoadBean.ImageBean material = new AdvDownLoadBean.ImageBean();
        material.setMatUrl("file:///nowhere.png");
        advert.setMaterialInfo(material);
        AdvHelper.INSTANCE.replaceAdvInfo(Collections.singletonList(advert), 20L);
        AdvDownLoadEntity stored = AdvHelper.INSTANCE.queryPositionAdv(20L);
        // The link is set on the stored entity and written back to the box, so the advert screen
        // reads a link that no app opens.
        stored.setLinkUrl("http://127.0.0.1/nowhere.html");
        ObjectBox.get().boxFor(AdvDownLoadEntity.class).put(stored);
    }

    @Test
    public void homeStoresLauncherAdvertAndNextLaunchCountsDownToMain() {
        home();
        // Home has stored the server's position-20 advert, plan 31.
        assertEquals(31L, AdvHelper.INSTANCE.queryPositionAdv(20L).getAppPlanId());
        // Waits until a non-empty ADV_URL preference is saved before the next launch reads it.
        waitFor(() -> !TextUtils.isEmpty(SharedPreferenceUtils.getStringData("ADV_URL")));

        LauncherAdverActivity advert = nextLaunch().get();
        assertEquals(View.VISIBLE, advert.findViewById(R.id.rl_yn_adver).getVisibility());
        ImageView image = advert.findViewById(R.id.iv_background);
        // The image loads off the main thread, so the countdown is checked only after it appears.
        waitFor(() -> image.getDrawable() != null);
        idle(1);
        // The countdown starts at five and drops by one per tick: one second shows 4, three more
        // show 1.
        assertEquals("4 跳过", ((TextView) advert.findViewById(R.id.tv_time)).getText().toString());
        idle(3);
        assertEquals("1 跳过", ((TextView) advert.findViewById(R.id.tv_time)).getText().toString());
        // noneStarted idles without moving the clock, so main must not open before the last tick.
        assertTrue(noneStarted());
        // The fifth tick opens main and finishes the advert screen.
        idle(1);
        assertEquals(MainActivity.class, nextScreen());
        assertTrue(advert.isFinishing());
    }

    @Test
    public void tapOpensTheLinkAndLeavingUploadsShowAndClickRecords() {
        home();
        ActivityController<LauncherAdverActivity> advert = nextLaunch();
        advert.get().findViewById(R.id.iv_background).performClick();
        Intent page = next();
        assertEquals(WebViewActivity.class, shadowOf(page).getIntentClass());
        // The tap uses the server's link for the advert, not a locally stored one.
        assertEquals(server.server.url() + "files/adv-launch.html", page.getStringExtra(JumpHelper.WEB_URL));
        assertEquals(1, ObjectBox.get().boxFor(AdvInfoClickEntity.class).count());
        // Six seconds is past the five-second countdown, so an untouched countdown would have
        // opened main by now.
        idle(6);
        assertTrue("a tap ends the countdown", noneStarted());

        // Stopping the advert screen triggers the upload of the stored show and click records.
        advert.pause().stop();
        waitFor(() -> server.server.advertShows().size() == 1 && server.server.advertClicks().size() == 1);
        JsonObject show = server.server.advertShows().get(0).getAsJsonObject();
        assertEquals(20, show.get("appPositionId").getAsInt());
        assertEquals(31, show.get("appPlanId").getAsInt());
        // The stored records carry the server's ids: position 20, plan 31, material 71.
        assertEquals(71, show.get("matId").getAsInt());
        assertEquals(StandInServerRule.SEED_PHONE, show.get("phone").getAsString());
        JsonArray times = show.getAsJsonArray("times");
        assertEquals(1, times.size());
        assertEquals("2 = the advert was followed", 2, times.get(0).getAsJsonObject().get("showStatus").getAsInt());
        JsonObject click = server.server.advertClicks().get(0).getAsJsonObject();
        assertEquals(31, click.get("appPlanId").getAsInt());
        assertEquals(71, click.get("matId").getAsInt());
        // The local records are removed once they have been uploaded.
        waitFor(() -> ObjectBox.get().boxFor(AdvInfoShowEntity.class).isEmpty()
                && ObjectBox.get().boxFor(AdvInfoClickEntity.class).isEmpty());
    }

    @Test
    public void advertOutsideItsPlayHoursIsNotShown() {
        // Twelve hours from now, which is never the current hour. For example, 15 gives 3 and 20
        // gives 8.
        int notNow = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
        storeLauncherAdvert(2, 5, notNow);
        LauncherAdverActivity advert = nextLaunch().get();
        // Not visible may mean either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, advert.findViewById(R.id.rl_yn_adver).getVisibility());
        assertEquals(MainActivity.class, nextScreen());
        assertTrue(advert.isFinishing());
    }

    @Test
    public void advertWithoutSecondsLeftGoesOnAfterTheFirstTick() {
        // Zero seconds left: the first tick already opens main.
        storeLauncherAdvert(1, 0, null);
        LauncherAdverActivity advert = nextLaunch().get();
        idle(1);
        assertEquals(MainActivity.class, nextScreen());
        assertTrue(advert.isFinishing());
        // Three more seconds with no second start shows the countdown ended at that first tick.
        idle(3);
        assertTrue("main is opened once", noneStarted());
    }

    @Test
    public void comingBackKeepsTheCountdownAndALinkNoAppOpensIsRecordedAsFailed() {
        storeLauncherAdvert(1, 5, null);
        ActivityController<LauncherAdverActivity> advert = nextLaunch();
        idle(2);
        // Leaving and coming back after two ticks. A continuing count shows 2 after one more tick,
        // while one restarted from 5 would show 4.
        advert.pause().stop().restart().start().resume();
        idle(1);
        assertEquals("2 跳过", ((TextView) advert.get().findViewById(R.id.tv_time)).getText().toString());

        // With this set, Robolectric throws ActivityNotFoundException for an intent no activity
        // resolves, so opening the stored link fails. The click record then holds open status 1.
        shadowOf(app).checkActivities(true);
        advert.get().findViewById(R.id.iv_background).performClick();
        assertEquals(Integer.valueOf(1), ObjectBox.get().boxFor(AdvInfoClickEntity.class).getAll().get(0).getOpenLinkStatus());
    }

    @Test
    public void lifeAdvertsReplaceTheWeatherAndALinkNoAppOpensIsRecordedAsFailed() {
        // Gson's parseString reads leniently, so single quotes are accepted. This adds position 11
        // with material 75 and a link no app opens.
        server.server.adverts.add(JsonParser.parseString("{'appPositionId': 11, 'advMatList': [{'id': 5, 'buildingId': 0, 'appPlanId': 35, 'showType': 1,"
                + " 'putType': 1, 'linkOpenType': 1, 'linkUrl': 'http://127.0.0.1/nowhere.html', 'materialInfo': {'matId': 75, 'title': '家政保洁'}}]}"));
        MainActivity main = home().get();
        // The parent of layout_life is the root that row() searches for the life list's row.
        View home = (View) main.findViewById(R.id.layout_life).getParent();
        waitFor(() -> StandInServerRule.row(home, R.id.rv_life, "家政保洁") != null);
        assertEquals(View.GONE, main.findViewById(R.id.rv_weather).getVisibility());

        shadowOf(app).checkActivities(true);
        StandInServerRule.row(home, R.id.rv_life, "家政保洁").performClick();
        assertEquals(Integer.valueOf(1), ObjectBox.get().boxFor(AdvInfoClickEntity.class).getAll().get(0).getOpenLinkStatus());
    }

    @Test
    public void unlockAdvertWithoutAStoredImageStillOpens() {
        AdvDownLoadBean advert = new AdvDownLoadBean();
        advert.setAppPlanId(42);
        AdvHelper.INSTANCE.replaceAdvInfo(Collections.singletonList(advert), 21L);
        // The activity is built but never set up, so the dialog gets an activity that has not been
        // created.
        UnlockDialog dialog = new UnlockDialog(Robolectric.buildActivity(LaunchActivity.class).get());
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_image).getVisibility());
    }

    @Test
    public void answerWithoutAPositionClearsItsStoredAdvert() {
        ActivityController<MainActivity> main = home();
        JsonArray withoutUnlock = new JsonArray();
        // Keeps every advert list except position 21, so the next answer names no unlock position.
        for (JsonElement list : server.server.adverts) {
            if (list.getAsJsonObject().get("appPositionId").getAsInt() != 21) withoutUnlock.add(list);
        }
        server.server.adverts = withoutUnlock;
        // Pausing and resuming main makes home ask the server again, and its answer replaces what
        // is stored.
        main.pause().resume();
        waitFor(() -> AdvHelper.INSTANCE.queryPositionAdv(21L) == null);
        assertNotNull(AdvHelper.INSTANCE.queryPositionAdv(20L));

        // an empty answer clears the launcher advert too
        server.server.adverts = new JsonArray();
        main.pause().resume();
        waitFor(() -> AdvHelper.INSTANCE.queryPositionAdv(20L) == null);
    }

    @Test
    public void homeBannerShowsPositionTwentyThreeAdvertsAndAClickOpensTheLink() {
        MainActivity main = home().get();
        // The pager is read as the XBanner's first child.
        ViewPager pager = (ViewPager) ((XBanner) main.findViewById(R.id.banner_home)).getChildAt(0);
        // banner-2 belongs to building 2; the session's building is 1
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1 && pager.getChildCount() == 1);
        View page = pager.getChildAt(0);
        ImageView image = page.findViewById(R.id.iv_banner_item_image);
        waitFor(() -> image.getDrawable() != null);

        // Clears earlier starts so next() returns the intent from the banner tap.
        shadowOf(app).clearNextStartedActivities();
        page.performClick();
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(server.server.url() + "files/adv-banner-1.html"), browser.getData());
    }

    /** The show or click record of the unlock advert (position 21) that the advert server holds, or null. */
    private static JsonObject unlockRecord(List<JsonElement> records) {
        // Returns the first position-21 record in list order.
        for (JsonElement record : records) {
            if (record.getAsJsonObject().get("appPositionId").getAsInt() == 21) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void unlockAdvertTappedOnHomeWithoutLauncherAdvertReachesTheAdvertServer() {
        LockServicesTest.enableBluetooth();
        // Switches the session's default building to 2, first on the server through a signed
        // request and then in the local session.
        BaseParamBean building = new BaseParamBean();
        building.setMobile(StandInServerRule.SEED_PHONE);
        building.setToken(UserInfoCons.instance().getSP_token());
        building.setBuildingId(2L);
        StandInServerRule.call((http, cb) -> http.setDefaultBuilding(GsonParamUtils.beanToMd5(building), cb));
        UserInfoCons.instance().setSP_defaultBuildingId(2L);
        OpenLockService phone = Robolectric.buildService(OpenLockService.class).create().get();
        // Makes the app's bind to OpenLockService receive this created instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenLockService.class), phone.onBind(new Intent()));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView keys = main.get().findViewById(R.id.rv_lock);
        // Waits until home has stored the unlock advert and the key list has rows to tap.
        waitFor(() -> AdvHelper.INSTANCE.queryPositionAdv(21L) != null && keys.getChildCount() > 0);
        assertNull("building 2 has no launcher advert", AdvHelper.INSTANCE.queryPositionAdv(20L));

        // Tapping the first key shows the UnlockDialog that is read next.
        keys.getChildAt(0).performClick();
        UnlockDialog dialog = (UnlockDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_image).performClick();
        assertFalse("Home closes the dialog on a tap", dialog.isShowing());
        waitFor(() -> unlockRecord(server.server.advertShows()) != null && unlockRecord(server.server.advertClicks()) != null);
        JsonObject time = unlockRecord(server.server.advertShows()).getAsJsonArray("times").get(0).getAsJsonObject();
        long start = Long.parseLong(time.get("startTime").getAsString());
        long end = Long.parseLong(time.get("endTime").getAsString());
        // A seconds timestamp is about a thousand times smaller than 10^12, so this check tells
        // milliseconds apart from seconds. Start must not follow end, and end must not lie in the
        // future.
        assertTrue("milliseconds: " + time, start > 1_000_000_000_000L && start <= end && end <= System.currentTimeMillis());
        assertEquals(72, unlockRecord(server.server.advertClicks()).get("matId").getAsInt());
        waitFor(() -> ObjectBox.get().boxFor(AdvInfoShowEntity.class).isEmpty()
                && ObjectBox.get().boxFor(AdvInfoClickEntity.class).isEmpty());
        main.pause().stop().destroy();
    }
}
