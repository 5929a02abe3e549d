/*
 * Runs the first-launch intro, which walks the user through granting usage access, overlay drawing
 * and the accessibility service, plus a protected-app setting on Huawei devices. onCreate picks a
 * page list for the API level and manufacturer, and initPager attaches an adapter that inflates
 * and binds each page. showIntroPages, updateNavigation and the page change listener move the
 * pager to the first page whose requirement is still unmet, and hide the next button and finish
 * card there. onResume rechecks permissions when the user returns from a settings screen and ends
 * the intro once shouldSkipIntro holds. finishIntro records completion, opens MainActivity and
 * closes this screen.
 */
package com.hn.prolocker.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hn.prolocker.R;
import com.hn.prolocker.locker.ui.AppController;
import com.rd.PageIndicatorView;

import app.analytics.AnalyticsLogger;
import app.permission.AccessibilityHelper;
import app.permission.IntroStateHelper;

public class WelcomeActivity extends AppCompatActivity {

    ViewPager viewPager;

    /**
     * Layout resource ids of the intro pages in display order, set in onCreate. The adapter,
     * navigation code and listeners all index into this array, so it must be set before initPager.
     */
    int[] layouts;

    Button nextButton;

    /**
     * Finish card; the page change listener shows it on the last page, and it is hidden wherever
     * the user still has to grant something.
     */
    CardView cardView;

    private TextView startText;

    private WelcomeActivity.IntroPagerAdapter pagerAdapter;

    private PageIndicatorView pageIndicator;

    /**
     * Static index of the last selected page. It is written by WelcomePageChangeListener, reset in
     * onCreate and read by resumeAtSavedPage.
     */
    public static int currentPage;

    /**
     * Read by onResume and the page change listener to decide whether the finish card may show on
     * Huawei devices.
     */
    boolean huaweiCardDismissed = false;

    /**
     * A single listener instance, so initPager can remove it before adding it again and never
     * registers it twice.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new WelcomePageChangeListener(this);

    private IntroStateHelper introStateHelper;

    /**
     * Linear search that returns the position of a layout id and logs that layout as shown. An id
     * not in the array yields 0 without logging. Example: on API 23 non-Huawei, welcome_access is
     * at index 3, while the absent welcome_huawei gives 0; callers compare the result with 0 to
     * test whether the Huawei page exists.
     */
    int findLayoutIndex(int[] layouts, int layout) {
        for (int i = 0; i < layouts.length; i++) {
            if (layouts[i] != layout) continue;
            markLayoutShown(layout);
            return i;
        }
        return 0;
    }

    void setIndicatorPage(int page) {
        if (pageIndicator != null)
            pageIndicator.setSelection(page);
    }

    /** Opens the help screen for one permission type, which leads on to the system setting. */
    void openPermissionHelp(String permissionType) {
        Intent intent = new Intent(this, PermissionTransparentActivity.class);
        intent.putExtra("permissionType", permissionType);
        startActivity(intent);
    }

    /**
     * Posts the scroll to this thread's message queue, so it runs after the current work, such as
     * a fresh setAdapter in initPager, has completed. The page argument is a layout id, not an
     * index.
     */
    private void scrollToPage(final int page, final boolean animate) {
        new Handler().post(new ScrollToPageRunnable(this, page, animate));
    }

    /**
     * Turns a granted-permission button into a continue button through ActiveButtonClickListener,
     * and explicitly enables it so it reacts to taps.
     */
    private void setActionOnClick(TextView buttonPrev, final String statusText) {
        buttonPrev.setOnClickListener(new ActiveButtonClickListener(this, statusText));
        buttonPrev.setEnabled(true);
        buttonPrev.setClickable(true);
    }

    /**
     * Rebuilds the pager and moves to the first unmet requirement, checking usage access, then
     * accessibility, then overlay drawing. Wherever the user must act, the next button and finish
     * card are hidden.
     */
    void showIntroPages(boolean animate) {
        initPager();
        if (viewPager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nextButton.setVisibility(View.VISIBLE);
            if (!hasUsageAccess()) {
                // Missing usage access jumps at once; the other targets go through posted scrolls
                // that run later.
                viewPager.setCurrentItem(findLayoutIndex(layouts, R.layout.welcome_usage), true);
                nextButton.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
            } else {
                if (AccessibilityHelper.isAccessibilityServiceEnabled()) {
                    // A nonzero index means the Huawei page is in the list, so a Huawei device
                    // with accessibility enabled goes there.
                    if (findLayoutIndex(layouts, R.layout.welcome_huawei) != 0) {
                        scrollToPage(R.layout.welcome_huawei, animate);
                    } else {
                        scrollToPage(R.layout.welcome_access, animate);
                    }
                } else {
                    scrollToPage(R.layout.welcome_access, animate);
                    nextButton.setVisibility(View.GONE);
                    cardView.setVisibility(View.GONE);
                }
            }
            // Posted after the accessibility scroll, so when overlay permission is missing on API
            // 23+ this scroll runs last and wins.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canDrawOverlays()) {
                scrollToPage(R.layout.welcome_overlay, animate);
                nextButton.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
            }
        } else {
            // Below API 21 only the start page and possibly the Huawei page exist.
            if (findLayoutIndex(layouts, R.layout.welcome_huawei) != 0) {
                scrollToPage(R.layout.welcome_huawei, animate);
            } else {
                scrollToPage(R.layout.welcome_start, animate);
            }
        }
    }

    /**
     * True when every requirement for this API level and manufacturer is met: usage access and
     * accessibility from API 21, overlay drawing from API 23, and the protected-app setting on
     * Huawei devices. Below API 21 a non-Huawei device always skips.
     */
    public static boolean shouldSkipIntro() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return !isHuawei() || AccessibilityHelper.getHuaweiProtectedService(AppController.appContext);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isHuawei()) {
                return hasUsageAccess() && AccessibilityHelper.isAccessibilityServiceEnabled() && AccessibilityHelper.getHuaweiProtectedService(AppController.appContext);
            }
            return hasUsageAccess() && AccessibilityHelper.isAccessibilityServiceEnabled();
        }
        if (isHuawei()) {
            return hasUsageAccess() && AccessibilityHelper.isAccessibilityServiceEnabled() && canDrawOverlays() && AccessibilityHelper.getHuaweiProtectedService(AppController.appContext);
        }
        return hasUsageAccess() && AccessibilityHelper.isAccessibilityServiceEnabled() && canDrawOverlays();
    }

    /**
     * Runs on each page selection. Below API 21 it only shows the next button. From API 21 it
     * keeps the chosen page only if the requirements it depends on are met; otherwise it moves the
     * pager to the first unmet one (usage, then overlay on API 23+, then accessibility) and hides
     * the next button and card. On API 23+ the start page is always allowed, and the usage and
     * overlay pages need only the checks before them. On API 21 and 22 a missing accessibility
     * service forces the access page from any page.
     */
    void updateNavigation(int page) {
        nextButton.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The start page needs nothing. For any other page, missing usage access sends the
            // pager to the usage page.
            if (layouts[page] == R.layout.welcome_start || hasUsageAccess()) {
                if (AccessibilityHelper.isAccessibilityServiceEnabled() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Example on API 23: selecting welcome_access at index 3 with usage
                        // granted but overlay denied moves the pager to welcome_overlay at index
                        // 2.
                        if (layouts[page] == R.layout.welcome_start || layouts[page] == R.layout.welcome_usage || canDrawOverlays()) {
                            if (layouts[page] == R.layout.welcome_start || layouts[page] == R.layout.welcome_usage || layouts[page] == R.layout.welcome_overlay || AccessibilityHelper.isAccessibilityServiceEnabled()) {
                                return;
                            }
                            viewPager.setCurrentItem(findLayoutIndex(layouts, R.layout.welcome_access));
                            nextButton.setVisibility(View.GONE);
                            cardView.setVisibility(View.GONE);
                            return;
                        }
                        viewPager.setCurrentItem(findLayoutIndex(layouts, R.layout.welcome_overlay));
                        nextButton.setVisibility(View.GONE);
                        cardView.setVisibility(View.GONE);
                        return;
                    }
                    // API 21 and 22 with accessibility enabled: every page is allowed.
                    return;
                }
                viewPager.setCurrentItem(findLayoutIndex(layouts, R.layout.welcome_access));
                nextButton.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
                return;
            }
            viewPager.setCurrentItem(findLayoutIndex(layouts, R.layout.welcome_usage));
            nextButton.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Case-insensitive substring match on the reported manufacturer; a null value counts as not
     * Huawei.
     */
    public static boolean isHuawei() {
        String m = Build.MANUFACTURER;
        return m != null && m.toLowerCase().contains("huawei");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored so other code, such as AppSettingsClickListener, can start activities from this
        // screen.
        AppController.currentActivity = this;

        AnalyticsLogger.logEventWithDefaultContext("intro_activity_started");

        // A new intro instance starts from the first page.
        currentPage = 0;

        introStateHelper = new IntroStateHelper(this);

        // Returning users whose requirements are all met go straight to the main screen. finish
        // does not stop onCreate, so the view setup below still runs.
        if (!introStateHelper.isFirstTimeLaunch() && shouldSkipIntro()) {
            finishIntro();
            AnalyticsLogger.logEventWithDefaultContext("intro_activity_finished");
            finish();
        }

        setContentView(R.layout.activity_welcome);

        cardView = findViewById(R.id.card_view);
        viewPager = findViewById(R.id.view_pager);
        nextButton = findViewById(R.id.btn_next);
        startText = findViewById(R.id.txt_start);
        nextButton.setTypeface(AppController.primaryTypeface);
        startText.setTypeface(AppController.secondaryTypeface);
        // Hidden until the page change listener reaches the last page.
        cardView.setVisibility(View.GONE);
        // Tapping the finish card ends the intro.
        cardView.setOnClickListener(new FinishIntroListener(this));

        // Page order matters: findLayoutIndex returns 0 for missing pages and the last page shows
        // the finish card. Below API 21 on non-Huawei devices only the start page is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (isHuawei()) {
                layouts = new int[]{
                        R.layout.welcome_start,
                        R.layout.welcome_huawei
                };
            } else {
                layouts = new int[]{
                        R.layout.welcome_start
                };
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isHuawei()) {
                layouts = new int[]{
                        R.layout.welcome_start,
                        R.layout.welcome_usage,
                        R.layout.welcome_access,
                        R.layout.welcome_huawei
                };
            } else {
                layouts = new int[]{
                        R.layout.welcome_start,
                        R.layout.welcome_usage,
                        R.layout.welcome_access
                };
            }
        } else {
            // API 23+ adds the overlay page between usage and access, and Huawei devices append
            // their page last.
            if (isHuawei()) {
                layouts = new int[]{
                        R.layout.welcome_start,
                        R.layout.welcome_usage,
                        R.layout.welcome_overlay,
                        R.layout.welcome_access,
                        R.layout.welcome_huawei
                };
            } else {
                layouts = new int[]{
                        R.layout.welcome_start,
                        R.layout.welcome_usage,
                        R.layout.welcome_overlay,
                        R.layout.welcome_access
                };

            }
        }
        // Must follow the layouts assignment, because getCount and instantiateItem read that
        // array.
        initPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.currentActivity = this;
        if (shouldSkipIntro()) finishIntro();
        // On a middle page, the saved page is restored without the next button, and after 500 ms
        // showIntroPages moves to the first unmet requirement. On the start page nothing moves. On
        // the last page the target is recomputed at once, with animation.
        if (viewPager.getCurrentItem() != layouts.length - 1) {
            if (viewPager.getCurrentItem() > 0) {
                resumeAtSavedPage();
                new Handler().postDelayed(new ShowIntroPagesRunnable(this), 500);
            }
        } else {
            showIntroPages(true);
        }
        // On Huawei devices the card stays hidden until huaweiCardDismissed is set. It is hidden
        // now and again after one second, which undoes any show that happens in between.
        if (isHuawei() && !huaweiCardDismissed) {
            cardView.setVisibility(View.GONE);
            new Handler().postDelayed(new HideCardRunnable(this), 1000);
        }
    }

    /**
     * Styles the usage access page. While access is missing, its button starts the grant flow
     * through UsageAccessClickListener. Once access is granted, the button is recolored, relabeled
     * and turned into a continue button. Below API 19 the button gets no action.
     */
    public void bindUsageView(View mView) {
        TextView buttonPrev = mView.findViewById(R.id.txt_active);
        TextView text = mView.findViewById(R.id.txt_desc);
        text.setTypeface(AppController.primaryTypeface);
        buttonPrev.setTypeface(AppController.primaryTypeface);
        TextView header = mView.findViewById(R.id.txt_title);
        header.setTypeface(AppController.secondaryTypeface);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!hasUsageAccess()) {
                buttonPrev.setOnClickListener(new UsageAccessClickListener(this));
            } else {
                buttonPrev.setBackgroundColor(getResources().getColor(R.color.item_selected_bg));
                buttonPrev.setTextColor(Color.WHITE);
                buttonPrev.setText(getString(R.string.active));
                setActionOnClick(buttonPrev, getString(R.string.activeed_usage));
            }
        }
    }

    /**
     * Reads the usage stats app-op for this app's uid. MODE_DEFAULT means no explicit setting, so
     * the manifest permission check decides. Any other mode counts only when it is MODE_ALLOWED.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean hasUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) AppController.appContext.getSystemService(APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:get_usage_stats",
                android.os.Process.myUid(), AppController.appContext.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return (AppController.appContext.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else {
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
    }

    @Override
    public void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent) {

    }

    /**
     * Example: on page 2, an offset of 1 yields 3. The result is not clamped, so callers check it
     * against layouts.length.
     */
    int offsetFromCurrent(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    /**
     * Logs an analytics event for one of the five intro layout ids; any other value logs nothing.
     */
    void markLayoutShown(int layoutId) {
        switch (layoutId) {
            case R.layout.welcome_access:
                AnalyticsLogger.logEventWithDefaultContext("intro_accessibility_layout_displayed");
                break;
            case R.layout.welcome_huawei:
                AnalyticsLogger.logEventWithDefaultContext("intro_huawei_layout_displayed");
                break;
            case R.layout.welcome_overlay:
                AnalyticsLogger.logEventWithDefaultContext("intro_overlay_layout_displayed");
                break;
            case R.layout.welcome_start:
                AnalyticsLogger.logEventWithDefaultContext("intro_start_layout_displayed");
                break;
            case R.layout.welcome_usage:
                AnalyticsLogger.logEventWithDefaultContext("intro_usage_layout_displayed");
                break;
        }
    }

    /**
     * Below API 23 overlay drawing has no runtime grant, so it reports true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean canDrawOverlays() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(AppController.appContext);
        }
    }

    /**
     * Builds one page per entry of layouts, inflating each layout and binding it by its id. Views
     * are added to and removed from the container directly, and each view serves as its own page
     * key.
     */
    public class IntroPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        /**
         * Inflates the view depending on the layout id.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(layouts[position], container, false);
            // A layout id not listed here is inflated without any binding.
            switch (layouts[position]) {
                case R.layout.welcome_start: {
                    bindStartView(view); // Show Start Layout
                    break;
                }
                case R.layout.welcome_usage: {
                    bindUsageView(view); // Show Instructions for Enabling Usage
                    break;
                }
                case R.layout.welcome_overlay:{
                    bindOverlayView(view); // Show Instructions for Overlay (displaying above all apps)
                    break;
                }
                case R.layout.welcome_huawei: {
                    bindHuaweiView(view); // Show Instructions for Huawei Devices
                    break;
                } case R.layout.welcome_access: {
                    bindAccessView(view); // Show Instructions for AccessibilityService
                    break;
                }
            }
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // An identity check is enough because instantiateItem returns the view itself as the
            // key.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    private void setTransparentStatusBar() {
        // From API 21 the window draws under a transparent status bar; earlier versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The start page has no action button, so only fonts are applied.
     */
    public void bindStartView(View mView) {
        TextView title = mView.findViewById(R.id.txt_desc);
        title.setTypeface(AppController.primaryTypeface);
        TextView header = mView.findViewById(R.id.txt_title);
        header.setTypeface(AppController.secondaryTypeface);
    }

    /**
     * Follows the same pattern as bindUsageView, but for the overlay permission, and only from API
     * 23; below that the button gets no action.
     */
    public void bindOverlayView(View mView) {
        TextView text = mView.findViewById(R.id.txt_desc);
        TextView buttonPrev = mView.findViewById(R.id.txt_active);
        text.setTypeface(AppController.primaryTypeface);
        buttonPrev.setTypeface(AppController.primaryTypeface);
        TextView header = mView.findViewById(R.id.txt_title);
        header.setTypeface(AppController.secondaryTypeface);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(AppController.appContext)) {
                buttonPrev.setOnClickListener(new OverlayPermissionClickListener(this));
            } else {
                buttonPrev.setBackgroundColor(getResources().getColor(R.color.item_selected_bg));
                buttonPrev.setTextColor(Color.WHITE);
                buttonPrev.setText(getString(R.string.active));
                setActionOnClick(buttonPrev, getString(R.string.activeed_overlay));
            }
        }
    }

    /**
     * The Huawei page always gets the settings button, whatever the protected-app state, and hides
     * the finish card while it is bound.
     */
    private void bindHuaweiView(View view) {
        TextView header = view.findViewById(R.id.txt_title);
        TextView text = view.findViewById(R.id.txt_desc);
        TextView buttonPrev = view.findViewById(R.id.txt_active);
        text.setTypeface(AppController.primaryTypeface);
        buttonPrev.setTypeface(AppController.primaryTypeface);
        header.setTypeface(AppController.secondaryTypeface);
        cardView.setVisibility(View.GONE);
        buttonPrev.setOnClickListener(new HuaweiSettingsClickListener(this));
    }

    /**
     * Follows the same pattern as bindUsageView, but for the accessibility service, and only from
     * API 21.
     */
    public void bindAccessView(View mView) {
        TextView text = mView.findViewById(R.id.txt_desc);
        TextView buttonPrev = mView.findViewById(R.id.txt_active);
        text.setTypeface(AppController.primaryTypeface);
        buttonPrev.setTypeface(AppController.primaryTypeface);
        TextView header = mView.findViewById(R.id.txt_title);
        header.setTypeface(AppController.secondaryTypeface);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!AccessibilityHelper.isAccessibilityServiceEnabled()) {
                buttonPrev.setOnClickListener(new AccessibilityClickListener(this));
            } else {
                buttonPrev.setBackgroundColor(getResources().getColor(R.color.item_selected_bg));
                buttonPrev.setTextColor(Color.WHITE);
                buttonPrev.setText(getString(R.string.active));
                setActionOnClick(buttonPrev, getString(R.string.activeed_accessibility));
            }
        }
    }

    /**
     * Saves the completed state before starting MainActivity, so the next onCreate sees
     * isFirstTimeLaunch as false and can skip the intro.
     */
    final void finishIntro() {
        AccessibilityHelper.setShowIntro(this, true);
        introStateHelper.setFirstTimeLaunch(false);

        // Start main activity
        Intent mainActivity = new Intent(WelcomeActivity.this, MainActivity.class);
        startActivity(mainActivity);

        // Log intro completion
        AnalyticsLogger.logEventWithDefaultContext("intro_activity_finished");

        // Close welcome
        finish();
    }

    /**
     * Creates a fresh adapter on every call, so pages are inflated again and bound with the
     * current permission state. The indicator resets to 0, and the page change listener is
     * removed, then re-added.
     */
    private void initPager() {
        setTransparentStatusBar();
        pagerAdapter = new WelcomeActivity.IntroPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = findViewById(R.id.pageIndicatorView);
        setIndicatorPage(0);
        nextButton.setVisibility(View.VISIBLE);
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            nextButton.setOnClickListener(new NextButtonListener(this));
        }
    }

    /**
     * Rebinds the pager and animates back to the page saved in currentPage. Looking the index up
     * through its layout id also logs that layout as shown.
     */
    private void resumeAtSavedPage() {
        initPager();
        viewPager.setCurrentItem(findLayoutIndex(layouts, layouts[currentPage]), true);
        nextButton.setVisibility(View.GONE);
        cardView.setVisibility(View.GONE);
    }
}
