package ir.garrofen.elaanplus;

import android.Manifest;
import android.content.Context;
import android.support.annotation.RequiresPermission;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GarrofenPlus {
    private Context context;
    private static FirebaseAnalytics analytics;
    private static boolean remoteConfigEnabled;
    private static boolean testModeEnabled;

    public GarrofenPlus(Context context) {
        this.context = context;
        AppContextHolder.attachContext(context);
    }

    static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    static boolean isRemoteConfigEnabled() {
        return remoteConfigEnabled;
    }

    static boolean isTestModeActive() {
        return testModeEnabled && AppInfo.isDebugBuild();
    }

    public static GarrofenPlus getInstance(Context context) {
        return new GarrofenPlus(context);
    }

    public GarrofenPlus setDebugEnabled(boolean enabled) {
        AppContextHolder.setDebugEnabled(enabled);
        return this;
    }

    public GarrofenPlus setTestModeEnabled(boolean enabled) {
        if (enabled && AppInfo.isDebugBuild()) {
            Logger.log("TestMode enabled", Logger.LogLevel.INFO);
        } else if (!AppInfo.isDebugBuild()) {
            Logger.log("TestMode not work on release version", Logger.LogLevel.WARN);
        }
        testModeEnabled = enabled;
        return this;
    }

    @RequiresPermission(allOf = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WAKE_LOCK
    })
    public GarrofenPlus setAnalytics(FirebaseAnalytics analytics) {
        GarrofenPlus.analytics = analytics;
        return this;
    }

    public GarrofenPlus setRemoteConfigEnabled(boolean enabled) {
        remoteConfigEnabled = enabled;
        return this;
    }

    public void build() {
        AppContextHolder.initialize(context);
        AppUtils.recordFirstLaunch();
        DeviceIdentity.getDeviceUuid();
        RemoteConfig.refresh();
    }
}
