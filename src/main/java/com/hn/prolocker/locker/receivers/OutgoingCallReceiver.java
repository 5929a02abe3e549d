/*
 * Checks the number of an outgoing call against two stored codes. If dial-launch is enabled and
 * the number equals the configured launch number, it cancels the call and opens MainActivity. If
 * instead the number equals the saved recovery code, it cancels the call and asks LockService to
 * reset the password. Each match is logged to analytics before the start call.
 */
package com.hn.prolocker.locker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.AnalyticsLogger;
import app.permission.AppPrefs;

import com.hn.prolocker.R;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.locker.lock.LockService;
import com.hn.prolocker.locker.ui.AppController;

public class OutgoingCallReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

        AppPrefs prefs = new AppPrefs(context);
        boolean dialLaunch = prefs.getBoolean(R.string.pref_key_dial_launch, R.bool.pref_def_dial_launch);

        String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        String dialLaunchNumber = prefs.getString(R.string.pref_key_dial_launch_number, R.string.pref_def_dial_launch_number);
        String recoveryCode = prefs.getString(R.string.pref_key_recovery_code);

        // The launch number is tested first. If it equals the recovery code while dial-launch is
        // on, MainActivity opens and no reset happens.
        if(dialLaunch && number.equals(dialLaunchNumber))
        {
            // Setting the result data to null cancels the outgoing call, so the code is never
            // dialed.
            this.setResultData(null);
            Intent mainActivityIntent = new Intent(context, MainActivity.class);
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AnalyticsLogger.logEvent("app_launched_by_dial_code", AppController.appContext);
            context.startActivity(mainActivityIntent);
        }
        else if (number.equals(recoveryCode))
        {
            this.setResultData(null);
            Intent lockServiceIntent = new Intent(context, LockService.class);
            lockServiceIntent.setAction(LockService.ACTION_RESET_PASSWORD);
            AnalyticsLogger.logEvent("reset_password_by_recovery_code", AppController.appContext);
            context.startService(lockServiceIntent);

        }
    }


}
