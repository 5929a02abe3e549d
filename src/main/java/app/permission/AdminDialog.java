/*
 * Shows a device-admin activation dialog and reports the user's choice through a Callback. Because
 * autoDismiss is off, the dialog stays open until PositiveClickListener or NegativeClickListener
 * calls the callback and then dismisses it. After show(), the button, title and content text sizes
 * are overridden from the static size fields.
 */
package app.permission;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.R;
import com.hn.prolocker.locker.ui.AppController;

import app.callbacks.Callback;
import app.analytics.AnalyticsLogger;

public class AdminDialog {

    /**
     * Sizes are in scaled pixels, the unit TextView.setTextSize(float) uses; they apply to every
     * dialog this class shows.
     */
    private static float negativeTextSize = 13;
    private static float positiveTextSize = 14;
    private static float titleTextSize = 14;
    private static float contentTextSize = 15;

    public static  void show(Context context , final Callback callback) {
        AnalyticsLogger.logEventWithDefaultContext("device_admin_activation_dialog_opened");
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(context.getString(R.string.admin_dialog_content))
                .buttonsGravity(GravityEnum.START)
                .contentGravity(GravityEnum.START)
                .typeface(AppController.secondaryTypeface, AppController.primaryTypeface)
                .autoDismiss(false)
                .positiveColor(ContextCompat.getColor(context, R.color.flat_green))
                .negativeColor(ContextCompat.getColor(context, R.color.light_gray))
                .negativeText(context.getString(R.string.back))
                .positiveText(context.getString(R.string.ok))
                .onNegative(new NegativeClickListener(callback))
                .onPositive(new PositiveClickListener(callback))
                .show();

        // The views are fetched from the shown dialog and resized in place.
        TextView negative = dialog.getActionButton(DialogAction.NEGATIVE);
        TextView positive = dialog.getActionButton(DialogAction.POSITIVE);
        TextView title = dialog.getTitleView();
        TextView content = dialog.getContentView();
        negative.setTextSize(negativeTextSize);
        positive.setTextSize(positiveTextSize);
        title.setTextSize(titleTextSize);
        content.setTextSize(contentTextSize);

    }
}
