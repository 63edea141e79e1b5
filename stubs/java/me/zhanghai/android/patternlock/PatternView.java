// Stand-in for the pattern-lock library's PatternView, written from this app's calls.
package me.zhanghai.android.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid the user draws a pattern on. The finger's path joins every cell it passes through,
 * each once; a cell is hit in the middle part of its third of the view.
 */
public class PatternView extends View {

    public enum DisplayMode {
        Correct, Wrong
    }

    /** A cell: a() its row, b() its column, both 0-2. */
    public static final class a_2 {
        private static final a_2[][] CELLS = new a_2[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new a_2(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private a_2(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int a() {
            return row;
        }

        public int b() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",column=" + column + ")";
        }
    }

    public interface c {
        /** A pattern was started. */
        void b();

        /** The pattern was cleared: a touch ended without any cell. */
        void c();

        /** A cell was added to the pattern. */
        void a(List<a_2> pattern);

        /** The pattern is done: the finger was lifted. */
        void b(List<a_2> pattern);
    }

    private static final float HIT_PART = 0.3f;

    private final List<a_2> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private c listener;
    private boolean drawing;
    private float lastX;
    private float lastY;

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(c listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /** Empties the pattern and goes back to the correct mode, without calling the listener. */
    public void clearPattern() {
        pattern.clear();
        drawing = false;
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(240 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                if (listener != null) listener.b();
                moveTo(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) return true;
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(lastX, lastY, event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(lastX, lastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (!drawing) return true;
                moveTo(lastX, lastY, x, y);
                drawing = false;
                if (listener != null) {
                    if (pattern.isEmpty()) listener.c();
                    else listener.b(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) listener.c();
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /** Adds, in order, each new cell met on the straight way from (x0, y0) to (x1, y1). */
    private void moveTo(float x0, float y0, float x1, float y1) {
        float step = Math.min(getWidth(), getHeight()) / 24f;
        int steps = step > 0 ? (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / step) : 0;
        for (int i = 0; i <= steps; i++) {
            float t = steps == 0 ? 1f : (float) i / steps;
            a_2 cell = hitCell(x0 + (x1 - x0) * t, y0 + (y1 - y0) * t);
            if (cell != null && !pattern.contains(cell)) {
                pattern.add(cell);
                if (listener != null) listener.a(new ArrayList<>(pattern));
            }
        }
        lastX = x1;
        lastY = y1;
    }

    private a_2 hitCell(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        if (cellWidth <= 0 || cellHeight <= 0 || x < 0 || y < 0) return null;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (row > 2 || column > 2) return null;
        if (Math.abs(x - centerX(column)) > cellWidth * HIT_PART
                || Math.abs(y - centerY(row)) > cellHeight * HIT_PART) {
            return null;
        }
        return a_2.CELLS[row][column];
    }

    private float centerX(int column) {
        return getWidth() * (column + 0.5f) / 3f;
    }

    private float centerY(int row) {
        return getHeight() * (row + 0.5f) / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 30f;
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xFF);
        pathPaint.setColor(color);
        pathPaint.setStrokeWidth(radius);
        for (int i = 1; i < pattern.size(); i++) {
            a_2 from = pattern.get(i - 1);
            a_2 to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), pathPaint);
        }
        if (drawing && !pattern.isEmpty()) {
            a_2 last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), lastX, lastY, pathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = pattern.contains(a_2.CELLS[row][column]);
                dotPaint.setColor(selected ? color : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), selected ? radius * 1.5f : radius, dotPaint);
            }
        }
    }
}
