/*
 * Runs a settings screen. It inflates fragment_menu, sends every row and switch click to one
 * onClick, and fills the service, admin and fingerprint switches from live system state in
 * initViews, which runs on each onCreateView and again on each onResume. Admin changes go through
 * AdminDialog, whose positive answer reaches toggleAdmin through AdminStatusCallback, and
 * toggleAdmin either asks the system to activate admin or removes it. The fingerprint option is
 * the AccessibilityHelper flag, which a tap turns on only when a sensor, enrolled fingerprints and
 * the accessibility service are all present. The policy manager, the dialog queue and the admin
 * switch are static, so all instances and setAdminSwitchChecked share the newest view's values.
 */
package app.intruder.view;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.R;
import com.hn.prolocker.activity.AboutUsActivity;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.activity.PrivacyPolicyActivity;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.lock.AppLockService;
import com.hn.prolocker.locker.receivers.ProLockerDeviceAdminReceiver;
import com.hn.prolocker.locker.ui.AppController;
import com.hn.prolocker.locker.ui.LockDialogs;
import com.kyleduo.switchbutton.SwitchButton;

import app.callbacks.Callback;
import app.permission.AccessibilityHelper;
import app.permission.AdminDialog;
import ui.dialog.callback.DialogCallback;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Static; initViews and toggleAdmin both reassign it from the application context.
     */
    private static DevicePolicyManager devicePolicyManager;
    /**
     * Replaced in every onCreateView, and started from onClick when showLockTypeDialog returns
     * true.
     */
    private static DialogCallback dialogQueue;
    /**
     * Static so setAdminSwitchChecked can reach it without an instance; it holds the switch of
     * whichever view ran initViews last.
     */
    static SwitchButton adminSwitch;
    Callback adminCallback = new AdminStatusCallback(this);
    /**
     * Set only in toggleAdmin, which runs before launchAddAdmin reads it, so launchAddAdmin must
     * not be reached any other way.
     */
    private ComponentName adminComponent;
    private LinearLayout aboutUsLayout;
    private LinearLayout adminStatusLayout;
    private LinearLayout contactUsLayout;
    private LinearLayout fingerprintLayout;
    private LinearLayout lockTypeLayout;
    private LinearLayout privacyPolicyLayout;
    private LinearLayout rateAppLayout;
    private View rootView;
    /**
     * Holds the live service state from the last initViews run or the value given to
     * setServiceEnabled; it drives the switch only when the lollipop setting is not 1.
     */
    private boolean serviceEnabled = false;
    private LinearLayout serviceStatusLayout;
    private LinearLayout settingLayout;
    private LinearLayout shareAppLayout;
    SwitchButton serviceStatusSwitch;
    /**
     * Package-private so that FingerprintSwitchListener can recolor it.
     */
    SwitchButton fingerprintSwitch;

    /**
     * Removes admin directly. If that throws, it opens the system device admin list in a new task
     * and shows a toast asking the user to disable admin there. If that launch also throws, it
     * shows an error toast instead.
     */
    private void removeAdmin(DevicePolicyManager devicePolicyManager, ComponentName adminComponent) {
        try {
            devicePolicyManager.removeActiveAdmin(adminComponent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"));
                // Cleared before each direct activity launch in this class, this one included.
                MainActivity.checkUnlockOnResume = false;
                startActivity(intent);
                AppUtils.showToast(AppController.currentActivity, getString(R.string.disable_admin_toast_msg), 2);
            } catch (Exception ex) {
                AppUtils.showToast(AppController.currentActivity, getString(R.string.disable_admin_error_msg), 2);
            }
        }
    }

    /**
     * Callable before any view exists: a null switch is skipped and any exception from setChecked
     * is ignored.
     */
    public static void setAdminSwitchChecked(boolean isChecked) {
        try {
            if (adminSwitch != null) {
                adminSwitch.setChecked(isChecked);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Asks the system to activate adminComponent and shows an explanation string. The call goes
     * through getActivity(), so the result arrives in the hosting activity under
     * MainActivity.deviceAdminRequestCode, not in this fragment.
     */
    private void launchAddAdmin() {
        Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
        intent.putExtra("android.app.extra.DEVICE_ADMIN", this.adminComponent);
        intent.putExtra("android.app.extra.ADD_EXPLANATION", getString(R.string.add_app_to_admin_msg));
        MainActivity.checkUnlockOnResume = false;
        getActivity().startActivityForResult(intent, MainActivity.deviceAdminRequestCode);
    }

    /**
     * Needs rootView inflated first. Because it runs on every create and resume, it finds the
     * views again, re-attaches the listeners and rewrites the TOGGLE setting each time.
     */
    private void initViews() {
        boolean isServiceOn = true;
        devicePolicyManager = (DevicePolicyManager) AppController.appContext.getSystemService("device_policy");
        ComponentName compName = new ComponentName(AppController.appContext, ProLockerDeviceAdminReceiver.class);
        this.serviceStatusLayout = (LinearLayout) this.rootView.findViewById(R.id.service_status);
        this.serviceStatusLayout.setOnClickListener(this);
        this.adminStatusLayout = (LinearLayout) this.rootView.findViewById(R.id.admin_status);
        this.adminStatusLayout.setOnClickListener(this);
        this.fingerprintLayout = (LinearLayout) this.rootView.findViewById(R.id.fingerprint_lock);
        this.fingerprintLayout.setOnClickListener(this);
        this.lockTypeLayout = (LinearLayout) this.rootView.findViewById(R.id.lock_type);
        this.lockTypeLayout.setOnClickListener(this);
        this.settingLayout = (LinearLayout) this.rootView.findViewById(R.id.setting);
        this.settingLayout.setOnClickListener(this);
        this.rateAppLayout = (LinearLayout) this.rootView.findViewById(R.id.rate_app);
        this.rateAppLayout.setOnClickListener(this);
        this.shareAppLayout = (LinearLayout) this.rootView.findViewById(R.id.share_app);
        this.shareAppLayout.setOnClickListener(this);
        this.contactUsLayout = (LinearLayout) this.rootView.findViewById(R.id.contact_us);
        this.contactUsLayout.setOnClickListener(this);
        this.privacyPolicyLayout = (LinearLayout) this.rootView.findViewById(R.id.privacy_policy);
        this.privacyPolicyLayout.setOnClickListener(this);
        this.aboutUsLayout = (LinearLayout) this.rootView.findViewById(R.id.about_us);
        this.aboutUsLayout.setOnClickListener(this);
        this.serviceStatusSwitch = (SwitchButton) this.rootView.findViewById(R.id.service_status_sw);
        this.serviceStatusSwitch.setOnClickListener(this);
        this.serviceStatusSwitch.setOnCheckedChangeListener(new OwnerSwitchListener(this));
        // Assigns the static field, so setAdminSwitchChecked now targets this view's switch.
        adminSwitch = (SwitchButton) this.rootView.findViewById(R.id.admin_status_sw);
        adminSwitch.setOnClickListener(this);
        adminSwitch.setOnCheckedChangeListener(new StaticSwitchListener(this));
        this.fingerprintSwitch = (SwitchButton) this.rootView.findViewById(R.id.fingerprint_sw);
        this.fingerprintSwitch.setOnClickListener(this);
        // The listeners are attached before the setChecked calls below, so a state set there also
        // passes through them when it changes.
        this.fingerprintSwitch.setOnCheckedChangeListener(new FingerprintSwitchListener(this));
        this.serviceEnabled = AppLockService.isRunning(AppController.appContext);
        // TOGGLE becomes 1 or 0 depending on whether the service is running right now.
        if (AppLockService.isRunning(AppController.appContext)) {
            AppUtils.putIntSetting(AppController.appContext, "TOGGLE", 1);
        } else {
            AppUtils.putIntSetting(AppController.appContext, "TOGGLE", 0);
        }
        // With the "lollipop" setting on, the switch follows the stored toggle instead of the live service state
        // lollipop defaults to 1. Unless it is set to something else, the switch follows TOGGLE,
        // which was written just above.
        if (AppUtils.getIntSetting(AppController.appContext, "lollipop", 1) != 1) {
            // Example: a running service gives serviceEnabled true and TOGGLE 1, so the switch
            // turns on in either branch; a stopped one gives false and 0, so it turns off.
            isServiceOn = this.serviceEnabled;
        } else if (AppUtils.getIntSetting(AppController.appContext, "TOGGLE", 0) != 1) {
            isServiceOn = false;
        }
        this.serviceStatusSwitch.setChecked(isServiceOn);
        // Checked exactly when ProLockerDeviceAdminReceiver is an active admin at this moment.
        adminSwitch.setChecked(devicePolicyManager.isAdminActive(compName));
        // FingerprintManager exists from API 23 (M); on older systems the row is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) AppController.appContext.getSystemService("fingerprint");
            // A missing manager or a missing sensor hides the row.
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                this.fingerprintLayout.setVisibility(View.GONE);
            } else if (fingerprintManager.hasEnrolledFingerprints()) {
                // If the flag is on but the accessibility service is off, the flag is cleared and
                // the accessibility settings are opened, so the switch below shows off.
                if (AccessibilityHelper.getShowOnce(AppController.appContext) && !AccessibilityHelper.isAccessibilityServiceEnabled()) {
                    AccessibilityHelper.setShowOnce(AppController.appContext, false);
                    AccessibilityHelper.openAccessibilitySettings(true);
                }
                this.fingerprintSwitch.setChecked(AccessibilityHelper.getShowOnce(AppController.appContext));
                this.fingerprintLayout.setVisibility(View.VISIBLE);
                this.fingerprintLayout.setOnClickListener(this);
            } else {
                // A sensor is present but nothing is enrolled: the row stays visible and the
                // option is forced off.
                this.fingerprintSwitch.setChecked(false);
                AccessibilityHelper.setShowOnce(AppController.appContext, false);
                this.fingerprintLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.fingerprintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Has no null check, unlike setAdminSwitchChecked, so initViews must have run before it is
     * called.
     */
    public void setAdminChecked(boolean isChecked) {
        adminSwitch.setChecked(isChecked);
    }

    /**
     * Stores isEnabled, but the switch takes the live isRunning result, so a value that disagrees
     * with the service is not shown.
     */
    public void setServiceEnabled(boolean isEnabled) {
        this.serviceEnabled = isEnabled;
        if (this.serviceStatusSwitch != null) {
            this.serviceStatusSwitch.setChecked(AppLockService.isRunning(AppController.appContext));
        }
    }

    /**
     * Builds the manager and the admin component from the application context on every call, then
     * requests admin when it is inactive or removes it when it is active.
     */
    public void toggleAdmin() {
        devicePolicyManager = (DevicePolicyManager) AppController.appContext.getSystemService("device_policy");
        this.adminComponent = new ComponentName(AppController.appContext.getApplicationContext(), ProLockerDeviceAdminReceiver.class);
        if (!devicePolicyManager.isAdminActive(this.adminComponent)) {
            launchAddAdmin();
        } else {
            removeAdmin(devicePolicyManager, this.adminComponent);
        }
    }

    public void showFingerprintEnrollDialog() {
        // With cancelable(false), back presses and outside taps do not close the dialog; only the
        // two button listeners dismiss it.
        MaterialDialog dialog = new MaterialDialog.Builder(AppController.currentActivity).title(getString(R.string.fingerprint)).customView(R.layout.ad_dialog, true).typeface(AppController.secondaryTypeface, AppController.primaryTypeface).cancelable(false).show();
        View dialogView = dialog.getCustomView();
        TextView msgTv = (TextView) dialogView.findViewById(R.id.text_title);
        TextView cancelTv = (TextView) dialogView.findViewById(R.id.text_cancel);
        TextView okTv = (TextView) dialogView.findViewById(R.id.text_ok);
        cancelTv.setTypeface(AppController.secondaryTypeface);
        okTv.setTypeface(AppController.primaryTypeface);
        msgTv.setTypeface(AppController.secondaryTypeface);
        okTv.setText(getString(R.string.fingerprint_enrolled_ok_btn));
        msgTv.setText(Html.fromHtml(getString(R.string.fingerprint_enrolled_msg)));
        cancelTv.setOnClickListener(new FingerprintCancelListener(this, dialog));
        okTv.setOnClickListener(new FingerprintOkListener(this, dialog));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The About and Privacy cases break to the shared launch at the end; every other case
        // returns.
        switch (v.getId()) {
            case R.id.about_us:
                intent = new Intent(getActivity(), AboutUsActivity.class);
                break;
            case R.id.admin_status:
            case R.id.admin_status_sw:
                // Both row and switch taps open the dialog; admin changes only on its positive
                // answer.
                AdminDialog.show(AppController.currentActivity, this.adminCallback);
                return;
            case R.id.contact_us:
                AppUtils.sendFeedbackEmail(AppController.currentActivity, getString(R.string.application_name));
                return;
            case R.id.fingerprint_lock:
            case R.id.fingerprint_sw:
                // If showLockTypeDialog returns true, dialogQueue is triggered instead.
                // Otherwise a tap toggles the stored choice. Turning it off always succeeds.
                // Turning it on needs hardware, enrolled fingerprints and the accessibility
                // service. Without enrollment the dialog is shown, and without hardware nothing
                // happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!LockDialogs.showLockTypeDialog(AppController.currentActivity, dialogQueue)) {
                        // When the flag is off, this tap tries to turn the option on.
                        if (!AccessibilityHelper.getShowOnce(AppController.appContext)) {
                            FingerprintManager fingerprintManager = (FingerprintManager) AppController.appContext.getSystemService("fingerprint");
                            if (fingerprintManager.isHardwareDetected()) {
                                if (fingerprintManager.hasEnrolledFingerprints()) {
                                    if (!AccessibilityHelper.isAccessibilityServiceEnabled()) {
                                        // The flag is not set here, so the option stays off after
                                        // this tap.
                                        AccessibilityHelper.openAccessibilitySettings(false);
                                        return;
                                    } else {
                                        AccessibilityHelper.setShowOnce(AppController.currentActivity, true);
                                        this.fingerprintSwitch.setChecked(true);
                                        return;
                                    }
                                }
                                // Reached only when a sensor exists but no fingerprints are
                                // enrolled.
                                showFingerprintEnrollDialog();
                                return;
                            }
                            return;
                        }
                        AccessibilityHelper.setShowOnce(AppController.currentActivity, false);
                        this.fingerprintSwitch.setChecked(false);
                        return;
                    } else {
                        // The lock type dialog takes over, so the fingerprint choice stays
                        // unchanged on this tap.
                        dialogQueue.start();
                        return;
                    }
                }
                return;
            case R.id.lock_type:
                // The lock screen state is reset and the lock type set to -1 before MainActivity
                // re-runs its permission and lock flow; the lock type row passes true and the
                // service rows pass false.
                AppController.setLockScreenShown(false);
                AppController.setLockType(-1);
                ((MainActivity) getActivity()).checkPermissionsAndLock(true);
                return;
            case R.id.privacy_policy:
                intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                break;
            case R.id.rate_app:
                MainActivity.checkUnlockOnResume = false;
                AppController.currentActivity.startActivity(AppUtils.buildStoreIntent(AppController.appContext));
                return;
            case R.id.service_status:
            case R.id.service_status_sw:
                AppController.setLockScreenShown(false);
                AppController.setLockType(-1);
                ((MainActivity) getActivity()).checkPermissionsAndLock(false);
                return;
            case R.id.setting:
                ((MainActivity) getActivity()).getViewPager().setCurrentItem(3);
                ((MainActivity) getActivity()).animateCurrentFragment(false);
                return;
            case R.id.share_app:
                AppUtils.shareAppLink(AppController.currentActivity);
                return;
            default:
                return;
        }
        // NEW_TASK and the cleared resume flag apply to both the About and the Privacy launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainActivity.checkUnlockOnResume = false;
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        this.rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        // A new queue on each creation replaces the static one for every instance.
        dialogQueue = new DialogCallback();
        initViews();
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The rootView check skips resumes that happen before any view exists. Re-running
        // initViews refreshes the switches after a return from the admin, accessibility or
        // security screens, and any exception is printed so the resume still completes.
        try {
            if (this.rootView != null) {
                initViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
