// Stand-in for chaychan's BottomBarItem (not served here): one tab of a BottomBarLayout, a
// TextView set up from standard attributes only (android:text, android:drawableTop, ...).
// While selected its text takes the theme's accent colour (unless android:textColor already
// marks selection) and its icon shows at full strength; otherwise the icon is dimmed.
package com.chaychan.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class BottomBarItem extends TextView {

    private static final int DIMMED_ALPHA = 128;

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        ColorStateList colors = getTextColors();
        int normal = colors.getColorForState(new int[]{android.R.attr.state_enabled}, colors.getDefaultColor());
        int selected = colors.getColorForState(
                new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, normal);
        if (selected == normal) {
            // The text colour does not mark selection itself: selected text takes the theme's accent.
            setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{accentColor(context, normal), normal}));
        }
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.mutate();
            }
        }
        showSelection(false);
    }

    private static int accentColor(Context context, int fallback) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback | 0xFF000000;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showSelection(selected);
    }

    private void showSelection(boolean selected) {
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setAlpha(selected ? 255 : DIMMED_ALPHA);
            }
        }
    }
}
