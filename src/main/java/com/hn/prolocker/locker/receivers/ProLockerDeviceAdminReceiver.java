/*
 * Relays device-admin callbacks to MainActivity. Enabling admin or changing the password calls
 * applyFragmentState(true), and disabling admin calls it with false. Failed and successful
 * password attempts only run the base handlers.
 */
package com.hn.prolocker.locker.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.hn.prolocker.activity.MainActivity;

public class ProLockerDeviceAdminReceiver extends DeviceAdminReceiver
{
    @Override
    public void onDisabled(Context context, Intent intent)
    {
        super.onDisabled(context, intent);
        // Passes false so that MainActivity can reflect that device admin is no longer active.
        MainActivity.applyFragmentState(false);
    }

    @Override
    public void onEnabled(Context context, Intent intent)
    {
        super.onEnabled(context, intent);
        MainActivity.applyFragmentState(true);
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent)
    {
        super.onPasswordChanged(context, intent);
        // A password change leaves device admin active.
        MainActivity.applyFragmentState(true);
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent)
    {
        super.onPasswordFailed(context, intent);
        super.onPasswordFailed(context, intent);

    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent)
    {
        super.onPasswordSucceeded(context, intent);
    }
}
