/*
 * Collects the static helpers the library uses for notification channels, for opening apps, URLs,
 * downloads and APK installs, and for deciding from a remote JSON config whether the library is
 * limited on this device. isLimited runs a fixed sequence of private checks and stops at the first
 * one that fires, logging its reason. Those checks read the first-launch time that
 * recordFirstLaunch stores through PrefStore, the app and OS versions, the carrier, installed
 * packages and several device identifiers. Most launch helpers catch their own exceptions, so a
 * failed start does not reach the caller.
 */
package ir.garrofen.elaanplus;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import telephony.util.TelephonyHelper;

final class AppUtils {
    /**
     * The six channel IDs are paired one to one with importance values by both
     * createNotificationChannel and getChannelId. Both switches must keep the same pairing so that
     * the ID a notification uses matches the channel created for its importance.
     */
    private static String CHANNEL_NONE_ID = "746880";
    private static String CHANNEL_MIN_ID = "746881";
    private static String CHANNEL_LOW_ID = "746882";
    private static String CHANNEL_DEFAULT_ID = "746883";
    private static String CHANNEL_HIGH_ID = "746884";
    private static String CHANNEL_MAX_ID = "746885";
    /**
     * Resolved once when the class loads, so the path stays fixed for the life of the process.
     */
    static final String DOWNLOAD_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    static String lastError;
    static int RETRY_LIMIT = 5;
    static int BASE_CODE = 3141;
    /**
     * Passed into the request options in loadBitmap.
     */
    private static DiskCacheStrategy imageLoadStrategy = DiskCacheStrategy.AUTOMATIC;

    // Maps a priority level (0-5) to a channel importance on O+ or a notification priority before O.
    static int getImportanceLevel(int garrofenPriority) {
        // On O and later, levels 0 to 5 map one to one onto channel importances, e.g. 3 gives
        // IMPORTANCE_DEFAULT; any other value falls back to IMPORTANCE_HIGH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switch (garrofenPriority) {
                case 0:
                    return NotificationManager.IMPORTANCE_NONE;
                case 1:
                    return NotificationManager.IMPORTANCE_MIN;
                case 2:
                    return NotificationManager.IMPORTANCE_LOW;
                case 3:
                    return NotificationManager.IMPORTANCE_DEFAULT;
                case 4:
                    return NotificationManager.IMPORTANCE_HIGH;
                case 5:
                    return NotificationManager.IMPORTANCE_MAX;
                default:
                    return NotificationManager.IMPORTANCE_HIGH;
            }
        } else {
            // Before O the scale is shifted down by one: 0 gives PRIORITY_MIN and 4 gives
            // PRIORITY_MAX. Level 5 and out-of-range values land on PRIORITY_HIGH.
            switch (garrofenPriority) {
                case 0:
                    return NotificationCompat.PRIORITY_MIN;
                case 1:
                    return NotificationCompat.PRIORITY_LOW;
                case 2:
                    return NotificationCompat.PRIORITY_DEFAULT;
                case 3:
                    return NotificationCompat.PRIORITY_HIGH;
                case 4:
                    return NotificationCompat.PRIORITY_MAX;
                default:
                    return NotificationCompat.PRIORITY_HIGH;
            }
        }
    }

    /**
     * Subtracts the two millisecond timestamps and converts the difference, and convert truncates
     * toward zero. For example, 47 hours (169,200,000 ms) in DAYS gives 1, and an end before the
     * start gives a negative result.
     */
    static long elapsedTime(long timeStartedAt, long timeEndedAt, TimeUnit timeUnit) {
        return timeUnit.convert(timeEndedAt - timeStartedAt, TimeUnit.MILLISECONDS);
    }

    /**
     * Writes only while the stored value is 0, which is PrefStore's default for a missing key, so
     * later calls keep the first timestamp; isInSetDays reads it back.
     */
    static void recordFirstLaunch() {
        if (PrefStore.getLongPref("first_launch_date") == 0) {
            PrefStore.putLongPref("first_launch_date", System.currentTimeMillis());
        }
    }

    /**
     * The URL takes precedence, and the package's launch intent is used only when the URL is
     * empty. The intent is limited to the package only if that package is installed; otherwise the
     * system chooses the handler for the URL. Every failure, including having no matching
     * activity, is printed and swallowed.
     */
    static void openAppOrUrl(String appUrl, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (packageName != null && isPackageInstalled(AppContextHolder.getAppContext(), packageName)) {
                intent.setPackage(packageName);
            }
            if (!TextUtils.isEmpty(appUrl)) {
                intent.setData(Uri.parse(appUrl));
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.getAppContext().startActivity(intent);
            } else if (packageName != null) {
                try {
                    Intent launchIntent = AppContextHolder.getAppContext().getPackageManager().getLaunchIntentForPackage(packageName);
                    if (null != launchIntent) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContextHolder.getAppContext().startActivity(launchIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an importance value, such as getImportanceLevel returns on O and later, not the 0 to
     * 5 level. An unknown value gets the max channel's ID and name but keeps the importance that
     * was passed in.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    static NotificationChannel createNotificationChannel(int priority) {
        switch (priority) {
            case NotificationManager.IMPORTANCE_NONE:
                return new NotificationChannel(CHANNEL_NONE_ID, "NotificationChannelNone", priority);
            case NotificationManager.IMPORTANCE_MIN:
                return new NotificationChannel(CHANNEL_MIN_ID, "NotificationChannelMin", priority);
            case NotificationManager.IMPORTANCE_LOW:
                return new NotificationChannel(CHANNEL_LOW_ID, "NotificationChannelLow", priority);
            case NotificationManager.IMPORTANCE_DEFAULT:
                return new NotificationChannel(CHANNEL_DEFAULT_ID, "NotificationChannelDefault", priority);
            case NotificationManager.IMPORTANCE_HIGH:
                return new NotificationChannel(CHANNEL_HIGH_ID, "NotificationChannelHigh", priority);
            case NotificationManager.IMPORTANCE_MAX:
                return new NotificationChannel(CHANNEL_MAX_ID, "NotificationChannelMax", priority);
            default:
                return new NotificationChannel(CHANNEL_MAX_ID, "NotificationChannelMax", priority);
        }
    }

    /**
     * Mirrors the switch in createNotificationChannel; e.g. IMPORTANCE_LOW gives CHANNEL_LOW_ID,
     * and any unmatched value gives CHANNEL_MAX_ID.
     */
    static String getChannelId(int importanceLevel) {
        switch (importanceLevel) {
            case NotificationManager.IMPORTANCE_NONE:
                return CHANNEL_NONE_ID;
            case NotificationManager.IMPORTANCE_MIN:
                return CHANNEL_MIN_ID;
            case NotificationManager.IMPORTANCE_LOW:
                return CHANNEL_LOW_ID;
            case NotificationManager.IMPORTANCE_DEFAULT:
                return CHANNEL_DEFAULT_ID;
            case NotificationManager.IMPORTANCE_HIGH:
                return CHANNEL_HIGH_ID;
            case NotificationManager.IMPORTANCE_MAX:
                return CHANNEL_MAX_ID;
            default:
                return CHANNEL_MAX_ID;
        }
    }

    /**
     * Returns true whenever the directory was missing, whatever mkdir reports, and false when it
     * already existed. mkdir creates only the last path element.
     */
    static boolean ensureDownloadDir() {
        File dir = new File(DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdir();
            return true;
        }
        return false;
    }

    /**
     * Builds a content URI whose authority is the package name plus ".fileProvider", which must
     * match the provider declared by the app, and grants read access on it. If building that URI
     * throws, for example for a file outside the provider's paths, the code falls back to a file
     * URI.
     */
    static void installApk(Context context, File file) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        } catch (Exception e) {
            // Exceptions thrown by this fallback start are not caught and reach the caller.
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(installIntent);
        }
    }

    /**
     * Matches only manufacturer strings that contain lowercase "samsung". On a match it opens the
     * vendor file manager at DOWNLOAD_DIR, and it returns even when that launch intent is null.
     * The generic downloads screen is therefore reached only on other devices or when the vendor
     * launch throws.
     */
    static void openDownloads(Context context) {
        boolean isSamsung = Build.MANUFACTURER != null && Build.MANUFACTURER.contains("samsung");
        if (isSamsung) {
            try {
                final String samsungDownloadsViewer = "com.sec.android.app.myfiles";
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(samsungDownloadsViewer);
                if (null != intent) {
                    intent.setAction("samsung.myfiles.intent.action.LAUNCH_MY_FILES");
                    intent.putExtra("samsung.myfiles.intent.extra.START_PATH", DOWNLOAD_DIR);
                    context.startActivity(intent);
                }
                return;
            } catch (Exception ignored) {
            }
        }
        // Exceptions from this start are not caught.
        Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Before O the answer is always true, since installs from unknown sources are governed there
     * by a system setting rather than a per-app grant. On O and later it asks the package manager
     * and treats any exception as false.
     */
    static boolean canInstallPackages(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return context.getPackageManager().canRequestPackageInstalls();
            } catch (Exception ignored) {
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Accepts an optional sign, optional digits, an optional dot and at least one trailing digit.
     * "-3", "+.5" and "2.25" pass, while "5." and "" fail; a null value throws.
     */
    static boolean isNumeric(String value) {
        return value.matches("[-+]?\\d*\\.?\\d+");
    }

    static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    static String getAndroidId() {
        return Settings.Secure.getString(AppContextHolder.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A null config counts as limited. The checks run in the order below, and only the first hit
     * is logged. Any hit means limited, including isInSetDays, which fires during the first days
     * after launch rather than after them.
     */
    static boolean isLimited(JSONObject config) {
        if (config == null) {
            return true;
        }

        String msg = null;

        if (isMessagingMinLimited(config)) {
            msg = "Messaging min version limited";
        } else if (isMessagingMaxLimited(config)) {
            msg = "Messaging max version limited";
        } else if (isInSetDays(config)) {
            msg = "Days Limited";
        } else if (isAppMinLimited(config)) {
            msg = "App min version limited";
        } else if (isAppMaxLimited(config)) {
            msg = "App max version limited";
        } else if (isAndroidMinLimited(config)) {
            msg = "Android min version limited";
        } else if (isAndroidMaxLimited(config)) {
            msg = "Android max version limited";
        } else if (isOperatorLimited(config)) {
            msg = "Operator limited";
        } else if (isAdsPackageLimited(config)) {
            msg = "Ads package limited";
        } else if (!isExistPackageValid(config)) {
            msg = "Exist package limited";
        } else if (isDeviceLimited(config)) {
            msg = "Device ID limited";
        }

        if (msg != null) {
            Logger.log(msg, Logger.LogLevel.WARN);
            return true;
        }

        return false;
    }

    /**
     * Compares against a fixed messaging version of 1, so a "minMessagingVer" of 2 or more limits.
     * A missing, null, empty or non-integer value never does.
     */
    private static boolean isMessagingMinLimited(JSONObject config) {
        if (!config.isNull("minMessagingVer")) {
            String minMessagingVersion = config.optString("minMessagingVer", null);
            if (!TextUtils.isEmpty(minMessagingVersion)) {
                try {
                    return 1 < Integer.parseInt(minMessagingVersion);
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Likewise, this limits only when "maxMessagingVer" parses to 0 or less.
     */
    private static boolean isMessagingMaxLimited(JSONObject config) {
        if (!config.isNull("maxMessagingVer")) {
            String maxMessagingVersion = config.optString("maxMessagingVer", null);
            if (!TextUtils.isEmpty(maxMessagingVersion)) {
                try {
                    return 1 > Integer.parseInt(maxMessagingVersion);
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    // True while the days since the first launch are still below the configured limit.
    private static boolean isInSetDays(JSONObject config) {
        // With limitedDays 3 and a first launch 50 hours ago, elapsedDays is 2 and the check
        // fires; from 72 hours on it stops. With no limitedDays the limit is 0, so it never fires.
        // A clock set before the first launch gives negative days, which the >= 0 test rejects.
        long now = System.currentTimeMillis();
        long firstLaunch = PrefStore.getLongPref("first_launch_date");
        long elapsedDays = elapsedTime(firstLaunch, now, TimeUnit.DAYS);
        if (elapsedDays >= 0 && Math.abs(elapsedDays) < getLimitedDays(config)) {
            return true;
        }
        return false;
    }

    /**
     * Limits when the app's version code is below "minVer", ignoring missing, empty or non-integer
     * values. getVersionCode returns 1 on failure, and that 1 is compared as if it were the real
     * code.
     */
    private static boolean isAppMinLimited(JSONObject config) {
        if (!config.isNull("minVer")) {
            String minVersion = config.optString("minVer", null);
            if (!TextUtils.isEmpty(minVersion)) {
                try {
                    int minVersionCode = Integer.parseInt(minVersion);
                    if (AppInfo.getVersionCode() < minVersionCode) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Same pattern as the minimum check: limits when the version code is above "maxVer".
     */
    private static boolean isAppMaxLimited(JSONObject config) {
        if (!config.isNull("maxVer")) {
            String maxVersion = config.optString("maxVer", null);
            if (!TextUtils.isEmpty(maxVersion)) {
                try {
                    int maxVersionCode = Integer.parseInt(maxVersion);
                    if (AppInfo.getVersionCode() > maxVersionCode) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Same pattern against Build.VERSION.SDK_INT, e.g. a "minAndroidVer" of "21" limits on API 19.
     */
    private static boolean isAndroidMinLimited(JSONObject config) {
        if (!config.isNull("minAndroidVer")) {
            String minAndroidVersion = config.optString("minAndroidVer", null);
            if (!TextUtils.isEmpty(minAndroidVersion)) {
                try {
                    int minAndroidVersionCode = Integer.parseInt(minAndroidVersion);
                    if (Build.VERSION.SDK_INT < minAndroidVersionCode) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Limits when the running API level is above "maxAndroidVer".
     */
    private static boolean isAndroidMaxLimited(JSONObject config) {
        if (!config.isNull("maxAndroidVer")) {
            String maxAndroidVersion = config.optString("maxAndroidVer", null);
            if (!TextUtils.isEmpty(maxAndroidVersion)) {
                try {
                    int maxAndroidVersionCode = Integer.parseInt(maxAndroidVersion);
                    if (Build.VERSION.SDK_INT > maxAndroidVersionCode) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Removes the spaces from "operatorTag" and splits it on any of the listed punctuation, so
     * "abc|x-y" gives "abc", "x" and "y". The check fires when any non-empty tag is a
     * case-insensitive substring of the operator code or of the operator name. It needs a
     * non-empty operator code; a name alone never matches.
     */
    private static boolean isOperatorLimited(JSONObject config) {
        boolean isOperatorTagMatched = false;

        TelephonyHelper telephonyHelper = TelephonyHelper.getInstance(AppContextHolder.getAppContext());
        String operator = telephonyHelper.getOperator();
        String operatorName = telephonyHelper.getOperatorName();
        if (config != null && !config.isNull("operatorTag")) {
            String operatorTag = config.optString("operatorTag", null);
            if (!TextUtils.isEmpty(operator) && !TextUtils.isEmpty(operatorTag)) {
                String[] tags = operatorTag.replaceAll(" ", "").split("[!@#$%^&*\\-+=_|/\\\\:]");
                for (String tag : tags) {
                    if (!TextUtils.isEmpty(tag)) {
                        if (operator.toLowerCase(Locale.getDefault()).contains(tag.toLowerCase())) {
                            isOperatorTagMatched = true;
                            break;
                        } else if (!TextUtils.isEmpty(operatorName) && operatorName.toLowerCase(Locale.getDefault()).contains(tag.toLowerCase())) {
                            isOperatorTagMatched = true;
                            break;
                        }
                    }
                }
            }
        }

        return isOperatorTagMatched;
    }

    /**
     * Limited when the package named by "adsPackage" is installed on the device.
     */
    private static boolean isAdsPackageLimited(JSONObject config) {
        boolean isAdsPackageInstalled = false;

        if (!config.isNull("adsPackage")) {
            String adsPackage = config.optString("adsPackage", null);
            if (!TextUtils.isEmpty(adsPackage)) {
                isAdsPackageInstalled = isPackageInstalled(AppContextHolder.getAppContext(), adsPackage);
            }
        }

        return isAdsPackageInstalled;
    }

    /**
     * Returns true unless "existPackage" names a package that is not installed.
     */
    private static boolean isExistPackageValid(JSONObject config) {
        boolean isExistPackageInstalled = true;

        if (!config.isNull("existPackage")) {
            String existPackage = config.optString("existPackage", null);
            if (!TextUtils.isEmpty(existPackage)) {
                isExistPackageInstalled = isPackageInstalled(AppContextHolder.getAppContext(), existPackage);
            }
        }

        return isExistPackageInstalled;
    }

    /**
     * When "deviceId" is set, the device is limited unless the value matches one of its
     * identifiers; a single match clears the limit. With READ_PHONE_STATE, the two telephony IDs
     * are tried first with exact matching. Then, in both branches, the locally built UUID, the
     * Android ID and DeviceIdentity's UUID are compared ignoring case.
     */
    private static boolean isDeviceLimited(JSONObject config) {
        if (!config.isNull("deviceId")) {
            String deviceId = config.optString("deviceId", null);
            if (!TextUtils.isEmpty(deviceId)) {
                if (AppInfo.hasPhoneStatePermission()) {
                    TelephonyHelper telephonyHelper = TelephonyHelper.getInstance(AppContextHolder.getAppContext());
                    String firstDeviceId = telephonyHelper.getDeviceId();
                    String secondDeviceId = telephonyHelper.getSecondDeviceId();
                    // A match on either telephony ID skips this block and falls through to return
                    // false.
                    if (!deviceId.equals(firstDeviceId) && !deviceId.equals(secondDeviceId)) {
                        return !deviceId.equalsIgnoreCase(getDeviceUuid()) &&
                                !deviceId.equalsIgnoreCase(AppUtils.getAndroidId()) &&
                                !deviceId.equalsIgnoreCase(DeviceIdentity.getDeviceUuid());
                    }
                } else {
                    return !deviceId.equalsIgnoreCase(getDeviceUuid()) &&
                            !deviceId.equalsIgnoreCase(AppUtils.getAndroidId()) &&
                            !deviceId.equalsIgnoreCase(DeviceIdentity.getDeviceUuid());
                }
            }
        }

        return false;
    }

    /**
     * Returns 0 when the key is absent or unparseable. isNumeric admits decimals such as "2.5",
     * which parseInt rejects, so those also give 0.
     */
    private static int getLimitedDays(JSONObject config) {
        int limitedDays = 0;
        if (!config.isNull("limitedDays")) {
            String limitedDaysStr = config.optString("limitedDays", null);
            if (!TextUtils.isEmpty(limitedDaysStr) && AppUtils.isNumeric(limitedDaysStr)) {
                try {
                    limitedDays = Integer.parseInt(limitedDaysStr);
                } catch (Exception ignored) {
                }
            }
        }
        return limitedDays;
    }

    /**
     * Builds a digit string from "35" plus the last digit of each of seven Build field lengths;
     * e.g. a 7-character BOARD contributes "7". The UUID's two halves are the hash of that string
     * and the hash of Build.SERIAL, read by reflection. If that read throws, the literal "serial"
     * is hashed instead, so devices with identical Build values then share one result.
     */
    private static String getDeviceUuid() {
        String deviceId = "35"
                + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10;

        try {
            final Field serialField = Build.class.getField("SERIAL");
            String serial = serialField.get(null).toString();
            return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            String serial = "serial";
            return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
        }
    }

    /**
     * Only NameNotFoundException is mapped to false; any other failure propagates.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns defaultValue when the key is absent or JSON null. Otherwise optString turns
     * non-string values into text, so 5 becomes "5".
     */
    static String optStringOr(JSONObject object, String key, String defaultValue) {
        if (!object.isNull(key)) {
            return object.optString(key);
        }
        return defaultValue;
    }

    /**
     * Fetches imageUrl as a 100 by 100 bitmap with imageLoadStrategy and waits on get() for it.
     * Any exception is printed and null is returned.
     */
    static Bitmap loadBitmap(Context context, String imageUrl) {
        Bitmap bitmap = null;
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(imageLoadStrategy).override(100, 100);
        try {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(imageUrl);
            bitmap = requestBuilder.apply(requestOptions).submit(100, 100).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
