/*
 * Keeps the first-launch flag in its own private preferences file, separate from the default
 * preferences that AccessibilityHelper uses.
 */
package app.permission;

import android.content.Context;
import android.content.SharedPreferences;

public class IntroStateHelper {
    // Shared preferences file name
    private static final String PREF_NAME = "androidhive-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    Context context;
    int modePrivate = Context.MODE_PRIVATE;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public IntroStateHelper(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(PREF_NAME, modePrivate);
        // One editor is kept for the object's lifetime and committed on each write.
        editor = prefs.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    /**
     * Returns true until setFirstTimeLaunch(false) has been committed, because the default is
     * true.
     */
    public boolean isFirstTimeLaunch() {
        return prefs.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
