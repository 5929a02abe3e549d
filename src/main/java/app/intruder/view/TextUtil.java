package app.intruder.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.prolocker.R;
import com.hn.prolocker.locker.ui.AppController;
import com.hn.prolocker.locker.ui.LockDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.analytics.AnalyticsLogger;
import app.locker.core.data.model.AppLockItem;
import app.permission.AppPrefs;

/**
 * The app list (main page 0): every launchable app with its lock state. A tap locks or unlocks
 * the app in the locked set; before any lock exists it asks for a lock type first, and the row is
 * locked once the lock is created (updateLockType).
 */
public class TextUtil extends Fragment implements AdapterView.OnItemClickListener {

    /** The app list on screen; its search bar (LockListClickListener) clears the search. */
    static TextUtil listHandler;

    private final ArrayList<AppLockItem> apps = new ArrayList<>();
    final ArrayList<AppLockItem> shownApps = new ArrayList<>();
    private AppListAdapter adapter;
    private TextView searchBar;
    private String query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listHandler = this;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        searchBar = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.app_list_padding);
        searchBar.setPadding(padding, padding, padding, padding);
        searchBar.setOnClickListener(new LockListClickListener(this));
        root.addView(searchBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = new ListView(getContext());
        listView.setId(R.id.app_list);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        loadApps();
        adapter = new AppListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        applyFilter();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View recoveryCode = getActivity().findViewById(R.id.recovery_code_img);
        if (recoveryCode != null) {
            recoveryCode.setOnClickListener(new LockClickListener(this));
        }
    }

    private void loadApps() {
        PackageManager packageManager = getContext().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> locked = new AppPrefs(getContext()).getLockedApps();
        Set<String> seen = new HashSet<>();
        apps.clear();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // The app's own lock is MainActivity's; it is never listed.
            if (packageName.equals(getContext().getPackageName()) || !seen.add(packageName)) {
                continue;
            }
            AppLockItem item = new AppLockItem();
            item.packageName = packageName;
            item.label = info.loadLabel(packageManager).toString();
            item.icon = info.loadIcon(packageManager);
            item.locked = locked.contains(packageName);
            apps.add(item);
        }
        Collections.sort(apps, new Comparator<AppLockItem>() {
            @Override
            public int compare(AppLockItem a, AppLockItem b) {
                return a.label.compareToIgnoreCase(b.label);
            }
        });
    }

    /** Shows only the apps whose label contains the query; null or empty shows them all. */
    public void search(String query) {
        this.query = TextUtils.isEmpty(query) ? null : query;
        applyFilter();
    }

    private void applyFilter() {
        if (adapter == null) {
            return;
        }
        shownApps.clear();
        for (AppLockItem item : apps) {
            if (query == null || item.label.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))) {
                shownApps.add(item);
            }
        }
        searchBar.setText(getString(R.string.app_list_search, query));
        searchBar.setVisibility(query == null ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /** Clears an active search and returns true; without one, Back is not consumed. */
    public boolean handleBack() {
        if (query == null) {
            return false;
        }
        search(null);
        return true;
    }

    void handleClick() {
        handleBack();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        AppLockItem item = shownApps.get(position);
        if (!new AppPrefs(getContext()).isPasswordSet()) {
            // LockService.finishChange locks this row once the new lock is saved.
            AppController.setLockScreenShown(true);
            AppController.setLockType(position);
            AppController.setCurrentView(row);
            LockDialogs.createLockTypeDialog(getActivity());
            return;
        }
        setLocked(item, !item.locked);
        flip(row, new LockImageAnimationListener(this, row, item, secondHalf(row)));
    }

    /** Locks the row that waited for the first lock (position != -1), once that lock is saved. */
    public static void updateLockType(int position, View itemView) {
        AppController.setLockScreenShown(false);
        AppController.setLockType(-1);
        AppLockItem item = (AppLockItem) itemView.getTag();
        setLocked(item, true);
        flip(itemView, new ImageAnimationListener(itemView, item, secondHalf(itemView)));
    }

    private static void setLocked(AppLockItem item, boolean locked) {
        item.locked = locked;
        new AppPrefs(AppController.appContext).setAppLocked(item.packageName, locked);
        if (locked) {
            AnalyticsLogger.logAppLocked(item.label);
        } else {
            AnalyticsLogger.logAppUnlocked(item.label);
        }
    }

    private static ObjectAnimator secondHalf(View row) {
        return ObjectAnimator.ofFloat(row.findViewById(R.id.applist_item_image), "rotationY", -90f, 0f).setDuration(150);
    }

    /** Turns the lock icon away, lets the listener swap it and turn the new one in. */
    private static void flip(View row, Animator.AnimatorListener swap) {
        ObjectAnimator firstHalf = ObjectAnimator.ofFloat(row.findViewById(R.id.applist_item_image), "rotationY", 0f, 90f).setDuration(150);
        firstHalf.addListener(swap);
        firstHalf.start();
    }

    private class AppListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shownApps.size();
        }

        @Override
        public AppLockItem getItem(int position) {
            return shownApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.applist_item, parent, false);
            AppLockItem item = shownApps.get(position);
            row.setTag(item);
            ((ImageView) row.findViewById(R.id.applist_item_icon)).setImageDrawable(item.icon);
            ((TextView) row.findViewById(R.id.applist_item_name)).setText(item.label);
            row.findViewById(R.id.applist_item_image).setBackgroundResource(item.locked ? R.mipmap.lock : R.mipmap.unlock);
            return row;
        }
    }
}
