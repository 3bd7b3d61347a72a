package com.mivinor.buildmanager.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.mivinor.buildmanager.network.StandInServerRule;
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
        return StandInServerRule.row(screen.getWindow().getDecorView(), listId, text);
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
