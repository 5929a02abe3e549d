package app.intruder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.R;
import com.hn.prolocker.StartApp;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.locker.lock.LockService;
import com.hn.prolocker.locker.ui.AppController;
import com.hn.prolocker.locker.ui.LockDialogsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.locker.core.data.model.AppLockItem;
import app.permission.AppPrefs;
import app.ui.adapter.TabPagerAdapter;

/** The app list (page 0): lock toggles, the first-lock prompt and the search. */
@RunWith(RobolectricTestRunner.class)
public class TextUtilTest {

    private Application app;
    private MainActivity main;
    private TextUtil appList;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartApp.addLauncherApp(app, "com.example.notes", "Notes");
        StartApp.addLauncherApp(app, "com.example.mail", "Mail");
        StartApp.addLauncherApp(app, "com.example.maps", "Maps");
        StartApp.grantPermissions(app);
        main = (MainActivity) StartApp.launch(app);
        appList = (TextUtil) ((TabPagerAdapter) main.getViewPager().getAdapter()).getItem(0);
        listView = appList.getView().findViewById(R.id.app_list);
    }


    private View tap(String label) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.applist_item_name)).getText().toString())) {
                listView.performItemClick(row, listView.getPositionForView(row), 0);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private void assertIcon(int mipmap, View row) {
        assertEquals(app.getDrawable(mipmap).getConstantState(),
                row.findViewById(R.id.applist_item_image).getBackground().getConstantState());
    }

    private List<String> shownLabels() {
        List<String> labels = new ArrayList<>();
        for (AppLockItem item : appList.shownApps) {
            labels.add(item.label);
        }
        return labels;
    }

    @Test
    public void tapLocksAndUnlocksTheAppWithItsIcon() {
        new AppPrefs(app).putStringRes(R.string.pref_key_lock_type, R.string.pref_val_lock_type_password)
                .putString(R.string.pref_key_password, "1234").apply();

        View row = tap("Maps");
        assertEquals(Collections.singleton("com.example.maps"), new AppPrefs(app).getLockedApps());
        assertIcon(R.mipmap.lock, row);

        tap("Maps");
        assertTrue(new AppPrefs(app).getLockedApps().isEmpty());
        assertIcon(R.mipmap.unlock, row);
    }

    @Test
    public void withoutALockTheTapAsksForOneAndLocksTheRowOnceItIsSaved() {
        View row = tap("Mail");
        MaterialDialog lockTypes = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(lockTypes.isShowing());
        assertTrue(new AppPrefs(app).getLockedApps().isEmpty());

        LockService lock = LockDialogsTest.chooseLockType(lockTypes, R.id.view_group_pass);
        for (int entry = 0; entry < 2; entry++) {
            LockDialogsTest.type(lock, "2580");
            lock.rootView.findViewById(R.id.lock_footer_b_right).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Collections.singleton("com.example.mail"), new AppPrefs(app).getLockedApps());
        assertIcon(R.mipmap.lock, row);
        assertFalse(AppController.isLockScreenShown());
    }

    @Test
    public void searchFiltersByLabelAndBackOrTheSearchBarClearsIt() {
        assertEquals(Arrays.asList("Mail", "Maps", "Notes"), shownLabels());
        appList.search("mA");
        assertEquals(Arrays.asList("Mail", "Maps"), shownLabels());
        assertTrue(appList.handleBack());
        assertEquals(Arrays.asList("Mail", "Maps", "Notes"), shownLabels());
        assertFalse(appList.handleBack());

        appList.search("note");
        assertEquals(Arrays.asList("Notes"), shownLabels());
        TextView searchBar = (TextView) ((android.view.ViewGroup) appList.getView()).getChildAt(0);
        assertTrue(searchBar.isShown());
        searchBar.performClick();
        assertEquals(3, shownLabels().size());
        assertFalse(searchBar.isShown());
    }

    @Test
    public void recoveryIconOpensTheRecoveryDialog() {
        main.findViewById(R.id.recovery_code_img).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.spn_question));
    }
}
