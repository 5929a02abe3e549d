/*
 * Optionally sends the user to the home screen, then calls startHiding on the service in every
 * case.
 */
package com.hn.prolocker.locker.lock;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;

class GoHomeRunnable implements Runnable {

    final boolean skipHome;
    final LockService service;

    GoHomeRunnable(LockService lockService, boolean skipHome) {
        this.service = lockService;
        this.skipHome = skipHome;
    }

    @Override
    public void run() {

        // Home is launched only when skipHome is false and the service action is ACTION_COMPARE
        // (Back on a locked app).
        if (!this.skipHome && LockService.ACTION_COMPARE.equals(this.service.action)) {
            try {
                Intent startMain = new Intent("android.intent.action.MAIN");
                startMain.addCategory("android.intent.category.HOME");
                // NEW_TASK is needed because the activity is started from a Service, not from an
                // Activity.
                startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.service.startActivity(startMain);
            }catch (Exception e){
                // A failed launch is only logged, and startHiding still runs afterwards.
                Crashlytics.log("LOckService Line:1294 crash intent android 6");
            }
        }
        this.service.startHiding();
    }
}
