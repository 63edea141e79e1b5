package com.pridelio.avatas.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the list it is given, with header views shown before the items. The list is read,
 * not copied, so a caller that refills it only has to call notifyDataSetChanged.
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    private static final int TYPE_ITEM = 0;

    protected Context mContext;
    protected List<T> mData;
    private int itemLayout;

    /**
     * Header views keyed by their own view type. Each added view gets a new type, so a holder kept
     * for a removed header is never handed out again.
     */
    private SparseArray<View> headerViews = new SparseArray<>();
    private int nextHeaderType = TYPE_ITEM + 1;

    public HeaderFooterAdapter(Context context, List<T> data, int itemLayout) {
        this.mContext = context;
        this.mData = data;
        this.itemLayout = itemLayout;
    }

    public abstract void bindItem(CommonViewHolder holder, T item);

    public void addHeaderView(View view) {
        headerViews.put(nextHeaderType++, view);
    }

    public List<View> getHeaderViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < headerViews.size(); i++) {
            views.add(headerViews.valueAt(i));
        }
        return views;
    }

    public void removeHeaderViews() {
        headerViews.clear();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return headerViews.keyAt(position);
        }
        return TYPE_ITEM;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View header = headerViews.get(viewType);
        if (header != null) {
            // A header spans the list width unless it brings its own layout params.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new CommonViewHolder(header);
        }
        return new CommonViewHolder(LayoutInflater.from(mContext).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        if (position >= headerViews.size()) {
            bindItem(holder, mData.get(position - headerViews.size()));
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + (mData == null ? 0 : mData.size());
    }
}
