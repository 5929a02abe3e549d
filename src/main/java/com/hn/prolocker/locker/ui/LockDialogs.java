/*
 * Builds the lock-setup dialogs on AppController.currentActivity. The recovery dialog pairs a
 * question spinner with an answer field; spinner position 4 switches to a free-text question. It
 * pre-fills both from saved preferences and hands saving to RecoveryCodeSaveListener, which calls
 * validateRecoveryInputs. showLockTypeDialog defers to the overlay-permission check first, then
 * builds the lock type dialog only if no password is set. That dialog's rows start LockService
 * creation with type 2 (pattern row) or type 1 (password row).
 */
package com.hn.prolocker.locker.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui.adapter.SpinnerTextAdapter;
import app.analytics.AnalyticsLogger;
import app.permission.AccessibilityHelper;
import app.permission.AppPrefs;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.classes.Encryptor;
import com.hn.prolocker.classes.custom_font.TextViewLight;

import ui.dialog.callback.DialogCallback;

import java.util.ArrayList;
import java.util.Arrays;

public class LockDialogs {

    /**
     * Must run while AppController.currentActivity is a live activity, because the builder shows
     * the dialog on it immediately.
     */
    public static MaterialDialog createRecoveryCodeDialog() {
        AnalyticsLogger.logEventWithDefaultContext("recovery_code_dialog_opened");
        final Encryptor encryptor = new Encryptor();
        AppPrefs prefs = new AppPrefs(AppController.appContext);
        MaterialDialog dialog = new MaterialDialog.Builder(AppController.currentActivity)
                .customView(R.layout.recovery_code_dialog, true)
                .buttonsGravity(GravityEnum.START)
                .typeface(AppController.secondaryTypeface, AppController.primaryTypeface)
                .cancelable(true)
                .onPositive(new PositiveButtonCallback())
                .onNegative(new NegativeButtonCallback())
                .show();
        final View depositeDialog = dialog.getCustomView();

        dialog.setCancelable(true);
        final Spinner questionSpn = (Spinner) depositeDialog.findViewById(R.id.spn_question);
        final EditText questionEdtTxt = (EditText) depositeDialog.findViewById(R.id.edt_question);
        final TextViewLight questionLabel = (TextViewLight) depositeDialog.findViewById(R.id.question_label);
        // The free-text question starts hidden; QuestionSpinnerListener reveals it when position 4
        // is selected.
        questionEdtTxt.setVisibility(View.GONE);
        TextView okBtn = (TextView) depositeDialog.findViewById(R.id.txt_ok);
        TextView cancelBtn = (TextView) depositeDialog.findViewById(R.id.txt_cancel);
        EditText answerEdtTxt = (EditText) depositeDialog.findViewById(R.id.txt_answer);
        okBtn.setTypeface(AppController.secondaryTypeface);
        cancelBtn.setTypeface(AppController.secondaryTypeface);

        String[] questions = AppController.appContext.getResources().getStringArray(R.array.question_items);
        ArrayList<String> questionsList = new ArrayList<>(Arrays.asList(questions));
        SpinnerTextAdapter questionAdapter = new SpinnerTextAdapter(AppController.appContext, android.R.layout.simple_dropdown_item_1line, questionsList);
        questionSpn.setAdapter(questionAdapter);
        questionSpn.setOnItemSelectedListener(new QuestionSpinnerListener(questionLabel, questionEdtTxt));
        // Cancel only dismisses the dialog; nothing is saved.
        cancelBtn.setOnClickListener(new DismissClickListener(dialog));

        // These one-element arrays give the save listener mutable slots that it fills on OK; this
        // method never reads them back.
        final String[] questionHolder = {""};
        final String[] answerHolder = {""};
        try {
            String savedRobustQuestions = prefs.getString(R.string.pref_key_recovery_code_question);
            // With a non-empty saved question, the spinner and answer are restored from it.
            // Without one, the plain recovery code is shown under the first preset question's
            // text.
            if (savedRobustQuestions != null && !savedRobustQuestions.isEmpty()) {
                if (prefs.getString(R.string.pref_key_recovery_code_question) != null) {
                    String savedQuestionText = prefs.getString(R.string.pref_key_recovery_code_question);
                    int questionPosition = -1;

                    // The scan covers the whole list and keeps the last equal entry. A saved
                    // question not found in the array is treated as a custom one.
                    for (int i = 0; i < questionsList.size(); i++) {
                        if (savedQuestionText.equals(questionsList.get(i))) {
                            questionPosition = i;
                        }
                    }

                    if (questionPosition == -1) {
                        // Example: a saved question "My pet" matches no item, so the spinner goes
                        // to position 4 and the text goes into the free-text field.
                        questionSpn.setSelection(4);
                        questionEdtTxt.setText(prefs.getString(R.string.pref_key_recovery_code_question));
                    } else {
                        questionSpn.setSelection(questionPosition);
                        // A preset question hides both the label and the free-text field.
                        questionEdtTxt.setVisibility(View.GONE);
                        questionLabel.setVisibility(View.GONE);
                    }
                }

                if (prefs.getString(R.string.pref_key_recovery_code_answer) != null) {
                    try {
                        // The answer is stored encrypted. If decryption throws, it is caught here,
                        // the answer field stays empty and the restored question is kept.
                        encryptor.decrypt(prefs.getString(R.string.pref_key_recovery_code_answer));
                        // Trailing whitespace is trimmed for display, in line with the trimming
                        // done before encryption on save.
                        answerEdtTxt.setText(AccessibilityHelper.trimTrailingWhitespace(encryptor.decrypt(prefs.getString(R.string.pref_key_recovery_code_answer))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String recoveryCodeAnswer = prefs.getString(R.string.pref_key_recovery_code);
                if (recoveryCodeAnswer != null) {
                    // On this path the question_1 text goes into the free-text field rather than
                    // selecting a spinner item, and the plain recovery code becomes the answer.
                    questionEdtTxt.setText(AppController.appContext.getString(R.string.question_1));
                    answerEdtTxt.setText(recoveryCodeAnswer);
                }
            }
        } catch (Exception e) {
            // A failure while restoring can leave the fields partly filled, but the OK button
            // below is still wired.
            e.printStackTrace();
        }
        // OK saves through RecoveryCodeSaveListener; the builder's positive and negative callbacks
        // have empty bodies.
        okBtn.setOnClickListener(new RecoveryCodeSaveListener(questionSpn, questionEdtTxt, answerEdtTxt,
                questionHolder, answerHolder, encryptor, dialog, prefs));

        return dialog;
    }

    /**
     * Returns null instead of throwing when building or showing fails, for example with no current
     * activity; the failure is only logged to Crashlytics.
     */
    public static MaterialDialog createLockTypeDialog(final Activity contex) {
        AnalyticsLogger.logEventWithDefaultContext("lock_type_dialog_opened");
        MaterialDialog dialog;
        try {
            // The title text comes from the passed activity, but the dialog is attached to
            // AppController.currentActivity.
            dialog = new MaterialDialog.Builder(AppController.currentActivity)
                    .title(contex.getString(R.string.old_main_choose_lock_type))
                    .customView(R.layout.change_password_dialog, true)
                    .cancelable(true)
                    .show();
            final View depositeDialog = dialog.getCustomView();

            dialog.setCancelable(true);
            final TextView pattern = (TextView) depositeDialog.findViewById(R.id.text_pattern);
            final TextView password = (TextView) depositeDialog.findViewById(R.id.text_password);
            final ViewGroup list = (ViewGroup) depositeDialog.findViewById(R.id.view_group_pattern);
            final ViewGroup pass = (ViewGroup) depositeDialog.findViewById(R.id.view_group_pass);


            // The pattern row starts creation with type 2 and the password row with type 1; each
            // click also dismisses this dialog.
            list.setOnClickListener(new LockType2ClickListener(contex, dialog));

            pass.setOnClickListener(new LockType1ClickListener(contex, dialog));

            return dialog;
        } catch (Exception e) {
            Crashlytics.log("getChangePasswordDialog in dialogs in line 96");

            return null;
        }

    }

    /**
     * Returns true when an overlay permission dialog was shown instead, or when no lock is set yet
     * (the lock type dialog is queued). Returns false when a lock is set, so the caller goes on.
     */
    public static boolean showLockTypeDialog(Activity contex, DialogCallback callKBack) {


        // The overlay check comes first: if it shows its own dialog, no lock type dialog is built.
        if (AppUtils.showOverlayPermissionDialog(contex, false))
            return true;

        if (!new AppPrefs(contex).isPasswordSet()) {

            MaterialDialog dialog = createLockTypeDialog(contex);
            // If building failed and returned null, nothing is queued, but true is still returned.
            if (dialog != null) callKBack.add(dialog);
            return true;

        } else {
            return false;
        }

    }

    /**
     * Position 4 also needs the custom question; every position needs an answer.
     */
    public static boolean validateRecoveryInputs(Spinner questionSpn, EditText questionEdtTxt, EditText answerEdtTxt) {
        // Example: position 4 with an empty question sets the error on that field and returns
        // false without checking the answer.
        if (questionSpn.getSelectedItemPosition() == 4) {
            if (questionEdtTxt.getText().toString().isEmpty() || questionEdtTxt.getText().toString().equals("")) {
                questionEdtTxt.setError("write a question");
                questionEdtTxt.requestFocus();
                return false;
            }
        }
        // Only empty text fails here; an answer made only of spaces passes and is trimmed later on
        // save.
        if (answerEdtTxt.getText().toString().isEmpty() || answerEdtTxt.getText().toString().equals("")) {
            answerEdtTxt.setError("write an answer");
            answerEdtTxt.requestFocus();
            return false;
        }
        return true;
    }
}
