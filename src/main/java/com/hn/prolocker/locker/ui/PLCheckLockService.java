package com.hn.prolocker.locker.ui;

import android.app.IntentService;
import android.content.Intent;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.lock.AppLockService;

/**
 * Starts AppLockService only when TOGGLE and PASSWORD are both 1 and the service is not already
 * running.
 */
public class PLCheckLockService extends IntentService
{
    // Must create a default constructor
    public PLCheckLockService()
    {
        // Used to name the worker thread, important only for debugging.
        super("MyServiceName");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // The isRunning check prevents a second start when this intent is handled again.
        if ((AppUtils.getIntSetting(getApplicationContext(), "TOGGLE", 0) == 1)
                && !AppLockService.isRunning(getApplicationContext()))
            if (AppUtils.getIntSetting(getApplicationContext(), "PASSWORD", 0) == 1)
                AppLockService.start(getApplicationContext());

    }
}
