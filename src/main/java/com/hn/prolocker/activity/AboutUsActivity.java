package com.hn.prolocker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;

/**
 * The About screen: the app's name and version; the close view closes it.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView version = findViewById(R.id.txt_version);
        version.setText(getString(R.string.version) + " " + AppUtils.getVersionName(this));
        findViewById(R.id.about_close).setOnClickListener(new AboutUsCloseListener(this));
    }
}
