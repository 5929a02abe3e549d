/*
 * Positive-button callback for the recovery code dialog with an empty body; saving is done by the
 * layout's own OK view instead.
 */
package com.hn.prolocker.locker.ui;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class PositiveButtonCallback implements MaterialDialog.SingleButtonCallback {
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

    }
}
