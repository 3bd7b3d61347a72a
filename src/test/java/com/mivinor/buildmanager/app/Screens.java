package com.mivinor.buildmanager.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.mivinor.buildmanager.network.StandInServerRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** ARouter starts screens after its interceptors ran on a worker thread: these wait for that start. */
final class Screens {
    private Screens() {
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The next screen the app starts (waits up to 10 s). */
    static Intent next() {
        StandInServerRule.waitFor(() -> app().peekNextStartedActivity() != null);
        return app().getNextStartedActivity();
    }

    /** The class of the next screen the app starts. */
    static Class<?> nextClass() {
        return shadowOf(next()).getIntentClass();
    }

    /** True when no screen was started within half a second. */
    static boolean noneStarted() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return app().peekNextStartedActivity() == null;
    }
}
