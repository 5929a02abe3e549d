// Stand-in for Firebase's FirebaseApp (not served here): holds the application context that the
// other Firebase stand-ins read their resources from. initializeApp hands it over; getInstance
// takes the process's current application when that differs or nothing was handed over yet.
package com.google.firebase;

import android.app.Application;
import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // A new application (a new process, or a new Robolectric test) replaces the held one.
        if (instance == null || instance.applicationContext != appContext) {
            instance = new FirebaseApp(appContext);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        Application application = currentApplication();
        if (application != null && (instance == null || instance.applicationContext != application)) {
            instance = new FirebaseApp(application);
        }
        if (instance == null) {
            throw new IllegalStateException(
                    "FirebaseApp is not initialized: call FirebaseApp.initializeApp(Context) first");
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
