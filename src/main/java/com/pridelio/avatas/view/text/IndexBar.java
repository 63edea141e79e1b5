package com.pridelio.avatas.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pridelio.avatas.ui.mvp.models.IndexedAppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Side index of an app list. The letters sit top to bottom in equal slots over the view height;
 * touching one shows it in the hint view and scrolls the list to the first item of that tag.
 */
public class IndexBar extends View {
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private List<String> mIndexDatas = new ArrayList<>();
    private List<IndexedAppItem> mSourceDatas;
    private boolean isNeedRealIndex;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private int mPressedIndex = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        initIndexDatas();
    }

    /**
     * Tags the items whose c() is true from the first letter of f() (A-Z, else "#") and sorts the
     * given list in place: items with c() false (already tagged) keep their place at the top, the
     * rest follow by tag, "#" last, then by title.
     */
    public IndexBar setmSourceDatas(List<IndexedAppItem> sourceDatas) {
        mSourceDatas = sourceDatas;
        for (IndexedAppItem item : sourceDatas) {
            if (item.c()) {
                item.setIndexTag(tagOf(item.f()));
            }
        }
        Collections.sort(sourceDatas, (a, b) -> {
            if (a.c() != b.c()) {
                return a.c() ? 1 : -1;
            }
            if (!a.c()) {
                return 0;
            }
            int byTag = sortKey(a.getIndexTag()).compareTo(sortKey(b.getIndexTag()));
            return byTag != 0 ? byTag : a.f().compareToIgnoreCase(b.f());
        });
        initIndexDatas();
        return this;
    }

    /**
     * true shows only the tags present in the source list, false the full A-Z and "#".
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    private static String tagOf(String text) {
        if (text != null && text.length() > 0) {
            char c = Character.toUpperCase(text.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }

    private static String sortKey(String tag) {
        return "#".equals(tag) ? "\uffff" : tag;
    }

    private void initIndexDatas() {
        mIndexDatas.clear();
        if (!isNeedRealIndex) {
            Collections.addAll(mIndexDatas, INDEX_STRING);
        } else if (mSourceDatas != null) {
            for (IndexedAppItem item : mSourceDatas) {
                String tag = item.getIndexTag();
                if (tag != null && !mIndexDatas.contains(tag)) {
                    mIndexDatas.add(tag);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        float slot = getHeight() / (float) mIndexDatas.size();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = slot / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            mPaint.setColor(i == mPressedIndex ? 0xFF333333 : 0xFF999999);
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, slot * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mIndexDatas.isEmpty() || getHeight() == 0) {
                    return true;
                }
                int index = (int) (event.getY() / getHeight() * mIndexDatas.size());
                index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                if (index != mPressedIndex) {
                    mPressedIndex = index;
                    onIndexPressed(mIndexDatas.get(index));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * The list has a header row exactly while its first item is one whose tag is not computed
     * (the recommended block), so positions are shifted by one then.
     */
    private void onIndexPressed(String tag) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(tag);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        int headerCount = !mSourceDatas.isEmpty() && !mSourceDatas.get(0).c() ? 1 : 0;
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i + headerCount, 0);
                return;
            }
        }
    }
}
