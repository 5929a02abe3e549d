package com.hn.prolocker.locker.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import app.permission.AccessibilityHelper;
import app.permission.AppPrefs;

import com.hn.prolocker.R;
import com.hn.prolocker.classes.Encryptor;
import com.hn.prolocker.locker.ui.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.time.Duration;

/** The lock screen as the watcher starts it: LockService.startCompare(ctx, pkg). */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    static final String PKG = "com.example.chat";

    Application app;
    AppPrefs prefs;
    ServiceController<AppLockService> watcher;
    ServiceController<LockService> controller;
    LockService lock;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(info);
        prefs = new AppPrefs(app);
        prefs.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_password)
                .put(R.string.pref_key_password, "1234")
                .put(R.string.pref_key_lock_message, "%s is locked").commit();
        AppLockService.wrongAttemptCount = 0;
        LockService.alarmPlayer = null;
        CameraCapture.photoTaken = false;
        watcher = Robolectric.buildService(AppLockService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AppLockService.class), watcher.get().onBind(null));
    }

    @After
    public void tearDown() {
        watcher.destroy();
    }

    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the intent that the app's static starter sent, as Android would. */
    void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        while (!LockService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        if (controller == null) {
            controller = Robolectric.buildService(LockService.class, intent).create();
        }
        controller.withIntent(intent).startCommand(0, 1);
        lock = controller.get();
        idle(1500);
    }

    void compare() {
        LockService.startCompare(app, PKG);
        runStartedService();
    }

    View find(int id) {
        return lock.rootView.findViewById(id);
    }

    PasswordView keypad() {
        ViewGroup page = (ViewGroup) find(R.id.lock_lockview);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof PasswordView) {
                return (PasswordView) page.getChildAt(i);
            }
        }
        return null;
    }

    void type(String keys) {
        for (char key : keys.toCharArray()) {
            keypad().findViewWithTag(key == 'K' ? "OK" : String.valueOf(key)).performClick();
        }
    }

    void drawPattern(PatternView view, int size, int... cells) {
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth() / (float) size, h = view.getHeight() / (float) size;
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = (cells[i] % size + 0.5f) * w, y = (cells[i] / size + 0.5f) * h;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    boolean shown() {
        return lock.rootView.isAttachedToWindow();
    }

    @Test
    public void compareShowsTheAppAndTheRightPasswordUnlocksIt() {
        compare();
        assertTrue(shown());
        assertEquals("Chat", ((TextView) find(R.id.lock_tv_title)).getText().toString());
        assertEquals("Chat is locked", ((TextView) find(R.id.lock_tv_footer)).getText().toString());
        assertEquals(View.VISIBLE, find(R.id.lock_iv_app_icon).getVisibility());
        AppLockService.wrongAttemptCount = 1;
        type("1234");
        idle(1500);
        assertFalse(shown());
        assertEquals(0, AppLockService.wrongAttemptCount);
        // unlocked in the watcher: the app is not locked again while it stays in front
        new AppPrefs(app).setAppLocked(PKG, true);
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the starts seen so far
        }
        AppLockService.onPackageInFront(PKG);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void thirdWrongEntryAsksForRecoveryAndTheMaximumSoundsTheAlarmAndTakesASelfie() throws Exception {
        prefs.put(R.string.pref_key_number_of_wrong_pass, "3").put(R.string.pref_key_play_alarm, true)
                .put(R.string.pref_key_camera, true).commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        compare();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) find(R.id.picSurfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 1, 1);

        type("9K9K");
        assertEquals(2, AppLockService.wrongAttemptCount);
        assertNull(lock.askRecoveryView);
        assertEquals("", keypad().getPassword());
        type("9K");
        idle(100);
        assertEquals(3, AppLockService.wrongAttemptCount);
        assertTrue(lock.askRecoveryView.isAttachedToWindow());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(LockService.alarmPlayer.isPlaying());
        String name = "Chat-\\d{4}-\\d\\d-\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.jpg";
        File[] photos = null;
        for (int i = 0; i < 50 && (photos == null || photos.length == 0); i++) {
            Thread.sleep(100);
            photos = new File(AppController.cameraPath).listFiles((dir, file) -> file.matches(name));
        }
        assertEquals(1, photos.length);
    }

    @Test
    public void belowTheMaximumOnlyThePromptShowsAndAnotherAppStartsANewCount() {
        prefs.put(R.string.pref_key_number_of_wrong_pass, "5").put(R.string.pref_key_play_alarm, true).commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        AppLockService.wrongAttemptCount = 7; // left over from another app
        compare();
        type("9K9K9K");
        assertNotNull(lock.askRecoveryView);
        assertNull(LockService.alarmPlayer);
        type("9K9K");
        assertEquals(5, AppLockService.wrongAttemptCount);
        assertTrue(LockService.alarmPlayer.isPlaying());
    }

    @Test
    public void patternLockTellsWrongFromRight() {
        prefs.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_pattern)
                .put(R.string.pref_key_pattern, "1235").put(R.string.pref_key_pattern_size, "3").commit();
        compare();
        PatternView pattern = (PatternView) find(R.id.patternView);
        drawPattern(pattern, 3, 0, 1, 3);
        assertEquals("124", pattern.getPatternString());
        assertEquals(1, AppLockService.wrongAttemptCount);
        idle(700);
        assertEquals("", pattern.getPatternString());
        drawPattern(pattern, 3, 0, 1, 2, 4);
        idle(1500);
        assertFalse(shown());
        assertEquals(0, AppLockService.wrongAttemptCount);
    }

    @Test
    public void fingerprintUnlocksCountsMismatchesAndSwitchesToThePassword() {
        AccessibilityHelper.setShowOnce(app, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        compare();
        assertNotNull(find(R.id.fpv));
        for (int i = 0; i < 5; i++) {
            fingerprints.authenticationFails();
            idle(500);
        }
        assertEquals(5, lock.wrongAttempts);
        assertEquals(View.VISIBLE, lock.fingerprintErrorView.getVisibility());
        assertEquals(app.getString(R.string.fingerprint_is_disabled), lock.fingerprintErrorView.getText().toString());
        idle(5100);
        fingerprints.authenticationSucceeds();
        idle(1500);
        assertFalse(shown());

        compare();
        TextView link = (TextView) find(R.id.text_change_type);
        assertEquals(app.getString(R.string.login_password), link.getText().toString());
        link.performClick();
        assertNull(find(R.id.fpv));
        assertNotNull(keypad());
    }

    @Test
    public void recoveryAnswerResetsToTheCreatePage() {
        prefs.put(R.string.pref_key_recovery_code_question, "Pet?")
                .put(R.string.pref_key_recovery_code_answer, new Encryptor().encrypt("rex")).commit();
        compare();
        type("9K9K9K");
        lock.askRecoveryView.findViewById(R.id.txt_ok).performClick();
        assertNull(lock.askRecoveryView);
        View dialog = lock.recoveryDialogView;
        assertEquals("Pet?", ((TextView) dialog.findViewById(R.id.txt_question)).getText().toString());
        EditText answer = dialog.findViewById(R.id.txt_answer);
        // Readable on the dialog's white: the hint, then the typed answer.
        assertTrue(Color.luminance(answer.getCurrentHintTextColor()) < 0.5f);
        answer.setText("cat");
        assertTrue(Color.luminance(answer.getCurrentTextColor()) < 0.5f);
        dialog.findViewById(R.id.txt_ok).performClick();
        idle(100);
        assertNotNull(answer.getError());
        assertTrue(dialog.isAttachedToWindow());

        answer.setText("rex ");
        dialog.findViewById(R.id.txt_ok).performClick();
        idle(100);
        assertFalse(dialog.isAttachedToWindow());
        assertEquals(0, AppLockService.wrongAttemptCount);
        runStartedService();
        assertEquals(app.getString(R.string.password_change_tit), ((TextView) find(R.id.lock_tv_title)).getText().toString());
        assertEquals(View.VISIBLE, find(R.id.lock_footer_buttons).getVisibility());
    }

    @Test
    public void backGoesHomeAndHideLockHides() {
        compare();
        lock.rootView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1500);
        assertFalse(shown());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        compare();
        assertTrue(shown());
        LockService.hideLock(app);
        runStartedService();
        assertFalse(shown());
    }

    @Test
    public void backgroundAnimationAndOrientationFollowTheSettings() {
        prefs.put(R.string.pref_key_background, "blue").put(R.string.pref_key_orientation, "landscape")
                .put(R.string.pref_key_anim_show_type, "slide_left").put(R.string.pref_key_anim_show_millis, "5000").commit();
        compare();
        assertEquals(app.getColor(R.color.flat_blue), ((ColorDrawable) find(R.id.lock_iv_background).getBackground()).getColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                ((WindowManager.LayoutParams) lock.rootView.getLayoutParams()).screenOrientation);
        Animation shown = shadowOf(find(R.id.lock_container)).getAnimations().get(0);
        assertTrue(shown instanceof TranslateAnimation);
        assertEquals(5000, shown.getDuration());

        prefs.put(R.string.pref_key_background, "blur").commit();
        compare();
        idle(100);
        assertTrue(find(R.id.lock_iv_background).getBackground() instanceof BitmapDrawable);
        assertNotSame(lock.appIconDrawable, find(R.id.lock_iv_background).getBackground());
    }
}
