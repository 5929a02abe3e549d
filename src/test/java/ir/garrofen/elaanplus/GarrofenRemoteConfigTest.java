package ir.garrofen.elaanplus;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GarrofenRemoteConfigTest {
    // One server for the class: the library keeps its API client for the life of the process.
    private static MockWebServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("GarrofenBaseUrl", server.url("/en/api/v1/").toString());
    }

    @After
    public void tearDown() {
        GarrofenPlus.getInstance(app).setRemoteConfigEnabled(false);
    }

    private void fetchAndWait(String name) throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"data\": \"{\\\"limit\\\": 5, \\\"ratio\\\": 2, \\\"on\\\": true, \\\"name\\\": \\\"" + name + "\\\"}\", \"time\": 30}"));
        GarrofenPlus.getInstance(app).setRemoteConfigEnabled(true).build();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/en/api/v1/remote/config/application/com.hn.prolocker/?app_ver=1&lib_ver=1", request.getPath());
        assertEquals("Token garrofen-demo-token", request.getHeader("Authorization"));
        for (int i = 0; i < 100 && !String.valueOf(RemoteConfigCache.getRemoteData()).contains(name); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void refreshStoresTheServerConfigForTheTypedGetters() throws Exception {
        fetchAndWait("spring");

        assertEquals(5, RemoteConfig.getInt("limit", 0));
        assertEquals(5L, RemoteConfig.getLong("limit", 0L));
        assertEquals(2.0, RemoteConfig.getDouble("ratio", 0.0), 0.0);
        assertTrue(RemoteConfig.getBoolean("on", false));
        assertEquals("spring", RemoteConfig.getString("name", null));
        assertEquals("fallback", RemoteConfig.getString("limit", "fallback"));
        assertEquals(30, RemoteConfigCache.getNextTime());
    }

    @Test
    public void refreshAsksOnlyWhenEnabledAndDue() throws Exception {
        int before = server.getRequestCount();
        GarrofenPlus.getInstance(app).build();
        assertNull(RemoteConfigCache.getRemoteData());

        fetchAndWait("spring");
        RemoteConfig.refresh();
        assertEquals(before + 1, server.getRequestCount());

        // Due again once the interval the server gave (30 minutes) has passed.
        PrefStore.putLongPref("sp_remote_last_time", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31));
        fetchAndWait("summer");
        assertEquals(before + 2, server.getRequestCount());
    }
}
