/*
 * Compound view that inflates the pro_item layout into itself and shows a title and a description
 * taken from XML attributes. The two-argument constructor reads pro_title, pro_description and
 * pro_titleColor. onFinishInflate then finds the child TextViews and applies these values, so the
 * setters work only after inflation has finished.
 */
package com.hn.prolocker.locker.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.prolocker.R;

public class ProItemView extends LinearLayout
{
    private String titleText;
    private int titleColor = R.color.pro_item_tit;

    private String descriptionText;
    private int descriptionColor = R.color.pro_item_desc;
    private TextView titleView;
    private TextView descriptionView;

    public ProItemView(Context context)
    {
        super(context);

    }

    public ProItemView(Context context, AttributeSet attr)
    {
        super(context,attr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pro_item,this,true);
        TypedArray a=context.obtainStyledAttributes(attr, R.styleable.ProItemView);
        try
        {


            titleText = a.getString(R.styleable.ProItemView_pro_title);
            descriptionText = a.getString(R.styleable.ProItemView_pro_description);
            // This replaces the resource-id default with a resolved color, and falls back to -1
            // when the attribute is absent. The value is later passed to setTextColor unchanged.
            titleColor = a.getColor(R.styleable.ProItemView_pro_titleColor, -1);
        }
        finally
        {
            // recycle runs in finally, so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }

    }

    public void setDescription(String description)
    {
        descriptionView.setText(description);
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.titleView = this.findViewById(R.id.pro_item_title);
        this.descriptionView = this.findViewById(R.id.pro_item_description);

        setTitle(titleText);
        setDescription(descriptionText);

        titleView.setTextColor(titleColor);
        // Unlike titleColor, descriptionColor still holds a resource id, so it is resolved to a
        // color here.
        descriptionView.setTextColor(getResources().getColor(descriptionColor));


    }
}
