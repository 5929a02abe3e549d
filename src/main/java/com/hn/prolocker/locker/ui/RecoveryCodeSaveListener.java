/*
 * OK-button handler of the recovery code dialog. It validates the inputs, then takes the question
 * from the custom field at position 4 or from the spinner's selected item otherwise. It encrypts
 * the normalized answer, dismisses the dialog, writes both values to preferences and asks
 * MainActivity to refresh its current fragment. Exceptions are printed and swallowed. The
 * analytics event is logged after any save attempt, including one that throws, but not when
 * validation fails, because that path returns early.
 */
package com.hn.prolocker.locker.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.analytics.AnalyticsLogger;
import app.permission.AccessibilityHelper;
import app.permission.AppPrefs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.R;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.classes.Encryptor;

final class RecoveryCodeSaveListener implements View.OnClickListener {

    /**
     * These arrays are shared with LockDialogs, which created them; onClick writes the chosen
     * question and the encrypted answer into slot 0.
     */
    final String[] questionHolder;
    final String[] answerHolder;
    final Spinner questionSpinner;
    final EditText questionEdit;
    final EditText answerEdit;
    final MaterialDialog dialog;
    final AppPrefs prefs;
    final Encryptor encryptor;


    RecoveryCodeSaveListener(Spinner qSpiner, EditText qEditText, EditText answerEdit,
                             String[] qHolder, String[] aHolder, Encryptor enc,
                             MaterialDialog dialog, AppPrefs preferance) {
        this.questionSpinner = qSpiner;
        this.questionEdit = qEditText;
        this.answerEdit = answerEdit;
        this.questionHolder = qHolder;
        this.answerHolder = aHolder;
        this.encryptor = enc;
        this.dialog = dialog;
        this.prefs = preferance;
    }

    @Override
    public void onClick(View v) {
        try {
            if (!LockDialogs.validateRecoveryInputs(questionSpinner, questionEdit, answerEdit)) {
                return;
            }
            if (questionSpinner.getSelectedItemPosition() == 4) {
                questionHolder[0] = questionEdit.getText().toString();
            } else {
                questionHolder[0] = questionSpinner.getSelectedItem().toString();
            }

            String answer = answerEdit.getText().toString();
            // The answer has its trailing whitespace trimmed and its digits converted by
            // toEnglishDigits before encryption, so the stored value does not depend on the digit
            // script that was typed.
            answerHolder[0] = encryptor.encrypt(AppUtils.toEnglishDigits(AccessibilityHelper.trimTrailingWhitespace(answer)));
            // The dialog is dismissed before the preferences are written, so a failure while
            // writing still leaves it closed.
            dialog.dismiss();
            prefs.put(R.string.pref_key_recovery_code_question, questionHolder[0]);
            prefs.put(R.string.pref_key_recovery_code_answer, answerHolder[0]);
            prefs.apply();
            try {
                // A failure here is caught on its own, so the values are already saved and the
                // analytics event below still fires.
                MainActivity.resumeCurrentFragment();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsLogger.logEventWithDefaultContext("recovery_code_save_clicked");
    }
}
