// Small stand-in for MultiImageSelector (me.nereo.multi_image_selector.MultiImageSelector): only the members this app calls.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts {@link MultiImageSelectorActivity}; the chosen paths come back in the result intent as
 * a string array list under {@link #EXTRA_RESULT}.
 */
public class MultiImageSelector {

    public static final String EXTRA_RESULT = MultiImageSelectorActivity.EXTRA_RESULT;

    private boolean mShowCamera = true;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** Whether the picker offers taking a photo as its first entry. */
    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /** One image per pick; this stand-in picker always works this way. */
    public MultiImageSelector single() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera);
        activity.startActivityForResult(intent, requestCode);
    }
}
