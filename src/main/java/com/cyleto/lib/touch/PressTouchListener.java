/*
 * Plays a press animation and tracks the view's pressed state itself. Down shrinks the view and
 * marks it pressed, and moves toggle pressed as the finger leaves or re-enters the bounds. Cancel
 * and up restore the scale, and up clicks only if the view is still pressed.
 */
package com.cyleto.lib.touch;

import android.view.MotionEvent;
import android.view.View;

import com.cyleto.lib.animation.ScaleFeedback;
import com.cyleto.lib.feedback.PressFeedback;

/**
 * 扩展View的OnTouchLister事件处理类，实现自定义按压反馈效果
 */
public class PressTouchListener implements View.OnTouchListener {

    private PressFeedback feedback;

    public PressTouchListener() {
        this.feedback = new ScaleFeedback();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                feedback.pressDown(view);
                view.setPressed(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                // Coordinates are in the view's own space, and the strict comparisons treat the
                // edges as outside; for example, x of 0 on a 100-wide view counts as out.
                boolean isInsideView = x > 0 &&
                        x < view.getWidth() &&
                        y > 0 &&
                        y < view.getHeight();
                if (view.isPressed() != isInsideView) {
                    view.setPressed(isInsideView);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                feedback.pressUp(view);
                view.setPressed(false);
                break;
            }
            case MotionEvent.ACTION_UP: {
                feedback.pressUp(view);
                if (view.isPressed()) {
                    view.performClick();
                    view.setPressed(false);
                }
                break;
            }
        }
        // Consuming every event, including the down, keeps the following move and up events coming
        // to this listener.
        return true;
    }
}
