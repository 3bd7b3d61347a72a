/*
 * Robolectric tests of the main screen after a sign-in through the server rule. One test builds
 * MainActivity, taps each bottom radio button and checks three things each time: that the
 * ViewPager index moves, that only the chosen page's fragment is resumed, and that each page shows
 * the data it loaded. The other test checks that a second MainActivity, built after the first is
 * destroyed, shows its own permission dialog. The helpers page, tap and currentPage all read the
 * field main, so a test must assign it before calling them.
 */
package com.mivinor.buildmanager.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.mivinor.buildmanager.MainActivity;
import com.mivinor.buildmanager.R;
import com.mivinor.buildmanager.fragment.HomeFragment;
import com.mivinor.buildmanager.fragment.MineFragment;
import com.mivinor.buildmanager.fragment.ServiceFragment;
import com.mivinor.buildmanager.network.StandInServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the radio buttons switch the pager between Home, Service and Mine. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final StandInServerRule rule = new StandInServerRule();
    /**
     * Set by each test from the built controller; page, tap and currentPage dereference it.
     */
    private MainActivity main;

    /**
     * Returns the first fragment of the given class that the support FragmentManager holds, or
     * null while the pager has not added that page yet.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    private void tap(int radioButton) {
        main.findViewById(radioButton).performClick();
        // The click only queues the pager switch and the fragment lifecycle moves. Idling the main
        // looper runs them, so the caller's assertions see the new page already resumed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int currentPage() {
        return ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
    }

    @Test
    public void eachTabShowsItsPage() {
        // Unlike the dialog test below, both location permissions are granted before the activity
        // is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        rule.signIn(StandInServerRule.SEED_PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, currentPage());
        HomeFragment home = page(HomeFragment.class);
        assertTrue(home.isResumed());
        TextView title = home.getView().findViewById(R.id.tv_title);
        // The title is filled once the server answers. Polling here makes the tab taps below run
        // against a Home page that has finished loading.
        StandInServerRule.waitFor(() -> "明远大厦".contentEquals(title.getText()));
        tap(R.id.rb_service);
        assertEquals(1, currentPage());
        ServiceFragment service = page(ServiceFragment.class);
        assertTrue(service.isResumed());
        // Switching away must pause the previous page, not leave two fragments resumed.
        assertFalse(home.isResumed());
        RecyclerView tiles = service.getView().findViewById(R.id.rv_life);
        assertEquals(3, tiles.getAdapter().getItemCount());

        tap(R.id.rb_mine);
        assertEquals(2, currentPage());
        MineFragment mine = page(MineFragment.class);
        assertTrue(mine.isResumed());
        assertEquals(View.VISIBLE, mine.getView().getVisibility());
        // The signed-in phone as Mine shows it: three leading and four trailing digits, with four
        // asterisks between.
        assertEquals("138****0001", ((TextView) mine.getView().findViewById(R.id.tv_user_phone)).getText().toString());
        tap(R.id.rb_main);
        assertEquals(0, currentPage());
        // The same HomeFragment instance resumes again, so the pager keeps the page rather than
        // building a new one.
        assertTrue(home.isResumed());
    }

    @Test
    public void aSecondMainScreenShowsThePermissionDialogInItsOwnWindow() {
        rule.signIn(StandInServerRule.SEED_PHONE);
        // Keeps the controller, not just the activity, so the first screen can be taken through
        // pause, stop and destroy below.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's context wraps an activity. Its base context must be the first activity,
        // which shows the dialog was created for that window.
        assertSame(first.get(), ((ContextWrapper) asked.getContext()).getBaseContext());
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the negative button queued before the first screen is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // The new dialog must be showing and belong to the second activity, not to the destroyed
        // first one.
        assertSame(main, ((ContextWrapper) again.getContext()).getBaseContext());
    }
}
