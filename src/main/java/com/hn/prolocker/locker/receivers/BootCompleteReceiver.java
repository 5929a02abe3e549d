/*
 * Relaunches the lock flow when this broadcast arrives. If the start-on-boot preference is on and
 * the stored TOGGLE setting equals 1, it starts BootTransparentActivity as a new task; otherwise
 * it does nothing.
 */
package com.hn.prolocker.locker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.permission.AppPrefs;

import com.hn.prolocker.R;
import com.hn.prolocker.activity.BootTransparentActivity;
import com.hn.prolocker.classes.AppUtils;

public class BootCompleteReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("BootCompleteReceiver", "bootcomplete recevied");
        AppPrefs appPrefs = new AppPrefs(context);
        boolean autoStart = appPrefs.getBoolean(R.string.pref_key_start_boot, R.bool.pref_def_start_boot);
        if (!autoStart)
        {
            return;
        }
        if (AppUtils.getIntSetting(context, "TOGGLE", 0) == 1)
        {
            Intent intentToFire = new Intent(context, BootTransparentActivity.class);
            // The context given to a receiver is not an activity, so starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK.
            intentToFire.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentToFire);
        }
    }

}
