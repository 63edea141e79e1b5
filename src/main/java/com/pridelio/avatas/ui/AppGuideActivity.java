/*
 * Shows a swipeable sequence of guide images with dot indicators, then opens MainActivity when the
 * user swipes left past the last page. setupPages decides which pages to include. The same
 * guideImages list then feeds the pager adapter, the indicator's dot count and the last-page test
 * in the touch listener. onDestroy recycles the bitmaps of the pages in that list. A launch
 * flagged as brought to front closes at once without building pages.
 */
package com.pridelio.avatas.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridelio.avatas.R;
import com.pridelio.avatas.adapter.common.RecyclingPagerAdapter;
import com.pridelio.avatas.utils.AppUtils;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.avatas.utils.helper.ConfigHelper;
import com.pridelio.avatas.utils.helper.GuideVisibilityHelper;
import com.pridelio.avatas.view.pager.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AppGuideActivity extends AppCompatActivity {

    /**
     * Holds the page views in display order. Its size sets the page count, the number of dots and
     * which page counts as last.
     */
    private List<ImageView> guideImages = new ArrayList<>();
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.dotGroup)
    ViewGroup dotGroup;
    @Bind(R.id.startMain)
    Button startMain;
    private PageIndicator dotIndicator;

    /** Each page gets a bitmap of its own, not the resources' shared one, since onDestroy recycles them. */
    private void setupPages() {
        ImageView view1 = new ImageView(this);
        view1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.app_guide_1));
        ImageView view2 = new ImageView(this);
        view2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.app_guide_2));
        ImageView view3 = new ImageView(this);
        view3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.app_guide_3));
        ImageView view4 = new ImageView(this);
        view4.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.app_guide_4));
        guideImages.add(view1);
        guideImages.add(view2);
        guideImages.add(view3);
        guideImages.add(view4);
        ImageView view5 = new ImageView(this);
        view5.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.app_guide_5));
        ImageView view6 = new ImageView(this);
        view6.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.app_guide_6));
        // Pages five and six are kept only when GuideVisibilityHelper.isViewGone() is false and
        // ConfigHelper.isExtraGuideEnabled() is true. Otherwise the guide has four pages.
        if (!GuideVisibilityHelper.isViewGone()) {
            Logger.info("欢迎界面 isViewGone："  + GuideVisibilityHelper.isViewGone());
            guideImages.add(view5);
            guideImages.add(view6);
        }

        if (!ConfigHelper.isExtraGuideEnabled()) {
            guideImages.remove(view5);
            guideImages.remove(view6);
        }


        viewPager.setAdapter(new GuidePagerAdapter());
        // Built after the list is final, so the number of dots matches the adapter's count.
        dotIndicator = new PageIndicator(dotGroup, this, guideImages.size());
        viewPager.addOnPageChangeListener(dotIndicator);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            private float downX;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The swipe is tracked only while the indicator is on the last page. The start x
                // is taken on ACTION_DOWN and compared on ACTION_UP. For example, a down at x=500
                // and an up at x=300 give a 200 px leftward move, which must exceed dpToPx(80) to
                // open MainActivity.
                if (dotIndicator.getCurrentPosition() == guideImages.size() - 1) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        downX = event.getX();
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                        if (downX - event.getX() > AppUtils.dpToPx(80.0F)) {
                            startActivity(new Intent(AppGuideActivity.this, MainActivity.class));
                            finish();
                        }
                }
                // Returning false lets the ViewPager still handle the same touches for normal
                // paging.
                return false;
            }
        });
    }

    private void recycleBitmap(ImageView iv) {
        // Null views are ignored, and a bitmap already recycled is not recycled again.
        if (iv == null) {
            return;
        }

        Drawable d = iv.getDrawable();
        if (d != null && d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();

            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 检查是不是从launcher中第一次启动，如果不是，那么退出。
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing before setContentView leaves no views bound and guideImages empty, so the
            // loop in onDestroy does nothing.
            finish();
            return;
        }

        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        setupPages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling runs after super.onDestroy, once the pages are no longer shown.
        for (ImageView iv : guideImages) {
            recycleBitmap(iv);
        }
        System.gc();
    }

    private class GuidePagerAdapter extends RecyclingPagerAdapter {
        @Override
        public View getView(int position, View converView, ViewGroup holder) {
            // Returns the same prebuilt ImageView for each position, so the recycled converView is
            // never used.
            return guideImages.get(position);
        }

        @Override
        public int getCount() {
            return guideImages.size();
        }
    }
}
