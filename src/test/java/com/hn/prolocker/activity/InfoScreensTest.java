package com.hn.prolocker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hn.prolocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu's privacy and about screens (issue 5, job 3). */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void privacyPageShowsTheWaitTextWhileLoadingAndTheErrorWhenItFails() {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.privacy_policy_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();

        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, privacy.waitText.getVisibility());
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host not found", url);
        client.onPageFinished(web, url);
        assertEquals(View.GONE, privacy.progressBar.getVisibility());
        assertEquals(View.VISIBLE, privacy.waitText.getVisibility());
        assertEquals("host not found", privacy.waitText.getText().toString());

        privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        web = privacy.findViewById(R.id.privacy_policy_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, privacy.waitText.getVisibility());
    }

    @Test
    public void aboutShowsNameAndVersionAndCloses() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(about.getString(R.string.application_name),
                ((TextView) about.findViewById(R.id.txt_app_name)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.txt_version)).getText().toString().endsWith("1.0"));
        about.findViewById(R.id.about_close).performClick();
        assertTrue(about.isFinishing());
    }
}
