package com.hn.prolocker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import app.ui.adapter.TabPagerAdapter;
import app.ads.NativeAdManager;
import app.analytics.AnalyticsLogger;
import app.permission.AccessibilityHelper;
import app.permission.AppInitializer;
import app.permission.AppPrefs;
import app.permission.IntroStateHelper;
import app.intruder.view.AlarmSettingsFragment;
import app.intruder.view.IntruderImagesFragment;
import app.locker.core.view.SecondaryFragment;
import app.intruder.view.SettingsFragment;
import app.intruder.view.TextUtil;

import com.chaychan.library.BottomBarLayout;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.classes.CustomTypefaceSpan;
import com.hn.prolocker.classes.NonSwipeableViewPager;
import com.hn.prolocker.locker.lock.AppLockService;
import com.hn.prolocker.locker.lock.LockService;
import com.hn.prolocker.locker.ui.AppController;
import com.hn.prolocker.locker.ui.LockDialogs;

import java.util.ArrayList;

import ui.dialog.callback.DialogCallback;

public class MainActivity extends AppCompatActivity {

    public static boolean permissionsChecked;
    public static boolean isActivityActive;
    public static int deviceAdminRequestCode = 3561;
    public static boolean checkUnlockOnResume = true;
    static long lastBackPressTime;
    public static int lastPermissionRequestCode;
    static int currentTab;
    private static DialogCallback dialogQueue;
    private static SettingsFragment lockSettingsFragment;
    protected static Fragment currentFragment;
    private TextUtil searchFragment;
    private SecondaryFragment secondaryFragment;
    private AlarmSettingsFragment selfieFragment;
    private IntruderImagesFragment recordsFragment;
    private CharSequence currentTitle;
    private ActionBar actionBar;
    private BroadcastReceiver serviceStateReceiver;
    private IntentFilter serviceStateFilter;
    AppBarLayout appBarLayout;
    ImageView toolbarShadow;
    private BottomBarLayout bottomBar;
    String defaultSetting = "1";
    int lastTab = -1;
    private int notificationClicked = 0;
    private boolean wasOpened=false;
    public boolean shouldCheckUnlock = true;
    private boolean stateChanged = false;
    NonSwipeableViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    ImageView recoveryCodeImage;

    public BottomBarLayout getBottomBar() {
        if (bottomBar == null) {
            bottomBar = (BottomBarLayout) findViewById(R.id.bbl);
        }
        return bottomBar;
    }

    public Fragment getCurrentFragment(){
        return currentFragment;
    }

    public NonSwipeableViewPager getViewPager() {
        if (viewPager == null) {
            viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        }
        return viewPager;
    }

    private SpannableString createTitleSpan(String title) {
        // Initialize a new SpannableString
        SpannableString subSpan = new SpannableString(title);
        CustomTypefaceSpan span = new CustomTypefaceSpan(this, 5);
        subSpan.setSpan(span, 0, subSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subSpan;
    }

    // Exits on a second back press within two seconds, otherwise shows a hint
    private boolean handleBackPress(KeyEvent event) {
        boolean handled;
        if (event.getDownTime() - lastBackPressTime < 2000L) {
            finish();
            handled = false;
        } else {
            AppUtils.showToast(this,
                    "\u062f\u06a9\u0645\u0647 \u06cc \u0628\u0627\u0632\u06af\u0634\u062a \u0631\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0641\u0634\u0627\u0631 \u062f\u0647\u06cc\u062f.",
                    2);
            lastBackPressTime = event.getEventTime();
            handled = true;
        }
        return handled;
    }

    public void animateCurrentFragment(boolean up) {
        final Animation tabAnimation = loadTabAnimation(up);
        final Fragment fragment = getCurrentFragment();
        if (fragment.getView() != null) {
            fragment.getView().startAnimation(tabAnimation);
        }
    }

    private Animation loadTabAnimation(boolean up) {
        Animation tabAnimation;
        if (up)
            tabAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        else
            tabAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
        tabAnimation.setDuration(600);
        return tabAnimation;
    }

    public void goToWelcome() {
        final Intent intent = new Intent(this, WelcomeActivity.class);
        new IntroStateHelper(getApplicationContext()).setFirstTimeLaunch(true);
        startActivity(intent);
        finish();
    }

    private void handleUnlockIntent(boolean unlocked) {
        if (shouldCheckUnlock) {
            boolean currentUnlockState = getIntent().getBooleanExtra("com.twinone.locker.unlocked", false);
            if (!new AppPrefs(this).isLockDisabled() && !currentUnlockState) {
                LockService.startCompare(this, getPackageName());
            }
            getIntent().putExtra("com.twinone.locker.unlocked", !unlocked);
        }
        shouldCheckUnlock = true;
    }

    public static void resumeCurrentFragment() {
        try {
            if (MainActivity.currentTab == 31) {
                currentFragment.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSearchIntent() {
        if (getIntent() != null && getIntent().getAction() != null
                && getIntent().getAction().equals("android.intent.action.SEARCH") && currentTab == 1) {
            String query = getIntent().getStringExtra("query");
            if (query != null) {
                ((TextUtil) currentFragment).search(query);
            }
        }
    }

    private void initBottomBar() {
        bottomBar = (BottomBarLayout) findViewById(R.id.bbl);
        bottomBar.setCurrentItem(1);
        bottomBar.setOnItemSelectedListener(new BottomBarSelectListener(this));
    }

    private void initViewPager() {
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        lockSettingsFragment = new SettingsFragment();
        recordsFragment = new IntruderImagesFragment();
        selfieFragment = new AlarmSettingsFragment();
        searchFragment = new TextUtil();
        secondaryFragment = new SecondaryFragment();
        pagerAdapter.addFragment(searchFragment);
        pagerAdapter.addFragment(recordsFragment);
        pagerAdapter.addFragment(lockSettingsFragment);
        pagerAdapter.addFragment(secondaryFragment);
        pagerAdapter.addFragment(selfieFragment);
        viewPager.setAdapter(pagerAdapter);
        bottomBar.setCurrentItem(0);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new MainPageSelectListener(this));
        currentFragment = searchFragment;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
    }

    private void showShowcaseIfNeeded() {
        int showcaseStep = AppPrefs.getShowcaseStep(this);
        if (showcaseStep < 0) {
            AppUtils.createShowcase(this, "Menu ", "Got It", "In this tab you can change settings", 1000,
                    getBottomBar().getBottomItem(2), "menu_tab_show_case_id").show();
            AppPrefs.setShowcaseStep(this, 0);
        } else if (showcaseStep == 0) {
            AppUtils.createShowcase(this, "Intruder selfie", "Got It",
                    "In this tab you can see intruder's picture", 1000, getBottomBar().getBottomItem(1),
                    "intruder_selfie_tab_show_case_id").show();
            AppPrefs.setShowcaseStep(this, 1);
        }
    }

    private void refreshState() {
        try {
            if (lockSettingsFragment != null) {
                lockSettingsFragment.setServiceEnabled(AppLockService.isRunning(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (secondaryFragment != null) {
                secondaryFragment.refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppPrefs appPrefs = new AppPrefs(AppController.currentActivity);
            if (AppLockService.isRunning(AppController.appContext)
                    && appPrefs.getBoolean(R.string.pref_key_show_notification, R.bool.pref_def_show_notification)) {
                if (appPrefs.getBoolean(R.string.pref_key_hide_launcher_icon, R.bool.pref_def_hide_launcher_icon)) {
                    AppPrefs.setLauncherIconHidden(AppController.appContext, true);
                } else {
                    AppPrefs.setLauncherIconHidden(AppController.appContext, false);
                }
            } else {
                AppPrefs.setLauncherIconHidden(AppController.appContext, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (lockSettingsFragment != null) {
                lockSettingsFragment.onResume();
            }
            if (secondaryFragment != null) {
                secondaryFragment.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message;
        if (requestCode == AppUtils.overlayPermissionRequestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, getString(R.string.android_m_plus_license), Toast.LENGTH_LONG).show();
            } else {
                AppUtils.showStoragePermissionDialog(this);
            }
        }
        if (requestCode == 5 && resultCode == RESULT_OK) {
            final String realPath = data.getData().toString();
            AppPrefs appPrefs = new AppPrefs(this);
            appPrefs.put(R.string.pref_key_background, realPath).apply();
            message = "Please wait ...";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            AnalyticsLogger.logEventWithDefaultContext("lock_background_selected_from_gallery");

        }
        if (deviceAdminRequestCode == requestCode && resultCode == RESULT_OK) {
            try {
                AppPrefs appPrefs = new AppPrefs(AppController.appContext);
                appPrefs.put(R.string.pref_key_lock_fingerprint, true);
                AnalyticsLogger.logEventWithDefaultContext("device_admin_activated");
                if (lockSettingsFragment != null) {
                    lockSettingsFragment.setAdminChecked(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (resultCode == RESULT_CANCELED && requestCode == 3 && !AppUtils.enabled) {
                AppUtils.putIntSetting(this, "GET", 900);
                message = getString(R.string.thanks_for_comments);
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else if (AppUtils.enabled) {
                message = getString(R.string.rate_app_msg);
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean checkPermissionsAndLock(boolean showDialog) {
        ArrayList<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && AppUtils.getIntSetting(AppController.appContext, "TOGGLE", 0) == 0) {
            if (!AccessibilityHelper.isAccessibilityServiceEnabled()) {
                AccessibilityHelper.openAccessibilitySettings(false);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && AppUtils.getIntSetting(AppController.appContext, "TOGGLE", 0) == 0) {
            if (!AppUtils.checkStoragePermission(AppController.currentActivity, permissions)) {
                if (lastPermissionRequestCode == 1) {
                    showPermissionDialog();
                    AppUtils.putIntSetting(AppController.currentActivity, "TOGGLE", 0);
                    AppLockService.stop(AppController.currentActivity);
                } else {
                    AppUtils.showStoragePermissionDialog(AppController.currentActivity);
                }
                return false;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!WelcomeActivity.hasUsageAccess()) {
                AccessibilityHelper.showUsageAccessDialog();
                AppLockService.stop(AppController.appContext);
                return false;
            } else {
                if (!showDialog) {
                    checkLockAndPrompt();
                } else {
                    LockDialogs.createLockTypeDialog(AppController.currentActivity).show();
                }
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!showDialog) {
                checkLockAndPrompt();
            } else {
                LockDialogs.createLockTypeDialog(AppController.currentActivity).show();
            }
        } else {
            if (!Settings.canDrawOverlays(AppController.appContext) || !WelcomeActivity.hasUsageAccess()) {
                if (!Settings.canDrawOverlays(AppController.appContext)) {
                    AppUtils.showOverlayPermissionDialog(AppController.currentActivity, true);
                } else if (!WelcomeActivity.hasUsageAccess()) {
                    AccessibilityHelper.showUsageAccessDialog();
                }
                AppLockService.stop(AppController.appContext);
                return false;
            }
            if (!showDialog) {
                checkLockAndPrompt();
            } else {
                LockDialogs.createLockTypeDialog(AppController.currentActivity).show();
            }
        }
        AppPrefs appPrefs = new AppPrefs(AppController.appContext);
        if (appPrefs.getString(R.string.pref_key_recovery_code_question) == null) {
            dialogQueue.add(LockDialogs.createRecoveryCodeDialog());
        }
        dialogQueue.start();
        return true;
    }

    private static boolean checkLockAndPrompt() {
        if (AppLockService.isRunning(AppController.appContext)) {
            AppLockService.stop(AppController.appContext);
        } else {
            if (LockDialogs.showLockTypeDialog(AppController.currentActivity, dialogQueue)) {
                dialogQueue.start();
                return false;
            } else {
                AppLockService.start(AppController.currentActivity);
            }
        }
        return true;
    }

    public static void applyFragmentState(boolean value) {
        try {
            if (lockSettingsFragment != null) {
                SettingsFragment.setAdminSwitchChecked(value);
            }
        } catch (Exception e) {
        }
    }

    public static boolean showPermissionDialog() {
        try {
            AlertDialog dialog = new AlertDialog.Builder(AppController.currentActivity).setMessage(AppController.appContext.getString(R.string.some_permission_msg))
                    .setPositiveButton(AppController.appContext.getString(R.string.activation), new AppSettingsClickListener())
                    .create();

            dialog.setOnShowListener(new DialogShowListener(dialog));

            dialog.show();
            AnalyticsLogger.logEventWithDefaultContext("request_permission_dialog_opened");
            return true;
        } catch (Exception e) {
            Crashlytics.log("permissionDialog in MainActivity line 155");
        }
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        isActivityActive = true;
        FirebaseApp.initializeApp(this);
        AppController.currentActivity = this;
        AnalyticsLogger.logEventWithDefaultContext("main_activity_started");

        NativeAdManager.loadNativeAd(getApplicationContext());

        initBottomBar();
        initViewPager();

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.main_app_bar);
        toolbarShadow = (ImageView) findViewById(R.id.toolbar_shadow);

        setSupportActionBar(toolbar);

        recoveryCodeImage = (ImageView) toolbar.findViewById(R.id.recovery_code_img);

        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            notificationClicked = extras.getInt("notificationclicked", 0);
            AnalyticsLogger.logEventWithDefaultContext("lock_notification_clicked");

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            AppUtils.showStoragePermissionDialog(this);
        }
        AppUtils.createMessageTable(this);

        if (AppUtils.getIntSetting(getApplicationContext(), "PASSWORD", 1) == 1 && AppUtils.getIntSetting(getApplicationContext(), "TOGGLE", 0) == 1) {
            AppLockService.ensureRunning(getApplicationContext());
        }

        if (AppLockService.isRunning(getApplicationContext())) {
            AppUtils.putIntSetting(getApplicationContext(), "TOGGLE", 1);
        } else {
            AppUtils.putIntSetting(getApplicationContext(), "TOGGLE", 0);
        }
        serviceStateReceiver = new ServiceStateReceiver();
        serviceStateFilter = new IntentFilter();
        serviceStateFilter.addCategory("com.twinone.locker.intent.category.service_start_stop_event");
        serviceStateFilter.addAction("com.twinone.locker.intent.action.service_started");
        serviceStateFilter.addAction("com.twinone.locker.intent.action.service_stopped");
        // save reference of default activity title
        currentTitle = getTitle();
        actionBar = getSupportActionBar();
        currentTab = 1;
        bottomBar.setCurrentItem(0);
        lastTab = currentTab;
        handleSearchIntent();
        dialogQueue = new DialogCallback();
        handleUnlockIntent(false);
        if (notificationClicked != 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && AppUtils.getIntSetting(getApplicationContext(), "TOGGLE", 0) == 1) {
            if (!WelcomeActivity.hasUsageAccess()) {
                AppUtils.getIntSetting(this, "ISDISABLEACCESSDESCRIPTION", 0);
            }
        }
        AppInitializer.trackInstall(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (hasStoragePermission() ) {
                showShowcaseIfNeeded();
            }
        } else {
            showShowcaseIfNeeded();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityActive = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (AppController.isLockScreenShown()) {
                AppController.setLockScreenShown(false);
            }
            if (currentTab == 1) {
                try {
                    if (currentFragment instanceof TextUtil && searchFragment.handleBack()) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return handleBackPress(event);
            } else if (currentTab == 30) {
                bottomBar.setCurrentItem(1);
                lastTab = 26;
                currentTab = 26;
                return true;
            } else if (currentTab == 31) {
                bottomBar.setCurrentItem(2);
                lastTab = 3;
                currentTab = 3;
                return true;
            } else if (currentTab != 1) {
                bottomBar.setCurrentItem(0);
                lastTab = 1;
                currentTab = 1;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleSearchIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LockService.hideLock(this);
        try {
            if (serviceStateReceiver != null)
                unregisterReceiver(serviceStateReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lastPermissionRequestCode = requestCode;
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showShowcaseIfNeeded();
                }
                ArrayList<String> pendingPermissions = new ArrayList<>();
                if (!AppUtils.checkStoragePermission(this, pendingPermissions)) {
                    showPermissionDialog();
                }
                AppUtils.updateCameraPref();
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppPrefs appPrefs = new AppPrefs(AppController.appContext);
                    appPrefs.put(R.string.pref_key_camera, true).apply();
                    recordsFragment.refreshCameraIcon(true);
                    selfieFragment.setCameraEnabled(true);
                    AnalyticsLogger.logEventWithDefaultContext("camera_permission_granted");
                } else {
                    AnalyticsLogger.logEventWithDefaultContext("camera_permission_revoked");
                    AppPrefs appPrefs = new AppPrefs(AppController.appContext);
                    appPrefs.put(R.string.pref_key_camera, false).apply();
                    recordsFragment.refreshCameraIcon(false);
                    selfieFragment.setCameraEnabled(false);
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AnalyticsLogger.logEventWithDefaultContext("call_log_permission_granted");
                } else {
                    AnalyticsLogger.logEventWithDefaultContext("call_log_permission_revoked");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkUnlockOnResume) {
            handleUnlockIntent(true);
        } else {
            checkUnlockOnResume = true;
        }
        registerReceiver(serviceStateReceiver, serviceStateFilter);
        AppController.currentActivity = this;
        isActivityActive = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || "huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            if (!AccessibilityHelper.getShowIntro(this)) {
                if (!WelcomeActivity.shouldSkipIntro()) {
                    goToWelcome();
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                AppUtils.putIntSetting(this, "TOGGLE", 0);
                AppLockService.stop(this);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!WelcomeActivity.hasUsageAccess()) {
                AppUtils.putIntSetting(this, "TOGGLE", 0);
                AppLockService.stop(this);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!AccessibilityHelper.isAccessibilityServiceEnabled()) {
                AppUtils.putIntSetting(this, "TOGGLE", 0);
                AppLockService.stop(this);
            }
        }

        refreshState();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        currentTitle = title;
        getSupportActionBar().setTitle(createTitleSpan(title.toString()));
    }

    private class ServiceStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.this.refreshState();
        }
    }
}
