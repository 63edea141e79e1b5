/*
 * Adapts a list to an AdapterView, inflating one layout per row and leaving view lookup and data
 * binding to subclasses. getView inflates only when no recycled view is passed, and calls
 * setViewHolder once on that new view. It then calls bindData on every call, which fetches the
 * item through getItem.
 */
package com.cyleto.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter extends android.widget.BaseAdapter {
	protected Context mContext;
	protected List<Object> mData;

	public BaseAdapter(Context context, List data) {
		this.mContext = context;
		this.mData = data;
	}

	/**
	 * 布局文件作为Item的View
	 * @return layout res ID
	 */
	public abstract int getItemLayoutResId();

	protected abstract void setViewHolder(View itemView);

	protected abstract void bindData(Object object, View itemView);

	protected void bindData(int position, View itemView) {
		bindData(getItem(position), itemView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(getItemLayoutResId(),
                    null);
			setViewHolder(convertView);
		}
		bindData(position, convertView);
		return convertView;
	}

	@Override
	public int getCount() {
		if (null == mData) {
			return 0;
		} else {
			return mData.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the list size give null instead of throwing, so bindData(Object,
		// View) may be called with null.
		if (null == mData || position >= mData.size()) {
			return null;
		} else {
			return mData.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public List<Object> getData() {
		return mData;
	}

	public void setData(List<Object> mData) {
		this.mData = mData;
	}
}
