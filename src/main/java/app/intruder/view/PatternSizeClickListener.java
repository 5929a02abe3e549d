package app.intruder.view;

import android.view.View;
import android.widget.EditText;

import app.locker.core.analytics.AnalyticsLogger;
import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.lock.LockService;

class PatternSizeClickListener implements View.OnClickListener {

    final AlarmSettingsFragment fragment;
    final EditText input;
    final int prefKey;

    PatternSizeClickListener(AlarmSettingsFragment fragment, EditText input, int prefKey) {
        this.fragment = fragment;
        this.input = input;
        this.prefKey = prefKey;
    }

    public void onClick(View v) {
        AnalyticsLogger.logEvent("settings_lock_pattern_size_changed");
        int result;
        try {
            // A blank entry keeps the stored pattern-size value and writes nothing back to the
            // preference.
            if (input.getText().toString().trim().isEmpty() || input.getText().toString().trim().equals("")) {
                result = Integer.parseInt(fragment.settings.getString(R.string.pref_key_pattern_size, R.string.pref_def_pattern_size));
            } else {
                // Digits are normalised before parsing so locale-specific digit characters parse
                // as integers.
                String saveNumber = AppUtils.toEnglishDigits(input.getText().toString().trim());
                result = Integer.parseInt(saveNumber);
                fragment.settings.putString(prefKey, String.valueOf(result)).apply();
            }
        } catch (Exception e) {
            result = Integer.parseInt(fragment.getActivity().getString(R.string.pref_def_pattern_size));
            fragment.settings.putString(prefKey, String.valueOf(result)).apply();
        }
        // The dialog closes and the lock service receives command 2 with the result on every path,
        // including the fallback.
        fragment.dialog.dismiss();
        LockService.sendCommand(fragment.getActivity(), 2, result);
    }
}
