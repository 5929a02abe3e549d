// Stand-in for Crashlytics (not served here): there is no crash report server, so log lines go to
// Logcat (tag "Crashlytics").
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void log(String message) {
        Log.i("Crashlytics", message);
    }
}
