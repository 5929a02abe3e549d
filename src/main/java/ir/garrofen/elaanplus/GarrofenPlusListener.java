package ir.garrofen.elaanplus;

import android.content.Context;

import org.json.JSONObject;

public class GarrofenPlusListener extends DataJobService {
    @Override
    protected void onDataReceived(NotificationPayload payload, JSONObject data) {
        Logger.init();
        Context context = getApplicationContext();
        new GarrofenNotificationHandler(data, context);
    }
}
