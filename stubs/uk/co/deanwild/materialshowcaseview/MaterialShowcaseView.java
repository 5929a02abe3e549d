// Stand-in for MaterialShowcaseView (not served here): a tip shown over an activity after a delay,
// as a dimmed overlay on the window's decor view with a ring around the target view, a title, a
// content text and a dismiss button that removes it. With a single-use id the tip shows only
// once: the ids already shown are kept in the SharedPreferences file "showcase_shown".
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {

    static final String PREFS_NAME = "showcase_shown";

    private final Activity activity;
    private final TextView titleView;
    private final TextView contentView;
    private final Button dismissButton;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private View target;
    private String singleUseId;
    private int delay;

    private MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        density = getResources().getDisplayMetrics().density;
        setBackgroundColor(0xCC000000);
        setWillNotDraw(false);
        // The overlay takes the touches meant for the screen below it.
        setClickable(true);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(0xFFFFFFFF);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (24 * density);
        box.setPadding(padding, padding, padding, padding);
        titleView = newText(activity, 22);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        contentView = newText(activity, 16);
        dismissButton = new Button(activity);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        box.addView(titleView);
        box.addView(contentView);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = (int) (16 * density);
        box.addView(dismissButton, buttonParams);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private static TextView newText(Context context, int sizeSp) {
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(sizeSp);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private void showAfterDelay() {
        final SharedPreferences shown = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (singleUseId != null && shown.getBoolean(singleUseId, false)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || getParent() != null) {
                    return;
                }
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                decor.addView(MaterialShowcaseView.this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (singleUseId != null) {
                    shown.edit().putBoolean(singleUseId, true).apply();
                }
            }
        }, delay);
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (target == null || !target.isShown()) {
            return;
        }
        int[] overlayLocation = new int[2];
        int[] targetLocation = new int[2];
        getLocationInWindow(overlayLocation);
        target.getLocationInWindow(targetLocation);
        float centerX = targetLocation[0] - overlayLocation[0] + target.getWidth() / 2f;
        float centerY = targetLocation[1] - overlayLocation[1] + target.getHeight() / 2f;
        float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + 8 * density;
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTitleText(CharSequence title) {
            view.titleView.setText(title);
            return this;
        }

        public Builder setContentText(CharSequence content) {
            view.contentView.setText(content);
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            view.dismissButton.setText(dismissText);
            return this;
        }

        public Builder setDelay(int delayMillis) {
            view.delay = delayMillis;
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            view.singleUseId = showcaseId;
            return this;
        }

        /** Shows the tip after the delay, unless its single-use id was shown before; returns the tip's view. */
        public MaterialShowcaseView show() {
            view.showAfterDelay();
            return view;
        }
    }
}
