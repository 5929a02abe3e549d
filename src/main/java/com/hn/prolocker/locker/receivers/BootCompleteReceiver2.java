/*
 * Runs the same check-and-launch as the other boot receivers. The start-on-boot preference gates
 * everything, then a TOGGLE setting of 1 starts BootTransparentActivity in a new task.
 */
package com.hn.prolocker.locker.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.permission.AppPrefs;

import com.hn.prolocker.R;
import com.hn.prolocker.activity.BootTransparentActivity;
import com.hn.prolocker.classes.AppUtils;

public class BootCompleteReceiver2 extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        AppPrefs appPrefs = new AppPrefs(context);
        boolean autoStart = appPrefs.getBoolean(R.string.pref_key_start_boot, R.bool.pref_def_start_boot);
        if (!autoStart)
        {
            return;
        }
        // Any TOGGLE value other than 1, including the default 0 when the setting is unset, leaves
        // the activity unstarted.
        if (AppUtils.getIntSetting(context, "TOGGLE", 0) == 1)
        {
            Intent intentToFire = new Intent(context, BootTransparentActivity.class);
            intentToFire.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentToFire);
        }
    }
}
