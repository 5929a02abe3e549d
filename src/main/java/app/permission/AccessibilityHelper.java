/*
 * Static helpers for the permission flow: they check whether the window-change accessibility
 * service is running or enabled, show the usage-access and guide dialogs, and read or write
 * boolean flags in the default shared preferences. Several methods reach the UI through
 * AppController's static appContext and currentActivity, so those must be set before the calls.
 * The usage-access dialog hands its buttons to separate listener classes. Those listeners dismiss
 * it and write the shared TOGGLE setting, and its guide text and image both open the guide dialog
 * defined here.
 */
package app.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.lock.WindowChangeDetectingService;
import com.hn.prolocker.locker.ui.AppController;

import app.analytics.AnalyticsLogger;

public abstract class AccessibilityHelper {

    /**
     * Returns null for a null package name or context, or when the package manager throws
     * NameNotFoundException because the package is not installed; flags 0 asks for no extra
     * metadata.
     */
    public static final ApplicationInfo findApplicationInfo(String packageName,Context context) {
        if (packageName == null || context == null) {
            return null;
        } else {
            try {
                return context.getPackageManager().getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    public static String getSecretKey() {
        return "YOUR_SECRET_KEY";
    }

    /**
     * The regex \s+$ removes only the trailing run of whitespace, so "  ab \n" becomes "  ab";
     * leading spaces stay, and a null source throws NullPointerException.
     */
    public static String trimTrailingWhitespace( String source ) {
        return source.replaceAll( "\\s+$", "" ) ;
    }

    /**
     * Falls back to a fresh, unattached View when nothing has focus, so reading the window token
     * never dereferences null.
     */
    public static void hideKeyboard( Activity actvt ) {
        InputMethodManager inputManager = (InputMethodManager) actvt.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = actvt.getCurrentFocus();

        if(currentFocusedView == null){
            currentFocusedView = new View(actvt);
        }

        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /**
     * commit() writes synchronously on the calling thread; getShowOnce reads the same SHOWONCE key
     * and defaults to false.
     */
    public static void setShowOnce(Context context, boolean state) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SHOWONCE", state);
        editor.commit();
    }


    /**
     * NewApi is suppressed because setBackground, added in API 16, is reached only when the
     * runtime version check passes; a null view is ignored.
     */
    @SuppressLint("NewApi")
    public static final void setBackgroundCompat(View v, Drawable background) {
        if(v == null) {
            return;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(background);
        } else {
            v.setBackground(background);
        }

    }

    /**
     * When WindowChangeDetectingService is found running, opens the system accessibility settings
     * through the application context; otherwise shows the accessibility dialog on the current
     * activity.
     */
    public static void openAccessibilitySettings(boolean userRegistered) {
        if(isServiceRunning(AppController.appContext, WindowChangeDetectingService.class)) {
            Intent myIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
            // FLAG_ACTIVITY_NEW_TASK is required when starting from the application context.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppController.appContext.startActivity(myIntent);
        } else {
            AppUtils.showAccessibilityDialog(AppController.currentActivity,false);
        }

    }


    public static boolean getShowOnce(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("SHOWONCE", false);
    }

    /**
     * Scans every running service the ActivityManager reports and compares fully qualified class
     * names, so it is true only for a service of exactly that class.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the flag under its own key, which the matching getter reads back with a default of
     * false.
     */
    public static void setHuaweiProtectedService(Context context, boolean state) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("HuaweiProtectedService", state);
        editor.commit();
    }

    /**
     * Needs a non-null currentActivity. Returns false when the global accessibility setting is
     * missing or not 1. Otherwise it splits ENABLED_ACCESSIBILITY_SERVICES on ':' into
     * package/class entries and compares each one case-insensitively with this app's
     * WindowChangeDetectingService component. For a value of "a/b:x/Y", the loop checks "a/b" and
     * then "x/Y".
     */
    public static boolean isAccessibilityServiceEnabled() {
        int ok = 0;
        try {
            ok = Settings.Secure.getInt( AppController.currentActivity.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException ignored) {
            return false;
        }
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (ok == 1) {
            String settingValue = Settings.Secure.getString(AppController.currentActivity.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // A null list means no services are enabled, so the method falls through to false.
            if (settingValue != null) {
                colonSplitter.setString(settingValue);

                while (colonSplitter.hasNext()) {
                    String accessibilityService = colonSplitter.next();

                    if (accessibilityService.equalsIgnoreCase("com.hn.prolocker/com.hn.prolocker.locker.lock.WindowChangeDetectingService"))
                        return true;
                }
            }
        }


        return false;
    }

    /**
     * Defaults to false until setShowIntro writes the ShowIntro key.
     */
    public static boolean getShowIntro(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ShowIntro", false);
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so it closes only through its own
     * buttons' listeners; the analytics event is logged before it is built.
     */
    public static void showUsageAccessDialog() {
        AnalyticsLogger.logEventWithDefaultContext("usage_access_activation_dialog_opened");
        MaterialDialog materialDialog = new MaterialDialog.Builder(AppController.currentActivity)
                .title(AppController.appContext.getString(R.string.licences))
                .customView(R.layout.permission_dialog, true)
                .typeface(AppController.primaryTypeface, AppController.secondaryTypeface)
                .cancelable(false)
                .build();
        materialDialog.show();
        // Views come from the permission_dialog layout given to customView. The OK and Cancel
        // listeners receive the dialog so they can dismiss it, while the guide text and image both
        // open the guide dialog on top.
        View view = materialDialog.getCustomView();
        TextView tvTitle = (TextView) view.findViewById(R.id.text_title);
        TextView tvOk = (TextView) view.findViewById(R.id.text_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.text_cancel);
        TextView tvGuide = (TextView) view.findViewById(R.id.text_guide);
        ImageView imgGuide = (ImageView) view.findViewById(R.id.img_guide);
        tvTitle.setTypeface(AppController.primaryTypeface);
        tvOk.setTypeface(AppController.primaryTypeface);
        tvGuide.setTypeface(AppController.primaryTypeface);
        tvCancel.setTypeface(AppController.primaryTypeface);
        tvOk.setText(AppController.appContext.getString(R.string.activation));
        tvOk.setOnClickListener(new UsageAccessClickListener(materialDialog));
        tvCancel.setOnClickListener(new DisableAccessClickListener(materialDialog));
        tvGuide.setOnClickListener(new GuideClickListener());
        imgGuide.setOnClickListener(new ImageClickListener());
    }

    public static void setShowIntro(Context context, boolean state) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("ShowIntro", state);
        editor.commit();
    }


    public static boolean getHuaweiProtectedService(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("HuaweiProtectedService", false);
    }


    /**
     * Cancelable guide dialog with a close button; the analytics event is logged after show()
     * returns.
     */
    public static void showPermissionGuideDialog() {
        new MaterialDialog.Builder(AppController.currentActivity)
                .title(AppController.appContext.getString(R.string.activation_guide))
                .customView(R.layout.guide_permission, true)
                .typeface(AppController.primaryTypeface, AppController.secondaryTypeface)
                .positiveText(AppController.appContext.getString(R.string.close))
                .cancelable(true)
                .show();
        AnalyticsLogger.logEventWithDefaultContext("permission_usage_guide_dialog_opened");
    }

}
