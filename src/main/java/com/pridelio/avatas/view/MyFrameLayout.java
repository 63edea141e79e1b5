/*
 * A ViewGroup that measures each child against this view's own measure specs, then places every
 * child at the top-left corner at its measured width and height, so children overlap. Its own size
 * comes from the default View measurement, not from its children.
 */
package com.pridelio.avatas.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MyFrameLayout extends ViewGroup {
	public MyFrameLayout(Context context) {
		super(context);
	}

	public MyFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public MyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * 重写onLayout 重写并设置点的 坐标
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		//获取数量
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			/*
			* 1.视图 view 的 宽 等于测算后的宽度
			* 2.视图 view 的 高 等于测算后的高度
			* */
			view.layout(0, 0, view.getMeasuredWidth() + 0, view.getMeasuredHeight() + 0);
		}
	}

	/**
	 * 重写 onMeasure
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sets this view's size from the specs and its suggested minimum before any child is
		// measured, so the children's sizes never change it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			// measureChild deducts this view's padding from the specs, although layout then places
			// the child at 0,0.
			measureChild(view, widthMeasureSpec, heightMeasureSpec);
		}
	}
}
