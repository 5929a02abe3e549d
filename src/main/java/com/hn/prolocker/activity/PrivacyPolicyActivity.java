package com.hn.prolocker.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import app.permission.AppPrefs;

import com.hn.prolocker.R;
import com.hn.prolocker.locker.lock.LockService;
import com.hn.prolocker.locker.ui.AppController;

public class PrivacyPolicyActivity extends AppCompatActivity {

    ProgressBar progressBar;
    TextView waitText;
    private WebView webView;
    private final String privacyUrl = "http://www.vendor.example/";
    private boolean hasResumed = false;

    private void updateUnlockExtra(boolean unlocked) {
        boolean currentUnlockState = getIntent().getBooleanExtra("com.twinone.locker.unlocked", false);

        AppPrefs appPrefs = new AppPrefs(this);
        boolean lockDisabled = appPrefs.isLockDisabled();

        if (!lockDisabled && !currentUnlockState) {
            LockService.startCompare(this, getPackageName());
        }

        getIntent().putExtra("com.twinone.locker.unlocked", !unlocked);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        AppController.appContext=PrivacyPolicyActivity.this;
        AppController.currentActivity=PrivacyPolicyActivity.this;
        AnalyticsLogger.logEventWithDefaultContext("privacy_policy_activity_started");


        webView = ((WebView)findViewById(R.id.privacy_policy_view));
        progressBar = (ProgressBar) findViewById(R.id.progress);
        waitText = (TextView) findViewById(R.id.txt_wait);

        webView.setWebViewClient(new PrivacyWebViewClient(this));
        webView.loadUrl("http://app.vendor.example/privacy/");


        findViewById(R.id.back).setOnClickListener(new PrivacyCloseListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasResumed){
            updateUnlockExtra(true);
        }
        hasResumed = true;
    }
}
