package com.mivinor.lib_common.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.mivinor.lib_common.utils.FilterUtils;

/**
 * The app's Glide calls. A url may be a web address or a local file path (adverts are cached as
 * files). Corner radii are in dp.
 */
public class GlideEngine {

    private GlideEngine() {
    }

    /**
     * Launcher advert, shown whole in the view's scale type; listener sees the load result.
     */
    public static void LoadAdverLauncherImage(Activity activity, String url, ImageView imageView,
                                              RequestListener<Drawable> listener) {
        Glide.with(activity).load(url).listener(listener).into(imageView);
    }

    /**
     * A drawable resource, kept out of the memory and disk caches. listener may be null.
     */
    public static void loadImageNoMemery(Activity activity, int resId, ImageView imageView,
                                         RequestListener<Drawable> listener) {
        Glide.with(activity).load(resId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(listener)
                .into(imageView);
    }

    /**
     * Unlock advert picture.
     */
    public static void loadViewOpenLockImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    /**
     * Loads the unlock advert picture in the background into Glide's caches, for no view, so a
     * later display is quick.
     */
    public static void loadViewOpenLockBackground(Activity activity, String url) {
        Glide.with(activity).load(url).preload();
    }

    /**
     * A drawable resource scaled down to fit inside the view.
     */
    public static void loadInsideImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).transform(new CenterInside()).into(imageView);
    }

    /**
     * Cropped to the view, with the two top corners rounded by radius dp.
     */
    public static void imageCornerTopRound(Context context, ImageView imageView, String url, int radius) {
        float px = FilterUtils.dip2px(context, radius);
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new GranularRoundedCorners(px, px, 0, 0))
                .into(imageView);
    }

    /**
     * Message picture, cropped to the view.
     */
    public static void loadMessageImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).transform(new CenterCrop()).into(imageView);
    }

    /**
     * A drawable resource icon.
     */
    public static void loadIconImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Cropped to the view, with all corners rounded by radius dp.
     */
    public static void loadCornerImage(Context context, ImageView imageView, String url, int radius) {
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(FilterUtils.dip2px(context, radius)))
                .into(imageView);
    }
}
