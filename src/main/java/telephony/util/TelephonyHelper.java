package telephony.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM operator and the device ids (IMEI of slot 0 and 1) of this phone; each is null when
 * unknown or not allowed (the ids need READ_PHONE_STATE).
 */
public class TelephonyHelper {
    private static TelephonyHelper instance;
    private final Context context;
    private final TelephonyManager telephonyManager;

    private TelephonyHelper(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static synchronized TelephonyHelper getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new TelephonyHelper(context);
        }
        return instance;
    }

    public String getOperator() {
        return telephonyManager == null || StringUtils.isBlank(telephonyManager.getSimOperator())
                ? TelephonyConstants.EMPTY : telephonyManager.getSimOperator();
    }

    public String getOperatorName() {
        return telephonyManager == null || StringUtils.isBlank(telephonyManager.getSimOperatorName())
                ? TelephonyConstants.EMPTY : telephonyManager.getSimOperatorName();
    }

    public String getDeviceId() {
        return TelephonyReflector.queryProperty(context, telephonyManager, "getDeviceId", 0);
    }

    public String getSecondDeviceId() {
        return TelephonyReflector.queryProperty(context, telephonyManager, "getDeviceId", 1);
    }
}
