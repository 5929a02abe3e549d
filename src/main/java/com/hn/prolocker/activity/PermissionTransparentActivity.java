package com.hn.prolocker.activity;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import app.permission.AppLogger;

import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

public class PermissionTransparentActivity extends AppCompatActivity {
    private String permissionType;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppLogger.reportPermissionGranted("back pressed");
        openPermissionSettings();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tranceparent_activity);
        AppController.currentActivity = this;

        AnalyticsLogger.logEventWithDefaultContext("permission_transparent_activity_started");
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            AnalyticsLogger.logEventWithDefaultContext("permission_transparent_activity_finished");
            finish();
            return;
        }

        permissionType = extras.getString("permissionType");

        if (permissionType != null) {
            if (permissionType.equalsIgnoreCase("USAGE_ACCESS")) {
                loadHelpImage(R.mipmap.prolocker_help_usage);
            } else if (permissionType.equalsIgnoreCase("ACCESSIBILITY")) {
                loadHelpImage(R.mipmap.prolocker_help_access);
            } else if (permissionType.equalsIgnoreCase("OVERLAY")) {
                loadHelpImage(R.mipmap.prolocker_help_overlay);
            } else if (permissionType.equalsIgnoreCase("HUAWEI")) {
                loadHelpImage(R.mipmap.prolocker_help_huawei);
            } else if (permissionType.equalsIgnoreCase("COD")) {
                loadHelpImage(R.mipmap.recovery_code);
            }

            final TextView waitText = (TextView) findViewById(R.id.txt_realized);
            waitText.setTypeface(AppController.secondaryTypeface);
            waitText.setOnClickListener(new PermissionButtonListener(this));
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(AppController.appContext)) {
            AppUtils.openOverlaySettings(this);
        }
        AnalyticsLogger.logEventWithDefaultContext("permission_transparent_activity_finished");
        finish();
    }

    private void loadHelpImage(int resourceId) {
        final ImageView image = ((ImageView) findViewById(R.id.image_view));
        AppUtils.loadImage(this, resourceId, resourceId, image, true, null);
    }

    final void openPermissionSettings() {
        if (permissionType!= null) {
            if (permissionType.equalsIgnoreCase("USAGE_ACCESS")) {
                AppUtils.openUsageAccessSettings(this);
            } else if (permissionType.equalsIgnoreCase("ACCESSIBILITY")) {
                AppUtils.openAccessibilitySettings(this);
            } else if (permissionType.equalsIgnoreCase("OVERLAY")) {
                AppUtils.openOverlaySettings(this);
            } else if (permissionType.equalsIgnoreCase("HUAWEI")) {
                AppUtils.openHuaweiProtectSettings(this);
            }
        }

        AnalyticsLogger.logEventWithDefaultContext("permission_transparent_activity_finished");
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
