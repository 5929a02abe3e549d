// Stand-in for Batch's BatchUserDataEditor (not served here): collects user attributes and, on
// save(), writes them as strings into the SharedPreferences file "batch_user".
package com.batch.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class BatchUserDataEditor {

    static final String PREFS_NAME = "batch_user";

    private final Map<String, String> attributes = new LinkedHashMap<>();

    BatchUserDataEditor() {
    }

    public BatchUserDataEditor setAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public void save() {
        Context context = Batch.getContext();
        if (context == null) {
            Log.w(Batch.TAG, "save before Batch.onStart: attributes dropped " + attributes);
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            editor.putString(attribute.getKey(), attribute.getValue());
        }
        editor.apply();
        Log.i(Batch.TAG, "user attributes saved " + attributes);
    }
}
