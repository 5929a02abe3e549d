/*
 * Settings screen for how the app responds to an intruder. It has an alarm toggle, a camera
 * toggle, a master switch, and a dialog that asks for the number of wrong passwords. onCreateView
 * inflates the layout and initViews binds the views, reads AppPrefs and routes every click to
 * onClick; onResume reloads the preferences and refreshes the views. updateStatus derives the
 * master switch from the two stored flags, and the master switch also decides whether the option
 * rows are enabled. The helper listener classes in this package reach the package-private dialog,
 * settings and statusSwitch fields directly.
 */
package app.intruder.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.AnalyticsLogger;
import app.permission.AppPrefs;
import com.crashlytics.android.Crashlytics;
import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;
import com.kyleduo.switchbutton.SwitchButton;

public class AlarmSettingsFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private CheckBox alarmCheckBox;
    private LinearLayout alarmLayout;
    SwitchButton statusSwitch;
    private CheckBox cameraCheckBox;
    private LinearLayout cameraLayout;
    /**
     * Holds the dialog built by the latest showInputDialog call. CancelClickListener,
     * BackKeyListener and PatternSizeClickListener dismiss it through this field.
     */
    Dialog dialog;

    /**
     * Created in initViews and recreated on every onResume. PatternSizeClickListener also reads
     * and writes through it.
     */
    AppPrefs settings;

    /**
     * Builds a full-screen dialog from dialog_settings and passes prefKey to the OK handler, which
     * parses the entry and stores it under that key.
     */
    private void showInputDialog(Context currContext, String title, String description, String defaultVal, int prefKey) {

        final LayoutInflater inflater = (LayoutInflater) currContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_settings, null);


        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvDesc = (TextView) view.findViewById(R.id.description);
        Button ok = (Button) view.findViewById(R.id.text_ok);
        Button cancel = (Button) view.findViewById(R.id.text_cancel);
        final EditText input = (EditText) view.findViewById(R.id.edit_text);


        tvTitle.setText(title);
        tvDesc.setText(description);
        // The current value goes in as a hint, not as text, so an untouched field stays empty.
        // PatternSizeClickListener treats an empty field as "keep the stored value".
        input.setHint(defaultVal);
        input.setSelection(0);
        ok.setOnClickListener(new PatternSizeClickListener(this, input, prefKey
        ));

        dialog = new Dialog(currContext);
        // A transparent window background with match-parent size lets the inflated layout draw its
        // own frame over the whole screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(view);
        // Because the dialog is not cancelable, back does not close it by default;
        // BackKeyListener, installed below, dismisses it on back instead.
        dialog.setCancelable(false);
        dialog.show();

        cancel.setOnClickListener(new CancelClickListener(this));

        dialog.setOnKeyListener(new BackKeyListener(this));

    }

    /**
     * Returns false when building or showing the dialog throws.
     */
    public static boolean showCameraPermissionDialog() {
        // The whole build-and-show sequence is guarded, so a missing or finishing current activity
        // yields false instead of a crash.
        try {

            AlertDialog dialog = new AlertDialog.Builder(AppController.currentActivity)
                    .setMessage(AppController.appContext.getString(R.string.camera_permission_msg))
                    .setPositiveButton(AppController.appContext.getString(R.string.activation), new PermissionDialogClickListener())
                    .create();

            // The button colour is set from an OnShowListener because the positive button can only
            // be looked up once the dialog exists on screen.
            dialog.setOnShowListener(new ButtonColorListener(dialog));

            dialog.show();
            // The event is logged only after show() returns, so a failed show is never counted.
            AnalyticsLogger.logEventWithDefaultContext("request_permission_dialog_opened");
            return true;
        } catch (Exception e) {
            Crashlytics.log("permissionDialog in AlarmSettingFragment  line 276");
            return false;
        }
    }

    /**
     * Turns the master switch on when either flag is true and enables the rows to match. For
     * example, alarm false and camera true gives switch on and rows enabled, while both false
     * gives switch off and rows disabled. setChecked also fires SwitchCheckListener whenever the
     * state changes.
     */
    private void updateStatus() {
        boolean isPlay = settings.getBoolean(R.string.pref_key_play_alarm, R.bool.pref_def_play_alarm);
        boolean isCamera = settings.getBoolean(R.string.pref_key_camera, R.bool.pref_def_camera);
        if (isPlay || isCamera) {
            statusSwitch.setChecked(true);
            setViewsEnabled(true);

        } else {
            statusSwitch.setChecked(false);
            setViewsEnabled(false);
        }
    }

    /**
     * Disabled rows and checkboxes stop taking clicks, so their onClick cases cannot run while the
     * master switch is off.
     */
    private void setViewsEnabled(boolean isEnabled) {
        alarmLayout.setEnabled(isEnabled);
        alarmCheckBox.setEnabled(isEnabled);
        cameraLayout.setEnabled(isEnabled);
        cameraCheckBox.setEnabled(isEnabled);
    }

    /**
     * Needs rootView to be inflated. settings is created first because the checkbox states read
     * it, and updateStatus runs last because it touches the switch and all four row views.
     */
    private void initViews() {
        settings = new AppPrefs(AppController.appContext);

        cameraLayout = (LinearLayout) rootView.findViewById(R.id.camera_ll);
        cameraLayout.setOnClickListener(this);

        alarmCheckBox = (CheckBox) rootView.findViewById(R.id.alarm_ch);
        boolean isPlay = settings.getBoolean(R.string.pref_key_play_alarm, R.bool.pref_def_play_alarm);
        alarmCheckBox.setChecked(isPlay);
        alarmLayout = (LinearLayout) rootView.findViewById(R.id.alarm_ll);
        alarmCheckBox.setOnClickListener(this);
        alarmLayout.setOnClickListener(this);

        cameraCheckBox = (CheckBox) rootView.findViewById(R.id.camera_ch);
        cameraCheckBox.setOnClickListener(this);
        // loadCameraState may overwrite the stored camera flag with false before the checkbox
        // shows it.
        boolean isCamera = loadCameraState();
        cameraCheckBox.setChecked(isCamera);

        LinearLayout numberOfWrongsLL = (LinearLayout) rootView.findViewById(R.id.number_of_wrongs_ll);
        numberOfWrongsLL.setOnClickListener(this);

        statusSwitch = (SwitchButton) rootView.findViewById(R.id.alarm_status_sw);
        statusSwitch.setOnClickListener(this);
        // The listener is attached before updateStatus, so the first setChecked call already
        // applies the switch colour.
        statusSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));
        updateStatus();
    }

    /**
     * Commits synchronously, then syncs the checkbox and the master switch and logs the change.
     * Any exception is printed and ignored, including one thrown when this is called before
     * initViews, while settings and the views are still null.
     */
    public void setCameraEnabled(boolean isCameraEnable) {
        try {
            settings.putBoolean(R.string.pref_key_camera, isCameraEnable);
            settings.commit();
            cameraCheckBox.setChecked(isCameraEnable);
            updateStatus();
            if (isCameraEnable) {
                AnalyticsLogger.logEventWithDefaultContext("intruder_settings_camera_enabled");
            } else {
                AnalyticsLogger.logEventWithDefaultContext("intruder_settings_camera_disabled");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without camera permission it stores false (asynchronously, via apply) and returns false.
     * Otherwise it returns the stored flag with the resource default. Because onResume calls it
     * too, revoking the permission while away clears the option on return.
     */
    public boolean loadCameraState() {
        boolean enabled;
        if (!AppUtils.hasCameraPermission()) {
            enabled = false;
            settings.putBoolean(R.string.pref_key_camera, false).apply();
        } else {
            enabled = settings.getBoolean(R.string.pref_key_camera, R.bool.pref_def_camera);
        }

        return enabled;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_status_sw:
                boolean isPlay = settings.getBoolean(R.string.pref_key_play_alarm, false);
                boolean isCamera = settings.getBoolean(R.string.pref_key_camera, false);
                // The master click inverts "any option on". For example, alarm on and camera off
                // gives statusEnabled true, so both flags are set to false; with both off, both
                // are set to true.
                boolean statusEnabled = isPlay || isCamera;

                settings.putBoolean(R.string.pref_key_play_alarm, !statusEnabled);
                alarmCheckBox.setChecked(!statusEnabled);

                settings.putBoolean(R.string.pref_key_camera, !statusEnabled);
                cameraCheckBox.setChecked(!statusEnabled);

                // One commit writes both flags synchronously before updateStatus re-reads them.
                // updateStatus then derives the same switch state that was just set.
                settings.commit();
                statusSwitch.setChecked(!statusEnabled);
                updateStatus();
                if (!statusEnabled) {
                    AnalyticsLogger.logEventWithDefaultContext("intruder_settings_switch_enabled");
                } else {
                    AnalyticsLogger.logEventWithDefaultContext("intruder_settings_switch_disabled");
                }
                break;

            case R.id.alarm_ch:
            case R.id.alarm_ll:
                isPlay = settings.getBoolean(R.string.pref_key_play_alarm, R.bool.pref_def_play_alarm);
                settings.putBoolean(R.string.pref_key_play_alarm, !isPlay).apply();
                alarmCheckBox.setChecked(!isPlay);
                updateStatus();
                if (!isPlay) {
                    AnalyticsLogger.logEventWithDefaultContext("intruder_settings_alarm_enabled");
                } else {
                    AnalyticsLogger.logEventWithDefaultContext("intruder_settings_alarm_disabled");
                }
                break;

            case R.id.camera_ch:
            case R.id.camera_ll:
                isCamera = settings.getBoolean(R.string.pref_key_camera, R.bool.pref_def_camera);
                // The permission dialog appears only when turning the camera on without
                // permission, but the flag is flipped either way. The next loadCameraState resets
                // it to false if the permission is still missing.
                if (!isCamera) {
                    if (!AppUtils.hasCameraPermission()) {
                        showCameraPermissionDialog();
                    }
                }
                settings.putBoolean(R.string.pref_key_camera, !isCamera).apply();
                cameraCheckBox.setChecked(!isCamera);
                updateStatus();
                if (!isCamera) {
                    AppPrefs.setAlarmEnabled(false);
                    AnalyticsLogger.logEventWithDefaultContext("intruder_settings_camera_enabled");
                } else {
                    AnalyticsLogger.logEventWithDefaultContext("intruder_settings_camera_disabled");
                }
                break;

            case R.id.number_of_wrongs_ll:
                AnalyticsLogger.logEventWithDefaultContext("intruder_settings_num_of_wrong_clicked");
                String title = getString(R.string.number_of_wrong_pass_title);
                String description = getString(R.string.number_of_wrong_pass_message);
                // The stored count is read as a string and shown as the dialog hint.
                String input = settings.getString(R.string.pref_key_number_of_wrong_pass, R.string.pref_def_nomber_of_wrong_pass);
                // AppController.currentActivity is used as the dialog context instead of the
                // fragment's own activity.
                showInputDialog(AppController.currentActivity, title, description, input, R.string.pref_key_number_of_wrong_pass);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_alarm_settings, container, false);
        // The views are bound here, right after inflation, so they exist before onResume touches
        // them.
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh AppPrefs and a new loadCameraState run on each resume, so a permission change
        // made elsewhere shows up here. A failure only prints a stack trace.
        settings = new AppPrefs(AppController.appContext);
        try {
            boolean isCamera = loadCameraState();
            cameraCheckBox.setChecked(isCamera);
            boolean isAlarm = settings.getBoolean(R.string.pref_key_play_alarm, R.bool.pref_def_play_alarm);
            alarmCheckBox.setChecked(isAlarm);
            updateStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
