/*
 * When the root view gains focus, sets the LockService as its key listener. Losing focus leaves
 * the listener in place.
 */
package com.hn.prolocker.locker.lock;

import android.view.View;

class FocusKeyListener implements View.OnFocusChangeListener {

    final LockService service;

    FocusKeyListener(LockService lockService) {
        this.service = lockService;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.service.rootView.setOnKeyListener(this.service);
        }
    }
}
