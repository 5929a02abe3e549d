/*
 * Deletes the entries of the camera folder in the background behind a horizontal progress dialog,
 * then reports the outcome and refreshes the fragment's list. onPreExecute builds the dialog on
 * the UI thread before the work starts, and onProgressUpdate and onPostExecute both use it.
 */
package app.intruder.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.analytics.AnalyticsLogger;

import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;
import com.hn.prolocker.locker.ui.AppController;

import java.io.File;

class DeleteAllImagesTask extends AsyncTask<Void, Integer, Void> {
    final DeleteAllDialogCallback callback;
    boolean success;
    private ProgressDialog progressDialog;
    private int progress;

    DeleteAllImagesTask(DeleteAllDialogCallback deleteAllDialogCallback) {
        super();
        success = false;
        callback = deleteAllDialogCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        File file = new File(AppController.cameraPath);
        // Starts true, so an empty folder or a path that is not a directory reports success.
        boolean deleted = true;
        try {
            if (file.isDirectory()) {
                String[] names = file.list();
                // With three entries the dialog shows 33, 66 and 100, from (i + 1) * 100 / 3 in
                // integer division.
                for (int i = 0; i < names.length; i++) {
                    // A failed delete does not stop the loop, and &= still calls delete for each
                    // later entry.
                    File f = new File(file, names[i]);
                    // A file that stays behind turns the result into a failure.
                    deleted &= f.delete();
                    // Counted after the item, so the last one reports 100.
                    publishProgress(((i + 1) * 100) / names.length);
                    // Each path is handed to AppUtils.scanMediaFile after its delete attempt,
                    // whatever the result.
                    AppUtils.scanMediaFile(f.getAbsolutePath(), AppController.appContext);
                }
            }
            success = deleted;
        } catch (Exception ex) {
            // Any exception ends the loop early and reports failure, and entries already removed
            // stay removed.
            ex.printStackTrace();
            success = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        if (success) {
            AppUtils.showToast(callback.fragment.getActivity(), callback.fragment.getString(R.string.deleted), 2);
            AnalyticsLogger.logEventWithDefaultContext("intruder_image_delete_all_button_clicked");
        } else {
            AppUtils.showToast(callback.fragment.getActivity(), callback.fragment.getString(R.string.problem_occurred), 2);
        }
        // The list is reloaded before the adapter is notified and the empty state updated, on
        // either outcome.
        callback.fragment.loadImages();
        callback.fragment.adapter.notifyDataSetChanged();
        callback.fragment.updateEmptyState();
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = 0;
        progressDialog = new ProgressDialog(callback.fragment.getActivity());
        progressDialog.setMessage(callback.fragment.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
    }
}
