/*
 * Builds the activity that the app's own manifest names as its launcher, runs the pending
 * main-thread work, and then paints the window into one ARGB bitmap. If a dialog is showing, it is
 * painted centred over a dimmed copy of that screen. Texts are printed for the screen first and
 * then for the dialog. The final assertion runs only after the file is written.
 */
package com.mivinor.buildmanager;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.mivinor.buildmanager.network.StandInServerRule;
import com.mivinor.lib_common.view.UserAgreementDialog;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README start: the stand-in server, then the app from its launcher activity under Robolectric.
 * Saves the screen it shows as start-screen.png in the build folder and prints the texts shown.
 * Native graphics needs its own sandbox, so surefire's normal run excludes this class:
 * run it with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server at " + server.server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for the activity that the manifest marks as the launcher. The
        // test depends on there being one, because the next line reads the intent's component.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException when the named class is not an Activity, so the
        // launcher's type is checked before it is built.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launcher activity " + launcher.getName());
        // setup() runs create, start, post-create and resume, then makes the window visible, which
        // gives the decor view a laid-out size.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work the activity posted to the main looper, such as a dialog shown after
        // creation, before anything is drawn or read.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();

        View decor = screen.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        Bitmap png = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(png);
        decor.draw(canvas);
        printTexts(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // Alpha 0x99 is 153 out of 255, about 60% black over what has been drawn so far.
            canvas.drawColor(0x99000000);
            // Centres the dialog. For example, a 1080-wide screen and a 900-wide dialog give a
            // shift of (1080 - 900) / 2 = 90 pixels.
            canvas.translate((png.getWidth() - window.getWidth()) / 2f, (png.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            printTexts(window);
        }
        // The relative name resolves against the working directory of the test run.
        File file = new File("start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file);

        // This check runs after saving, so a failing run still leaves its image.
        assertTrue("a fresh start shows the agreement dialog", dialog instanceof UserAgreementDialog && dialog.isShowing());
    }

    /** Prints the text of every shown TextView under the view. */
    private static void printTexts(View view) {
        // isShown is false when this view or any of its ancestors is hidden, so a hidden subtree
        // is skipped as a whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
