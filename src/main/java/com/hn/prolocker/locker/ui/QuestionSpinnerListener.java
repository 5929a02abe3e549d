/*
 * Spinner listener for the recovery question. Position 4 reveals the custom-question label and
 * field and focuses the field; any other position hides both.
 */
package com.hn.prolocker.locker.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.hn.prolocker.classes.custom_font.TextViewLight;

final class QuestionSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TextViewLight questionLabel;
    final EditText questionField;

    QuestionSpinnerListener(TextViewLight label, EditText field) {
        questionLabel = label;
        questionField = field;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 4 is the same index that LockDialogs and RecoveryCodeSaveListener treat as the
        // custom question.
        if (position == 4) {
            questionLabel.setVisibility(View.VISIBLE);
            questionField.setVisibility(View.VISIBLE);
            questionField.requestFocus();
        } else {
            questionField.setVisibility(View.GONE);
            questionLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
