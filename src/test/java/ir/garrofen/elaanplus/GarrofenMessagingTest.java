package ir.garrofen.elaanplus;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GarrofenMessagingTest {
    private Application app;
    private final Map<String, String> data = new HashMap<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        data.put("title", "Summer sale");
        data.put("body", "Half price today");
        data.put("url", "https://example.org/offer");
        data.put("actionType", "intent");
        data.put("targetPackage", "org.example.shop");
        data.put("priority", "3");
    }

    // The message job as GarrofenPlusListener receives it from MessageDispatcher.
    private void runMessageJob() {
        Intent work = new Intent("ir.garrofen.sdk.action.MESSAGING_EVENT")
                .putExtra("receiver_data_json_object", new JSONObject(data).toString());
        Robolectric.buildService(GarrofenPlusListener.class).create().get().onHandleWork(work);
    }

    @Test
    public void receivedMessageIsQueuedForTheListener() {
        Intent delivery = new Intent();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            delivery.putExtra(entry.getKey(), entry.getValue());
        }
        Robolectric.buildService(GarrofenMessagingService.class, delivery).create().startCommand(0, 1);

        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(AppUtils.BASE_CODE);
        assertEquals(GarrofenPlusListener.class.getName(), job.getService().getClassName());
    }

    @Test
    public void messageJobPostsANotificationThatOpensTheHandler() {
        runMessageJob();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("746883", notification.getChannelId());
        assertEquals("Summer sale", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessagingHandlerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("type"));
        assertEquals("Summer sale", tap.getStringExtra("title"));
        assertEquals("https://example.org/offer", tap.getStringExtra("url"));
        assertEquals("intent", tap.getStringExtra("actionType"));
        assertEquals("org.example.shop", tap.getStringExtra("targetPackage"));
    }

    @Test
    public void directMessageOpensItsUrlAndLimitedOneDoesNothing() {
        data.put("type", "direct");
        data.remove("targetPackage");
        runMessageJob();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MessagingHandlerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("direct", started.getStringExtra("type"));
        // Without a target package the system chooses the URL's handler.
        Robolectric.buildActivity(MessagingHandlerActivity.class, started).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.org/offer", opened.getDataString());
        assertNull(opened.getPackage());

        data.put("type", "notification");
        data.put("existPackage", "org.example.missing");
        runMessageJob();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
