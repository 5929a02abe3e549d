// Stand-in for the Batch push SDK (not served here): there is no Batch server, so it keeps the
// API key and the application context from onStart, and saves user attributes locally
// (see BatchUserDataEditor).
package com.batch.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class Batch {

    static final String TAG = "Batch";

    private static Config config;
    private static Context context;

    private Batch() {
    }

    public static synchronized void setConfig(Config newConfig) {
        config = newConfig;
    }

    public static synchronized void onStart(Activity activity) {
        context = activity.getApplicationContext();
        if (config == null) {
            Log.w(TAG, "onStart before setConfig: Batch has no API key");
        } else {
            Log.i(TAG, "started for " + activity.getClass().getSimpleName() + " with API key " + config.apiKey);
        }
    }

    static synchronized Context getContext() {
        return context;
    }

    public static final class User {

        private User() {
        }

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }
    }
}
