/*
 * Sets up the Batch push library and the GarrofenPlus library, and tags each install with a
 * build-based identifier. initBatch registers the configuration and the lifecycle helper on the
 * Application, and trackInstall starts Batch for an activity and saves the identifier as a user
 * attribute.
 */
package app.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.batch.android.Batch;
import com.batch.android.BatchActivityLifecycleHelper;
import com.batch.android.Config;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import app.ads.AdPrefs;
import app.store.AppConfig;
import ir.garrofen.elaanplus.GarrofenPlus;

/**
 * One-off setup for the Batch push service and the GarrofenPlus library.
 */
public class AppInitializer {

    /**
     * Example: with installPrefix "p" and version code 57, the INSTALL attribute becomes "p_57".
     */
    public static void trackInstall(Activity activity) {
        Batch.onStart(activity);
        String installId = buildInstallId(activity);
        Batch.User.editor()
                .setAttribute("INSTALL", installId)
                .save();
    }

    public static void initBatch(Application application) {
        Batch.setConfig(new Config("YOUR_BATCH_API_KEY"));
        application.registerActivityLifecycleCallbacks(new BatchActivityLifecycleHelper());
    }

    /**
     * Records the first open through AdPrefs when needed, then builds the library with the app's
     * analytics instance and debug output on.
     */
    public static void initGarrofenPlus(Context context) {
        AdPrefs.recordFirstOpenIfNeeded();
        GarrofenPlus.getInstance(context)
                .setAnalytics(AppController.getFirebaseAnalytics())
                .setDebugEnabled(true)
                .build();
    }

    /**
     * Any exception while reading the version code yields the suffix "unknown" instead of failing
     * the caller.
     */
    private static String buildInstallId(Context activity) {
        try {
            int buildNumber = AppUtils.getVersionCode(activity);
            return AppConfig.installPrefix + "_" + buildNumber;
        } catch (Exception e) {
            return AppConfig.installPrefix + "_" + "unknown";
        }
    }
}
