package com.pridelio.avatas.view.pager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Row of page dots in dotGroup, one per page. The dot of the selected page is in the selected
 * state (View.isSelected) and drawn larger and darker; the first page is selected at start.
 */
public class PageIndicator implements ViewPager.OnPageChangeListener {
    private ViewGroup dotGroup;
    private int currentPosition = 0;

    public PageIndicator(ViewGroup dotGroup, Context context, int count) {
        this.dotGroup = dotGroup;
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        int margin = size / 2;
        dotGroup.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            // CENTER keeps each state at its own size inside the dot's box.
            dot.setScaleType(ImageView.ScaleType.CENTER);
            dot.setImageDrawable(dotDrawable(size));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            dotGroup.addView(dot, params);
        }
        if (count > 0) {
            dotGroup.getChildAt(0).setSelected(true);
        }
    }

    private static StateListDrawable dotDrawable(int size) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, oval(0xFF666666, size, 0));
        drawable.addState(new int[]{}, oval(0xFFCCCCCC, size, size / 5));
        return drawable;
    }

    /**
     * A filled circle of the given color, inset by inset on each side.
     */
    private static GradientDrawable oval(int color, int size, int inset) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        oval.setSize(size - 2 * inset, size - 2 * inset);
        return oval;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        View old = dotGroup.getChildAt(currentPosition);
        if (old != null) {
            old.setSelected(false);
        }
        View dot = dotGroup.getChildAt(position);
        if (dot != null) {
            dot.setSelected(true);
        }
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
