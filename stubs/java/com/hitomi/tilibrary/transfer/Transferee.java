// Small stand-in for Transferee (com.hitomi.tilibrary.transfer.Transferee): only the members this app calls; a plain full-screen viewer, no transition animation.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hitomi.tilibrary.loader.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows the configured images full screen in a dialog, one swipeable page each, opening at the
 * configured index. While a source loads, its thumbnail from the bound RecyclerView stands in.
 * A tap on an image (or Back) closes the viewer.
 */
public class Transferee {

    private final Context context;
    private TransferConfig transConfig;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.transConfig = config;
        return this;
    }

    public void show() {
        final TransferConfig config = transConfig;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager viewPager = new ViewPager(context);
        root.addView(viewPager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ViewerAdapter adapter = new ViewerAdapter(config, dialog);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(config.getNowThumbnailIndex(), false);
        adapter.currentPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.currentPosition = position;
                adapter.loadIfNeeded(position);
            }
        });
        if (config.getIndexIndicator() != null) {
            config.getIndexIndicator().attach(root);
            config.getIndexIndicator().onShow(viewPager);
        }
        dialog.setContentView(root);
        dialog.show();
    }

    private static final class ViewerAdapter extends PagerAdapter {
        private final TransferConfig config;
        private final Dialog dialog;
        private final List<String> urls;
        private final Set<Integer> loaded = new HashSet<>();
        private final SparseArray<ImageView> imageViews = new SparseArray<>();
        int currentPosition;

        ViewerAdapter(TransferConfig config, Dialog dialog) {
            this.config = config;
            this.dialog = dialog;
            this.urls = config.getSourceUrlList();
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            // In this stub each page is a plain ImageView scaled with FIT_CENTER, so the image
            // cannot be pinch-zoomed or dragged to close as it can in Transferee's own zoomable
            // image view; a tap only dismisses the dialog.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageDrawable(thumbnail(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            page.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (config.getProgressIndicator() != null) {
                config.getProgressIndicator().attach(position, page);
            }
            container.addView(page);
            imageViews.put(position, imageView);
            loaded.remove(position);
            if (!config.isJustLoadHitPage() || position == currentPosition) {
                loadIfNeeded(position);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            imageViews.remove(position);
            loaded.remove(position);
        }

        void loadIfNeeded(final int position) {
            ImageView imageView = imageViews.get(position);
            if (imageView == null || loaded.contains(position) || config.getImageLoader() == null) {
                return;
            }
            loaded.add(position);
            config.getImageLoader().showImage(urls.get(position), imageView, thumbnail(position),
                    new ImageLoader.SourceCallback() {
                        @Override
                        public void onStart() {
                            if (config.getProgressIndicator() != null) {
                                config.getProgressIndicator().onStart(position);
                            }
                        }

                        @Override
                        public void onDelivered(int status) {
                            if (config.getProgressIndicator() != null) {
                                config.getProgressIndicator().onFinish(position);
                            }
                        }
                    });
        }

        /** The drawable shown by the bound list's thumbnail at position, if that row is on screen. */
        private Drawable thumbnail(int position) {
            RecyclerView recyclerView = config.getRecyclerView();
            if (recyclerView == null) {
                return null;
            }
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return null;
            }
            View view = holder.itemView.findViewById(config.getImageId());
            return view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        }
    }
}
