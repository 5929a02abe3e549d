/*
 * Click handler for the password row of the lock type dialog: it asks LockService to start
 * creating a lock of type 1, then dismisses the dialog.
 */
package com.hn.prolocker.locker.ui;

import android.app.Activity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.locker.lock.LockService;

final class LockType1ClickListener  implements View.OnClickListener
{
    final Activity activity;
    final MaterialDialog dialog;

    LockType1ClickListener(Activity act,MaterialDialog dlg)
    {
        this.activity=act;
        this.dialog=dlg;
    }
    @Override
    public void onClick(View v)
    {
        LockService.startCreate(activity, 1);
        dialog.dismiss();
    }
}
