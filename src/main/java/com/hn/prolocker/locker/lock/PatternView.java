package com.hn.prolocker.locker.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The pattern lock: an n x n grid of dots. A pattern is drawn by touching dots one after another;
 * it is given as a string with one character a cell, '1' + the cell's index counted row by row
 * (so "1".."9" on a 3 x 3 grid).
 */
public class PatternView extends View {

    public enum PatternState {Correct, Wrong}

    public interface PatternListener {
        void onPatternCleared();

        void onPatternStart();

        void onPatternDetected();

        void onPatternCellAdded();
    }

    private final List<Integer> cells = new ArrayList<>();
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    private PatternListener listener;
    private PatternState displayMode = PatternState.Correct;
    private Drawable dot;
    private int size = 3;
    private boolean stealth;
    private boolean hideError;
    private boolean vibrate;
    private float touchX = -1;
    private float touchY = -1;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStrokeWidth(12f);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6f);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    /** The drawable of a dot: R.drawable.pattern_circle_white, _blue or _green. */
    public void setPatternColor(int drawableRes) {
        dot = ContextCompat.getDrawable(getContext(), drawableRes);
    }

    public void setSize(int size) {
        this.size = Math.max(2, size);
    }

    public void setVibrate(Boolean vibrate) {
        this.vibrate = vibrate != null && vibrate;
    }

    /** In stealth mode the drawn path and the touched dots are not shown. */
    public void setInStealthMode(boolean stealth) {
        this.stealth = stealth;
        invalidate();
    }

    /** With hide-error set, a wrong pattern is not shown in the error colour. */
    public void setHideError(boolean hideError) {
        this.hideError = hideError;
    }

    /** Starts a new, empty grid with the size and colour set before. */
    public void initView() {
        cells.clear();
        displayMode = PatternState.Correct;
        invalidate();
    }

    public void setDisplayMode(PatternState mode) {
        displayMode = mode;
        invalidate();
    }

    public String getPatternString() {
        StringBuilder pattern = new StringBuilder();
        for (int cell : cells) {
            pattern.append((char) ('1' + cell));
        }
        return pattern.toString();
    }

    /** The share of the grid's dots used by the pattern. */
    public float getUnlockProgress() {
        return cells.size() / (float) (size * size);
    }

    public void clearPattern() {
        cancelClearDelay();
        cells.clear();
        displayMode = PatternState.Correct;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    public void clearPatternDelayed(long delayMillis) {
        cancelClearDelay();
        handler.postDelayed(clearRunnable, delayMillis);
    }

    public void cancelClearDelay() {
        handler.removeCallbacks(clearRunnable);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) size;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) size;
    }

    private float centerX(int cell) {
        return getPaddingLeft() + (cell % size + 0.5f) * cellWidth();
    }

    private float centerY(int cell) {
        return getPaddingTop() + (cell / size + 0.5f) * cellHeight();
    }

    /** The cell whose dot is under the point (within a third of a cell), or -1. */
    private int cellAt(float x, float y) {
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        if (column < 0 || row < 0 || column >= size || row >= size) {
            return -1;
        }
        int cell = row * size + column;
        float dx = x - centerX(cell);
        float dy = y - centerY(cell);
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        return dx * dx + dy * dy <= radius * radius ? cell : -1;
    }

    private void addCellAt(float x, float y) {
        int cell = cellAt(x, y);
        if (cell < 0 || cells.contains(cell)) {
            return;
        }
        if (cells.isEmpty() && listener != null) {
            listener.onPatternStart();
        }
        cells.add(cell);
        if (vibrate) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            listener.onPatternCellAdded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelClearDelay();
                cells.clear();
                displayMode = PatternState.Correct;
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                touchX = -1;
                invalidate();
                if (!cells.isEmpty() && listener != null) {
                    listener.onPatternDetected();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean wrong = displayMode == PatternState.Wrong && !hideError;
        int color = wrong ? Color.rgb(231, 76, 60) : Color.WHITE;
        boolean showPath = !stealth || wrong;
        pathPaint.setColor(color);
        ringPaint.setColor(color);
        float dotRadius = Math.min(cellWidth(), cellHeight()) / 6f;
        if (showPath) {
            for (int i = 1; i < cells.size(); i++) {
                canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)),
                        centerX(cells.get(i)), centerY(cells.get(i)), pathPaint);
            }
            if (!cells.isEmpty() && touchX >= 0) {
                int last = cells.get(cells.size() - 1);
                canvas.drawLine(centerX(last), centerY(last), touchX, touchY, pathPaint);
            }
        }
        for (int cell = 0; cell < size * size; cell++) {
            int x = (int) centerX(cell);
            int y = (int) centerY(cell);
            if (dot != null) {
                dot.setBounds((int) (x - dotRadius), (int) (y - dotRadius), (int) (x + dotRadius), (int) (y + dotRadius));
                dot.draw(canvas);
            }
            if (showPath && cells.contains(cell)) {
                canvas.drawCircle(x, y, dotRadius * 1.8f, ringPaint);
            }
        }
    }
}
