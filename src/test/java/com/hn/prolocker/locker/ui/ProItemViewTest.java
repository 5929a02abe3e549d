package com.hn.prolocker.locker.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.hn.prolocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProItemViewTest {

    @Test
    public void descriptionTakesTheColourOfItsResource() {
        Application app = RuntimeEnvironment.getApplication();
        ProItemView item = new ProItemView(app, Robolectric.buildAttributeSet().build());
        item.onFinishInflate();
        TextView description = item.findViewById(R.id.pro_item_description);
        assertEquals(app.getColor(R.color.pro_item_desc), description.getCurrentTextColor());
    }
}
