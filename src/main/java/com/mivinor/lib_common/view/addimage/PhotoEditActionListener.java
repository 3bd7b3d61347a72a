package com.mivinor.lib_common.view.addimage;

import android.widget.ImageView;

import java.util.List;

/**
 * What the host screen does for AddPhotoManage's cells: pick, load, preview and forget photos.
 */
public interface PhotoEditActionListener {

    /** The add cell at {@code position} was tapped; pick photos and pass them to {@code manage.addData}. */
    void addImage(AddPhotoManage manage, int position);

    /** Load the photo at {@code imageUrl} (a file path) into {@code iv}. */
    void loadImage(String imageUrl, int position, ImageView iv);

    /** The photo at {@code position} of {@code image} was tapped. */
    void previewImage(int position, List<String> image);

    /** The last photo was deleted, so none is left. */
    void clearImage();

    /** The photo at {@code position} was deleted. */
    void deleteImage(int position);
}
