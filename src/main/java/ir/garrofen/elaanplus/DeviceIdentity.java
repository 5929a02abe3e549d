/*
 * Keeps this install's identity in PrefStore: the latest version code of the app and a random
 * UUID that is made once and then stays.
 */
package ir.garrofen.elaanplus;

import java.util.UUID;

final class DeviceIdentity {
    private static final String KEY_VERSION_CODE = "latest_version_code";
    private static final String KEY_DEVICE_UUID = "device_uuid";

    static void storeLatestVersionCode() {
        PrefStore.putIntPref(KEY_VERSION_CODE, AppInfo.getVersionCode());
    }

    static String getDeviceUuid() {
        String uuid = PrefStore.getStringPref(KEY_DEVICE_UUID, null);
        if (ConfigJsonParser.isNullOrEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefStore.putStringPref(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
