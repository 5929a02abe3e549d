/*
 * Keeps the remote config fetch state in PrefStore: the raw JSON payload, the server-supplied next
 * interval, and timestamps for the last fetch and last status. The payload reads as null until
 * saveRemoteData runs. getNextTime returns 1 whenever GarrofenPlus test mode is active; otherwise it
 * returns the stored value or PrefStore's 180 default.
 */
package ir.garrofen.elaanplus;

final class RemoteConfigCache {

    private final static String defaultRemoteData = null;

    static void saveLastStatusTime() {
        PrefStore.putLongPref("sp_remote_last_status_time", AppUtils.currentTimeMillis());
    }

    static void saveNextTime(int nextTime) {
        PrefStore.putIntPref("sp_remote_next_time", nextTime);
    }

    static void saveRemoteData(String remoteData) {
        PrefStore.putStringPref("sp_remote_data", remoteData);
    }

    static long getLastStatusTime() {
        return PrefStore.getLongPref("sp_remote_last_status_time");
    }

    static void saveLastTime() {
        PrefStore.putLongPref("sp_remote_last_time", AppUtils.currentTimeMillis());
    }

    static long getLastTime() {
        return PrefStore.getLongPref("sp_remote_last_time");
    }

    static int getNextTime() {
        if (GarrofenPlus.isTestModeActive()) {
            return 1;
        }
        return PrefStore.getIntPref("sp_remote_next_time");
    }

    static String getRemoteData() {
        return PrefStore.getStringPref("sp_remote_data", defaultRemoteData);
    }
}
