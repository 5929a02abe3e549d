/*
 * Text view for XML layouts that applies AppController.primaryTypeface in both inflation
 * constructors; if that field is still null at inflation, the default typeface is used.
 */
package com.hn.prolocker.classes.custom_font;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.hn.prolocker.locker.ui.AppController;

public class TextViewLight extends AppCompatTextView {

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppController.primaryTypeface);
    }

    public TextViewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(AppController.primaryTypeface);
    }

}
