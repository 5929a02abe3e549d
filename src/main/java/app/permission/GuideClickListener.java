/*
 * Opens the permission guide dialog when the guide text is tapped.
 */
package app.permission;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AccessibilityHelper.showPermissionGuideDialog();
    }
}
