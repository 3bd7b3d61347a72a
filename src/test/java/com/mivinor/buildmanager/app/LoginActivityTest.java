/*
 * Reaches LoginActivity the way the app does, through LaunchActivity with consent stored and no
 * advert, then works the phone and code fields against the rule's server. requestCode is the
 * shared step. It types a phone, accepts the LoginTipDialog and waits until the server records a
 * code, which tests type back or deliberately change. After each tap, toasts, dialogs and started
 * screens are read from Robolectric shadows. The main looper is idled or advanced where the
 * activity posts work.
 */
package com.mivinor.buildmanager.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import com.mivinor.buildmanager.MainActivity;
import com.mivinor.buildmanager.R;
import com.mivinor.buildmanager.activity.LaunchActivity;
import com.mivinor.buildmanager.activity.LoginActivity;
import com.mivinor.buildmanager.activity.WebViewActivity;
import com.mivinor.buildmanager.network.StandInServerRule;
import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.helper.AdvHelper;
import com.mivinor.lib_common.utils.SharedPreferenceLauchUtils;
import com.mivinor.lib_common.view.LoginTipDialog;
import com.qmuiteam.qmui.widget.QMUITopBar;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4-7 and 22: the code request, login against the stand-in, the agreement pages and the double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The last four digits, 5678, show up in the default user name "用户5678" and in the masked
     * "139****5678", which keeps the first three and the last four digits.
     */
    private static final String NEW_PHONE = "13912345678";
    @Rule
    public final StandInServerRule rule = new StandInServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void openLogin() {
        // Storage read and write are granted before any screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // consent given at an earlier start, no session: the launch screen opens login
        SharedPreferenceLauchUtils.putBoolean(app, LaunchActivity.IS_AGREE_USER_PROTOCOL, false);
        AdvHelper.INSTANCE.clearAdv(20L);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Login is built from the intent the launch screen started, so it receives that intent's
        // extras.
        Intent intent = Screens.next();
        assertEquals(LoginActivity.class, shadowOf(intent).getIntentClass());
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Any TextView subclass, such as the edit fields and the CheckBox, is returned through this
     * helper.
     */
    private TextView view(int id) {
        return login.findViewById(id);
    }

    /** Types the phone, taps "获取验证码" and confirms the consent prompt; returns the code the stand-in sent. */
    private String requestCode(String phone) {
        view(R.id.edit_login_phone).setText(phone);
        view(R.id.tv_code).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof LoginTipDialog);
        prompt.findViewById(R.id.tv_confirm).performClick();
        assertFalse(prompt.isShowing());
        // The code is requested over the network, so this polls until the server has recorded one
        // for the phone.
        StandInServerRule.waitFor(() -> rule.server.captchaFor(phone) != null);
        // Runs the main-thread work posted once the request is answered, such as starting the
        // button countdown, before callers check the views.
        shadowOf(Looper.getMainLooper()).idle();
        return rule.server.captchaFor(phone);
    }

    @Test
    public void newPhoneGetsCodeLogsInAndMainOpensWithTheSession() {
        String code = requestCode(NEW_PHONE);
        // Accepting the prompt also ticks the clause box.
        assertTrue(((CheckBox) view(R.id.cb_clause)).isChecked());
        assertFalse(view(R.id.tv_code).isEnabled());
        assertTrue(view(R.id.tv_code).getText().toString().matches("剩余\\d+秒"));
        // 61 seconds is enough for the countdown to end, and the button then takes its retry text
        // and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("点击重新获取", view(R.id.tv_code).getText().toString());
        assertTrue(view(R.id.tv_code).isEnabled());

        view(R.id.edit_login_code).setText(code);
        view(R.id.btn_commit).performClick();
        // Login answers asynchronously, so this waits for the screen to finish before reading the
        // started screen and the session.
        StandInServerRule.waitFor(login::isFinishing);
        Intent next = Screens.next();
        assertEquals(MainActivity.class, shadowOf(next).getIntentClass());
        UserInfoCons session = UserInfoCons.instance();
        assertEquals(NEW_PHONE, session.getSP_mobile());
        assertEquals("用户5678", session.getSP_userName());
        assertFalse(session.getSP_token().isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("139****5678", ((TextView) main.findViewById(R.id.tv_user_phone)).getText().toString());
    }

    @Test
    public void wrongCodeShowsTheErrorAndStaysOnLogin() {
        String code = requestCode(NEW_PHONE);
        // Chooses a code that surely differs from the one sent: 111111 when the real code is
        // 000000, and 000000 otherwise.
        view(R.id.edit_login_code).setText(code.equals("000000") ? "111111" : "000000");
        view(R.id.btn_commit).performClick();
        StandInServerRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(Screens.noneStarted());
        // A failed login leaves no token, whether as null or as empty.
        assertTrue(UserInfoCons.instance().getSP_token() == null || UserInfoCons.instance().getSP_token().isEmpty());
    }

    @Test
    public void phoneCodeAndClauseAreCheckedBeforeAnyRequest() throws InterruptedException {
        view(R.id.tv_code).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // The phone is checked before the consent prompt, so no dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
        // With a code and the clause set, the empty phone is still reported first.
        view(R.id.edit_login_code).setText("123456");
        ((CheckBox) view(R.id.cb_clause)).setChecked(true);
        view(R.id.btn_commit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        // Five digits fail the phone check.
        view(R.id.edit_login_phone).setText("12345");
        view(R.id.tv_code).performClick();
        assertEquals("手机号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // declining the consent prompt sends nothing
        view(R.id.edit_login_phone).setText(NEW_PHONE);
        view(R.id.tv_code).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(view(R.id.tv_code).isEnabled());
        Thread.sleep(500); // time for a request to reach the stand-in, had one been sent
        // No code was recorded for any of the three phones tried.
        assertNull(rule.server.captchaFor(NEW_PHONE));
        assertNull(rule.server.captchaFor(""));
        assertNull(rule.server.captchaFor("12345"));
    }

    @Test
    public void loginNeedsTheCodeAndTheClause() throws InterruptedException {
        view(R.id.edit_login_phone).setText(NEW_PHONE);
        view(R.id.btn_commit).performClick();
        // The code is checked before the clause.
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        view(R.id.edit_login_code).setText("123456");
        Thread.sleep(1100); // the login button ignores a second tap within a second
        view(R.id.btn_commit).performClick();
        assertEquals("请勾选同意用户协议、隐私协议后登录", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.noneStarted());
    }

    @Test
    public void clauseLinksOpenTheAgreementPages() {
        Spanned clause = (Spanned) view(R.id.tv_clause).getText();
        ClickableSpan[] links = clause.getSpans(0, clause.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[][] pages = {{"用户协议", "http://www.agreements.example/protocal/user.html"},
                {"隐私协议", "http://www.agreements.example/protocal/privacy.html"}};
        for (int i = 0; i < 2; i++) {
            // Each span, in text order, opens WebViewActivity, whose top bar shows the page's
            // title and whose web view loads the page's address.
            links[i].onClick(view(R.id.tv_clause));
            Intent intent = Screens.next();
            assertEquals(WebViewActivity.class, shadowOf(intent).getIntentClass());
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            QMUITopBar bar = page.findViewById(R.id.qmui_topbar);
            assertEquals(pages[i][0], bar.getTitle().toString());
            assertEquals(pages[i][1], shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // The first back press only shows the toast. The second comes at once without moving the
        // clock, so it falls inside the two-second window.
        login.onBackPressed();
        assertEquals("再点击一次返回退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
