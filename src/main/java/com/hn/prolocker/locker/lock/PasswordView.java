package com.hn.prolocker.locker.lock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The numeric keypad of the password lock: digits 0-9, backspace (a long press clears) and OK.
 * The typed text is reported to the {@link PasswordListener}; {@link #setPassword(String)} and
 * {@link #clearPassword()} change it without reporting.
 */
public class PasswordView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /** Mode of the lock creation page: the footer buttons confirm, so the OK key is hidden. */
    public static final int MODE_CREATE = 4;

    private static final String BACKSPACE = "DEL";
    private static final String OK = "OK";

    public interface PasswordListener {
        void onOkClick();

        void onStart();

        void onTextChanged(String password);

        void onBackspace();

        void onClear();

        void onCancel();
    }

    private final StringBuilder password = new StringBuilder();
    private PasswordListener listener;
    private boolean vibrate;
    private Button backspaceKey;
    private Button okKey;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", BACKSPACE, "0", OK};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            key.setText(keys[i]);
            key.setTag(keys[i]);
            key.setTextColor(Color.WHITE);
            key.setTextSize(22);
            key.setBackgroundColor(Color.TRANSPARENT);
            key.setGravity(Gravity.CENTER);
            key.setOnClickListener(this);
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (BACKSPACE.equals(keys[i])) {
                backspaceKey = key;
                key.setOnLongClickListener(this);
            } else if (OK.equals(keys[i])) {
                okKey = key;
            }
        }
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    /** {@link #MODE_CREATE} (4) on the creation page, 0 on the unlock page. */
    public void setMode(int mode) {
        okKey.setVisibility(mode == MODE_CREATE ? INVISIBLE : VISIBLE);
    }

    public void setVibrate(Boolean vibrate) {
        this.vibrate = vibrate != null && vibrate;
    }

    /** Swaps the places of the backspace and OK keys. */
    public void setSwitchButtons(boolean switchButtons) {
        ViewGroup lastRow = (ViewGroup) okKey.getParent();
        boolean switched = lastRow.indexOfChild(okKey) == 0;
        if (switched != switchButtons) {
            lastRow.removeView(okKey);
            lastRow.removeView(backspaceKey);
            lastRow.addView(switchButtons ? okKey : backspaceKey, 0);
            lastRow.addView(switchButtons ? backspaceKey : okKey);
        }
    }

    public String getPassword() {
        return password.toString();
    }

    public void setPassword(String text) {
        password.setLength(0);
        if (text != null) {
            password.append(text);
        }
    }

    public void clearPassword() {
        password.setLength(0);
    }

    /** How far the entry has come, from 0 (empty) to 1 (the 8 characters the lock keeps). */
    public float getUnlockProgress() {
        return Math.min(1f, password.length() / 8f);
    }

    @Override
    public void onClick(View key) {
        if (vibrate) {
            key.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        String tag = (String) key.getTag();
        if (listener == null) {
            return;
        }
        if (OK.equals(tag)) {
            listener.onOkClick();
        } else if (BACKSPACE.equals(tag)) {
            if (password.length() > 0) {
                password.setLength(password.length() - 1);
            }
            listener.onBackspace();
        } else {
            if (password.length() == 0) {
                listener.onStart();
            }
            password.append(tag);
            listener.onTextChanged(password.toString());
        }
    }

    @Override
    public boolean onLongClick(View key) {
        password.setLength(0);
        if (listener != null) {
            listener.onClear();
        }
        return true;
    }
}
