/*
 * Dialog callback for SettingsFragment's admin row: a positive answer runs toggleAdmin on the
 * fragment, a negative one does nothing.
 */
package app.intruder.view;

import app.callbacks.Callback;

class AdminStatusCallback implements Callback {
    final SettingsFragment fragment;

    AdminStatusCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive(Object result, int title) {
        this.fragment.toggleAdmin();
    }

    @Override
    public void onNegative(Object result, int title) {
    }
}
