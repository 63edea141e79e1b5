// Stand-in for the SweetAlert library's success tick, written from this app's calls.
package cn.pedant.SweetAlert;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain tick mark: the short stroke then the long one, drawn up to the animated progress.
 */
public class SuccessTickView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 1f;

    public SuccessTickView(Context context) {
        this(context, null);
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x8C, 0xD1, 0x4F));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Draws the tick again from nothing over half a second. */
    public void startTickAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        progress = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setStrokeWidth(Math.min(w, h) / 10f);
        // Corner points of the tick; the short stroke takes the first third of the progress.
        float x0 = w * 0.2f, y0 = h * 0.5f;
        float x1 = w * 0.42f, y1 = h * 0.72f;
        float x2 = w * 0.82f, y2 = h * 0.3f;
        float first = Math.min(progress * 3f, 1f);
        canvas.drawLine(x0, y0, x0 + (x1 - x0) * first, y0 + (y1 - y0) * first, paint);
        if (progress > 1f / 3f) {
            float second = (progress - 1f / 3f) * 1.5f;
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * second, y1 + (y2 - y1) * second, paint);
        }
    }
}
