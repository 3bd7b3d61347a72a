/*
 * Exercises the feedback screen in two ways: a full submission with a type, text and one picture,
 * checked against the stub server's recorded feedbacks and the file it serves, and a submission
 * with no text, which must be refused at once. The @Before method signs in, grants storage
 * permissions, sets a tall screen and opens the screen through JumpHelper. pickPicture writes a
 * PNG to the cache, taps the add cell and answers the picker's request for a result the way the
 * image selector does. Replies arrive on real io threads, so each check that depends on them polls
 * with waitFor, which keeps idling the main looper.
 */
package com.mivinor.buildmanager.user;

import static com.mivinor.buildmanager.network.StandInServerRule.waitFor;
import static com.mivinor.buildmanager.user.UserScreens.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.mivinor.buildmanager.R;
import com.mivinor.buildmanager.network.StandInServerRule;
import com.mivinor.lib_common.arouter.JumpHelper;
import com.mivinor.moduleuser.activity.UserFeedBackActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Feedback: type, text and one picture, uploaded and sent to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();
    private UserFeedBackActivity screen;

    @Before
    public void feedbackScreen() {
        server.signIn(StandInServerRule.SEED_PHONE);
        // The permissions are granted on the application before the screen is created, so they are
        // already in place when the screen first runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RuntimeEnvironment.setQualifiers("w360dp-h780dp"); // a phone tall enough to show the picture cell
        JumpHelper.INSTANCE.startUserFeedBackActivity();
        screen = started(UserFeedBackActivity.class);
    }

    /** Taps the add cell and answers the picker with a picture written here. */
    private void pickPicture() throws Exception {
        // A 64×48 PNG in the screen's cache dir; its path is what the picker result will carry
        // back.
        File picture = new File(screen.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView cells = screen.findViewById(R.id.add_image);
        // At first the list holds only the add cell; waiting for exactly one laid-out child makes
        // getChildAt(0) that cell.
        waitFor(() -> cells.getChildCount() == 1);
        cells.getChildAt(0).findViewById(R.id.tv_add).performClick();
        // Consuming the request yields the intent that receiveResult needs in order to route the
        // answer to this screen.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker's result holds a string ArrayList of paths under EXTRA_RESULT, here with the
        // single picture.
        Intent result = new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, new ArrayList<>(Arrays.asList(picture.getPath())));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // The photo view of cell 0 becoming visible is the sign that the screen has taken the
        // picked file.
        waitFor(() -> cells.getChildAt(0).findViewById(R.id.iv_photo).getVisibility() == View.VISIBLE);
    }

    @Test
    public void feedbackWithAPictureReachesTheServerWithTheFileAndText() throws Exception {
        // The type chosen here is the one the server must record as type 2 below.
        screen.findViewById(R.id.rb_change_phone).performClick();
        ((EditText) screen.findViewById(R.id.edit_description)).setText("东门刷卡反应慢");
        pickPicture();
        screen.findViewById(R.id.btn_commit).performClick();

        // The stub server records a feedback only when the send request reaches it, after the
        // upload, and both run off the main thread.
        waitFor(() -> !server.server.feedbacks().isEmpty());
        JsonObject feedback = server.server.feedbacks().get(0);
        assertEquals(2, feedback.get("type").getAsInt());
        assertEquals("东门刷卡反应慢", feedback.get("description").getAsString());
        // the feedback refers to the upload, which holds the compressed copy of the picture
        File[] compressed = screen.getCacheDir().listFiles((dir, name) -> name.startsWith("compress_"));
        assertEquals(1, compressed.length);
        // The img field is a URL on the stub server, so fetching it and comparing the bytes proves
        // the feedback points at that upload.
        try (InputStream in = new URL(feedback.get("img").getAsString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), in.readAllBytes());
        }
        waitFor(screen::isFinishing);
    }

    @Test
    public void emptyTextIsRefusedBeforeAnyRequestAndTextStopsAt100() throws Exception {
        pickPicture();
        screen.findViewById(R.id.btn_commit).performClick();
        // The toast is posted to the main looper, so the looper is idled before it is read.
        ShadowLooper.idleMainLooper();
        ArrayList<View> told = new ArrayList<>();
        // The message is found by searching the toast's view for the text, and it must occur
        // exactly once.
        ShadowToast.getLatestToast().getView().findViewsWithText(told, "请填写您的建议和意见", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, told.size());
        assertTrue("no upload or send started", screen.isShowDialog());
        assertFalse(screen.isFinishing());
        // No feedback reached the server, so the missing text stopped the flow before any request
        // was sent.
        assertTrue(server.server.feedbacks().isEmpty());

        EditText text = screen.findViewById(R.id.edit_description);
        // new char[120] gives 120 NUL characters, each replaced by one character, so 120 are typed
        // and only 100 may remain in the field.
        text.setText(new String(new char[120]).replace('\0', '字'));
        assertEquals(100, text.length());
    }
}
