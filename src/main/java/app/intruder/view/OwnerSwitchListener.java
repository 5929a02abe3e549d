/*
 * Recolors the owner settings fragment's service status switch on every check change: the clicked
 * color when on, the default color when off.
 */
package app.intruder.view;

import android.widget.CompoundButton;

import com.hn.prolocker.R;

/**
 * Detect Change of Owner Switch btton & Change its Color
 *
 */
class OwnerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment mOwnerSettingsFragment;

    OwnerSwitchListener(SettingsFragment fragment) {
        mOwnerSettingsFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch is read through the fragment on each change, so serviceStatusSwitch must be
        // assigned before the switch can toggle.
        if (isChecked) {
            mOwnerSettingsFragment.serviceStatusSwitch.setBackColorRes(R.color.swich_button_clicked);
        } else {
            mOwnerSettingsFragment.serviceStatusSwitch.setBackColorRes(R.color.swich_button_default);
        }
    }
}
