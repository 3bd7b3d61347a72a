/*
 * Drives the About screen of the signed-in seed user through sign-out and through account
 * cancellation, and checks that both end on the login screen with the stored token and mobile
 * cleared. The rule starts a fresh stub server for each test and the @Before method signs in
 * against it. Screens open through JumpHelper and are created by UserScreens.started, which takes
 * the next started intent, so each started call must follow the tap that leads to that screen. The
 * second test then signs in again and opens About a second time, so it depends on the stub server
 * keeping the cancellation.
 */
package com.mivinor.buildmanager.user;

import static com.mivinor.buildmanager.user.UserScreens.nextIntent;
import static com.mivinor.buildmanager.user.UserScreens.started;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;
import com.mivinor.buildmanager.R;
import com.mivinor.buildmanager.activity.LoginActivity;
import com.mivinor.buildmanager.network.StandInServerRule;
import com.mivinor.lib_common.arouter.JumpHelper;
import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.utils.CommonUtil;
import com.mivinor.moduleuser.activity.AboutActivity;
import com.mivinor.moduleuser.activity.AccountCancelActivity;
import com.mivinor.moduleuser.activity.AccountNextActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** About: sign-out, and account cancel through its two screens, ending on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void signedIn() {
        // Logs in with the SMS code the stub server issued and stores the mobile, token and
        // default building in UserInfoCons, so every test begins with a session that the
        // assertions later expect to be gone.
        server.signIn(StandInServerRule.SEED_PHONE);
    }

    /** Opens About as the Mine tab does. */
    private static AboutActivity about() {
        JumpHelper.INSTANCE.startAboutActivity();
        return started(AboutActivity.class);
    }

    private static void assertOnLoginWithSessionCleared() {
        // nextIntent polls for up to 20 s and then consumes the started intent, so this helper
        // must be called only after the tap that leads to login.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertNull(UserInfoCons.instance().getSP_token());
        assertNull(UserInfoCons.instance().getSP_mobile());
    }

    @Test
    public void signOutAfterConfirmClearsTheSessionAndOpensLogin() {
        AboutActivity about = about();
        assertEquals("版本号：V" + CommonUtil.getVersionCode(about), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_out).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertOnLoginWithSessionCleared();
    }

    @Test
    public void accountCancelLogsOffOnTheServerAndEndsOnLogin() {
        about().findViewById(R.id.rl_cancel_account).performClick();
        AccountCancelActivity cancel = started(AccountCancelActivity.class);
        cancel.findViewById(R.id.btn_next).performClick();
        AccountNextActivity next = started(AccountNextActivity.class);
        // The cancel screen must already be finishing once the next screen is started.
        assertTrue(cancel.isFinishing());
        next.onBackPressed();
        assertOnLoginWithSessionCleared();
        assertTrue(next.isFinishing());

        // logged off on the stand-in: signed in again, About sends the user to the next screen directly
        server.signIn(StandInServerRule.SEED_PHONE);
        about().findViewById(R.id.rl_cancel_account).performClick();
        // started compares class names, so if About still opened AccountCancelActivity here, the
        // test would fail.
        started(AccountNextActivity.class);
    }
}
