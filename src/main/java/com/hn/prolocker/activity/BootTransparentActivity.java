package com.hn.prolocker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hn.prolocker.locker.ui.PLCheckLockService;

/**
 * A see-through activity the boot receivers open: it has PLCheckLockService restart the app
 * watcher and finishes at once.
 */
public class BootTransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, PLCheckLockService.class));
        finish();
    }
}
