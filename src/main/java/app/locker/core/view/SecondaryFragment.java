package app.locker.core.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.hn.prolocker.R;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.locker.lock.LockService;

/**
 * The settings page (main page 3): the lock preferences that the lock screen, the watcher and the
 * receivers read. A new pattern size opens pattern creation with that size (the size is saved
 * with the new pattern); the gallery background opens the picker (request 5, MainActivity stores
 * the picked image).
 */
public class SecondaryFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.lock_preferences, rootKey);
        int[] keys = {R.string.pref_key_pattern_size, R.string.pref_key_background,
                R.string.pref_key_lock_message, R.string.pref_key_dial_launch_number};
        for (int key : keys) {
            Preference preference = findPreference(getString(key));
            preference.setOnPreferenceChangeListener(this);
            if (preference instanceof EditTextPreference) {
                preference.setSummary(((EditTextPreference) preference).getText());
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals(getString(R.string.pref_key_pattern_size))) {
            LockService.startCreateWithPatternSize(getActivity(), 2, Integer.parseInt((String) newValue));
            return false;
        }
        if (getString(R.string.pref_val_bg_gallery).equals(newValue)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            MainActivity.checkUnlockOnResume = false;
            getActivity().startActivityForResult(intent, 5);
            return false;
        }
        if (preference instanceof EditTextPreference) {
            preference.setSummary((String) newValue);
        }
        return true;
    }

    /** Shows the stored values again, e.g. after the lock saved a new pattern size. */
    public void refreshData() {
        if (getPreferenceManager() != null) {
            onCreatePreferences(null, null);
        }
    }
}
