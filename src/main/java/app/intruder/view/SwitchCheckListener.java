/*
 * Reacts to every state change of the master switch, including calls to setChecked from
 * updateStatus. When checked, it calls AppPrefs.setAlarmEnabled(false) and applies the clicked
 * colour; when unchecked, it restores the default colour.
 */
package app.intruder.view;

import android.widget.CompoundButton;

import app.permission.AppPrefs;
import com.hn.prolocker.R;

class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AlarmSettingsFragment fragment;

    SwitchCheckListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppPrefs.setAlarmEnabled(false);
            fragment.statusSwitch.setBackColorRes(R.color.swich_button_clicked);
        } else {
            fragment.statusSwitch.setBackColorRes(R.color.swich_button_default);
        }
    }
}
