package com.hn.prolocker.locker.lock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.analytics.AnalyticsLogger;
import app.permission.AccessibilityHelper;
import app.permission.AppPrefs;
import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.classes.Encryptor;
import com.hn.prolocker.locker.ui.AppController;

/**
 * Checks the answer typed in the recovery dialog. On a match, it starts LockService with
 * ACTION_RESET_PASSWORD, removes the dialog and sets AppLockService.wrongAttemptCount to 0. With
 * no security question, the trimmed input with its digits converted to English is compared as
 * plain text with the stored recovery code. With a question, the input is hashed with the given
 * Encryptor and compared with expectedAnswer. An empty field or a mismatch sets an error on the
 * field and refocuses it, and any exception is swallowed.
 */
class RecoveryAnswerClickListener implements View.OnClickListener {

    final String expectedAnswer;
    final Context context;
    final Encryptor hasher;
    final EditText answerField;
    final String question;
    final LockService service;

    RecoveryAnswerClickListener(LockService lockService, EditText editText, String question, Context context, Encryptor encryptor, String expectedAnswer) {
        this.service = lockService;
        this.answerField = editText;
        this.question = question;
        this.context = context;
        this.hasher = encryptor;
        this.expectedAnswer = expectedAnswer;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only an empty field is rejected here. Input made only of spaces goes on to the
            // comparison.
            if (this.answerField.getText().toString() == null || this.answerField.getText().toString().isEmpty() || this.answerField.getText().toString().equals("")) {
                this.answerField.setError("Wrong Answer !!!");
                this.answerField.requestFocus();

            } else if (this.question == null || this.question.isEmpty()) {
                // The recovery code is read again from preferences on every click.
                String  recoveryCode = new AppPrefs(AppController.appContext).getString(R.string.pref_key_recovery_code);

                // Leading and trailing spaces are ignored, and the comparison with equals is exact
                // and case-sensitive.
                if (AppUtils.toEnglishDigits(this.answerField.getText().toString().trim()).equals(recoveryCode)) {
                    // The reset is requested by starting the service with an action, rather than
                    // by calling the service directly.
                    Intent startIntent = new Intent(this.context, LockService.class);
                    startIntent.setAction(LockService.ACTION_RESET_PASSWORD);

                    AnalyticsLogger.logEvent("reset_password_by_recovery_code", AppController.appContext);

                    this.context.startService(startIntent);
                    if (this.service.recoveryDialogView != null) {
                        this.service.windowManager.removeView(this.service.recoveryDialogView);
                    }
                    this.service.recoveryDialogView = null;
                    // Clearing the shared counter means a successful recovery starts the count of
                    // wrong attempts over.
                    AppLockService.wrongAttemptCount = 0;
                } else {
                    this.answerField.setError("Wrong recovery code !!!");
                    this.answerField.requestFocus();
                }
            } else {
                this.answerField.getText().toString();
                // The answer is trimmed and hashed as it was saved, then compared with the saved hash.
                if (this.hasher.encrypt(AppUtils.toEnglishDigits(AccessibilityHelper.trimTrailingWhitespace(this.answerField.getText().toString()))).equals(this.expectedAnswer)) {
                    Intent startIntent = new Intent(this.context, LockService.class);
                    startIntent.setAction(LockService.ACTION_RESET_PASSWORD);

                    AnalyticsLogger.logEvent("reset_password_by_recovery_code", AppController.appContext);

                    this.context.startService(startIntent);
                    if (this.service.recoveryDialogView != null) {
                        this.service.windowManager.removeView(this.service.recoveryDialogView);
                    }
                    this.service.recoveryDialogView = null;
                    AppLockService.wrongAttemptCount = 0;
                    // The return skips the error below, which is reached only on a mismatch.
                    return;
                }
                this.answerField.setError("Wrong Answer !!!");
                this.answerField.requestFocus();
            }
        } catch (Exception e) {
        }
    }
}
