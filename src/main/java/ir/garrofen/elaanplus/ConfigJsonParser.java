/*
 * Parses text into a JSONObject only when it is non-empty, starts with "{" and ends with "}".
 * Anything else yields null, including surrounding whitespace and malformed JSON, which is also
 * logged.
 */
package ir.garrofen.elaanplus;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigJsonParser {

    static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    static JSONObject parseJsonObject(String json) {
        if (!isNullOrEmpty(json) && json.startsWith("{") && json.endsWith("}")) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                Logger.log("Remote config json parsing error", Logger.LogLevel.ERROR);
            }
        }
        return null;
    }

}
