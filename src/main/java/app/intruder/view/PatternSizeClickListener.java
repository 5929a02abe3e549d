/*
 * OK-button handler for the fragment's number dialog. It turns the entry into an int, stores it as
 * a string under prefKey and closes the dialog.
 */
package app.intruder.view;

import android.view.View;
import android.widget.EditText;

import app.analytics.AnalyticsLogger;
import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;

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
        AnalyticsLogger.logEventWithDefaultContext("settings_lock_pattern_size_changed");
        int result;
        try {
            // A blank entry keeps the stored value and writes nothing back to the preference.
            if (input.getText().toString().trim().isEmpty() || input.getText().toString().trim().equals("")) {
                result = Integer.parseInt(fragment.settings.getString(prefKey, R.string.pref_def_nomber_of_wrong_pass));
            } else {
                // The trimmed text goes through AppUtils.toEnglishDigits before parsing. Text that
                // is still not an integer, such as "abc", makes parseInt throw and lands in the
                // catch block.
                String saveNumber = AppUtils.toEnglishDigits(input.getText().toString().trim());
                result = Integer.parseInt(saveNumber);
                fragment.settings.putString(prefKey, String.valueOf(result)).apply();
            }
        } catch (Exception e) {
            // Any parse failure, including a stored value that is not numeric in the blank-entry
            // branch, resets the preference to the default resource value.
            result = Integer.parseInt(fragment.getActivity().getString(R.string.pref_def_nomber_of_wrong_pass));
            fragment.settings.putString(prefKey, String.valueOf(result)).apply();
        }
        // The dialog closes on every path, including the fallback.
        fragment.dialog.dismiss();
    }
}
