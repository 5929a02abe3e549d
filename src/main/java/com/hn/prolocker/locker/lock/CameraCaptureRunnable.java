package com.hn.prolocker.locker.lock;

/**
 * Takes the picture on the capture thread; CameraCapture itself receives the JPEG.
 */
class CameraCaptureRunnable implements Runnable {

    final CameraCapture owner;

    CameraCaptureRunnable(CameraCapture owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.camera != null) {
            owner.camera.takePicture(null, null, owner);
        }
    }
}
