/*
 * Row holder for RecyclerView that finds each child view by id on first use and caches it, so
 * later binds skip findViewById. Its typed helpers reuse that cache to cast the view, set text or
 * attach listeners.
 */
package com.pridelio.avatas.adapter.common;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that looks its child views up by id once and keeps them.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to its child view, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // A null from findViewById is stored as well, and SparseArray.get returns null for it, so
        // a missing id is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public ImageView getImageView(int id) {
        // Throws ClassCastException when the view at this id is not an ImageView; setText has the
        // same rule for TextView.
        return (ImageView) getView(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    /**
     * A tap anywhere on the row.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
