/*
 * A snapshot of the lock-screen preferences, read once from AppPrefs in the constructor. Animation
 * type strings are mapped to anim resource ids, and the pattern color string is mapped to a
 * drawable resource id, by comparing them with localized resource strings. A preference changed
 * after construction is not seen by an existing instance. Most fields are final; enabled,
 * lockType, patternStealth and patternSize can be reassigned afterwards.
 */
package com.hn.prolocker.locker.lock;

import android.content.Context;

import app.permission.AppPrefs;
import com.hn.prolocker.R;

import java.io.Serializable;

public class LockSettings implements Serializable {

    /**
     * Private and set nowhere else in this class, so it stays true and the stored color string
     * alone picks the pattern drawable.
     */
    private boolean colorEnabled = true;
    public boolean enabled = true;
    public int lockType;

    public final String orientation;
    public final Boolean vibrate;
    public final String lockMessage;
    public final String background;

    /**
     * 0 means the stored animation type matched none of the known values, as returned by
     * resolveAnimationRes.
     */
    public final int showAnimRes;
    public final int showMillis;

    public final int hideAnimRes;
    public final int hideMillis;

    public final String password;
    public final boolean switchButtons;

    public final String pattern;
    public boolean patternStealth;
    public final boolean patternHideError;
    public int patternSize;
    public final int patternColorRes;

    public LockSettings(Context context) {
        AppPrefs prefs = new AppPrefs(context);

        this.lockType = prefs.getLockType();
        this.orientation = prefs.getString(R.string.pref_key_orientation);
        this.vibrate = prefs.getBoolean(R.string.pref_key_vibrate, R.bool.pref_def_vibrate);
        this.lockMessage = prefs.getString(R.string.pref_key_lock_message);
        this.background = prefs.getString(R.string.pref_key_background, R.string.pref_val_bg_default);

        // For example, a stored type equal to pref_val_anim_fade gives R.anim.fade_in here and
        // R.anim.fade_out for hideAnimRes, when the hide preference also holds that value.
        this.showAnimRes = resolveAnimationRes(context,
                prefs.getString(R.string.pref_key_anim_show_type, R.string.pref_def_anim_show_type), true);
        this.showMillis = prefs.getInt(R.string.pref_key_anim_show_millis, R.string.pref_def_anim_show_millis);

        this.hideAnimRes = resolveAnimationRes(context,
                prefs.getString(R.string.pref_key_anim_hide_type, R.string.pref_def_anim_hide_type), false);
        this.hideMillis = prefs.getInt(R.string.pref_key_anim_hide_millis, R.string.pref_def_anim_hide_millis);

        this.password = prefs.getString(R.string.pref_key_password);
        this.switchButtons = prefs.getBoolean(R.string.pref_key_switch_buttons, R.bool.pref_def_switch_buttons);
        this.pattern = prefs.getString(R.string.pref_key_pattern);
        this.patternStealth = prefs.getBoolean(R.string.pref_key_pattern_stealth, R.bool.pref_def_pattern_stealth);
        this.patternHideError = prefs.getBoolean(R.string.pref_key_pattern_hide_error, R.bool.pref_def_pattern_error_stealth);
        this.patternSize = prefs.getInt(R.string.pref_key_pattern_size, R.string.pref_def_pattern_size);
        String patternColor = prefs.getString(R.string.pref_key_pattern_color);
        this.patternColorRes = resolvePatternColorRes(context, colorEnabled, patternColor);
    }

    /**
     * A null color, colorEnabled set to false, or any value other than blue or green all give the
     * white circle drawable.
     */
    private static int resolvePatternColorRes(Context context, boolean colorEnabled, String patternColor) {
        if (patternColor != null && colorEnabled) {
            if (patternColor.equals(context.getString(R.string.pref_val_pattern_color_blue))) {
                return R.drawable.pattern_circle_blue;
            } else if (patternColor.equals(context.getString(R.string.pref_val_pattern_color_green))) {
                return R.drawable.pattern_circle_green;
            }
        }
        return R.drawable.pattern_circle_white;
    }

    /**
     * forShow chooses the "in" animation over the "out" one. A null or unrecognized type returns
     * 0.
     */
    private static int resolveAnimationRes(Context context, String animType, boolean forShow) {
        if (animType != null) {
            if (animType.equals(context.getString(R.string.pref_val_anim_slide_left))) {
                return forShow ? R.anim.slide_in_left : R.anim.slide_out_left;
            } else if (animType.equals(context.getString(R.string.pref_val_anim_slide_right))) {
                return forShow ? R.anim.slide_in_right : R.anim.slide_out_right;
            } else if (animType.equals(context.getString(R.string.pref_val_anim_fade))) {
                return forShow ? R.anim.fade_in : R.anim.fade_out;
            }
        }
        return 0;
    }

}
