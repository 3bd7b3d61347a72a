// Small stand-in for Transferee (com.hitomi.tilibrary.transfer.TransferConfig): only the members this app calls.
package com.hitomi.tilibrary.transfer;

import androidx.recyclerview.widget.RecyclerView;

import com.hitomi.tilibrary.loader.ImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator;

import java.util.List;

/**
 * What the viewer shows: the source URLs (the list is kept by reference, so later changes to it
 * are seen), the page to open, the loader, the indicators, and the thumbnail list whose images
 * stand in while the sources load.
 */
public class TransferConfig {

    private int nowThumbnailIndex;
    private List<String> sourceUrlList;
    private ProgressBarIndicator progressIndicator;
    private NumberIndexIndicator indexIndicator;
    private ImageLoader imageLoader;
    private boolean justLoadHitPage;
    private RecyclerView recyclerView;
    private int imageId;

    public static Builder build() {
        return new Builder();
    }

    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
    }

    int getNowThumbnailIndex() {
        return nowThumbnailIndex;
    }

    List<String> getSourceUrlList() {
        return sourceUrlList;
    }

    ProgressBarIndicator getProgressIndicator() {
        return progressIndicator;
    }

    NumberIndexIndicator getIndexIndicator() {
        return indexIndicator;
    }

    ImageLoader getImageLoader() {
        return imageLoader;
    }

    boolean isJustLoadHitPage() {
        return justLoadHitPage;
    }

    RecyclerView getRecyclerView() {
        return recyclerView;
    }

    int getImageId() {
        return imageId;
    }

    public static class Builder {
        private List<String> sourceUrlList;
        private ProgressBarIndicator progressIndicator;
        private NumberIndexIndicator indexIndicator;
        private ImageLoader imageLoader;
        private boolean justLoadHitPage;

        public Builder setSourceUrlList(List<String> sourceUrlList) {
            this.sourceUrlList = sourceUrlList;
            return this;
        }

        public Builder setProgressIndicator(ProgressBarIndicator progressIndicator) {
            this.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setIndexIndicator(NumberIndexIndicator indexIndicator) {
            this.indexIndicator = indexIndicator;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        /** Load only the page being viewed, not its neighbours. */
        public Builder enableJustLoadHitPage(boolean justLoadHitPage) {
            this.justLoadHitPage = justLoadHitPage;
            return this;
        }

        /** Ends the builder; imageId is the ImageView in each row of recyclerView that shows a thumbnail. */
        public TransferConfig bindRecyclerView(RecyclerView recyclerView, int imageId) {
            TransferConfig config = new TransferConfig();
            config.sourceUrlList = sourceUrlList;
            config.progressIndicator = progressIndicator;
            config.indexIndicator = indexIndicator;
            config.imageLoader = imageLoader;
            config.justLoadHitPage = justLoadHitPage;
            config.recyclerView = recyclerView;
            config.imageId = imageId;
            return config;
        }
    }
}
