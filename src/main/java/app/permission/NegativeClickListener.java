/*
 * Forwards the negative button to the Callback with a null object and code 0, then dismisses the
 * dialog, which AdminDialog leaves open because autoDismiss is off.
 */
package app.permission;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.callbacks.Callback;

final class NegativeClickListener implements MaterialDialog.SingleButtonCallback {

    final Callback callback;

    NegativeClickListener( Callback callback ) {
        this.callback = callback;
    }

    @Override
    public void onClick( @NonNull MaterialDialog dialog, @NonNull DialogAction which ) {
        callback.onNegative(null, 0);
        dialog.dismiss();
    }
}
