/*
 * Opens the recovery-code dialog through LockDialogs on click; the stored TextUtil reference is
 * kept but never read.
 */
package app.intruder.view;

import android.view.View;

import com.hn.prolocker.locker.ui.LockDialogs;

class LockClickListener implements View.OnClickListener {

    final TextUtil outer;

    LockClickListener(TextUtil outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
        LockDialogs.createRecoveryCodeDialog();
    }
}
