/*
 * Builds LaunchActivity, taps the views of the dialogs it shows, and checks which screen it starts
 * next, reading the starts through Screens. The route depends on the stored token and on a stored
 * position-20 advert. Consent, once accepted, is kept, so a later launch shows no dialog. Each
 * test first calls routeScreensFromThisTest and clears position 20, so an advert left in the store
 * cannot change the route.
 */
package com.mivinor.buildmanager.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.mivinor.buildmanager.MainActivity;
import com.mivinor.buildmanager.R;
import com.mivinor.buildmanager.activity.LaunchActivity;
import com.mivinor.buildmanager.activity.LauncherAdverActivity;
import com.mivinor.buildmanager.activity.LoginActivity;
import com.mivinor.buildmanager.activity.WebViewActivity;
import com.mivinor.buildmanager.network.StandInServerRule;
import com.mivinor.lib_common.arouter.JumpHelper;
import com.mivinor.lib_common.bean.AdvDownLoadBean;
import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.helper.AdvHelper;
import com.mivinor.lib_common.view.UserAgreementDialog;
import com.mivinor.lib_common.view.UserAgreementTipDialog;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-2: the consent dialogs on first launch and the routing by stored token and launcher advert. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void noLauncherAdvert() {
        StandInServerRule.routeScreensFromThisTest();
        AdvHelper.INSTANCE.clearAdv(20L);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void firstLaunchAsksConsentAndAcceptingWithoutTokenOpensLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserAgreementDialog);
        assertTrue(dialog.isShowing());
        assertEquals("用户协议和隐私政策", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Nothing may start while the consent dialog is still open.
        assertTrue(Screens.noneStarted());

        click(dialog, R.id.tv_confirm);
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class, Screens.nextClass());
        assertTrue(launch.isFinishing());

        // consent is remembered: the next launch asks nothing and routes at once
        ShadowDialog.reset();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class, Screens.nextClass());
    }

    @Test
    public void acceptingWithStoredTokenOpensMain() {
        // A stored token turns the route after consent to main instead of login.
        UserInfoCons.instance().setSP_token("a-stored-token");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        assertEquals(MainActivity.class, Screens.nextClass());
    }

    @Test
    public void decliningOnceAsksAgainAndDecliningTwiceFinishes() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), R.id.tv_cancel);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof UserAgreementTipDialog);
        assertTrue(tip.isShowing());
        // The first decline only replaces the dialog with the tip dialog; the launch screen stays
        // open.
        assertFalse(launch.isFinishing());

        // A second decline finishes the launch screen and starts no screen.
        click(tip, R.id.tv_cancel);
        assertTrue(launch.isFinishing());
        assertTrue(Screens.noneStarted());
        // nothing was stored, so the next launch asks again
        ShadowDialog.reset();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserAgreementDialog);
    }

    @Test
    public void acceptingTheSecondPromptOpensLogin() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        click(ShadowDialog.getLatestDialog(), R.id.tv_cancel);
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        assertEquals(LoginActivity.class, Screens.nextClass());
    }

    @Test
    public void storedLauncherAdvertIsShownBeforeAnyOtherScreen() {
        // A bean holding only id 9 and position 20 is enough for the launch screen to route to the
        // advert screen.
        AdvDownLoadBean advert = new AdvDownLoadBean();
        advert.setId(9);
        advert.setAppPositionId(20);
        AdvHelper.INSTANCE.replaceAdvInfo(Collections.singletonList(advert), 20L);
        UserInfoCons.instance().setSP_token("a-stored-token");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);

        Intent next = Screens.next();
        assertEquals(LauncherAdverActivity.class, shadowOf(next).getIntentClass());
        // The launch screen marks the intent with isLauncher set to true.
        assertTrue(next.getBooleanExtra("isLauncher", false));
        // Cleared here as well as in the setup, so the advert does not outlive this test.
        AdvHelper.INSTANCE.clearAdv(20L);
    }

    @Test
    public void agreementLinksInTheDialogOpenTheirPages() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The spans are read in text order: the user agreement first, then privacy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"用户协议", "隐私协议"};
        for (int i = 0; i < 2; i++) {
            // Each span covers its title together with the 《》 brackets.
            assertEquals("《" + titles[i] + "》", text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Clicking a span starts WebViewActivity with that title, read through Screens.next().
            links[i].onClick(content);
            Intent page = Screens.next();
            assertEquals(WebViewActivity.class, shadowOf(page).getIntentClass());
            assertEquals(titles[i], page.getStringExtra(JumpHelper.WEB_TITLE));
        }
    }
}
