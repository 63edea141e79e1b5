package com.pridelio.avatas.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.pridelio.avatas.ui.mvp.models.IndexedAppItem;

import java.util.List;

/**
 * Draws a title strip with the index tag above the first item of each tag group, and keeps the
 * title of the group at the top of the list pinned there. Items whose e() is false and the header
 * rows before the items get no title.
 */
public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
    private List<IndexedAppItem> mDatas;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mTitlePadding;
    private int mTitleBgColor = 0xFFEEEEEE;
    private int mTitleTextColor = 0xFF666666;
    private int mHeaderCount = 0;

    public SectionHeaderDecoration(Context context, List<IndexedAppItem> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mTitlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public SectionHeaderDecoration setData(List<IndexedAppItem> datas) {
        mDatas = datas;
        return this;
    }

    public SectionHeaderDecoration setTitleBackgroundColor(int color) {
        mTitleBgColor = color;
        return this;
    }

    public SectionHeaderDecoration setTitleTextColor(int color) {
        mTitleTextColor = color;
        return this;
    }

    public SectionHeaderDecoration setHeaderCount(int headerCount) {
        mHeaderCount = headerCount;
        return this;
    }

    /**
     * Returns the item at the adapter position, or null for a header row or a position past the
     * data.
     */
    private IndexedAppItem itemAt(int position) {
        int index = position - mHeaderCount;
        if (mDatas == null || index < 0 || index >= mDatas.size()) {
            return null;
        }
        return mDatas.get(index);
    }

    /**
     * True when the item at this position starts a tag group and shows a title.
     */
    private boolean hasTitle(int position) {
        IndexedAppItem item = itemAt(position);
        if (item == null || !item.e() || item.getIndexTag() == null) {
            return false;
        }
        IndexedAppItem previous = itemAt(position - 1);
        return previous == null || !item.getIndexTag().equals(previous.getIndexTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, hasTitle(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (hasTitle(position)) {
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, itemAt(position).getIndexTag());
            }
        }
    }

    /**
     * The pinned title is pushed up by the next group's title as that one reaches the top.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View child = parent.getChildAt(0);
        int position = parent.getChildLayoutPosition(child);
        IndexedAppItem item = itemAt(position);
        if (item == null || !item.e() || item.getIndexTag() == null) {
            return;
        }
        int top = parent.getPaddingTop();
        if (hasTitle(position + 1) && child.getBottom() < top + mTitleHeight) {
            top = child.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top,
                item.getIndexTag());
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        mPaint.setColor(mTitleBgColor);
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        mPaint.setColor(mTitleTextColor);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, left + mTitlePadding, top + (mTitleHeight + mBounds.height()) / 2f, mPaint);
    }
}
