/*
 * Lists the .jpg pictures found in the camera folder and shows a selfie on/off status row. It also
 * lets the user preview, save to the gallery, share and delete those pictures. onViewCreated finds
 * the views, wires the listeners, fills images with loadImages and hands that list to a new
 * ImageListAdapter; onResume repeats the reload. Every change to the folder follows one order:
 * change the files, call loadImages, set a new adapter on listView, then call updateEmptyState,
 * which reads the imageCount that loadImages just set. The preview dialog and the fragment's own
 * onClick share currentImagePath, which an item click sets before save or share can be tapped.
 */
package app.intruder.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.hn.prolocker.R;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.classes.ScaledImageView;
import com.hn.prolocker.locker.ui.AppController;
import com.shopgun.android.zoomlayout.ZoomLayout;

import java.io.File;
import java.util.ArrayList;

import app.analytics.AnalyticsLogger;
import app.permission.AppPrefs;
import app.model.FileItem;
import app.ui.adapter.ImageListAdapter;

/**
 * Serves as the click listener for the preview dialog's save and share icons; the other buttons
 * and rows get separate listeners.
 */
public class IntruderImagesFragment extends Fragment implements View.OnClickListener {

    private LinearLayout serviceStatusLayout;
    private LinearLayout intruderStatusLayout, serviceStatusLayoutCopy;
    ImageListAdapter adapter;
    private TextView emptyText;
    private ListView listView;
    /**
     * The list handed to each ImageListAdapter; loadImages clears and refills it in place, while
     * onResume swaps in a new instance before reloading.
     */
    ArrayList<FileItem> images;
    /**
     * Path of the picture open in the preview dialog; set on item click and read by save and
     * share.
     */
    String currentImagePath;
    private FloatingActionButton deleteAllButton;
    private TextView statusText;
    private ImageView statusImage;
    private LinearLayout emptyLayout;
    ScaledImageView previewImage;
    ZoomLayout zoomLayout;
    /**
     * The preview dialog currently shown; replaced on each item click and dismissed by the delete
     * and close icons.
     */
    Dialog dialog;
    /**
     * Number of .jpg entries found by the last loadImages; updateEmptyState relies on this count
     * rather than on the adapter.
     */
    private int imageCount;
    /**
     * These sizes, in sp, are applied to the content, both buttons and the title of the
     * confirmation dialogs after they are shown.
     */
    private float contentTextSize = 13f;
    private float negativeButtonTextSize = 13f;
    private float positiveButtonTextSize = 14f;
    private float titleTextSize = 14f;

    /**
     * Runs last in onViewCreated because updateSelfieStatus reaches updateEmptyState, which needs
     * emptyText, emptyLayout and deleteAllButton already found.
     */
    private void initViews(View view) {
        //camera image and status
        statusText.setTypeface(AppController.secondaryTypeface);
        updateSelfieStatus(AppUtils.isCameraPrefEnabled());
    }


    /**
     * Swaps the text, color and check icon to match enabled, then refreshes the empty-state
     * message, since that message also depends on whether the camera preference is on.
     */
    private void updateSelfieStatus(boolean enabled) {
        if (enabled) {
            statusText.setText(getString(R.string.intruder_selfie_enabled));
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.intruder_enable_color));
            statusImage.setImageResource(R.drawable.ic_check_);
        } else {
            statusText.setText(getString(R.string.intruder_selfie_disabled));
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.intruder_disable_color));
            statusImage.setImageResource(R.drawable.ic_un_check_);
        }
        updateEmptyState();
    }


    /**
     * Decodes the full file at native size (inScaled off) and sizes the preview from its real
     * width/height ratio. decodeFile returns null for an unreadable file, which leaves the preview
     * empty.
     */
    final void loadPreview(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return;
        // Example: a bitmap 480 wide by 640 high gives an aspect ratio of 0.75, which is passed to
        // setAspectRatio before the bitmap is set.
        float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        previewImage.setAspectRatio(aspectRatio);
        previewImage.setImageBitmap(bitmap);
    }

    /**
     * Rebuilds images from the camera folder and records the count. listFiles returns null when
     * the folder is missing or is not a directory, which leaves the list empty and the count at
     * zero.
     */
    final void loadImages() {
        images.clear();
        String path = AppController.cameraPath + File.separator;
        File folder = new File(path);
        File[] listOfImages = folder.listFiles();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (listOfImages != null) {
            // Walks the array from its last entry to its first, so the list ends up in the reverse
            // of the order listFiles returned.
            for (int i = listOfImages.length - 1; i >= 0; i--) {
                FileItem imageItem = new FileItem();
                imageItem.fileName = listOfImages[i].getName();
                imageItem.path = listOfImages[i].getPath();
                // The date and base name are cut from the name before the extension check, so
                // every entry is parsed even if it is then skipped.
                imageItem.date = getDisplayDate(listOfImages[i].getName());
                imageItem.baseName = getBaseName(listOfImages[i].getName());
                // The last four characters are compared case-sensitively, so names ending in .JPG
                // or .jpeg are not listed.
                if (getExtension(listOfImages[i].getName()).equals(".jpg"))
                    images.add(imageItem);
            }
        }
        imageCount = images.toArray().length;
    }


    /**
     * Offers the previewed picture to other apps through a FileProvider content URI whose
     * authority is the package name plus ".provider". The read grant lets the receiving app open
     * that URI. Any failure, such as a path outside the provider's configured roots, is only
     * printed.
     */
    private void shareImage() {
        try {
            File imageFile = new File(currentImagePath);
            Uri imageUri = FileProvider.getUriForFile(
                    AppController.appContext,
                    AppController.appContext.getApplicationContext()
                            .getPackageName() + ".provider", imageFile);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            AppController.currentActivity.startActivity(Intent.createChooser(sendIntent, "share image  "));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the empty layout and hides the delete-all button when imageCount is zero. The message
     * depends on the camera preference: "not activated" when it is off, "no photo" when it is on.
     * When pictures exist, only the layout is hidden, and emptyText keeps whatever visibility it
     * had.
     */
    final void updateEmptyState() {
        if (imageCount == 0) {
            if (!AppUtils.isCameraPrefEnabled()) {
                emptyText.setText(getString(R.string.alarm_is_not_activated));
                emptyText.setTextColor(getResources().getColor(R.color.flat_red));
            } else {
                emptyText.setText(getString(R.string.there_is_no_photo));
                emptyText.setTextColor(Color.parseColor("#999999"));
            }
            emptyText.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            deleteAllButton.hide();
        } else {
            emptyLayout.setVisibility(View.GONE);
            deleteAllButton.show();
        }
    }

    /**
     * Returns the name without its last 24 characters. Example: a 30-character name keeps its
     * first 6. A name shorter than 24 characters makes substring throw, and the literal text
     * "null" is returned instead.
     */
    public String getBaseName(String imageName) {
        String baseName = "null";
        try {
            baseName = imageName.substring(0, imageName.length() - 24);

        } catch (Exception e) {
            //we already set it to null
        }
        return baseName;

    }


    /**
     * Asks for confirmation, then deletes every listed .jpg in the camera folder. The list is
     * reloaded first so that files added since the last refresh are included, and each path is
     * passed to scanMediaFile after its delete. A second reload and a new adapter bring the list
     * and the empty state up to date. Text sizes and the negative button font are set on the views
     * of the shown dialog.
     */
    public void showDeleteAllDialog(final Activity activity) {
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .buttonsGravity(GravityEnum.START)
                .typeface(AppController.secondaryTypeface, AppController.primaryTypeface)
                .content("Are you sure to delete all pictures ? ")
                .positiveText("Delete")
                .negativeText("Cancel")
                .title("Delete")
                .positiveColor(activity.getResources().getColor(R.color.flat_red))
                .negativeColor(activity.getResources().getColor(R.color.light_gray))
                .contentColor(Color.BLACK)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        AnalyticsLogger.logEventWithDefaultContext("deleting_intruder_image");
                        loadImages();
                        // The loop bound and the get calls read the same list, which nothing
                        // inside the loop changes.
                        for (int i = 0; i < images.toArray().length; i++) {
                            File fdelete = new File(images.get(i).path);
                            try {
                                fdelete.delete();
                            } catch (Exception ex) {
                                Crashlytics.log(ex.getMessage());
                            }
                            AppUtils.scanMediaFile(images.get(i).path, AppController.appContext);
                        }
                        loadImages();
                        adapter = new ImageListAdapter(getActivity(), images);
                        listView.setAdapter(adapter);
                        updateEmptyState();

                    }
                })
                .show();
        setDialogWidth(activity, dialog);

        TextView negative = dialog.getActionButton(DialogAction.NEGATIVE);
        TextView positive = dialog.getActionButton(DialogAction.POSITIVE);
        TextView contentText = dialog.getContentView();
        TextView titleText = dialog.getTitleView();
        negative.setTypeface(AppController.primaryTypeface);
        negative.setTextSize(negativeButtonTextSize);
        positive.setTextSize(positiveButtonTextSize);
        contentText.setTextSize(contentTextSize);
        titleText.setTextSize(titleTextSize);

    }

    /**
     * Asks before deleting one picture. position only supplies the base name and date shown in the
     * message, while currentPath, read from the tapped row, names the file that is actually
     * deleted; callers pass both from the same row. After the delete, the list, adapter and empty
     * state are rebuilt the same way as in delete-all, and any exception is printed.
     */
    public void showDeletePictureDialog(final Activity activity, final int position, final String currentPath) {

        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .buttonsGravity(GravityEnum.START)
                .content("Are you sure to delete \n" + images.get(position).baseName + " " + images.get(position).date + "\t?")
                .positiveText("Delete")
                .negativeText("Cancel")
                .title("Delete picture")
                .positiveColor(activity.getResources().getColor(R.color.flat_red))
                .negativeColor(activity.getResources().getColor(R.color.light_gray))
                .contentColor(Color.BLACK)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        try {
                            File fdelete = new File(currentPath);
                            fdelete.delete();
                            AppUtils.scanMediaFile(currentPath, activity);
                            loadImages();
                            adapter = new ImageListAdapter(activity, images);
                            listView.setAdapter(adapter);
                            updateEmptyState();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .show();
        setDialogWidth(activity, dialog);

        TextView negative = dialog.getActionButton(DialogAction.NEGATIVE);
        TextView positive = dialog.getActionButton(DialogAction.POSITIVE);
        TextView contentText = dialog.getContentView();
        TextView titleText = dialog.getTitleView();
        negative.setTypeface(AppController.primaryTypeface);
        negative.setTextSize(negativeButtonTextSize);
        positive.setTextSize(positiveButtonTextSize);
        contentText.setTextSize(contentTextSize);
        titleText.setTextSize(titleTextSize);
    }

    /**
     * Picks the dialog window width from the screen size class: 380dp on large screens, 500dp on
     * extra-large and wrap content otherwise; the height always wraps. Example: at a density of
     * 2.0, 380dp becomes 760 pixels. The current window attributes are copied first, so only the
     * width and height change.
     */
    public void setDialogWidth(Activity activity, MaterialDialog dialog) {

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Context context = activity.getApplicationContext();
        // The mask keeps only the size-class bits, dropping the other flags packed into
        // screenLayout.
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 380, activity.getResources().getDisplayMetrics());
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, activity.getResources().getDisplayMetrics());
                break;
            default:
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                break;

        }
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Takes the characters from 23 before the end to 4 before the end, then turns dots into colons
     * and underscores into spaces. Example: for a name of length 40 this is the substring from
     * index 17 to 36, which is 19 characters. A name shorter than 23 characters leaves the literal
     * text "null".
     */
    public String getDisplayDate(String imageName) {
        String displayDate = "null";
        try {
            displayDate = imageName.substring(imageName.length() - 23, imageName.length() - 4).replace(".", ":").replace("_", " ");
        } catch (Exception e) {
            //we already initilize string value to null that is why we need try and catch here
        }

        return displayDate;
    }

    /**
     * Sets only the check icon from the stored camera preference; the status text and the empty
     * state are left untouched.
     */
    public void refreshCameraIcon(boolean value) {
        AppPrefs prefs = new AppPrefs(AppController.appContext);
        try {
            if (prefs.getBoolean(R.string.pref_key_camera, R.bool.pref_def_camera)) {
                statusImage.setImageResource(R.drawable.ic_check_);
            } else {
                statusImage.setImageResource(R.drawable.ic_un_check_);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getExtension(String imageName) {

        return imageName.substring(imageName.length() - 4, imageName.length());
    }

    /**
     * True only when camera permission is granted and the stored preference is on. Without
     * permission it also writes the preference as false, so a revoked permission turns the feature
     * off for later reads.
     */
    public boolean isCameraEnabled() {
        boolean status = false;
        AppPrefs prefs = new AppPrefs(AppController.appContext);
        if (AppUtils.hasCameraPermission()) {
            if (prefs.getBoolean(R.string.pref_key_camera, R.bool.pref_def_camera))
                status = true;
        } else {
            prefs.putBoolean(R.string.pref_key_camera, false).apply();
        }
        return status;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.images_fragment, container, false);
    }

    /**
     * Order matters here. The status views are found before isCameraEnabled sets the first icon
     * and text, and listView, emptyText and deleteAllButton are found before the first loadImages
     * and updateEmptyState. serviceStatusLayout and serviceStatusLayoutCopy both point to the same
     * view id.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusImage = (ImageView) view.findViewById(R.id.intruder_status_img);
        intruderStatusLayout = (LinearLayout) view.findViewById(R.id.intruder_status_ll);

        serviceStatusLayout = (LinearLayout) view.findViewById(R.id.service_status);
        emptyLayout = (LinearLayout) view.findViewById(R.id.intruder_img);
        serviceStatusLayoutCopy = (LinearLayout) view.findViewById(R.id.service_status);
        intruderStatusLayout.setOnClickListener(new ViewPagerTabClickListener(this));

        statusText = (TextView) view.findViewById(R.id.intruder_status_txt);

        // This first text is soon replaced, when initViews calls updateSelfieStatus with string
        // resources.
        if (isCameraEnabled()) {
            statusImage.setImageResource(R.drawable.ic_check_);
            statusText.setText("Active");
        } else {
            statusImage.setImageResource(R.drawable.ic_un_check_);
            statusText.setText("de Active");
        }

        // Toggles the camera preference. Without camera permission it opens PermissionsActivity
        // instead and leaves the preference as it is.
        serviceStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppPrefs prefs = new AppPrefs(AppController.appContext);
                boolean camera = false;
                // camera holds the value from before the toggle, so camera == false below means
                // the feature was just switched on; isPrefSaved follows the new state.
                camera = prefs.getBoolean(R.string.pref_key_camera, R.bool.pref_def_camera);
                //here is activation button is on
                if (AppUtils.hasCameraPermission() == false) {
                    Intent intent = new Intent(getActivity(), PermissionsActivity.class);
                    MainActivity.checkUnlockOnResume = false;
                    startActivity(intent);
                } else {
                    prefs.putBoolean(R.string.pref_key_camera, !camera).apply();
                    //camera pref enabled here
                    if (camera == false) {
                        AppController.isPrefSaved = true;
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            // no recorder service to stop in this app
                        }
                    } else {
                        //camera pref desabled here
                        AppController.isPrefSaved = false;
                    }


                }
                // Icon, status text and empty-state text follow what was saved.
                updateSelfieStatus(isCameraEnabled());

            }
        });

        listView = (ListView) view.findViewById(R.id.lv_images);
        emptyText = (TextView) view.findViewById(R.id.tv_nothig);
        deleteAllButton = (FloatingActionButton) view.findViewById(R.id.delete_all);

        emptyText.setTypeface(AppController.primaryTypeface);
        // images must exist before loadImages, which starts by clearing it.
        images = new ArrayList<FileItem>();
        loadImages();

        adapter = new ImageListAdapter(getActivity(), images);
        listView.setAdapter(adapter);

        //show empty text if there is no item in the list
        updateEmptyState();

        //image item clicked listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The path comes from the row's tv_path text rather than from images, so it
                // matches what the adapter displayed for that row.
                final String currentPath = (String) ((TextView) view.findViewById(R.id.tv_path)).getText();

                dialog = new Dialog(getActivity(), R.style.Theme_Translucent);
                dialog.setContentView(R.layout.image_preview);
                dialog.show();
                zoomLayout = (ZoomLayout) dialog.findViewById(R.id.zoom_layout);
                // Zoom stays off while the bitmap is decoded and the preview is sized, and is
                // switched back on afterwards.
                zoomLayout.setEnabled(false);

                previewImage = (ScaledImageView) dialog.findViewById(R.id.imageView);
                currentImagePath = currentPath;
                loadPreview(currentPath);
                zoomLayout.setEnabled(true);

                ImageView saveIm = (ImageView) dialog.findViewById(R.id.img_save);
                ImageView deleteImage = (ImageView) dialog.findViewById(R.id.img_delete);
                ImageView shareIm = (ImageView) dialog.findViewById(R.id.img_share);
                ImageView closeIm = (ImageView) dialog.findViewById(R.id.img_close);

                // Save and share go to this fragment's onClick, which uses the currentImagePath
                // set just above.
                saveIm.setOnClickListener(IntruderImagesFragment.this);
                shareIm.setOnClickListener(IntruderImagesFragment.this);

                final Activity activity = getActivity();

                deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The preview is dismissed before the confirmation opens, so only one
                            // of the two dialogs is on screen.
                            dialog.dismiss();
                            showDeletePictureDialog(activity, position, currentPath);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                closeIm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        //image item long clicked listener
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Activity activity = getActivity();
                final String currentPath = (String) ((TextView) view.findViewById(R.id.tv_path)).getText();

                showDeletePictureDialog(activity, position, currentPath);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAllDialog(getActivity());
            }
        });

        initViews(view);
    }

    /**
     * Save only passes the current file to scanMediaFile and shows a toast; the file itself stays
     * where it is.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_save:
                AnalyticsLogger.logEventWithDefaultContext("intruder_image_save_button_clicked");
                AppUtils.scanMediaFile(currentImagePath, AppController.appContext);
                AppUtils.showToast(AppController.appContext, "Image added to gallery", 2);
                break;
            case R.id.img_share:
                AnalyticsLogger.logEventWithDefaultContext("intruder_image_share_button_clicked");
                shareImage();
                break;

        }
    }

    /**
     * Refreshes the status and rebuilds the list each time the fragment resumes, picking up any
     * change to the camera folder or the camera permission. The null check skips the status update
     * if the views are not yet found, and any exception in the refresh is swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (statusImage != null)
                updateSelfieStatus(isCameraEnabled());

            images = new ArrayList<FileItem>();
            loadImages();

            adapter = new ImageListAdapter(getActivity(), images);
            listView.setAdapter(adapter);

            //show empty text if there is no item in the list
            updateEmptyState();
        } catch (Exception e) {
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
