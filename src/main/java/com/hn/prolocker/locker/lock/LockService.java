/*
 * Shows the app locker's full-screen overlay. A compare request places a password, pattern or
 * fingerprint page over the app named in the intent, and a correct entry asks the bound
 * AppLockService to unlock that package. A create request walks the user through entering and
 * confirming a new password or pattern, then saves it to preferences. Intents built by the static
 * helpers reach onStartCommand, then showLockIfAllowed and showLockOverlay, which adds a
 * placeholder window and posts InitLockRunnable; readIntentState, createLockView and
 * refreshLockView build the page. The state field moves from SHOWING to SHOWN to HIDING to HIDDEN
 * around the show and hide animations, and stopLock removes the lock and recovery windows and
 * stops the service. Wrong entries raise a static counter kept on AppLockService, which triggers
 * the recovery prompt, the alarm and the camera capture.
 */
package com.hn.prolocker.locker.lock;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.hn.prolocker.R;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.activity.WelcomeActivity;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.classes.BlurUtils;
import com.hn.prolocker.classes.Encryptor;
import com.hn.prolocker.locker.ui.AppController;
import com.hn.prolocker.locker.version.FingerPrinterView;
import app.ads.BannerAdLoader;
import app.analytics.AnalyticsLogger;
import app.intruder.view.TextUtil;
import app.permission.AccessibilityHelper;
import app.permission.AppPrefs;
import rx.Subscription;
import zwh.com.lib.RxFingerPrinter;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs as a started service only, since onBind returns null. It listens for its own footer button
 * clicks and for back-key events on the root view and on the recovery windows.
 */
public class LockService extends Service implements View.OnClickListener, View.OnKeyListener {

    private static final String CLASS_NAME = LockService.class.getName();
    /**
     * The action and extra names are prefixed with the full class name so they cannot clash with
     * other intents handled by the app.
     */
    public static final String ACTION_COMPARE = CLASS_NAME + ".action.compare";
    public static final String ACTION_CREATE = CLASS_NAME + ".action.create";
    public static final String EXTRA_LOCK = CLASS_NAME + ".action.extra_lock";
    /** Opens the create page for the current lock type, like ACTION_CREATE (after a recovery). */
    public static final String ACTION_RESET_PASSWORD = CLASS_NAME + ".action.reset_password";
    /**
     * Carries the package the lock is shown for; readIntentState copies it into targetPackageName.
     */
    public static final String EXTRA_TARGET_PACKAGE = CLASS_NAME + ".extra.target_packagename";
    private static final String ACTION_NOTIFY_PACKAGE_CHANGED = CLASS_NAME + ".action.notify_package_changed";
    /**
     * Holds a serialized LockSettings; without it readIntentState builds default settings from
     * preferences.
     */
    private static final String EXTRA_OPTIONS = CLASS_NAME + ".extra.options";
    private static final String ACTION_HIDE = CLASS_NAME + ".action.hide";

    private static final String TAG = LockService.class.getSimpleName();
    /**
     * Static copy of the package passed to createIntent, read by recordWrongAttempt; it is
     * separate from the per-intent targetPackageName field.
     */
    private static String targetPackage;


    /**
     * These static bitmaps are shared by captureScreenshot, blurBitmap and recycleBitmaps, so each
     * new capture replaces the previous one.
     */
    private static Bitmap sourceBitmap;
    private static Bitmap blurredBitmap;
    private static Canvas blurCanvas;

    RxFingerPrinter fingerprint;
    /**
     * Created lazily on the first alarm and kept for later alarms, so overlapping alarms are not
     * started.
     */
    public static MediaPlayer alarmPlayer;

    // the UI appears in this layout
    private ViewGroup lockView;
    /**
     * Starts HIDDEN; showLockView, startHiding and stopLock use it to decide whether a window is
     * attached and whether an animation must be cancelled.
     */
    private LockState state = LockState.HIDDEN;
    private ApplicationInfo targetApp;
    private TextView titleView;
    TextView footerView;
    private ImageView appIcon;

    // Button at footer panel
    private LinearLayout footerButtons;
    private Button leftButton;
    /**
     * The two button modes are set by showChangePage (CANCEL/CONTINUE) and confirmNewLock
     * (BACK/CONFIRM); onClick reads them to know which step of the create flow the user is on.
     */
    private LeftButtonMode leftButtonMode;
    private Button rightButton;
    private RightButtonMode rightButtonMode;
    private TextView messageView;
    private ViewGroup container;
    String action;
    private LockSettings settings;
    private PatternView patternView;
    /**
     * First entry of the new pattern during creation; confirmPatternChange compares the second
     * entry against it. newPassword plays the same role for passwords.
     */
    private String newPattern;
    FingerPrinterView fingerprintView;
    TextView errorView;

    /**
     * Reset to 0 each time fingerprint listening starts.
     */
    int wrongAttempts = 0;
    TextView fingerprintErrorView;
    private PasswordView passwordView;
    /**
     * Both timestamps come from System.nanoTime; onUnlockSuccess divides their differences by
     * 1,000,000 to get milliseconds.
     */
    private long lastTouchTime;
    private String newPassword;
    private long shownTime;

    /**
     * Runs when the right button is pressed in CONFIRM mode. On API 23 and later, with fingerprint
     * hardware present, it offers enrollment or fingerprint use, but only while MainActivity
     * reports itself active.
     */
    private void setupFingerprint() {
        // The new lock is saved first, whatever the fingerprint offer below does; on a mismatch
        // the change page starts again (right button back to CONTINUE) and nothing is offered.
        confirmChange();
        if (rightButtonMode != RightButtonMode.CONFIRM) {
            return;
        }
        // FingerprintManager exists only from API 23 (M), so older devices skip the offer
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
            if (fingerprintManager != null) {
                if (fingerprintManager.isHardwareDetected()) {
                    // With no enrolled fingerprint the user is sent towards enrollment; otherwise
                    // they are asked to agree to fingerprint use.
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        if (MainActivity.isActivityActive) {
                            showFingerprintEnrollDialog();
                        }
                    } else {
                        if (MainActivity.isActivityActive) {
                            showFingerprintEnrolledDialog();
                        }
                    }
                    AccessibilityHelper.isServiceRunning(getApplicationContext(), WindowChangeDetectingService.class);
                }
            }
        }
    }

    /**
     * Lifecycle of the overlay: SHOWING while the show animation runs, SHOWN afterwards, HIDING
     * during the hide animation, HIDDEN once the window is removed.
     */
    public enum LockState {SHOWING, SHOWN, HIDING, HIDDEN}

    private enum LeftButtonMode {BACK, CANCEL}

    private enum RightButtonMode {CONFIRM, CONTINUE}

    private PatternView.PatternListener patternListener;
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * Window parameters for the next addView; readIntentState, addOverlayView and both recovery
     * dialogs overwrite it, so whichever ran last decides the layout.
     */
    private WindowManager.LayoutParams layoutParams;

    ImageView backgroundView;   // Lock screen background
    private Bitmap backgroundBitmap;

    private Canvas backgroundCanvas;

    private ViewGroup adContainer;

    /**
     * Each of these views is a separate overlay window while non-null; onKey and stopLock remove
     * them and set the field back to null.
     */
    View recoveryDialogView;
    View askRecoveryView;

    public View rootView;
    private String targetPackageName;
    public WindowManager windowManager;
    /**
     * Copied from the password or pattern view at the moment of a correct entry.
     */
    private float unlockProgress;

    private PasswordView.PasswordListener passwordListener;

    private SurfaceView cameraPreview;

    /**
     * Most recent start intent other than hide or package-changed requests; readIntentState reads
     * action, settings and target package from it.
     */
    private Intent intent;
    private String appLabel;
    private CameraCapture camera;
    Drawable appIconDrawable;
    Bitmap screenshot;

    /**
     * Replaces the password or pattern page with the fingerprint layout and starts listening. The
     * change-type link offers the password (lockType 1) or pattern (lockType 2) page; any other
     * lockType leaves its text as inflated. If creating the fingerprint reader or subscribing
     * throws, the exception is swallowed and the page stays without a listener.
     */
    private void showFingerprintPage() {

        lockView.removeAllViews();
        passwordView = null;
        AnalyticsLogger.logEventWithDefaultContext("locker_fingerprint_page_displayed");
        LayoutInflater inflater = LayoutInflater.from(AppController.appContext);
        inflater.inflate(R.layout.view_lock_fingerprint, lockView, true);
        fingerprintView = rootView.findViewById(R.id.fpv);
        changeTypeView = lockView.findViewById(R.id.text_change_type);
        errorView = lockView.findViewById(R.id.text_error);
        changeTypeView.setTypeface(AppController.primaryTypeface);
        // lockType 1 and 2 are the values showPasswordPage and showPatternPage write back into
        // settings.
        switch (settings.lockType) {
            case 1:
                changeTypeView.setText(getString(R.string.login_password));
                break;

            case 2:
                changeTypeView.setText(getString(R.string.login_pattern));
                break;
        }
        changeTypeView.setOnClickListener(new CancelFingerprintClickListener(this));
        errorView.setTypeface(AppController.primaryTypeface);
        fingerprintView.setFingerprintListener(new FingerprintResultListener(this));
        try {
            fingerprint = new RxFingerPrinter(AppController.appContext);
            startFingerprintListening();
        } catch (Exception e) {
        }
    }


    /**
     * Any earlier subscription is removed before begin() so two listeners never run at once; the
     * new one is registered so cancelFingerprint and onDestroy can stop it later.
     */
    private void startFingerprintListening() {
        wrongAttempts = 0;
        fingerprint.unSubscribe(AppController.appContext);
        Subscription fingerprintSubscription = fingerprint.begin().subscribe(new FingerprintSubscriber(this));
        fingerprint.addSubscription(AppController.appContext, fingerprintSubscription);
    }

    private TextView changeTypeView;

    /**
     * Stops listening for a fingerprint and shows the password or pattern page instead.
     */
    final void cancelFingerprint() {
        // fingerprint is null if the fingerprint page was never shown, so there is nothing to
        // unsubscribe; refreshLockView then rebuilds the page from settings.lockType.
        if (fingerprint != null) {
            fingerprint.unSubscribe(AppController.appContext);
        }
        refreshLockView();
    }

    /**
     * Resets the create flow to its first entry: it clears the input and the stored first entry,
     * so the next confirmation is compared against a fresh value. It relies on footerView and the
     * buttons from createLockView and on the pattern or password view built by refreshLockView.
     */
    private void showChangePage() {
        footerView.setVisibility(View.VISIBLE);
        if (settings.lockType == 2) {
            patternView.setInStealthMode(false);
            // The 600 ms delay keeps a mismatched pattern, already marked Wrong by
            // confirmPatternChange, visible briefly before it clears.
            patternView.clearPatternDelayed(600L);
            titleView.setText(R.string.pattern_change_tit);       // Header
            footerView.setText(R.string.pattern_change_head);     // Title
            newPattern = null;
        } else { // password lock
            passwordView.clearPassword();
            clearPasswordOverflow();
            titleView.setText(R.string.password_change_tit);      // Header
            footerView.setText(R.string.password_change_head);    // Title
            newPassword = null;
        }
        leftButton.setText(R.string.cancel_b);
        rightButton.setText(R.string.button_continue);
        leftButton.setTypeface(AppController.primaryTypeface);
        rightButton.setTypeface(AppController.primaryTypeface);
        leftButtonMode = LeftButtonMode.CANCEL;
        rightButtonMode = RightButtonMode.CONTINUE;
    }

    /**
     * Store the first entry of the new lock and ask for its confirmation.
     */
    private void confirmNewLock() {
        // An empty pattern returns without a message and leaves the right button in CONTINUE mode,
        // so the user just draws again; an empty password shows a toast instead.
        if (settings.lockType == 2) { // pattern lock
            newPattern = patternView.getPatternString();
            if (newPattern.length() == 0) {
                return;
            }
            footerView.setText(R.string.pattern_change_confirm);  // Title
            patternView.clearPattern();
        } else { // password lock
            newPassword = passwordView.getPassword();
            if (newPassword.length() == 0) {
                AppUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.password_empty), 2);
                return;
            }
            // The field is emptied so the confirmation starts blank, and clearPasswordOverflow
            // then refreshes the message view to match.
            passwordView.setPassword("");
            clearPasswordOverflow();
            footerView.setText(R.string.password_change_confirm); // Title
        }
        leftButton.setText(R.string.button_back);
        rightButton.setText(R.string.button_confirm);
        leftButtonMode = LeftButtonMode.BACK;
        rightButtonMode = RightButtonMode.CONFIRM;
    }

    /**
     * Display the password screen.
     */
    private boolean showPasswordPage() {
        // Builds the page from two views: messageView, added first so it sits above the keypad and
        // shows the typed digits through setMessage, and the PasswordView keypad itself.
        // patternView is cleared so later code does not touch the detached pattern.
        AnalyticsLogger.logEventWithDefaultContext("locker_password_page_displayed");
        lockView.removeAllViews();
        patternView = null;

        LayoutInflater inflater = LayoutInflater.from(this);

        messageView = (TextView)
                inflater.inflate(R.layout.view_lock_number_textview, null);
        messageView.setTypeface(AppController.primaryTypeface);
        lockView.addView(messageView);

        passwordView = (PasswordView) inflater.inflate(R.layout.view_lock_number, null);
        lockView.addView(passwordView);
        passwordView.setListener(passwordListener);

        // Only the create flow puts the keypad in MODE_CREATE; compare requests use mode 0.
        if (ACTION_CREATE.equals(action)) {
            passwordView.setMode(PasswordView.MODE_CREATE);
        } else {
            passwordView.setMode(0);
        }
        passwordView.setVibrate(settings.vibrate);
        passwordView.setSwitchButtons(settings.switchButtons);
        passwordView.setVisibility(View.VISIBLE);
        // Writing 1 back into settings makes confirmChange, showChangePage and showFingerprintPage
        // treat the current lock as a password; the return value is always true.
        settings.lockType = 1;
        return true;
    }

    /**
     * Display the pattern screen.
     */
    private boolean showPatternPage() {
        AnalyticsLogger.logEventWithDefaultContext("locker_pattern_page_displayed");
        lockView.removeAllViews();
        passwordView = null;

        // Inflated with attachToRoot true, so the layout is added to lockView directly and
        // patternView can be found inside it.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_lock_pattern, lockView, true);
        patternView = lockView.findViewById(R.id.patternView);
        patternView.setOnPatternListener(patternListener);
        patternView.setPatternColor(settings.patternColorRes);

        Drawable patternViewbackground = getResources().getDrawable(R.drawable.passwordview_button_background_2);
        AccessibilityHelper.setBackgroundCompat(patternView, patternViewbackground);
        patternView.setSize(settings.patternSize);
        patternView.setVibrate(settings.vibrate);
        patternView.setInStealthMode(settings.patternStealth);
        patternView.setHideError(settings.patternHideError);

        // initView runs after size, vibrate, stealth and hide-error are applied.
        patternView.initView();
        patternView.setVisibility(View.VISIBLE);
        // Writing 2 back into settings marks the current lock as a pattern for the rest of the
        // flow.
        settings.lockType = 2;
        return true;
    }


    /**
     * Display the lock view and make everything animate in.
     */
    final void showLockView() {
        // A running animation is cancelled first so its end listener cannot act on the window that
        // is about to be replaced.
        if (state == LockState.HIDING || state == LockState.SHOWING) {
            cancelAnimations();
        }

        // If a previous lock window is still attached it is removed before a new one is added, so
        // two lock windows never stack; IllegalArgumentException from a window that is already
        // gone is ignored.
        if (state != LockState.HIDDEN && windowManager != null && rootView != null) {
            try {
                windowManager.removeView(rootView);
            } catch (IllegalArgumentException ignored) {
            }
        }

        // readIntentState must run before createLockView, which reads action to hide the camera
        // preview during creation, and before addView, because it sets layoutParams.
        readIntentState();
        rootView = createLockView();
        try {
            if (windowManager != null && rootView != null) {
                windowManager.addView(rootView, layoutParams);
            }
        } catch (Exception ignored) {
            // If the window cannot be added the service stops itself.
            stopSelf();
        }
        rootView.setOnFocusChangeListener(new FocusKeyListener(this));
        refreshLockView();
        // On compare requests the fingerprint page replaces the password or pattern page only when
        // AccessibilityHelper.getShowOnce returns true; create requests keep the page built by
        // refreshLockView.
        if (ACTION_COMPARE.equals(action)) {
            if (AccessibilityHelper.getShowOnce(AppController.appContext)) {
                showFingerprintPage();
            }
        } else if (ACTION_CREATE.equals(action)) {

        }
        state = LockState.SHOWING;
        startShowAnimation();
    }

    private void startShowAnimation() {
        // A zero animation resource or a zero duration skips the animation and marks the lock
        // shown at once.
        if (settings.showAnimRes != 0 && settings.showMillis != 0) {
            showAnimation =
                    AnimationUtils.loadAnimation(this, settings.showAnimRes);
            showAnimation.setAnimationListener(new HideAnimationEndListener(this));
            showAnimation.setDuration(settings.showMillis);
            showAnimation.setFillEnabled(true);
            container.startAnimation(showAnimation);
        } else {
            markShown();
        }
    }

    /**
     * Cut the password to 8 characters and show it in the message view.
     */
    private void clearPasswordOverflow() {
        try {
            if (passwordView != null) {
                String temp = passwordView.getPassword();
                // Caps the stored password at 8 characters, so "123456789" becomes "12345678",
                // before echoing it; any exception blanks the message instead.
                if (temp.length() >= 8) {
                    passwordView.setPassword(temp.substring(0, 8));
                }
                setMessage(passwordView.getPassword());
            }
        } catch (Exception ignored) {
            setMessage("");
        }
    }

    /**
     * Besides building the compare intent, it records the package in the static targetPackage that
     * recordWrongAttempt uses.
     */
    public static Intent createIntent(Context context, String targetpackageName) {
        targetPackage = targetpackageName;
        Intent intent = new Intent(context, LockService.class);
        intent.setAction(ACTION_COMPARE);
        intent.putExtra(EXTRA_TARGET_PACKAGE, targetpackageName);
        return intent;
    }

    /**
     * Returns a dimmed copy of sourceBitmap: a color matrix scales red, green and blue by
     * depth/127 and leaves alpha unchanged. For example, depth 85 gives a factor of about 0.67,
     * and depth 127 keeps the colors unchanged. sourceBitmap must already be set; only
     * OutOfMemoryError is caught, which returns null.
     */
    public static Bitmap blurBitmap(int depth) {

        try {
            blurredBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            blurCanvas = new Canvas(blurredBitmap);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            ColorMatrix cmImageA = new ColorMatrix();
            ColorMatrix cmImageB = new ColorMatrix();

            float theDifference = depth * 1.0f / 127;

            cmImageA.reset();

            cmImageA.setScale(theDifference, theDifference, theDifference, 1);

            cmImageB.reset();
            // cmImageB starts as the identity, so concatenating cmImageA leaves it equal to
            // cmImageA.
            cmImageB.postConcat(cmImageA);

            ColorMatrixColorFilter cfImageA = new ColorMatrixColorFilter(cmImageB);
            paint.setColorFilter(cfImageA);

            blurCanvas.drawBitmap(sourceBitmap, 0, 0, paint);

            return blurredBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return null;
        }
    }


    /**
     * Delivered to onStartCommand, which turns ACTION_HIDE into scheduleHide(true).
     */
    public static void hideLock(Context from) {
        Intent intent = new Intent(from, LockService.class);
        intent.setAction(ACTION_HIDE);
        from.startService(intent);
    }

    /**
     * The chosen lockType travels in a serialized LockSettings under EXTRA_OPTIONS, and
     * readIntentState uses it in place of the stored settings.
     */
    public static void startCreate(Context context, int lockType) {
        Intent intent = new Intent(context, LockService.class);
        intent.setAction(ACTION_CREATE);
        LockSettings settings = new LockSettings(context);
        settings.lockType = lockType;
        intent.putExtra(EXTRA_OPTIONS, settings);
        context.startService(intent);

    }

    /**
     * Same as startCreate but also sets the pattern grid size, which confirmPatternChange saves
     * with the new pattern.
     */
    public static void startCreateWithPatternSize(Context context, int lockType,int size) {
        Intent intent = new Intent(context, LockService.class);
        intent.setAction(ACTION_CREATE);
        LockSettings settings = new LockSettings(context);
        settings.lockType = lockType;
        settings.patternSize = size;
        intent.putExtra(EXTRA_OPTIONS, settings);
        context.startService(intent);

    }

    // Shows the lock only when usage access and overlay permission are granted.
    private void showLockIfAllowed(Handler handler) {
        // From Lollipop on, usage access is required, and from M on the overlay permission as
        // well; if either is missing nothing is shown. Older devices show the lock without checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (WelcomeActivity.hasUsageAccess() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(AppController.appContext))) {
                showLockOverlay(handler);
            }
        } else {
            showLockOverlay(handler);
        }
    }

    void loadAdContainer(View view) {

        //load banner ad
        adContainer = view.findViewById(R.id.lock_ad_container);
        // The banner is loaded into the ad container of the given layout.
        BannerAdLoader.showBannerAd(adContainer);
    }

    /**
     * Draws a blurred, down-scaled copy of bitmap behind the lock. A target bitmap one eighth of
     * the view's measured size is created; for example, a 1080×1920 view gives 135×240. The image
     * is blurred with radius 90 and set as the background. It needs a measured view, so it is
     * called from a pre-draw listener. A null bitmap, a null blur result or any exception falls
     * back to the plain lock background color.
     */
    void applyBlurredBackground(View view, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                System.currentTimeMillis();
                backgroundBitmap = Bitmap.createBitmap((int) (view.getMeasuredWidth() / 8.0F),
                        (int) (view.getMeasuredHeight() / 8.0F), Bitmap.Config.ARGB_8888);
                backgroundCanvas = new Canvas(backgroundBitmap);

                // Translating before scaling maps a source point p to (p - viewOffset)/8, so the
                // part of the bitmap under the view lands at the origin of the small bitmap.
                backgroundCanvas.translate(-view.getLeft() / 8.0F, -view.getTop() / 8.0F);
                backgroundCanvas.scale(1 / 8.0F, 1 / 8.0F);
                Paint paint = new Paint();
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                backgroundCanvas.drawBitmap(bitmap, 0, 0, paint);

                backgroundBitmap = BlurUtils.fastBlur(backgroundBitmap, 90, true);

                if (backgroundBitmap != null) {
                    Drawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
                    backgroundView.setBackgroundDrawable(drawable);
                } else {
                    backgroundView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.lock_backround_color));
                }
                return;
            } catch (Exception ignored) {

            }
        }
        backgroundView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.lock_backround_color));
    }

    /**
     * messageView exists only after showPasswordPage has run.
     */
    private void setMessage(String msg) {
        messageView.setText(msg);
    }

    /**
     * Compares the typed text exactly with settings.password. With showError false (while typing)
     * a mismatch is ignored, so partial input is never counted as a wrong attempt; with showError
     * true (OK pressed) it is recorded and the input cleared.
     */
    private void checkPasswordEntry(boolean showError) {
        String password = passwordView.getPassword();
        if (password.equals(settings.password)) {
            unlockProgress = passwordView.getUnlockProgress();
            unlockAndReset();
        } else if (showError) {
            recordWrongAttempt();
            passwordView.clearPassword();
            clearPasswordOverflow();
        }
    }


    /**
     * Compare a package with the locking mechanism.
     */
    public static void startCompare(Context context, String targetpackageName) {
        // Uses createIntent, so the static targetPackage is also updated.
        Intent intent = createIntent(context, targetpackageName);
        context.startService(intent);
    }

    /**
     * Adds a full-screen placeholder view in the action bar color at once, and the handler removes
     * it 1000 ms later through RemoveViewRunnable. Before Android O the window type is TYPE_PHONE;
     * from O on, apps must use TYPE_APPLICATION_OVERLAY. Both parameter sets are written to the
     * layoutParams field, which readIntentState replaces before the real lock window is added.
     */
    private void addOverlayView(Handler handler) {

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final View tempView = new View(this);
        tempView.setBackgroundColor(getResources().getColor(R.color.actionbar_color));

        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }
        else {
            layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    PixelFormat.TRANSLUCENT);
        }
        if (windowManager != null)
            windowManager.addView(tempView, layoutParams);
        if (handler != null) {
            handler.postDelayed(new RemoveViewRunnable(this,tempView), 1000);
        }
    }

    private void scheduleHide(boolean skipHome) {
        // The 500 ms delay lets the current touch or key event finish before GoHomeRunnable runs;
        // new Handler() binds to the calling thread's looper.
        new Handler().postDelayed(new GoHomeRunnable(this,skipHome), 500);
    }

    private void showLockOverlay(Handler handler) {
        AnalyticsLogger.logEventWithDefaultContext("locker_page_displayed");
        // The placeholder goes up first and the lock is built 50 ms later; handler must be
        // non-null here, while addOverlayView tolerates null.
        addOverlayView(handler);
        handler.postDelayed(new InitLockRunnable(this), 50);
    }


    /**
     * Rebuilds the input page from settings.lockType (2 pattern, 1 password; any other value keeps
     * the current children). It then adapts the header and footer to the action and applies the
     * background last. The background step needs targetApp and appIconDrawable, which the compare
     * branch loads first.
     */
    final void refreshLockView() {
        switch (settings.lockType) {
            case 2:
                showPatternPage();
                break;
            case 1:
                showPasswordPage();

                break;

        }
        // Compare mode hides the footer buttons and shows the target app's icon and label. A "%s"
        // in the lock message is replaced by that label, so "%s is locked" becomes "Camera is
        // locked" for an app labelled Camera.
        if (LockService.ACTION_COMPARE.equals(action)) {
            appIcon.setVisibility(View.VISIBLE);

            footerButtons.setVisibility(View.GONE);
            targetApp = AccessibilityHelper.findApplicationInfo(targetPackageName, getApplicationContext());
            if (targetApp != null) {
                appLabel = targetApp.loadLabel(getPackageManager()).toString();
                appIconDrawable = targetApp.loadIcon(getPackageManager());
                AccessibilityHelper.setBackgroundCompat(appIcon, appIconDrawable);
                titleView.setText(appLabel);
                final String lockMessage = settings.lockMessage;
                if (lockMessage == null || lockMessage.length() == 0) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                    footerView.setText(settings.lockMessage.replace("%s", appLabel));
                }
            } else {
                appIcon.setVisibility(View.GONE);
            }
        } else if (LockService.ACTION_CREATE.equals(action)) {
            appIcon.setVisibility(View.GONE);
            footerButtons.setVisibility(View.VISIBLE);
            showChangePage();

            AppPrefs prefs = new AppPrefs(getApplicationContext());
            if (prefs.isLockEnabled()) {
                AppUtils.putIntSetting(getApplicationContext(), "TOGGLE", 0);
                AppLockService.stop(getApplicationContext());
            }
        }
        applyBackground();
    }

    /**
     * Starts the UI behavior from intent extras.
     *
     * @return true if was able to read the intent state
     */
    private boolean readIntentState() {
        // Returns false with no stored intent or no action, leaving settings and action as they
        // were.
        if (intent == null) {
            return false;
        }
        action = intent.getAction();
        if (action == null) {
            return false;
        }
        settings = intent.hasExtra(EXTRA_OPTIONS)
                ? (LockSettings) intent.getSerializableExtra(LockService.EXTRA_OPTIONS)
                : new LockSettings(this);
        targetPackageName = intent.getStringExtra(EXTRA_TARGET_PACKAGE);


        // Binds to AppLockService unless the target is this app itself; the bindState check
        // prevents a second bind while one is pending or active. With flags 0 the bind does not
        // create the service if it is not running.
        if (!getPackageName().equals(targetPackageName)) {
            Intent bindIntent = new Intent(this, AppLockService.class);
            if (bindState == BindState.NOT_BOUND) {
                bindState = BindState.BINDING;
                try {
                    bindService(bindIntent, serviceConnection, 0);
                } catch (Exception e) {
                    Crashlytics.log("bindService in LOckservice in line 1651");
                }
            }
        }
        // Stealth is turned off while creating so the user can see the pattern they are drawing.
        if (ACTION_CREATE.equals(action)) {
            settings.patternStealth = false;
        }
        final WindowManager.LayoutParams lp;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }
        else {
            lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    PixelFormat.TRANSLUCENT);
        }
        layoutParams = lp;
        // The orientation setting is applied to the parameters that showLockView uses for the lock
        // window.
        lp.screenOrientation = getScreenOrientation();
        return true;
    }

    /**
     * Cancels any active animations or does nothing if no animation is showing
     */
    private void cancelAnimations() {
        if (state == LockState.HIDING && hideAnimation != null) {
            hideAnimation.setAnimationListener(null);
            hideAnimation.cancel();
            hideAnimation = null;
        } else if (state == LockState.SHOWING && showAnimation != null) {
            showAnimation.setAnimationListener(null);
            showAnimation.cancel();
            showAnimation = null;
        }
    }


    /**
     * Counts one wrong entry against the static AppLockService.wrongAttemptCount and does nothing
     * when targetPackage is null. The counter restarts at 0 whenever the target differs from the
     * package stored under OpenLastPackageName. All checks below use the count including this
     * attempt (count + 1), and the increment comes last.
     */
    final void recordWrongAttempt() {
        if (targetPackage != null) {
            if (!targetPackage.equalsIgnoreCase(AppUtils.getStringSetting(getApplicationContext(), "OpenLastPackageName", ""))) {
                AppUtils.putStringSetting(getApplicationContext(), "OpenLastPackageName", targetPackage);
                AppLockService.wrongAttemptCount = 0;
            }

            int maxWrongTry;
            try {

                // The limit comes from preferences. A value longer than 4 characters is cut to its
                // first 2, the result is clamped to 1..10, and any parse failure falls back to 3.
                String pref = new AppPrefs(this).getString(R.string.pref_key_number_of_wrong_pass, R.string.pref_def_nomber_of_wrong_pass);
                if (pref.length() > 4) {
                    pref = pref.substring(0, 2);
                }
                maxWrongTry = Integer.parseInt(pref);

                if (maxWrongTry < 1) {
                    maxWrongTry = 1;
                } else if (maxWrongTry > 10) {
                    maxWrongTry = 10;
                }
            } catch (Exception e) {
                e.printStackTrace();
                maxWrongTry = 3;
            }

            // Offers recovery on every third wrong attempt: with the count at 2, 5 or 8 before
            // this attempt, the prompt appears on attempts 3, 6 and 9.
            if ((AppLockService.wrongAttemptCount + 1) % 3 == 0) {
                showAskRecoveryDialog();
            }

            // Once the limit is reached, every later wrong attempt also qualifies. For example,
            // with a limit of 3 the alarm and the photo are considered on attempts 3, 4, 5 and so
            // on.
            if (AppLockService.wrongAttemptCount + 1 >= maxWrongTry) {

                if (new AppPrefs(this).getBoolean(R.string.pref_key_play_alarm, R.bool.pref_def_play_alarm)) {
                    playAlarm();
                }
                if (camera != null && new AppPrefs(getApplicationContext()).getBoolean(R.string.pref_key_camera, R.bool.pref_def_camera)) {
                    try {
                        // A capture starts only while CameraCapture.photoTaken is true and the
                        // flag is cleared right after, so repeated wrong attempts do not start
                        // another capture while it stays false.
                        if (CameraCapture.photoTaken) {
                            camera.startCapture(appLabel);
                            CameraCapture.photoTaken = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            AppLockService.wrongAttemptCount++;
        }
    }


    /**
     * Process the pattern entries
     */
    private void checkPatternEntry() {
        // Both sides are converted to English digits before comparing, so a pattern stored with
        // another script's digits still matches the same drawing.
        final String pattern = AppUtils.toEnglishDigits(patternView.getPatternString());
        final String validPattern = AppUtils.toEnglishDigits(settings.pattern);
        if (pattern.equals(validPattern)) {
            unlockProgress = patternView.getUnlockProgress();
            unlockAndReset();

        } else {
            recordWrongAttempt();
            // With hide-error set, a wrong pattern is cleared at once; otherwise it is shown in
            // the Wrong state for 600 ms.
            if (settings.patternHideError) {
                patternView.clearPattern();
            } else {
                patternView.setDisplayMode(PatternView.PatternState.Wrong);
                patternView.clearPatternDelayed(600L);
            }
        }
    }

    /**
     * Checks passwords only in compare mode; during creation keypad events just update the echoed
     * text.
     */
    private class PasswordEventHandler implements PasswordView.PasswordListener {
        @Override
        public void onOkClick() {
            if (ACTION_COMPARE.equals(action)) {
                checkPasswordEntry(true);
            }
        }

        @Override
        public void onStart() {
            lastTouchTime = System.nanoTime();
        }

        @Override
        public void onTextChanged(String password) {
            // Input is capped at 8 characters, and the view is rewritten so its content matches
            // the cap.
            if (password.length() > 8) {
                password = password.substring(0, 8);
                passwordView.setPassword(password);
            }
            setMessage(password);
            // Checking silently on every change unlocks as soon as the typed text matches, without
            // pressing OK.
            if (ACTION_COMPARE.equals(action)) {
                checkPasswordEntry(false);
            }
        }

        @Override
        public void onBackspace() {
            clearPasswordOverflow();
        }

        @Override
        public void onClear() {
            clearPasswordOverflow();
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Checks patterns only in compare mode; in create mode it updates the footer prompt.
     */
    private class PatternEventHandler implements PatternView.PatternListener {
        @Override
        public void onPatternCleared() {
        }

        @Override
        public void onPatternStart() {
            lastTouchTime = System.nanoTime();
            // Cancelling the delayed clear stops a pending clear from a previous wrong or
            // mismatched pattern from wiping the new drawing.
            patternView.cancelClearDelay();
            patternView.setDisplayMode(PatternView.PatternState.Correct);
            // Restores the prompt for the current step, replacing the "detected" text set when the
            // previous drawing ended.
            if (ACTION_CREATE.equals(action)) {
                if (rightButtonMode == RightButtonMode.CONTINUE) {
                    footerView.setText(R.string.pattern_change_head);
                } else {
                    footerView.setText(R.string.pattern_change_confirm);
                }
            }
        }

        @Override
        public void onPatternDetected() {
            if (ACTION_COMPARE.equals(action)) {
                checkPatternEntry();
            } else if (ACTION_CREATE.equals(action)) {
                footerView.setText(R.string.pattern_detected);
            }
        }

        @Override
        public void onPatternCellAdded() {
        }
    }

    /**
     * Leaves only onAnimationEnd to implement, so the end listeners need not override the other
     * callbacks.
     */
    abstract static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * What to do when this service is first created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * What to do when there is an instance {@link Intent} received.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the intent is null, don't do anything.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // A reset request is rewritten to ACTION_CREATE before the other checks, so everything
        // downstream, including readIntentState, treats it as a create request.
        if (ACTION_RESET_PASSWORD.equals(intent.getAction())) {
            intent.setAction(ACTION_CREATE);
        }

        // When asked to hide, schedule hiding the lock.
        if (ACTION_HIDE.equals(intent.getAction())) {
            // This path schedules a hide without storing the intent, so the current lock state is
            // kept until the hide runs.
            scheduleHide(true);
            return START_NOT_STICKY;
        }

        // When asked to notify that the package name was changed, check if it was changed to this package.
        if (ACTION_NOTIFY_PACKAGE_CHANGED.equals(intent.getAction())) {
            final String targetPackage = intent.getStringExtra(EXTRA_TARGET_PACKAGE);
            // The lock is hidden unless the changed package is this app itself; in that case
            // nothing happens.
            if (targetPackage == null || !getPackageName().equals(targetPackage)) {
                scheduleHide(true);
                return START_NOT_STICKY;
            }
        } else {
            // The intent is stored before showing because readIntentState reads it later, when
            // InitLockRunnable runs.
            this.intent = intent;
            final Handler mHandler = new Handler();
            showLockIfAllowed(mHandler);
        }
        // Every path returns START_NOT_STICKY, so the system does not recreate the service after
        // it is killed.
        return START_NOT_STICKY;
    }

    /**
     * What to do when this service is destroyed.
     */
    @Override
    public void onDestroy() {
        // Any state other than NOT_BOUND, including BINDING, is unbound before the service goes
        // away.
        if (bindState != BindState.NOT_BOUND) {
            unbindService(serviceConnection);
            bindState = BindState.NOT_BOUND;
        }
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprint != null) {
                // On API 23 and later, any pending fingerprint authentication is cancelled and the
                // subscription dropped so no fingerprint callback reaches a destroyed service.
                if (fingerprint.mCancellationSignal != null) {
                    fingerprint.mCancellationSignal.cancel();
                    fingerprint.mCancellationSignal = null;
                    Log.i("mCancellationSignal", "LockService 582");
                }
                fingerprint.unSubscribe(AppController.appContext);
            }
        }
    }

    /**
     * Confirm the attempt to change the key.
     */
    final void confirmChange() {
        // lockType 2 means pattern; any other value is handled as a password.
        if (settings.lockType == 2) {
            confirmPatternChange();
        } else {
            confirmPasswordChange();
        }
    }

    /**
     * Confirm and change the password.
     */
    private void confirmPasswordChange() {
        // Compares the confirmation with the first entry stored by confirmNewLock. A mismatch
        // shows a toast and restarts the flow with showChangePage, which also sets the right
        // button back to CONTINUE. A match saves the password and the password lock type in one
        // apply.
        String password = passwordView.getPassword();

        if (!password.equals(newPassword)) {
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.password_change_not_match), 2);
            showChangePage();
            return;
        }

        AppPrefs prefs = new AppPrefs(this);
        prefs.put(R.string.pref_key_password, password);
        prefs.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_password);
        prefs.apply();

        AppUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.password_change_saved), 2);
        AnalyticsLogger.logConfirmation("confirm_password", true);
        finishChange();
    }

    /**
     * Confirm and change the pattern.
     */
    private void confirmPatternChange() {
        // Works like the password case, but a mismatch also marks the pattern Wrong and is logged;
        // a match saves the pattern, the pattern lock type and the grid size as a string.
        String pattern = patternView.getPatternString();

        if (!pattern.equals(newPattern)) {
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getString(R.string.pattern_change_not_match), 2);
            AnalyticsLogger.logConfirmation("confirm_pattern", false);
            patternView.setDisplayMode(PatternView.PatternState.Wrong);
            showChangePage();
            return;
        }
        AppPrefs prefs = new AppPrefs(this);

        prefs.put(R.string.pref_key_pattern, pattern);
        prefs.putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_pattern);
        prefs.put(R.string.pref_key_pattern_size, String.valueOf(settings.patternSize));
        prefs.apply();

        AppUtils.showToast(getApplicationContext(),
                getApplicationContext().getString(R.string.pattern_change_saved), 2);
        AnalyticsLogger.logConfirmation("confirm_pattern", true);
        finishChange();
    }

    /**
     * Leave the lock view and start the real watch
     */
    private void finishChange() {

        // TOGGLE and PASSWORD are set to 1 and AppLockService is started again, undoing the stop
        // done when the create page opened; the lock hides 500 ms later.
        AppUtils.putIntSetting(getApplicationContext(), "TOGGLE", 1);
        AppUtils.putIntSetting(getApplicationContext(), "PASSWORD", 1);
        MainActivity.permissionsChecked = true;
        // When another lock screen is showing with a known lock type, its view is updated to that
        // type.
        if (AppController.isLockScreenShown() && AppController.getLockType() != -1) {
            TextUtil.updateLockType(AppController.getLockType(), AppController.getCurrentView());
        }
        AppLockService.start(this);
        scheduleHide(true);
    }

    /**
     * Called when the package is unlocked successfully.
     */
    private void onUnlockSuccess() {
        final long currentTime = System.nanoTime();
        final long deltaShowTime = (currentTime - shownTime) / 1000000;
        final long deltaCheckTime = (currentTime - lastTouchTime) / 1000000;
        // For another app's package the bound AppLockService is told to unlock it, but only once
        // binding has completed; either way the lock hides after 500 ms.
        if (targetPackageName != null && !targetPackageName.equals(getPackageName())) {
            if (bindState == BindState.BOUND) {
                appLockService.unlockPackage(targetPackageName);
            }
            scheduleHide(true);
        } else {
            scheduleHide(true);
        }
    }

    final void unlockAndReset() {
        onUnlockSuccess();
        // The shared wrong-attempt counter is reset only after a successful unlock.
        AppLockService.wrongAttemptCount = 0;
    }


    /**
     * Crops the central half of screenshot and scales it by 2.5. For example, a 1080×1920
     * screenshot gives a 539×959 crop starting at (270, 480), enlarged to about 1348×2398. It then
     * dims the crop through blurBitmap(85), a color factor of about 0.67. Out-of-memory errors and
     * other exceptions, including a null screenshot, return null.
     */
    final Bitmap captureScreenshot() {

        try {
            Matrix matrix = new Matrix();
            matrix.postScale(2.5F, 2.5F);

            sourceBitmap = Bitmap.createBitmap(screenshot, screenshot.getWidth() / 4, screenshot.getHeight() / 4,
                    screenshot.getWidth() / 2 - 1, screenshot.getHeight() / 2 - 1, matrix, true);
            return blurBitmap(85);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Defaults to SENSOR_LANDSCAPE; devices below API 9 (GINGERBREAD) get the fixed LANDSCAPE
     * value instead. InlinedApi is suppressed because the sensor constant is newer than those
     * releases.
     */
    @SuppressLint("InlinedApi")
    private static int landscapeOrientation() {
        int result = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } catch (Exception e) {
            Crashlytics.log("getLandscapeCompat in LockService line 315 TransactionTooLargeExceptionkeyboard_arrow_up");
        }
        return result;
    }

    /**
     * Matches settings.orientation against the three preference values; any other value, including
     * null, leaves SCREEN_ORIENTATION_UNSPECIFIED so the system decides.
     */
    private int getScreenOrientation() {
        int result = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        final String sPortrait = getString(R.string.pref_val_orientation_portrait);
        final String sAutoRotate = getString(R.string.pref_val_orientation_auto_rotate);
        final String sLandscape = getString(R.string.pref_val_orientation_landscape);

        if (sPortrait.equals(settings.orientation)) {
            result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (sLandscape.equals(settings.orientation)) {
            result = landscapeOrientation();
        } else if (sAutoRotate.equals(settings.orientation)) {
            result = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        return result;
    }


    /**
     * Start the animation to remove the lock view.
     */
    final void startHiding() {
        // A running show animation is cancelled before hiding starts; a second hide request while
        // already hiding or hidden goes straight to stopLock.
        if (state != LockState.HIDING && state != LockState.HIDDEN) {
            if (state == LockState.SHOWING) {
                cancelAnimations();
            }
            state = LockState.HIDING;
            startHideAnimation();
        } else {
            // already hiding or hidden
            stopLock();
        }
    }

    private void startHideAnimation() {
        if (settings != null) {
            // A zero animation resource or a zero duration removes the lock at once instead of
            // animating.
            if ((settings.hideAnimRes != 0) && (settings.hideMillis != 0)) {
                hideAnimation = AnimationUtils.loadAnimation(this, settings.hideAnimRes);
                hideAnimation.setDuration(settings.hideMillis);
                hideAnimation.setFillEnabled(true);
                hideAnimation.setDetachWallpaper(false);
                hideAnimation.setAnimationListener(new ServiceAnimationEndListener(this));
                if (container != null)
                    container.startAnimation(hideAnimation);
            } else {
                stopLock();
            }
        }
    }


    /**
     * Creates the lock view and binds its child views.
     */
    private View createLockView() {
        // Inflates the lock layout and keeps references to its parts for the page builders. The
        // root view is made focusable and given this key listener so back presses reach onKey. The
        // camera helper is created only when the camera preference is on, and its preview is
        // hidden during creation. The password and pattern listeners created at the end are the
        // ones showPasswordPage and showPatternPage attach.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        setTheme(R.style.LockActivityTheme);
        View view = inflater.inflate(R.layout.layout_alias_locker, null);

        // Container view
        container = view.findViewById(R.id.lock_container);

        // Background view
        backgroundView = view.findViewById(R.id.lock_iv_background);

        // Set key events to this class instance.
        view.setOnKeyListener(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Title view
        titleView = view.findViewById(R.id.lock_tv_title);
        footerView = view.findViewById(R.id.lock_tv_footer);
        // App icon
        appIcon = view.findViewById(R.id.lock_iv_app_icon);

        // Lock view
        lockView = view.findViewById(R.id.lock_lockview);

        fingerprintErrorView = view.findViewById(R.id.lock_erorre_fingerprint);
        cameraPreview = view.findViewById(R.id.picSurfaceView);
        final AppPrefs prefs = new AppPrefs(getApplicationContext());
        if (prefs.getBoolean(R.string.pref_key_camera, R.bool.pref_def_camera)) {
            try {
                camera = new CameraCapture(getApplicationContext(), cameraPreview, appLabel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cameraPreview.setVisibility(ACTION_CREATE.equals(action) ? View.GONE : View.VISIBLE);
        titleView.setTypeface(AppController.primaryTypeface);
        footerView.setTypeface(AppController.primaryTypeface);
        fingerprintErrorView.setTypeface(AppController.primaryTypeface);
        // Buttons at footer panel
        footerButtons = view.findViewById(R.id.lock_footer_buttons);
        leftButton = view.findViewById(R.id.lock_footer_b_left);
        rightButton = view.findViewById(R.id.lock_footer_b_right);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);


        // Set view event handlers
        passwordListener = new PasswordEventHandler();
        patternListener = new PatternEventHandler();

        return view;
    }


    /**
     * Stop the lock and remove all of its views.
     */
    final void stopLock() {
        // Only the first call removes windows; later calls just clear hideAnimation and stop the
        // service again. A recovery window's field is cleared only when its removal succeeds.
        if (state != LockState.HIDDEN) {
            state = LockState.HIDDEN;
            if (windowManager != null && rootView != null) {

                try {
                    windowManager.removeView(rootView);
                } catch (IllegalArgumentException ignored) {
                }
            }

            if (askRecoveryView != null) {

                try {
                    windowManager.removeView(askRecoveryView);
                    askRecoveryView = null;

                } catch (IllegalArgumentException ignored) {
                }
            }
            if (recoveryDialogView != null) {
                try {
                    windowManager.removeView(recoveryDialogView);
                    recoveryDialogView = null;

                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        hideAnimation = null;
        stopSelf();
    }

    /**
     * shownTime is the start point for the display-time difference computed in onUnlockSuccess.
     */
    final void markShown() {
        shownTime = System.nanoTime();
        state = LockState.SHOWN;
        showAnimation = null;
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back closes the top recovery window first: the ask prompt, then the recovery dialog. It
        // returns focus to the lock view, which those dialogs had made unfocusable. With no dialog
        // open it schedules a hide with skipHome false. Only back-key presses are consumed; every
        // other key returns false.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (askRecoveryView != null) {
                try {
                    windowManager.removeView(askRecoveryView);
                    askRecoveryView = null;
                    rootView.setFocusable(true);
                    rootView.setFocusableInTouchMode(true);
                    rootView.requestFocus();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                if (recoveryDialogView != null) {
                    try {
                        windowManager.removeView(recoveryDialogView);
                        recoveryDialogView = null;
                        rootView.setFocusable(true);
                        rootView.setFocusableInTouchMode(true);
                        rootView.requestFocus();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    scheduleHide(false);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onClick(View view) {
        // A null view cannot be matched to a button, so the user only gets a generic error toast.
        if (view == null) {
            Context context = AppController.appContext;
            AppUtils.showToast(context, context.getString(R.string.problem_occurred), 2);
            return;
        }
        switch (view.getId()) {
            case R.id.lock_footer_b_left:
                if (ACTION_CREATE.equals(action)) {
                    // In BACK mode the left button returns to the first entry. In CANCEL mode it
                    // leaves creation: with a lock already saved, finishChange turns locking back
                    // on with the existing lock; otherwise it only hides.
                    if (leftButtonMode == LeftButtonMode.BACK) {
                        showChangePage();
                        break;
                    }
                    AppController.setLockScreenShown(false);
                    // Without a saved lock (first creation) the locker stays off.
                    if (new AppPrefs(this).isPasswordSet()) {
                        finishChange();
                    } else {
                        scheduleHide(true);
                    }
                }
                break;
            case R.id.lock_footer_b_right:
                if (ACTION_CREATE.equals(action)) {
                    // CONTINUE stores the first entry; CONFIRM goes through setupFingerprint,
                    // which saves the lock before any fingerprint offer. Outside create mode the
                    // buttons are hidden and clicks do nothing.
                    if (rightButtonMode == RightButtonMode.CONTINUE) {
                        confirmNewLock();
                        break;
                    }
                    setupFingerprint();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called when this service doesn't have enough memory to run anymore.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Called when the device configuration is changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Bitmaps are released first, then a visible lock is rebuilt through the normal
        // permission-checked path so it is laid out for the new configuration.
        recycleBitmaps();
        if (state == LockState.SHOWING || state == LockState.SHOWN) {
            final Handler mHandler = new Handler();
            showLockIfAllowed(mHandler);
        }
    }

    final void recycleBitmaps() {
        try {
            // Only when a live screenshot exists are the other shared bitmaps recycled. The
            // background view is cleared first so it never draws a recycled bitmap.
            if (screenshot != null && !screenshot.isRecycled()) {
                backgroundView.setImageBitmap(null);
                backgroundView.setBackgroundDrawable(null);
                screenshot.recycle();
                screenshot = null;
                if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                    backgroundBitmap.recycle();
                    backgroundBitmap = null;
                }
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                    blurredBitmap.recycle();
                    blurredBitmap = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the lock background from settings.background. Seven values map to flat colors, the
     * gallery value loads an image URI, and the blur value shows the target app's icon until a
     * pre-draw listener replaces it with a blurred version. Any other value except the default is
     * also tried as an image URI. Anything else falls back to the default lock color.
     */
    private void applyBackground() {
        String bgDefault = getString(R.string.pref_val_bg_default);
        String bgBlue = getString(R.string.pref_val_bg_blue);
        String bgDarkBlue = getString(R.string.pref_val_bg_dark_blue);
        String bgGreen = getString(R.string.pref_val_bg_green);
        String bgPurple = getString(R.string.pref_val_bg_purple);
        String bgRed = getString(R.string.pref_val_bg_red);
        String bgOrange = getString(R.string.pref_val_bg_orange);
        String bgTurquoise = getString(R.string.pref_val_bg_turquoise);
        String bgGallery = getString(R.string.pref_val_bg_gallery);
        String bgBlur = getString(R.string.pref_val_bg_blur);
        backgroundView.setImageBitmap(null);
        int colorRes;
        if (bgBlue.equals(settings.background)) {
            colorRes = R.color.flat_blue;
        } else if (bgDarkBlue.equals(settings.background)) {
            colorRes = R.color.flat_dark_blue;
        } else if (bgGreen.equals(settings.background)) {
            colorRes = R.color.flat_green;
        } else if (bgPurple.equals(settings.background)) {
            colorRes = R.color.flat_purple;
        } else if (bgRed.equals(settings.background)) {
            colorRes = R.color.flat_red;
        } else if (bgTurquoise.equals(settings.background)) {
            colorRes = R.color.flat_turquoise;
        } else if (bgOrange.equals(settings.background)) {
            colorRes = R.color.flat_orange;
        } else {
            if (bgGallery.equals(settings.background)) {
                loadGalleryBackground();
                return;
            }
            colorRes = R.color.lock_backround_color;
            // The blur option needs the target app from refreshLockView; without it, or below
            // ICE_CREAM_SANDWICH, only the default color is shown.
            if (bgBlur.equals(settings.background)) {
                if (targetApp != null) {
                    backgroundView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.lock_backround_color));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        return;
                    }
                    try {
                        backgroundView.setBackgroundDrawable(appIconDrawable);
                        // The blurred background is drawn once the view has been measured.
                        backgroundView.getViewTreeObserver().addOnPreDrawListener(new PreDrawBackgroundListener(this));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (!bgDefault.equals(settings.background) && loadGalleryBackground()) {
                return;
            }
        }
        backgroundView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), colorRes));
    }

    /**
     * Returns false only when no background is set; otherwise the image is loaded asynchronously
     * into backgroundView, with a placeholder drawable until it arrives.
     */
    private boolean loadGalleryBackground() {
        String background = settings.background;
        if (background == null) {
            return false;
        }
        Uri uri = Uri.parse(background);
        if (uri == null) {
            return false;
        }
        AppUtils.loadImage(getApplicationContext(), uri, R.drawable.lock_page_bg_placeholder, backgroundView, true, null);
        return true;
    }


    /**
     * bindState becomes BINDING when readIntentState calls bindService; onUnlockSuccess uses
     * appLockService only in BOUND, and onDestroy unbinds in any state but NOT_BOUND.
     */
    enum BindState {
        NOT_BOUND, BINDING, BOUND, UNBINDING
    }

    AppLockService appLockService;

    /**
     * A single connection instance is used for both bindService and unbindService, as the unbind
     * call requires the same object.
     */
    private final ServiceConnection serviceConnection = new ServiceBindingConnection(this);

    BindState bindState = BindState.NOT_BOUND;

    private void playAlarm() {
        AnalyticsLogger.logEventWithDefaultContext("intruder_selfie_alarm_played");
        try {
            // The player is created once and does not loop; if creation fails it stays null and no
            // alarm plays.
            if (alarmPlayer == null) {
                alarmPlayer = MediaPlayer.create(getApplicationContext(), R.raw.warringalarm);
                alarmPlayer.setLooping(false);
            }
            if (alarmPlayer != null && !alarmPlayer.isPlaying()) {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                // The current music volume is saved before forcing the maximum, and the completion
                // listener receives it to restore the volume afterwards.
                final int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Play the alarm at maximum music volume.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
                alarmPlayer.start();
                alarmPlayer.setOnCompletionListener(new RestoreVolumeCompletionListener(this,audioManager, currentVolume));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Draws src into a 20×20 grid and copies the pixels row by row into a 400-entry array. Pixels
     * with alpha below 200 take the color of the next opaque pixel in reading order. For example,
     * two translucent cells followed by a red one all become red. Translucent cells after the last
     * opaque pixel stay 0, which is transparent. The grid is then stretched to img's size, so img
     * must already be laid out; any exception returns null.
     */
    public Bitmap makePixelatedBitmap(Drawable src, ImageView img) {
        try {
            int size = 20;
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            src.setBounds(0, 0, size, size);
            src.draw(canvas);

            int preX;
            int[] pixels = new int[400];
            List<Integer> toAverage = new ArrayList<>();

            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    final int pixel = bitmap.getPixel(x, y);

                    if (Color.alpha(pixel) < 200) {
                        toAverage.add(y * 20 + x);
                        continue;
                    }

                    if (toAverage.size() > 0) {
                        preX = y * 20 + x;
                        for (Integer cacheXY : toAverage) {
                            pixels[cacheXY] = pixel;
                        }
                        toAverage.clear();
                        pixels[preX] = pixel;
                    } else {
                        pixels[(x + y * 20)] = pixel;
                    }
                }
            }

            Bitmap output = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas outputCanvas = new Canvas(output);
            RectF outputDim = new RectF(0, 0, img.getWidth(), img.getHeight());
            outputCanvas.drawBitmap(Bitmap.createBitmap(pixels, 20, 20, Bitmap.Config.ARGB_8888), null, outputDim, null);
            return output;
        } catch (Exception e) {
            return null;
        }
    }


    public void showFingerprintEnrollDialog() {
        // Shown on AppController.currentActivity and not cancelable, so the user must pick one of
        // the two custom buttons.
        final MaterialDialog dialog = new MaterialDialog.Builder(AppController.currentActivity)
                .title(getString(R.string.fingerprint))
                .customView(R.layout.ad_dialog, true)
                .typeface(AppController.primaryTypeface,AppController.secondaryTypeface)
                .cancelable(false)
                .show();
        View view = dialog.getCustomView();
        TextView titleTextView = view.findViewById(R.id.text_title);
        TextView noTextView = view.findViewById(R.id.text_cancel);
        TextView yesTextView = view.findViewById(R.id.text_ok);
        noTextView.setTypeface(AppController.primaryTypeface);
        yesTextView.setTypeface(AppController.secondaryTypeface);
        titleTextView.setTypeface(AppController.primaryTypeface);
        yesTextView.setText(getString(R.string.fingerprint_enrolled_ok_btn));
        // Html.fromHtml renders the formatting in the message resource.
        titleTextView.setText(Html.fromHtml(getString(R.string.set_fingerprint_html_msg)));
        noTextView.setOnClickListener(new DismissLockClickListener(this, dialog));
        yesTextView.setOnClickListener(new SecuritySettingsClickListener(this, dialog));
    }

    public void showFingerprintEnrolledDialog() {

        // Same dialog layout as the enrollment offer, but the message and both button listeners
        // differ.
        final MaterialDialog dialog = new MaterialDialog.Builder(AppController.currentActivity)
                .title(getString(R.string.fingerprint))
                .customView(R.layout.ad_dialog, true)
                .typeface(AppController.primaryTypeface,AppController.secondaryTypeface)
                .cancelable(false)
                .show();
        View view = dialog.getCustomView();
        TextView titleTextView = view.findViewById(R.id.text_title);
        TextView noTextView = view.findViewById(R.id.text_cancel);
        TextView yesTextView = view.findViewById(R.id.text_ok);
        noTextView.setTypeface(AppController.primaryTypeface);
        yesTextView.setTypeface(AppController.secondaryTypeface);

        yesTextView.setText(getString(R.string.agree));
        titleTextView.setTypeface(AppController.primaryTypeface);
        titleTextView.setText(Html.fromHtml(getString(R.string.fingerprint_has_enrolled_msg)));
        noTextView.setOnClickListener(new DisableLockClickListener(this, dialog));
        yesTextView.setOnClickListener(new ConfirmSecuritySettingsClickListener(this, dialog));
    }


    /**
     * Opens the recovery-question window on top of the lock. The lock view is made unfocusable so
     * this window receives keys, and onKey restores focus when it closes. The window is full width
     * and wraps its content; ADJUST_RESIZE keeps the answer field above the keyboard. The stored
     * answer and an Encryptor are handed to the OK listener, which checks the typed answer.
     */
    public void showRecoveryDialog(final Context appContext) {

        AnalyticsLogger.logEventWithDefaultContext("recovery_code_dialog_opened");
        final AppPrefs prefs = new AppPrefs(AppController.appContext);
        rootView.setFocusable(false);
        rootView.setFocusableInTouchMode(false);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        recoveryDialogView = inflater.inflate(R.layout.recovery_password_dialog, null);
        recoveryDialogView.setOnKeyListener(LockService.this);
        recoveryDialogView.setFocusable(true);
        recoveryDialogView.setFocusableInTouchMode(true);
        recoveryDialogView.setClickable(true);
        recoveryDialogView.setEnabled(true);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }
        else {
            layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        if (windowManager != null)
            windowManager.addView(recoveryDialogView, layoutParams);
        final Encryptor encryptor = new Encryptor();
        TextView txt_question = recoveryDialogView.findViewById(R.id.txt_question);
        TextView txt_ok = recoveryDialogView.findViewById(R.id.txt_ok);
        TextView txt_cancel = recoveryDialogView.findViewById(R.id.txt_cancel);
        final EditText txt_answer = recoveryDialogView.findViewById(R.id.txt_answer);
        txt_ok.setTypeface(AppController.secondaryTypeface);
        txt_question.setText(prefs.getString(R.string.pref_key_recovery_code_question));
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(txt_answer, 0);
        final String question = prefs.getString(R.string.pref_key_recovery_code_question);
        final String answer = prefs.getString(R.string.pref_key_recovery_code_answer);
        // With no stored question, the fixed prompt asks for the recovery code instead.
        if (question == null || question.isEmpty()) {
            txt_question.setText("What is your recovery code ?");
        } else {
            txt_question.setText(question);
        }
        txt_cancel.setOnClickListener(new ClearSecondViewClickListener(this));
        txt_ok.setOnClickListener(new RecoveryAnswerClickListener(this, txt_answer, question, appContext, encryptor, answer));

    }

    /**
     * Opens a centered window asking whether to use recovery; recordWrongAttempt calls it on every
     * third wrong attempt. Like the recovery dialog, it takes focus from the lock view until
     * closed. It returns true even when an exception is caught.
     */
    public boolean showAskRecoveryDialog() {
        try {
            rootView.setFocusable(false);
            rootView.setFocusableInTouchMode(false);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            askRecoveryView = inflater.inflate(R.layout.ask_for_recovery_password_dialog, null);
            askRecoveryView.setOnKeyListener(LockService.this);
            askRecoveryView.setFocusable(true);
            askRecoveryView.setFocusableInTouchMode(true);
            askRecoveryView.setClickable(true);
            askRecoveryView.setEnabled(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);
            }
            else {
                layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);
            }
            layoutParams.gravity = Gravity.CENTER;
            if (windowManager != null)
                windowManager.addView(askRecoveryView, layoutParams);
            TextView txt_ok = askRecoveryView.findViewById(R.id.txt_ok);
            TextView txt_cancel = askRecoveryView.findViewById(R.id.txt_cancel);
            txt_cancel.setOnClickListener(new ClearFirstViewClickListener(this));
            txt_ok.setOnClickListener(new OkClickListener(this));
            return true;
        } catch (Exception e) {
            Crashlytics.log("recovery password in lockservice line 2179");
            return true;
        }
    }
}
