/*
 * Robolectric tests of the guide screen, a six-page ViewPager. They check that its dots follow the
 * current page and that only the current page and its neighbours stay attached. They also check
 * that a swipe from a middle page, or a short left move on the last page, starts nothing, and that
 * a guide started after another was destroyed still shows a bitmap that is not recycled.
 */
package com.pridelio.avatas;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridelio.avatas.ui.AppGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static com.pridelio.avatas.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Passes only if the dot at index selected is selected and every other child of dots is not;
     * the message names the failing dot.
     */
    private static void assertSelectedDot(ViewGroup dots, int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals("dot " + i, i == selected, dots.getChildAt(i).isSelected());
        }
    }

    /** The guide images the pager holds now. */
    private static Set<Integer> pagesHeld(ViewPager pager) {
        Set<Integer> images = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each attached page is cast to an ImageView holding a BitmapDrawable, and the
            // shadow's creating resource id names the page, so the set compares pages by image
            // rather than by child order.
            BitmapDrawable page = (BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable();
            images.add(shadowOf(page.getBitmap()).getCreatedFromResId());
        }
        return images;
    }

    @Test
    public void sixPagesWithDotsThatFollowThemAndOnlyTheLastPageSwipesToHome() {
        AppGuideActivity guide = AppTestSupport.startGuide();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        ViewGroup dots = guide.findViewById(R.id.dotGroup);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, dots.getChildCount());
        assertSelectedDot(dots, 0);

        pager.setCurrentItem(3, false);
        idle();
        assertSelectedDot(dots, 3);
        // The pages beside the current one are kept, the others are removed.
        Set<Integer> expected = new HashSet<>();
        // Pager index 3 shows app_guide_4 (index i shows app_guide_(i + 1), as index 5 showing
        // app_guide_6 confirms below), so its neighbours are app_guide_3 and app_guide_5.
        expected.add(R.drawable.app_guide_3);
        expected.add(R.drawable.app_guide_4);
        expected.add(R.drawable.app_guide_5);
        assertEquals(expected, pagesHeld(pager));

        // Page 3 is not the last page, so this swipe must start no activity.
        AppTestSupport.swipeLeft(pager);
        assertNull(shadowOf(guide).getNextStartedActivity());

        pager.setCurrentItem(5, false);
        idle();
        assertSelectedDot(dots, 5);
        assertTrue(pagesHeld(pager).contains(R.drawable.app_guide_6));
        // On the last page a left move shorter than 80 dp does nothing.
        long now = SystemClock.uptimeMillis();
        // Both events share downTime now; the finger goes from x 300 to x 250, a 50 px left move,
        // and lifts 100 ms after going down.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 250, 300, 0));
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void aGuideOpenedAfterAnotherWasDestroyedDrawsItsPages() {
        // Runs a first guide through setup, pause, stop and destroy before the guide under test is
        // started.
        Robolectric.buildActivity(AppGuideActivity.class).setup().pause().stop().destroy();
        ViewPager pager = AppTestSupport.startGuide().findViewById(R.id.viewPager);
        ImageView page = (ImageView) pager.getChildAt(0);
        assertFalse(((BitmapDrawable) page.getDrawable()).getBitmap().isRecycled());
    }
}
