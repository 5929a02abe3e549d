// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (not served here): there is no
// messaging server, so a topic subscription is recorded to Logcat (tag "FirebaseMessaging") and
// its Task completes successfully.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.i(TAG, "subscribed to topic " + topic);
        return Tasks.forResult(null);
    }
}
