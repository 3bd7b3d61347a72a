package com.mivinor.lib_common.view.addimage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivinor.lib_common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the photo paths of an AddPhotoView and draws them as a grid: one cell per photo with a
 * delete mark, then an add cell while there is room for more.
 */
public class AddPhotoManage {

    // The feedback screen attaches one photo at most, so the add cell goes once one is chosen.
    private static final int MAX_COUNT = 1;
    private static final int SPAN_COUNT = 4;

    private final RecyclerView mRecyclerView;
    private final List<String> mImages = new ArrayList<>();
    private final PhotoAdapter mAdapter = new PhotoAdapter();
    private PhotoEditActionListener mListener;

    AddPhotoManage(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setPhotoEditActionListener(PhotoEditActionListener listener) {
        mListener = listener;
    }

    /** Shows the grid; with no photo yet it holds only the add cell. */
    public void init() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), SPAN_COUNT));
        mRecyclerView.setAdapter(mAdapter);
    }

    /** Appends the chosen photo paths, as many as there is room for. */
    public void addData(ArrayList<String> images) {
        for (String image : images) {
            if (mImages.size() >= MAX_COUNT) break;
            mImages.add(image);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void delete(int position) {
        mImages.remove(position);
        mAdapter.notifyDataSetChanged();
        mListener.deleteImage(position);
        if (mImages.isEmpty()) {
            mListener.clearImage();
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_add_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            if (position < mImages.size()) {
                holder.ivPhoto.setVisibility(View.VISIBLE);
                holder.tvDelete.setVisibility(View.VISIBLE);
                holder.tvAdd.setVisibility(View.GONE);
                mListener.loadImage(mImages.get(position), position, holder.ivPhoto);
                holder.ivPhoto.setOnClickListener(v ->
                        mListener.previewImage(holder.getAdapterPosition(), mImages));
                holder.tvDelete.setOnClickListener(v -> delete(holder.getAdapterPosition()));
            } else {
                holder.ivPhoto.setVisibility(View.GONE);
                holder.tvDelete.setVisibility(View.GONE);
                holder.tvAdd.setVisibility(View.VISIBLE);
                holder.tvAdd.setOnClickListener(v ->
                        mListener.addImage(AddPhotoManage.this, holder.getAdapterPosition()));
            }
        }

        @Override
        public int getItemCount() {
            return mImages.size() < MAX_COUNT ? mImages.size() + 1 : mImages.size();
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;
        final View tvAdd;
        final View tvDelete;

        PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            tvAdd = itemView.findViewById(R.id.tv_add);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
