package app.widget.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An information popup: a title with a close icon, the given content layout, and an action and a close button.
 * Every button closes it.
 */
public class InfoPopup extends Dialog implements View.OnClickListener {

    private final LinearLayout root;
    private final TextView titleView;
    private final ImageView closeView;
    private final LinearLayout contentView;
    private final Button actionButton;
    private final Button closeButton;

    public InfoPopup(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(activity);
        titleView = new TextView(activity);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        closeView = new ImageView(activity);
        header.addView(closeView);
        root.addView(header);
        contentView = new LinearLayout(activity);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(activity);
        actionButton = new Button(activity);
        closeButton = new Button(activity);
        buttons.addView(actionButton);
        buttons.addView(closeButton);
        root.addView(buttons);
        closeView.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(root);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setButtonText(String text) {
        closeButton.setText(text);
    }

    public void setActionText(String text) {
        actionButton.setText(text);
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
        actionButton.setTextColor(color);
        closeButton.setTextColor(color);
    }

    public void setTitleTextSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextSize(int sp) {
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setCloseIcon(Drawable icon) {
        closeView.setImageDrawable(icon);
    }

    public void setContentLayout(View content) {
        contentView.removeAllViews();
        if (content != null) {
            contentView.addView(content);
        }
    }
}
