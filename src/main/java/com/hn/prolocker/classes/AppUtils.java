package com.hn.prolocker.classes;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;
import app.analytics.AnalyticsLogger;
import app.store.AppConfig;
import app.permission.AccessibilityHelper;
import app.permission.AppLogger;
import app.permission.AppPrefs;
import app.widget.popup.InfoPopup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hn.prolocker.R;
import com.hn.prolocker.activity.MainActivity;
import com.hn.prolocker.locker.ui.AppController;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ابزارهای عمومی برنامه: تنظیمات، دیالوگ ها، مجوزها و بارگذاری تصویر.
 */
public class AppUtils {
    /**
     * A Boolean wrapper starting at false. Unboxing it is safe as long as nothing sets it to null.
     */
    public static Boolean enabled = false;
    /**
     * دسترسی به تنظیمات  اندازه فونت
     **/
    public static float contentTextSize = 13f;
    public static float positiveTextSize = 13f;
    public static float negativeTextSize = 14f;
    public static float titleTextSize = 14f;
    /**
     * Request code whose result MainActivity handles as the answer to the overlay permission.
     */
    public static int overlayPermissionRequestCode = 51;
    /**
     * Shared by every loadImage call as the load strategy.
     */
    public static DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    /**
     * A multiplier of 1 loads at full size. Smaller values shrink every image the loaders request.
     */
    private static float thumbnailMultiplier = 1f;
    /**
     * RGB_565 uses 2 bytes per pixel and has no alpha. Images with transparency may lose it.
     */
    private static DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;

    /**
     * گرفتن عدد صحیح از ذخیره سازی
     *
     * @param activity فعالیت
     * @param name     کلید
     * @param def      پیشفرض
     * @return مقدار ذخیره شده
     */
    public static int getIntSetting(Activity activity, String name, int def) {
        // Every setting method uses the same "App_Settings" file in private mode (0), so all the
        // get and put methods here share one key space.
        return activity.getSharedPreferences("App_Settings",
                Context.MODE_PRIVATE).getInt(name, def);
    }

    /**
     * تبدیل مقدار دی پی به پیکسل
     *
     * @param context زمینه برنامه
     * @param dp      مقدار دی پی
     * @return مقدار پیکسل
     */
    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * گرفتن عدد صحیح از ذخیره سازی
     *
     * @param context زمینه برنامه
     * @param name    کلید
     * @param def     عدد پیشفرض
     * @return مقدار ذخیره شده
     */
    public static int getIntSetting(Context context, String name, int def) {
        return context.getSharedPreferences("App_Settings",
                Context.MODE_PRIVATE).getInt(name, def);
    }

    /**
     * تبدیل فاصله دو زمان میلی ثانیه ای به واحد زمانی دیگر
     *
     * @param start        زمان شروع به میلی ثانیه
     * @param stop         زمان پایان به میلی ثانیه
     * @param desiredUnits بازه زمانی جدید
     * @return ارزش برگشت
     */
    public static long convertDuration(long start, long stop, TimeUnit desiredUnits) {
        // The difference is taken before converting, so a stop earlier than the start gives a
        // negative result. convert truncates toward zero, so 1999 ms becomes 1 second.
        long diff = stop - start;
        return desiredUnits.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * @param context زمینه برنامه
     * @param name    کلید
     * @param def     عدد پیشفرض
     * @return مقدار ذخیره شده
     */
    public static long getLongSetting(Context context, String name, long def) {
        return context.getSharedPreferences("App_Settings",
                Context.MODE_PRIVATE).getLong(name, def);
    }

    /**
     * ایجاد یک متن بتمپ
     *
     * @param context Resources
     * @param text    متن
     * @param font    فونت
     * @param color   رنگ
     * @param text_h  ارتفاع متن به دی پی
     * @return بیت مپ ساخته شده
     */
    public static Bitmap createTextBitmap(Context context, String text, Typeface font, int color, float text_h) {
        // The text height arrives in dp and is turned into pixels once here, so every size below
        // follows screen density.
        int textSize = dpToPx(context, text_h);
        // Horizontal padding is one ninth of the text height in pixels. For example, 36 px text
        // gets 4 px on each side, and integer division drops any remainder.
        int padding = textSize / 9;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(font);
        paint.setColor(color);
        paint.setTextSize(textSize);

        // Width is the measured text plus padding on both sides, so the glyphs never touch the
        // bitmap edges.
        int text_w = (int) (paint.measureText(text) + padding * 2);
        // Height is the pixel size divided by 0.75, leaving room below the baseline for
        // descenders. For example, a 36 px text size gives a 48 px tall bitmap.
        int height = (int) (textSize / 0.75);

        // ARGB_4444 keeps transparency around the glyphs at half the memory of ARGB_8888. Both
        // sides must be positive, because createBitmap throws on a zero width or height, for
        // example when the text height is 0.
        Bitmap bmp = Bitmap.createBitmap(text_w, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        // Text is drawn with its baseline at y equal to the text size, so ascenders fit above it
        // and the extra height from the 0.75 ratio holds descenders.
        canvas.drawText(text, padding, textSize, paint);

        return bmp;
    }

    /**
     * دریافت تایپفیس
     *
     * @param context  resourece
     * @param fontType نوع فونت
     */
    public static Typeface getTypeface(Context context, int fontType) {
        // 1 and any unknown value give the default typeface, and only 2 gives bold.
        if (fontType == 1)
            return Typeface.DEFAULT;
        else if (fontType == 2)
            return Typeface.DEFAULT_BOLD;

        return Typeface.DEFAULT;
    }

    /**
     * ساختن دیا لوگ اطلاعاتی
     *
     * @param context     Resources
     * @param title       عنوان مربوط به ‌دیالوگ
     * @param desc        متن توضیح (استفاده نمی شود)
     * @param buttontxt   متن دکمه
     * @param color       رنگ (استفاده نمی شود)
     * @param dialogLayut لیوت مربوط به ‌دیالوگ
     * @param actBtnTxt   نام دکمه
     * @return ‌برگشت مقدار ‌کلاس نمایش پیام
     */
    public static InfoPopup createInfoDialog(Activity context, String title
            , String desc, String buttontxt, int color, View dialogLayut, final String actBtnTxt) {
        Resources res = context.getResources();
        // The close icon is loaded from resources each time a dialog is built.
        Drawable colorDrawable = res.getDrawable(R.drawable.close);

        InfoPopup builder = new InfoPopup(context);
        builder.setTitle(title);
        builder.setButtonText(buttontxt);
        builder.setBackgroundColor(Color.WHITE);
        builder.setTextColor(Color.BLACK);
        builder.setTitleTextSize(16);
        builder.setTextSize(14);
        builder.setCloseIcon(colorDrawable);
        builder.setActionText(actBtnTxt);
        // desc and color are accepted but not read here.
        builder.setContentLayout(dialogLayut);

        return builder;
    }

    /**
     * ‌مربوط به شماره نسخه
     *
     * @param activity activity
     * @return App version
     */
    public static String getVersionName(Activity activity) {
        // The string "?" is returned when the package lookup fails.
        String version = "?";
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return version;
    }

    /**
     * گرفتن رشته از ذخیره سازی
     *
     * @param context زمینه برنامه
     * @param name    کلید
     * @param def     مقدار پیشفرض
     * @return برگشت رشته
     */
    public static String getStringSetting(Context context, String name, String def) {
        return context.getSharedPreferences("App_Settings",
                Context.MODE_PRIVATE).getString(name, def);

    }

    /**
     * دستیابی به ارسال ایمیل بازخورد
     *
     * @param ctx         Resources
     * @param description عنوان مربوط به ارسال ایمیل
     */
    public static void sendFeedbackEmail(Activity ctx, String description) {
        Intent send = new Intent(Intent.ACTION_SENDTO);
        // The mailto scheme with ACTION_SENDTO limits the chooser to email apps.
        send.setData(Uri.parse("mailto:"));
        send.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        send.putExtra(Intent.EXTRA_TEXT, "");
        send.putExtra(Intent.EXTRA_SUBJECT, description + " " + ctx.getString(R.string.version)
                + " - " + getVersionName(ctx));
        // The flag is cleared before the chooser opens, so returning from the mail app is handled
        // as a normal resume.
        MainActivity.checkUnlockOnResume = false;

        // The chooser is always shown, even when only one email app can handle the intent.
        ctx.startActivity(Intent.createChooser(send, ctx.getString
                (R.string.send_email)));
    }

    /**
     * ساختن ‌دیالوگ دسترسی برای قفل گذاری
     *
     * @param activity resources
     * @param isUpdate اگر false باشد متن دوم توضیح نمایش داده می شود
     */
    public static void showAccessibilityDialog(final Activity activity, boolean isUpdate) {
        AnalyticsLogger.logEventWithDefaultContext("accessibility_activation_dialog_opened");


        // autoDismiss(false) keeps the dialog open after a button press. The callback object
        // decides when it closes.
        final MaterialDialog mMaterialDialog = new MaterialDialog.Builder(activity)
                .buttonsGravity(GravityEnum.START)
                .typeface(AppController.secondaryTypeface, AppController.primaryTypeface)
                .content(activity.getString(R.string.access_usage_desc))
                .negativeText(activity.getString(R.string.cancel_b))
                .positiveText(activity.getString(R.string.activation))
                .title(activity.getString(R.string.lollipop_description_title))
                .contentColor(Color.BLACK)
                .titleColor(Color.RED)
                .autoDismiss(false)
                .negativeColor(ContextCompat.getColor(activity, R.color.light_gray))
                .positiveColor(ContextCompat.getColor(activity, R.color.flat_green))
                .callback(new AccessibilityDialogCallback(activity))
                .show();

        // Width is set only after the dialog is shown, so the window attributes belong to the live
        // window.
        setDialogWidth(activity, mMaterialDialog);


        final TextView negative =
                mMaterialDialog.getActionButton(DialogAction.NEGATIVE);
        final TextView positive = mMaterialDialog.getActionButton(DialogAction.POSITIVE);
        final TextView content = mMaterialDialog.getContentView();
        final TextView title = mMaterialDialog.getTitleView();

        // When this is not an update, the content set by the builder is replaced with the second
        // description text. The dialog is already visible, so the text changes in place.
        if (!isUpdate) {
            content.setText(activity.getString(R.string.access_usage_desc_2));
        }

        negative.setTypeface(AppController.primaryTypeface);

        // Sizes come from the shared static fields, so every dialog changes together when a field
        // is edited.
        negative.setTextSize(negativeTextSize);
        positive.setTextSize(positiveTextSize);
        content.setTextSize(contentTextSize);
        title.setTextSize(titleTextSize);
    }

    /**
     * ساخت پایگاه داده لیست پیام
     *
     * @param context resource
     */
    public static void createMessageTable(Context context) {
        // The database is opened, the table is created if it is missing, and the database is
        // closed in finally on both paths.
        SQLiteDatabase myDatabase = null;
        try {
            myDatabase = context.openOrCreateDatabase("AppData", Context.MODE_PRIVATE, null);
            // IF NOT EXISTS makes repeat calls harmless. An existing table keeps its old columns.
            myDatabase.execSQL("CREATE TABLE IF NOT EXISTS DialogMsg " +
                    "(_id INTEGER, type VARCHAR, title VARCHAR, comment VARCHAR " +
                    ", buttontxt VARCHAR, msglink VARCHAR, bannerLink VARCHAR" +
                    ", appPkgName VARCHAR," +
                    "targetPkgName VARCHAR, countOfPrev int);");
        } catch (Exception e) {
            // Failures are swallowed, so callers cannot tell whether the table exists.
            return;
        } finally
        {
            if (myDatabase != null)
                myDatabase.close();
        }
    }

    /**
     * تنظیم عرض دیالوگ بر اساس اندازه صفحه
     *
     * @param context         زمینه برنامه
     * @param mMaterialDialog dialog مقدار
     */
    public static void setDialogWidth(Context context, MaterialDialog mMaterialDialog) {
        // Only the screen size bits of screenLayout are kept. The other bits hold layout direction
        // and aspect flags that would never match the cases below.
        int scrSize = context.getApplicationContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current window attributes first keeps gravity, flags and dim settings. Only
        // the size is overwritten afterwards.
        lp.copyFrom(mMaterialDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        switch (scrSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                // Large screens get a fixed 380 dp width, so the dialog does not stretch across a
                // tablet. At density 2.0 this is 760 px.
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        380, context.getResources().getDisplayMetrics());
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                // Extra large screens get 500 dp. At density 2.0 this is 1000 px.
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        500, context.getResources().getDisplayMetrics());
                break;
            default:
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // Attributes are applied after show(), because the dialog window exists by then. Callers
        // always call this method right after show().
        mMaterialDialog.getWindow().setAttributes(lp);
    }

    /**
     * ارسال متن به برنامه های دیگر
     *
     * @param Mycontext زمینه برنامه
     * @param text      متن
     */
    public static void shareText(Context Mycontext, String text) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            // The chooser lets the user pick the target. If no app matches, the exception shows an
            // error toast.
            Mycontext.startActivity(Intent.createChooser(intent, "share"));
        } catch (Exception e) {
            showToast(Mycontext, Mycontext.getString(R.string.encountred_error), Gravity.BOTTOM);
            e.printStackTrace();
        }
    }

    /**
     * قرار دادن یک مقدار بولین ذخیره سازی
     *
     * @param context زمینه برنامه
     * @param name    کلید
     * @param def     مقدار
     */
    public static void putBooleanSetting(Context context, String name, Boolean def) {
        SharedPreferences.Editor editor = context.getSharedPreferences("App_Settings", Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(name, def);
        // commit() writes synchronously and blocks the calling thread until the disk write
        // finishes, unlike apply().
        editor.commit();
    }

    /**
     * بارگذاری مقدار عکس
     *
     * @param loader   بارگذار
     * @param resId    شناسه منبع
     * @param defImage مقدار پیشفرض تصویر
     * @param image    ImageView
     */
    public static void loadImage(Object loader, int resId, final int defImage, ImageView image,
                                 final boolean noCrossFade, RequestListener<Drawable> listener) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(diskCacheStrategy)
                .sizeMultiplier(thumbnailMultiplier)
                .format(decodeFormat);

        // Zero or a negative id means no placeholder, because resource ids are positive.
        if (defImage > 0) {
            options.placeholder(defImage);
        }
        if (noCrossFade){
            options.dontAnimate();
        }

        // The request stays null if the loader cannot be cast to Context. In that case nothing is
        // loaded and the listener is never attached.
        RequestBuilder<Drawable> request = null;

        // Fragment is checked first and FragmentActivity before Activity. FragmentActivity extends
        // Activity, so this order picks the most specific lifecycle owner.
        if (loader instanceof Fragment) {
            RequestManager manager = Glide.with((Fragment) loader);
            request = manager.load(resId);

        } else if (loader instanceof FragmentActivity) {
            RequestManager manager = Glide.with((FragmentActivity) loader);
            request = manager.load(resId);

        } else if (loader instanceof Activity) {
            RequestManager manager = Glide.with((Activity) loader);
            request = manager.load(resId);


        } else {
            try {
                // Any other object is cast to Context. A ClassCastException is caught, logged by
                // class name, and the load is skipped. A null loader also fails here and is not
                // logged by name.
                Context context = (Context) loader;
                request = Glide.with(context).load(resId);
            } catch (Exception e) {
                AppLogger.log("Cannot convert " + loader.getClass().getSimpleName() + " to Context.");
            }
        }

        if (request != null) {
            if (listener != null) {
                request.addListener(listener);
            }
            // Options are applied after the listener is added and before into(), which starts the
            // load.
            request.apply(options);
            request.into(image);
        }
    }

    /**
     * بارگذاری مقدار عکس
     *
     * @param loader   بارگذار
     * @param resId    تصویر
     * @param defImage مقدار پیشفرض تصویر
     * @param image    ImageView
     */
    public static void loadImage(Object loader, Drawable resId, final int defImage, ImageView image,
                                 final boolean noCrossFade, RequestListener<Drawable> listener) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(diskCacheStrategy)
                .sizeMultiplier(thumbnailMultiplier)
                .format(decodeFormat);

        if (defImage > 0) {
            options.placeholder(defImage);
        }
        if (noCrossFade){
            options.dontAnimate();
        }
        RequestBuilder<Drawable> request = null;

        // Same dispatch order as the resource-id variant, but the source here is a Drawable
        // object.
        if (loader instanceof Fragment) {
            RequestManager manager = Glide.with((Fragment) loader);
            request = manager.load(resId);

        } else if (loader instanceof FragmentActivity) {
            RequestManager manager = Glide.with((FragmentActivity) loader);
            request = manager.load(resId);

        } else if (loader instanceof Activity) {
            RequestManager manager = Glide.with((Activity) loader);
            request = manager.load(resId);

        } else {
            try {
                Context context = (Context) loader;
                request = Glide.with(context).load(resId);
            } catch (Exception e) {
                AppLogger.log("Cannot convert " + loader.getClass().getSimpleName() + " to Context.");
            }
        }

        if (request != null) {
            if (listener != null) {
                request.addListener(listener);
            }
            request.apply(options);
            request.into(image);
        }
    }


    /**
     * بارگذاری مقدار عکس
     *
     * @param loader   بارگذار
     * @param url      متن URL
     * @param defImage مقدار پیشفرض تصویر
     * @param image    ImageView
     */
    public static void loadImage(Object loader, Uri url, final int defImage, ImageView image,
                                 final boolean noCrossFade, RequestListener<Drawable> listener) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(diskCacheStrategy)
                .sizeMultiplier(thumbnailMultiplier)
                .format(decodeFormat);

        if (defImage > 0) {
            options.placeholder(defImage);
        }

        if (noCrossFade){
            options.dontAnimate();
        }

        RequestBuilder<Drawable> request = null;
        // Same dispatch order as the other loadImage variants, with a Uri as the source.
        if (loader instanceof Fragment) {
            RequestManager manager = Glide.with((Fragment) loader);
            request = manager.load(url);

        } else if (loader instanceof FragmentActivity) {
            RequestManager manager = Glide.with((FragmentActivity) loader);
            request = manager.load(url);


        } else if (loader instanceof Activity) {
            RequestManager manager = Glide.with((Activity) loader);
            request = manager.load(url);


        } else {
            // loader is an application context , we will try to check for its accuracy
            try {
                Context context = (Context) loader;
                request = Glide.with(context).load(url);
            } catch (Exception e) {
                AppLogger.log("Cannot convert " + loader.getClass().getSimpleName() + " to Context.");
            }
        }

        if (request != null) {
            if (listener != null) {
                request.addListener(listener);
            }
            request.apply(options);
            request.into(image);
        }
    }

    /**
     * بارگذاری مقدار عکس
     *
     * @param loader   بارگذار
     * @param url      متن URL
     * @param defImage مقدار پیشفرض تصویر
     * @param image    ImageView
     */
    public static void loadImage(Object loader, String url, final int defImage, ImageView image,
                                 final boolean noCrossFade, RequestListener<Drawable> listener) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(diskCacheStrategy)
                .sizeMultiplier(thumbnailMultiplier)
                .format(decodeFormat);

        if (defImage > 0) {
            options.placeholder(defImage);
        }
        if (noCrossFade){
            options.dontAnimate();
        }

        RequestBuilder<Drawable> request = null;
        // Same dispatch order, with a string URL as the source.
        if (loader instanceof Fragment) {
            RequestManager manager = Glide.with((Fragment) loader);
            request = manager.load(url);

        } else if (loader instanceof FragmentActivity) {
            RequestManager manager = Glide.with((FragmentActivity) loader);
            request = manager.load(url);

        } else if (loader instanceof Activity) {
            RequestManager manager = Glide.with((Activity) loader);
            request = manager.load(url);


        } else {
            // loader is an application context , we will try to check for its accuracy
            try {
                Context context = (Context) loader;
                request = Glide.with(context).load(url);
            } catch (Exception e) {
                AppLogger.log("Cannot convert " + loader.getClass().getSimpleName() + " to Context.");
            }
        }

        if (request != null) {
            if (listener != null) {
                request.addListener(listener);
            }
            request.apply(options);
            request.into(image);
        }
    }

    /**
     * اعلام فایل به اسکنر رسانه
     *
     * @param path    محل پرونده
     * @param context زمینه برنامه
     */
    public static void scanMediaFile(String path, Context context) {
        // A null path returns quietly. Any other path is sent as a file Uri, even if the file does
        // not exist.
        if (path == null)
            return;
        Intent mediaScanIntent = new
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri fileContentUri = Uri.fromFile(file);
        mediaScanIntent.setData(fileContentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * ساخت پوشه داده برنامه
     *
     * @return true اگر پوشه ساخته شد
     */
    public static boolean makeDataDirectory() {
        // The result depends entirely on the directory creation, so an existing directory reports
        // false.
        return makeDirectory(AppController.dataPath);
    }

    /**
     * بررسی مجوز نوشتن در حافظه (API Level> = M)
     *
     * @param activity فعالیت برای بررسی مجوز
     * @param pendingPermissions مجوز هایی که هنوز داده نشده اند
     * @return true اگر مجوز داده شده باشد
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkStoragePermission(Activity activity, List<String> pendingPermissions) {
        boolean granted = true;
        // The list is cleared first, so stale entries from an earlier call never remain. Callers
        // must pass a mutable list.
        pendingPermissions.clear();
        // Only WRITE_EXTERNAL_STORAGE is checked. The method returns true exactly when nothing was
        // added to the list.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            granted = false;
        }
        return granted;
    }

    /**
     * تنظیمات دستیابی به یک عدد درست یا غلط
     *
     * @param context    زمینه برنامه
     * @param name       کلید
     * @param defPreseto مقدار پیشفرض
     * @return تنظیم ارزش مقدار برگشت
     */
    public static boolean getBooleanSetting(Context context, String name, boolean defPreseto) {

        return context.getSharedPreferences("App_Settings",
                Context.MODE_PRIVATE).getBoolean(name, defPreseto);

    }

    /* ساخت پوشه؛ در صورت موفقیت true */
    public static boolean makeDirectory(String direcPath) {
        try {
            File filedir = new File(direcPath);
            // mkdirs returns false when the directory already exists. Callers therefore get false
            // both on failure and when the folder is already there.
            return filedir.mkdirs();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * ساختن قصد برای دستیابی فروشگاه
     *
     * @param context Resources
     * @return قصد
     */
    public static Intent buildStoreIntent(Context context) {
        String packageName = context.getPackageName();
        Intent intent = null;
        String packageStore = null;
        // The store name picks both the link and the store package. In the default case no package
        // is set, so any app handling the market scheme can take the intent.
        switch (AppConfig.storeName) {
            case "playstore":
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                packageStore = "com.android.vending";
                break;
            case "bazaar":
                // This branch alone uses ACTION_EDIT and not ACTION_VIEW, and the target store app
                // must accept that action.
                intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse("http://cafebazaar.ir/app/" + packageName + "/?l=fa"));
                packageStore = "com.farsitel.bazaar";
                break;
            case "myket":
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("myket://comment/#Intent;scheme=comment;package="+packageName+";end"));
                packageStore = "ir.mservices.market";
                break;
            case "iranapps":
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://iranapps.ir/app/"+packageName+"?a=comment&r=5"));
                packageStore = "ir.tgbs.android.iranapp";
                break;
            default:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                break;
        }
        // Setting the package sends the intent straight to that store app. If that app is not
        // installed, startActivity throws ActivityNotFoundException at the caller.
        if (packageStore != null)
            intent.setPackage(packageStore);
        return intent;
    }

    /**
     * تبدیل ارقام فارسی و عربی به انگلیسی
     *
     * @param string متن
     * @return مقدار محاسبه شده
     */
    public static String toEnglishDigits(String string) {
        char[] digits = string.toCharArray();
        for (int i = 0; i < digits.length; ++i) {
            // Both Extended Arabic-Indic (Persian) and Arabic-Indic digits map to ASCII. All other
            // characters pass through unchanged, and a null string throws.
            if (digits[i] == '۰') {
                digits[i] = '0';
            } else if (digits[i] == '۱') {
                digits[i] = '1';
            } else if (digits[i] == '۲') {
                digits[i] = '2';
            } else if (digits[i] == '۳') {
                digits[i] = '3';
            } else if (digits[i] == '۴') {
                digits[i] = '4';
            } else if (digits[i] == '۵') {
                digits[i] = '5';
            } else if (digits[i] == '۶') {
                digits[i] = '6';
            } else if (digits[i] == '۷') {
                digits[i] = '7';
            } else if (digits[i] == '۸') {
                digits[i] = '8';
            } else if (digits[i] == '۹') {
                digits[i] = '9';
            } else if (digits[i] == '٠') {
                digits[i] = '0';
            } else if (digits[i] == '١') {
                digits[i] = '1';
            } else if (digits[i] == '٢') {
                digits[i] = '2';
            } else if (digits[i] == '٣') {
                digits[i] = '3';
            } else if (digits[i] == '٤') {
                digits[i] = '4';
            } else if (digits[i] == '٥') {
                digits[i] = '5';
            } else if (digits[i] == '٦') {
                digits[i] = '6';
            } else if (digits[i] == '٧') {
                digits[i] = '7';
            } else if (digits[i] == '٨') {
                digits[i] = '8';
            } else if (digits[i] == '٩') {
                digits[i] = '9';
            }

        }
        // A new string is built from the edited array, so the input string is never changed.
        return String.copyValueOf(digits);
    }

    /**
     * گرفتن مجوز دریافت تصویر
     *
     * @param context فعالیت
     */
    public static void requestCameraPermission(Activity context) {
        // The check reads the application context, so it does not depend on the activity passed
        // in.
        if (!hasCameraPermission()) {
            // The camera request uses code 2, which keeps it apart from the storage request code 1
            // in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    /**
     * قرار دادن یک عدد صحیح در تنظیم
     *
     * @param activity فعالیت
     * @param name     کلید
     * @param def      مقدار
     */
    public static void putIntSetting(Activity activity, String name, int def) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("App_Settings", Context.MODE_PRIVATE)
                .edit();
        editor.putInt(name, def);
        editor.commit();
    }

    /**
     * درخواست مجوزهای لازم (API Level > = M)
     *
     * @param activity    دریافت مجوز
     * @param permissions مجوز های لازمه
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestStoragePermissions(Activity activity, List<String> permissions) {
        // The list is copied to an array and requested with request code 1. Results arrive in the
        // activity's onRequestPermissionsResult with that code.
        activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
    }

    /**
     * قرار دادن یک عدد صحیح
     *
     * @param context resource
     * @param name    کلید
     * @param def     مقدار
     */
    public static void putIntSetting(Context context, String name, int def) {
        SharedPreferences.Editor editor = context.getSharedPreferences("App_Settings",
                Context.MODE_PRIVATE)
                .edit();
        editor.putInt(name, def);
        editor.commit();

    }

    /**
     * قرار دادن یک عدد long
     *
     * @param context resource
     * @param name    کلید
     * @param def     مقدار
     */
    public static void putLongSetting(Context context, String name, long def) {
        SharedPreferences.Editor editor = context.getSharedPreferences("App_Settings",
                Context.MODE_PRIVATE)
                .edit();
        editor.putLong(name, def);
        editor.commit();
    }

    /**
     * قرار دادن یک رشته
     *
     * @param Mycontext resource
     * @param name      کلید
     * @param def       مقدار
     */
    public static void putStringSetting(Context Mycontext, String name, String def) {
        SharedPreferences.Editor editor = Mycontext.getSharedPreferences("App_Settings", Context.MODE_PRIVATE)
                .edit();
        editor.putString(name, def);
        editor.commit();

    }

    /**
     * ساخت پوشه تصاویر دوربین
     *
     * @return true اگر پوشه ساخته شد
     */
    public static boolean makeCameraDirectory() {
        // Like makeDataDirectory, this returns false when the camera folder already exists.
        return makeDirectory(AppController.cameraPath);
    }

    /**
     * در اندروید ۶ به بالا اگر مجوز نمایش روی برنامه ها نباشد دیالوگ درخواست آن نمایش داده می شود
     *
     * @param activity     Resources
     * @param finishOnDone به callback دیالوگ داده می شود
     * @return true اگر دیالوگ نمایش داده شد
     */
    public static boolean showOverlayPermissionDialog(final Activity activity, final boolean finishOnDone) {
        // The overlay permission exists only from API 23. On older versions nothing is shown and
        // false is returned.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The dialog is built only while the app cannot draw overlays. Once the permission is
            // granted, the method returns false without showing anything.
            if (!Settings.canDrawOverlays(activity)) {
                final MaterialDialog mMaterialDialog = new MaterialDialog.Builder(activity)
                        .buttonsGravity(GravityEnum.START)
                        .typeface(AppController.secondaryTypeface, AppController.primaryTypeface)
                        .content(activity.getString(R.string.overlay_desc_permission))
                        .positiveText(activity.getString(R.string.back))
                        .negativeText(activity.getString(R.string.activation))
                        .title(activity.getString(R.string.lollipop_description_title))
                        .contentColor(Color.BLACK)
                        .titleColor(Color.RED)
                        .autoDismiss(false)
                        .cancelable(false)
                        .positiveColor(activity.getResources().getColor(R.color.light_gray))
                        .negativeColor(activity.getResources().getColor(R.color.flat_green))
                        .callback(new OverlayDialogCallback(finishOnDone, activity))
                        .show();

                setDialogWidth(activity, mMaterialDialog);


                TextView positive = mMaterialDialog.getActionButton(DialogAction.POSITIVE);
                TextView content = mMaterialDialog.getContentView();
                TextView title = mMaterialDialog.getTitleView();

                positive.setTextSize(positiveTextSize);
                content.setTextSize(contentTextSize);
                title.setTextSize(titleTextSize);
                AnalyticsLogger.logEventWithDefaultContext("overlay_activation_dialog_opened");
                return true;
            }
        }
        return false;
    }

    /**
     * ‌ورژن شماره
     *
     * @param activity زمینه برنامه
     * @return App version
     */
    public static int getVersionCode(Context activity) {
        // 1 is returned if the package lookup fails.
        int version = 1;
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * بستگی به SDK و داشتن مجوز نمایش دیالوگ برای درخواست مجوز
     *
     * @param activity Resources
     * @return برگشت ‌دیالوگ قابل تغییر
     */
    public static MaterialDialog showStoragePermissionDialog(final Activity activity) {

        final List<String> pendingPermissions = new ArrayList<>();


        // Show permission dialog
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The check fills pendingPermissions with what is still missing. The same list object
            // goes to the callback, so the callback sees exactly those permissions.
            if (!checkStoragePermission(activity, pendingPermissions)) {
                final MaterialDialog mMaterialDialog = new MaterialDialog.Builder(activity)
                        .buttonsGravity(GravityEnum.START)
                        .typeface(AppController.secondaryTypeface, AppController.primaryTypeface)
                        .content(Html.fromHtml(activity.getString(R.string.permission_msg,
                                activity.getString(R.string.permission_msg_2) + ContextCompat.getColor(activity,
                                        R.color.allow_color) + activity.getString(R.string.permission_msg_3))))
                        .negativeText(activity.getString(R.string.cancel_b))
                        .positiveText(activity.getString(R.string.activation))
                        .title(activity.getString(R.string.note))
                        .contentColor(Color.BLACK)
                        .titleColor(Color.RED)
                        .autoDismiss(false)
                        .negativeColor(activity.getResources().getColor(R.color.light_gray))
                        .positiveColor(activity.getResources().getColor(R.color.flat_green))
                        .callback(new StoragePermissionCallback(activity, pendingPermissions))
                        .show();

                setDialogWidth(activity, mMaterialDialog);

                final TextView positive =
                        mMaterialDialog.getActionButton(DialogAction.POSITIVE);
                final TextView negative =
                        mMaterialDialog.getActionButton(DialogAction.NEGATIVE);
                final TextView content = mMaterialDialog.getContentView();
                final TextView title = mMaterialDialog.getTitleView();

                negative.setTypeface(AppController.primaryTypeface);

                positive.setTextSize(negativeTextSize);
                negative.setTextSize(positiveTextSize);
                content.setTextSize(contentTextSize);
                title.setTextSize(titleTextSize);

                AnalyticsLogger.logEventWithDefaultContext("request_permission_dialog_opened");
                // The shown dialog is returned so the caller can dismiss it. A null return means
                // no dialog was needed or the API level is too low.
                return mMaterialDialog;
            }
        }
        return null;
    }

    /**
     * تبدیل ارقام انگلیسی به فارسی
     *
     * @param string متن
     * @return مقدار محاسبه شده
     */
    public static String toPersianDigits(String string) {
        char[] digits = string.toCharArray();
        for (int i = 0; i < digits.length; ++i) {
            // Only ASCII digits change. Other characters, including Arabic-Indic digits, stay as
            // they are.
            if (digits[i] == '0') {
                digits[i] = '۰';
            } else if (digits[i] == '1') {
                digits[i] = '۱';
            } else if (digits[i] == '2') {
                digits[i] = '۲';
            } else if (digits[i] == '3') {
                digits[i] = '۳';
            } else if (digits[i] == '4') {
                digits[i] = '۴';
            } else if (digits[i] == '5') {
                digits[i] = '۵';
            } else if (digits[i] == '6') {
                digits[i] = '۶';
            } else if (digits[i] == '7') {
                digits[i] = '۷';
            } else if (digits[i] == '8') {
                digits[i] = '۸';
            } else if (digits[i] == '9') {
                digits[i] = '۹';
            }
        }
        return String.copyValueOf(digits);
    }

    /**
     * تنظیمات برای غیر فعال کردن عکس
     */
    public static void disableCameraPref() {
        // This camera preference goes through AppPrefs, not the "App_Settings" file used by the
        // other setting methods.
        new AppPrefs(AppController.appContext).putBoolean(R.string.pref_key_camera, false).apply();
    }

    /**
     * نمایش پیام کوتاه با ظاهر سفارشی
     *
     * @param context           زمینه برنامه
     * @param text              متن پیام
     * @param position          اگر 1 باشد پیام در وسط صفحه و در غیر این صورت پایین صفحه نمایش داده می شود
     */
    public static void showToast(Context context, String text, int position) {
        Typeface typeface = getTypeface(context, 1);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with a null root is needed because a Toast view has no parent.
        View layout = inflater.inflate(R.layout.custom_toast_message, null);
        TextView tv_toast = (TextView) layout.findViewById(R.id.tv_toast);
        tv_toast.setTypeface(typeface);
        tv_toast.setText(text);
        tv_toast.setTypeface(typeface);

        Toast toast = new Toast(context);
        // 1 centers the toast, and any other value, such as Gravity.BOTTOM, places it 120 dp above
        // the bottom.
        if (position == 1)
            toast.setGravity(Gravity.CENTER, 0, 0);
        else
            toast.setGravity(Gravity.BOTTOM, 0, dpToPx(context, 120));

        // The duration is always short, whatever the third argument is.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * فعال کردن مقدار ترجیح داده شده
     */
    public static void enableCameraPref() {
        new AppPrefs(AppController.appContext).putBoolean(R.string.pref_key_camera, true).apply();
    }

    /**
     * گرفتن مجوز دریافت عکس
     *
     * @param activity resources
     */
    public static boolean showCameraPermissionDialog(Activity activity) {
        // Any exception while building or showing is caught and logged, and the method returns
        // false.
        try {
            final MaterialDialog mMaterialDialog = new MaterialDialog.Builder(activity)
                    .buttonsGravity(GravityEnum.START)
                    .typeface(AppController.secondaryTypeface, AppController.primaryTypeface)
                    .content(AppController.currentActivity.getString(R.string.camera_permission_msg))
                    .negativeText(AppController.currentActivity.getString(R.string.cancel_b))
                    .positiveText(AppController.currentActivity.getString(R.string.activation))
                    .neutralText(AppController.currentActivity.getString(R.string.dialog_button_iqnore))
                    .positiveColor(activity.getResources().getColor(R.color.flat_green))
                    .negativeColor(activity.getResources().getColor(R.color.light_gray))
                    .neutralColor(activity.getResources().getColor(R.color.light_gray))
                    .title(AppController.currentActivity.getString(R.string.lollipop_description_title))
                    .contentColor(Color.BLACK)
                    .titleColor(Color.RED)
                    .autoDismiss(false)
                    .onPositive(new CameraPositiveCallback())
                    .onNegative(new CameraNegativeCallback())
                    .onNeutral(new CameraNeutralCallback())
                    .show();
            // Width is computed from currentActivity's resources, while the dialog itself was
            // built from the activity argument.
            setDialogWidth(AppController.currentActivity, mMaterialDialog);
            final TextView positive =
                    mMaterialDialog.getActionButton(DialogAction.POSITIVE);
            final TextView negative =
                    mMaterialDialog.getActionButton(DialogAction.NEGATIVE);
            final TextView neutral =
                    mMaterialDialog.getActionButton(DialogAction.NEUTRAL);
            final TextView content = mMaterialDialog.getContentView();
            final TextView title = mMaterialDialog.getTitleView();

            negative.setTypeface(AppController.primaryTypeface);
            neutral.setTypeface(AppController.primaryTypeface);

            positive.setTextSize(negativeTextSize);
            negative.setTextSize(positiveTextSize);
            neutral.setTextSize(positiveTextSize);
            content.setTextSize(contentTextSize);
            title.setTextSize(titleTextSize);

            AnalyticsLogger.logEventWithDefaultContext("request_permission_dialog_opened");
            return true;
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.log("permissionDialog in MainActivity line 255");
        }
        return false;
    }

    /**
     * بررسی اتصال به شبکه
     *
     * @param context Resources
     * @return ‌دستیابی بر اساس وضعیت شبکه
     */
    public static boolean isNetworkConnected(Context context) {
        // This stays false unless the full check succeeds.
        boolean result = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network, and the null
            // check guards the two later calls. Any exception makes the result false.
            result = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();

        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.log("isNetworkConnected in Config  in line 1015");
        }
        return result;
    }

    /**
     * ‌بدست آوردن زمان فعلی
     *
     * @return زمان فعلی به میلی ثانیه
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * گشودن تنظیمات دسترسی
     *
     * @param activity فعالیت ارسال قصد
     */
    public static void openAccessibilitySettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // REORDER_TO_FRONT brings an existing settings activity forward instead of stacking a
            // new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            AnalyticsLogger.logEventWithDefaultContext("intro_accessibility_intent_started");
        } catch (Exception e) {
            e.printStackTrace();
            // Errors use the application context, so the toast still shows if the activity is
            // finishing.
            showToast(AppController.appContext, AppController.appContext.getString(R.string.encountred_error), Gravity.BOTTOM);
        }
    }

    /**
     * اشتراک گذاری لینک برنامه در فروشگاه
     *
     * @param mContext Resources
     */
    public static void shareAppLink(Context mContext) {
        try {
            // Sharing is refused without a connection, and a toast is shown instead.
            if (isNetworkConnected(mContext)) {
                String text = mContext.getString(R.string.app_share_description, mContext.getString(R.string.application_name));
                String packageName = mContext.getPackageName();

                // The link domain follows the configured store name. An unknown name falls through
                // to the default link together with the bazaar case.
                switch (AppConfig.storeName) {
                    case "playstore":
                        text += "\n" + "https://play.google.com/store/apps/details?id=" + packageName;
                        break;
                    case "myket":
                        text += "\n" + "http://myket.ir/app/" + packageName;
                        break;
                    case "iranapps":
                        text += "\n" + "http://iranapps.ir/app/" + packageName;
                        break;
                    case "bazaar":
                    default:
                        text += "\n" + "https://cafebazaar.ir/app/" + packageName;
                        break;
                }
                shareText(mContext, text);
            } else {
                AppUtils.showToast(mContext, mContext.getString(R.string.internet_error), Gravity.BOTTOM);
            }
        } catch (Exception e) {
            showToast(mContext, mContext.getString(R.string.encountred_error), Gravity.BOTTOM);
            e.printStackTrace();
        }
    }

    /**
     * گشودن تنظیمات برنامه های محافظت شده huawei
     *
     * @param activity فعالیت قصد
     */
    public static void openHuaweiProtectSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            // An explicit vendor component is used. On other devices startActivity throws, and the
            // catch shows the error toast.
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            AnalyticsLogger.logEventWithDefaultContext("intro_huawei_intent_started");
            // The protected-apps flag is recorded only after startActivity succeeds.
            AccessibilityHelper.setHuaweiProtectedService(AppController.appContext, true);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(AppController.appContext, AppController.appContext.getString(R.string.encountred_error), Gravity.BOTTOM);
        }
    }

    /**
     * بررسی داشتن مجوز دوربین
     *
     * @return true در صورت داشتن مجوز
     */
    public static boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(AppController.appContext,
                Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * گشودن تنظیمات مجوز overlay
     *
     * @param activity فعالیت قصد
     */
    public static void openOverlaySettings(Activity activity) {
        try {
            // The package Uri opens the overlay setting for this app directly.
            Intent in = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + activity.getPackageName()));
            in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(in);
            AnalyticsLogger.logEventWithDefaultContext("intro_overlay_intent_started");
        } catch (Exception e) {
            e.printStackTrace();
            showToast(AppController.appContext, AppController.appContext.getString(R.string.encountred_error), Gravity.BOTTOM);
        }
    }

    /**
     * دستیابی به تنظیمات ترجیحی فعال سازی
     *
     * @return ارزش برگشت
     */
    public static boolean isCameraPrefEnabled() {
        // R.bool.pref_def_camera supplies the default when the key has never been written.
        return new AppPrefs(AppController.appContext).getBoolean(R.string.pref_key_camera, R.bool.pref_def_camera);
    }

    /**
     * به روز رسانی ترجیح دوربین بر اساس داشتن مجوز
     */
    public static void updateCameraPref() {
        // The preference always mirrors the current camera permission, so revoking it in system
        // settings turns the feature off at the next update.
        if (!hasCameraPermission()) {
            disableCameraPref();
        } else {
            enableCameraPref();
        }
    }




    /**
     * گشودن تنظیمات دسترسی به آمار استفاده
     *
     * @param activity فعالیت قصد
     */
    public static void openUsageAccessSettings(Activity activity) {
        try {
            // Usage access settings open only the system list, without targeting this package.
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            AnalyticsLogger.logEventWithDefaultContext("intro_usage_intent_started");
        } catch (Exception e) {
            e.printStackTrace();
            showToast(AppController.appContext, AppController.appContext.getString(R.string.encountred_error), Gravity.BOTTOM);
        }
    }





    /**
     * ساخت راهنمای یک بار مصرف روی یک نما؛ show() آن را پس از تاخیر نمایش می دهد
     *
     * @param activity    فعالیت
     * @param title       عنوان
     * @param dismissText متن دکمه بستن
     * @param content     متن توضیح
     * @param delay       تاخیر به میلی ثانیه
     * @param target      نمای هدف
     * @param showcaseId  شناسه یک بار مصرف
     */
    public static MaterialShowcaseView.Builder createShowcase(Activity activity, String title, String dismissText,
                                                              String content, int delay, View target, String showcaseId) {
        return new MaterialShowcaseView.Builder(activity)
                .setTitleText(title)
                .setDismissText(dismissText)
                .setContentText(content)
                .setDelay(delay)
                .setTarget(target)
                .singleUse(showcaseId);
    }
}
