/*
 * A RecyclerView for layouts that owns one AddPhotoManage from construction; the host takes it
 * through getAddPhotoManage, sets its listener and calls init, which puts the grid layout and
 * adapter on this view.
 */
package com.mivinor.lib_common.view.addimage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A photo grid for a layout; its AddPhotoManage holds the photos and draws the cells.
 */
public class AddPhotoView extends RecyclerView {

    /**
     * Made before any constructor body runs, so every constructor shares it.
     */
    private final AddPhotoManage mAddPhotoManage = new AddPhotoManage(this);

    public AddPhotoView(Context context) {
        super(context);
    }

    public AddPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddPhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AddPhotoManage getAddPhotoManage() {
        return mAddPhotoManage;
    }
}
