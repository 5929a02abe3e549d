/*
 * Builds the ongoing notification shown while the lock service runs, whose tap opens MainActivity.
 * Below Android O it fills a raw Notification by hand and takes its priority from the hide-icon
 * preference. On O and later it first registers a minimum-importance channel and then builds
 * through NotificationCompat. Both paths put in a layout whose title and description are bitmaps
 * drawn in the app typefaces, and both log an analytics event on each build.
 * AppController.appContext and the typefaces are read directly, so they must be set before the
 * first call.
 */
package com.hn.prolocker.classes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.analytics.AnalyticsLogger;
import app.permission.AppPrefs;
import com.hn.prolocker.R;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.locker.ui.AppController;

public class NotificationHelper {

    /**
     * Checked first: when non-null it is returned and nothing is built; while it is null, each
     * call builds and returns a new notification.
     */
    private static Notification cachedNotification;

    /**
     * Fixed id for this notification, so posting again under it replaces the earlier one instead
     * of adding a second.
     */
    public static int getNotificationId() {
        return 11259186;
    }

    public static Notification buildNotification(Context context) {
        if (cachedNotification == null) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                // Hiding the icon works through priority: PRIORITY_MIN when the hide-icon
                // preference is true (its default comes from the boolean resource), otherwise
                // PRIORITY_DEFAULT. The preference is read through AppController.appContext, not
                // the context argument.
                int notificationPriority = (new AppPrefs(AppController.appContext)).getBoolean(R.string.pref_key_hide_notification_icon, R.bool
                        .pref_def_hide_notification_icon) ? Notification.PRIORITY_MIN : Notification.PRIORITY_DEFAULT;
                Notification notification = null;

                Intent intent = new Intent(AppController.appContext, MainActivity.class);
                // Both branches use request code 0 and the same activity with FLAG_UPDATE_CURRENT,
                // so they share one PendingIntent and only refresh its notificationclicked extra.
                intent.putExtra("notificationclicked", 1);
                PendingIntent pending = PendingIntent.getActivity(AppController.appContext, 0, intent,
                        //FLAG_UPDATE_CURRENT: If the PendingIntent already exists, then keep it but replace its extra data with what is in this new Intent.
                        PendingIntent.FLAG_UPDATE_CURRENT);
                try {

                    notification = new Notification();
                    notification.icon = (R.drawable.ic_notification_small_icon);
                    notification.contentView = new RemoteViews(AppController.appContext
                            .getApplicationContext().getPackageName(),
                            R.layout.notification_layout);
                    notification.contentView.setImageViewResource(R.id.small_notify_iv_icon,
                            R.mipmap.notification_icon025x);
                    // Title and description are drawn as bitmaps by AppUtils.createTextBitmap in
                    // the app typefaces at sizes 12 and 13, because a RemoteViews text view cannot
                    // take a custom Typeface; only these calls use the context argument.
                    notification.contentView.setImageViewBitmap(R.id.iv_description, AppUtils.createTextBitmap(context, "Lock service is running",
                            AppController.primaryTypeface, Color.BLACK, 12));
                    notification.contentView.setImageViewBitmap(R.id.iv_title, AppUtils.createTextBitmap(context, "Prolocker",
                            AppController.secondaryTypeface, Color.BLACK, 13));
                    notification.contentIntent = (pending);
                    notification.flags |= Notification.FLAG_ONGOING_EVENT; //Do not clear the notification
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        notification.priority = notificationPriority;

                    // Logged on every successful build, not once per display.
                    AnalyticsLogger.logEvent("lock_notification_displayed", AppController.appContext);
                    return notification;
                } catch (Exception e) {
                }
            } else {
                // This id must equal the channel id given to the builder below, since on O and
                // later a notification on an unregistered channel is not shown. Registering an
                // existing id again keeps the user's settings for it.
                NotificationChannel notificationChannel = new NotificationChannel("com.hn.prolocker",
                        "AppLockService", NotificationManager.IMPORTANCE_MIN); //the channel id is unique for any notification
                notificationChannel.setLightColor(Color.BLUE);
                // Private visibility hides the notification's content on a secure lock screen.
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                // Register the channel with the system
                NotificationManager notificationManager = (NotificationManager) AppController.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);

                Notification notification = null;
                //FLAG_UPDATE_CURRENT: If the PendingIntent already exists, then keep it but replace its extra data with what is in this new Intent.
                Intent notificationIntent = new Intent(AppController.appContext, MainActivity.class);
                notificationIntent.putExtra("notificationclicked", 1);
                PendingIntent pending = PendingIntent.getActivity(AppController.appContext, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    // The builder's custom view and priority are overwritten on the built object
                    // below, and on O and later the channel's importance, not any priority,
                    // decides how it is shown.
                    notification = new NotificationCompat.Builder(AppController.appContext, "com.hn.prolocker")
                            .setOngoing(true)
                            .setSmallIcon(R.drawable.ic_notification_small_icon)
                            .setCustomContentView(new RemoteViews(AppController.appContext.getPackageName(),
                                    R.layout.notification_layout))
                            .setContentTitle("Prolocker")
                            .setContentText("Lock service is running")
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setContentIntent(pending)
                            .build();

                    notification.icon = (R.drawable.ic_notification_small_icon);
                    notification.contentView = new RemoteViews(AppController.appContext
                            .getPackageName(),
                            R.layout.notification_layout);
                    notification.contentView.setImageViewResource(R.id.small_notify_iv_icon,
                            R.mipmap.notification_icon025x);
                    notification.contentView.setImageViewBitmap(R.id.iv_description, AppUtils.createTextBitmap(context, "Lock service is running",
                            AppController.primaryTypeface, Color.BLACK, 12));
                    notification.contentView.setImageViewBitmap(R.id.iv_title, AppUtils.createTextBitmap(context, "Prolocker",
                            AppController.secondaryTypeface, Color.BLACK, 13));
                    notification.contentIntent = (pending);
                    notification.flags |= Notification.FLAG_ONGOING_EVENT; //Do not clear the notification
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                        notification.priority = Notification.PRIORITY_DEFAULT;

                    AnalyticsLogger.logEvent("lock_notification_displayed", AppController.appContext);
                    return notification;
                } catch (Exception e) {
                }
            }
        }
        // Reached when cachedNotification was already set, or when building threw and the
        // exception was dropped; in that second case the result is null, so callers must allow for
        // it.
        return cachedNotification;
    }
}
