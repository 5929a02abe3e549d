package com.hn.prolocker.locker.version;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * The fingerprint sign of the lock screen. Its state is 0 idle (grey), 1 wrong (red), 2 correct
 * (green) or 3 scanning (blue). A result (1 or 2) shows for a moment, then the listener gets it.
 */
public class FingerPrinterView extends View {

    private static final int STATE_WRONG = 1;
    private static final int STATE_CORRECT = 2;

    /** How long a result shows before the listener hears of it. */
    private static final long RESULT_MILLIS = 400;

    public interface FingerprintListener {
        void onFingerprintResult(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FingerprintListener listener;
    private int state;

    public FingerPrinterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setFingerprintListener(FingerprintListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(final int state) {
        this.state = state;
        invalidate();
        if (state == STATE_WRONG || state == STATE_CORRECT) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFingerprintResult(state);
                    }
                }
            }, RESULT_MILLIS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors = {Color.LTGRAY, Color.rgb(231, 76, 60), Color.rgb(39, 174, 96), Color.rgb(52, 152, 219)};
        paint.setColor(colors[state]);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStrokeWidth(radius / 12f);
        // Rings for the ridges of a finger.
        for (int ring = 1; ring <= 5; ring++) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * ring / 5.5f, paint);
        }
    }
}
