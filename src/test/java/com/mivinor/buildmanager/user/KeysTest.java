/*
 * Covers My keys, a key's password dialog, visitor passwords and visitor records, all against the
 * keys the stub server seeds for the seed user. Each test signs in and sets the Bluetooth-open
 * flag in UserInfoCons. myKeys opens My keys and waits for a seeded row; that visit also stores
 * the keys that VisitorInfoActivity lists, so the visitor tests call it first. A new dialog is
 * told apart from an old one by comparing ShadowDialog's latest dialog with the one seen before
 * the tap. Failing requests are produced by replacing the stored token with "expired" and putting
 * the real one back afterwards.
 */
package com.mivinor.buildmanager.user;

import static com.mivinor.buildmanager.network.StandInServerRule.waitFor;
import static com.mivinor.buildmanager.user.UserScreens.row;
import static com.mivinor.buildmanager.user.UserScreens.started;
import static com.mivinor.buildmanager.user.UserScreens.text;
import static com.mivinor.buildmanager.user.UserScreens.waitForRow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.mivinor.buildmanager.R;
import com.mivinor.buildmanager.network.StandInServerRule;
import com.mivinor.lib_common.arouter.JumpHelper;
import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.view.GetPasswordDialog;
import com.mivinor.lib_common.view.VisitorPasswordDialog;
import com.mivinor.moduleuser.activity.MyKeyActivity;
import com.mivinor.moduleuser.activity.VisitorInfoActivity;
import com.mivinor.moduleuser.activity.VisitorRecordActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My keys, a key's password, visitor passwords and the visitor records, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KeysTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void signedIn() {
        server.signIn(StandInServerRule.SEED_PHONE);
        UserInfoCons.instance().setSP_isBluetoothOpen(true);
    }

    /** Opens My keys as Home and Services do, once it lists the seeded keys (it also stores them). */
    private MyKeyActivity myKeys() {
        JumpHelper.INSTANCE.startMyKeyActivity();
        MyKeyActivity screen = started(MyKeyActivity.class);
        // Any seeded row appearing means the list request has returned and the keys have been
        // stored.
        waitForRow(screen, R.id.rv_mykey, "北门");
        return screen;
    }

    /** The dialog the screen shows next, after the one shown before. */
    private static Dialog nextDialog(Dialog before) {
        // Both conditions are needed: the latest dialog must be a different object from the
        // earlier one, which may be left over from a previous round, and it must be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void myKeysListsTheKeysAndARowShowsItsPassword() {
        MyKeyActivity screen = myKeys();
        // The adapter count is checked rather than the child count, so all three seeded keys count
        // even if not all are laid out.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_mykey)).getAdapter().getItemCount());
        // The dated key shows its end date with a prefix, while the key in the next line shows the
        // text for a permanent key.
        assertEquals("有效期至：2099.12.31", text(row(screen, R.id.rv_mykey, "东门"), R.id.tv_validity_date_show));
        assertEquals("永久有效", text(row(screen, R.id.rv_mykey, "1号电梯 3F"), R.id.tv_validity_date_show));
        // no location permission granted: the tip above the list says so
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_limit).getVisibility());
        assertEquals("位置权限未授权，请检查系统设置", text(screen.findViewById(R.id.rl_limit), R.id.tv_card_tips));

        Dialog before = ShadowDialog.getLatestDialog();
        // Tapping the row's inner layout opens the GetPasswordDialog, which holds the key's
        // password taken from the server.
        row(screen, R.id.rv_mykey, "东门").findViewById(R.id.layout_item).performClick();
        Dialog dialog = nextDialog(before);
        assertTrue(dialog instanceof GetPasswordDialog);
        assertEquals("135790", text(dialog.getWindow().getDecorView(), R.id.sctv_psw));

        // offline, the stored keys are listed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no active network the app takes itself to be offline, so the three keys here must
        // come from what the first visit stored.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        JumpHelper.INSTANCE.startMyKeyActivity();
        assertEquals(3, ((RecyclerView) started(MyKeyActivity.class).findViewById(R.id.rv_mykey)).getAdapter().getItemCount());
    }

    /** Scrolls the records to their end and loads more there, as the layout does at the end of the list. */
    private static boolean loadMoreAtEnd(RecyclerView list, SmartRefreshLayout layout) {
        // Scrolls to the last item and idles the looper so the list is laid out there before
        // asking for more; autoLoadMore's return value tells whether a load started, which the
        // caller asserts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        return layout.autoLoadMore();
    }

    @Test
    public void visitorPasswordIsCreatedAndShownAndTheRecordsPageToTheEnd() {
        myKeys(); // the visitor screen lists the keys My keys (or Home) stored
        JumpHelper.INSTANCE.startVisitorInfoActivity();
        VisitorInfoActivity visitors = started(VisitorInfoActivity.class);
        List<String> passwords = new ArrayList<>();
        // Twelve passwords make the records span two pages: the first shows 10, and one more load
        // brings the total to 12.
        for (int i = 0; i < 12; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            // The row is looked up again each round, after the previous dialog has closed.
            waitForRow(visitors, R.id.rv_visitor, "东门").findViewById(R.id.btn_get).performClick();
            Dialog dialog = nextDialog(before);
            assertTrue(dialog instanceof VisitorPasswordDialog);
            passwords.add(text(dialog.getWindow().getDecorView(), R.id.sctv_entry_psw));
            dialog.findViewById(R.id.iv_close).performClick();
            assertFalse(dialog.isShowing());
        }
        assertTrue(passwords.get(11).matches("\\d{6}"));

        visitors.findViewById(R.id.iv_record).performClick();
        VisitorRecordActivity records = started(VisitorRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_visitor_record);
        SmartRefreshLayout layout = records.findViewById(R.id.srl_refresh);
        // Waiting also for a child view makes sure getChildAt(0) is laid out before it is read.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // newest first, one digit a box
        View first = list.getChildAt(0);
        String shown = "";
        // Each of the six boxes holds one digit, so joined in order they must equal the last
        // password created, which the first row holds.
        for (int id : new int[]{R.id.tv_entry_one, R.id.tv_entry_two, R.id.tv_entry_three, R.id.tv_entry_four, R.id.tv_entry_five, R.id.tv_entry_six}) {
            shown += text(first, id);
        }
        assertEquals(passwords.get(11), shown);

        // a load-more that fails is asked again
        String token = UserInfoCons.instance().getSP_token();
        // An unknown token makes the stub server refuse the next page, so this load ends without
        // adding rows.
        UserInfoCons.instance().setSP_token("expired");
        assertTrue(loadMoreAtEnd(list, layout));
        waitFor(() -> !layout.isLoading());
        UserInfoCons.instance().setSP_token(token);
        // With the token back, a second load must still start and fetch the missing page, raising
        // the count from 10 to 12.
        assertTrue(loadMoreAtEnd(list, layout));
        waitFor(() -> list.getAdapter().getItemCount() == 12 && !layout.isLoading());
        assertFalse("all 12 shown: no page after the last", loadMoreAtEnd(list, layout));
    }

    @Test
    public void keyWithoutVisitorAccessGetsTheServersReasonAndNoPassword() {
        myKeys();
        JumpHelper.INSTANCE.startVisitorInfoActivity();
        VisitorInfoActivity visitors = started(VisitorInfoActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        // This seeded key has no visitor access, so the server's refusal appears as a toast, and
        // assertSame shows that no new dialog was opened.
        waitForRow(visitors, R.id.rv_visitor, "1号电梯 3F").findViewById(R.id.btn_get).performClick();
        waitFor(() -> "该钥匙未开通访客权限".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void recordsThatFailShowTheReasonAndRetryFromTheStart() {
        String token = UserInfoCons.instance().getSP_token();
        // The token is spoiled before the screen opens, so the very first page fails and the list
        // shows the server's message as a row.
        UserInfoCons.instance().setSP_token("expired");
        JumpHelper.INSTANCE.startVisitorRecordActivity();
        VisitorRecordActivity records = started(VisitorRecordActivity.class);
        View error = waitForRow(records, R.id.rv_visitor_record, "登录已失效，请重新登录");
        UserInfoCons.instance().setSP_token(token);
        ((ViewGroup) error).getChildAt(0).performClick();
        // The seed user has made no visitor passwords in this test, so the retried first page
        // shows the empty-list text.
        waitForRow(records, R.id.rv_visitor_record, "暂无访客记录");
    }
}
