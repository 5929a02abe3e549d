package ir.garrofen.elaanplus;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public final class GarrofenMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.log("Fcm new token: " + token, Logger.LogLevel.INFO);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppContextHolder.ensureInitialized(getApplicationContext());

        if (remoteMessage == null || remoteMessage.getData() == null || remoteMessage.getData().size() == 0) {
            if (remoteMessage.getNotification() != null) {
                Logger.log("Garrofen notification received.", Logger.LogLevel.INFO);
                MessageDispatcher.dispatchMessage(getApplicationContext(), remoteMessage, false);
            }
        } else {
            Logger.log("Garrofen data received.", Logger.LogLevel.INFO);
            MessageDispatcher.dispatchMessage(getApplicationContext(), remoteMessage, true);
        }
    }
}
