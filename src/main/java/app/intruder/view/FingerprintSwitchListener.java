/*
 * Changes only the background color of SettingsFragment's fingerprint switch so that it follows
 * the checked state: the clicked color when on and the default color when off. Nothing is stored.
 */
package app.intruder.view;

import android.widget.CompoundButton;

import com.hn.prolocker.R;

class FingerprintSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment owner;

    FingerprintSwitchListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.fingerprintSwitch.setBackColorRes(R.color.swich_button_clicked);
        } else {
            this.owner.fingerprintSwitch.setBackColorRes(R.color.swich_button_default);
        }
    }
}
