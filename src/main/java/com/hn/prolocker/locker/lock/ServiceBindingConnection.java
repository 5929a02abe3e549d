/*
 * Tracks LockService's binding to AppLockService. On connect, it casts the binder to
 * AppLockService.AppLockBinder, stores the returned service and sets the state to BOUND. On
 * disconnect, it sets the state to UNBINDING but keeps the stored reference.
 */
package com.hn.prolocker.locker.lock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceBindingConnection implements ServiceConnection {

    final LockService service;

    ServiceBindingConnection(LockService lockService) {
        this.service = lockService;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast throws ClassCastException if the binder is not an AppLockBinder.
        this.service.appLockService = ((AppLockService.AppLockBinder) binder).getService();
        this.service.bindState = LockService.BindState.BOUND;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.service.bindState = LockService.BindState.UNBINDING;
    }
}
