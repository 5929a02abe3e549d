package ui.dialog.callback;

import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.LinkedList;

/**
 * A queue of dialogs shown one after another: start() shows the first, and each dismissal shows
 * the next. A dialog added while another is ahead of it waits hidden.
 */
public class DialogCallback implements DialogInterface.OnDismissListener {

    private final LinkedList<MaterialDialog> queue = new LinkedList<>();
    private MaterialDialog current;

    public void add(MaterialDialog dialog) {
        if (dialog == null) {
            return;
        }
        if ((current != null && current.isShowing()) || !queue.isEmpty()) {
            dialog.hide();
        }
        queue.add(dialog);
    }

    public void start() {
        if (current != null && current.isShowing()) {
            return;
        }
        current = queue.poll();
        if (current != null) {
            current.setOnDismissListener(this);
            current.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        current = null;
        start();
    }
}
