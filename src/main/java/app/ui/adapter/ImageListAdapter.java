package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn.prolocker.R;
import com.hn.prolocker.classes.AppUtils;

import java.util.ArrayList;

import app.model.FileItem;

/**
 * The intruder photo rows: thumbnail, app name, date, and the full path in tv_path (hidden), which
 * the row click handlers read.
 */
public class ImageListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FileItem> items;

    public ImageListAdapter(Context context, ArrayList<FileItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FileItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.image_list_item, parent, false);
        }
        FileItem item = items.get(position);
        ((TextView) row.findViewById(R.id.tv_name)).setText(item.baseName);
        ((TextView) row.findViewById(R.id.tv_date)).setText(item.date);
        ((TextView) row.findViewById(R.id.tv_path)).setText(item.path);
        AppUtils.loadImage(context, item.path, 0, (ImageView) row.findViewById(R.id.iv_thumbnail), true, null);
        return row;
    }
}
