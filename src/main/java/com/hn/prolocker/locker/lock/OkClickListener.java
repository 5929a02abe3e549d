/*
 * Click handler that closes the askRecoveryView prompt and opens the recovery dialog through
 * LockService.showRecoveryDialog with the application context.
 */
package com.hn.prolocker.locker.lock;

import android.util.Log;
import android.view.View;

import com.hn.prolocker.locker.ui.AppController;

class OkClickListener implements View.OnClickListener {
    final LockService service;

    OkClickListener(LockService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        Log.e("on click", " ok clicked");
        if (this.service.askRecoveryView != null) {
            this.service.windowManager.removeView(this.service.askRecoveryView);
        }
        // The reference is cleared after removal, so other handlers that check it for null skip
        // the removal.
        this.service.askRecoveryView = null;
        this.service.showRecoveryDialog(AppController.appContext);
    }
}
