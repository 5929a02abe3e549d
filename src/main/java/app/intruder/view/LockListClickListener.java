/*
 * Forwards each click to the static TextUtil.listHandler; the stored TextUtil instance is not
 * used.
 */
package app.intruder.view;

import android.view.View;

class LockListClickListener implements View.OnClickListener {

    final TextUtil outer;

    LockListClickListener(TextUtil outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
        TextUtil.listHandler.handleClick();
    }
}
