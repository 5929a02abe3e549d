/*
 * Opens the same guide dialog when the guide image is tapped.
 */
package app.permission;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        AccessibilityHelper.showPermissionGuideDialog();
    }
}
