package app.intruder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hn.prolocker.R;
import com.hn.prolocker.StartApp;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.locker.ui.AppController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.permission.AppPrefs;
import app.ui.adapter.TabPagerAdapter;

/** The intruder photos page (page 1), over photos written to the camera folder. */
@RunWith(RobolectricTestRunner.class)
public class IntruderImagesFragmentTest {

    private Application app;
    private File mail;
    private File maps;
    private MainActivity main;
    private IntruderImagesFragment photos;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File folder = new File(AppController.cameraPath);
        // The app's storage path is fixed for the whole run; the shared-file root must be the same.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        folder.mkdirs();
        for (File old : folder.listFiles()) {
            old.delete();
        }
        mail = photo(folder, "Mail-2024-01-02_03.04.05.jpg");
        maps = photo(folder, "Maps-2024-02-03_14.15.16.jpg");
        photo(folder, "notes.txt");
        StartApp.grantPermissions(app);
        new AppPrefs(app).putBoolean(R.string.pref_key_camera, true).apply();
    }

    private static File photo(File folder, String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void open() throws Exception {
        main = (MainActivity) StartApp.launch(app);
        main.getViewPager().setCurrentItem(1);
        photos = (IntruderImagesFragment) ((TabPagerAdapter) main.getViewPager().getAdapter()).getItem(1);
        listView = photos.getView().findViewById(R.id.lv_images);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(File file) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            if (file.getPath().equals(((TextView) row.findViewById(R.id.tv_path)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + file);
    }

    private String text(int id) {
        return ((TextView) photos.getView().findViewById(id)).getText().toString();
    }

    private void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void photosShowAsRowsWithNameAndDateFromTheFileName() throws Exception {
        open();
        assertEquals(2, listView.getAdapter().getCount());
        View row = row(mail);
        assertEquals("Mail", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2024-01-02 03:04:05", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("2024-02-03 14:15:16", ((TextView) row(maps).findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.GONE, photos.getView().findViewById(R.id.intruder_img).getVisibility());
    }

    @Test
    public void viewerSavesSharesDeletesAndCloses() throws Exception {
        open();
        View row = row(mail);
        listView.performItemClick(row, listView.getPositionForView(row), 0);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());

        viewer.findViewById(R.id.img_save).performClick();
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(mail), scan.getData());

        viewer.findViewById(R.id.img_share).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.hn.prolocker.provider", stream.getAuthority());

        viewer.findViewById(R.id.img_close).performClick();
        assertFalse(viewer.isShowing());

        listView.performItemClick(row, listView.getPositionForView(row), 0);
        viewer = ShadowDialog.getLatestDialog();
        viewer.findViewById(R.id.img_delete).performClick();
        assertFalse(viewer.isShowing());
        assertTrue(mail.exists());
        confirm();
        assertFalse(mail.exists());
        assertEquals(1, listView.getAdapter().getCount());
    }

    @Test
    public void viewerOpensOnAPartlyWrittenPhoto() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File cut = new File(AppController.cameraPath, "Cut-2024-03-04_05.06.07.jpg");
        try (FileOutputStream out = new FileOutputStream(cut)) {
            out.write("half".getBytes());
        }
        open();
        View row = row(cut);
        listView.performItemClick(row, listView.getPositionForView(row), 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void longPressDeletesOnePhotoAndDeleteAllTheRest() throws Exception {
        open();
        View row = row(maps);
        listView.getOnItemLongClickListener().onItemLongClick(listView, row, listView.getPositionForView(row), 0);
        assertTrue(maps.exists());
        confirm();
        assertFalse(maps.exists());
        assertTrue(mail.exists());

        photos.getView().findViewById(R.id.delete_all).performClick();
        confirm();
        assertFalse(mail.exists());
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals(app.getString(R.string.there_is_no_photo), text(R.id.tv_nothig));
        assertEquals(View.VISIBLE, photos.getView().findViewById(R.id.intruder_img).getVisibility());
    }

    @Test
    public void emptyStateTellsWhetherTheSelfieIsOff() throws Exception {
        mail.delete();
        maps.delete();
        new AppPrefs(app).putBoolean(R.string.pref_key_camera, false).apply();
        open();
        assertEquals(app.getString(R.string.alarm_is_not_activated), text(R.id.tv_nothig));
        assertFalse(photos.getView().findViewById(R.id.delete_all).isShown());

        // The selfie row turns it on; the texts follow.
        photos.getView().findViewById(R.id.service_status).performClick();
        assertTrue(new AppPrefs(app).getBoolean(R.string.pref_key_camera, false));
        assertEquals(app.getString(R.string.intruder_selfie_enabled), text(R.id.intruder_status_txt));
        assertEquals(app.getString(R.string.there_is_no_photo), text(R.id.tv_nothig));
    }

    @Test
    public void selfieRowAsksForTheCameraFirstAndStatusRowOpensIntruderSettings() throws Exception {
        open();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        photos.getView().findViewById(R.id.service_status).performClick();
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        photos.getView().findViewById(R.id.intruder_status_ll).performClick();
        assertEquals(4, main.getViewPager().getCurrentItem());
    }
}
