package app.intruder.view;

import android.app.Activity;
import android.os.Bundle;

import com.hn.prolocker.classes.AppUtils;

/**
 * A see-through screen that asks for the camera permission for the intruder selfie, turns the
 * selfie on when it is granted (off when not) and closes.
 */
public class PermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.hasCameraPermission()) {
            finish();
        } else {
            AppUtils.requestCameraPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppUtils.updateCameraPref();
        finish();
    }
}
