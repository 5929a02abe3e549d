package com.hn.prolocker.locker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.permission.AppPrefs;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.R;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.classes.Encryptor;
import com.hn.prolocker.locker.lock.AppLockService;
import com.hn.prolocker.locker.lock.LockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ui.dialog.callback.DialogCallback;

/** Creating a lock from the lock-type dialog, the lock-type gate and the recovery-code dialog. */
@RunWith(RobolectricTestRunner.class)
public class LockDialogsTest {

    Application app;
    Activity activity;
    AppPrefs prefs;
    LockService lock;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppController.currentActivity = activity;
        MainActivity.isActivityActive = false;
        prefs = new AppPrefs(app);
        AppLockService.stop(app);
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void chooseLockType(int row) {
        lock = chooseLockType(LockDialogs.createLockTypeDialog(activity), row);
    }

    /** Picks a row of the lock type dialog and runs the LockService start that it sends. */
    public static LockService chooseLockType(MaterialDialog dialog, int row) {
        Application app = RuntimeEnvironment.getApplication();
        // The watcher that the lock screen binds to.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppLockService.class),
                Robolectric.buildService(AppLockService.class).get().onBind(null));
        dialog.getCustomView().findViewById(row).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), intent.getComponent().getClassName());
        LockService lock = Robolectric.buildService(LockService.class, intent).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return lock;
    }

    View find(int id) {
        return lock.rootView.findViewById(id);
    }

    void type(String digits) {
        type(lock, digits);
    }

    public static void type(LockService lock, String digits) {
        ViewGroup page = (ViewGroup) lock.rootView.findViewById(R.id.lock_lockview);
        ViewGroup keypad = (ViewGroup) page.getChildAt(page.getChildCount() - 1);
        for (char digit : digits.toCharArray()) {
            keypad.findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    void tap(int button) {
        find(button).performClick();
    }

    String rightButton() {
        return ((Button) find(R.id.lock_footer_b_right)).getText().toString();
    }

    String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }


    @Test
    public void passwordRowCreatesThePasswordEvenWithTheFingerprintOfferAndNoActivityInFront() {
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        chooseLockType(R.id.view_group_pass);
        assertEquals(app.getString(R.string.password_change_tit), ((TextView) find(R.id.lock_tv_title)).getText().toString());
        assertEquals(app.getString(R.string.button_continue), rightButton());
        type("4321");
        tap(R.id.lock_footer_b_right);
        assertEquals(app.getString(R.string.button_confirm), rightButton());
        type("4321");
        tap(R.id.lock_footer_b_right);
        idle(1500);
        assertEquals("4321", prefs.getString(R.string.pref_key_password));
        assertEquals(1, prefs.getLockType());
        assertEquals(1, AppUtils.getIntSetting(app, "TOGGLE", 0));
        assertEquals(app.getString(R.string.password_change_saved), toast());
        assertTrue(AppLockService.isRunning(app));
        assertFalse(lock.rootView.isAttachedToWindow());
    }

    @Test
    public void emptyOrMismatchedPasswordIsNotSaved() {
        chooseLockType(R.id.view_group_pass);
        tap(R.id.lock_footer_b_right);
        assertEquals(app.getString(R.string.password_empty), toast());
        type("11");
        tap(R.id.lock_footer_b_right);
        type("22");
        tap(R.id.lock_footer_b_right);
        assertEquals(app.getString(R.string.password_change_not_match), toast());
        assertEquals(app.getString(R.string.button_continue), rightButton());
        assertNull(prefs.getString(R.string.pref_key_password));
        assertTrue(lock.rootView.isAttachedToWindow());
    }

    @Test
    public void patternRowSavesThePatternAndItsSize() {
        prefs.put(R.string.pref_key_pattern_size, "4").commit();
        chooseLockType(R.id.view_group_pattern);
        View grid = find(R.id.patternView);
        float cell = grid.getWidth() / 4f;
        int[] cells = {0, 5, 10, 15};
        for (int round = 0; round < 2; round++) {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i < cells.length; i++) {
                float x = (cells[i] % 4 + 0.5f) * cell, y = (cells[i] / 4 + 0.5f) * cell;
                int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            }
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 3.5f * cell, 3.5f * cell, 0));
            tap(R.id.lock_footer_b_right);
        }
        assertEquals("16;@", prefs.getString(R.string.pref_key_pattern));
        assertEquals("4", prefs.getString(R.string.pref_key_pattern_size));
        assertEquals(2, prefs.getLockType());
        assertTrue(AppLockService.isRunning(app));
    }

    @Test
    public void cancelOnTheFirstCreationLeavesTheLockerOff() {
        chooseLockType(R.id.view_group_pass);
        tap(R.id.lock_footer_b_left);
        idle(1500);
        assertFalse(lock.rootView.isAttachedToWindow());
        assertEquals(0, AppUtils.getIntSetting(app, "TOGGLE", 0));
        assertFalse(AppLockService.isRunning(app));
    }

    @Test
    public void lockTypeIsAskedOnlyWhileNoLockIsSet() {
        DialogCallback queue = new DialogCallback();
        assertTrue(LockDialogs.showLockTypeDialog(activity, queue));
        queue.start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.view_group_pass));
        ShadowDialog.getLatestDialog().dismiss();

        prefs.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_password)
                .put(R.string.pref_key_password, "1").commit();
        assertFalse(LockDialogs.showLockTypeDialog(activity, new DialogCallback()));
    }

    @Test
    public void recoveryCodeDialogSavesTheOwnQuestionAndTheEncryptedAnswer() {
        MaterialDialog dialog = LockDialogs.createRecoveryCodeDialog();
        View view = dialog.getCustomView();
        Spinner questions = view.findViewById(R.id.spn_question);
        questions.setSelection(4);
        idle(100);
        // The chosen question is readable on the white dialog.
        assertTrue(Color.luminance(((TextView) questions.getSelectedView()).getCurrentTextColor()) < 0.5f);
        ((EditText) view.findViewById(R.id.edt_question)).setText("Best friend?");
        ((EditText) view.findViewById(R.id.txt_answer)).setText("Sam ");
        view.findViewById(R.id.txt_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Best friend?", prefs.getString(R.string.pref_key_recovery_code_question));
        String saved = prefs.getString(R.string.pref_key_recovery_code_answer);
        assertEquals(new Encryptor().encrypt("Sam"), saved);
        assertFalse(saved.contains("Sam"));

        view = LockDialogs.createRecoveryCodeDialog().getCustomView();
        assertEquals(4, ((Spinner) view.findViewById(R.id.spn_question)).getSelectedItemPosition());
        assertEquals("Best friend?", ((EditText) view.findViewById(R.id.edt_question)).getText().toString());
        assertEquals("Sam", ((EditText) view.findViewById(R.id.txt_answer)).getText().toString());
    }

    @Test
    public void ownQuestionWithoutAnAnswerIsRefused() {
        View view = LockDialogs.createRecoveryCodeDialog().getCustomView();
        ((Spinner) view.findViewById(R.id.spn_question)).setSelection(4);
        ((EditText) view.findViewById(R.id.edt_question)).setText("Best friend?");
        view.findViewById(R.id.txt_ok).performClick();
        assertNotNull(((EditText) view.findViewById(R.id.txt_answer)).getError());
        assertNull(prefs.getString(R.string.pref_key_recovery_code_answer));
    }
}
