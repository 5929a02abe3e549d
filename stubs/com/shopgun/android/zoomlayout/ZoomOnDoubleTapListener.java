// Stand-in for ZoomLayout's ZoomOnDoubleTapListener (not served here): a double tap zooms about
// the tap point, from the minimum scale to the maximum and back, or, three-step, from the minimum
// to halfway, then to the maximum, then back.
package com.shopgun.android.zoomlayout;

public class ZoomOnDoubleTapListener implements ZoomLayout.OnDoubleTapListener {

    private static final float EPSILON = 0.01f;

    private final boolean threeStep;

    public ZoomOnDoubleTapListener(boolean threeStep) {
        this.threeStep = threeStep;
    }

    @Override
    public boolean onDoubleTap(ZoomLayout view, float x, float y) {
        float min = view.getMinScale();
        float max = view.getMaxScale();
        float scale = view.getScale();
        float target;
        if (threeStep) {
            float middle = (min + max) / 2;
            if (scale < middle - EPSILON) {
                target = middle;
            } else if (scale < max - EPSILON) {
                target = max;
            } else {
                target = min;
            }
        } else {
            target = scale > min + EPSILON ? min : max;
        }
        view.setScale(target, x, y);
        return true;
    }
}
