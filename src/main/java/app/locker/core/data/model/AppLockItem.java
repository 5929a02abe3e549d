package app.locker.core.data.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the app list: a launchable app and whether it is in the locked set.
 */
public class AppLockItem {
    public String packageName;
    public String label;
    public Drawable icon;
    public boolean locked;
}
