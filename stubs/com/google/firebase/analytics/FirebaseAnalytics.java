// Stand-in for Firebase Analytics (not served here): records each event to Logcat, tag
// "FirebaseAnalytics", as "event <name> {key=value, ...}" with the keys in sorted order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder message = new StringBuilder("event ").append(name).append(" {");
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) {
                    message.append(", ");
                }
                message.append(keys.get(i)).append('=').append(params.get(keys.get(i)));
            }
        }
        message.append('}');
        Log.i(TAG, message.toString());
    }
}
