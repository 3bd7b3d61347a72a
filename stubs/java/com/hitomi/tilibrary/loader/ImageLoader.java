// Small stand-in for Transferee (com.hitomi.tilibrary.loader.ImageLoader): only what the stand-in viewer uses.
package com.hitomi.tilibrary.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Loads a source image into the viewer's ImageView and reports when it starts and ends. */
public interface ImageLoader {
    int STATUS_DISPLAY_SUCCESS = 1;
    int STATUS_DISPLAY_FAILED = 2;

    void showImage(String imageUrl, ImageView imageView, Drawable placeholder, SourceCallback sourceCallback);

    interface SourceCallback {
        void onStart();

        void onDelivered(int status);
    }
}
