// Small stand-in for Transferee's GlideImageLoader (com.vansz.glideimageloader.GlideImageLoader): loads the viewer's images with Glide.
package com.vansz.glideimageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hitomi.tilibrary.loader.ImageLoader;

/** An ImageLoader backed by Glide; the placeholder shows until the image arrives. */
public class GlideImageLoader implements ImageLoader {

    private final Context context;

    private GlideImageLoader(Context context) {
        this.context = context;
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    @Override
    public void showImage(String imageUrl, ImageView imageView, Drawable placeholder, final SourceCallback sourceCallback) {
        if (sourceCallback != null) {
            sourceCallback.onStart();
        }
        Glide.with(context)
                .load(imageUrl)
                .placeholder(placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (sourceCallback != null) {
                            sourceCallback.onDelivered(STATUS_DISPLAY_FAILED);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (sourceCallback != null) {
                            sourceCallback.onDelivered(STATUS_DISPLAY_SUCCESS);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }
}
