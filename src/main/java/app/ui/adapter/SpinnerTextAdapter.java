package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The text items of a spinner (the recovery questions), one per row of the given layout, in a dark
 * text colour: the dialogs that hold it are white.
 */
public class SpinnerTextAdapter extends ArrayAdapter<String> {

    public SpinnerTextAdapter(Context context, int layoutRes, ArrayList<String> items) {
        super(context, layoutRes, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return dark(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return dark(super.getDropDownView(position, convertView, parent));
    }

    private static View dark(View row) {
        ((TextView) row).setTextColor(Color.BLACK);
        return row;
    }
}
