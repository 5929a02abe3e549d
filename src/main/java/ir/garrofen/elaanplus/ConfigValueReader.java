/*
 * Looks up one key in the cached remote config, re-reading and re-parsing the stored JSON on every
 * call. It returns defaultValue when nothing is cached, the JSON does not parse, or the key is
 * absent or JSON null. The result is an untyped Object that callers must cast.
 */
package ir.garrofen.elaanplus;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigValueReader {

    static <T> Object getValue(String key, T defaultValue) {
        Object value = null;
        String remoteConfigJson = RemoteConfigCache.getRemoteData();
        JSONObject remoteConfig = ConfigJsonParser.parseJsonObject(remoteConfigJson);
        if (remoteConfig != null && !remoteConfig.isNull(key)) {
            try {
                value = remoteConfig.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value != null ? value : defaultValue;
    }
}
