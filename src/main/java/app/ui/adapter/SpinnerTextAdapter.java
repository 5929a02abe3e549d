package app.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The text items of a spinner (the recovery questions), one per row of the given layout.
 */
public class SpinnerTextAdapter extends ArrayAdapter<String> {

    public SpinnerTextAdapter(Context context, int layoutRes, ArrayList<String> items) {
        super(context, layoutRes, items);
    }
}
