/*
 * Acts on one message's data. Unless AppUtils.isLimited says the message is not for this device,
 * a "direct" message opens MessagingHandlerActivity at once; any other type posts a notification
 * on the channel for its priority (0-5) whose tap opens it. Keys: type, title, body, url,
 * actionType (intent|download), targetPackage, priority, image, plus the limit keys isLimited reads.
 * A message without actionType is an intent; one without a url opens its target package, by default
 * this app, and one with a url lets the system choose its handler unless it names a target package.
 */
package ir.garrofen.elaanplus;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import org.json.JSONObject;

final class GarrofenNotificationHandler {

    GarrofenNotificationHandler(JSONObject data, Context context) {
        if (AppUtils.isLimited(data)) {
            return;
        }
        String type = AppUtils.optStringOr(data, "type", "notification");
        String title = AppUtils.optStringOr(data, "title", null);
        Intent intent = new Intent(context, MessagingHandlerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        String url = AppUtils.optStringOr(data, "url", null);
        intent.putExtra("url", url);
        intent.putExtra("actionType", AppUtils.optStringOr(data, "actionType", "intent"));
        intent.putExtra("targetPackage", AppUtils.optStringOr(data, "targetPackage",
                TextUtils.isEmpty(url) ? context.getPackageName() : null));

        if ("direct".equals(type)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        int importance = AppUtils.getImportanceLevel(data.optInt("priority", -1));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(AppUtils.createNotificationChannel(importance));
        }
        int id = AppUtils.BASE_CODE + (int) (System.currentTimeMillis() % 100000);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppUtils.getChannelId(importance))
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(AppUtils.optStringOr(data, "body", null))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before O the level is a notification priority rather than a channel importance.
            builder.setPriority(importance);
        }
        String image = AppUtils.optStringOr(data, "image", null);
        if (!TextUtils.isEmpty(image)) {
            // Runs on the message job's worker thread, where the blocking load is allowed.
            Bitmap bitmap = AppUtils.loadBitmap(context, image);
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            }
        }
        manager.notify(id, builder.build());
    }
}
