/*
 * Takes a photo with the device camera, preferring the first front-facing one, and saves it as a
 * JPEG file under AppController.cameraPath. The constructor registers this object as the callback
 * on the preview SurfaceView's holder. surfaceCreated then opens the camera and binds it to that
 * holder, surfaceChanged sets the JPEG rotation and starts the preview, and surfaceDestroyed or
 * releaseCamera frees the camera. startCapture runs captureRunnable on a new thread, and
 * onPictureTaken writes the bytes to a file named from the prefix and the current time.
 * initCamera, startCapture and surfaceCreated return early when AppUtils.isCameraPrefEnabled is
 * false.
 */
package com.hn.prolocker.locker.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraCapture implements SurfaceHolder.Callback, Camera.PictureCallback {


    /**
     * A static flag shared by all instances. This class only ever sets it to true, in
     * onPictureTaken and in surfaceChanged, and never resets it.
     */
    public static boolean photoTaken = false;

    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * Package-private, so other classes in this package can reach it. It is null until
     * surfaceCreated opens a camera, and null again after a failed open or a release.
     */
    Camera camera;
    private String filePrefix;
    private Context context;
    /**
     * Built once with this instance. Each startCapture starts a fresh Thread on this same runnable
     * object.
     */
    private Runnable captureRunnable = new CameraCaptureRunnable(this);

    /**
     * Produces a name like "prefix-yyyy-MM-dd_HH.mm.ss.jpg", or "unknown-..." when no prefix was
     * set. The time has one-second resolution, so two pictures in the same second with the same
     * prefix get the same name.
     */
    private String buildFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return (filePrefix != null ? filePrefix + "-" : "unknown-") +
                sanitizeFileName(sdf.format(new Date()));
    }

    /**
     * Replaces colons with dots and the space with an underscore, then adds ".jpg". For example, a
     * time part "10:15:30" becomes "10.15.30", and the date and time are joined by "_".
     */
    private String sanitizeFileName(String sdfDateTime) {
        sdfDateTime = sdfDateTime.replace(":", ".");
        sdfDateTime = sdfDateTime.replace(" ", "_");
        return sdfDateTime + ".jpg";
    }

    /**
     * Does nothing when no camera is open. Setting the field to null makes surfaceChanged return
     * early instead of using a released camera.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @SuppressLint("NewApi")
    public CameraCapture(Context context, SurfaceView preview, String filePrefix) {
        this.context = context;
        this.filePrefix = filePrefix;

        // Only registers the holder callback. The camera itself is opened later, when the surface
        // is created.
        this.initCamera(preview);
    }

    private void initCamera(SurfaceView preview) {
        // With the preference off, surfaceView and surfaceHolder stay null and no callback is
        // registered, so no camera is ever opened.
        if (!AppUtils.isCameraPrefEnabled()) {
            return;
        }
        try {
            this.surfaceView = preview;

            this.surfaceHolder = this.surfaceView.getHolder();
            this.surfaceHolder.addCallback(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCapture(String filePrefix) {
        // The prefix is stored even when the preference is off, so the next saved picture still
        // uses it.
        this.filePrefix = filePrefix;

        if (!AppUtils.isCameraPrefEnabled()) {
            return;
        }

        Thread captureThread = new Thread(this.captureRunnable);
        captureThread.start();
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        // Makes sure the target directory exists before the file is opened for writing.
        AppUtils.makeCameraDirectory();

        // The Android camera stops its preview after taking a picture, so it is restarted here
        // before the file is written.
        camera.startPreview();
        String fileName = this.buildFileName();

        String filePath = AppController.cameraPath + File.separator + fileName;
        File pictureFile = new File(filePath);

        // try-with-resources closes the stream. A write failure is only printed, and photoTaken
        // still ends up true.
        try (FileOutputStream fout = new FileOutputStream(pictureFile)) {
            fout.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            photoTaken = true;
        }


        photoTaken = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.camera == null) {
            return;
        }
        try {
            // Rotation 270 is applied to the saved JPEG. A failure here is printed, and the
            // preview is still started below.
            Camera.Parameters params = this.camera.getParameters();
            if (params != null) {
                params.setRotation(270);
                this.camera.setParameters(params);
            }
        } catch (RuntimeException je){
            je.printStackTrace();
        }
        try {
            // Errors when starting the preview are ignored.
            this.camera.startPreview();
        } catch (Exception e) {
        }
        photoTaken = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        if (!AppUtils.isCameraPrefEnabled()) {
            return;
        }
        try {
            // The first front-facing camera in index order is opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Camera.getNumberOfCameras and CameraInfo need API level 9 (GINGERBREAD), which
                // explains the version check.
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        this.camera = Camera.open(i);
                        break;
                    }
                }
            }

            // With no front camera, or on older API levels, Camera.open() opens the first
            // back-facing camera.
            if (this.camera == null) {
                this.camera = Camera.open(); // attempt to get a Camera
                // instance
            }

            // Rotates the on-screen preview by 90 degrees so it displays in portrait.
            camera.setDisplayOrientation(90);
            this.camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            // On any failure, a camera that was partly opened is released and the field is
            // cleared, so surfaceChanged and surfaceDestroyed skip it.
            if (this.camera != null) {
                this.camera.release();
            }
            this.camera = null;
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (this.camera != null) {
            // The preview is stopped before the release.
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }


}
