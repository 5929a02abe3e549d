package app.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's preferences in the default SharedPreferences, keyed by string resource ids. Puts are
 * staged in one editor until apply() or commit().
 */
public class AppPrefs {

    private static final String LAUNCHER_ALIAS = "com.hn.prolocker.Launcher";
    private static final String SHOWCASE_STEP = "showcase_step";
    private static final String CAMERA_PROMPT_DISABLED = "camera_prompt_disabled";
    private static final String LOCKED_APPS = "locked_apps";

    private static boolean alarmEnabled = true;

    private final Context context;
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    private static SharedPreferences defaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The stored string, or null when the key was never written. */
    public String getString(int keyRes) {
        return prefs.getString(context.getString(keyRes), null);
    }

    public String getString(int keyRes, int defStringRes) {
        return prefs.getString(context.getString(keyRes), context.getString(defStringRes));
    }

    public boolean getBoolean(int keyRes, int defBoolRes) {
        return prefs.getBoolean(context.getString(keyRes), context.getResources().getBoolean(defBoolRes));
    }

    public boolean getBoolean(int keyRes, boolean def) {
        return prefs.getBoolean(context.getString(keyRes), def);
    }

    /** Numbers are stored as strings (list and text preferences); the default is a string resource. */
    public int getInt(int keyRes, int defStringRes) {
        try {
            return Integer.parseInt(getString(keyRes, defStringRes).trim());
        } catch (NumberFormatException e) {
            return Integer.parseInt(context.getString(defStringRes));
        }
    }

    /** 1 for a password lock, 2 for a pattern lock, 0 when no lock type was chosen yet. */
    public int getLockType() {
        String type = getString(R.string.pref_key_lock_type);
        if (context.getString(R.string.pref_val_lock_type_password).equals(type)) {
            return 1;
        } else if (context.getString(R.string.pref_val_lock_type_pattern).equals(type)) {
            return 2;
        }
        return 0;
    }

    /** True when the chosen lock type has its password or pattern saved. */
    public boolean isPasswordSet() {
        switch (getLockType()) {
            case 1:
                return getString(R.string.pref_key_password) != null;
            case 2:
                return getString(R.string.pref_key_pattern) != null;
            default:
                return false;
        }
    }

    /** True when a lock is saved and the locker is switched on. */
    public boolean isLockEnabled() {
        return isPasswordSet() && AppUtils.getIntSetting(context, "TOGGLE", 0) == 1;
    }

    public boolean isLockDisabled() {
        return !isLockEnabled();
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public AppPrefs put(int keyRes, Object value) {
        String key = context.getString(keyRes);
        if (value == null) {
            editor().remove(key);
        } else if (value instanceof Boolean) {
            editor().putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor().putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor().putLong(key, (Long) value);
        } else {
            editor().putString(key, value.toString());
        }
        return this;
    }

    public AppPrefs putString(int keyRes, String value) {
        return put(keyRes, value);
    }

    public AppPrefs putBoolean(int keyRes, boolean value) {
        return put(keyRes, value);
    }

    public AppPrefs putStringRes(int keyRes, int valueStringRes) {
        return put(keyRes, context.getString(valueStringRes));
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public boolean commit() {
        boolean done = editor == null || editor.commit();
        editor = null;
        return done;
    }

    /** The package names the user chose to lock. */
    public Set<String> getLockedApps() {
        return new HashSet<>(prefs.getStringSet(LOCKED_APPS, new HashSet<String>()));
    }

    public void setAppLocked(String packageName, boolean locked) {
        Set<String> apps = getLockedApps();
        if (locked) {
            apps.add(packageName);
        } else {
            apps.remove(packageName);
        }
        prefs.edit().putStringSet(LOCKED_APPS, apps).apply();
    }

    /** -1 until the first showcase tip was shown. */
    public static int getShowcaseStep(Context context) {
        return defaultPrefs(context).getInt(SHOWCASE_STEP, -1);
    }

    public static void setShowcaseStep(Context context, int step) {
        defaultPrefs(context).edit().putInt(SHOWCASE_STEP, step).apply();
    }

    /** Hides or shows the launcher entry (the activity-alias in the manifest). */
    public static void setLauncherIconHidden(Context context, boolean hidden) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, LAUNCHER_ALIAS),
                hidden ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static boolean isCameraPromptDisabled() {
        return defaultPrefs(AppController.appContext).getBoolean(CAMERA_PROMPT_DISABLED, false);
    }

    public static void setCameraPromptDisabled(boolean disabled) {
        defaultPrefs(AppController.appContext).edit().putBoolean(CAMERA_PROMPT_DISABLED, disabled).apply();
    }

    public static void setAlarmEnabled(boolean enabled) {
        alarmEnabled = enabled;
    }
}
