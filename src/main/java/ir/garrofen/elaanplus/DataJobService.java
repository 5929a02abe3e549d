package ir.garrofen.elaanplus;

import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.hn.prolocker.R;

import org.json.JSONObject;

public abstract class DataJobService extends JobIntentService {
    @Override
    protected void onHandleWork(Intent intent) {
        if (intent != null && intent.getAction() != null
                && intent.getAction().equals("ir.garrofen.sdk.action.MESSAGING_EVENT")) {
            if (intent.getExtras() != null) {
                JSONObject jsonObject = parseData(intent);
                NotificationPayload notification = intent.getExtras().getParcelable("receiver_notification_object");
                if (jsonObject != null) {
                    onDataReceived(notification, jsonObject);
                } else {
                    Logger.log(getString(R.string.notification_type_not_support), Logger.LogLevel.ERROR);
                }
            } else {
                Logger.log(getString(R.string.data_is_empty), Logger.LogLevel.ERROR);
            }
        }
    }

    private JSONObject parseData(Intent intent) {
        try {
            String json = null;
            if (intent != null && intent.getExtras() != null)
                json = intent.getExtras().getString("receiver_data_json_object");
            if (ConfigJsonParser.isNullOrEmpty(json))
                return null;

            return new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(getString(R.string.json_object_parsing_error), Logger.LogLevel.ERROR);
        }

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract void onDataReceived(NotificationPayload notification, JSONObject data);
}
