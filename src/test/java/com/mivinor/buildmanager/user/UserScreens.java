package com.mivinor.buildmanager.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.mivinor.buildmanager.network.StandInServerRule;
import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Follows the app's navigation and reads its lists, for the user-package tests. */
final class UserScreens {
    private UserScreens() {
    }


    /** The intent of the next screen the app starts, once it has started one. */
    static Intent nextIntent() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        StandInServerRule.waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Creates the next screen the app starts, which must be of the given type. */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown row of the list that holds the text, or null. */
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

    /** The row holding the text, once the list shows it. */
    static View waitForRow(Activity screen, int listId, String text) {
        StandInServerRule.waitFor(() -> row(screen, listId, text) != null);
        return row(screen, listId, text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
