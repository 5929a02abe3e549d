// Stand-in for ZoomLayout (not served here): a FrameLayout that scales its first child between a
// minimum and a maximum scale. While enabled it takes the touches itself: pinch zooms about the
// fingers, a drag pans the zoomed child, a double tap goes to the OnDoubleTapListeners (see
// ZoomOnDoubleTapListener), and a single tap (once it is clear no second tap follows) clicks the
// clickable view under it. A disabled layout passes touches straight to its children.
package com.shopgun.android.zoomlayout;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ZoomLayout extends FrameLayout {

    private final List<OnDoubleTapListener> doubleTapListeners = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private float minScale = 1f;
    private float maxScale = 3f;
    private float scale = 1f;
    private float translateX;
    private float translateY;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        scaleDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
                if (scale <= minScale || scaleDetector.isInProgress()) {
                    return false;
                }
                translateX -= distanceX;
                translateY -= distanceY;
                applyTransform();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                View hit = findClickable(ZoomLayout.this, event.getX() + getLeft(), event.getY() + getTop());
                return hit != null && hit != ZoomLayout.this && hit.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                boolean handled = false;
                for (OnDoubleTapListener listener : doubleTapListeners) {
                    handled |= listener.onDoubleTap(ZoomLayout.this, event.getX(), event.getY());
                }
                return handled;
            }
        });
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        setScale(scale, 0, 0);
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        setScale(scale, 0, 0);
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getScale() {
        return scale;
    }

    /** Scales the child to newScale (kept within the limits), keeping the point (focusX, focusY) of this layout in place. */
    public void setScale(float newScale, float focusX, float focusY) {
        newScale = Math.max(minScale, Math.min(maxScale, newScale));
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null) {
            float ratio = newScale / scale;
            float localX = focusX - child.getLeft();
            float localY = focusY - child.getTop();
            translateX = localX - ratio * (localX - translateX);
            translateY = localY - ratio * (localY - translateY);
        }
        scale = newScale;
        applyTransform();
    }

    public void addOnDoubleTapListener(OnDoubleTapListener listener) {
        doubleTapListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isEnabled() && getChildCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** The deepest clickable view under the point (x, y), given in the coordinates of view's parent. */
    private static View findClickable(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        float[] point = {x - view.getLeft(), y - view.getTop()};
        if (!view.getMatrix().isIdentity()) {
            Matrix inverse = new Matrix();
            view.getMatrix().invert(inverse);
            inverse.mapPoints(point);
        }
        if (point[0] < 0 || point[1] < 0 || point[0] >= view.getWidth() || point[1] >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = findClickable(group.getChildAt(i),
                        point[0] + group.getScrollX(), point[1] + group.getScrollY());
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyTransform();
    }

    private void applyTransform() {
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        translateX = clampTranslation(translateX, child.getWidth());
        translateY = clampTranslation(translateY, child.getHeight());
        child.setPivotX(0);
        child.setPivotY(0);
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(translateX);
        child.setTranslationY(translateY);
    }

    /** A child larger than its own box may move until its edge meets the box's edge; a smaller one stays centred. */
    private float clampTranslation(float translation, int size) {
        float extra = size * scale - size;
        if (extra <= 0) {
            return -extra / 2;
        }
        return Math.max(-extra, Math.min(0, translation));
    }

    public interface OnDoubleTapListener {
        /** Called with the tap point in this layout's coordinates; returns whether the tap was used. */
        boolean onDoubleTap(ZoomLayout view, float x, float y);
    }
}
