package app.intruder.view;

import android.widget.CompoundButton;

import com.hn.prolocker.R;

/**
 * Detect Change of Static Switch btton & Change its Color
 *
 */
class StaticSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment mSettingsFragment;

    StaticSwitchListener(SettingsFragment fragment) {
        mSettingsFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Uses the static adminSwitch, not the stored fragment, so mSettingsFragment is never
            // read here.
            SettingsFragment.adminSwitch.setBackColorRes(R.color.swich_button_clicked);
        } else {
            SettingsFragment.adminSwitch.setBackColorRes(R.color.swich_button_default);
        }
    }
}
