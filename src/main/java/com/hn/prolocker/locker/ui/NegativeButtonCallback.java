/*
 * Negative-button callback for the recovery code dialog; its empty body adds no action of its own
 * to that button press.
 */
package com.hn.prolocker.locker.ui;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class NegativeButtonCallback implements MaterialDialog.SingleButtonCallback {

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

    }
}
