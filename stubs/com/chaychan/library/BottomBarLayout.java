// Stand-in for chaychan's BottomBarLayout (not served here): a row holding the BottomBarItem
// children declared in its layout; a tap on an item makes it the current (selected) one.
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomBarLayout extends LinearLayout {

    private final List<BottomBarItem> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int currentItem;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BottomBarItem) {
                final int position = items.size();
                items.add((BottomBarItem) child);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setCurrentItem(position);
                    }
                });
            }
        }
        if (!items.isEmpty()) {
            items.get(currentItem).setSelected(true);
        }
    }

    public void setCurrentItem(int position) {
        int previous = currentItem;
        if (listener != null) {
            listener.onItemSelected(items.get(position), previous, position);
        }
        currentItem = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public BottomBarItem getBottomItem(int position) {
        return items.get(position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }
}
