package com.hn.prolocker.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.R;
import com.hn.prolocker.StartApp;
import com.hn.prolocker.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.permission.AccessibilityHelper;
import app.permission.AppPrefs;

/** The permission dialogs (issue 6, job 3): each button does what its label says and closes its dialog. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogsTest {

    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartApp.grantPermissions(app);
        main = (MainActivity) StartApp.launch(app);
        drainStarted();
    }

    private void drainStarted() {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what was opened before
        }
    }

    private static MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the button, checks its label and that the dialog closed. */
    private static void tap(MaterialDialog dialog, DialogAction which, int labelRes) {
        assertEquals(RuntimeEnvironment.getApplication().getString(labelRes),
                dialog.getActionButton(which).getText().toString());
        dialog.getActionButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void overlayAndAccessibilityDialogsOpenTheirSettingsOrGoBack() {
        ShadowSettings.setCanDrawOverlays(false);
        assertTrue(AppUtils.showOverlayPermissionDialog(main, true));
        tap(latest(), DialogAction.POSITIVE, R.string.back);
        assertNull(shadowOf(main).getNextStartedActivity());
        AppUtils.showOverlayPermissionDialog(main, true);
        tap(latest(), DialogAction.NEGATIVE, R.string.activation);
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());

        AppUtils.showAccessibilityDialog(main, false);
        tap(latest(), DialogAction.NEGATIVE, R.string.cancel_b);
        assertNull(shadowOf(main).getNextStartedActivity());
        AppUtils.showAccessibilityDialog(main, false);
        tap(latest(), DialogAction.POSITIVE, R.string.activation);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void storageAndCameraDialogsAskForTheirPermissionOrStopAsking() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(AppUtils.showStoragePermissionDialog(main), DialogAction.POSITIVE, R.string.activation);
        ShadowActivity.PermissionsRequest storage = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, storage.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, storage.requestedPermissions[0]);

        AppUtils.showCameraPermissionDialog(main);
        tap(latest(), DialogAction.POSITIVE, R.string.activation);
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        AppUtils.showCameraPermissionDialog(main);
        tap(latest(), DialogAction.NEGATIVE, R.string.cancel_b);
        assertFalse(AppPrefs.isCameraPromptDisabled());
        AppUtils.showCameraPermissionDialog(main);
        tap(latest(), DialogAction.NEUTRAL, R.string.dialog_button_iqnore);
        assertTrue(AppPrefs.isCameraPromptDisabled());
    }

    @Test
    public void usageAccessDialogGuideOkAndCancel() {
        AccessibilityHelper.showUsageAccessDialog();
        MaterialDialog usage = latest();
        usage.getCustomView().findViewById(R.id.text_guide).performClick();
        assertEquals(app.getString(R.string.activation_guide), latest().getTitleView().getText());
        usage.getCustomView().findViewById(R.id.text_ok).performClick();
        assertFalse(usage.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        assertEquals(1, AppUtils.getIntSetting(app, "TOGGLE", 0));

        AccessibilityHelper.showUsageAccessDialog();
        latest().getCustomView().findViewById(R.id.text_cancel).performClick();
        assertFalse(latest().isShowing());
        assertEquals(0, AppUtils.getIntSetting(app, "TOGGLE", 1));
    }
}
